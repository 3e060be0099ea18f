/*
 * Backs a ListView with AdapterItems. Track rows are drawn by reusable TrackCells, and content
 * rows by a padded TextView holding the item's summary. Every other type, the edit row included,
 * gets an empty padded TextView.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.model.NurseryRhymeData;
import com.belvovia.ui.cell.TrackCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of tracks (34), the edit-mode placeholder (42) and content blocks (9).
 */
public class TrackAdapter extends BaseAdapter {
	public static final int TYPE_CONTENT = 9;
	public static final int TYPE_TRACK = 34;
	public static final int TYPE_EDIT = 42;

	public boolean editMode;
	public boolean allChecked;
	/** The row shown as current, -1 for none. */
	public int selectedIndex = -1;
	private final Context context;
	private List items = new ArrayList();

	public TrackAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items, int selectedIndex) {
		// Copies the list so that the caller's later changes do not reach the adapter, then
		// redraws.
		this.items = new ArrayList(items);
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public void updateItems(List items) {
		// Keeps the current selection while the rows are replaced.
		setItems(items, selectedIndex);
	}

	public void addItem(AdapterItem item, int position) {
		// addItem and removeItem change the live list without notifyDataSetChanged, so the caller
		// must redraw.
		items.add(position, item);
	}

	public void removeItem(int position) {
		items.remove(position);
	}

	public List getItems() {
		// Returns the live list, not a copy, so changes made through it show on the next redraw.
		return items;
	}

	public AdapterItem getAdapterItem(int position) {
		return (AdapterItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItem item = getAdapterItem(position);
		if (item.type == TYPE_TRACK) {
			// Reuses the recycled view only when it is already a TrackCell; other rows get a new
			// TextView every time.
			TrackCell cell = convertView instanceof TrackCell ? (TrackCell) convertView : new TrackCell(context);
			cell.bind((TrackItem) item.data, position);
			return cell;
		}
		TextView text = new TextView(context);
		text.setPadding(24, 24, 24, 24);
		if (item.type == TYPE_CONTENT) {
			text.setText(((NurseryRhymeData) item.data).getSummary());
		}
		return text;
	}
}
