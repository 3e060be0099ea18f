/*
 * Immutable pair of a row type code and the object that the row displays.
 */
package com.belvovia.adapter;

/**
 * A list row: its type (TrackAdapter's TYPE_*) and what it shows.
 */
public class AdapterItem {
	public final int type;
	public final Object data;

	public AdapterItem(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
