/*
 * Message handler for RegisterView, through which the callbacks and clicks reach the UI. Message
 * 110 shows a retry tip and empties the code field. Message 111 ends verification and opens
 * UploadView with the phone number and the view's flag. Message 112 clears AppSession on a new
 * thread. Message 113 makes the phone field focusable again, focuses it and shows the soft
 * keyboard.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.belvovia.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtils;
import com.belvovia.util.ToastUtils;
import com.belvovia.util.ViewUtils;

final class RegisterHandler extends Handler {

	final RegisterView view;

	RegisterHandler(RegisterView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 110:// 验证码验证失败
			view.codeInput.requestFocus();
			ViewUtils.showTip("验证失败！请重新输入！", view.codeInput);
			view.codeInput.setText("");
			view.codeInput.setSelection(0);
			break;
		case 111:// 验证码验证成功
			// Success is refused when the mode is not 6 and the phone check did not return 0; e.g.
			// mode 4 with checkResult 100002 only shows the failure toast.
			if (6 != (Integer) view.mViewParam.data
					&& 0 != view.checkResult) {
				ToastUtils.show(view.getContext().getResources()
						.getString(R.string.msg_phone_check_failed));
			} else {
				// msg.obj holds the phone number that VerifyCodeCallback put there.
				String s = (String) msg.obj;
				ToastUtils.show(view.getContext().getResources()
						.getString(R.string.msg_verify_code_success));
				gotoUploadView(s);
				// Marks the code as used, so another submit gets the expired tip until a new code
				// is requested.
				view.codeExpired = true;
			}
			break;
		case 112:// 清理
			// AppSession.clear runs off the handler's thread.
			new Thread(new RegisterPrefsRunnable(this)).start();
			break;
		case 113:// 重新获取输入法
			view.phoneInput.setFocusable(true);
			view.phoneInput.setFocusableInTouchMode(true);
			view.phoneInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) view.phoneInput
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view.phoneInput, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a Bundle with phone and data (the flag), and adds type only when the action is
	 * exactly login_finish_jump_upload_view. It then asks the hosting DMBaseActivity to show
	 * UploadView; if the context is not a DMBaseActivity, the cast throws.
	 */
	private void gotoUploadView(String phone) {
		DMBaseActivity activity = (DMBaseActivity) view.getContext();
		ViewParam p = new ViewParam();
		Bundle b = new Bundle();
		b.putString("phone", phone);
		b.putInt("data", view.flag);
		if (!StringUtils.isEmpty(view.mViewParam.action)
				&& view.mViewParam.action
						.equals("login_finish_jump_upload_view")) {
			b.putString("type", view.mViewParam.action);
			Logger.log("--->", "注册页--type==" + view.mViewParam.action);
		}
		p.data = b;
		Logger.log("aa", "RegisterView----handler---b.toString()==" + b.toString()
				+ "----phone" + view.phoneInput.getText().toString());
		activity.showView(UploadView.class, p);
	}

}
