/*
 * Acts as the launch screen. It hands the application object to helper classes, starts the
 * background timer service, and reads a first-run flag from preferences. If recorded playback is
 * running, or live playback is running or the network flag is set, it goes straight to the
 * matching play screen and finishes. Otherwise it shows the splash image, starts data loading on a
 * separate thread, requests the location, and opens the main screen two seconds later through a
 * Timer and Handler. onStop clears the first-run flag, so the launcher shortcut is reset only on
 * the first launch.
 */
package InternetRadio.all;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class Welcome extends BaseActivity {
	private ImageView imageView; 
	
	public static Context mcontext = null;
	/**
	 * Outer-activity reference for use inside anonymous classes, where `this` would mean the inner
	 * object.
	 */
	Welcome pWelcome = this;
	
	/**
	 * One-shot timer for the splash delay; cancelled when its message arrives or when the activity
	 * is destroyed.
	 */
	Timer timer_time = new Timer();
	final public String MYACTION = "android.intent.action.STARTMYAP";
	
	AnyRadioApplication app = null;
	 
	/**
	 * Preference file and key for the first-run flag, which defaults to true when absent.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String FIRST_RUN = "first";
	private boolean first;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
	
		// Stored first so that InitData and GetLocation below receive this activity.
		AnyRadioApplication.pWelcome = this;
		
		app = (AnyRadioApplication) getApplicationContext();
		AnyRadio_CommonFuncs.setApp(app);
		ImageDownloader.setApp(app);
		DataAnalyse.setApp(app);
		
		TimerReceiver.startTimerService(this);	//启动后台服务
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		first = settings.getBoolean(FIRST_RUN, true);
		AnyRadio_CommonFuncs.DebugLog("first = " + first);
		
		FlurryAgent.logEvent("welcome onCreate",true);
	    
		// Checked before the live-play case, so running recorded playback takes priority.
		if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0) {	//录音播放中，直接进入播放界面
	    	
			Intent intent = new Intent(this, AnyRadio_RecordPlay.class);
			intent.putExtra("STARTPLAY", true); 
		    startActivity(intent);
		    finish();
		} 
		else if (AnyRadioApplication.dataThreadFinish == 0 || AnyRadioApplication.netDisconnect == 1) { //直接到播放界面
			Intent intent = new Intent(this, AnyRadio_Play.class);
			intent.putExtra("STARTPLAY", true); 
		    startActivity(intent);
		    
		    finish();
		}
		else {
			// On first run, the shortcut is removed and then added again, leaving the launcher
			// with a single one.
			if (first) {
				delShortcut();
				addShortcut();
			}

			ToWelcome();
			
			RunInitDataThread();
			
			AnyRadio_CommonFuncs.GetLocation(AnyRadioApplication.pWelcome);
			
			TimerTask tasktime = new TimerTask() {	//2秒后进入主界面
				public void run() {					
					Message message = new Message();
					message.what = 1;
					handlerUse.sendMessage(message);
				}
			};
			// Runs once, two seconds from now; it does not repeat.
			timer_time.schedule(tasktime, 2000);
		}
	}
	
	/**
	 * Loads data off the main thread so that the splash screen stays responsive during the
	 * two-second wait.
	 */
	public class InitDataThread extends Thread {
		public void run() {
			AnyRadio_CommonFuncs.InitData(AnyRadioApplication.pWelcome, true);
		}
	}
	
	public void RunInitDataThread() {
		InitDataThread loadThread = new InitDataThread();
		loadThread.setName("init data");
		loadThread.start();
	}
	
	/**
	 * On message 1, stops the timer, opens the main screen and closes the splash screen.
	 */
	Handler handlerUse = new Handler() {
		public void handleMessage(Message msg) {
		switch (msg.what) {
				case 1:
					if (timer_time != null) {
						timer_time.cancel();
						timer_time = null;
					}
										
					startActivity(new Intent(pWelcome, AnyRadio_Main.class));					
					finish();
					break;
		    }
			super.handleMessage(msg);
		}
	};

	private void ToWelcome() {
		setContentView(R.layout.welcome);
		
		imageView = (ImageView) findViewById(R.id.ImageView01);
		ImageView imageView1 = (ImageView) findViewById(R.id.ImageView02);
		
		// With SDCardExist at 1, the welcome picture is copied to storage once if it is missing,
		// then decoded with getBitmapByPath(path, 2). A null bitmap or a FileNotFoundException
		// falls back to the bundled drawable.
		if (AnyRadioApplication.SDCardExist == 1) {
			String PicturePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gWelcomeFile;
			File dstPictureFile = new File(PicturePath);
			
			if(!dstPictureFile.exists()) {
				AnyRadio_CommonFuncs.copyPicture(AnyRadioApplication.pWelcome, dstPictureFile, AnyRadio_ConValues.gWelcomeFile);
			}
			
			try {
				Bitmap bitmap = AnyRadio_CommonFuncs.getBitmapByPath(PicturePath, 2);
				
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.welcome);
				}
			} catch (FileNotFoundException e) {
				imageView.setImageResource(R.drawable.welcome);
				e.printStackTrace();
			}
		} else {
			imageView.setImageResource(R.drawable.welcome);
		}
		
		// Values 1, 2 and 3 each pick a badge; any other value leaves the second image as the
		// layout defines it.
		if (AnyRadio_ConValues.versionFlag == 1) {
			imageView1.setImageResource(R.drawable.anyradio_version);
		} else if (AnyRadio_ConValues.versionFlag == 2) {
			imageView1.setImageResource(R.drawable.android_version);
		} else if (AnyRadio_ConValues.versionFlag == 3) {
			imageView1.setImageResource(R.drawable.version_91);	//91
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the activity ends before two seconds have passed, cancelling the timer and removing
		// any queued message 1 stops the main screen from opening afterwards.
		if (timer_time != null) {
			timer_time.cancel();
			timer_time = null;
		}
		handlerUse.removeMessages(1);
		// Closes the timed event started in onCreate under the same name.
		FlurryAgent.endTimedEvent("welcome onCreate");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	    SharedPreferences.Editor editor = settings.edit();
	    // After the first run the stored value is false, so later launches skip the shortcut
	    // reset. When first is already false, nothing is written.
	    if (first) {
	    	editor.putBoolean(FIRST_RUN, false);
	    }
	    editor.commit();
	}
	
	private void addShortcut() {
		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// Gives the shortcut the same action, category and flags as a launcher icon, so tapping it
		// resumes an existing task instead of stacking a new one.
		Intent i = new Intent(this, Welcome.class);
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		addShortcut.putExtra("duplicate", false); // 不允许重复创建

		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);

		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon); // 快捷方式的图标
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		sendBroadcast(addShortcut); // 发送广播
	}

	private void delShortcut() {
		// The shortcut to remove is matched by its name and by a component built from the string
		// package name + ".Welcome".
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		String appClass = getPackageName() + "." + "Welcome";
		AnyRadio_CommonFuncs.DebugLog("appclass=" + appClass);
		ComponentName comp = new ComponentName(getPackageName(), appClass);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));

		sendBroadcast(shortcut);
	}
	
}
