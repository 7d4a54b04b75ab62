/*
 * Updates the app through an HTTP update service and the Android system download manager. init
 * shares one UpdaterContext with a download-complete receiver and a check-response handler, then
 * restores the last download record; it must run before the other methods. check sends the client
 * type and version and reports the returned entity through the check callback. download queues
 * that entity's APK unless the same version is already downloading. The receiver reports the
 * finished file, and install checks its MD5 against the recorded one before opening the system
 * installer.
 */
package com.obrilor.updater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUpdateObrilorAppEntity;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAnalysisReporter;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDigest;
import com.obrilor.newhttp.FSHttpParams;

import java.io.File;
import java.net.URLDecoder;

public class UpdaterFSImpl extends Updater
{
	public static final String TAG = "UpdaterFSImpl";

	/**
	 * Single state object, also held by the receiver and the handler, so values recorded here are
	 * the ones they read.
	 */
	private UpdaterContext mModuleContext = new UpdaterContext();

	private Context mContext;

	/**
	 * object_id values sent to the update service, chosen in check from the client type name.
	 */
	public static final  int APAD_ID = 5;
	public static final  int APHONE_ID = 59;
	public static final  int KUAIKAN_ID = 31;

	private BroadcastReceiver mReceiver;

	private UpdateDasHandler mDasHandler;

	/**
	 * path is the folder downloads go to, and it is emptied before each new download. The receiver
	 * is registered on the given context, so destroy must be called on this same object.
	 */
	@Override
	public void init( Context context, String path,
		UpdaterCallback.CheckUpdateCallback checkCallback,
		UpdaterCallback.DownloadCallback downloadCallback
	)
	{
		mContext = context;
		mModuleContext.setSavePath( path );
		mModuleContext.setContext( context );
		mModuleContext.setCheckCallback( checkCallback );
		mModuleContext.setDownloadCallback( downloadCallback );
		mModuleContext.setDownloadManager( ( DownloadManager ) context
			.getSystemService( Context.DOWNLOAD_SERVICE ) );
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( DownloadManager.ACTION_DOWNLOAD_COMPLETE );
		mReceiver = new UpdateBroadcastReceiver( mModuleContext );
		context.registerReceiver( mReceiver, intentFilter );
		mDasHandler = new UpdateDasHandler( mModuleContext );
		// Loaded last, so a download queued before a restart is still matched by the receiver and
		// by resume.
		mModuleContext.loadLastDownloadInfo();
	}

	@Override
	public void destroy()
	{
		mContext.unregisterReceiver( mReceiver );
		mContext = null;
	}

	/**
	 * The request is asynchronous. Only the three known type names, compared ignoring case, map to
	 * an object id; any other name only logs a warning and calls no callback.
	 */
	@Override
	public void check( String version, String type_eng, String type_cn, String resolution )
	{
		if ( mModuleContext.isChecking() )
		{
			return;
		}

		int objectId;
		if ( type_eng.equalsIgnoreCase( FSAppType.APHONE.getName() ) )
		{
			objectId = APHONE_ID;
		}
		else if (type_eng.equalsIgnoreCase( FSAppType.APAD.getName() ))
		{
			objectId = APAD_ID;
		}
		else if (type_eng.equalsIgnoreCase( FSAppType.KUAIKAN.getName() ))
		{
			objectId = KUAIKAN_ID;
		}
		else
		{
			FSLogcat.w( TAG, "check unknown client:" + type_eng );
			return;
		}

		// Set before sending, so a call made while the request is pending returns at once.
		mModuleContext.setChecking( true );

		try
		{
			FSHttpParams params = new FSHttpParams();
			params.put( "object_id", String.valueOf( objectId ) )
				.put( "v", version )
				.put( "id", type_cn )
  				.put( "uid", FSDevice.Wifi.getMacAddress(mModuleContext.getContext()) )
				.put( "os_ver", resolution );

			String log = FSDas.getInstance()
				.get( FSDasReq.UD_UPDATE1, params, mDasHandler );
			FSLogcat.i( TAG, "check url:" + log );
		}
		catch ( Exception e )
		{
			mModuleContext.setChecking( false );
			FSLogcat.e( TAG, "check 1:" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_check",e);
			// A throwing callback is only logged and reported.
			try
			{
				mModuleContext.getCheckCallback().onError();
			}
			catch ( Exception e1 )
			{
				FSLogcat.e( TAG, "check 2:" + e1.getMessage() );
				FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_check",e1);
			}
		}
	}

	/**
	 * With the same version as the recorded one, only DOWNLOADING leaves things alone;
	 * DOWNLOAD_COMPLETE, ERROR and NULL all start a fresh download. A different version always
	 * starts one. A check response also records its version, so after a check it is the state of
	 * the previously recorded id that decides.
	 */
	@Override
	public void download( FSUpdateObrilorAppEntity entity, boolean isWIFI, boolean isForce )
	{
		try
		{
			FSLogcat.i(TAG,"entry version :"+entity.getVersion()+" =!= module version :"+mModuleContext.getLastVersion());
			if(entity.getVersion().equals(mModuleContext.getLastVersion()))
			{
				UpdaterCallback.DownloadStatus status = mModuleContext.getLastDownloadStatus();
				FSLogcat.i(TAG,"status is :"+status);
				if(status==UpdaterCallback.DownloadStatus.DOWNLOAD_COMPLETE)
				{
					startDownLoad(entity,isWIFI,isForce);
				}
				else if(status==UpdaterCallback.DownloadStatus.DOWNLOADING)
				{
					// already downloading this version, nothing to do
				}
				else
				{
					startDownLoad(entity,isWIFI,isForce);
				}
			}
			else
			{
				startDownLoad(entity,isWIFI,isForce);
			}

		}
		catch ( Exception e )
		{
			FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_download",e);
			FSLogcat.e( TAG, "download:" + e.getMessage() );
		}
	}

	/**
	 * The id, version, absolute path and MD5 are recorded and saved only after enqueue succeeds. A
	 * failed enqueue therefore leaves the in-memory record as deleteLastDownload reset it.
	 */
	private void startDownLoad(FSUpdateObrilorAppEntity entity, boolean isWIFI, boolean isForce)
	{
		try
		{
			FSLogcat.i(TAG,"startDownLoad lastDownloadID is :"+mModuleContext.getLastDownloadID());
			mModuleContext.deleteLastDownload();
			File file = new File(mModuleContext.getSavePath() + '/' + entity.getName());
			Uri resource = Uri.parse( URLDecoder.decode( entity.getUrl() ) );
			DownloadManager.Request request = new DownloadManager.Request( resource );
			request.setDestinationUri( Uri.fromFile( file ) );
			request.setTitle( entity.getName() );
			request.setMimeType( "application/vnd.android.package-archive" );
			// isWIFI false restricts the request to Wi-Fi networks; true sets no restriction.
			if ( !isWIFI )
			{
				request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_WIFI );
			}

			long downloadId = mModuleContext.getDownloadManager().enqueue( request );
			FSLogcat.i(TAG,"startDownLoad downloadId is :"+downloadId);
			mModuleContext.setLastDownloadID( downloadId );
			mModuleContext.setLastVersion( entity.getVersion() );
			mModuleContext.setLastApkPath( file.getAbsolutePath() );
			mModuleContext.setLastApkMD5( entity.getMd5() );
			mModuleContext.saveLastDownloadInfo();
		}catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			if(isDownLoadMgrAvailable()){
				mModuleContext.getDownloadCallback().onError( 0 );
			}
			else
			{
				mModuleContext.getDownloadCallback().onError( -3 );
			}
			FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_startDownLoad",e);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			FSLogcat.e( TAG, "startDownLoad Exception:" + e.getMessage() );
			mModuleContext.getDownloadCallback().onError( 0 );
			FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_startDownLoad",e);
		}
	}

	/**
	 * A missing digest or one that differs from the recorded MD5 (compared ignoring case) returns
	 * false before anything is opened. The file is shared through the app's FileProvider
	 * authority, package name plus ".provider", with read permission granted. true means only that
	 * the installer activity was started.
	 */
	@Override
	public boolean install( String filename, String apkPath )
	{
		boolean result = false;
		try
		{
			String md5String = FSDigest.md5( new File( apkPath ) );
			if ( md5String == null || !md5String.equalsIgnoreCase( mModuleContext.getLastApkMD5() ) )
			{
				FSLogcat.e( TAG, "pass md5String: " + md5String );
				FSLogcat.e( TAG, "Last md5String: " + mModuleContext.getLastApkMD5() );
				return false;
			}

			String command = "chmod 755 " + apkPath;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec( command );
			Uri uri = FileProvider.getUriForFile(
					mModuleContext.getContext(),
					mModuleContext.getContext().getApplicationContext().getPackageName() + ".provider",
					new File( apkPath ) );
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setDataAndType( uri, "application/vnd.android.package-archive" );
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
			mModuleContext.getContext().startActivity( intent );
			result = true;
		}
		catch ( Exception e )
		{
			FSLogcat.e( TAG, "install:" + e.getMessage() );
			FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_install",e);
		}
		return result;
	}

	/**
	 * Reports the recorded download's current state to the inherited status listener, if one is
	 * set.
	 */
	@Override
	public void resume()
	{
		if ( statusListener != null )
		{
			UpdaterCallback.DownloadStatus status = mModuleContext.getLastDownloadStatus();
			statusListener.onStatus( status );
		}
	}



	/**
	 * Every download-complete broadcast arrives here, and only the recorded id is handled. The
	 * local file name from the manager is passed to onComplete with the recorded version; no row
	 * or no name gives onError(0).
	 */
	private static class UpdateBroadcastReceiver extends BroadcastReceiver
	{
		UpdaterContext mContext;

		UpdateBroadcastReceiver( UpdaterContext context )
		{
			mContext = context;
		}

		@Override
		public void onReceive( Context context, Intent intent )
		{
			try
			{
				String action = intent.getAction();
				if ( DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals( action ) )
				{	
					long downloadId = intent.getLongExtra( DownloadManager.EXTRA_DOWNLOAD_ID, -1 );
					// -1 is the default when the extra is absent.
					if ( downloadId != mContext.getLastDownloadID() || downloadId == -1)
					{
						FSLogcat.e(TAG,"extra downloadId:"+downloadId);
						FSLogcat.e(TAG,"LastDownloadID  :"+mContext.getLastDownloadID());
						return;
					}
					DownloadManager dm = ( DownloadManager ) context
						.getSystemService( Context.DOWNLOAD_SERVICE );
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById( downloadId );
					Cursor c = dm.query( query );
					String pathName = null;
					if ( c.moveToFirst() )
					{
						pathName = c.getString( c
							.getColumnIndex( DownloadManager.COLUMN_LOCAL_FILENAME ) );
					}
					if ( pathName != null )
					{
						mContext.getDownloadCallback().onComplete( mContext.getLastVersion(),
							pathName );
					}
					else
					{
						mContext.getDownloadCallback().onError( 0 );
					}
				}
			}
			catch ( Exception e )
			{
				// If reading the result throws, the recorded file is reported as complete only
				// when its MD5 matches the recorded one.
				String md5String = FSDigest.md5( new File( mContext.getLastApkPath() ) );
				if ( md5String != null && md5String.equalsIgnoreCase( mContext.getLastApkMD5() ) )
				{
					mContext.getDownloadCallback().onComplete( mContext.getLastVersion(),
						mContext.getLastApkPath() );
				}
				else
				{
					mContext.getDownloadCallback().onError( 0 );
				}
				FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_onReceive",e);
			}
		}
	}

	/**
	 * On success the entity's version and MD5 overwrite the last-download record in memory, so
	 * download and install compare against the new release. Both paths clear the checking flag in
	 * finally, so a throwing callback cannot block later checks.
	 */
	static class UpdateDasHandler extends FSHandler
	{
		UpdaterContext mUpdaterContext;

		public UpdateDasHandler( UpdaterContext context )
		{
			mUpdaterContext = context;
		}

		@Override
		public void onSuccess( SResp resp )
		{
			try
			{
				FSUpdateObrilorAppEntity entity = ( FSUpdateObrilorAppEntity ) resp.getEntity();
				FSLogcat.i( TAG, "onSuccess:" + entity.getFlag() + "-->" + entity.getVersion() );
				mUpdaterContext.setLastEntity( entity );
				mUpdaterContext.setLastVersion( entity.getVersion() );
				mUpdaterContext.setLastApkMD5( entity.getMd5() );
				mUpdaterContext.getCheckCallback().onSuccess( entity, "" );
			}
			catch ( Exception e )
			{
				FSLogcat.e( TAG, "onSuccess:" + e.getMessage() );
				FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_onSuccess",e);
			}
			finally
			{
				mUpdaterContext.setChecking( false );
			}
		}

		@Override
		public void onFailed( FSHandler.EResp resp )
		{
			try
			{
				mUpdaterContext.getCheckCallback().onError();
			}
			catch ( Exception e )
			{
				FSAnalysisReporter.getInstance().reportUpdateException("UpdaterFSImpl_onFailed",e);
				FSLogcat.e( TAG, "onFailed:" + e.getMessage() );
			}
			finally
			{
				mUpdaterContext.setChecking( false );
			}
		}
	}

	/**
	 * Any of the three disabled states counts as unavailable; default and enabled count as
	 * available. Used only to choose the error code after a failed enqueue.
	 */
	private boolean isDownLoadMgrAvailable()
	{
		String downloadApp ="com.android.providers.downloads";
		PackageManager packageManager = mContext.getPackageManager();
		int state = packageManager.getApplicationEnabledSetting(downloadApp);
		FSLogcat.i(TAG,"isDownLoadMgrAvailable:"+state);
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			return false;
		}
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
			return false;
		}

		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
			return false;
		}
		return true;
	}
}
