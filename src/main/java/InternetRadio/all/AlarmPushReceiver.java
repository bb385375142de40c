/*
 * Turns one of three push broadcasts into a status-bar notification, using the message held in
 * push_alarmreceiver.pushdata rather than anything in the broadcast. The URL action targets a view
 * of open_url, the channel action the player with STARTPLAY, and the programme action the
 * programme info screen. Each needs its matching pushdata field to be non-null; openUrl then wraps
 * the target in a PendingIntent posted under pushID.
 */
package InternetRadio.all;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AlarmPushReceiver extends BroadcastReceiver
{
	/**
	 * A broadcast must carry one of these three actions to reach a branch; other actions are
	 * ignored.
	 */
	public static String PUSHURL = "android.intent.action.URL_PUSH";
	public static String PUSHCHANNEL = "android.intent.action.CHANNEL_PUSH";
	public static String PUSHPROGRAMME = "android.intent.action.PROGRAMME_PUSH";
	private NotificationManager notificationManager;
	AnyRadioApplication app = null;
	@Override
	public void onReceive(Context context, Intent intent)
	{
	
		if (intent != null) {
			AnyRadio_CommonFuncs.DebugLog("AlarmPushReceiver onReceive " + intent.getAction());
			app = (AnyRadioApplication) context.getApplicationContext();
			// Without pushdata, nothing is shown for any action.
			if (push_alarmreceiver.pushdata != null) {
				if (intent != null
						&& intent.getAction().equals(PUSHURL)) {
					if (push_alarmreceiver.pushdata.open_url != null) {
						Uri uriaddress = Uri.parse(push_alarmreceiver.pushdata.open_url);
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uriaddress);
						openUrl(context,push_alarmreceiver.pushdata,intent1);
					}
				} else if (intent != null
						&& intent.getAction().equals(PUSHCHANNEL)) {
					if (push_alarmreceiver.pushdata.channelInfo != null) {
						Intent intent1 = new Intent(context, AnyRadio_Play.class);
						intent1.putExtra("STARTPLAY", true);
						openUrl(context,push_alarmreceiver.pushdata,intent1);
					}
				} else if (intent != null
						&& intent.getAction().equals(PUSHPROGRAMME)) {
					if (push_alarmreceiver.pushdata.programmeInfo != null) {
						Intent intent1 = new Intent(context, AnyRadio_Programme_Info.class);
						openUrl(context,push_alarmreceiver.pushdata,intent1);
					}
				}
			}
		}
	}
	/**
	 * Nothing opens directly here: the target activity starts only when the user taps the
	 * notification.
	 */
	void openUrl(Context context,AnyRadio_PushMsgData pushdata,Intent intent) {
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = pushdata.subTitle;

		// setFlags replaces any flags already on the intent before the launch flags are added.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("PUSH", true);	// 点击通知时由push_alarmreceiver.tapped换播放节目
		// Request code 0 with FLAG_UPDATE_CURRENT: a pending intent matching an earlier one has
		// its extras replaced rather than a second one being made.
		PendingIntent contenIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, pushdata.Title, pushdata.subTitle, contenIntent);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same pushID replaces that notification instead of adding another.
		notificationManager.notify(pushdata.pushID, notification);
	}

}
