/*
 * Receives the reply to the send-code request from RegisterView.bindPhone. When mmm_error is 0, it
 * stores check_code in RegisterView.verifyCode, reading it as an int and turning it into a string.
 * Any other code toasts error_msg, and a transport error toasts the message passed to onError.
 */
package com.belvovia.ui.view;

import com.belvovia.log.Logger;
import com.belvovia.util.ToastUtils;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class FetchCodeCallback implements ResponseListener {

	final RegisterView view;

	FetchCodeCallback(RegisterView view) {
		this.view = view;
	}

	@Override
	public final void onError(int code, String message) {
		ToastUtils.show(message);
	}

	@Override
	public final void onResponse(JSONObject response) {
		int err_code = 0;
		String err_msg = "";
		String code = "";
		Logger.log("--->", "获取验证码--response--mmm_error=" + response.optInt("mmm_error"));
		err_code = response.optInt("mmm_error");
		err_msg = response.optString("error_msg");
		// A missing check_code is stored as "0", because optInt defaults to 0.
		code = String.valueOf(response.optInt("check_code"));
		((Integer) view.mViewParam.data).intValue();
		if (0 == err_code) {// 获得验证码成功
			view.verifyCode = code;
		} else {// 获得验证码失败，提示错误信息
			ToastUtils.show(err_msg);
		}

	}

}
