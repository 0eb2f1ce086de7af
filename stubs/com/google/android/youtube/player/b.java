package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the video service's player API: why a player could not be initialised. The
 * stand-in always initialises, so this is never handed out.
 */
public enum b {
    SERVICE_MISSING;

    /** Whether the user can recover from it. */
    public boolean a() {
        return false;
    }

    public Dialog a(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
