package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IMA SDK's AdsLoader: there is never an ad, so every request is answered at once
 * with an AdErrorEvent to the error listeners and no ads manager is ever loaded.
 */
public class AdsLoader {
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();

    /** Told when the ads of a request are loaded. */
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        // No ads are ever loaded, so this listener is never told.
    }

    public void requestAds(AdsRequest request) {
        AdErrorEvent event = new AdErrorEvent("No ad for " + request.getAdTagUrl());
        for (AdErrorEvent.AdErrorListener listener : adErrorListeners)
            listener.onAdError(event);
    }
}
