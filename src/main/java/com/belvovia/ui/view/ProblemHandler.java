/*
 * Applies ProblemHandleView's reset results on its handler's thread. Each case acts only while its
 * side is still pending, so a repeated event for a side that is already closed falls through and
 * does nothing. Message 52 carries a Boolean and goes to handleResetResult. Message 69 carries the
 * BBC result as a String. Message 68 either closes the BBT side or, in the cache-clearing modes,
 * starts a device rebind.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.config.AppContext;
import com.belvovia.config.AppSession;
import com.belvovia.config.DeviceInfo;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtils;
import com.belvovia.util.ToastUtils;

final class ProblemHandler extends Handler {
	
	ProblemHandler(ProblemHandleView view) {
		owner = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 52: {
				if (!owner.bbtFinished) {
					owner.handleResetResult(((Boolean)msg.obj).booleanValue());
					return;
				}
				break;
			}
			case 69: {
				if (!owner.bbcFinished) {
					String bbcIsSucceed = (String)msg.obj;
					owner.bbcFinished = true;
					Logger.info("PushReceiver", "reset getui BBC isSucceed="
								+ bbcIsSucceed);
					// Only the exact string "true" counts as success. Null, empty or any other
					// text fails the whole reset, closing BBT as well so that finishIfDone is
					// never reached.
					if (StringUtils.isEmpty(bbcIsSucceed) || !"true".equals(bbcIsSucceed)) {
						owner.bbtFinished = true;
						ToastUtils.show("操作贝比猫失败");
						owner.hideProgress();
					} else {
						owner.finishIfDone();
					}
					return;
				}
				break;
			}
			case 68: {
				if (!owner.bbtFinished) {
					// Plain modes treat this event as BBT success. Cache-clearing modes need the
					// stored client id, the bound friendly name and a session id to rebind; any
					// empty value fails through handleResetResult(false). After bindDevice the BBT
					// side stays pending until a 52 message arrives or the timer runs out. In the
					// BBC-only modes bbtFinished is already true, so this event is ignored.
					switch (owner.mode) {
						case ProblemHandleView.MODE_BBT:
						case ProblemHandleView.MODE_DOUBLE_RESET: {
							owner.bbtFinished = true;
							owner.finishIfDone();
							break;
						}
						case ProblemHandleView.MODE_BBT_CACHE:
						case ProblemHandleView.MODE_DOUBLE_RESET_ALL: {
							String cid = AppContext.prefs.getString("clientid", "");
							String friendlyName = AppContext.prefs.getString("binded_friendly_name", "");
							if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(friendlyName)
										|| StringUtils.isEmpty(AppSession.getSessionId())) {
								owner.handleResetResult(false);
								return;
							} else {
								AppSession.bindDevice(AppSession.getSessionId(), DeviceInfo.deviceType, cid, friendlyName);
								break;
							}
						}
					}
					break;
				}
			}
		}
	}
	
    final ProblemHandleView owner;
}
