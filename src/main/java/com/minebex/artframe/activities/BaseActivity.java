/*
 * Base for the app's activities: onCreate sets up the preference helper before a subclass's own
 * onCreate body runs, and subclasses get shared helpers to start the ad stack load with a
 * listener, hand an advertisement to the AdManager singleton, and build a Retrofit client whose
 * GET requests return the response body as plain text.
 */
package com.minebex.artframe.activities;

import android.app.Activity;
import android.os.Bundle;

import bazooka.facebook.FacebookStack;
import bazooka.facebook.OnFacebookStackLoadListener;

import bzlibs.util.SharePrefUtils;

import com.bazooka.networklibs.core.model.Advertisement;
import com.squareup.okhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import lib.bazookastudio.admanager.AdManager;

import retrofit.Call;
import retrofit.Converter;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Url;

public class BaseActivity extends Activity {

    public interface WebService {
        @GET
        Call<String> getLocalISO(@Url String url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, so the preference helper is ready before any subclass code
        // reads or writes preferences.
        SharePrefUtils.init(this);
    }

    protected void initAds(OnFacebookStackLoadListener listener) {
        FacebookStack.load(listener);
    }

    protected void initAd(Advertisement advertisement) {
        AdManager.getInstance().setAdvertisement(advertisement);
    }

    /**
     * Each call builds a new Retrofit instance and service.
     */
    protected WebService getWebService() {
        // Retrofit requires a base URL even though every request here passes its own full address.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                // Retrofit has no String converter: the body's plain text is the String.
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
                        // Whatever type a service method declares, the body is read as its full
                        // text.
                        return ResponseBody::string;
                    }
                })
                .build()
                .create(WebService.class);
    }
}
