package com.belvovia.data;

import android.content.Context;

import com.belvovia.api.Track;

import java.util.ArrayList;

public class TrackDao {
	public TrackDao(Context context) {
	}

	public void insert(String table, Track track) {
	}

	public void delete(String table, Track track) {
	}

	public ArrayList query(String table, String selection, String[] args) {
		return new ArrayList();
	}

	public ArrayList queryByTrackId(String id) {
		return new ArrayList();
	}

	public void update(String id, int[] codes, String[] columns, Object[] values) {
	}
}
