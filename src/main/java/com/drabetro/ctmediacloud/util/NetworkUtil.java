package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmstopcloud.librarys.utils.StringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
	/** 判断网络是否链接 **/
	public static boolean isNetworkAvailable(Context context) {
		// A null context is reported as no network instead of failing.
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}
		return false;
	}

	/** 判断网络是否是WIFI **/
	public static boolean isWifi(Context context) {
		boolean wifiConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Wi-Fi is queried only when some active network is available; otherwise the answer is
		// false.
		if (network != null && network.isAvailable()) {
			wifiConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();
		}
		if (wifiConnected) {
			return true;
		} else {
			return false;
		}
	}

	/** 判断数据是否是空 **/
	public static boolean isObjectDataNull(Object object) {
		// Null and the empty string both count as empty; any other object does not.
		if ("".equals(object) || object == null) {
			return true;
		}
		return false;
	}

	/** 判断两个String字符是否相等 **/
	public static boolean isTwoStringEqual(String first,String second){
		// first must be non-null.
		if(first.equals(second)){
			return true;
		}
		return false;
	}
	
	/** 获取本地IP地址的方法 **/
    public static String getLocalIP() {
    	String ip = getLocalIpAddress() ;
    	// 当ip为空的时候
    	if(StringUtils.isEmpty( ip )){
    		return "100.100.100.100";
    	}
    	// 获取ip里的分段数据
    	try {
			String[] tempIps = ip.split("\\.");
			// 当数据为空得时候
			if(isObjectDataNull(tempIps)){
				return "100.100.100.100";
			}
			// 当反回的数据不为4段的时候
			if(tempIps.length!=4){
				return "100.100.100.100";
			}
			// 当反回的IP地址全是0的时候
			if(isTwoStringEqual("0", tempIps[0])&&isTwoStringEqual("0", tempIps[1])&&isTwoStringEqual("0", tempIps[2])&&isTwoStringEqual("0", tempIps[3])){
				return "100.100.100.100";
			}
		} catch (Exception e) {
			return "100.100.100.100";
		}
    	return ip;
    }	
	
	/** 获取本地IP地址的方法 **/
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The first non-loopback, non-link-local IPv4 address in enumeration order wins.
					// The method returns null if none exists.
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			// An interface enumeration error yields the fallback string here rather than null.
			return "100.100.100.100";
		}
		return null;
	}
	
	
	
}
