package android.support.v7;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash-reporting set-up: it takes the kits and reports nothing.
 */
public class cm {

    public static void a(Context context, Crashlytics... kits) {
    }
}
