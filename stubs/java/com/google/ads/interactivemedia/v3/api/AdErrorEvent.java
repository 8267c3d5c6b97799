package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the IMA SDK's AdErrorEvent: what an ad request that got no ad reports.
 */
public class AdErrorEvent {
    private final String message;

    /** Told of ad errors. */
    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    AdErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
