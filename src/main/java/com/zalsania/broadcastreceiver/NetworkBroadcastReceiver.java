/*
 * Starts the app's push service when a broadcast arrives, an active network exists and push is
 * turned on in the stored preferences. In every other case it does nothing.
 */
package com.zalsania.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalsania.utils.SharedPreferenceUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{
    
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        /*连接管理器*/
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        /*活动的网络信息*/
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and then the preference
        // read is skipped.
        if (net != null)
        {
            // 当网络连接的时候
            // 是否设置了Push
            boolean isPush = mSharedPreferenceUtils.getIsPush(context);
            // 如果设置后PUSH
            if (isPush)
            {
                // The service is resolved by this action string, and setPackage limits the match
                // to this app's own package.
                Intent pushIntent = new Intent("com.zalsania.beautifulstreet.service.PushService");
                // 限定本应用, so the service intent is explicit
                pushIntent.setPackage(context.getPackageName());
                context.startService(pushIntent);
            }
        }
    }
    
}
