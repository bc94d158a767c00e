package com.nornenix.lifecalendar.me;

import static com.nornenix.lifecalendar.me.MeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.login.WebLoginActivity;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.user.RegisterActivity;
import com.nornenix.lifecalendar.activity.user.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AccountServer;
import stubs.StubServers;

/**
 * Jobs of the account: register, sign in with the account or through QQ, refusals, sign out; the
 * fourth tab shows who is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void servers() throws Exception {
		startServers();
	}

	@After
	public void stop() {
		StubServers.stopAll();
	}

	/** The tab's header opens the sign-in screen when no one is signed in. */
	private static LoginExtActivity openSignIn(ActivityController<FragmentActivity> tab) {
		tab.get().getSupportFragmentManager().findFragmentByTag("me").getView()
				.findViewById(R.id.account_info).performClick();
		return next(tab.get(), LoginExtActivity.class);
	}

	private static void signIn(LoginExtActivity login, String name, String password) {
		type(login, R.id.user_accounts, name);
		type(login, R.id.user_password, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void registerThenSignInShowsUserOnTab() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.user_name, "zhangsan");
		type(register, R.id.email, "zhangsan@mail.example");
		type(register, R.id.user_pwd, "secret88");
		type(register, R.id.user_pwd_ok, "secret88");
		((CheckBox) register.findViewById(R.id.cb_license)).setChecked(true);
		type(register, R.id.user_tel_number, "13800138000");
		register.findViewById(R.id.tv_code_get).performClick();
		waitFor(() -> AccountServer.smsCode("13800138000") != null);
		type(register, R.id.user_tel_code, AccountServer.smsCode("13800138000"));
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		assertTrue(AccountServer.user("zhangsan") != null);

		// a later session signs in with the kept account
		UserCenterActivity.logout(context());
		ActivityController<FragmentActivity> tab = showTab();
		assertEquals(context().getString(R.string.str_personal_account_user_name), tabUserName(tab));
		LoginExtActivity login = openSignIn(tab);
		signIn(login, "zhangsan", "secret88");
		waitFor(login::isFinishing);
		assertEquals(AccountServer.user("zhangsan").uid, signedInUserId());

		tab.pause().resume();
		assertEquals("zhangsan", tabUserName(tab));
	}

	@Test
	public void wrongPasswordIsRefusedWithServersAnswer() throws Exception {
		AccountServer.addUser("lisi2020", "rightpass", "lisi@mail.example");
		LoginExtActivity login = Robolectric.buildActivity(LoginExtActivity.class).setup().get();
		signIn(login, "lisi2020", "wrongpass");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// the server answers error 4: wrong password (3 would be an unknown name)
		assertEquals(login.getString(R.string.user_login_password_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, signedInUserId());

		signIn(login, "nobody99", "rightpass");
		waitFor(() -> login.getString(R.string.user_login_name_not_exists).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, signedInUserId());
	}

	@Test
	public void emptyAccountNameIsRefused() throws Exception {
		LoginExtActivity login = Robolectric.buildActivity(LoginExtActivity.class).setup().get();
		signIn(login, "   ", "somepass");
		assertEquals("帐号为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(0, signedInUserId());
	}

	@Test
	public void qqSignInReachesSignedInTab() throws Exception {
		ActivityController<FragmentActivity> tab = showTab();
		LoginExtActivity login = openSignIn(tab);
		login.findViewById(R.id.qq_login).performClick();
		waitFor(login::isFinishing);
		assertTrue(signedInUserId() > 0);
		assertEquals("QQ", com.nornenix.lifecalendar.util.SPUtil.getString(context(), "160", ""));

		tab.pause().resume();
		String name = tabUserName(tab);
		assertTrue(name, name.startsWith("QQ用户"));
	}

	@Test
	public void signOutClearsTab() throws Exception {
		AccountServer.addUser("wangwu01", "pass1234", "wangwu@mail.example");
		ActivityController<FragmentActivity> tab = showTab();
		LoginExtActivity login = openSignIn(tab);
		signIn(login, "wangwu01", "pass1234");
		waitFor(login::isFinishing);
		tab.pause().resume();
		assertEquals("wangwu01", tabUserName(tab));

		// the header's "个人中心" opens the user centre; its sign-out asks first
		tab.get().getSupportFragmentManager().findFragmentByTag("me").getView()
				.findViewById(R.id.ll_to_personal_edit).performClick();
		UserCenterActivity centre = next(tab.get(), UserCenterActivity.class);
		centre.findViewById(R.id.user_center_etit_text).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_text2).performClick();
		waitFor(centre::isFinishing);
		assertEquals(0, signedInUserId());

		tab.pause().resume();
		assertEquals(context().getString(R.string.str_personal_account_user_name), tabUserName(tab));
	}

	/** A page start of the web sign-in asks the server for the sign-in state without holding the UI thread. */
	@Test
	public void webSignInPageStartDoesNotWaitForTheServer() throws Exception {
		final CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
		StubServers.serve(AccountServer.THIRD_HOST, exchange -> {
			try {
				release.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			AccountServer.handler().handle(exchange);
			answered.countDown();
		});
		String page = "http://u.vendor.example/third/openlogin.ashx?type=qq";
		WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, new Intent(context(), WebLoginActivity.class)
				.putExtra("MD5_32", "0123456789abcdef0123456789abcdef").putExtra("login_request_url", page)).setup().get();
		WebView web = (WebView) login.findViewById(R.id.mywebview);
		shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
		assertEquals("the page start waited for the server's answer", 1, answered.getCount());
		release.countDown();
		assertTrue(answered.await(5, TimeUnit.SECONDS));
	}
}
