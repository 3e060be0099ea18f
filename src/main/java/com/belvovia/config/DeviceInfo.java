/*
 * Static phone details. The user agent and model are read from Build once, when the class loads;
 * the identifiers start empty.
 */
package com.belvovia.config;

import android.os.Build;

/**
 * What the app tells the server about the phone. No field is ever null.
 */
public final class DeviceInfo {
	public static String userAgent = "Android/" + Build.VERSION.RELEASE;
	public static String imei = "";
	public static String imsi = "";
	public static String carrierName = "";
	public static String deviceName = String.valueOf(Build.MODEL);
	public static String deviceType = "android";
}
