package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's AdsManager: the calls the app makes on the ads of a loaded request.
 * The stand-in SDK loads no ad, so it makes none.
 */
public interface AdsManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void pause();

    void resume();

    void destroy();
}
