package com.belvovia.ui.view;

import android.content.DialogInterface;

import com.belvovia.MainActivity;

final class CollectEditListener implements DialogInterface.OnClickListener {
	final CollectListView owner;
	final MainActivity activity;

	CollectEditListener(CollectListView view, MainActivity activity) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
