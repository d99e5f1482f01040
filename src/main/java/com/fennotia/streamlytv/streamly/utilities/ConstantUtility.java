package com.fennotia.streamlytv.streamly.utilities;

/**
 * App-wide flags kept in static fields; they start false and last as long as the process.
 */
public class ConstantUtility {
    /** Set by NetworkUtils' default network callback: true once a network is available. */
    public static boolean isNetworkConnected;
    /** Read by the splash screen to choose where to go. */
    public static boolean isRemember;
    /** Set by the onboarding tour from its "don't show again" choice. */
    public static boolean isOnboardingtour;
}
