/*
 * Immutable id, name and media path read from server JSON, plus a local file path that can be set.
 * optString turns missing keys into empty strings, never null.
 */
package com.belvovia.api;

import org.json.JSONObject;

/**
 * A track as the server describes it: {"id", "name", "media_path"}.
 */
public class Track {
	private final String id;
	private final String name;
	private final String mediaPath;
	/**
	 * Not part of the JSON; TrackDao.query and LoadCallback set it.
	 */
	private String filePath;

	public Track(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		mediaPath = json.optString("media_path");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public String getFileName() {
		return name;
	}

	/** Where the downloaded file is, when it is. */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return name;
	}
}
