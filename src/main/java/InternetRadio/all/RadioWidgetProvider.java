/*
 * Runs a home-screen radio widget whose buttons send broadcasts back to this provider. onUpdate
 * attaches a per-widget PendingIntent to each button and starts a one-second refresh timer for
 * each widget id. onReceive then acts on the clicked action: play or pause, next or previous,
 * record, search, or opening a screen. Playback and recording state lives in static fields of
 * AnyRadioApplication, and the widget only reads and changes it. A second 300 ms timer waits until
 * the player threads all report finished, then starts the pending item, so changing channel is a
 * stop followed by a delayed start.
 */
package InternetRadio.all;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The system may create a new receiver instance for each broadcast, so state that must outlive one
 * broadcast is kept in static fields here or in AnyRadioApplication. Instance fields such as
 * appWidgetIds are filled only in an instance that ran onUpdate.
 */
public class RadioWidgetProvider extends AppWidgetProvider {

	private static final String TAG = "LenovoLeosRadioWidgetProvider";

	/**
	 * The one shared 300 ms poll started by RunTestTimer. Because it is static, starting a new
	 * poll from any instance cancels the previous one, so at most one poll runs at a time.
	 */
	public static Timer timer_Use = null;

	/**
	 * The most recent one-second refresh timer this instance started. The same timer is also
	 * stored in timers under its widget id.
	 */
	public Timer timer_Use1 = null;

	/**
	 * 1 means: when the 300 ms poll sees every player thread finished, start gListItemsTmp[Index].
	 * Run, next and previous set it. The pause path clears it, and case 2 of handlerUse uses it
	 * up. Static, so a pause handled by a later broadcast instance also clears it for the poll an
	 * earlier instance started.
	 */
	static int needTwicePlay = 0;

	int disConnectReason;

	/**
	 * Used by onUpdate when no ids are passed, so that every placed instance of this widget gets
	 * the same views.
	 */
	static final ComponentName THIS_APPWIDGET = new ComponentName("InternetRadio.all",
			"InternetRadio.all.RadioWidgetProvider");

	private static final String ACTION_DEMO = "com.android.demo.action_demo";
	/**
	 * Set only by onUpdate. The APPWIDGET_UPDATE branch and case 1 of handlerUse skip pushing
	 * views while it is null.
	 */
	private int[] appWidgetIds = null;
	/**
	 * Set by onEnabled, onUpdate, the next action and isConnect. Case 1 of handlerUse does nothing
	 * until it is set.
	 */
	private Context contextThis = null;
	/**
	 * The context that case 2 of handlerUse uses to start the local server and broadcast play.
	 * Only the next and previous actions set it, before they start the poll.
	 */
	private Context contextNext = null;
	AnyRadioApplication app = null;
	private static final String ACTION_NEXT = "com.android.demo.action_next";
	private static final String ACTION_PREVIOUS = "com.android.demo.action_previous";
	private static final String ACTION_RUN = "com.android.demo.action_run";
	private static final String ACTION_LOGO = "com.android.demo.action_logo";
	private static final String ACTION_SEARCH = "com.android.demo.action_search";
	private static final String ACTION_RECORD = "com.android.demo.action_record";
	/**
	 * Maps each widget id to its last refresh timer. It is static so that onDeleted, running in
	 * any instance, can cancel the timers that an onUpdate in another instance started.
	 */
	private static Map<Integer, Timer> timers = new HashMap<Integer, Timer>();
	private static BroadcastReceiver receiver = null;
	/**
	 * Saved by onUpdate so that handlerUse can push views later, outside of any broadcast.
	 */
	private AppWidgetManager appWidgetManager;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		contextThis = context;

		// Sets the app-wide storage folder to the AnyRadio folder under external storage root,
		// with a trailing slash.
		AnyRadio_ConValues.gFilePath = Environment.getExternalStorageDirectory() + "/AnyRadio/";
		File file = new File(AnyRadio_ConValues.gFilePath);
		{
			// The card check and copy run only when that folder does not exist yet. CheckEnorZh
			// runs on every enable.
			if (!file.exists()) {
				System.out.println("anyradio widget onEnabled check sd " + AnyRadio_ConValues.gFilePath);
				AnyRadio_CommonFuncs.checkSDCard(contextThis);
				AnyRadio_CommonFuncs.copyFile(contextThis);
			}
		}
		AnyRadio_CommonFuncs.CheckEnorZh(contextThis);
	}

	@Override
	public void onDisabled(Context context) {
		System.out.println("----onDisabled-----");

		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		System.out.println("----onDeleted kill timer-----" + timer_Use1);
		// Cancels only the timers of the deleted ids. Their entries stay in the map, and
		// cancelling an already cancelled Timer has no effect.
		if (timers != null) {
			Timer timer;
			int len = appWidgetIds.length;
			for (int i = 0; i < len; i++) {
				timer = null;
				timer = timers.get(appWidgetIds[i]);
				if (timer != null) {
					timer.cancel();
				}
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		int widgetid = 9999;
		contextThis = context;
		// Gives the app a fallback playing item before the widget shows anything.
		if (AnyRadioApplication.gPlayingItem == null) {
			AnyRadio_CommonFuncs.NullPlay(contextThis);
		}
		// Starts Radio_Service only when ActivityManager does not list it as running already.
		boolean b = isServiceExisted(context, Radio_Service.class.getName());
		if (!b) {
			Intent intent1 = new Intent(context, Radio_Service.class);
			context.startService(intent1);
		}

		// Kept so the refresh timer's handler can redraw these same widgets later.
		this.appWidgetIds = appWidgetIds;
		this.appWidgetManager = appWidgetManager;
		app = ((AnyRadioApplication) context.getApplicationContext());
		if (appWidgetIds != null) {
			// One RemoteViews is shared by all ids. Inside the loop its click intents are
			// overwritten with the current id's intents, and the views are pushed right away, so
			// each widget gets intents carrying its own id.
			AnyRadioApplication.views = new RemoteViews(context.getPackageName(), R.xml.main);

			int n = appWidgetIds.length;
			for (int i = 0; i < n; i++) {
				widgetid = appWidgetIds[i];
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.world_time,
						getLaunchPendingIntent(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.play,
						getLaunchPendingIntentrun(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.widget_small_search,
						getLaunchPendingIntentsearch(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.widget_small_record,
						getLaunchPendingIntentrecord(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.widget_small_logo,
						getLaunchPendingIntentlogo(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.widget_small_next,
						getLaunchPendingIntentnext(context, widgetid));
				AnyRadioApplication.views.setOnClickPendingIntent(R.id.widget_small_prior,
						getLaunchPendingIntentprevious(context, widgetid));
				appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
				// Each id gets its own one-second refresh timer, and any earlier timer for that id
				// is replaced.
				RunTestTimer1(widgetid);
			}
		}
		else {
			System.out.println("onUpdate n____null = ");
			AnyRadioApplication.views = new RemoteViews(context.getPackageName(), R.xml.main);
			// With no ids, only the play button is wired, to ACTION_RUN with id 0, and every
			// instance of THIS_APPWIDGET is updated.
			PendingIntent ppro = getLaunchPendingIntentrun(context, 0);
			AnyRadioApplication.views.setOnClickPendingIntent(R.id.play, ppro);
			appWidgetManager.updateAppWidget(THIS_APPWIDGET, AnyRadioApplication.views);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@SuppressWarnings("unused")
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("provider receive:" + intent.getAction());
		// Each broadcast starts from a new RemoteViews. A view gets pushed only with what the
		// branch below sets on it. APPWIDGET_UPDATE goes on from the views onUpdate wired.
		AnyRadioApplication.views = new RemoteViews(context.getPackageName(), R.xml.main);
		// For the standard widget actions the base class dispatches to onUpdate, onDeleted,
		// onEnabled or onDisabled. The custom ACTION_ strings fall through to the checks below.
		super.onReceive(context, intent);
		if (AnyRadioApplication.gPlayingItem == null) {
			AnyRadio_CommonFuncs.DebugLog("app.gPlayingItem is null");
			AnyRadio_CommonFuncs.NullPlay();
		}
		else {
			AnyRadio_CommonFuncs.DebugLog("app.gPlayingItem not is null");
		}
		if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
			// When both finish flags are 0 the play button shows the pause icon, otherwise the
			// play icon. The label uses ChannelName when ZhorEn is 1 and ChannelEnName for any
			// other value.
			if (AnyRadioApplication.dataThreadFinish == 0 && AnyRadioApplication.PlayThreadFinish == 0) {
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.pause);
				if (AnyRadioApplication.gPlayingItem != null) {
					if (AnyRadioApplication.ZhorEn == 1)
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
					else
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
				}
			}
			else {
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.play);
				if (AnyRadioApplication.gPlayingItem != null) {
					if (AnyRadioApplication.ZhorEn == 1)
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
					else
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
				}
			}
			System.out.println("provider app.gRecordFlag:" + intent.getAction());
			if (AnyRadioApplication.gRecordFlag == 1)
				AnyRadioApplication.views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record_doing);
			else
				AnyRadioApplication.views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record);
			// appWidgetIds is set only if onUpdate ran in this instance, which super.onReceive
			// does for this action when the broadcast carries ids.
			if (appWidgetIds != null)
				appWidgetManager.updateAppWidget(appWidgetIds, AnyRadioApplication.views);
		}

		if (action.equals(ACTION_DEMO)) {
			Uri data = intent.getData();
			// The widget id comes from the data Uri set by the getLaunchPendingIntent methods. For
			// example "appwidgetid:5" has the scheme-specific part "5", which parses to 5.
			int widgetid = Integer.parseInt(data.getSchemeSpecificPart());
			if (widgetid != 0) {
				Rect rect = intent.getSourceBounds();
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				b.putInt("widgetid", widgetid);
				b.putInt("left", rect.left);
				b.putInt("top", rect.top);
				b.putInt("right", rect.right);
				b.putInt("bottom", rect.bottom);
				System.out.println("DialogActivity on create");
				i.putExtras(b);
			}
			// Rewires the world_time button for this id and pushes only to this widget.
			AnyRadioApplication.views.setOnClickPendingIntent(R.id.world_time,
					getLaunchPendingIntent(context, widgetid));
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);

		}
		if (action.equals(ACTION_RUN)) {
			// Clearing reconnectCount gives the newly started or paused stream a fresh count.
			AnyRadioApplication.reconnectCount = 0;
			needTwicePlay = 1;
			// 没有正在播放的节目，则开始播放；否则执行pause功能
			if (AnyRadioApplication.dataThreadFinish == 1 || AnyRadioApplication.PlayThreadFinish == 1) {
				System.out.println("cn.anyradio.pad.playorpause2");

				// 如果当前播放节目类型不合法，或者是录音，则换用其他节目
				if (AnyRadioApplication.gPlayingItem != null) {
					// A recording, or an item with an empty ChannelCheck, is replaced by the
					// widget item, or else by the first recommended item.
					if (AnyRadioApplication.gPlayingItem.ChannelCheck.equals("RECORD")
							|| AnyRadioApplication.gPlayingItem.ChannelCheck.equals("")) {
						if (AnyRadioApplication.gPlayingWidgetItem != null)
							AnyRadioApplication.gPlayingItem = AnyRadioApplication.gPlayingWidgetItem;
						else
							if (AnyRadioApplication.gRecommendListItems != null && AnyRadioApplication.gRecommendListItems.size() > 0)
								AnyRadioApplication.gPlayingItem = AnyRadioApplication.gRecommendListItems.get(0);
					}
				}
				else {
					// With no playing item, the first recommended item is used if the list has
					// one. Otherwise gPlayingItem stays null and RunLocalServer starts nothing.
					if (AnyRadioApplication.gRecommendListItems != null && AnyRadioApplication.gRecommendListItems.size() > 0)
						AnyRadioApplication.gPlayingItem = AnyRadioApplication.gRecommendListItems.get(0);
				}
				// PlayAddress runs first, then RunLocalServer reads gPlayingItem for the channel
				// name, and the play and title broadcasts go out last.
				AnyRadio_CommonFuncs.PlayAddress();
				RunLocalServer(context);
				sendPlay(context);
				// Only the clicked widget gets the new icon. The others catch up on their next
				// one-second refresh.
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.pause);
				Uri data = intent.getData();
				int widgetid = Integer.parseInt(data.getSchemeSpecificPart());
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);

			}
			else {
				needTwicePlay = 0;
				// 停止本地服务
				Intent intent1 = new Intent(context, LocalServer.class);
				// The local server is stopped before Stop(true), and the pause broadcast follows,
				// so listeners hear of the pause after playback has been stopped.
				context.stopService(intent1);
				System.out.println("provider app.gRecordFlag:" + intent.getAction());
				AnyRadio_CommonFuncs.Stop(true);
				sendPause(context);
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.play);
				Uri data = intent.getData();
				int widgetid = Integer.parseInt(data.getSchemeSpecificPart());
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
			}
		}
		if (action.equals(ACTION_LOGO)) {
			Intent i = new Intent();
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver's
			// non-activity context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, Welcome.class);
			context.startActivity(i);
		}
		if (action.equals(ACTION_SEARCH)) {
			// A LoginState of 0 opens the login dialog instead of search.
			if (AnyRadioApplication.LoginState == 0) {
				LoginDialog(context);
			}
			else {
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(context, AnyRadio_Search.class);
				context.startActivity(i);
			}

		}
		if (action.equals(ACTION_NEXT)) {
			contextNext = context;
			contextThis = context;
			AnyRadioApplication.reconnectCount = 0;
			// With no list, or a list of one item, the action returns before stopping anything or
			// updating the widget.
			if (AnyRadioApplication.gListItemsTmp == null)
				return;
			System.out.println("app.gListItemsTmp.size()=" + AnyRadioApplication.gListItemsTmp.size());
			if (AnyRadioApplication.gListItemsTmp.size() <= 1)
				return;
			// Wraps forward. With 3 items, Index 2 becomes 3, which is not less than 3, so it
			// resets to 0.
			AnyRadioApplication.Index++;
			if (AnyRadioApplication.Index >= AnyRadioApplication.gListItemsTmp.size())
				AnyRadioApplication.Index = 0;

			// The item is chosen now, so the label pushed below shows the new channel before its
			// stream starts.
			AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListItemsTmp.get(AnyRadioApplication.Index);
			disConnectReason = 0;
			needTwicePlay = 1;
			Intent intent1 = new Intent(context, LocalServer.class);
			context.stopService(intent1);
			// Playback is stopped here. The poll started next waits for all three threads to
			// report finished, then starts gListItemsTmp[Index], because needTwicePlay is 1.
			AnyRadio_CommonFuncs.Stop(true);

			RunTestTimer();
			// The pause icon shows while either finish flag is still 0. Right after Stop this
			// reflects the threads that have not finished yet.
			if (AnyRadioApplication.dataThreadFinish == 0 || AnyRadioApplication.PlayThreadFinish == 0) {
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.pause);
				if (AnyRadioApplication.gPlayingItem != null)
				{
					if (AnyRadioApplication.ZhorEn == 1)
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
					else
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
				}
			}
			else {
				AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.play);
				if (AnyRadioApplication.gPlayingItem != null)
				{
					if (AnyRadioApplication.ZhorEn == 1)
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
					else
						AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
				}
			}
			Uri data = intent.getData();
			int widgetid = Integer.parseInt(data.getSchemeSpecificPart());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
		}
		if (action.equals(ACTION_PREVIOUS)) {
			contextNext = context;
			AnyRadioApplication.reconnectCount = 0;
			// Same early return as next: no list, or one item, means nothing to switch to.
			if (AnyRadioApplication.gListItemsTmp == null || AnyRadioApplication.gListItemsTmp.size() <= 1)
				return;

			// Wraps backward. With 3 items, Index 0 becomes -1, which resets to 2.
			AnyRadioApplication.Index--;
			if (AnyRadioApplication.Index < 0)
				AnyRadioApplication.Index = AnyRadioApplication.gListItemsTmp.size() - 1;
			AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListItemsTmp.get(AnyRadioApplication.Index);

			{
				System.out.println("in the ACTION_PREVIOUS!!!");
				System.out.println("provider app.gRecordFlag:" + intent.getAction());
				disConnectReason = 0;
				needTwicePlay = 1;
				Intent intent1 = new Intent(context, LocalServer.class);
				context.stopService(intent1);

				AnyRadio_CommonFuncs.Stop(true);
				RunTestTimer();
				if (AnyRadioApplication.dataThreadFinish == 0 || AnyRadioApplication.PlayThreadFinish == 0) {
					AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.pause);
					if (AnyRadioApplication.gPlayingItem != null)
					{
						if (AnyRadioApplication.ZhorEn == 1)
							AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
						else
							AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
					}
				}
				else {
					AnyRadioApplication.views.setImageViewResource(R.id.play, R.drawable.play);
					if (AnyRadioApplication.gPlayingItem != null)
					{
						if (AnyRadioApplication.ZhorEn == 1)
							AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelName);
						else
							AnyRadioApplication.views.setTextViewText(R.id.textView1, AnyRadioApplication.gPlayingItem.ChannelEnName);
					}
				}
				Uri data = intent.getData();
				int widgetid = Integer.parseInt(data.getSchemeSpecificPart());
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
			}

		}
		if (action.equals(ACTION_RECORD)) {
			FlurryAgent.logEvent("Record Button");
			// Starting a recording requires a login, but stopping one does not, because
			// gRecordFlag is then 1.
			if (AnyRadioApplication.LoginState == 0 && AnyRadioApplication.gRecordFlag == 0) {
				LoginDialog(context);
			}
			else {
				// The network is checked only while pAnyRadio_play exists and no recording is
				// running. isConnect returns -1 when no network is available.
				if (AnyRadioApplication.pAnyRadio_play != null && AnyRadioApplication.gRecordFlag == 0) { // 当前无网络
					// A missing network blocks only the start of a recording, and only when
					// pAnyRadio_play is not null.
					if (isConnect(context) < 0) {
						String str = AnyRadio_CommonFuncs.getNoNetRecordText(context);
						Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Both the unmounted-card case and the low-space cases below open the same no-card
				// screen.
				if (!checkSDCard()) {
					NoSDCard(context);
					return;
				}
				// 获取SdCard 路径
				File path = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(path.getPath());
				// 获取单个数据块的大小（Byte）
				long blockSize = sf.getBlockSize();
				// 空闲的数据块的数量
				long freeBlocks = sf.getAvailableBlocks();
				// 获取sdcard内存
				String[] availableSdCard = fileSizeSdcard(blockSize * freeBlocks);
				AnyRadio_CommonFuncs.DebugLog("sdcard:" + availableSdCard[0] + availableSdCard[1]);
				// A "KB" unit means less than 1 MB free. Only a new recording is refused; a
				// running recording can still be stopped.
				if (AnyRadioApplication.gRecordFlag == 0 && availableSdCard[1].equals("KB")) {

					AnyRadioApplication.SDCardExist = 0;
					NoSDCard(context);
					return;
				}
				else if (AnyRadioApplication.gRecordFlag == 0 && Integer.parseInt(availableSdCard[0]) < 15 && availableSdCard[1].equals("MB")) // 剩余空间，少于15m，无法录制
				{

					AnyRadioApplication.SDCardExist = 0;
					NoSDCard(context);
					return;
				}

				// Toggles the recording. A running recording is finished and its duration reset. A
				// new one starts only when both finish flags are 0.
				if (AnyRadioApplication.gRecordFlag == 1) {
					AnyRadioApplication.gRecordFlag = 0;
					{
						AnyRadio_ConValues.dataanalyse.FinishRecordFile();
						AnyRadioApplication.durationTime = 0;
					}
				}
				else if (AnyRadioApplication.dataThreadFinish == 0 && AnyRadioApplication.PlayThreadFinish == 0) {
					AnyRadioApplication.durationTime = 0;
					AnyRadioApplication.gRecordFlag = 1;
				}

				// If recording could not start because playback was not running, gRecordFlag is
				// still 0 and the idle icon is pushed.
				if (AnyRadioApplication.gRecordFlag == 1) {
					AnyRadioApplication.views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record_doing);
					int widgetid = Integer.parseInt(intent.getData().getSchemeSpecificPart());
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
				}
				else {
					AnyRadioApplication.views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record);
					int widgetid = Integer.parseInt(intent.getData().getSchemeSpecificPart());
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					appWidgetManager.updateAppWidget(widgetid, AnyRadioApplication.views);
				}
			}
			System.out.println("playRecord app.gRecordFlag = " + AnyRadioApplication.gRecordFlag);
		}
		Log.d(TAG, "action ===================================================== " + action);

	}

	/**
	 * Divides by 1024 while the size is at least 1024, up to GB, and truncates each time. For
	 * example 20,480,000 bytes gives 20,000 KB, then 19 MB. Sizes under 1024 bytes return the byte
	 * count with an empty unit.
	 */
	private String[] fileSizeSdcard(long size) {
		String str = "";
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			if (size >= 1024) {
				str = "MB";
				size /= 1024;
			}
			if (size >= 1024) {
				str = "GB";
				size /= 1024;
			}
		}
		return new String[] { size + "", str };
	}

	// 检查存储卡
	private boolean checkSDCard() {
		// Only the MEDIA_MOUNTED state counts as present. A read-only mount, for example, returns
		// false.
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			return true;
		}
		else {
			return false;// 没有存储卡
		}
	}

	// 没有SDcard
	private void NoSDCard(Context context) {
		// Opens no_sdcard_widget as a new task, since the caller is a receiver.
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, no_sdcard_widget.class);
		context.startActivity(i);
	}

	private void DisplayRecordButton(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.xml.main);
		if (AnyRadioApplication.gRecordFlag == 1)
			views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record_doing);
		else
			views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record);
	}

	/**
	 * Every button uses the same pattern: an explicit broadcast back to this class, with the
	 * widget id in an "appwidgetid:" data Uri. Because the data differs per id, each id and action
	 * pair gets a separate PendingIntent even though the request code is 0.
	 */
	private PendingIntent getLaunchPendingIntentrecord(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_RECORD);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		// With flags 0, an existing PendingIntent matching the same action, data, class and
		// category is returned rather than a new one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	private void LoginDialog(Context context) {
		// Opens login_dialog as a new task, for search or record when LoginState is 0.
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, login_dialog.class);
		context.startActivity(i);
	}

	private PendingIntent getLaunchPendingIntentsearch(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_SEARCH);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	private PendingIntent getLaunchPendingIntentprevious(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_PREVIOUS);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	/**
	 * Target of the play button. onReceive turns it into play or pause depending on the finish
	 * flags.
	 */
	private PendingIntent getLaunchPendingIntentrun(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_RUN);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	private PendingIntent getLaunchPendingIntentlogo(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_LOGO);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	private PendingIntent getLaunchPendingIntentnext(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_NEXT);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	/**
	 * Target of the world_time button, handled by the ACTION_DEMO branch.
	 */
	private PendingIntent getLaunchPendingIntent(Context context, int appWidgetId) {
		Intent launchIntent = new Intent(ACTION_DEMO);
		launchIntent.setClass(context, RadioWidgetProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		Uri data = Uri.parse("appwidgetid:" + appWidgetId);
		launchIntent.setData(data);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0 /* no requestCode */
		, launchIntent, 0 /* no flags */
		);
		return pi;
	}

	/**
	 * Scans all running services for a component whose class name equals className. An empty list
	 * returns false right away, and the first match ends the scan.
	 */
	public static boolean isServiceExisted(Context context, String className) {
		boolean isExist = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
			ComponentName serviceName = serviceInfo.service;

			if (serviceName.getClassName().equals(className)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Copies the channel name for the current language into iPlayingChannelName before starting
	 * LocalServer. It does nothing when no item is playing.
	 */
	public void RunLocalServer(Context context) {
		if (AnyRadioApplication.gPlayingItem != null)
		{
			if (AnyRadioApplication.ZhorEn == 1)
				AnyRadioApplication.iPlayingChannelName = AnyRadioApplication.gPlayingItem.ChannelName;
			else
				AnyRadioApplication.iPlayingChannelName = AnyRadioApplication.gPlayingItem.ChannelEnName;
			Intent intent1 = new Intent(context, LocalServer.class);
			context.startService(intent1);
		}
	}

	public void sendPlay(Context context) {
		Intent play = new Intent("InternetRadio.all.widget.play");
		context.sendBroadcast(play);
		// A failure while sending the title is swallowed, so the play broadcast already sent
		// stands on its own.
		try {
			sendTitle(context);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Only the action string is sent; no title follows a pause.
	 */
	public void sendPause(Context context) {
		Intent play = new Intent("InternetRadio.all.widget.pause");
		context.sendBroadcast(play);
	}

	public void sendTitle(Context context) {
		AnyRadio_CommonFuncs.DebugLog("widget app.ZhorEn " + AnyRadioApplication.ZhorEn);
		// No title broadcast is sent while gPlayingItem is null. The title carries the same
		// language choice as the widget label.
		if (AnyRadioApplication.gPlayingItem != null)
		{
			String title;
			if (AnyRadioApplication.ZhorEn == 1)
				title = AnyRadioApplication.gPlayingItem.ChannelName;
			else
				title = AnyRadioApplication.gPlayingItem.ChannelEnName;
			Intent play = new Intent("InternetRadio.all.widget.title");
			play.putExtra(Intent.EXTRA_TEXT, title);
			context.sendBroadcast(play);
		}
	}

	/**
	 * Returns 1 only when an active network exists and reports itself available. Each other case,
	 * including a null manager or null network info, returns -1 and logs the reason.
	 */
	public int isConnect(Context context) {
		int ConnError = -1;
		contextThis = context;
		if (contextThis != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) contextThis
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					// 网络是否已连接
					if (!activeNetInfo.isAvailable()) {
						ConnError = -1;
						AnyRadio_CommonFuncs.DebugLog("isConnect activeNetInfo.isAvailable() == false");
					}
					else {
						ConnError = 1;
					}
				}
				else {
					AnyRadio_CommonFuncs.DebugLog("isConnect activeNetInfo is null");
				}
			}
			else {
				AnyRadio_CommonFuncs.DebugLog("isConnect connectivityManager is null");
			}
		}
		else {
			AnyRadio_CommonFuncs.DebugLog("isConnect contextThis is null");
		}
		return ConnError;
	}

	/**
	 * Every second, starting one second after scheduling, posts a what=1 message to handlerUse.
	 * That message redraws all of this instance's widgets.
	 */
	public void RunTestTimer1(final int widgetid) {
		TimerTask taskUse = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handlerUse.sendMessage(message);
			}
		};

		// The id's previous timer is cancelled, and so is this instance's last timer, before the
		// new one replaces both.
		Timer oldTimer = timers.get(widgetid);
		if (oldTimer != null) {
			oldTimer.cancel();
		}
		if (timer_Use1 != null) {
			timer_Use1.cancel();
			timer_Use1 = null;
		}
		timer_Use1 = new Timer();
		timer_Use1.schedule(taskUse, 1000, 1000);
		timers.put(widgetid, timer_Use1);
	}

	/**
	 * Starts the 300 ms poll that posts what=2 messages. It is used after next or previous has
	 * stopped playback.
	 */
	public void RunTestTimer() {
		TimerTask taskUse = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 2;
				handlerUse.sendMessage(message);
			}
		};

		if (timer_Use != null) {
			timer_Use.cancel();
			timer_Use = null;
		}
		timer_Use = new Timer();
		timer_Use.schedule(taskUse, 300, 300);
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the provider. The timer threads never touch the views directly.
	 */
	private Handler handlerUse = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Each tick calls onUpdate. That rebuilds the shared views, rewires every
					// button, and reschedules each id's timer, so every tick replaces the timer
					// that fired it.
					if (contextThis != null) {
						int n;
						// The record icon shows as active only while recording is flagged and both
						// finish flags are 0.
						if (AnyRadioApplication.gRecordFlag == 1
								&& AnyRadioApplication.dataThreadFinish == 0
								&& AnyRadioApplication.PlayThreadFinish == 0)
						{
							if (appWidgetIds != null)
							{
								n = appWidgetIds.length;
								RemoteViews views;
								onUpdate(contextThis, appWidgetManager, appWidgetIds);
								for (int i = 0; i < n; i++)
								{
									// The views onUpdate has just wired, with the record icon added.
									views = AnyRadioApplication.views;
									int widgetid = appWidgetIds[i];
									views.setImageViewResource(R.id.widget_small_record,
											R.drawable.widget_small_record_doing);
									appWidgetManager.updateAppWidget(widgetid, views);
								}
							}
						}
						else
							if (appWidgetIds != null)
							{
								n = appWidgetIds.length;
								onUpdate(contextThis, appWidgetManager, appWidgetIds);
								for (int i = 0; i < n; i++)
								{
									RemoteViews views = AnyRadioApplication.views;
									int widgetid = appWidgetIds[i];
									views.setImageViewResource(R.id.widget_small_record, R.drawable.widget_small_record);
									appWidgetManager.updateAppWidget(widgetid, views);
								}
							}

						// Repeats the play icon and label rule from onReceive on the same shared
						// views, pushing once more per id.
						if (AnyRadioApplication.dataThreadFinish == 0 && AnyRadioApplication.PlayThreadFinish == 0) {
							if (appWidgetIds != null)
							{
								n = appWidgetIds.length;
								for (int i = 0; i < n; i++)
								{
									RemoteViews views = AnyRadioApplication.views;
									int widgetid = appWidgetIds[i];
									views.setImageViewResource(R.id.play, R.drawable.pause);
									if (AnyRadioApplication.gPlayingItem != null)
									{
										if (AnyRadioApplication.ZhorEn == 1)
											views.setTextViewText(R.id.textView1,
													AnyRadioApplication.gPlayingItem.ChannelName);
										else
											views.setTextViewText(R.id.textView1,
													AnyRadioApplication.gPlayingItem.ChannelEnName);
									}
									appWidgetManager.updateAppWidget(widgetid, views);
								}
							}
						}
						else {
							if (appWidgetIds != null)
							{
								n = appWidgetIds.length;
								for (int i = 0; i < n; i++)
								{
									RemoteViews views = AnyRadioApplication.views;
									int widgetid = appWidgetIds[i];
									views.setImageViewResource(R.id.play, R.drawable.play);
									if (AnyRadioApplication.gPlayingItem != null)
									{
										if (AnyRadioApplication.ZhorEn == 1)
											views.setTextViewText(R.id.textView1,
													AnyRadioApplication.gPlayingItem.ChannelName);
										else
											views.setTextViewText(R.id.textView1,
													AnyRadioApplication.gPlayingItem.ChannelEnName);
									}
									appWidgetManager.updateAppWidget(widgetid, views);
								}
							}
						}
					}
					break;

				// The poll logs the three finish flags on every tick until playback has fully
				// stopped.
				case 2:
					System.out.println("app.dataThreadFinish " + AnyRadioApplication.dataThreadFinish);
					System.out.println("app.PlayThreadFinish " + AnyRadioApplication.PlayThreadFinish);
					System.out.println("app.DecodeThreadFinish " + AnyRadioApplication.DecodeThreadFinish);
					// Acts only when the data, play and decode flags are all 1. Until then the
					// poll keeps running.
					if (AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1
							&& AnyRadioApplication.DecodeThreadFinish == 1) {
						AnyRadioApplication.PlayState = 4;

						// The poll cancels itself, so this block runs once per RunTestTimer call.
						if (timer_Use != null) {
							timer_Use.cancel();
							timer_Use = null;
						}

						// Releases the decoder only when iInitWmaDec shows it was set up, then
						// clears that flag so it is not released twice.
						if (AnyRadioApplication.iInitWmaDec == 1) {
							AnyRadio_ConValues.dataanalyse.audecDelete(); // 解码库
							AnyRadioApplication.iInitWmaDec = 0;
						}
						System.out.println("begin cancel timer self");
						// Resets the elapsed play time shown elsewhere before the next item
						// starts.
						AnyRadioApplication.hour = 0;
						AnyRadioApplication.min = 0;
						AnyRadioApplication.sec = 0;
						AnyRadioApplication.mintmp = 0;
						// 播放列表不为空
						if (AnyRadioApplication.gListItemsTmp != null) {
							// needTwicePlay is consumed here. A pause that cleared it before this
							// tick leaves playback stopped.
							if (needTwicePlay == 1) {
								needTwicePlay = 0;
								// The item is taken from gListItemsTmp at Index again, so any
								// later next or previous press made during the wait is the one
								// that plays.
								AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListItemsTmp.get(AnyRadioApplication.Index);
								if (AnyRadioApplication.pAnyRadio_play != null) {
									AnyRadioApplication.pAnyRadio_play.finish();
								}
								AnyRadio_CommonFuncs.PlayAddress();
								System.out.println("widget to playaddress");
								// Uses contextNext, the context saved by the next or previous
								// action that started this poll.
								RunLocalServer(contextNext);
								sendPlay(contextNext);
							}
						}
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 创建文件夹
	 * 
	 * @param filePathAndName
	 *            String 文件夹路径及名称
	 * 
	 */
	private void newFolder(String filePathAndName) {
		try {
			filePathAndName = filePathAndName.toString();
			java.io.File myFilePath = new java.io.File(filePathAndName);
			// mkdirs also creates missing parent folders. Any exception is printed rather than
			// thrown.
			if (!myFilePath.exists()) {
				myFilePath.mkdirs();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检查存储卡
	private boolean checkSDCardOK() {
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			return true;
		}
		else {
			return false;// 没有存储卡
		}
	}

	// 换算文件大小及单位
	private String[] fileSize(long size) {
		// Same truncating division as fileSizeSdcard, with one more step up to TB. For example
		// 2,199,023,255,552 bytes divides down to {"2", "TB"}.
		String str = "";
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			if (size >= 1024) {
				str = "MB";
				size /= 1024;
			}
			if (size >= 1024) {
				str = "GB";
				size /= 1024;
			}
			if (size >= 1024) {
				str = "TB";
				size /= 1024;
			}
		}
		return new String[] { size + "", str };
	}

}
