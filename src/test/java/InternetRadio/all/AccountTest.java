/*
 * Robolectric tests that drive the account screens against a local server started once for the
 * class. start() resets the app to a fresh install and waits for startup to reach the test host.
 * Helpers open tabs and the login screen, type into fields and wait for toasts. One test runs the
 * register form through each reply; the other covers login failures and success, the saved account
 * file, auto-login on the next start, and logout.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: register, log in, log out and auto-login at the next start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/** The text of the latest toast, plain or in the app's own mymessage view. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		// The app may put its own view on a toast; then the text is read from R.id.message,
		// otherwise the plain toast text is used.
		TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.message);
		return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the given string. */
	static boolean toastShows(Activity a, int id) {
		String s = a.getString(id);
		// Keeps the looper idling up to 15 s until the latest toast reads the given string.
		return AppHost.idleUntil(() -> s.equals(toast()), 15000);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Children are deleted first, since a directory is removed only once it is empty.
	 */
	private static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				delete(c);
		f.delete();
	}

	/** Starts the program as a fresh install (the radio stopped, the app's files and login gone) and waits for its startup download. */
	static AnyRadio_Main start() {
		AppHost.wifi();
		// 0 means the data thread is still running, so the radio is stopped and the helper waits
		// up to 10 s for it to finish.
		if (AnyRadioApplication.dataThreadFinish == 0) {
			AnyRadio_CommonFuncs.Stop(true);
			assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1, 10000));
		}
		delete(new File(AnyRadio_ConValues.gFilePath));
		delete(new File(AnyRadio_ConValues.gMyFilePath));
		// Clearing these statics keeps one test's login from leaking into the next.
		AnyRadioApplication.LoginState = AnyRadioApplication.LoginOK = 0;
		AnyRadioApplication.userName = AnyRadioApplication.userPwd = "";
		AnyRadioApplication.isAutoLogin = false;
		// Emptied so the wait below sees the value written by this startup, not a stale one.
		AnyRadioApplication.gServerName = "";
		AnyRadio_Main main = AppHost.startToMain();
		assertTrue(AppHost.idleUntil(() -> "app.server.example".equals(AnyRadioApplication.gServerName)
				&& AnyRadioApplication.initThreadFinish == 1, 20000));
		return main;
	}

	/** The tab screen at the given index, opened as the user does. */
	static Activity tab(AnyRadio_Main main, int i) {
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		AppHost.idleFor(100);
		return main.getLocalActivityManager().getActivity("tab_" + (i + 1));
	}

	static AnyRadio_Login login(AnyRadio_NewFavorate fav) {
		fav.findViewById(R.id.BtnLogin).performClick();
		// The login button must have started AnyRadio_Login, which is then launched with that
		// intent.
		Intent next = AppHost.nextStarted(fav, 5000);
		assertEquals(AnyRadio_Login.class.getName(), next.getComponent().getClassName());
		return AppHost.launch(AnyRadio_Login.class, next);
	}

	static boolean logIn(AnyRadio_Login login, String name, String pwd, boolean auto) {
		type(login, R.id.username_id, name);
		type(login, R.id.userpassword_id, pwd);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(auto);
		// Reset so the wait sees only the toast from this click.
		ShadowToast.reset();
		login.findViewById(R.id.ButtonLogin).performClick();
		// True once any toast shows; callers check its text.
		return AppHost.idleUntil(() -> toast() != null, 15000);
	}

	@Test
	public void registerShowsEachReplyAndRefusesBadInput() {
		AnyRadio_Main main = start();
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		AnyRadio_Login login = login(fav);
		login.findViewById(R.id.ButtonRegister).performClick();
		Intent next = AppHost.nextStarted(login, 5000);
		AnyRadio_Register reg = AppHost.launch(AnyRadio_Register.class, next);

		// Order matters: only the last case succeeds and finishes the screen, while each earlier
		// one leaves the form open for the next. The first two fail local checks; the rest reach
		// the server and expect its replies for a bad parameter, a general failure, a duplicate
		// name and success.
		String[][] cases = { // name, password, confirm, e-mail, expected message
				{ "newuser", "pw1", "pw2", "new@mail.example", "" + R.string.PasswordNotSame },
				{ "newuser", "pw1", "pw1", "no-mail", "" + R.string.EMailFormatError },
				{ "new|user", "pw1", "pw1", "new@mail.example", "" + R.string.Parameter_Error_Register },
				{ "other", "pw1", "pw1", "demo@mail.example", "" + R.string.RegisterFailed },
				{ "demo", "pw1", "pw1", "x@mail.example", "" + R.string.DupUserName },
				{ "newuser", "pw1", "pw1", "new@mail.example", "" + R.string.RegisterSucceed } };
		for (String[] c : cases) {
			type(reg, R.id.username_id, c[0]);
			type(reg, R.id.userpassword_id, c[1]);
			type(reg, R.id.confirm_userpassword_id, c[2]);
			type(reg, R.id.useremail_id, c[3]);
			ShadowToast.reset();
			reg.findViewById(R.id.ButtonOK).performClick();
			// The name and e-mail label the failing case.
			assertTrue(c[0] + " " + c[3], toastShows(reg, Integer.parseInt(c[4])));
		}
		// Only the successful last case finishes the screen.
		assertTrue(reg.isFinishing());
		// the new account logs in on the login screen, filled in with it
		login.onResume();
		assertEquals("newuser", ((EditText) login.findViewById(R.id.username_id)).getText().toString());
		assertTrue(logIn(login, "newuser", "pw1", false));
		assertEquals(login.getString(R.string.LoginSucceed), toast());
	}

	@Test
	public void loginLogoutAndAutoLoginAtNextStart() throws Exception {
		AnyRadio_Main main = start();
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		AnyRadio_Login login = login(fav);
		// Wrong password gives loginFailed; the "waiting" account gives RegisterNoActiv, meaning
		// it is not activated yet.
		assertTrue(logIn(login, "demo", "wrong", true));
		assertEquals(login.getString(R.string.loginFailed), toast());
		assertTrue(logIn(login, "waiting", "waiting123", true));
		assertEquals(login.getString(R.string.RegisterNoActiv), toast());
		assertTrue(logIn(login, "demo", "demo123", true));
		assertEquals(login.getString(R.string.LoginSucceed), toast());
		assertTrue(login.isFinishing());
		assertEquals(1, AnyRadioApplication.LoginState);
		// Stored as name|password|flag; the 1 comes from the auto-login box being ticked.
		File reg = new File(AnyRadio_ConValues.gMyFilePath + AnyRadio_ConValues.gIntSysID + "_reguser.dat");
		assertEquals("demo|demo123|1", new String(Files.readAllBytes(reg.toPath())));
		assertEquals(R.drawable.logined, shadowOf(((android.widget.ImageView) fav.findViewById(R.id.BtnLogin)).getDrawable()).getCreatedFromResId());

		// the next start (the radio stopped, the launcher opens the program again) logs in by itself
		AnyRadio_CommonFuncs.Stop(true);
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1, 10000));
		AnyRadioApplication.LoginState = 0;
		AnyRadioApplication.userName = "";
		AnyRadioApplication.userPwd = "";
		AnyRadio_Main main2 = AppHost.startToMain();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.LoginState == 1, 20000));
		assertEquals("demo", AnyRadioApplication.userName);

		// logout from the user-information dialog: the account goes, the device key's password stays
		String devicePwd = AnyRadioApplication.UserPd;
		fav = (AnyRadio_NewFavorate) tab(main2, 2);
		fav.findViewById(R.id.BtnLogin).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button of the user-information dialog logs out.
		info.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idleFor(200);
		assertEquals(fav.getString(R.string.logoutUser), toast());
		assertEquals(0, AnyRadioApplication.LoginState);
		assertEquals("", AnyRadioApplication.userPwd);
		assertEquals(devicePwd, AnyRadioApplication.UserPd);
		assertTrue(devicePwd.length() > 0);
	}
}
