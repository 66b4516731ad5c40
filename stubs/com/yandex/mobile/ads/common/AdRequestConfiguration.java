package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: the ad unit that a load asks for.
 */
public final class AdRequestConfiguration {

    public final String adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
