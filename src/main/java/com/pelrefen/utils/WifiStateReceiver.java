/*
 * Shows Wi-Fi state in an ImageView through its image level, and offers static helpers that read
 * the current connection. onReceive sets the level from signal strength on RSSI broadcasts, and to
 * 0 when the network disconnects or Wi-Fi is switched off. The static helpers test the IP's first
 * three octets against JH_Wifi and return the SSID without its quotes.
 */
package com.pelrefen.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;

import java.util.Arrays;

public class WifiStateReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiStateReceiver";
    ImageView wifiStateImage;
    /**
     * Static, so every instance shares the context of the last receiver constructed; onReceive
     * reads signal strength through it rather than through the broadcast's own context.
     */
    static Context context;
    public static String[] JH_Wifi = {"192.168.25", "192.168.26", "192.168.27", "192.168.28", "192.168.29", "192.168.30", "192.168.31", "192.168.32", "192.168.33", "192.168.34", "192.168.35"};

    public WifiStateReceiver(Context context, ImageView imageView) {
        wifiStateImage = imageView;
        WifiStateReceiver.context = context;
    }

    @Override
    public void onReceive(Context content, Intent intent) {
        if (wifiStateImage != null) {
            if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
                // calculateSignalLevel with 6 levels gives 0 to 5, so a level of 5 is clamped and
                // shown as 4; the result is 0 when no IP is assigned.
                int strength = getStrength(context);
                if (strength > 4)
                    strength = 4;
                wifiStateImage.setImageLevel(strength);
            } else if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    wifiStateImage.setImageLevel(0);
                }
            } else if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                //这个监听wifi的打开与关闭，与wifi的连接无关
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    wifiStateImage.setImageLevel(0);
                }
            }
        }
    }

    //获取信号强度
    public int getStrength(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo.getIpAddress() != 0) {
            return WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 6);
        }
        return 0;
    }

    /**
     * @return 当前IP的网段是否在JH_Wifi列表中
     */
    public static boolean getIpAddress(Context context) {
        // Example: an address whose bytes from the lowest are 192, 168 and 25 gives "192.168.25",
        // which is in JH_Wifi, so the result is true. An unassigned address 0 gives "0.0.0" and
        // false.
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        Log.e(TAG, "getIpAddress: " + ip);
        if (Arrays.asList(JH_Wifi).contains(ip))
            return true;
        else
            return false;
    }


    /**
     * Builds the first three octets with the lowest byte first, matching the byte order of
     * WifiInfo's int. For example, 0x0119A8C0 gives 192.168.25, and the fourth byte is dropped.
     */
    public static String intToIp(int i) {
        return (i & 0xff) + "." +
                ((i >> 8) & 0xff) + "." +
                ((i >> 16) & 0xff);

    }


    public static String getWifiName(Context context) {
        String wifiname = "";
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        @SuppressLint("MissingPermission") WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // Strips the quotes Android puts around an SSID.
        wifiname = wifiinfo.getSSID().replaceAll("\"", "");
        if (null == wifiname) {
            return null;
        } else {
            return wifiname;
        }
    }
}
