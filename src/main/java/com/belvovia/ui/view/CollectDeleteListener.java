package com.belvovia.ui.view;

import android.content.DialogInterface;

import com.belvovia.MainActivity;

final class CollectDeleteListener implements DialogInterface.OnClickListener {
	final CollectListView owner;
	final MainActivity activity;

	CollectDeleteListener(CollectListView view, MainActivity activity, MainActivity context) {
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
