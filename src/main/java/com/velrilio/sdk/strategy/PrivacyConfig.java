package com.velrilio.sdk.strategy;

/**
 * The host's privacy choices that go with every request: adult or minor, personalised ads, child protection,
 * GDPR consent.
 */
public class PrivacyConfig {
    private static final PrivacyConfig instance = new PrivacyConfig();
    private static int gdprConsent = 0;
    private boolean adult = true;
    private boolean personalized = true;
    private int childProtection = 0;

    public static PrivacyConfig getInstance() {
        return instance;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    /** The age class sent to the server: 18 for an adult, 0 unknown/minor. */
    public Integer getAge() {
        return adult ? 18 : 0;
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isPersonalizedAllowed() {
        return personalized;
    }

    /** Whether the user changed the personalised setting from its default. */
    public Boolean getRecommendationState() {
        return !personalized;
    }

    public void setChildProtection(int childProtection) {
        this.childProtection = childProtection;
    }

    public Integer getChildProtection() {
        return childProtection;
    }

    public static void setGdprConsent(int consent) {
        gdprConsent = consent;
    }

    /** 0: unknown, 1: accepted, 2: denied. */
    public static Integer getGdprConsent() {
        return gdprConsent;
    }

    public static boolean isGdprAllowed() {
        return gdprConsent != 2;
    }

    /** Whether the SDK may collect device data for its requests. */
    public static boolean isCollectAllowed() {
        return isGdprAllowed();
    }
}
