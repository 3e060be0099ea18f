/*
 * Countdown on the send-code button. For 50 seconds it ticks once a second, keeping the button
 * disabled and showing the seconds left. When it finishes it re-enables the button and restores
 * its label. CheckPhoneCallback starts a new one each time a code is requested.
 */
package com.belvovia.ui.view;

import android.os.CountDownTimer;

/**
 * 验证码发送剩余时间
 */
final class SendCodeTimer extends CountDownTimer {
	
	final RegisterView view;
	

	SendCodeTimer(RegisterView view) {
		super(50000, 1000);
		this.view = view;
	}

	@Override
	public final void onFinish() {
		view.sendCodeButton.setEnabled(true);
		view.sendCodeButton.setText("获取验证码");
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		view.sendCodeButton.setEnabled(false);
		// Integer division drops the fraction, e.g. 49500 ms left shows 49.
		view.sendCodeButton.setText(millisUntilFinished / 1000 + "秒后再次获取");
	}

}
