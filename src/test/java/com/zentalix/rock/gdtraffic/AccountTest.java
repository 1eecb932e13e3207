/*
 * Drives the account screens end to end through AppTest's helpers: password and code login,
 * saved-user auto login, device rebinding, registration, password reset and change, and the
 * ended-session path. Each test types into fields and taps, then reads the latest toast at once
 * when the check runs on the main thread, or uses waitFor when it needs the backend's answer from
 * another thread. next follows each screen the app starts, so screens open in the order the app
 * opens them. Outcomes are checked on both sides: the backend's texts, passwords and bindings, and
 * the local LitePal User table.
 */
package com.zentalix.rock.gdtraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentalix.rock.gdtraffic.activity.BlindMobileActivity;
import com.zentalix.rock.gdtraffic.activity.CommonTravelPage;
import com.zentalix.rock.gdtraffic.activity.ConfigPage;
import com.zentalix.rock.gdtraffic.activity.EditPwd;
import com.zentalix.rock.gdtraffic.activity.FindPwd;
import com.zentalix.rock.gdtraffic.activity.HomePage;
import com.zentalix.rock.gdtraffic.activity.LoginActivity;
import com.zentalix.rock.gdtraffic.activity.Reguser;
import com.zentalix.rock.gdtraffic.activity.ReguserInfo;
import com.zentalix.rock.gdtraffic.activity.WellcomePage;
import com.zentalix.rock.gdtraffic.activity.hetraffice.R;
import com.zentalix.zb.defaulted.vo.RockApplication;
import com.zentalix.zb.definedwidget.LoginButton;
import com.zentalix.zb.http.vo.User;

import org.junit.Test;
import org.litepal.crud.DataSupport;


public class AccountTest extends AppTest {
	/**
	 * An account the backend accepts with password 123456; the registration test also uses it as a
	 * number that is already taken.
	 */
	private static final String ACCOUNT = "13800000001";

	/**
	 * Throws ClassCastException if the id belongs to a view that is not an EditText.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void passwordLoginChecksTheFormAndSavesTheUser() {
		LoginActivity login = openLogin();
		LoginButton button = (LoginButton) loginButton(login);
		// No waitFor before the toast check, so the empty-account check runs in the click handler
		// before any request is sent.
		type(login, R.id.edi_username, "");
		button.performClick();
		assertEquals("用户帐号不能为空!", toast());
		type(login, R.id.edi_username, ACCOUNT);
		button.performClick();
		assertEquals("密码不能为空!", toast());

		// A wrong password needs the backend's refusal, so the test waits for isLoginning to drop
		// and then checks that the button shows its idle label again.
		type(login, R.id.edi_password, "wrong");
		button.performClick();
		waitFor("the refusal", () -> !button.isLoginning());
		assertEquals("用户名或密码错误", toast());
		assertEquals("登    录", button.getText().toString());

		type(login, R.id.edi_password, "123456");
		button.performClick();
		next(login, HomePage.class);
		// The newest row by lastLoginTime must be the account just used, and the count check below
		// shows a login updates that row rather than adding a second one.
		User user = DataSupport.order("lastLoginTime desc").find(User.class).get(0);
		assertEquals(ACCOUNT, user.getUsername());
		assertEquals("123456", user.getPassword());
		assertTrue(DataSupport.where("username=? and lastLoginTime>0", ACCOUNT).count(User.class) == 1);
	}

	@Test
	public void aTurnedLoginScreenShowsOneFormPerTab() {
		// Recreating the screen as a rotation would must still leave one form in the frame, and
		// after switching tabs exactly one child is shown.
		LoginActivity login = recreate(openLogin());
		ViewGroup forms = (ViewGroup) login.findViewById(R.id.login_FrameLayout);
		assertEquals(1, forms.getChildCount());
		tap(login, R.id.btn_validcode_login);
		assertEquals(1, shownChildren(forms));
	}

	@Test
	public void theSavedUserLogsInAtTheNextLaunchAndFillsTheForm() {
		logIn(ACCOUNT, "123456");
		next(launch(WellcomePage.class), HomePage.class);

		// A stale saved password makes the launch-time login fail, so the welcome page opens the
		// login screen with the form filled from the saved row.
		ContentValues values = new ContentValues();
		values.put("password", "stale");
		DataSupport.updateAll(User.class, values, "username=?", ACCOUNT);
		LoginActivity login = next(launch(WellcomePage.class), LoginActivity.class);
		waitFor("the form", () -> login.findViewById(R.id.edi_password) != null);
		assertEquals(ACCOUNT, text(login, R.id.edi_username));
		assertEquals("stale", text(login, R.id.edi_password));

		// Clearing the account also clears the password field; picking the only saved user from
		// the popup fills both back in.
		type(login, R.id.edi_username, "");
		assertEquals("", text(login, R.id.edi_password));
		tap(login, R.id.btn_show_user);
		PopupWindow popup = shadowOf(RockApplication.getInstance()).getLatestPopupWindow();
		ListView users = (ListView) popup.getContentView().findViewById(R.id.userlogin_list);
		assertEquals(1, users.getAdapter().getCount());
		tapItem(users, 0);
		assertEquals(ACCOUNT, text(login, R.id.edi_username));
		assertEquals("stale", text(login, R.id.edi_password));
	}

	@Test
	public void codeLoginSendsOneCodeAndLogsInWithIt() {
		LoginActivity login = openLogin();
		tap(login, R.id.btn_validcode_login);
		waitFor("the code form", () -> login.findViewById(R.id.edi_valid_code) != null);
		EditText code = (EditText) login.findViewById(R.id.edi_valid_code);
		// The code form reuses the password form's field ids, so its fields are looked up from the
		// code field's grandparent rather than from the activity.
		View form = (View) code.getParent().getParent();
		EditText number = (EditText) form.findViewById(R.id.edi_username);
		number.setText("abc");
		code.setText("123456");
		form.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号码！", toast());

		number.setText(ACCOUNT);
		// Two taps in a row must send exactly one text; settle(300) gives a late second request
		// time to show up before the count is checked.
		form.findViewById(R.id.btn_valid_code).performClick();
		form.findViewById(R.id.btn_valid_code).performClick();
		waitFor("the code", () -> "验证码将通过短信的形式发送您的手机.请注意查收.".equals(toast()));
		settle(300);
		assertEquals(1, backend.sms().textsTo(ACCOUNT).size());
		code.setText(backend.sms().lastCode(ACCOUNT));
		form.findViewById(R.id.btn_login).performClick();
		next(login, HomePage.class);
		assertEquals(ACCOUNT, RockApplication.getInstance().getAppDatas().getUsername());
	}

	@Test
	public void aLoginFromAnotherPhoneAsksToRebindThisOne() {
		// Binding the account to another phone makes the backend refuse this one, and the app
		// answers with a rebind dialog instead of logging in.
		backend.bindDevice(ACCOUNT, "another-phone");
		LoginActivity login = openLogin();
		type(login, R.id.edi_username, ACCOUNT);
		type(login, R.id.edi_password, "123456");
		loginButton(login).performClick();
		waitFor("the rebind dialog", () -> dialog() != null && dialog().isShowing());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("请重新绑定当前手机"));
		press(DialogInterface.BUTTON_POSITIVE);
		BlindMobileActivity bind = next(login, BlindMobileActivity.class);
		assertEquals(ACCOUNT, text(bind, R.id.edi_account));
		tap(bind, R.id.getValidcode);
		waitFor("the code", () -> backend.sms().lastCode(ACCOUNT) != null);
		type(bind, R.id.validcode, backend.sms().lastCode(ACCOUNT));
		tap(bind, R.id.btn_validcodeLogin);
		next(bind, HomePage.class);
	}

	@Test
	public void registrationChecksEachFieldAndTheNewAccountLogsIn() {
		LoginActivity login = openLogin();
		// Opens registration the way the top-right button does.
		login.topRightClickHandler();
		Reguser reg = next(login, Reguser.class);
		// Each step is field id name, value, expected toast. Fields are filled one at a time, so
		// each toast names the next failing check; for example account "123" fails the phone
		// check, and once a valid number is in, the missing code is reported next.
		String[][] steps = { { "edit_account", "", "帐号不能为空!" }, { "edit_account", "123", "帐号只能为手机号!" },
				{ "edit_account", "13900000009", "验证码不能为空!" }, { "edit_checkcode", "000000", "密码不能为空!" },
				{ "edit_new_pwd", "pw9", "确认密码不能为空!" }, { "edit_new_pwd2", "pw8", "两次密码不一样!" },
				{ "edit_new_pwd2", "pw9", "推荐人请填写手机号!" } };
		// A two-digit referrer makes the final step fail on the referrer check, after every other
		// field passes.
		type(reg, R.id.et_recommend, "12");
		for (String[] step : steps) {
			// getIdentifier resolves the id from its resource name, so each step can name its
			// field as a string.
			type(reg, reg.getResources().getIdentifier(step[0], "id", reg.getPackageName()), step[1]);
			tap(reg, R.id.login_submit);
			assertEquals(step[2], toast());
		}
		// The referrer is cleared so it no longer blocks the real submission.
		type(reg, R.id.et_recommend, "");
		tap(reg, R.id.reguser_checkcode);
		waitFor("the code", () -> backend.sms().lastCode("13900000009") != null);
		type(reg, R.id.edit_checkcode, backend.sms().lastCode("13900000009"));
		tap(reg, R.id.login_submit);
		LoginActivity again = next(reg, LoginActivity.class);
		assertEquals("恭喜您，注册成功！", toast());
		assertEquals("pw9", backend.password("13900000009"));
		waitFor("the form", () -> again.findViewById(R.id.edi_password) != null);
		type(again, R.id.edi_username, "13900000009");
		type(again, R.id.edi_password, "pw9");
		loginButton(again).performClick();
		next(again, HomePage.class);
	}

	@Test
	public void registrationRefusesARegisteredNumberAndAStaleCode() {
		LoginActivity login = openLogin();
		login.topRightClickHandler();
		Reguser reg = next(login, Reguser.class);
		type(reg, R.id.edit_account, ACCOUNT);
		tap(reg, R.id.reguser_checkcode);
		waitFor("the refusal", () -> "用户名已存在.请更换用户名".equals(toast()));

		// The extras are the ones registration hands to its second screen, so ReguserInfo can be
		// opened directly with a code the backend actually sent.
		Bundle extras = new Bundle();
		extras.putString("username", "13900000008");
		extras.putString("password", "pw");
		type(reg, R.id.edit_account, "13900000008");
		tap(reg, R.id.reguser_checkcode);
		waitFor("the code", () -> backend.sms().lastCode("13900000008") != null);
		extras.putString("check_code", backend.sms().lastCode("13900000008"));
		// Moving the backend's clock six minutes ahead makes the code expire; moving it back makes
		// the same code valid again.
		backend.advanceMinutes(6);
		ReguserInfo info = launch(ReguserInfo.class, extras);
		tap(info, R.id.login_submit);
		waitFor("the expiry", () -> "验证码已过期".equals(toast()));

		backend.advanceMinutes(-6);
		tap(info, R.id.login_submit);
		next(info, LoginActivity.class);
		assertEquals("注册成功", toast());
		// Submitting again on the same screen after success must be refused as a duplicate.
		tap(info, R.id.login_submit);
		waitFor("the duplicate", () -> "用户名已存在.请更换用户名".equals(toast()));
	}

	@Test
	public void aForgottenPasswordIsResetAndThenChanged() {
		logIn(ACCOUNT, "123456");
		FindPwd find = launch(FindPwd.class);
		// Pairs of account and expected toast for accounts that may not use password recovery.
		String[][] refused = { { "", "帐号不能为空!" }, { "Test", "TEST用户不能使用找密码功能!" }, { "10010", "10010用户不能使用找密码功能!" } };
		for (String[] r : refused) {
			type(find, R.id.edtt_account, r[0]);
			tap(find, R.id.btn_vadiecode);
			assertEquals(r[1], toast());
		}
		type(find, R.id.edtt_account, ACCOUNT);
		tap(find, R.id.btn_vadiecode);
		waitFor("the code", () -> backend.sms().lastCode(ACCOUNT) != null);
		// Picks a code that is certain to differ from the one the backend sent.
		type(find, R.id.edtt_validcode, "000000".equals(backend.sms().lastCode(ACCOUNT)) ? "111111" : "000000");
		tap(find, R.id.login_submit);
		waitFor("the wrong code", () -> "验证码输入有误 .".equals(toast()));
		type(find, R.id.edtt_validcode, backend.sms().lastCode(ACCOUNT));
		tap(find, R.id.login_submit);
		waitFor("the reset", () -> dialog() != null && dialog().isShowing());
		// The new password is taken from the backend; the dialog must show it and the local User
		// row must already hold it.
		String reset = backend.password(ACCOUNT);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("您的密码已经重置:" + reset));
		assertEquals(reset, DataSupport.findFirst(User.class).getPassword());
		press(DialogInterface.BUTTON_POSITIVE);

		// Confirming the dialog opens the password change screen with the account and the reset
		// password filled in.
		EditPwd edit = next(find, EditPwd.class);
		assertEquals(ACCOUNT, text(edit, R.id.edtt_account));
		assertEquals(reset, text(edit, R.id.edtt_old_pwd));
		String[][] checks = { { "edtt_new_pwd", "", "新密码不能为空!" }, { "edtt_new_pwd", "new1", "重复新密码不能为空!" },
				{ "edtt_new_pwd2", "new2", "新密码跟重复密码不一致！" } };
		for (String[] c : checks) {
			type(edit, edit.getResources().getIdentifier(c[0], "id", edit.getPackageName()), c[1]);
			tap(edit, R.id.login_submit);
			assertEquals(c[2], toast());
		}
		type(edit, R.id.edtt_new_pwd2, "new1");
		tap(edit, R.id.login_submit);
		waitFor("the change", () -> "密码修改成功，下次登录请使用新密码登录！".equals(toast()));
		assertEquals("new1", backend.password(ACCOUNT));
		assertEquals("new1", DataSupport.findFirst(User.class).getPassword());
		next(launch(WellcomePage.class), HomePage.class);
	}

	@Test
	public void anEndedSessionAsksToLogInAgainAndTrialUsersKeepTheirPassword() {
		HomePage home = logIn(ACCOUNT, "123456");
		tap(home, R.id.btn_more);
		ConfigPage config = next(home, ConfigPage.class);
		// The second row of the settings user list opens the password change screen.
		tapItem((ListView) config.findViewById(R.id.config_user), 1);
		EditPwd edit = next(config, EditPwd.class);
		type(edit, R.id.edtt_old_pwd, "123456");
		type(edit, R.id.edtt_new_pwd, "n1");
		type(edit, R.id.edtt_new_pwd2, "n1");
		// Binding the account elsewhere just before submitting makes the backend end this session,
		// so the app shows the log-in-again dialog.
		backend.bindDevice(ACCOUNT, "another-phone");
		tap(edit, R.id.login_submit);
		waitFor("the relogin dialog", () -> dialog() != null && dialog().isShowing());
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("您的账号在另一台手机登录"));
		press(DialogInterface.BUTTON_POSITIVE);
		LoginActivity login = next(edit, LoginActivity.class);
		// Confirming it must finish every screen below the login, not only the top one.
		assertTrue(home.isFinishing() && config.isFinishing() && edit.isFinishing());

		waitFor("the form", () -> login.findViewById(R.id.edi_password) != null);
		// The trial account that the later checks expect to be refused.
		type(login, R.id.edi_username, "test");
		type(login, R.id.edi_password, "test");
		loginButton(login).performClick();
		next(login, HomePage.class);
		// The "from" extra opens the change screen as the settings page would, where a trial user
		// is refused.
		Bundle from = new Bundle();
		from.putString("from", ConfigPage.class.getName());
		EditPwd trial = launch(EditPwd.class, from);
		tap(trial, R.id.login_submit);
		assertEquals("体验用户不能修改密码！", toast());
		CommonTravelPage travel = launch(CommonTravelPage.class);
		tapItem((ListView) travel.findViewById(R.id.common_travel_list), 0);
		assertEquals("体验用户暂时没有开放此功能!", toast());
	}
}
