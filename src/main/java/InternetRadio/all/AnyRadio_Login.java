/*
 * Checks that both fields are filled, copies the account into AnyRadioApplication, and runs
 * User_Login on a background thread. The result code goes to loginHandler on the UI thread. The
 * handler dismisses the progress dialog, then saves the account and refreshes the other screens on
 * success (1), or shows a network (-2), not-activated (-5) or generic failure message. An
 * IOException during login counts as -2.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

// 登录界面：用户名、密码、自动登录，登录成功后保存帐号并刷新各界面的登录状态
public class AnyRadio_Login extends Activity {
	private EditText userName;
	private EditText userPwd;
	private CheckBox autoLogin;
	private ProgressDialog waitDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		AnyRadioApplication.pAnyRadio_Login = this;

		userName = (EditText) findViewById(R.id.username_id);
		userPwd = (EditText) findViewById(R.id.userpassword_id);
		autoLogin = (CheckBox) findViewById(R.id.checkBox1);
		// Starts from the saved auto-login choice.
		autoLogin.setChecked(AnyRadioApplication.isAutoLogin);

		((Button) findViewById(R.id.ButtonLogin)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartLogin();
			}
		});
		((Button) findViewById(R.id.ButtonRegister)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AnyRadio_Login.this, AnyRadio_Register.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示已保存（或刚注册）的帐号
		userName.setText(AnyRadioApplication.userName.replace(" ", ""));
		userPwd.setText(AnyRadioApplication.userPwd.replace(" ", ""));
	}

	@Override
	protected void onDestroy() {
		if (waitDialog != null) waitDialog.dismiss();
		AnyRadioApplication.pAnyRadio_Login = null;
		super.onDestroy();
	}

	private void StartLogin() {
		String name = userName.getText().toString().trim();
		String pwd = userPwd.getText().toString().trim();
		if (name.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, getString(R.string.InputPasswordAndUserName), Toast.LENGTH_SHORT).show();
			return;
		}
		// Written to the shared fields before the login runs. They keep the new values even if the
		// login fails.
		AnyRadioApplication.userName = name;
		AnyRadioApplication.userPwd = pwd;
		// 自动登录选项随帐号写入 reguser.dat，启动时 initLogin 读取
		AnyRadioApplication.isAutoLogin = autoLogin.isChecked();

		waitDialog = ProgressDialog.show(this, null, getString(R.string.LoginWait), true);
		new Thread() {
			public void run() {
				int ret;
				try {
					ret = AnyRadio_ConValues.dataanalyse.User_Login();
				} catch (IOException e) {
					e.printStackTrace();
					ret = -2;
				}
				// On success, SendMessage(1) is sent from the background thread before the result
				// reaches the UI handler.
				if (ret == 1)
					AnyRadio_CommonFuncs.SendMessage(1);
				loginHandler.sendEmptyMessage(ret);
			}
		}.start();
	}

	/**
	 * Created during field setup on the UI thread, so handleMessage runs there and can touch
	 * views.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Set to null so that onDestroy does not dismiss the dialog a second time.
			if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}
			switch (msg.what) {
			case 1:
				// The account is written to storage only after a successful login.
				AnyRadio_CommonFuncs.WriteRegisterINFO();
				Toast.makeText(AnyRadio_Login.this, getString(R.string.LoginSucceed), Toast.LENGTH_SHORT).show();
				AnyRadio_CommonFuncs.FlushViewState();
				finish();
				break;
			case -2:
				Toast.makeText(AnyRadio_Login.this, getString(R.string.loginFailedByNet), Toast.LENGTH_SHORT).show();
				break;
			case -5:
				Toast.makeText(AnyRadio_Login.this, getString(R.string.RegisterNoActiv), Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(AnyRadio_Login.this, getString(R.string.loginFailed), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
