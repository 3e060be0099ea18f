package com.belvovia.ui.view;

import com.belvovia.event.bus.EventListener;

final class CollectEventCallback implements EventListener {
	final CollectListView owner;

	CollectEventCallback(CollectListView view) {
		owner = view;
	}

	@Override
	public final void onEvent(int what, Object data) {
	}
}
