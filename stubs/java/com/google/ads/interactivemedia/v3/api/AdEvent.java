package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's AdEvent: the event types the app handles. The stand-in SDK has no ad,
 * so it never sends one.
 */
public interface AdEvent {

    enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    /** Told of ad events. */
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    AdEventType getType();
}
