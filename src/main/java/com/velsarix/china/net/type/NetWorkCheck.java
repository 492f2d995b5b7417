/*
 * Reports whether Wi-Fi or mobile data is connected. checkNow asks the ConnectivityManager for
 * both networks and keeps the two NetworkInfo objects in static fields. The two state methods read
 * those stored objects, so they reflect the last checkNow call and give false before the first
 * one.
 */
package com.velsarix.china.net.type;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkCheck {
    
    static ConnectivityManager connectivityManager;
    static NetworkInfo wifiInfo, mobileInfo;
    
    //check now network
    static public boolean checkNow(Context con) {       
        try{
                connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);      
                mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                
                // A null NetworkInfo reached here throws and is caught below, so the result is
                // false.
                return wifiInfo.isConnected() || mobileInfo.isConnected();
        }catch (Exception e) {
                System.out.println("CheckConnectivity Exception: " +e.getMessage());
        }
        return false;   
    }
    
    static public boolean stateWifiConnection(){
    	return (null != wifiInfo) ? wifiInfo.isConnected() : false;
    }
    
    static public boolean stateMobileConnection(){
    	return (null != mobileInfo) ? mobileInfo.isConnected() : false;
    }

}
