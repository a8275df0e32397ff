// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// DuplicateContactActivity calls. A request is accepted and logged under the tag "Ads"; no ad is
// ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
