// Stand-in for the tracker library's timeout: runs the task on the main thread after TIMEOUT ms.
package com.bazooka.firebasetrackerlib;

import bzlibs.util.ThreadUtils;

public class TimeoutUtils {
    private static final long TIMEOUT = 3000;

    public static TimeoutUtils newInstance() {
        return new TimeoutUtils();
    }

    public void run(Runnable task) {
        ThreadUtils.getInstance().runOnUiMessageDelay(task, TIMEOUT);
    }
}
