package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad service's SDK, which can't be had here: initialising does nothing and no ad
 * is ever shown.
 */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
