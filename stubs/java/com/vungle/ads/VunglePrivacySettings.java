/*
 * Stand-in for Vungle's VunglePrivacySettings, an ad service that no registry here serves: it
 * keeps the privacy choices that it is given.
 */
package com.vungle.ads;

public class VunglePrivacySettings {
    static boolean gdprOptedIn;
    static String gdprConsentMessageVersion;
    static boolean ccpaOptedIn;

    public static void setGDPRStatus(boolean optedIn, String consentMessageVersion) {
        gdprOptedIn = optedIn;
        gdprConsentMessageVersion = consentMessageVersion;
    }

    public static void setCCPAStatus(boolean optedIn) {
        ccpaOptedIn = optedIn;
    }
}
