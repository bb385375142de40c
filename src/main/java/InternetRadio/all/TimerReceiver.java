/*
 * Starts TimerService one minute after a broadcast arrives. On boot it first re-arms the saved
 * alarms, and it skips the delayed start if more than two minutes have passed since boot. A static
 * Timer holds the pending start, and a Handler receives its message and starts the service with
 * the context saved from the last broadcast.
 */
package InternetRadio.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerReceiver extends BroadcastReceiver {
	Context contextthis;
	public static final String BootedStart = "BootedStart";
	// 开机启动广播
	public final static String BOOT_NOTIFY_ACTION = "android.intent.action.BOOT_COMPLETED";
	private static Timer startServiceTimer = null;
	public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		contextthis = context;
		if (action.equals(BOOT_NOTIFY_ACTION)){
			Log.d("anyradio","TimerReceiver "+BOOT_NOTIFY_ACTION);
			Alarms.setNextAlert(context);	// 开机后重新设定保存的定时播放
			// 开机已超过两分钟则不视为开机启动
			long bootTime = SystemClock.elapsedRealtime();
			// elapsedRealtime counts milliseconds since boot, so a value of 90000 goes on to the
			// delayed start, while 150000 returns after only re-arming the alarms.
			if (bootTime>120000L)
			{
				Log.d("anyradio","TimerReceiver SystemClock.elapsedRealtime() is "+SystemClock.elapsedRealtime()+" is not boted start.");
				return;
			}
		}
		// 一分钟后启动业务服务
		if (startServiceTimer != null) {
			// The timer is static, so a repeated broadcast cancels the pending start and restarts
			// the 60-second wait.
			startServiceTimer.cancel();
			startServiceTimer = null;
		}
		TimerTask tasktime = new TimerTask(){
			public void run(){
				Message message = new Message();
				message.what = 0;
				MessageProcessing.sendMessage(message);
			}
		};
		if (startServiceTimer == null) {
			startServiceTimer = new Timer();
			startServiceTimer.schedule(tasktime, 60000L);
		}
	}
 
	  
	/**
	 * The task runs on the Timer's own thread, and this handler moves the service start back to
	 * the thread that built the receiver.
	 */
	Handler MessageProcessing = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				if (startServiceTimer != null) {
					startServiceTimer.cancel();
					startServiceTimer = null;
				}
				startTimerService(contextthis);
				break;
			default:
				break;
			}
		}
	};

	public static void startTimerService(Context contextthis)
	{
		if (TimerService.mRunning == false)
		{
			Intent intentservice = new Intent(contextthis, TimerService.class);
			
			// This is set true for every action that reaches here, not only boot.
			intentservice.putExtra(BootedStart, true); // 开机启动
			contextthis.startService(intentservice);
			Log.d("anyradio","TimerReceiver startService TimerService");
		}else{
			Log.d("anyradio","TimerService is runing");
		}
	}
}
