/*
 * Dialog click handler that gathers the track ids of rows that TrackCell marks as checked. Each id
 * is converted to an Integer, a progress dialog is shown and the owner submits the ids. Nothing
 * happens when no row is checked.
 */
package com.belvovia.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.belvovia.MainActivity;
import com.belvovia.adapter.AdapterItem;
import com.belvovia.adapter.TrackItem;
import com.belvovia.ui.cell.TrackCell;

import java.util.ArrayList;

/**
 * Confirms dialog 26: submits the checked rows' track ids for deletion.
 */
final class CollectDeleteListener implements DialogInterface.OnClickListener {
	final CollectListView owner;
	final MainActivity activity;

	CollectDeleteListener(CollectListView view, MainActivity activity, MainActivity context) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ArrayList ids = new ArrayList();
		for (int i = 0; i < owner.adapterItems.size(); i++) {
			if (TrackCell.isSelected(i)) {
				// Row i of adapterItems is read against selection slot i, so the selection must be
				// sized for these rows; an id that is not numeric makes Integer.valueOf throw.
				ids.add(Integer.valueOf(((TrackItem) ((AdapterItem) owner.adapterItems.get(i)).data).track.getId()));
			}
		}
		if (ids.size() > 0) {
			// The dialog is stored on the owner rather than here, so it outlives this handler.
			owner.progressDialog = ProgressDialog.show(activity, null, "正在删除");
			owner.submitCollect(ids, 1);
		}
	}
}
