/*
 * Runs as a started background service that records device identifiers into application-wide
 * statics, prepares the storage folder, and requests the push configuration. Each start makes one
 * request at once and schedules a static java.util.Timer that fires after one minute and then
 * every five minutes. The timer thread only posts message 0; the Handler checks
 * `getPushMsgSucceed` and either stops the timer or retries, up to three times per start. The
 * static `queryPushMsg` uses the context saved in `onCreate` to set a one-shot wake-up alarm that
 * broadcasts `PUSHACTION` to `push_alarmreceiver`.
 */
package InternetRadio.all;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {

	/**
	 * Assigned in onCreate; while it is null, queryPushMsg schedules nothing.
	 */
	public static Context mContext;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean mRunning = false; 
	
	/**
	 * Static so that any later onStart, even on a new instance, can cancel the timer left by an
	 * earlier start before scheduling another.
	 */
	private static Timer PushGetConfTimer = null;
	
	static AnyRadioApplication app = null;
	public static String PUSHACTION = "android.intent.action.SHOW_PUSH";

	/**
	 * Reset on each onStart and raised once per retry, so a start makes the first request plus at
	 * most three retries before the timer is cancelled.
	 */
	private int pushGetCount = 0;	//获取推送信息失败次数
	// 充电状态广播只发给运行时注册的接收器
	private AnyRadio_BatteryReceiver batteryReceiver = new AnyRadio_BatteryReceiver();
	
	@Override
	public void onCreate() {
		super.onCreate();
				Log.d("anyradio","TimerService onCreate");
		mContext = this;
		mRunning = true;
		// Must stay paired with the unregister in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	@Override
	public void onDestroy() {
		mRunning = false;
		unregisterReceiver(batteryReceiver);
				Log.d("anyradio","TimerService onDestroy");
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is not supported, so null is returned.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
				Log.d("anyradio","TimerService onStart");
		app = (AnyRadioApplication) getApplicationContext();
		
		
		// A null intent leaves the flag false. The flag is only written to the log below.
		boolean booted = false;
		if (intent != null)
			booted = intent.getExtras().getBoolean("BootedStart");
		
				Log.d("anyradio","TimerService BootedStart " + booted);
		AnyRadio_CommonFuncs.initDataanalys();
		
		AnyRadioApplication.tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		AnyRadioApplication.gUid = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID); 
		AnyRadio_CommonFuncs.DebugLog("app.gUid = " + AnyRadioApplication.gUid);
		// ANDROID_ID is preferred; the telephony device ID is used only when it is null.
		if (AnyRadioApplication.gUid == null)
			AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();	
		AnyRadioApplication.gSerid = AnyRadioApplication.tm.getSimSerialNumber();
		
		// Ends with a slash because other code appends file names directly to this path.
		AnyRadio_ConValues.gFilePath  = Environment.getExternalStorageDirectory() + "/AnyRadio/";
		File file = new java.io.File(AnyRadio_ConValues.gFilePath);
		if(!file.exists()) {
			AnyRadio_CommonFuncs.checkSDCard(mContext);
		}
		AnyRadio_CommonFuncs.loadLibrary();

		// Cancels a timer left by an earlier start so that only one polling schedule runs.
		if (PushGetConfTimer != null) {
			PushGetConfTimer.cancel();
			PushGetConfTimer = null;
		}
		
		// Runs on the Timer's own thread, so it only posts message 0; the check and the retry
		// happen in MessageProcessing on the thread that created the service.
		TimerTask tasktime = new TimerTask() {	//定时获取推送配置
			public void run() {
				Message message = new Message();
				message.what = 0;
				MessageProcessing.sendMessage(message);
			}
		};
		
		pushGetCount = 0;
		// Always true here, because the timer was nulled just above. Ticks come at 1, 6, 11 and 16
		// minutes after start.
		if (PushGetConfTimer == null) {
			PushGetConfTimer = new Timer();
			PushGetConfTimer.schedule(tasktime, 60000, 300000);	//5分钟获取一次
		}
			
		// The immediate request is not counted in pushGetCount.
		AnyRadio_ConValues.dataanalyse.GetPushConf();
	}
	
	Handler MessageProcessing = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				AnyRadio_CommonFuncs.DebugLog("app.getPushMsgSucceed= " + AnyRadioApplication.getPushMsgSucceed);

				// Once the application reports success (1), no more polling is needed.
				if (AnyRadioApplication.getPushMsgSucceed == 1) {
					if (PushGetConfTimer != null) {
						PushGetConfTimer.cancel();
						PushGetConfTimer = null;
					}
				} 
				else {
					// Trace on failure: the ticks at 1, 6 and 11 minutes retry and raise the count
					// to 1, 2 and 3. The tick at 16 minutes finds 3 and stops the timer.
					if (pushGetCount >= 3) {
						if (PushGetConfTimer != null) {
							PushGetConfTimer.cancel();
							PushGetConfTimer = null;
						}
					}
					else {
						AnyRadio_ConValues.dataanalyse.GetPushConf();
						pushGetCount++;
					}
				}
				break;
			}
		}
	};
	
	public static int queryPushMsg() {
		// Needs the saved context and a non-empty pushURL; otherwise no alarm is set. The return
		// value is always 0.
		if ( (mContext != null) && (!AnyRadioApplication.pushURL.equals("")) ) {
			// Raises the shared value to at least 300 seconds and stores it back; for example, 120
			// becomes 300.
			if (AnyRadioApplication.pushDuration < 300)
				AnyRadioApplication.pushDuration = 300;
			
			AnyRadio_CommonFuncs.DebugLog("queryPushMsg app.pushDuration = " + AnyRadioApplication.pushDuration);
			
			Intent intentam = new Intent(mContext.getApplicationContext(),push_alarmreceiver.class);
			intentam.setAction(PUSHACTION);
			
			// The same request code, component and action give a matching PendingIntent, so each
			// call replaces the alarm set by the previous call.
			PendingIntent pi = PendingIntent.getBroadcast(
					mContext.getApplicationContext(), 0, intentam, 0);
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, AnyRadioApplication.pushDuration);
			AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			// Wall-clock alarm that wakes the device and fires once, pushDuration seconds from
			// now.
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
		}
		
		return 0;
	}
	
	/**
	 * Asks the launcher for a shortcut that opens Welcome with ACTION_MAIN; the "duplicate" extra
	 * set to false asks it not to add a second one.
	 */
	private void addShortcut() {
		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		addShortcut.putExtra("duplicate", false); // 不允许重复创建
																			
		ComponentName comp = new ComponentName(this, Welcome.class);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
																												
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,R.drawable.icon); // 快捷方式的图标
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon);
		sendBroadcast(addShortcut); // 发送广播
	}

	/**
	 * The shortcut to remove is matched by its name and by a component built from the string
	 * package name + ".Welcome".
	 */
	private void delShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		String appClass = getPackageName() + "." + "Welcome";
		AnyRadio_CommonFuncs.DebugLog("appclass=" + appClass);
		ComponentName comp = new ComponentName(getPackageName(), appClass);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));

		sendBroadcast(shortcut);
	}

}
