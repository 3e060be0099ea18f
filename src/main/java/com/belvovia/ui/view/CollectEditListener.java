/*
 * Leaves edit mode on the owner list. It clears all checks, sets the owner's and adapter's edit
 * flags back, hands the current rows to the adapter again, and swaps the edit bar for the manage
 * button and footer.
 */
package com.belvovia.ui.view;

import android.content.DialogInterface;
import android.view.View;

import com.belvovia.MainActivity;
import com.belvovia.ui.cell.TrackCell;

/**
 * 完成 on the edit bar (dialog 22): leaves edit mode with the rows as they are.
 */
final class CollectEditListener implements DialogInterface.OnClickListener {
	final CollectListView owner;
	final MainActivity activity;

	CollectEditListener(CollectListView view, MainActivity activity) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Checks are cleared, but the array keeps its size for the same rows.
		TrackCell.clearSelection();
		owner.editing = false;
		owner.allSelected = true;
		owner.adapter.editMode = false;
		owner.adapter.allChecked = false;
		owner.adapter.updateItems(owner.adapterItems);
		owner.manageButton.setVisibility(View.VISIBLE);
		owner.editLayout.setVisibility(View.GONE);
		owner.footerLayout.setVisibility(View.VISIBLE);
	}
}
