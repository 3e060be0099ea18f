/*
 * Initializes the push SDK again with the application context. ProblemHandleView posts it 500 ms
 * after stopping the service.
 */
package com.belvovia.ui.view;

import com.igexin.sdk.PushManager;

// 重新初始化个推服务
final class PushRestartTask implements Runnable {
	
	PushRestartTask(ProblemHandleView view) {
		owner = view;
	}

	@Override
	public final void run() {
		PushManager.getInstance().initialize(
				owner.activity.getApplicationContext());
	}
	
	final ProblemHandleView owner;
}
