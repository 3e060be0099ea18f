// Stand-in for the paired device (a speaker the app sends commands to), a host this machine
// lacks. It carries out each command and answers DeviceManager from its own thread, as the real
// device answers over the network.
package com.belvovia.remote.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDevice {
	/** The name the app binds the device under. */
	public final String friendlyName = "客厅";
	/** Ids of the tracks in the device's play list. */
	public final java.util.List<String> playList = new java.util.ArrayList<String>();
	public String playing;
	/** When false the device takes commands but never answers. */
	public volatile boolean answering = true;

	public void commonInterface(final String action, final String json) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = carryOut(action, json);
				if (answering) {
					DeviceManager.getInstance().onAnswer(action, result);
				}
			}
		}).start();
	}

	private synchronized String carryOut(String action, String json) {
		try {
			if (action.equals("RefreshPlayList") || action.equals("SendList")) {
				JSONArray tracks = new JSONArray(json);
				if (action.equals("RefreshPlayList")) {
					playList.clear();
				}
				for (int i = 0; i < tracks.length(); i++) {
					playList.add(tracks.getJSONObject(i).getString("id"));
				}
				return "0";
			}
			if (action.equals("PlayTrack")) {
				String id = new JSONObject(json).getString("id");
				if (!playList.contains(id)) {
					return "1";
				}
				playing = id;
				return "0";
			}
			if (action.equals("resetGetui")) {
				String type = new JSONObject(json).getString("type");
				if (type.equals("clear_cache")) {
					playList.clear();
					playing = null;
				}
				return String.valueOf(type.equals("clear_cache") || type.equals("restart_service"));
			}
		} catch (JSONException e) {
			return "bad command";
		}
		return "unknown action";
	}
}
