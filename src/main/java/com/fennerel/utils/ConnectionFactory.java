package com.fennerel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ConnectionFactory {

    /**
     * True if the device has an active network and it is connected
     * @return whether the device is online
     */
    public static boolean isNetworkOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null, which counts as offline, and so does a network
        // that is still connecting.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
