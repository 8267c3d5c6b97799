package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Stand-in for the IMA SDK's ImaSdkFactory: makes the stand-in loader, display container and
 * request of an SDK that has no ad to give.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
