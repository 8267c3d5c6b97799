package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's AdsManagerLoadedEvent: carries the ads manager of a loaded request.
 * The stand-in SDK loads no ad, so it makes none.
 */
public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
