/*
 * Checks the shared interstitial timer against the main looper's fake clock: it is showable
 * outside a countdown, a repeat start during a countdown does not restart it, and a start made
 * while skip-all is set leaves it showable.
 */
package lib.bazookastudio.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTimerTest {
    private final InterstitialAdTimer timer = InterstitialAdTimer.getInstance();

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showableOnlyOutsideCountdownAndRepeatStartIgnored() {
        // The singleton keeps state between tests, so each test resets it first.
        timer.resetTime();
        timer.init(10000);
        assertTrue(timer.canbeShown());
        timer.start();
        assertFalse(timer.canbeShown());
        // 6000 ms plus 4000 ms reaches exactly 10000 ms from the first start, so showing is
        // allowed only if the second start was ignored.
        idle(6000);
        timer.start();
        idle(4000);
        assertTrue(timer.canbeShown());
    }

    @Test
    public void skipAllLeavesItShowable() {
        timer.resetTime();
        timer.setSkipAll(true);
        timer.start();
        timer.setSkipAll(false);
        assertTrue(timer.canbeShown());
    }
}
