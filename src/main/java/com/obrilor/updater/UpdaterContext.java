/*
 * Holds the shared state of one update session: the save folder, the Android context, the two
 * callbacks, the system download manager and a record of the last queued APK download (id,
 * version, file path, MD5). The record is kept as a JSON string in a preference entry.
 * loadLastDownloadInfo restores it after a restart, and saveLastDownloadInfo writes it back after
 * a new download is queued. getLastDownloadStatus turns the system state of the recorded id into
 * the callback status enum. Every method catches, logs and reports its own exceptions, so callers
 * never see a throw.
 */
package com.obrilor.updater;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSUpdateObrilorAppEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAnalysisReporter;

import java.io.File;

import org.json.JSONObject;

public class UpdaterContext
{
	private static final String TAG = "UpdaterContext";

	private Context mContext = null;

	private String mSavePath = "";

	private UpdaterCallback.CheckUpdateCallback mCheckCallback;

	private UpdaterCallback.DownloadCallback mDownloadCallback;

	private DownloadManager mDownloadManager;

	/**
	 * True while an update check request is pending; check refuses a second request until the
	 * response handler or check's own error path clears it.
	 */
	private boolean mChecking = false;

	/**
	 * -1 means no download is recorded; getLastDownloadStatus returns NULL for any negative id.
	 */
	private long mLastDownloadID = -1;

	private FSUpdateObrilorAppEntity mLastEntity;

	private String mLastVersion = "";

	private String mLastApkPath = "";

	private String mLastApkMD5 = "";

	public UpdaterContext()
	{
	}


	public String getSavePath()
	{
		return mSavePath;
	}

	public void setSavePath( final String mSavePath )
	{
		this.mSavePath = mSavePath;
	}


	public Context getContext()
	{
		return mContext;
	}

	public void setContext( final Context mContext )
	{
		this.mContext = mContext;
	}

	public DownloadManager getDownloadManager()
	{
		return mDownloadManager;
	}

	public void setDownloadManager( final DownloadManager mDownloadManager )
	{
		this.mDownloadManager = mDownloadManager;
	}

	public UpdaterCallback.CheckUpdateCallback getCheckCallback()
	{
		return mCheckCallback;
	}

	public void setCheckCallback( final UpdaterCallback.CheckUpdateCallback mCheckCallback )
	{
		this.mCheckCallback = mCheckCallback;
	}

	public UpdaterCallback.DownloadCallback getDownloadCallback()
	{
		return mDownloadCallback;
	}

	public void setDownloadCallback( final UpdaterCallback.DownloadCallback mDownloadCallback )
	{
		this.mDownloadCallback = mDownloadCallback;
	}

	public boolean isChecking()
	{
		return mChecking;
	}

	public void setChecking( final boolean mChecking )
	{
		this.mChecking = mChecking;
	}

	public long getLastDownloadID()
	{
		return mLastDownloadID;
	}

	public void setLastDownloadID( final long mLastDownloadID )
	{
		this.mLastDownloadID = mLastDownloadID;
	}

	public FSUpdateObrilorAppEntity getLastEntity()
	{
		return mLastEntity;
	}

	public void setLastEntity( final FSUpdateObrilorAppEntity mLastEntity )
	{
		this.mLastEntity = mLastEntity;
	}

	public String getLastVersion()
	{
		return mLastVersion;
	}

	public void setLastVersion( final String mLastVersion )
	{
		this.mLastVersion = mLastVersion;
	}

	public String getLastApkPath()
	{
		return mLastApkPath;
	}

	public void setLastApkPath( final String mLastApkPath )
	{
		this.mLastApkPath = mLastApkPath;
	}

	public String getLastApkMD5()
	{
		return mLastApkMD5;
	}

	public void setLastApkMD5( final String mLastApkMD5 )
	{
		this.mLastApkMD5 = mLastApkMD5;
	}

	/**
	 * Restores the record only when it is complete. A negative id or any empty string leaves all
	 * four fields untouched, so a partial record never mixes with the defaults. A missing key or
	 * malformed JSON throws and has the same effect.
	 */
	public void loadLastDownloadInfo()
	{
		String str = FSPreference.getInstance().getString( FSPreference.PrefID.PREF_UPDATE_INFO );
		if ( str == null || str.isEmpty() )
			return;
		try
		{
			JSONObject json = new JSONObject( str );
			long id = json.getLong( "id" );
			String version = json.getString( "version" );
			String path = json.getString( "path" );
			String md5 = json.getString( "md5" );
			if ( id < 0 )
				return;
			if ( version == null || version.isEmpty() )
				return;
			if ( path == null || path.isEmpty() )
				return;
			if ( md5 == null || md5.isEmpty() )
				return;

			mLastDownloadID = id;
			mLastVersion = version;
			mLastApkPath = path;
			mLastApkMD5 = md5;
		}
		catch ( Exception e )
		{
			FSLogcat.e( TAG, "" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException( "UpdaterContext_loadLastDownloadInfo", e );
		}
	}

	/**
	 * Empty fields are written as they are, so a record saved after a reset is later rejected by
	 * loadLastDownloadInfo because its version is empty.
	 */
	public void saveLastDownloadInfo()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put( "id", mLastDownloadID );
			json.put( "version", mLastVersion );
			json.put( "path", mLastApkPath );
			json.put( "md5", mLastApkMD5 );
			FSPreference.getInstance().putString( FSPreference.PrefID.PREF_UPDATE_INFO,
				json.toString() );
		}
		catch ( Exception e )
		{
			FSLogcat.e( TAG, "" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException( "UpdaterContext_saveLastDownloadInfo", e );
		}
	}

	/**
	 * Runs before every new download. A recorded id is removed from the system download manager
	 * and the fields are cleared in memory only; the stored copy changes at the next save.
	 */
	public void deleteLastDownload()
	{
		try
		{
			if ( mLastDownloadID > 0 )
			{
				mDownloadManager.remove( mLastDownloadID );
				// Zero fails the greater-than-zero test above, so a repeated call does not call
				// remove again.
				mLastDownloadID = 0;
				mLastVersion = "";
				mLastApkPath = "";
				mLastApkMD5 = "";
			}

			// Every plain file in the save folder is deleted, not only the recorded APK;
			// subfolders stay. If the folder cannot be listed, listFiles returns null and the
			// resulting exception lands in the catch.
			File dir = new File( mSavePath );
			File files[] = dir.listFiles();
			for ( int i = 0; i < files.length; i++ )
			{
				if ( files[ i ].isFile() )
				{
					files[ i ].delete();
				}
			}
		}
		catch ( Exception e )
		{
			FSLogcat.e( TAG, "" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException( "UpdaterContext_deleteLastDownload", e );
		}
	}

	/**
	 * Pending, running and paused map to DOWNLOADING, and failed maps to ERROR. Successful maps to
	 * DOWNLOAD_COMPLETE only if the file at the recorded path still exists, otherwise to ERROR. No
	 * recorded id, no matching row, any other state or an exception all give NULL.
	 */
	public UpdaterCallback.DownloadStatus getLastDownloadStatus()
	{
		UpdaterCallback.DownloadStatus downloadStatus = UpdaterCallback.DownloadStatus.NULL;
		if ( mLastDownloadID < 0 )
		{
			return downloadStatus;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		try
		{
			query.setFilterById( mLastDownloadID );
			Cursor cursor = mDownloadManager.query( query );
			if ( cursor != null && cursor.moveToFirst() )
			{
				switch ( cursor.getInt( cursor
					.getColumnIndexOrThrow( DownloadManager.COLUMN_STATUS ) ) )
				{
					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
					case DownloadManager.STATUS_PAUSED:
						downloadStatus = UpdaterCallback.DownloadStatus.DOWNLOADING;
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						if ( new File( mLastApkPath ).exists() )
						{
							downloadStatus = UpdaterCallback.DownloadStatus.DOWNLOAD_COMPLETE;
						}
						else
						{
							downloadStatus = UpdaterCallback.DownloadStatus.ERROR;
						}
						break;
					case DownloadManager.STATUS_FAILED:
						downloadStatus = UpdaterCallback.DownloadStatus.ERROR;
						break;
				}
			}
		}
		catch ( Exception e )
		{
			FSLogcat.e( TAG, "" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException( "UpdaterContext_getLastDownloadStatus", e );
		}
		return downloadStatus;
	}
}
