package com.belvovia.model;

import com.belvovia.api.Track;

/**
 * A downloaded track as TrackDao keeps it.
 */
public class DownloadRecord {
	public Track getLocalTrack() {
		return null;
	}
}
