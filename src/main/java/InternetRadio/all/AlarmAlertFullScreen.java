/*
 * Runs when an alarm fires. It stops any recording or stream still running, closes the old play
 * and record screens, and turns the alarm's stored item string into the global playing item. A 300
 * ms poll waits until the data, play and decode threads all report finished. It then releases the
 * WMA decoder if one was set up, opens the player with STARTPLAY, arms recording when the alarm
 * asks for it, and finishes this screen. When the alarm has a stop time, a separate 1 s poll
 * compares the clock with that hour and minute and stops playback there.
 */
package InternetRadio.all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmAlertFullScreen extends Activity {
	/**
	 * Reloaded from the database in onCreate, so the stored row, not the intent extra, decides the
	 * item, the stop time and recording.
	 */
	protected Alarm mAlarm;
	/**
	 * mHour and mMinutes hold the stop time copied from the alarm's ihour and iminutes by
	 * CheckIntervalTimer; only the TIMER_STOP_CHECK poll reads them.
	 */
	private int mHour;
	private int mMinutes;
	AlarmAlertFullScreen pList = this;
	
	private final int TIMER_PLAY_CHECK = 1;
	private final int TIMER_STOP_CHECK = 2;
	private Timer timer_StopPicker = null;
	private Timer timer_IntervalPicker = null;
	AnyRadioApplication app = null;
	/**
	 * Set only when the item string has 8 or more fields; for shorter strings it stays empty.
	 */
	private String chID = "";
		
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		app = (AnyRadioApplication) getApplicationContext();
		AnyRadioApplication.pAlarmAlertFullScreen = this;
		// Alarm's parcel creator reads this static context while the extra is unparcelled, so it
		// is set just around getParcelableExtra and cleared after.
		Alarm.m_context = AlarmAlertFullScreen.this;
		Intent i = getIntent();
		mAlarm = i.getParcelableExtra("intent.extra.alarm");
		Alarm.m_context = null;
		// Only the id from the extra is used; re-reading the row means the currently stored values
		// apply.
		mAlarm = Alarms.getAlarm(getContentResolver(), mAlarm.id);
		
		AnyRadio_CommonFuncs.DebugLog("AlarmAlertFullScreen mAlarm.id:" + mAlarm.id);
		AnyRadio_CommonFuncs.DebugLog("AlarmAlertFullScreen mAlarm.label:" + mAlarm.label);
		AnyRadio_CommonFuncs.DebugLog("AlarmAlertFullScreen mAlarm.item:" + mAlarm.item);
		updateLayout();
	}
	
	/**
	 * Recording and the live stream are stopped before the old screens close; ToPlay then polls
	 * the thread-finished flags before starting the new playback.
	 */
	private void updateLayout() {
		if(AnyRadioApplication.PlayRecordPCMThreadFinish == 0) {
			AnyRadio_CommonFuncs.StopRecordFile();
		}

		if (AnyRadioApplication.dataThreadFinish == 0) {
			AnyRadio_CommonFuncs.Stop(true);
		}

		if (AnyRadioApplication.pAnyRadio_RecordPlay != null) {
			AnyRadioApplication.pAnyRadio_RecordPlay.finish();
			AnyRadioApplication.pAnyRadio_RecordPlay = null;
		}

		if (AnyRadioApplication.pAnyRadio_play != null) {
			AnyRadioApplication.pAnyRadio_play.finish();
			AnyRadioApplication.pAnyRadio_play = null;
		}

		ToPlay();
	}
	
	private void ToPlay() {
		// initPlayItem always returns a bean, so the null check below always passes; a string with
		// fewer than 6 fields gives a bean with null fields.
		AnyRadioApplication.gPlayingItem = initPlayItem(mAlarm.item);
		if (AnyRadioApplication.gPlayingItem != null) {
			AnyRadioApplication.iPlayingID = AnyRadioApplication.gPlayingItem.ChannelID;
			// The stop poll is armed first; StopTimerPicker then starts the 300 ms wait for the
			// old threads to end.
			CheckIntervalTimer();
			StopTimerPicker();
		}
	}
	
	/**
	 * Timer callbacks run on a background thread, so the task only posts TIMER_PLAY_CHECK to
	 * MessageProcessing. Any earlier picker is cancelled first so only one such poll runs.
	 */
	public void StopTimerPicker()	{
		TimerTask taskUse = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = TIMER_PLAY_CHECK;
				MessageProcessing.sendMessage(message);
			}
		};
		if (timer_StopPicker != null){
			timer_StopPicker.cancel();
			timer_StopPicker = null;
		}
		timer_StopPicker = new Timer();
		timer_StopPicker.schedule(taskUse, 300, 300);

	}

	/**
	 * Same pattern as StopTimerPicker, but it posts TIMER_STOP_CHECK every 1000 ms after a 1 s
	 * delay. It keeps firing after this activity finishes, until CancelTimer runs at the stop
	 * minute.
	 */
	public void IntervalTimerPicker()	{
		TimerTask taskUse = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = TIMER_STOP_CHECK;
				MessageProcessing.sendMessage(message);
			}
		};
		if (timer_IntervalPicker != null){
			timer_IntervalPicker.cancel();
			timer_IntervalPicker = null;
		}
		timer_IntervalPicker = new Timer();
		timer_IntervalPicker.schedule(taskUse, 1000, 1000);

	}
	/**
	 * Built during construction with no Looper argument, so it handles messages on the thread that
	 * creates the activity.
	 */
	Handler MessageProcessing = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 在这里处理收到的消息
			switch (msg.what) {
			case TIMER_PLAY_CHECK:
		        // Until all three flags equal 1, this case does nothing and the check repeats on
		        // the next 300 ms tick.
		        if(AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1 && AnyRadioApplication.DecodeThreadFinish == 1){
		        	if (timer_StopPicker != null) {
		        		timer_StopPicker.cancel();
		        		timer_StopPicker = null;
		        	}
		        	if (AnyRadioApplication.iInitWmaDec == 1) {
		   	    	    if (AnyRadio_ConValues.dataanalyse != null) {
		   	    	    	AnyRadio_ConValues.dataanalyse.audecDelete();//仅在已初始化WMA解码器时释放
		   	    	    }
		   	    	    AnyRadioApplication.iInitWmaDec = 0;
		   	    	}
					AnyRadio_CommonFuncs.DebugLog("to play view");	
					// Set before Playing() so it is already in place when the player screen
					// starts.
					AnyRadioApplication.TimingBufferAudio = 1;
		        	Playing();
		        	// Only the 300 ms timer was cancelled above; the 1 s stop timer and this
		        	// Handler outlive finish().
		        	finish();
		        }
				break;
			case TIMER_STOP_CHECK: {
				// Matching is to the minute, so with a 1 s period the stop fires at the first poll
				// inside that minute; for example, a 7:30 stop time triggers on the first tick
				// reading 7:30.
				Calendar c = Calendar.getInstance();
				int curHour = c.get(Calendar.HOUR_OF_DAY);
				int curMinutes = c.get(Calendar.MINUTE);
				AnyRadio_CommonFuncs.DebugLog("chID:" + chID);
				// CancelTimer runs at the stop minute, so the poll ends there. Playback stops only if
				// the channel this alarm started is still the playing one.
				if (mHour == curHour && mMinutes == curMinutes) {
					CancelTimer();
					if (AnyRadioApplication.gPlayingItem != null && chID.equals(AnyRadioApplication.gPlayingItem.ChannelID))
						AnyRadio_CommonFuncs.Stop(true);
				};
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Parses a '|'-separated item. Eight or more fields is a channel record, and missing fields 9
	 * to 13 default to "0", "0", "0", "1" and "". Six or seven fields is a programme record with
	 * only the first six set; fewer leaves the bean empty. For example,
	 * "id|n|en|c|a|addr|t|h|44100" gives sample rate "44100", bit rate "0" and available "1".
	 * split drops trailing empty fields, so "a|b||" counts as two.
	 */
	private AnyRadio_ItemBean initPlayItem(String tempString) {
		AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
		String[] pValues = tempString.trim().split("\\|");
		if (pValues.length >= 8) {	// 频道信息
			tmpItem.ChannelID = pValues[0];
			chID = tmpItem.ChannelID;
			tmpItem.ChannelName = pValues[1];
			tmpItem.ChannelEnName = pValues[2];
			tmpItem.ChannelContent = pValues[3];
			tmpItem.ChannelAreas = pValues[4];
			tmpItem.ChannelAddress = pValues[5];
			tmpItem.ChannelType = pValues[6];
			tmpItem.ChannelHeat = pValues[7];
			if (pValues.length >= 9) {	// 频道信息
				tmpItem.ChannelSampleRate = pValues[8];
			} else {
				tmpItem.ChannelSampleRate = "0";
			}
			if (pValues.length >= 10) {	// 频道信息
				tmpItem.ChannelBitRate = pValues[9];
			} else {
				tmpItem.ChannelBitRate = "0";
			}
			if (pValues.length >= 11) {	// 频道信息
				tmpItem.ChannelAreasNew = pValues[10];
			} else {
				tmpItem.ChannelAreasNew = "0";
			}
			if (pValues.length >= 12) {	// 频道信息
				tmpItem.ChannelAvailable = pValues[11];
			} else {
				tmpItem.ChannelAvailable = "1";
			}
			if (pValues.length >= 13) {	// 频道对应的调频台名称
				tmpItem.FMChannelName = pValues[12];
			} else {				
				tmpItem.FMChannelName = "";
			}
		} else if (pValues.length >= 6) {	// 节目信息
			tmpItem.ChannelID = pValues[0];
			tmpItem.ChannelName = pValues[1];
			tmpItem.ChannelEnName = pValues[2];
			tmpItem.ChannelContent = pValues[3];
			tmpItem.ChannelAreas = pValues[4];
			tmpItem.ChannelAddress = pValues[5];
		}
		return tmpItem;
	}
	/**
	 * When the application flag isCheckStopTimer is set, no stop poll starts here and only the
	 * one-shot flush runs. Otherwise an enabled interval loads the stop time and starts the 1 s
	 * poll, and a disabled one cancels any poll.
	 */
	private void CheckIntervalTimer() {

		AnyRadio_CommonFuncs.DebugLog("app.isCheckStopTimer:" + AnyRadioApplication.isCheckStopTimer);
		if (AnyRadioApplication.isCheckStopTimer) {
			FlushInterval();
		} else {
			if (mAlarm.enabledinterval) {
				mHour = mAlarm.ihour;
				mMinutes = mAlarm.iminutes;
				FlushInterval();
				IntervalTimerPicker();
			} else {
				CancelTimer();
			}
		}
	}
	
	/**
	 * For a one-shot alarm, enabledinterval is persisted as false; a repeating alarm keeps it.
	 */
	private void FlushInterval() {
		if (mAlarm.daysOfWeek.isRepeatSet())
			return;
		mAlarm.enabledinterval = false;
		Alarms.setAlarm(AlarmAlertFullScreen.this, mAlarm);
	}
	
	public void CancelTimer() {
		if (timer_IntervalPicker != null) {
			timer_IntervalPicker.cancel();
			timer_IntervalPicker = null;
		}
	}
	
	private void Playing() {
		Intent intent = new Intent(AlarmAlertFullScreen.this, AnyRadio_Play.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("STARTPLAY", true);
		startActivity(intent);
		// A one-shot alarm's enabledrecord is cleared and saved after use; a repeating alarm
		// records each time.
		if (mAlarm != null && mAlarm.enabledrecord) {
			ToRecord();
			if (!mAlarm.daysOfWeek.isRepeatSet()) {
				mAlarm.enabledrecord = false;
				Alarms.setAlarm(AlarmAlertFullScreen.this, mAlarm);
			}
		}
	}

	
	/**
	 * Arms recording only when a network is available and external storage is mounted with enough
	 * free space. It records nothing itself; it only sets gRecordFlag to 1 and durationTime to 0.
	 */
	public void ToRecord() {
		// connectState returns only -1 or 1, so >= 0 means an available active network.
		if (connectState() >= 0 &&
				checkSDCard()) {
    		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
    	    StatFs stat = new StatFs(path.getPath());
    	    long blockSize = stat.getBlockSize();
    	    long availableBlocks = stat.getAvailableBlocks();
    	    String[] total = fileSizeSdcard(availableBlocks * blockSize);
    	    AnyRadio_CommonFuncs.DebugLog("sdcard:" + total[0] + total[1]);
    	    // Under 1 MB free, SDCardExist is cleared and recording is not armed.
    	    if (total[1].equals("KB")) {
    	        AnyRadioApplication.SDCardExist = 0;
    	    } else {
    	    	// Below 15 MB is refused. Sizes are truncated, so 15.9 MB passes as 15, and any GB
    	    	// amount passes since only MB is compared; 14,999,999 bytes becomes 14648 KB, then
    	    	// 14 MB, and is refused.
    	    	if (Integer.parseInt(total[0]) < 15 && total[1].equals("MB")) {
    	    		AnyRadioApplication.SDCardExist = 0;
    	    		return;
    	    	}
	    		AnyRadioApplication.durationTime = 0;
	    		AnyRadioApplication.gRecordFlag = 1;
    	    }
		}	
		
	}
		
	private boolean checkSDCard() {
		String flag = Environment.getExternalStorageState();
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	/**
	 * Divides by 1024 up to three times with truncation and returns {number, unit}; 5,000,000,000
	 * bytes goes to 4882812 KB, then 4768 MB, then {"4","GB"}. Under 1024 bytes the unit is empty.
	 */
	private String[] fileSizeSdcard(long size) {
		String[] str = { "", "" };

		if (size >= 1024) {
			str[1] = "KB";
			size = size / 1024;
			if (size >= 1024) {
				str[1] = "MB";
				size = size / 1024;
			}
			if (size >= 1024) {
				str[1] = "GB";
				size = size / 1024;
			}
		}
		str[0] = "" + size;
		return str;
	}
	/**
	 * Returns 1 when an active network exists and is available, else -1. The type name is stored
	 * in connectNetType whenever an active network exists, even an unavailable one.
	 */
	private int connectState() {
		int stateCode = -1;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
			AnyRadio_CommonFuncs.DebugLog("activeNetInfo.getTypeName() :" + activeNetInfo.getTypeName());
			if (activeNetInfo.isAvailable()) {
				stateCode = 1;
			}
		}

		return stateCode;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static still points to this instance, so a newer alarm screen
		// registered in its own onCreate is kept.
		if (AnyRadioApplication.pAlarmAlertFullScreen == this)
			AnyRadioApplication.pAlarmAlertFullScreen = null;
		super.onDestroy();
	}
}
