// Stand-in for the tracker library's Remote Config constants.
package com.bazooka.firebasetrackerlib;

public class RemoteConfigUtils {
    // Seconds that fetched values stay cached.
    public static final long DEFAULT_CACHING_EXPIRED = 3600;
}
