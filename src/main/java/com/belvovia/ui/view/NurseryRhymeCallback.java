/*
 * Feeds a content response into RecommendHomeView. On success it builds a NurseryRhymeData from
 * the whole JSON and calls onContentLoaded. On error it posts message 1 to the view's handler,
 * with the error code in arg1.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.log.Logger;
import com.belvovia.model.NurseryRhymeData;
import com.belvovia.volley.request.ResponseListener;

import org.json.JSONObject;

final class NurseryRhymeCallback implements ResponseListener {

	final RecommendHomeView view;

	NurseryRhymeCallback(RecommendHomeView view) {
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
		Logger.log("RL", "儿歌大全:" + response.toString());
		view.content = new NurseryRhymeData(response);
		view.onContentLoaded();
	}

}
