/*
 * Starts the app. It sets up shared context and downloads, pairs a new remote device, asks the
 * server for a uid when none is stored, loads the server config and opens the home view. Both
 * server calls are asynchronous and answer on the main thread, so the home view shows before
 * either finishes. A four-item options menu opens views through the inherited view stack. Every
 * dialog shown goes into one static list, so the latest one still open can be closed from
 * anywhere.
 */
package com.belvovia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppContext;
import com.belvovia.config.AppSession;
import com.belvovia.config.ClientInfo;
import com.belvovia.config.HttpClient;
import com.belvovia.download.DownloadManager;
import com.belvovia.log.Logger;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.remote.device.RemoteDevice;
import com.belvovia.ui.view.CollectListView;
import com.belvovia.ui.view.ProblemHandleView;
import com.belvovia.ui.view.RecommendHomeView;
import com.belvovia.ui.view.RegisterView;
import com.belvovia.ui.view.SearchView;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtils;
import com.belvovia.volley.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The launcher: sets the app up, pairs with the device, pre-registers when there is no uid, fetches
 * the server's config and shows the home page.
 */
public class MainActivity extends DMBaseActivity {

	/**
	 * Shared by all instances and filled by show(); only dismissDialog takes entries out.
	 */
	private static final List<Dialog> dialogs = new ArrayList<Dialog>();
	boolean anchorMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because AppSession.getSessionId and the prefs write below read
		// AppContext.prefs, which init creates.
		AppContext.init(this);
		ClientInfo.sessionId = AppSession.getSessionId();
		DownloadManager.getInstance().init(this);
		RemoteDevice device = new RemoteDevice();
		DeviceManager.getInstance().connect(device);
		AppContext.prefs.putString("binded_friendly_name", device.friendlyName);
		// getUid gives an empty string when nothing is stored, so a fresh install pre-registers;
		// once save has stored a uid, later starts skip this.
		if (StringUtils.isEmpty(AppSession.getUid())) {
			HttpClient.post(ApiConfig.preRegUrl, null, new ResponseListener() {
				@Override
				public void onResponse(JSONObject response) {
					// optInt falls back to -1, so a missing mmm_error counts as failure and
					// nothing is saved.
					if (response.optInt("mmm_error", -1) == 0) {
						AppSession.save(response.optJSONObject("data"));
					}
				}

				@Override
				public void onError(int code, String message) {
					Logger.error("MainActivity", "pre-registration failed: " + message);
				}
			});
		}
		HttpClient.request(ApiConfig.configUrl, null, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				// As with pre-registration, only a zero mmm_error counts as success.
				if (response.optInt("mmm_error", -1) == 0) {
					ApiConfig.saveConfig(response);
				}
			}

			@Override
			public void onError(int code, String message) {
				Logger.error("MainActivity", "config not loaded: " + message);
			}
		});
		// Runs at once rather than from the callbacks above, so the home view can appear before
		// the config and the uid arrive.
		showView(RecommendHomeView.class, null);
	}

	public void setAnchorMode(boolean anchor) {
		anchorMode = anchor;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "搜索");
		menu.add(0, 2, 0, "手机收藏");
		menu.add(0, 3, 0, "验证手机号");
		menu.add(0, 4, 0, "问题处理");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ViewParam param = new ViewParam();
		// These ids match those given to menu.add in onCreateOptionsMenu; any other id goes to the
		// superclass.
		switch (item.getItemId()) {
		case 1:
			showView(SearchView.class, param);
			return true;
		case 2:
			showView(CollectListView.class, param);
			return true;
		case 3:
			// Only the register view gets data here: the number 4.
			param.data = Integer.valueOf(4);
			showView(RegisterView.class, param);
			return true;
		case 4:
			showView(ProblemHandleView.class, param);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A bar at the bottom with a done button that leaves the list under it usable.
	 */
	public void showDialog(int id, String title, String message, DialogInterface.OnClickListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("完成", listener).setOnDismissListener(dismissListener).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// FLAG_NOT_TOUCH_MODAL passes touches outside the dialog's area to the window behind, and
		// clearing FLAG_DIM_BEHIND stops that window being darkened.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		show(dialog);
	}

	/**
	 * Asks before an action: confirm runs the listener, 取消 closes.
	 */
	public void showDialog(int id, String title, String message, String confirm,
			DialogInterface.OnClickListener listener) {
		// A dialog closed by its own buttons stays in the list, and dismissDialog skips it later.
		show(new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(confirm, listener).setNegativeButton("取消", null).create());
	}

	private static void show(Dialog dialog) {
		dialogs.add(dialog);
		dialog.show();
	}

	/**
	 * Closes the last dialog still showing, if any.
	 */
	public static void dismissDialog() {
		// Pops from the end, dropping dialogs already closed, and stops after dismissing one.
		// Example: the list [A open, B closed] drops B, dismisses A and ends empty. An empty list
		// does nothing.
		while (!dialogs.isEmpty()) {
			Dialog dialog = dialogs.remove(dialogs.size() - 1);
			if (dialog.isShowing()) {
				dialog.dismiss();
				return;
			}
		}
	}
}
