/*
 * Singleton that relays commands to one paired RemoteDevice, each as an action name plus a JSON
 * string, and turns the device's answers into bus posts. Commands sent while nothing is paired are
 * dropped in send. Track lists travel as a JSON array of objects with id and media_path.
 */
package com.belvovia.remote.device;

import com.belvovia.api.Track;
import com.belvovia.event.bus.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paired device: sends it commands and turns its answers into bus events (69 for resetGetui,
 * 27 with a DeviceMessage for the others).
 */
public class DeviceManager {
	private static final DeviceManager instance = new DeviceManager();
	private RemoteDevice device;

	public static DeviceManager getInstance() {
		return instance;
	}

	/** Pairs with device; null unpairs. */
	public void connect(RemoteDevice device) {
		this.device = device;
	}

	public RemoteDevice getConnectedDevice() {
		return device;
	}

	/**
	 * Returns the same paired device as getConnectedDevice.
	 */
	public RemoteDevice getCurrentDevice() {
		return device;
	}

	/** Sends the tracks to the device without playing them. */
	public void sendList(List tracks) {
		send("SendList", tracksJson(tracks));
	}

	/** Replaces the device's play list; it answers RefreshPlayList "0" when done. */
	public void setPlayList(List tracks) {
		send("RefreshPlayList", tracksJson(tracks));
	}

	public void playTrack(Track track) {
		// quote escapes the id into a JSON string literal, so id 42 is sent as {"id":"42"}.
		send("PlayTrack", "{\"id\":" + JSONObject.quote(track.getId()) + "}");
	}

	/** The device's answer to a command. */
	public void onAnswer(String action, String result) {
		if ("resetGetui".equals(action)) {
			EventBus.getInstance().post(69, result);
		} else {
			EventBus.getInstance().post(27, new DeviceMessage(action, result));
		}
	}

	private void send(String action, String json) {
		// With no device paired, the command is discarded with no error and no queueing.
		if (device != null) {
			device.commonInterface(action, json);
		}
	}

	private static String tracksJson(List tracks) {
		JSONArray list = new JSONArray();
		try {
			for (Object track : tracks) {
				// Only id and media_path go out; one track gives
				// [{"id":"7","media_path":"a.mp3"}].
				list.put(new JSONObject().put("id", ((Track) track).getId()).put("media_path",
						((Track) track).getMediaPath()));
			}
		} catch (JSONException e) {
			// The checked JSONException is rethrown as an unchecked one, so callers need no
			// handler.
			throw new IllegalStateException(e);
		}
		return list.toString();
	}
}
