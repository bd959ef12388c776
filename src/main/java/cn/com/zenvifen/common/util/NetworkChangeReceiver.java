/*
 * Turns each connectivity broadcast into two flags for one listener. register subscribes this
 * receiver, and onReceive reads the active network from ConnectivityManager and hands the result
 * to mListener, a public field that callers set. While mListener is null the change is worked out
 * and then dropped.
 */
package cn.com.zenvifen.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports every connectivity change to mListener: whether a network is connected, and whether it
 * is Wi-Fi.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public OnNetworkChangeListener mListener;

    public interface OnNetworkChangeListener {
        void onNetworkChanged(Context context, boolean isConnect, boolean isWifi);
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean isConnect = info != null && info.isConnected();
        // Checking isConnect first means info is non-null here; with no network both flags are
        // false.
        boolean isWifi = isConnect && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (mListener != null) {
            mListener.onNetworkChanged(context, isConnect, isWifi);
        }
    }
}
