// Stand-in for the bzlibs thread helper: delayed work on the main thread.
package bzlibs.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static ThreadUtils mSelf;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadUtils getInstance() {
        if (mSelf == null) {
            mSelf = new ThreadUtils();
        }
        return mSelf;
    }

    public void runOnUiMessageDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
