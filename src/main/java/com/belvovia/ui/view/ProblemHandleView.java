/*
 * Troubleshooting screen that resets the local push SDK service (the BBT side, resetPushService),
 * sends a reset command to the current device (the BBC side, resetBbcService), or both. Five
 * option rows pick a mode. Confirm runs the matching resets and, only if they start, marks each
 * started side pending in bbtFinished/bbcFinished and shows a progress popup counted down by
 * TimeoutTimer. EventBus events 52, 68 and 69 go through ProblemEventListener to ProblemHandler,
 * which closes sides and calls handleResetResult, finishIfDone or hideProgress. The view dismisses
 * itself once both sides are closed after a success; a failure or timeout only hides the progress.
 */
package com.belvovia.ui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.BusyState;
import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppContext;
import com.belvovia.remote.device.DeviceManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventSubscriber;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtils;
import com.belvovia.util.ToastUtils;
import com.igexin.sdk.PushManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemHandleView extends BaseView {

	/**
	 * The default is MODE_DOUBLE_RESET, which no option row selects. Pressing confirm before
	 * picking a row therefore resets both sides without clearing caches.
	 */
	int mode = MODE_DOUBLE_RESET;
	final static int MODE_BBT = 1;
	final static int MODE_BBT_CACHE = 2;
	final static int MODE_BBC = 3;
	final static int MODE_BBC_CACHE = 4;
	final static int MODE_DOUBLE_RESET = 5;// 双重复位
	final static int MODE_DOUBLE_RESET_ALL = 6;// 双重复位

	/**
	 * When both flags are true, nothing is pending. onClick sets the sides it started to false,
	 * and ProblemHandler or handleResetResult sets them back.
	 */
	boolean bbtFinished = true, bbcFinished = true;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view, so all
	 * reset results are handled there.
	 */
	Handler handler = new ProblemHandler(this);

	// UI 区
	private LinearLayout optionLayout1, optionLayout2, optionLayout3,
			optionLayout4, optionLayout5;
	private RadioButton optionRadio1, optionRadio2, optionRadio3, optionRadio4,
			optionRadio5;

	private Button confirmButton;

	TextView tipText;
	private PopupWindow popupWindow;

	MainActivity activity;
	private CountDownTimer progressTimer;

	public ProblemHandleView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		setContentView(R.layout.problem_view);
		setTitle("问题处理");
		super.init();

		// 控件
		optionLayout1 = (LinearLayout) findViewById(R.id.problem_row1);
		optionLayout2 = (LinearLayout) findViewById(R.id.problem_row2);
		optionLayout3 = (LinearLayout) findViewById(R.id.problem_row3);
		optionLayout4 = (LinearLayout) findViewById(R.id.problem_row4);
		optionLayout5 = (LinearLayout) findViewById(R.id.problem_row5);

		optionRadio1 = (RadioButton) findViewById(R.id.problem_radio1);
		optionRadio2 = (RadioButton) findViewById(R.id.problem_radio2);
		optionRadio3 = (RadioButton) findViewById(R.id.problem_radio3);
		optionRadio4 = (RadioButton) findViewById(R.id.problem_radio4);
		optionRadio5 = (RadioButton) findViewById(R.id.problem_radio5);

		confirmButton = (Button) findViewById(R.id.problem_confirm);

		super.setViewOnClickListener(confirmButton, optionLayout1,
				optionLayout2, optionLayout3, optionLayout4, optionLayout5);

		// The context must be a MainActivity or this cast throws. resetPushService and
		// PushRestartTask use this field.
		activity = (MainActivity) getContext();

		// These three codes are the ones ProblemEventListener forwards. onDismiss unregisters the
		// subscriber.
		EventBus.getInstance().register(68, eventListener);
		EventBus.getInstance().register(52, eventListener);
		EventBus.getInstance().register(69, eventListener);

	}

	/**
	 * Called each time one side reports success. For example, in a double reset the first success
	 * still finds the other flag false, so nothing happens until the second one.
	 */
	void finishIfDone() {
		Logger.info("PushReceiver", "checkResetFinish() bbcIsFinish=" + bbcFinished
				+ ", bbtIsFinish=" + bbtFinished);
		if (bbcFinished && bbtFinished) {
			dismissCurrentView();
			ToastUtils.show("处理完成");
			Logger.info("PushReceiver", "checkResetFinish() finish!!!");
		}
	}

	private RadioButton checkedRadio = null;

	/**
	 * Keeps at most one option checked by unchecking the previously checked radio before checking
	 * the new one.
	 */
	private void selectRadio(RadioButton radioButton) {
		if (checkedRadio != null) {
			checkedRadio.setChecked(false);
		}
		checkedRadio = radioButton;
		checkedRadio.setChecked(true);
	}

	/**
	 * Deletes depth first, because File.delete does not remove a directory that still has entries.
	 * A null or missing path returns at once.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory == null || !fileOrDirectory.exists()) {
			return;
		}
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] childs = fileOrDirectory.listFiles();
			if (childs == null || childs.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (File child : childs) {
				deleteRecursive(child);
			}
			fileOrDirectory.delete();
		}
	}

	/**
	 * Returns true once the stop, the process kill and the delayed restart are done or scheduled,
	 * not when the service is back; events report completion later. With clearCache it first
	 * requires a stored bound friendly name, then deletes the libs directory under appDir and the
	 * push SDK database. Any exception shows a toast and returns false.
	 */
	private boolean resetPushService(boolean clearCache) {
		boolean success = false;
		try {
			if (clearCache) {
				String friendlyName = AppContext.prefs.getString(
						"binded_friendly_name", "");
				if (StringUtils.isEmpty(friendlyName)) {
					ToastUtils.show("操作失败,未绑定过设备");
					return false;
				}
				deleteRecursive(new File(AppContext.appDir.concat("/libs")));
				activity.deleteDatabase("pushsdk.db");
				Logger.info("PushReceiver", "reset getui BBT clear cache.");
			}
			PushManager.getInstance().stopService(
					activity.getApplicationContext());

			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses("com.belvovia.ergedaquan");
			// The 500 ms delay lets the stop and kill happen before PushRestartTask initializes
			// the SDK again.
			handler.postDelayed(new PushRestartTask(this), 500);
			Logger.info("PushReceiver", "reset getui BBT restart service.");
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show("操作失败");
		}
		return success;
	}

	int elapsedSeconds = 0;

	/**
	 * Enters BusyState on every call, which pairs with the leave in hideProgress. The popup and
	 * the timer are built on first use and reused. elapsedSeconds returns to 0 before the timer
	 * starts, so each run counts up from zero.
	 */
	private void showProgress() {
		BusyState.getInstance().enter();
		if (popupWindow == null) {
			DMBaseActivity activity = (DMBaseActivity) getContext();
			LinearLayout container = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.problem_progress, null);
			tipText = (TextView) container
					.findViewById(R.id.title_text);
			// A full-screen popup that is neither focusable nor dismissed by outside touches, so
			// it stays up until hideProgress dismisses it.
			popupWindow = new PopupWindow(container,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
		}
		if (progressTimer == null) {
			progressTimer = new TimeoutTimer(this);
		}
		if (!popupWindow.isShowing()) {
			popupWindow
					.showAtLocation(((DMBaseActivity) getContext())
							.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		elapsedSeconds = 0;
		progressTimer.start();
	}

	/**
	 * Static and uses only the device manager. With no current device it shows a toast and returns
	 * false. Otherwise it passes a JSON object whose type is clear_cache or restart_service to the
	 * device's commonInterface. It returns true once that call returns; ProblemHandler's 69 case
	 * closes the BBC side.
	 */
	private static boolean resetBbcService(boolean clearCache) {
		boolean success = false;
		JSONObject object;
		if (DeviceManager.getInstance().getCurrentDevice() == null) {
			ToastUtils.show("操作失败,未连接设备");
		} else {
			try {
				object = new JSONObject();
				String type;
				if (clearCache) {
					type = "clear_cache";
				} else {
					type = "restart_service";
				}
				object.put("type", type);
				DeviceManager.getInstance().getCurrentDevice()
						.commonInterface("resetGetui",
								object.toString());
				Logger.info("PushReceiver", "reset getui BBC " + type);
				success = true;
			} catch (JSONException e) {
				ToastUtils.show("操作失败");
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Hides only the popup, not the view. It leaves BusyState once per call, matching the single
	 * enter in each showProgress.
	 */
	final void hideProgress() {
		BusyState.getInstance().leave();
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 处理复位的结果
	 * @param success 是否成功
	 */
	final void handleResetResult(boolean success) {
		// The BBT side always closes here. On failure the BBC side also closes, so a later 69
		// event is ignored, and the view stays open with the progress hidden.
		bbtFinished = true;
		if (!success) {// 失败了直接取消
			bbcFinished = true;
			ToastUtils.show("重新绑定失败");
			hideProgress();
		} else {
			finishIfDone();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (confirmButton == v) {
			// Each case marks as pending only the sides it started. In the double modes the device
			// command runs first, and && skips the local reset if it fails. If the device command
			// succeeds but the local reset fails, no flag changes and no progress shows.
			switch (mode) {
			case MODE_BBT:
				if (resetPushService(false)) {
					bbtFinished = false;
					bbcFinished = true;
					showProgress();
				}
				break;
			case MODE_BBT_CACHE:
				if (resetPushService(true)) {
					bbtFinished = false;
					bbcFinished = true;
					showProgress();
				}
				break;
			case MODE_BBC:
				if (resetBbcService(false)) {
					bbtFinished = true;
					bbcFinished = false;
					showProgress();
				}
				break;
			case MODE_BBC_CACHE:
				if (resetBbcService(true)) {
					bbtFinished = true;
					bbcFinished = false;
					showProgress();
				}
				break;
			case MODE_DOUBLE_RESET:
				if (resetBbcService(false) && resetPushService(false)) {
					bbtFinished = false;
					bbcFinished = false;
					showProgress();
				}
				break;
			case MODE_DOUBLE_RESET_ALL:
				if (resetBbcService(true) && resetPushService(true)) {
					bbtFinished = false;
					bbcFinished = false;
					showProgress();
				}
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.problem_row1:
				selectRadio(optionRadio1);
				mode = MODE_BBT_CACHE;
				break;
			case R.id.problem_row2:
				selectRadio(optionRadio2);
				mode = MODE_DOUBLE_RESET_ALL;
				break;
			case R.id.problem_row3:
				selectRadio(optionRadio3);
				mode = MODE_BBT;
				break;
			case R.id.problem_row4:
				selectRadio(optionRadio4);
				mode = MODE_BBC_CACHE;
				break;
			case R.id.problem_row5:
				selectRadio(optionRadio5);
				mode = MODE_BBC;
				break;
			}
		}
	}

	/**
	 * Wraps ProblemEventListener in the subscriber object that init registers and onDismiss
	 * unregisters.
	 */
	private EventSubscriber eventListener = new EventSubscriber(
			new ProblemEventListener(this));

	/**
	 * Unregistering, and hiding progress while it shows, keeps events and the timer from acting on
	 * the dismissed view; a progress already hidden has left BusyState.
	 */
	@Override
	public void onDismiss() {
		super.onDismiss();
		EventBus.getInstance().unregister(eventListener);
		if (popupWindow != null && popupWindow.isShowing()) {
			hideProgress();
		}
	}
}
