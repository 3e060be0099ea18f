/*
 * Shows the user's collected tracks as TrackAdapter rows and manages playback, device sending, and
 * an edit mode with select-all and delete. loadCollectList asks the server for the collection,
 * refresh loads tracks locally through DownloadService, and bindData wraps `tracks` into adapter
 * rows. submitCollect posts track ids to the add or delete endpoint. Events registered in init
 * reach CollectListHandler, which changes this view's fields. init creates footerLayout, so it
 * must run before bindData or the handler touch the footer. onDestory unregisters the listener.
 */
package com.belvovia.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.adapter.AdapterItem;
import com.belvovia.adapter.TrackAdapter;
import com.belvovia.adapter.TrackItem;
import com.belvovia.api.Track;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppSession;
import com.belvovia.config.DialogTexts;
import com.belvovia.config.HttpClient;
import com.belvovia.config.UrlHelper;
import com.belvovia.data.DownloadService;
import com.belvovia.data.TrackDao;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventSubscriber;
import com.belvovia.log.Logger;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.ui.cell.TrackCell;
import com.belvovia.util.CryptoUtils;
import com.belvovia.util.ToastUtils;
import com.belvovia.volley.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectListView extends CollectListBase implements
		AdapterView.OnItemClickListener {
	/**
	 * CollectPostResponse receives the server reply together with this view.
	 */
	final void postCollect(JSONObject json,
			String url) {
		UrlHelper.getInstance().getDataHelper();
		HttpClient.post(url, new CollectPostResponse(this),
				json);
	}

	/**
	 * Each element of adapterItems must hold a TrackItem in its data; any other payload makes the
	 * cast throw ClassCastException.
	 */
	final List getTrackList() {
		ArrayList trackList = new ArrayList();
		for (int i = 0; i < this.adapterItems.size(); i++)
			trackList.add(((TrackItem) ((AdapterItem) this.adapterItems
					.get(i)).data).track);
		return trackList;
	}

	/**
	 * 进入编辑模式，在列表末尾追加一个占位项
	 */
	final void enterEditMode(MainActivity activity) {
		// Edit mode needs at least one row; otherwise the user only gets a toast.
		if (this.adapter != null && this.adapter.getCount() > 0) {
			this.adapter.editMode = true;
			this.editing = true;
			this.allSelected = false;
			this.adapter.allChecked = this.allSelected;
			this.selectAllCheckBox.setChecked(false);
			TrackCell.clearSelection();
			this.manageButton.setVisibility(View.GONE);
			this.editLayout.setVisibility(View.VISIBLE);
			this.selectAllCheckBox.setVisibility(View.VISIBLE);
			this.selectAllText.setText("全选");
			this.footerLayout.setVisibility(View.GONE);
			// The selection is sized before the placeholder row is appended, e.g. 3 tracks reset 3
			// slots, then the edit row at index 3 makes the count 4.
			TrackCell.resetSelection(this.adapter.getCount());
			if (this.adapter.getCount() != 0) {
				this.adapter.addItem(new AdapterItem(TrackAdapter.TYPE_EDIT, ""),
						this.adapter.getCount());
			}
			this.adapter.notifyDataSetChanged();
			Logger.debug("collect", "adapter.getCount()=="
					+ this.adapter.getCount());
			// Dialog 22 carries CollectEditListener, which handles the user's choice while
			// editing.
			activity.showDialog(22, null, null,
					new CollectEditListener(this, activity), null);
		} else {
			ToastUtils.show("没有编辑内容");
		}
	}

	/**
	 * 提交收藏数据，type 为 1 时删除，为 2 时添加
	 */
	final void submitCollect(ArrayList list, int type) {
		try {
			Logger.debug("collectdev", "提交收藏的数据");
			JSONObject object = new JSONObject();
			// The uid must be numeric. NumberFormatException is not caught here, since only
			// JSONException is.
			int uid = Integer.parseInt(AppSession.getUid());
			object.put("uid", uid);
			// The crypt value is the uid encrypted twice, the same pair that loadCollectList
			// sends.
			object.put("crypt",
					CryptoUtils.encrypt(CryptoUtils.encrypt("" + uid)));
			JSONArray array = new JSONArray();
			// An explicit id list takes priority; type 1 selects the delete endpoint and type 2
			// the add endpoint. Any other type leaves url null.
			if (list != null && list.size() > 0) {
				String url;
				if (type == 1) {
					url = ApiConfig.faviTrackDelUrl;
					Logger.debug("collectdev", "收藏删除");
				} else if (type == 2) {
					url = ApiConfig.faviTrackAddUrl;
					Logger.debug("collectdev", "ids----收藏添加的url==" + url);
					Logger.debug("collectdev", "ids----收藏添加");
				} else {
					url = null;
				}
				for (int i = 0; i < list.size(); i++) {
					// List elements must be Integer objects.
					array.put(i, ((Integer) list.get(i)).intValue());
				}
				Logger.debug("collectdev", "jsonArray==" + array.toString());
				object.put("data", array);
				postCollect(object, url);
			} else if (this.adapter.getCount() != 0) {
				String url = ApiConfig.faviTrackAddUrl;
				Logger.debug("collectdev", "收藏添加的url==" + url);
				Logger.debug("collectdev", "收藏添加");
				int size = getTrackList().size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						// The track list is rebuilt on each pass, and every id must parse as an
						// int.
						array.put(i, Integer.parseInt(((Track) getTrackList()
								.get(i)).getId()));
					}
					Logger.debug("collectdev", "jsonArray==" + array.toString());
					object.put("data", array);
					postCollect(object, url);
				}
			}
			// This runs right after the request is dispatched, not when the reply arrives.
			this.pendingIds = null;
			this.progressDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes sure pendingIds exists and is empty before the reply can fill it. The form carries the
	 * same uid and crypt fields that submitCollect sends.
	 */
	final void loadCollectList() {
		if (this.pendingIds == null)
			this.pendingIds = new ArrayList();
		if (this.pendingIds.size() > 0)
			this.pendingIds.clear();
		RequestParams params = new RequestParams();
		int uid = Integer.parseInt(AppSession.getUid());
		Logger.debug("collectdev", "uid==" + uid);
		params.put("uid", Integer.valueOf(uid));
		params.put("crypt", CryptoUtils.encrypt(CryptoUtils.encrypt("" + uid)));
		UrlHelper.getInstance().getDataHelper();
		HttpClient.post(ApiConfig.faviTrackListUrl, params,
				new CollectListResponse(this));
	}

	/**
	 * The whole tracks list is sent in one call and only goes out when a device is connected.
	 */
	final void sendTracksToDevice() {
		if (DeviceManager.getInstance().getConnectedDevice() == null) {
			ToastUtils.show("未连接设备");
		} else if (this.tracks != null && this.tracks.size() > 0) {
			DeviceManager.getInstance().sendList(this.tracks);
		} else {
			ToastUtils.show(getContext().getResources().getString(R.string.msg_no_tracks_to_send));
		}
	}

	/**
	 * Rows handed to the adapter. bindData appends to this list.
	 */
	ArrayList adapterItems = new ArrayList();
	TrackAdapter adapter = null;
	/**
	 * Track objects behind the rows, also used for play-all and sending to a device.
	 */
	ArrayList tracks = new ArrayList();
	ArrayList trackBuffer = new ArrayList();
	ArrayList pendingList = new ArrayList();
	/**
	 * Set to null by submitCollect and recreated by init and loadCollectList.
	 */
	ArrayList pendingIds;
	TrackDao collectService;
	boolean editing = false;
	/**
	 * Set by the play-all button when a device is connected; CollectListHandler clears it on the
	 * device's refresh reply.
	 */
	boolean waitingRefresh = false;

	/**
	 * The opera_btn handler inverts this flag on each press to choose between selecting all rows
	 * and clearing the selection.
	 */
	boolean allSelected = true;
	ProgressDialog progressDialog = null;
	Handler handler = new CollectListHandler(this);
	/**
	 * Registered for six event codes in init and removed in onDestory.
	 */
	private EventSubscriber eventListener = new EventSubscriber(new CollectEventCallback(this));

	@Override
	public final void setTitle(String paramString) {
		super.setTitle(paramString);
	}

	/**
	 * Does nothing while tracks is null. Otherwise it creates the adapter if needed, then wraps
	 * each Track as a TYPE_TRACK row before handing the rows to the adapter.
	 */
	public final void bindData() {
		if (this.tracks == null)
			return;
		if (this.adapter == null)
			this.adapter = new TrackAdapter(getContext());
		Logger.debug("listdev", "datas==" + this.tracks.toString());
		for (int i = 0; i < this.tracks.size(); i++) {
			Track track = (Track) this.tracks
					.get(i);
			TrackItem trackItem = new TrackItem(
					track, this.adapter);
			this.adapterItems.add(new AdapterItem(TrackAdapter.TYPE_TRACK,
					trackItem));
		}
		this.adapter.setItems(this.adapterItems, -1);
		if (this.listView != null)
			this.listView.setAdapter(this.adapter);
		// The footer is shown only when there are rows.
		this.footerLayout.setVisibility(this.adapter.getCount() > 0 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void init() {
		super.init();
		setTitle("手机收藏列表");
		this.manageIcon.setImageDrawable(getContext().getResources()
				.getDrawable(R.drawable.ic_manage));
		this.manageButton.setVisibility(View.VISIBLE);
		setViewOnClickListener(manageButton, editLayout);

		this.pendingIds = new ArrayList();
		if (this.adapter == null)
			this.adapter = new TrackAdapter(getContext());
		this.collectService = new TrackDao(getContext());
		this.listView.setOnItemClickListener(this);
		EventBus.getInstance().register(8,
				this.eventListener);
		EventBus.getInstance().register(14,
				this.eventListener);
		EventBus.getInstance().register(23, this.eventListener);
		EventBus.getInstance().register(24,
				this.eventListener);
		EventBus.getInstance().register(27,
				this.eventListener);
		EventBus.getInstance().register(31,
				this.eventListener);
		Logger.debug("aa", "CollectlistView---datas.size()=="
				+ tracks.size() + "datas==" + this.tracks.toArray());
		// The list is taken out of its parent and placed in a vertical container below the footer,
		// with a top margin of collect_list_top.
		ViewGroup viewParent = ((ViewGroup) this.listView.getParent());
		viewParent.removeView(this.listView);
		// 移除header
		View headPad = this.listView.findViewWithTag("list_head_pad_view");
		if (headPad != null) {
			this.listView.removeHeaderView(headPad);
		}

		int padding = getResources().getDimensionPixelSize(
				R.dimen.collect_list_top);
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		// The footer is created here, so code that sets its visibility needs init to have run.
		footerLayout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.collect_footer, null);
		Button btn = (Button) footerLayout.findViewById(R.id.play_all_btn);
		btn.setOnClickListener(this);
		footerLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams linLayParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linLayParam.setMargins(0, padding, 0, 0);
		viewParent.addView(container, linLayParam);
		container.addView(footerLayout);
		container.addView(this.listView);
		
	}

	@Override
	public void refresh() {
		super.refresh();
		Logger.debug("listdev", "datas==" + this.tracks.toString());
		// CollectRefreshCallback handles the tracks once DownloadService has loaded them.
		DownloadService.getInstance(getContext()).loadTracks(
				this.tracks, new CollectRefreshCallback(this));
	}

	@Override
	public boolean interceptBackPressed() {
		MainActivity.dismissDialog();
		return super.interceptBackPressed();
	}

	@Override
	public void onDestory() {
		// Unregistering stops this destroyed view from receiving further bus events.
		EventBus.getInstance().unregister(this.eventListener);
		super.onDestory();
	}

	@Override
	protected void onDetachedFromWindow() {
		MainActivity.dismissDialog();
		super.onDetachedFromWindow();
	}

	public CollectListView(Context paramContext) {
		super(paramContext);
	}

	LinearLayout footerLayout = null;

	@Override
	public void onClick(View v) {
		MainActivity activity;
		int i = v.getId();
		activity = (MainActivity) getContext();
		switch (i) {
		// Each press flips between selecting all rows and clearing the selection. E.g. with
		// allSelected false, allChecked becomes true; with 4 rows, rows up to index 3 are selected
		// and 3 is posted as event 19. Clearing posts -1.
		case R.id.opera_btn:
			this.editing = true;
			this.adapter.editMode = this.editing;
			this.adapter.allChecked = (!this.allSelected);
			this.allSelected = (!this.allSelected);
			int lastIndex;
			if (this.adapter.allChecked)
			{
				this.selectAllCheckBox.setChecked(true);

				if (this.adapter.getCount() != 0)
					lastIndex = this.adapter.getCount() - 1;
				else
					lastIndex = 0;
				TrackCell.selectAll(this.adapter, lastIndex);
			}
			else
			{
				this.selectAllCheckBox.setChecked(false);
				lastIndex = -1;
				TrackCell.clearSelection();
			}
			EventBus.getInstance().post(19, Integer.valueOf(lastIndex));
			this.adapter.notifyDataSetChanged();
			this.footerLayout
			.setVisibility(this.adapter.getCount() > 0 ? View.VISIBLE
					: View.GONE);
			break;

		case R.id.exit_btn :
			// Dialog 26 asks for confirmation, and CollectDeleteListener carries out the delete.
			activity.showDialog(26, DialogTexts.deleteTitle, DialogTexts.deleteMessage, DialogTexts.deleteConfirm,
					new CollectDeleteListener(this, activity, activity));
			break;
		case R.id.play_all_btn:
			// With a device connected, playback starts only after CollectListHandler receives a
			// successful refresh reply. Otherwise the local player takes the list and starts at
			// index 0.
			if (DeviceManager.getInstance().getConnectedDevice() != null) {
				DeviceManager.getInstance()
				.setPlayList(this.tracks);
				this.waitingRefresh = true;
			} else {
				PlayerCtrl.ins().refreshList(this.tracks);
				PlayerCtrl.ins().play(0);
			}
			break;

		default:
			break;
		}
		// Every click redraws the list before the base class handles it.
		this.adapter.notifyDataSetChanged();
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int position, long paramLong) {
		// ListView positions count header rows, e.g. 1 header and position 3 give row 2.
		int realIndex = position - this.listView.getHeaderViewsCount();
		// In edit mode the last row is the placeholder, so clicks on it are ignored.
		if (this.editing && realIndex == this.adapter.getCount() - 1) {
			return;
		}

		Track track = ((TrackItem) this.adapter
				.getAdapterItem(realIndex).data).track;
		// The clicked track is added to the player; the list is redrawn afterwards.
		PlayerCtrl.ins().addTrackToPlay(track);
		this.adapter.notifyDataSetChanged();
	}



}
