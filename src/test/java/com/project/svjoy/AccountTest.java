/*
 * Drives RegeisterActivity the way a user would. A click opens the register or login dialog, type
 * fills its fields, and a button click submits. The result is read from the latest toast, from
 * which panel is visible, and from the name stored in the user_file preferences. Attempts that
 * reach the server wait with waitForToast; local validation failures are checked at once. The
 * third-party test feeds responses to the listeners recorded in the SDK classes' last fields.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.JsonService.GetJson;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering, logging in and out, and the QQ, Weibo and WeChat logins. */
public class AccountTest extends AppTestBase {
	/**
	 * For a dialog, root is its window's decor view.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Each call opens a new dialog from the screen's register button and fills all four fields
	 * before submitting, so attempts can be chained; the dialog is returned so a test can check
	 * whether it closed.
	 */
	private static Dialog register(RegeisterActivity screen, String name, String email, String password, String confirm) {
		screen.findViewById(R.id.login_regbtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog.getWindow().getDecorView(), R.id.reg_username, name);
		type(dialog.getWindow().getDecorView(), R.id.reg_email, email);
		type(dialog.getWindow().getDecorView(), R.id.reg_password, password);
		type(dialog.getWindow().getDecorView(), R.id.reg_confirmpassword, confirm);
		dialog.findViewById(R.id.reg_regbutton).performClick();
		return dialog;
	}

	private static void logIn(RegeisterActivity screen, String name, String password) {
		// Same pattern as register, for the two-field login dialog; the tests judge the outcome by
		// toasts.
		screen.findViewById(R.id.login_svjoydl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog.getWindow().getDecorView(), R.id.logindlg_username, name);
		type(dialog.getWindow().getDecorView(), R.id.logindlg_password, password);
		dialog.findViewById(R.id.logindlg_dlbutton).performClick();
	}

	private String storedName() {
		// Mode 0 is private mode; the logout test expects an empty string here once no one is
		// logged in.
		return app.getSharedPreferences("user_file", 0).getString("name", "");
	}

	private static void assertLoggedIn(RegeisterActivity screen, String name) {
		// From these assertions, login_lint is the logged-in panel and login_linf the login form,
		// and only one of them shows at a time.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.login_lint).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.login_linf).getVisibility());
		assertEquals(name, ((TextView) screen.findViewById(R.id.login_inusername)).getText().toString());
	}

	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		RegeisterActivity screen = launch(RegeisterActivity.class);
		screen.findViewById(R.id.login_regbtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The agreement view replaces the form inside the same dialog, and xieyi_return swaps the
		// form back.
		dialog.findViewById(R.id.reg_xieyi).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.reg_xieyirel).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.reg_mainrel).getVisibility());
		dialog.findViewById(R.id.xieyi_return).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.reg_mainrel).getVisibility());

		// The expected toast shows the name svjoy already exists on the server, so that attempt
		// fails before the new name succeeds.
		register(screen, "svjoy", "a@example.com", "abcdef", "abcdef");
		waitForToast("用户已存在");
		Dialog done = register(screen, "新读者", "new.reader@example.com", "abcdef", "abcdef");
		waitForToast("注册成功");
		// A successful registration closes its dialog and logs the user in with no separate login.
		assertFalse(done.isShowing());
		assertLoggedIn(screen, "新读者");
		assertEquals("新读者", storedName());
	}

	@Test
	public void registerChecksPasswordConfirmationAndEmail() {
		RegeisterActivity screen = launch(RegeisterActivity.class);
		// These fail on the client, so each toast is read at once with no wait; passwords of 5 and
		// 15 characters are rejected, while 6 and 14 pass the length check.
		register(screen, "", "a@example.com", "abcdef", "abcdef");
		assertEquals("注册信息不能为空", ShadowToast.getTextOfLatestToast());
		register(screen, "a", "a@example.com", "abcde", "abcde");
		assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
		register(screen, "a", "a@example.com", "abcdefghijklmno", "abcdefghijklmno");
		assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
		register(screen, "a", "a@example.com", "abcdef", "abcdeg");
		assertEquals("两次密码输入不相同", ShadowToast.getTextOfLatestToast());
		// The 14-character password is accepted here, so a@example is what fails.
		register(screen, "a", "a@example", "abcdefghijklmn", "abcdefghijklmn");
		assertEquals("邮箱地址错误", ShadowToast.getTextOfLatestToast());
		// None of the invalid attempts logged anyone in.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.login_linf).getVisibility());
		// Asks the server directly for a blank-named user, to show none of these attempts created
		// one.
		assertEquals("no blank account on the server", 3, new GetJson().getUser(app, "", "abcdef"));
	}

	@Test
	public void logInSurvivesReopeningAndLogOutShowsTheLoginPanel() throws Exception {
		RegeisterActivity screen = launch(RegeisterActivity.class);
		// The first two attempts fail locally; only the 654321 and 123456 tries reach the server,
		// which makes four toasts in all.
		logIn(screen, "", "123456");
		assertEquals("登录信息不能为空", ShadowToast.getTextOfLatestToast());
		logIn(screen, "svjoy", "12345");
		assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
		logIn(screen, "svjoy", "654321");
		waitForToast("登录失败");
		logIn(screen, "svjoy", "123456");
		waitForToast("登录成功");
		assertEquals("only the two valid tries were sent", 4, ShadowToast.shownToastCount());
		assertLoggedIn(screen, "svjoy");

		// A newly launched instance still shows the user, so the login outlives the activity.
		RegeisterActivity reopened = launch(RegeisterActivity.class);
		assertLoggedIn(reopened, "svjoy");
		// Logging out clears the stored name to an empty string.
		reopened.findViewById(R.id.login_zhuxiao).performClick();
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.login_linf).getVisibility());
		assertEquals(View.GONE, reopened.findViewById(R.id.login_lint).getVisibility());
		assertEquals("", storedName());
	}

	@Test
	public void chineseUserNameAndPasswordWithAmpersandLogIn() throws Exception {
		RegeisterActivity screen = launch(RegeisterActivity.class);
		// A Chinese name and a password containing & test form encoding; an unencoded & would
		// split the password into two parameters.
		register(screen, "小明同学", "xm@example.com", "abc&def", "abc&def");
		waitForToast("注册成功");
		screen.findViewById(R.id.login_zhuxiao).performClick();
		// Clears the toasts so far, so the wait below sees only toasts from this login.
		ShadowToast.reset();
		logIn(screen, "小明同学", "abc&def");
		waitForToast("登录成功");
		assertLoggedIn(screen, "小明同学");
	}

	@Test
	public void qqWeiboAndWeChatLoginsGoThroughTheirSdks() throws Exception {
		RegeisterActivity screen = launch(RegeisterActivity.class);
		// QQ login must ask for the all scope; completing the recorded listener with an openid
		// logs in as QQ用户.
		screen.findViewById(R.id.login_qqdl).performClick();
		assertEquals("all", Tencent.last.scope);
		Tencent.last.loginListener.onComplete(new JSONObject().put("openid", "A1B2C3"));
		assertLoggedIn(screen, "QQ用户");
		assertEquals("QQ用户", storedName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.login_zhuxiao).performClick();
		screen.findViewById(R.id.login_sinadl).performClick();
		// The SSO handler must be built on the same WeiboAuth instance the screen created.
		assertSame(WeiboAuth.last, SsoHandler.last.weiboAuth);
		Bundle expired = new Bundle();
		expired.putString("access_token", "token");
		// An expires_in of 0 must not log anyone in, so the login form stays visible.
		expired.putString("expires_in", "0");
		SsoHandler.last.listener.onComplete(expired);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.login_linf).getVisibility());
		Bundle valid = new Bundle();
		valid.putString("access_token", "token");
		valid.putString("expires_in", "3600");
		valid.putString("uid", "10001");
		// The valid bundle goes through WeiboAuth's own listener, not the SSO one.
		WeiboAuth.last.listener.onComplete(valid);
		assertLoggedIn(screen, "新浪微博用户");
		assertEquals("新浪微博用户", storedName());

		// Pressed while still logged in through Weibo: a WeChat auth request with scope
		// post_timeline is still sent, and the toast says 已登录.
		screen.findViewById(R.id.login_wxdl).performClick();
		SendAuth.Req req = (SendAuth.Req) WXAPIFactory.last.req;
		assertEquals("post_timeline", req.scope);
		assertEquals("已登录", ShadowToast.getTextOfLatestToast());
	}
}
