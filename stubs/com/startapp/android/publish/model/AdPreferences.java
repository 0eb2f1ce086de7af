package com.startapp.android.publish.model;

/**
 * Stand-in for the ad service's ad preferences; the stand-in shows no ad, so none is kept.
 */
public class AdPreferences {
}
