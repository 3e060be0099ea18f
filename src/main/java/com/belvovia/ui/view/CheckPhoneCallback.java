/*
 * Handles the server's answer to the phone check that RegisterView.sendCode posts. onResponse
 * reads mmm_error and shows a tip or a toast. What it shows depends on that code and on the screen
 * mode, which is the Integer in mViewParam.data. It then stores the code in
 * RegisterView.checkResult and either starts the code-request step or stops. The mode reverses the
 * rule: for mode 6 the code request goes ahead only when the code is nonzero, and for every other
 * mode only when it is 0.
 */
package com.belvovia.ui.view;

import com.belvovia.R;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastUtils;
import com.belvovia.util.ViewUtils;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class CheckPhoneCallback implements ResponseListener {
	/**
	 * RegisterView whose package-private fields this callback reads and writes.
	 */
	final RegisterView view;

	/**
	 * Number that was checked; it is passed on to bindPhone.
	 */
	final String phone;

	CheckPhoneCallback(RegisterView view, String phone) {
		this.view = view;
		this.phone = phone;
	}

	@Override
	public final void onError(int code, String message) {
		// Errors are only logged and checkResult keeps its value, so with -1 the next submit runs
		// the phone check again.
		Logger.log("aa", "ImproveInfoView---getRegisterData--onError=="
				+ message.toString());

	}

	@Override
	public final void onResponse(JSONObject response) {
		Logger.log("aa", "CheckPhone--==" + response);
		int err_code = response.optInt("mmm_error");
		String err_msg = response.optString("error_msg");
		// The unboxing cast throws if mViewParam.data is not an Integer.
		int data = (Integer) view.mViewParam.data;
		switch (err_code) {
		case 0:// 手机未注册
			if (data == 6) {
				view.phoneInput.requestFocus();
				view.phoneInput.setError("用户不存在!");
			}
			break;
		case 100001:
			ToastUtils.show(view.getContext().getResources()
					.getString(R.string.msg_no_exist_phone));
			break;
		case 100002:// 已经注册过了
			if (data != 6) {
				if (data == 4) {
					err_msg = "该帐号已注册！";
				} else if (data == 8) {
					err_msg = "该帐号已绑定！";
				} else {
					Logger.log("checkphone", "data = " + data + "error_msg="
							+ err_msg);
				}
				view.phoneInput.requestFocus();
				ViewUtils.showTip(err_msg, view.phoneInput);
			}
			break;

		default:
			break;
		}
		// Stored before the branch below so that RegisterView.onClick and RegisterHandler case 111
		// see this answer; e.g. 100002 under mode 4 leaves checkResult nonzero, which skips the
		// code step here and later makes case 111 show the failure toast.
		view.checkResult = err_code;
	
		if (data != 6) {
			// With checkResult 0 under any mode but 6, this starts the 50-second button countdown,
			// requests a code through bindPhone, focuses the code field and clears codeExpired so
			// the next submit is accepted.
			if (view.checkResult == 0) {
				// 验证成功后获取验证码
				new SendCodeTimer(view).start();
				view.bindPhone(phone);
				view.codeInput.requestFocus();
				view.codeInput.setCursorVisible(true);
				view.codeExpired = false;// 验证码失效信息归false
			}
		} else {// 绑定逻辑，查询用户是否存在
			// Mode 6 runs the same steps, but only when the check returned a nonzero code.
			if (view.checkResult != 0) {
				new SendCodeTimer(view).start();
				view.bindPhone(phone);
				view.codeInput.requestFocus();
				view.codeInput.setCursorVisible(true);
				view.codeExpired = false;// 验证码失效信息归false
			}
		}

	}

}
