// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The request as the SDK's internal loaders take it (ads.AppOpenAd). */
    public AdRequest getInternalRequest() {
        return this;
    }

    /**
     * No keywords or content URL can be set, unlike the SDK's Builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
