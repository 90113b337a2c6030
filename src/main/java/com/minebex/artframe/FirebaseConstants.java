/*
 * Builds a new map of the two Remote Config defaults on every call, so no caller shares another's
 * map.
 */
package com.minebex.artframe;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseConstants {

    // Remote config defaults, used until fetched values are activated.
    public static Map<String, Object> getDefaultValues(Context context) {
        Map<String, Object> defaults = new HashMap<>();
        // Stored as an Integer, unlike the String value beside it.
        defaults.put("PHOTO_COLLAGE_ART_FRAME_TIMER_SHOW_FULL", 20000);
        defaults.put("PHOTO_COLLAGE_ART_FRAME_NAVIGATE_APP", "");
        return defaults;
    }
}
