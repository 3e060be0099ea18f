/*
 * Phone-verification screen whose mode is the Integer in mViewParam.data. Sending a code first
 * posts a phone check handled by CheckPhoneCallback. That callback sets checkResult and, when the
 * mode's rule allows, calls bindPhone to request a code (answered in FetchCodeCallback) and starts
 * SendCodeTimer. Submitting posts phone, code, uid and crypt to the check-code URL.
 * VerifyCodeCallback answers with message 110 or 111, and RegisterHandler moves on to UploadView
 * on success. Callbacks change the screen through its package-private fields and through handler
 * messages.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppContext;
import com.belvovia.config.AppSession;
import com.belvovia.config.HttpClient;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.util.CryptoUtils;
import com.belvovia.util.StringUtils;
import com.belvovia.util.ToastUtils;
import com.belvovia.util.ViewUtils;
import com.belvovia.volley.request.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterView extends BaseView implements View.OnClickListener {

	private Button submitButton;// 提交验证手机号
	EditText phoneInput;
	private TextView tipText;// 提示文字
	EditText codeInput;

	Button sendCodeButton;// 发送验证码

	/**
	 * Mode copied from mViewParam.data in init: 4 shows the tip text with a fixed string inserted,
	 * 6, 8, 9 and 10 hide it, and the value is passed to UploadView as data.
	 */
	int flag;

	/**
	 * -1 means no check answer yet; in that state submit sends the phone check instead of
	 * verifying.
	 */
	int checkResult = -1; // 输入的手机号验证结果，0为未注册，100002为已注册错误码

	/**
	 * Set true after a successful verify and reset to false when a new code is requested.
	 */
	boolean codeExpired = false;// 验证码是否失效

	/**
	 * Written by FetchCodeCallback when a code is returned.
	 */
	String verifyCode = null; // 验证码

	public RegisterView(Context context) {
		super(context);

	}

	@Override
	public void init() {
		setContentView(R.layout.register_view);

		setTitle("验证手机号（1/2）");

		// mViewParam.data must be an Integer, or this unboxing cast throws.
		flag = (Integer) mViewParam.data;
		Logger.log("aa", "RegisterView----flag==" + flag);

		phoneInput = (EditText) findViewById(R.id.regisetr_edit_phone);

		codeInput = (EditText) findViewById(R.id.regisetr_edit_code);

		sendCodeButton = (Button) findViewById(R.id.regisetr_send_code_button);

		submitButton = (Button) findViewById(R.id.regisetr_button);

		setViewOnClickListener(sendCodeButton, submitButton);
		tipText = (TextView) findViewById(R.id.regisetr_textview);

		// When StringUtils.isEmpty reports the pre_reg preference as empty, message 112 is sent to
		// clear AppSession.
		if (StringUtils.isEmpty(AppContext.prefs.getBoolean(
				"pre_reg", false))) {
			handler.sendEmptyMessage(112);
		}

		if (flag == 4) {// 注册时
			String msg = tipText.getText().toString();
			// Inserts a fixed string after the first full-width comma, e.g. "A，B" becomes "A，" +
			// inserted + "B"; without that comma the text is shown unchanged.
			int dotIndex = msg.indexOf("，");
			if (dotIndex != -1) {
				String start = msg.substring(0, dotIndex + 1);
				String end = msg.substring(dotIndex + 1, msg.length());
				msg = start + "贝比听" + end;
			}
			tipText.setText(msg);
			tipText.setVisibility(View.VISIBLE);
		} else if (flag == 8 || flag == 6 || flag == 9 || flag == 10) {
			tipText.setVisibility(View.GONE);
		}
		phoneInput.setOnClickListener(this);

		handler.postDelayed(new RegisterFocusRunnable(this), 500);
		
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		
		// The base init runs last, after the layout, listeners and focus runnable are set up.
		super.init();
	}

	@Override
	public void onClick(View view) {
		// Both fields are read and trimmed up front, so spaces around the number or code are
		// ignored.
		String phone_number = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		switch (view.getId()) {
		case R.id.regisetr_edit_phone:
			// Tapping the phone field sends 113 after one second, which refocuses the field and
			// shows the keyboard.
			handler.sendEmptyMessageDelayed(113, 1000);
			break;
		case R.id.regisetr_send_code_button:
			if (TextUtils.isEmpty(phone_number)) {
				phoneInput.requestFocus();
				ViewUtils.showTip("请输入手机号！", phoneInput);
			} else if (!isValidPhone(phone_number)) {
				phoneInput.requestFocus();
				ViewUtils.showTip("请输入正确的手机号！", phoneInput);
				// Puts the cursor at the end of the rejected number.
				phoneInput.setSelection(phone_number.length());
			} else {
				if (StringUtils.isEmpty(AppContext.prefs.getBoolean(
						"pre_reg", false))) {
					handler.sendEmptyMessage(112);
				}
				sendCode(phone_number);
			}
			break;
		case R.id.regisetr_button:
			hideKeyboard();
			if (TextUtils.isEmpty(phone_number)) {
				phoneInput.requestFocus();
				ViewUtils.showTip("请输入手机号！", phoneInput);
			} else if (!isValidPhone(phone_number)) {
				phoneInput.requestFocus();
				ViewUtils.showTip("请输入正确的手机号！", phoneInput);
			} else if (checkResult == -1) {
				sendCode(phone_number);
			} else if (TextUtils.isEmpty(code)) {
				codeInput.requestFocus();
				ViewUtils.showTip("请输入验证码！", codeInput);
			} else if (codeExpired) {// 验证码已失效，
				ViewUtils.showTip("该验证码已失效！", codeInput);
				codeInput.setSelection(codeInput.getText().toString().length());
			} else {
				// 验证验证码
				String uid = AppSession.getUid();
				// Without a uid the session is cleared via 112 and a toast is shown, and no
				// request is sent.
				if (StringUtils.isEmpty(uid)) {
					handler.sendEmptyMessage(112);
					ToastUtils.show(getContext().getResources().getString(
							R.string.msg_no_uid));
					return;
				}
				RequestParams params = new RequestParams();
				params.put("phone", phone_number);
				params.put("code", code);
				// crypt is the uid passed through CryptoUtils.encrypt twice.
				params.put("crypt",
						CryptoUtils.encrypt(CryptoUtils.encrypt(uid)));

				JSONObject json = params.toJson();
				try {
					// uid is added as a number; a non-numeric uid is only logged, and the request
					// goes out without it.
					json.put("uid", Integer.parseInt(uid));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UrlHelper.getInstance().getDataHelper();
				HttpClient.post(ApiConfig.checkCodeUrl, new VerifyCodeCallback(this, phone_number),
						json);

			}
			break;
		}
	}

	// 验证手机号码
	private static boolean isValidPhone(String number) {
		// Accepts exactly 11 digits, starting with 1 and then 3 to 8; e.g. 13812345678 passes,
		// while 12812345678 and 1381234567 fail.
		Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
		Matcher m = p.matcher(number);
		return m.matches();
	}

	// 获取验证码
	private void sendCode(final String number) {
		// Only the phone number is sent; CheckPhoneCallback receives the same number to continue
		// with.
		JSONObject json = new JSONObject();
		try {
			json.put("phone", number); // 指定手机号码
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UrlHelper.getInstance().getDataHelper();
		HttpClient.post(ApiConfig.checkPhoneUrl, new CheckPhoneCallback(this, number), json);

	}

	// 请求发送验证码
	public final void bindPhone(String phone) {

		// Called by CheckPhoneCallback after a check. It needs a uid in AppSession; otherwise it
		// clears the session via 112 and shows a toast. The request carries phone, crypt and uid
		// like the verify request, and FetchCodeCallback handles the reply.
		String uid = AppSession.getUid();
		if (StringUtils.isEmpty(uid)) {
			handler.sendEmptyMessage(112);
			ToastUtils.show(getContext().getResources().getString(
					R.string.msg_no_uid));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("crypt", CryptoUtils.encrypt(CryptoUtils.encrypt(uid)));

		JSONObject json = params.toJson();
		try {
			json.put("uid", Integer.parseInt(uid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UrlHelper.getInstance().getDataHelper();
		HttpClient.post(ApiConfig.sendCodeUrl, new FetchCodeCallback(this), json);
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Casts the context to Activity; with no focused view the keyboard is left alone.
		View view = ((Activity) getContext()).getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the view's own area clears focus on ACTION_DOWN, then default handling
		// continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clearFocus();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean interceptBackPressed() {
		// Closes the keyboard before the base class handles back.
		hideKeyboard();
		return super.interceptBackPressed();
	}

	/**
	 * Created with the instance; init, the click handler and every callback post to this
	 * RegisterHandler.
	 */
	Handler handler = new RegisterHandler(this);
}
