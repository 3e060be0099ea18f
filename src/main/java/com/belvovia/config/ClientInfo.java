/*
 * Mutable statics sent with every request; AppSession keeps sessionId current.
 */
package com.belvovia.config;

/**
 * What the app tells the server about itself on every request.
 */
public final class ClientInfo {
	public static String clientVersion = "1.0";
	public static String channelCode = "default";
	public static String sessionId = "";
	public static int sd = 1;
}
