/*
 * Applies UI updates to the owning CollectListView for each message code it handles: removing one
 * row, replacing all rows and leaving edit mode, setting or clearing select-all, starting playback
 * once a connected device confirms its playlist, and redrawing the list. It reads and writes the
 * view's package-private fields directly, so this handler and the view share the adapter, the
 * widgets and the edit and selection flags. Codes it does not handle, and every handled one
 * afterwards, go on to the base Handler.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvovia.R;
import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.remote.device.DeviceMessage;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.ToastUtils;

import java.util.ArrayList;

final class CollectListHandler extends Handler {
	CollectListHandler(CollectListView paramCollectListView) {
		this.owner = paramCollectListView;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 8: {
			Logger.debug("aa", "CollectListView---handleMessage--EventMg.tags.NOTIFY_COLLECT_ITEM_DELETE");
			// arg1 carries the adapter position of the row to remove.
			int i = paramMessage.arg1;
			if (this.owner.adapter != null) {
				this.owner.adapter.removeItem(i);
				this.owner.adapter.notifyDataSetChanged();
			}

			// Once the removal leaves a null or empty item list, the view switches to its empty
			// state.
			if ((this.owner.adapter.getItems() == null)
					|| (this.owner.adapter.getItems().size() == 0)) {
				this.owner.showEmptyView();
			}
			break;
		}
		case 14: {
			// obj carries the replacement item list.
			ArrayList items = (ArrayList) paramMessage.obj;
			if (this.owner.adapter != null) {
				this.owner.adapter.updateItems(items);
			}
			// Leaving edit mode puts allSelected back to true, its initial field value, so the
			// flags match a freshly built view.
			this.owner.adapter.editMode = false;
			this.owner.adapter.allChecked = false;
			this.owner.manageButton.setVisibility(View.VISIBLE);
			this.owner.editLayout.setVisibility(View.GONE);
			this.owner.editing = false;
			this.owner.allSelected = true;
			this.owner.adapter.notifyDataSetChanged();
			this.owner.footerLayout.setVisibility(this.owner.adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
			// Each call dismisses the MainActivity dialog and then runs the base back handling.
			this.owner.interceptBackPressed();
			this.owner.interceptBackPressed();
			if (this.owner.adapter.getItems() == null
					|| this.owner.adapter.getItems()
							.size() == 0) {
				this.owner.showEmptyView();
			}
			ToastUtils.show(this.owner.getContext()
					.getResources().getString(R.string.msg_collect_deleted));
			break;
		}
		case 23:
			// Records that not every row is selected any more.
			this.owner.selectAllCheckBox.setChecked(false);
			this.owner.allSelected = false;
			break;
		case 24: {
			this.owner.selectAllCheckBox.setChecked(true);
			// The last adapter index bounds the selection, e.g. 5 rows give 4.
			int j = this.owner.adapter.getCount() - 1;
			TrackCell.selectAll(this.owner.adapter, j);
			this.owner.allSelected = true;
			break;
		}
		case 27: {
			DeviceMessage deviceMessage = (DeviceMessage) paramMessage.obj;
			// Playback starts only on a successful "RefreshPlayList" reply (result "0") while a
			// play-all request is pending. The flag is cleared first, so later replies do not
			// start playback again.
			if ((deviceMessage.action.equals("RefreshPlayList"))
					&& (deviceMessage.result.equals("0"))
					&& (this.owner.waitingRefresh)) {
				this.owner.waitingRefresh = false;
				if ((this.owner.tracks != null)
						&& (this.owner.tracks.size() > 0)) {
					// Plays the first track of the list that was sent to the device.
					DeviceManager.getInstance().playTrack(
							(Track) this.owner.tracks
									.get(0));
				}
			}
			break;
		}
		case 31:
			if (this.owner.adapter != null) {
				this.owner.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		super.handleMessage(paramMessage);
	}

	/**
	 * View whose fields every case mutates.
	 */
	final CollectListView owner;
}
