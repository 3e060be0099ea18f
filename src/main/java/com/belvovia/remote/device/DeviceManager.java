package com.belvovia.remote.device;

import com.belvovia.api.Track;

import java.util.List;

/**
 * The paired device.
 */
public class DeviceManager {
	private static final DeviceManager instance = new DeviceManager();

	public static DeviceManager getInstance() {
		return instance;
	}

	public Object getConnectedDevice() {
		return null;
	}

	public RemoteDevice getCurrentDevice() {
		return null;
	}

	public void sendList(List tracks) {
	}

	public void setPlayList(List tracks) {
	}

	public void playTrack(Track track) {
	}
}
