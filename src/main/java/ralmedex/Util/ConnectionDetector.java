/*
 * Keeps the given context and, on each call, asks its connectivity service for the active network.
 * A missing service or no active network counts as offline (false); otherwise the network's
 * connected state is returned.
 */
package ralmedex.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, from Android's connectivity service.
 */
public class ConnectionDetector {

    private Context mcontext;

    public ConnectionDetector(Context context) {
        mcontext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
