// Stand-in for the bzlibs logger: writes to android.util.Log.
package bzlibs.util;

import android.util.Log;

public class Lo {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
