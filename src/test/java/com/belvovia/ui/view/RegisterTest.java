package com.belvovia.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.belvovia.MainActivity;
import com.belvovia.R;
import com.belvovia.TestApp;
import com.belvovia.config.AppContext;
import com.belvovia.config.AppSession;
import com.belvovia.ui.view.manager.ViewParam;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static RegisterView open(MainActivity a, int flag) {
		ViewParam p = new ViewParam();
		p.data = flag;
		a.showView(RegisterView.class, p);
		return (RegisterView) a.getViewManager().getCurrentView();
	}

	private static void sendCode(RegisterView v, String phone, boolean sent) {
		v.phoneInput.setText(phone);
		v.checkResult = -1;
		v.sendCodeButton.performClick();
		TestApp.waitFor(() -> v.checkResult != -1 && (!sent || v.verifyCode != null));
	}

	private static String submit(RegisterView v, String code) {
		v.codeInput.setText(code);
		v.findViewById(R.id.regisetr_button).performClick();
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || v.codeInput.getError() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static int uploaded(MainActivity a, String phone) {
		UploadView up = (UploadView) a.getViewManager().getCurrentView();
		assertTrue(TestApp.texts(up).contains(phone));
		return ((Bundle) up.getViewParam().data).getInt("data");
	}

	@Test
	public void newPhoneVerifiedReachesUploadView() throws Exception {
		MainActivity a = TestApp.start();
		shadowOf(a).clickMenuItem(3);
		RegisterView v = (RegisterView) a.getViewManager().getCurrentView();
		sendCode(v, "13912345678", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(v.sendCodeButton.isEnabled());
		assertTrue(v.sendCodeButton.getText().toString().endsWith("秒后再次获取"));
		assertEquals(a.getString(R.string.msg_verify_code_success), submit(v, v.verifyCode));
		assertEquals(4, uploaded(a, "13912345678"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertTrue(v.sendCodeButton.isEnabled());
		assertEquals("获取验证码", v.sendCodeButton.getText().toString());
	}

	@Test
	public void wrongCodeIsClearedAndNoUidIsToasted() throws Exception {
		MainActivity a = TestApp.start();
		RegisterView v = open(a, 8);
		sendCode(v, "13712345678", true);
		assertNull(submit(v, "1"));
		assertEquals("验证失败！请重新输入！", v.codeInput.getError().toString());
		assertEquals("", v.codeInput.getText().toString());
		AppContext.prefs.putString("uid", "");
		assertEquals(a.getString(R.string.msg_no_uid), submit(v, v.verifyCode));
		TestApp.waitFor(() -> AppSession.getSessionId().isEmpty());
		assertSame(v, a.getViewManager().getCurrentView());
	}

	@Test
	public void badPhoneNumberIsNotSent() throws Exception {
		RegisterView v = open(TestApp.start(), 4);
		String[] cases = { "", "请输入手机号！", "1381234567", "请输入正确的手机号！", "12812345678", "请输入正确的手机号！" };
		for (int i = 0; i < cases.length; i += 2) {
			v.phoneInput.setText(cases[i]);
			v.sendCodeButton.performClick();
			assertEquals(cases[i + 1], v.phoneInput.getError().toString());
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, v.checkResult);
	}

	@Test
	public void registeredPhoneByFlag() throws Exception {
		MainActivity a = TestApp.start();
		RegisterView v = open(a, 4);
		sendCode(v, "13800138000", false);
		assertEquals("该帐号已注册！", v.phoneInput.getError().toString());
		RegisterView bind = open(a, 8);
		sendCode(bind, "13800138000", false);
		assertEquals("该帐号已绑定！", bind.phoneInput.getError().toString());
		RegisterView login = open(a, 6);
		sendCode(login, "13600000000", false);
		assertEquals("用户不存在!", login.phoneInput.getError().toString());
		sendCode(login, "13800138000", true);
		submit(login, login.verifyCode);
		assertEquals(6, uploaded(a, "13800138000"));
		assertNull(v.verifyCode);
		assertNull(bind.verifyCode);
		assertTrue(v.sendCodeButton.isEnabled());
	}
}
