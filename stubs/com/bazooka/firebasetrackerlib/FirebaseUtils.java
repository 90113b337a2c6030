// Stand-in for the tracker library's Firebase helper: hands out the Remote Config stand-in.
package com.bazooka.firebasetrackerlib;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

public class FirebaseUtils {
    private static FirebaseUtils mSelf;

    public static FirebaseUtils getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new FirebaseUtils();
        }
        return mSelf;
    }

    public FirebaseRemoteConfig getRemoteConfig(boolean developerMode, Map<String, Object> defaults) {
        return new FirebaseRemoteConfig(defaults);
    }
}
