/*
 * Counts up to 30 seconds in one-second ticks while ProblemHandleView's progress popup shows,
 * writing the elapsed seconds into its tip text. When time runs out, it hides the progress and
 * shows a timeout toast.
 */
package com.belvovia.ui.view;

import android.os.CountDownTimer;

import com.belvovia.util.ToastUtils;

// UI超时，显示提示
final class TimeoutTimer extends CountDownTimer {

	private final ProblemHandleView owner;

	TimeoutTimer(ProblemHandleView view) {
		// Runs 30000 ms in total with 1000 ms intervals, matching the "/30s" shown in onTick.
		super(30000, 1000);
		owner = view;
	}

	@Override
	public final void onFinish() {
		owner.hideProgress();
		ToastUtils.show("处理超时");
		owner.elapsedSeconds = 0;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		owner.elapsedSeconds++;
		owner.tipText.setText("处理中，请稍候...(" + owner.elapsedSeconds + "s/30s)");
	}
}
