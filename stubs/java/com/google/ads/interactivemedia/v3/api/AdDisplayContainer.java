package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/**
 * Stand-in for the IMA SDK's AdDisplayContainer: the view group ads would be shown in.
 */
public class AdDisplayContainer {
    private ViewGroup adContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
