/*
 * Receives the home recommendation response. An error goes to the view's handler as message 1 with
 * the code in arg1. A successful reply is handed to a RecomHomeParseTask, so parsing runs off the
 * main thread.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.log.Logger;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class RecomHomeCallback implements ResponseListener {
	
	final RecommendHomeView view;

	RecomHomeCallback(RecommendHomeView view) {
		this.view = view;
	}

	@Override
	public final void onError(int code, String message) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = code;
		view.handler.sendMessage(msg);
	}

	@Override
	public final void onResponse(JSONObject response) {
		Logger.log("RL", "RecomHomeView:" + response.toString());
		// Passes itself so that the task can reach the view through parent.view.
		new RecomHomeParseTask(this,response).execute();
	}

}
