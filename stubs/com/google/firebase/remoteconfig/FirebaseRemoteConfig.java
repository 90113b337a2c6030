// Stand-in for the Remote Config server (not served here): fetch() reads the published values, a
// JSON object of string values, from the URL in the system property firebase.remoteconfig.url.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private final Map<String, Object> defaults;
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public FirebaseRemoteConfig(Map<String, Object> defaults) {
        this.defaults = defaults;
    }

    /**
     * Reads synchronously on the calling thread and ignores the cache age, unlike Firebase, which
     * fetches in the background and honours it.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (Reader reader = new InputStreamReader(
                new URL(System.getProperty("firebase.remoteconfig.url")).openStream())) {
            fetched = new Gson().fromJson(reader, HashMap.class);
            return new Task<>(true);
        } catch (Exception e) {
            return new Task<>(false);
        }
    }

    public void activate() {
        active = fetched;
    }

    public String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
