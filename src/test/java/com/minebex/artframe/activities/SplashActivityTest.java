/*
 * Launches the launcher activity under Robolectric, where queued main-thread work runs only when
 * idle advances the fake clock, and checks the splash logo size, the single hand-off to
 * MainActivity, the offline delay, and how Remote Config values reach preferences, the AdManager
 * singleton and the interstitial timer. Values are published by pointing a system property at a
 * temporary JSON file that the Remote Config class opens on fetch; the After hook clears it, so a
 * test that publishes nothing gets a failed fetch.
 */
package com.minebex.artframe.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.bazooka.networklibs.core.model.Advertisement;
import com.minebex.photoeditor.artframe.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.utils.InterstitialAdTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same file and mode the preference helper opens, so values written here are what the app
     * reads at launch.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @After
    public void unpublish() {
        System.clearProperty("firebase.remoteconfig.url");
    }

    private ActivityController<SplashActivity> launch() {
        // Resolving the launcher intent also checks that the manifest starts SplashActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, intent).create();
        // Runs only tasks already due, such as the posted ad-stack and fetch callbacks; delayed
        // work waits for a later idle.
        idle(0);
        return controller;
    }

    private void publish(String json) throws Exception {
        // File.toURI gives a file: URI that URL.openStream can read without any server.
        File file = File.createTempFile("remote-config", ".json");
        Files.writeString(file.toPath(), json);
        System.setProperty("firebase.remoteconfig.url", file.toURI().toString());
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Advertisement handedAd() throws Exception {
        // AdManager has no getter, so the field is read by reflection from the shared instance.
        Field field = AdManager.class.getDeclaredField("mAdvertisement");
        field.setAccessible(true);
        return (Advertisement) field.get(AdManager.getInstance());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherShowsLogoAndOpensMainOnceAdStackLoaded() {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        View logo = splash.findViewById(R.id.logo_img);
        // At xhdpi one dp is two pixels, so these sizes are checked on a 720 by 1280 pixel screen.
        assertEquals(476, logo.getLayoutParams().width);
        assertEquals(261, logo.getLayoutParams().height);
        // The ad stack's loaded callback already ran inside launch, so MainActivity was started
        // with no further wait.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Four more seconds pass with no second start, so MainActivity is opened only once.
        idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.destroy();
        assertEquals(View.GONE, splash.findViewById(R.id.aviLoadingMenu).getVisibility());
    }

    @Test
    public void offlineOpensMainAfter800msAndBackDoesNothing() {
        // No active network sends the splash down its offline path.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch().get();
        // Back is swallowed: the splash keeps waiting instead of finishing.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 799 ms and then 1 ms pin the delay to exactly 800 ms.
        idle(799);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishedValuesReachCacheAdManagerAndTimer() throws Exception {
        prefs.edit().putString("CACHE_LOCALE_APP", "VN").commit();
        // Both values are JSON strings; the interval text 30000 must come back as the int 30000.
        publish("{\"PHOTO_COLLAGE_ART_FRAME_TIMER_SHOW_FULL\":\"30000\","
                + "\"PHOTO_COLLAGE_ART_FRAME_NAVIGATE_APP\":\"{\\\"local\\\":\\\"\\\"}\"}");
        launch();
        assertEquals(30000, prefs.getInt("RELOAD_TIMER_SHOW_FULL_AD", 0));
        assertEquals("{\"local\":\"\"}", prefs.getString("CACHE_NAVIGATE_APP", null));
        // The country lookup is kept on this machine and fails: the cached country is used.
        for (int i = 0; i < 100 && handedAd().getLocal().isEmpty(); i++) {
            // Waits up to 100 rounds of 50 ms for the background lookup, running its posted result
            // on each round.
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("VN", handedAd().getLocal());
        // The resolved country is also written back into the cached navigate JSON.
        assertEquals("{\"local\":\"VN\"}", prefs.getString("CACHE_NAVIGATE_APP", null));
        // The timer singleton keeps its state across tests, so it is reset before timing.
        InterstitialAdTimer.getInstance().resetTime();
        InterstitialAdTimer.getInstance().start();
        // 29000 ms then 1000 ms more shows that the published 30000 ms interval, not the 20000
        // default, governs the timer.
        idle(29000);
        assertFalse(InterstitialAdTimer.getInstance().canbeShown());
        idle(1000);
        assertTrue(InterstitialAdTimer.getInstance().canbeShown());
    }

    @Test
    public void blankOrZeroValuesKeepCacheAndStoredInterval() throws Exception {
        prefs.edit().putString("CACHE_NAVIGATE_APP", "{}").putInt("RELOAD_TIMER_SHOW_FULL_AD", 45000).commit();
        // The interval 0 counts as no value, so the stored 45000 stays.
        publish("{\"PHOTO_COLLAGE_ART_FRAME_TIMER_SHOW_FULL\":\"0\"}");
        launch();
        // With no navigate value published, the ad gets the device's current country and the
        // cached JSON is left as it was.
        assertEquals(Locale.getDefault().getCountry(), handedAd().getLocal());
        assertEquals("{}", prefs.getString("CACHE_NAVIGATE_APP", null));
        assertEquals(45000, prefs.getInt("RELOAD_TIMER_SHOW_FULL_AD", 0));
        InterstitialAdTimer.getInstance().resetTime();
        InterstitialAdTimer.getInstance().start();
        // Still blocked at 44000 ms, which a 0 or 20000 ms interval would not be.
        idle(44000);
        assertFalse(InterstitialAdTimer.getInstance().canbeShown());
    }

    @Test
    public void malformedNavigateValueKeepsCachedAd() throws Exception {
        prefs.edit().putString("CACHE_NAVIGATE_APP", "{\"local\":\"FR\"}").commit();
        // The navigate value is cut-off JSON, so parsing it fails.
        publish("{\"PHOTO_COLLAGE_ART_FRAME_NAVIGATE_APP\":\"{\\\"local\\\": \"}");
        launch();
        assertEquals("FR", handedAd().getLocal());
        assertEquals("{\"local\":\"FR\"}", prefs.getString("CACHE_NAVIGATE_APP", null));
    }

    @Test
    public void failedFetchUsesCachedAdElseNone() throws Exception {
        // No publish means the fetch fails, and the cached navigate JSON is used instead.
        prefs.edit().putString("CACHE_NAVIGATE_APP", "{\"local\":\"FR\"}").commit();
        launch();
        assertEquals("FR", handedAd().getLocal());
        // With nothing cached, the second launch leaves AdManager holding no advertisement.
        prefs.edit().clear().commit();
        launch();
        assertNull(handedAd());
    }
}
