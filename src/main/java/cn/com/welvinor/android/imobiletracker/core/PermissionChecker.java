/*
 * Checks whether the running process holds Android permissions by calling Context.checkPermission
 * with its own pid and uid.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PermissionChecker {

	/**
	 * Returns true only when every listed permission reports 0 (PERMISSION_GRANTED). An empty list
	 * gives true, and any exception gives false.
	 */
	private static boolean hasAllPermissions(@NotNull Context context, @NotNull List<String> permissions) {

		boolean result = false;
		try {
			Iterator<String> iterator = permissions.iterator();

			do {
				if (!iterator.hasNext()) {
					return true;
				}
			} while (context.checkPermission(iterator.next(), Process.myPid(), Process.myUid()) == 0);
		} catch (Throwable ignored) {
			return result;
		}
		return result;
	}

	public static boolean hasPermission(@NotNull Context context, @NotNull String permission) {
		return hasAllPermissions(context, CollectionsKt.listOf(permission));
	}

	public static boolean hasStoragePermissions(@NotNull Context context) {

		// READ_EXTERNAL_STORAGE exists only from API 16, so older versions check
		// WRITE_EXTERNAL_STORAGE alone.
		return Build.VERSION.SDK_INT < 16 ? hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") :
				hasAllPermissions(context, CollectionsKt.listOf(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE"
				}));
	}
}
