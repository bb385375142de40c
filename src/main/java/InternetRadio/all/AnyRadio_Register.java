/*
 * Collects a user name, password, confirmation and e-mail, and checks them in order on the UI
 * thread, stopping at the first failure with a toast. It then copies the values into
 * AnyRadioApplication statics, since User_Register takes no arguments, and shows a wait dialog.
 * The request runs on a new thread, and its int result returns to the UI thread through
 * registerHandler as Message.what. The activity keeps itself in
 * AnyRadioApplication.pAnyRadio_Register while it is alive.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

// 注册界面：用户名、密码、确认密码、邮箱，提交后显示服务器返回的注册结果
public class AnyRadio_Register extends Activity {
	private EditText userName;
	private EditText userPwd;
	private EditText confirmPwd;
	private EditText email;
	private ProgressDialog waitDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_dialog);
		AnyRadioApplication.pAnyRadio_Register = this;

		userName = (EditText) findViewById(R.id.username_id);
		userPwd = (EditText) findViewById(R.id.userpassword_id);
		confirmPwd = (EditText) findViewById(R.id.confirm_userpassword_id);
		email = (EditText) findViewById(R.id.useremail_id);

		((Button) findViewById(R.id.ButtonOK)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartRegister();
			}
		});
		((Button) findViewById(R.id.ButtonCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closes a wait dialog that is still showing if the screen goes away before the reply
		// arrives.
		if (waitDialog != null) waitDialog.dismiss();
		AnyRadioApplication.pAnyRadio_Register = null;
		super.onDestroy();
	}

	private void ShowText(int id) {
		Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
	}

	private void StartRegister() {
		// The fields are trimmed, so input made only of spaces counts as empty, and "pw1 " matches
		// "pw1".
		String name = userName.getText().toString().trim();
		String pwd = userPwd.getText().toString().trim();
		String pwd2 = confirmPwd.getText().toString().trim();
		String mail = email.getText().toString().trim();
		if (name.length() == 0 || pwd.length() == 0) {
			ShowText(R.string.InputPasswordAndUserName);
			return;
		}
		if (!pwd.equals(pwd2)) {
			ShowText(R.string.PasswordNotSame);
			return;
		}
		// An empty e-mail is not checked separately: it fails this pattern, as "no-mail" does.
		if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
			ShowText(R.string.EMailFormatError);
			return;
		}
		AnyRadioApplication.userName = name;
		AnyRadioApplication.userPwd = pwd;
		AnyRadioApplication.confirmPassword = pwd2;
		AnyRadioApplication.email = mail;

		waitDialog = ProgressDialog.show(this, null, getString(R.string.RegistWait), true);
		new Thread() {
			public void run() {
				int ret;
				try {
					// Runs on the worker thread, so the network call never blocks the UI.
					ret = AnyRadio_ConValues.dataanalyse.User_Register();
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException becomes -2, which the handler shows as a network failure.
					ret = -2;
				}
				registerHandler.sendEmptyMessage(ret);
			}
		}.start();
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views and the
	 * dialog.
	 */
	private Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitDialog != null) {
				waitDialog.dismiss();
				// Nulled so that onDestroy does not dismiss the same dialog a second time.
				waitDialog = null;
			}
			switch (msg.what) {
			case 1:		// Success：回到登录界面，帐号已填好
				ShowText(R.string.RegisterSucceed);
				finish();
				break;
			case -3:	// DupUserName
				ShowText(R.string.DupUserName);
				break;
			case -4:	// Parameter_Error
				ShowText(R.string.Parameter_Error_Register);
				break;
			case -6:	// RegSucToActiv：注册成功，需邮件激活
				ShowText(R.string.RegisterNoActiv);
				finish();
				break;
			case -2:	// 网络错误
				ShowText(R.string.registerFailedByNet);
				break;
			// Every other code, such as 0 or -1, gets the generic failure toast and leaves the
			// form open for another try.
			default:	// Fail
				ShowText(R.string.RegisterFailed);
				break;
			}
		}
	};
}
