/*
 * Turns the check-code reply into RegisterHandler messages. mmm_error 0 sends 111 with the phone
 * number in obj, and any other code or a transport error sends 110. The handler does the UI work,
 * so this class changes no view state itself.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.log.Logger;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class VerifyCodeCallback implements ResponseListener {

	final RegisterView view;

	final String phone;

	VerifyCodeCallback(RegisterView view, String phone) {
		this.view = view;
		this.phone = phone;
	}

	@Override
	public final void onError(int code, String message) {
		this.view.handler.sendEmptyMessage(110);
	}

	@Override
	public final void onResponse(JSONObject response) {
		Logger.log("--->", "验证验证码--response--" + response.toString());
		int err_code = response.optInt("mmm_error");
		String err_msg = response.optString("error_msg");
		if (0 == err_code) {// 验证码验证成功
			Message msg = Message.obtain();
			// RegisterHandler.gotoUploadView reads this as the phone number for UploadView.
			msg.obj = phone;
			msg.what = 111;
			this.view.handler.sendMessage(msg);
		} else {
			this.view.handler.sendEmptyMessage(110);
		}

	}
}
