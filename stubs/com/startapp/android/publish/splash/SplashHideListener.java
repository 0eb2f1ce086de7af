package com.startapp.android.publish.splash;

/**
 * Stand-in for the ad service's splash listener: told when the splash is hidden.
 */
public interface SplashHideListener {
    void splashHidden();
}
