/*
 * Static helpers for platform checks: whether the device runs an API level above Q, and whether a
 * package exposes a launch intent.
 */
package zenrivan.bips;

import android.content.Context;
import android.os.Build;

public class AppUtils {

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

}
