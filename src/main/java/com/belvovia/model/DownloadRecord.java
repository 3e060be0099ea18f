/*
 * Holds one Track, fixed at construction, and hands back that same reference; the field can never
 * be reassigned.
 */
package com.belvovia.model;

import com.belvovia.api.Track;

/**
 * A downloaded track as TrackDao keeps it.
 */
public class DownloadRecord {
	private final Track localTrack;

	public DownloadRecord(Track localTrack) {
		this.localTrack = localTrack;
	}

	public Track getLocalTrack() {
		return localTrack;
	}
}
