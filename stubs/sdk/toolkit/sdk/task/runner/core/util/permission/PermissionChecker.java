// Stand-in for the task-runner SDK's permission check (toolkit.sdk.task.runner.core), written from this app's callers.
package toolkit.sdk.task.runner.core.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
