/*
 * Links a track to the TrackAdapter that shows it, as one track row's data.
 */
package com.belvovia.adapter;

import com.belvovia.api.Track;

/**
 * A track row's data.
 */
public class TrackItem {
	public final Track track;
	public final TrackAdapter adapter;

	public TrackItem(Track track, TrackAdapter adapter) {
		this.track = track;
		this.adapter = adapter;
	}
}
