/*
 * Base for updater implementations. Subclasses supply check, download, install, resume and
 * destroy. Static helpers here verify a downloaded APK, read the force flag, and build and show an
 * UpdateTipDialog. getUpdateTip builds the prompt types and getInstallTip the install types.
 * Either result can be handed to popTipDialog, which shows at most one tip at a time on a live
 * FragmentActivity.
 */
package com.obrilor.video.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obrilor.common.entity.FSUpdateObrilorAppEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDigest;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import java.io.File;

public abstract class UpdaterBase
{
	private static final String TAG = "UpdaterBase";
	protected static final int KUAIKAN_ID = 31;
	protected static final int APAD_ID = 5;
	protected static final int APHONE_ID = 7;
	protected static final int TRIGGER_AUTO = 1;
	protected static final int TRIGGER_MANUAL = 2;
	public final int THRESHOLD = 1;
	protected int mTrigger = 0;
	private static final String UPDATE_TIP = "update_tip";

	/**
	 * The base constructor keeps neither argument.
	 */
	public UpdaterBase(Context context, String savePath)
	{
	}
	
	public abstract void check(UpdateManager.CheckTiming timing,
			Activity activity, String serverVersion, String cur_id, String channel, String os_version);

	protected abstract void download(FSUpdateObrilorAppEntity entry, boolean nextTime,
			boolean automatic);

	protected abstract void install(FSUpdateObrilorAppEntity entry, String savePath);

	public abstract void resume();
	
	/**
	 * 释放相关资源
	 */
	public abstract void destroy();

	/** 
	 * 根据传过来的更新实体和SAVEPATH, 判断本地文件是否已存在，且MD5值是否与传过来的一致
	 * @param entity UpdateFunEntity 更新实体类
	 * @param savePath String 更新文件保存路径
	 * @return 已存在返回TRUE,不存在返回FALSE
	 */
	protected static boolean isApkExist(FSUpdateObrilorAppEntity entity, String savePath)
	{
		// Returns true only when the file named by the entity exists under savePath and its MD5
		// matches the entity's, compared case-insensitively. A null entity, null path, missing
		// file or null digest each gives false.
		boolean isReadable = false;
		if (entity != null && savePath != null)
		{
			File file = new File(savePath, entity.getName());
			if (file.exists())
			{
				final String md5 = FSDigest.md5(file);
				if (md5 != null && md5.equalsIgnoreCase(entity.getMd5()))
				{
					isReadable = true;
				}
			}
		}
		return isReadable;
	}

	protected static boolean isForceUpdate(FSUpdateObrilorAppEntity entry)
	{
		if (entry == null)
		{
			return false;
		}
		// Only the exact lowercase flag "force" counts; a null entry gives false.
		String flag = entry.getFlag();
		if (flag.equals("force"))
		{
			return true;
		}
		return false;
	}

	protected static void popTipDialog(Activity activity, UpdateTipDialog diagTip)
	{
		if (diagTip == null)
		{
			FSLogcat.e(TAG, "popTipDialog dialog is null");
			return;
		}
		if (activity == null)
		{
			FSLogcat.e(TAG, "popTipDialog Activity is null");
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			// Showing on a finishing or destroyed activity is skipped; isDestroyed is checked only
			// on JELLY_BEAN_MR2 and later.
			if (activity.isFinishing() || activity.isDestroyed())
			{
				FSLogcat.e(TAG, "popTipDialog Activity is finishing!");
				return;
			}
		} else
		{
			if (activity.isFinishing())
			{
				FSLogcat.e(TAG, "popTipDialog Activity is finishing!");
				return;
			}
		}

		// The activity must be a FragmentActivity, or this cast throws.
		FragmentManager fManager = ((FragmentActivity) activity)
				.getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		Fragment prev = fManager.findFragmentByTag(UPDATE_TIP);
		// A tip already registered under UPDATE_TIP blocks a second one, so only one update dialog
		// shows at a time.
		if (prev != null)
		{
			// 如果已经弹出对话框了则不再弹出
			return;
		}
		fTransaction.addToBackStack(null)
				.commitAllowingStateLoss();
		try
		{
			FSLogcat.i(TAG, "popTipDialog");
			// Showing under UPDATE_TIP lets the check above find the dialog next time. Exceptions
			// thrown by show, such as an IllegalStateException after state is saved, are logged
			// and swallowed.
			diagTip.show(fManager, UPDATE_TIP);
		} catch (Exception e)
		{
			FSLogcat.e(TAG, "popTipDialog:" + e.getMessage());
		}
	}

	protected static UpdateTipDialog getUpdateTip(FSUpdateObrilorAppEntity entry)
	{
		// The entry and its flag must be non-null here. A "force" flag yields the forced prompt;
		// anything else yields the normal prompt.
		UpdateTipDialog updateDialog = UpdateTipDialog.newInstance(entry.getFlag().equals("force") ? UpdateTipDialog.DIALOG_TYPE_UPDATE_PROMPT_FORCE : UpdateTipDialog.DIALOG_TYPE_UPDATE_PROMPT,
				getTipTitle(entry),
				getVersionBase(entry),
				getTipMsg(entry));
		return updateDialog;
	}

	protected static UpdateTipDialog getInstallTip(FSUpdateObrilorAppEntity entry)
	{
		// A "force" flag yields the forced-install type, whose dialog fills its progress bar on
		// its own and fires onPositiveButton; anything else yields the normal install tip.
		UpdateTipDialog updateDialog = UpdateTipDialog.newInstance(entry.getFlag().equals("force") ? UpdateTipDialog.DIALOG_TYPE_UPDATE_INSTALL_FORCE : UpdateTipDialog.DIALOG_TYPE_UPDATE_INSTALL,
				getTipTitle(entry),
				getVersionBase(entry),
				getTipMsg(entry));
		return updateDialog;
	}

	protected static String getTipTitle(FSUpdateObrilorAppEntity entry)
	{
		// The entry is not used; the title is always the same string resource.
		return FSAphoneApp.mFSAphoneApp.getString(R.string.update_new_version);
	}

	protected static String getVersionBase(FSUpdateObrilorAppEntity entry)
	{
		if (entry == null)
		{
			return "";
		}
		Integer.parseInt(entry.getFilesize());
		return "" + FSAphoneApp.mFSAphoneApp.getString(R.string.update_new_version_number, entry.getVersion());
	}

	protected static String getTipMsg(FSUpdateObrilorAppEntity entry)
	{
		if (entry == null)
		{
			return "";
		}
		return entry.getInfo();
	}
}
