// Stand-in for the Facebook ad stack (an ad service, not rebuilt): it serves no ads and reports
// loaded on the main thread.
package bazooka.facebook;

import android.os.Handler;
import android.os.Looper;

public class FacebookStack {
    public static void load(OnFacebookStackLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onLoaded);
    }
}
