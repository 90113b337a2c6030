/*
 * Shows a splash screen while it prepares the navigate ad, then opens MainActivity. On create it
 * sizes the logo, seeds the interstitial timer from preferences, starts the Facebook stack load
 * and starts a remote-config fetch that races a timeout. Whichever side finishes first decides
 * whether the ad comes from fresh config or from the JSON cached in shared preferences. A fresh ad
 * is then tagged with a country code fetched over the network and cached again. When online,
 * navigation waits on a 3.5 s countdown, leaving early once the Facebook stack reports loaded;
 * when offline it leaves after 800 ms.
 */
package com.minebex.artframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import bazooka.facebook.OnFacebookStackLoadListener;

import bzlibs.util.FunctionUtils;
import bzlibs.util.Lo;
import bzlibs.util.SharePrefUtils;
import bzlibs.util.ThreadUtils;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.Advertisement;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.minebex.artframe.FirebaseConstants;
import com.minebex.photoeditor.artframe.R;
import com.wang.avi.AVLoadingIndicatorView;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.utils.InterstitialAdTimer;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "LoadingActivity1";
    private AVLoadingIndicatorView aviLoading;
    private ImageView imgLogo;
    private TimeoutUtils timeoutUtils;
    private FirebaseUtils firebaseUtils;
    private CountDownTimer timer = null;
    /**
     * Set only by the Facebook stack listener; the countdown polls it on each tick to decide
     * whether to leave early.
     */
    private boolean isLoadFbStackDone = false;
    /**
     * Set by nextMenuActivity so the countdown does not start MainActivity a second time.
     */
    private boolean isNextActivity = false;
    /**
     * Shared by the fetch listener and the timeout runnable so that only the first of them to
     * finish applies an ad.
     */
    private boolean timeout = false;
    private boolean isCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        aviLoading = findViewById(R.id.aviLoadingMenu);
        imgLogo = findViewById(R.id.logo_img);
        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(this);

        // Setup Ratio Logo
        int widthLogo = FunctionUtils.getDisplayInfo().widthPixels * 476 / 720;
        // The logo keeps a 476:261 shape at 476/720 of the screen width; on a 1080 px screen the
        // width is 1080 * 476 / 720 = 714 and the height is 714 * 261 / 476 = 391 after integer
        // division.
        int heightLogo = widthLogo * 261 / 476;
        imgLogo.getLayoutParams().width = widthLogo;
        imgLogo.getLayoutParams().height = heightLogo;

        // Starts the interstitial timer with the last cached interval, or 20000 on a first run,
        // before remote config can change it.
        InterstitialAdTimer.getInstance().init(getLastTimerCached());

        initAds(new OnFacebookStackLoadListener() {
            @Override
            public void onLoaded() {
                Lo.e(TAG, "OnFacebookStackLoadListener > onLoaded");
                isLoadFbStackDone = true;
            }

            @Override
            public void onFailed() {
                Lo.e(TAG, "OnFacebookStackLoadListener > onFailed");
                isLoadFbStackDone = false;
            }
        });

        // Starts the ad setup before navigation is scheduled, so the fetch and its timeout run
        // during the splash delay.
        loadDataNavigateAd();
        if (FunctionUtils.haveNetworkConnection(this)) {
            gotoMainWithDelayTime();
        } else {
            // Without a network the Facebook stack is not waited for, and the screen leaves after
            // a fixed 800 ms.
            ThreadUtils.getInstance().runOnUiMessageDelay(this::nextMenuActivity, 800);
        }
    }

    private void nextMenuActivity() {
        // Set before startActivity so a countdown tick or onFinish that runs later sees that
        // navigation has already happened.
        isNextActivity = true;
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private void gotoMainWithDelayTime() {
        // Ticks every 500 ms for up to 3500 ms, so the Facebook stack is checked about seven times
        // before the timer gives up.
        timer = new CountDownTimer(3500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Leaves early only once the stack has loaded; the timer is cancelled first so
                // onFinish cannot navigate again.
                if (isLoadFbStackDone && !isNextActivity) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != null) {
                                timer.cancel();
                            }
                            nextMenuActivity();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                Lo.e(TAG, "TIMER STICK: DONE => ");
                // Navigates unless the stack had loaded and navigation had already happened, so
                // the splash ends after 3.5 s even when the Facebook stack never reports success.
                if (!isLoadFbStackDone || !isNextActivity) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextMenuActivity();
                        }
                    });
                }
            }
        };
        timer.start();
    }

    private void loadDataNavigateAd() {
        checkFirebase();
    }

    private void checkFirebase() {
        // Both flags are reset before the fetch and the timeout start, since the two callbacks
        // read them to settle the race.
        timeout = false;
        isCompleted = false;
        Lo.e(TAG, "LAST CHANGED: " + getLastCached());
        FirebaseRemoteConfig firebaseRemoteConfig = firebaseUtils.getRemoteConfig(
                false, FirebaseConstants.getDefaultValues(this));
        firebaseRemoteConfig.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED)
                .addOnCompleteListener(this, task -> {
                    // A result that arrives after the timeout has already fallen back to the cache
                    // is dropped.
                    if (!timeout) {
                        isCompleted = true;
                        // Activates whatever was fetched, even when the task failed, before the
                        // values below are read.
                        firebaseRemoteConfig.activate();
                        if (task.isSuccessful()) {
                            // The interval is stored as a long in remote config and narrowed to
                            // int for the timer and preferences.
                            int timerShowFullChange = (int) firebaseRemoteConfig.getLong(
                                    "PHOTO_COLLAGE_ART_FRAME_TIMER_SHOW_FULL");
                            String jsonNavigate = firebaseRemoteConfig.getString(
                                    "PHOTO_COLLAGE_ART_FRAME_NAVIGATE_APP");
                            Lo.e(TAG, "timerShowFullChange: " + timerShowFullChange);
                            Lo.e(TAG, "jsonNavigate: " + jsonNavigate);
                            if (!FunctionUtils.isBlank(jsonNavigate)) {
                                Advertisement advertisement = null;
                                try {
                                    advertisement =
                                            new Gson().fromJson(jsonNavigate, Advertisement.class);
                                } catch (JsonSyntaxException e) {
                                    // Malformed JSON is not stored; the cached ad is used instead.
                                }
                                if (advertisement != null) {
                                    // The raw JSON is stored once it parses, so that later
                                    // launches and the failure paths can reuse it.
                                    setCacheAd(jsonNavigate);
                                    initAd(advertisement);
                                    getCurrentCountryISO(advertisement);
                                } else {
                                    // The JSON did not parse into an ad, so the last good ad from
                                    // preferences is used instead.
                                    loadDataFromCache();

                                }
                            } else {
                                loadDataFromCache();
                            }

                            // 0 means no value, so only a value that differs from the stored
                            // interval (20000 by default) replaces it and is persisted.
                            if (timerShowFullChange != getLastTimerCached()
                                    && timerShowFullChange != 0) {
                                Lo.e(TAG, ">> TIMER Full Changed");
                                InterstitialAdTimer.getInstance().init(timerShowFullChange);
                                cachedReloadTimerShowFullAd(timerShowFullChange);
                            }

                        } else {
                            Lo.e(TAG, "Task UNSUCCESSFUL: ");
                            loadDataFromCache();
                        }
                    }
                });
        // If the fetch has not completed when this runs, the timeout claims the race and loads the
        // cached ad; the listener then sees timeout set and does nothing.
        timeoutUtils.run(() -> {
            if (!isCompleted) {
                timeout = true;
                Lo.e(TAG, "TIMES OUT");
                loadDataFromCache();
            } else {
                timeout = false;
            }
        });
    }

    /**
     * Stores the country on the ad, registers the ad with AdManager and caches the JSON again with
     * the country, so later cache loads already carry it.
     */
    private void setLocaleForAd(String localeCountry, Advertisement advertisement) {
        if (advertisement != null) {
            advertisement.setLocal(localeCountry);
            AdManager.getInstance().setAdvertisement(advertisement);
            setCacheAd(new Gson().toJson(advertisement));
        }
    }

    /**
     * Looks up the device's country by IP; both the success and failure paths end in
     * setLocaleForAd, so a fresh ad always gets some country.
     */
    private void getCurrentCountryISO(final Advertisement advertisement) {
        getWebService().getLocalISO("https://ipinfo.io/country").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                if (advertisement != null) {
                    String localeCountry = response.body();
                    // A blank reply falls back to the cached country and is not stored, so a good
                    // earlier value is kept.
                    if (FunctionUtils.isBlank(localeCountry)) {
                        localeCountry = getLocaleCountryCached();
                    } else {
                        setLocaleCountry(localeCountry);
                        Lo.e(TAG, "LOCALE: " + localeCountry);
                    }
                    setLocaleForAd(localeCountry, advertisement);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the cached country is used, which is the device locale
                // until a lookup has succeeded.
                if (advertisement != null) {
                    setLocaleForAd(getLocaleCountryCached(), advertisement);
                }
            }
        });
    }

    private void setLocaleCountry(String country) {
        SharePrefUtils.putString("CACHE_LOCALE_APP", country);
    }

    private String getLocaleCountryCached() {
        // Falls back to the device's current locale when no country has been cached yet.
        return SharePrefUtils.getString(
                "CACHE_LOCALE_APP", FunctionUtils.getCurrentLocale());
    }

    private void setCacheAd(String nav) {
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", nav);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }

    private int getLastCached() {
        // Read only for the log line in checkFirebase; the default of 1 applies when nothing is
        // stored.
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1);
    }

    private void cachedReloadTimerShowFullAd(int time) {
        SharePrefUtils.putInt("RELOAD_TIMER_SHOW_FULL_AD", time);
    }

    private int getLastTimerCached() {
        return SharePrefUtils.getInt(
                "RELOAD_TIMER_SHOW_FULL_AD", 20000);
    }

    /**
     * Fallback used on a parse failure, blank config, failed fetch or timeout; with nothing cached
     * it passes null to initAd.
     */
    private void loadDataFromCache() {
        String json = getCacheAd();
        if (FunctionUtils.isBlank(json)) {
            initAd(null);
        } else {
            Lo.e(TAG, "LOAD [NAVIGATE AD] FROM CACHED");
            Advertisement advertisement = new Gson().fromJson(json, Advertisement.class);
            if (advertisement != null) {
                Lo.e(TAG, "LOCAL CACHED: " + advertisement.getLocal());
                // Older cached JSON may lack a country, so the cached or device locale is filled
                // in before the ad is used.
                if (FunctionUtils.isBlank(advertisement.getLocal())) {
                    advertisement.setLocal(getLocaleCountryCached());
                }
                initAd(advertisement);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loading animation before the activity is torn down.
        if (aviLoading != null) aviLoading.hide();
        super.onDestroy();
    }

    /**
     * Left empty so back presses are ignored and the user cannot leave the splash before it
     * navigates.
     */
    @Override
    public void onBackPressed() {
    }
}
