/*
 * Builds absolute image URLs and the common query string of client, device and network fields sent
 * with requests. It also holds a process-wide singleton that lazily creates one HttpClient. The
 * image helpers share one pattern: prefix relative paths with the image base URL, URL-decode the
 * result, and, if an image proxy URL is configured, wrap the result in a proxy request.
 */
package com.belvovia.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import com.belvovia.util.StringUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlHelper {

    private NetworkHelper networkHelper;
    private HttpClient dataHelper;

    private static UrlHelper instance;
    
    private UrlHelper() {
	this.networkHelper = null;
	this.dataHelper = null;
    }
    
	/**
	 * Locking on the class makes concurrent first calls share a single instance.
	 */
	public static UrlHelper getInstance()
	{
		synchronized(UrlHelper.class)
		{
			if(instance == null)
			{
				instance = new UrlHelper();
				return instance;
			}
			else
			{
				return instance;
			}
		}
	}

    /**
     * For example, "a/b.jpg" is not a network URL, so it becomes the image base URL plus
     * "a/b.jpg". That string is decoded, and with a proxy set the result is the proxy URL, then
     * the image URL, then "&s=75&c=0&o=1". Decoding happens after prefixing, so the base URL is
     * decoded too.
     */
    public static String buildImageUrl(String imgUrl) {
	if (!URLUtil.isNetworkUrl(imgUrl)) {
	    imgUrl = AppContext.getImageBaseUrl().concat(imgUrl);
	}
	imgUrl = URLDecoder.decode(imgUrl);
	if (!StringUtils.isEmpty(AppContext.getImageProxyUrl())) {
	    imgUrl = AppContext.getImageProxyUrl() + imgUrl + "&s=75&c=0&o=1";
	}
	return imgUrl;
    }

    /**
     * Same steps as buildImageUrl, but the proxy query also carries the size. Width 100 and height
     * 80 give "&w=100&h=80&s=75&c=0&o=0" after the image URL.
     */
    public static String buildScaledImageUrl(String imgUrl, int width,
	    int height) {
	if (!URLUtil.isNetworkUrl(imgUrl)) {
	    imgUrl = AppContext.getImageBaseUrl().concat(imgUrl);
	}
	imgUrl = URLDecoder.decode(imgUrl);
	if (!StringUtils.isEmpty(AppContext.getImageProxyUrl())) {
	    imgUrl = AppContext.getImageProxyUrl() + imgUrl + "&w=" + width + "&h=" + height
		    + "&s=75&c=0&o=0";
	}
	return imgUrl;
    }

    /**
     * Applies only the prefix and decode steps, so the result never goes through the image proxy.
     */
    public static String resolveUrl(String url) {
	String imgUrl = url;
	if (!URLUtil.isNetworkUrl(imgUrl)) {
	    imgUrl = AppContext.getImageBaseUrl().concat(imgUrl);
	}
	imgUrl = URLDecoder.decode(imgUrl);
	return imgUrl;
    }
    
    
    /**
     * Only ua and devi are URL-encoded; the other values are appended as they are. String.concat
     * throws on a null argument, so every concatenated field must be non-null. sd uses "+"
     * instead, so a null there becomes the text "null".
     */
    public static String buildCommonQuery() {
	String url = "";
	url += "cv=".concat(ClientInfo.clientVersion);
	url += "&";
	url += "cc=".concat(ClientInfo.channelCode);
	url += "&";
	url += "ua=".concat(URLEncoder.encode(DeviceInfo.userAgent));
	url += "&";
	url += "sid=".concat(ClientInfo.sessionId);
	url += "&";
	url += "uid=".concat(AppSession.getUid());
	url += "&";
	url += "imei=".concat(DeviceInfo.imei);
	url += "&";
	url += "imsi=".concat(DeviceInfo.imsi);
	url += "&";
	url += "cn=".concat(DeviceInfo.carrierName);
	url += "&";
	url += "devi=".concat(URLEncoder.encode(DeviceInfo.deviceName));
	url += "&";
	url += "conn=";
	ConnectivityManager mConnectivity = (ConnectivityManager) AppContext.context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo info = mConnectivity.getActiveNetworkInfo();
	String network = "";
	// With no active network, conn stays empty. Wi-Fi gives "WIFI". A subtype containing "cdma"
	// gives "3G" if it also contains "evdo", for example "CDMA - EvDo rev. A", and "GPRS"
	// otherwise. A subtype containing "gprs" or "edge" gives "GPRS". Everything else, including a
	// null subtype, gives "3G".
	if (info != null) {
	    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
		network = "WIFI";
	    } else if (info.getSubtypeName() != null && info.getSubtypeName().toLowerCase().indexOf("cdma") != -1) {
		if (info.getSubtypeName().toLowerCase().indexOf("evdo") != -1) {
		    network = "3G";
		}else{
		    network = "GPRS";
		}
	    } else if(info.getSubtypeName() != null && (info.getSubtypeName().toLowerCase().indexOf("gprs") != -1 || info.getSubtypeName().toLowerCase().indexOf("edge") != -1)) {
		network = "GPRS";
	    } else {
		network = "3G";
	    }
	}
	url += network;
	url += "&";
	url += "sd=" + ClientInfo.sd;
	return url;
    }
    
    
    /**
     * Lazily creates the client once per UrlHelper. Because there is only the singleton, that
     * means one client per process.
     */
    public final HttpClient getDataHelper() {
		synchronized (HttpClient.class) {
		    if (this.dataHelper == null)
		    	this.dataHelper = new HttpClient();
		    return this.dataHelper;
		}
	}
}
