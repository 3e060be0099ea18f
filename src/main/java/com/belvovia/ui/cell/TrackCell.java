/*
 * Row view whose check state lives in one static boolean array, indexed by row position and shared
 * by all cells, so a recycled cell shows the right state for its new row. bind() redraws a cell
 * for a position. The static methods resize, clear or fill the array. resetSelection must be
 * called with the row count before checks can be recorded, because positions beyond the array are
 * ignored.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.adapter.TrackAdapter;
import com.belvovia.adapter.TrackItem;
import com.belvovia.event.bus.EventBus;

/**
 * A track row: its name and, in edit mode, a check box. Which rows are checked is kept here for
 * the list being edited; a check change posts 23 (not all checked) or 24 (all checked).
 */
public class TrackCell extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Shared by every cell and replaced whole by resetSelection, so any reference taken earlier
	 * goes stale.
	 */
	private static boolean[] selection = new boolean[0];

	private final CheckBox checkBox;
	private final TextView nameText;
	private int position;

	public TrackCell(Context context) {
		super(context);
		setPadding(24, 24, 24, 24);
		checkBox = new CheckBox(context);
		checkBox.setFocusable(false);
		nameText = new TextView(context);
		addView(checkBox);
		addView(nameText);
	}

	public void bind(TrackItem item, int position) {
		this.position = position;
		nameText.setText(item.track.getName());
		// The listener is removed before setChecked, so restoring a recycled row's state does not
		// call onCheckedChanged and post an event.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(item.adapter.editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(isSelected(position));
		checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// A position beyond the array is not stored, but the event is still posted.
		if (position < selection.length) {
			selection[position] = checked;
		}
		// The position is the event's data. With 3 rows where rows 0 and 1 are already checked,
		// checking row 2 posts 24.
		EventBus.getInstance().post(allSelected() ? 24 : 23, Integer.valueOf(position));
	}

	public static boolean isSelected(int position) {
		return position < selection.length && selection[position];
	}

	public static void clearSelection() {
		java.util.Arrays.fill(selection, false);
	}

	/** Sizes the selection for count rows, none checked. */
	public static void resetSelection(int count) {
		selection = new boolean[count];
	}

	/** Checks rows 0 .. lastIndex - 1: lastIndex is the edit placeholder's row. */
	public static void selectAll(TrackAdapter adapter, int lastIndex) {
		for (int i = 0; i < selection.length; i++) {
			// With 4 slots and lastIndex 3, rows 0 to 2 become checked and row 3 unchecked.
			selection[i] = i < lastIndex;
		}
	}

	private static boolean allSelected() {
		for (boolean checked : selection) {
			if (!checked) {
				return false;
			}
		}
		// An empty array counts as not all selected, so with zero rows every change posts 23.
		return selection.length > 0;
	}
}
