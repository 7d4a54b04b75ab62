/*
 * Keeps one device identifier per process, stored both in a shared preference and in a .fudid
 * properties file on each valid storage volume. init runs once: load reconciles the two stores,
 * and only if neither holds a value does generate derive a new one from the app type, channel ID
 * and build fields, which persist then writes to both. Failures are swallowed, so get returns an
 * empty string when no identifier was obtained.
 */
package com.obrilor.common.fudid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obrilor.common.util.FSDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * a better android udid algorithm
 */
public class FSUdid {
	private static FSUdid instance = null;
	private String strUDID = null;
	private static final String PREF_FUDID = "fudid";
	private SharedPreferences sp = null;

	private final String PERSIST_UDID_FILE = ".fudid";
	private final String PERSIST_UDID_KEY = "fudid";
	private FSDevice.FileSystem.Volume[] persistPaths = null;

	public static FSUdid getInstance() {
		if (null == instance) {
			instance = new FSUdid();
		}
		return instance;
	}

	@SuppressLint("InlinedApi")
	public void init(Context context, Args args) {
		// A second call after a successful init keeps the existing value and ignores the new args;
		// a failed init leaves strUDID null, so a later call tries again.
		if (null != strUDID)
			return;

		try {
			// If opening preferences fails, sp stays null and the preference store is skipped for
			// both reading and writing.
			sp = context.getSharedPreferences(PREF_FUDID, Context.MODE_MULTI_PROCESS);
		} catch (Exception e) {
		}

		try {
			// Volumes must be listed before load, because load reads the per-volume files from
			// persistPaths.
			persistPaths = FSDevice.FileSystem.getValidVolumes(context);

			strUDID = load();
			if (null != strUDID)
				return;

			// Passes the model code from the app type, the channel ID, Build.TIME as a string, the
			// radio version and the build fingerprint, in that order.
			strUDID = generate(args.getType().getType(),
					args.getChannelID(), Build.TIME + "",
					Build.getRadioVersion(),
					Build.FINGERPRINT);
			persist(strUDID);
		} catch (Exception e) {
		}
	}

	public String get() {
		return null != strUDID ? strUDID : "";
	}

	public String generate(short nModel, int nChannelID, String strAndroidID,
			String strAndroidVer, String strAndroidFing) {
		return com.obrilor.video.fudid.FSUdid.getInstance().generate(nModel, nChannelID, strAndroidID, strAndroidVer, strAndroidFing);
	}

	private String load() {
		String strUDID = null;

		try {
			String strPrefUDID = loadFromPreference();
			String strPersistUDID = loadFromPersistFiles();

			// A value found in only one store is copied into the store that lacks it.
			if (null != strPrefUDID) {
				if (null == strPersistUDID) {
					strUDID = strPrefUDID;
					persistToPersistFiles(strPrefUDID);
				} else if (strPrefUDID != strPersistUDID) {
					strUDID = strPersistUDID;
					persistToPreference(strPersistUDID);
				} else {
					strUDID = strPrefUDID;
				}
			} else {
				if (null != strPersistUDID) {
					strUDID = strPersistUDID;
					persistToPreference(strPersistUDID);
				}
			}
		} catch (Exception e) {
		}

		return strUDID;
	}

	private String loadFromPreference() {
		String strUDID = null;

		try {
			strUDID = sp.getString(PREF_FUDID, null);
		} catch (Exception e) {
		}

		return strUDID;
	}

	private String loadFromPersistFiles() {
		if (null == persistPaths)
			return null;

		// Volumes are tried in order, and the first existing file that loads ends the search,
		// returning its fudid property, which is null if the key is absent; a file that fails to
		// load falls through to the next volume.
		for (FSDevice.FileSystem.Volume vol : persistPaths) {
			File file = new File(vol.getPath() + "/" + PERSIST_UDID_FILE);

			if (file.exists()) {
				FileInputStream fis = null;

				try {
					fis = new FileInputStream(file);

					Properties p = new Properties();
					p.load(fis);

					return p.getProperty(PERSIST_UDID_KEY, null);
				} catch (Exception e) {
				} finally {
					if (null != fis) {
						try {
							fis.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}

		return null;
	}

	private void persist(String strUDID) {
		persistToPreference(strUDID);
		persistToPersistFiles(strUDID);
	}

	private void persistToPreference(String strUDID) {
		if (null == sp)
			return;

		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PREF_FUDID, strUDID);
			editor.commit();
		} catch (Exception e) {
		}
	}

	private void persistToPersistFiles(String strUDID) {
		if (null == persistPaths)
			return;

		for (FSDevice.FileSystem.Volume vol : persistPaths) {
			FileOutputStream out = null;

			// Each volume is written on its own, so a failure on one does not stop the others.
			try {
				out = new FileOutputStream(vol.getPath() + "/"
						+ PERSIST_UDID_FILE);

				Properties p = new Properties();
				p.setProperty(PERSIST_UDID_KEY, strUDID);
				p.store(out, "obrilor persistent udid");

				out.close();
			} catch (Exception e) {
				if (null != out) {
					try {
						out.close();
					} catch (Exception e1) {
					}
				}
			}
		}
	}

	public static class Args {
		private FSAppType type;
		private int channelID;

		public Args(FSAppType type, int channelID) {
			this.type = type;
			this.channelID = channelID;
		}

		public FSAppType getType() {
			return type;
		}

		public int getChannelID() {
			return channelID;
		}

	}
}
