/*
 * Defers the collection load: run calls the view's loadCollectList on whichever thread runs it.
 */
package com.belvovia.ui.view;

/**
 * Once DownloadService hands on, asks the server for the collection.
 */
final class CollectRefreshCallback implements Runnable {
	final CollectListView view;

	CollectRefreshCallback(CollectListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.loadCollectList();
	}
}
