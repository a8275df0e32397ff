// Stand-in for the Google Mobile Ads SDK (see AdRequest): with no ad ever filled, nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
