/*
 * Every change (add, delete, update, enable) is written through the content provider and then
 * followed by setNextAlert. setNextAlert rescans the enabled rows, stores each one's freshly
 * computed next time, and schedules the earliest as a single AlarmManager broadcast. That
 * broadcast carries the alarm as marshalled Parcel bytes. Every set and cancel uses the same
 * intent and request code 0, so at most one broadcast from here is pending at a time.
 */
package InternetRadio.all;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import java.util.Calendar;

/**
 * 定时播放（闹钟表）的存取，以及用 AlarmManager 设定下一次响铃。
 */
public class Alarms {

	public static final String ALARM_ALERT_ACTION = "internetradio.all.ALARM_ALERT";
	/**
	 * This extra holds raw Parcel bytes, not a Parcelable, so the receiver must unmarshall them.
	 */
	public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";
	// SetAlarm 的 Intent 参数：要编辑的闹钟 id，新建时不带或为 -1
	public static final String ALARM_ID = "alarm_id";

	/**
	 * 新增一条闹钟。alarm.id 不写入数据库，插入后改为新行的 id。
	 */
	public static void addAlarm(Context context, Alarm alarm) {
		Uri uri = context.getContentResolver().insert(Alarm.CONTENT_URI, createContentValues(alarm));
		if (uri != null) {
			// parseId reads the numeric last path segment of the returned row URI.
			alarm.id = (int) ContentUris.parseId(uri);
		}
		setNextAlert(context);
	}

	public static void deleteAlarm(Context context, int alarmId) {
		context.getContentResolver().delete(Alarm.CONTENT_URI, Alarm._ID + "=?",
				new String[] { String.valueOf(alarmId) });
		setNextAlert(context);
	}

	/**
	 * 所有闹钟，按时间排序。
	 */
	public static Cursor getFilteredAlarmsCursor(ContentResolver contentResolver) {
		// A null projection returns all columns, which the Alarm(Cursor) constructor needs.
		return contentResolver.query(Alarm.CONTENT_URI, null, null, null,
				Alarm.HOUR + ", " + Alarm.MINUTES);
	}

	/**
	 * 按 id 取闹钟，没有时返回 null。
	 */
	public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
		Alarm alarm = null;
		Cursor cursor = contentResolver.query(Alarm.CONTENT_URI, null, Alarm._ID + "=?",
				new String[] { String.valueOf(alarmId) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			// The cursor is closed here; the caller gets only the copied Alarm.
			cursor.close();
		}
		return alarm;
	}

	public static void setAlarm(Context context, Alarm alarm) {
		context.getContentResolver().update(Alarm.CONTENT_URI, createContentValues(alarm),
				Alarm._ID + "=?", new String[] { String.valueOf(alarm.id) });
		setNextAlert(context);
	}

	/**
	 * Read, modify, write. An id with no row is ignored without error.
	 */
	public static void enableAlarm(Context context, int alarmId, boolean enabled) {
		Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
		if (alarm != null) {
			alarm.enabled = enabled;
			setAlarm(context, alarm);
		}
	}

	/**
	 * 在所有开启的闹钟里找最早的一次，设给 AlarmManager；一个都没有时取消。
	 */
	public static void setNextAlert(Context context) {
		Alarm next = null;
		Cursor cursor = context.getContentResolver().query(Alarm.CONTENT_URI, null,
				Alarm.ENABLED + "=?", new String[] { "1" }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Alarm alarm = new Alarm(cursor);
					long time = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek);
					if (time != alarm.time) {	// 保存下一次响铃时间，供 AlarmReceiver 判断是否过期
						ContentValues values = new ContentValues();
						values.put(Alarm.ALARM_TIME, time);
						context.getContentResolver().update(Alarm.CONTENT_URI, values,
								Alarm._ID + "=?", new String[] { String.valueOf(alarm.id) });
					}
					alarm.time = time;
					// The strict less-than keeps the earlier row when two alarms fall at the same
					// millisecond.
					if (next == null || alarm.time < next.time) {
						next = alarm;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(ALARM_ALERT_ACTION);
		if (next == null) {
			// Built from the same intent and request code as the scheduling call below, so it
			// matches and cancels the pending broadcast.
			am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
			return;
		}
		// AlarmReceiver 用 Parcel.unmarshall 还原
		Parcel out = Parcel.obtain();
		next.writeToParcel(out, 0);
		intent.putExtra(ALARM_RAW_DATA, out.marshall());
		out.recycle();
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, next.time, sender);
		AnyRadio_CommonFuncs.DebugLog("setNextAlert id:" + next.id + " time:" + next.time);
	}

	/**
	 * 下一次 hour:minutes 的时间（毫秒）。已过或正是当前这一分钟时推到明天；
	 * 有重复日期时再推到下一个选中日。
	 */
	private static long calculateAlarm(int hour, int minutes, Alarm.DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Example: now is 08:30:20 and the alarm is 08:30, so 08:30:00 <= now and the alarm moves
		// to tomorrow.
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Counted from the day already rolled forward. Example: on Monday at 09:00, an 08:00 alarm
		// repeating only on Monday first moves to Tuesday, then gains 6 days to reach next Monday
		// at 08:00. Without repeat days this returns -1 and nothing is added.
		int addDays = daysOfWeek.getNextAlarm(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_YEAR, addDays);
		}
		return c.getTimeInMillis();
	}

	/**
	 * The id is left out, so inserts get a new row id and updates select the row by id.
	 */
	private static ContentValues createContentValues(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put(Alarm.ENABLED, alarm.enabled ? 1 : 0);
		values.put(Alarm.HOUR, alarm.hour);
		values.put(Alarm.MINUTES, alarm.minutes);
		values.put(Alarm.DAYS_OF_WEEK, alarm.daysOfWeek.getCoded());
		// 关闭的闹钟时间记为 0
		values.put(Alarm.ALARM_TIME, alarm.enabled ? calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek) : 0);
		values.put(Alarm.LABEL, alarm.label);
		values.put(Alarm.ITEM, alarm.item);
		values.put(Alarm.IHOUR, alarm.ihour);
		values.put(Alarm.IMINUTES, alarm.iminutes);
		values.put(Alarm.ENABLED_INTERVAL, alarm.enabledinterval ? 1 : 0);
		values.put(Alarm.ENABLED_RECORD, alarm.enabledrecord ? 1 : 0);
		return values;
	}
}
