/*
 * Pairs a command's action name with its result string; it is the data that bus event 27 carries.
 */
package com.belvovia.remote.device;

/**
 * A device's answer to a command.
 */
public class DeviceMessage {
	public final String action;
	public final String result;

	public DeviceMessage(String action, String result) {
		this.action = action;
		this.result = result;
	}
}
