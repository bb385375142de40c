/*
 * A single row of the alarm table, built in one of three ways: with defaults for a new alarm, from
 * a cursor row, or from a Parcel. writeToParcel mirrors the Parcel constructor. The column
 * constants are shared with Alarms, which uses them for queries and ContentValues. DaysOfWeek
 * keeps the repeat days as a 7-bit mask, formats them for display and counts the days until the
 * next selected day.
 */
package InternetRadio.all;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 定时播放的一条记录（闹钟表中的一行），可打包后随广播传递。
 */
public class Alarm implements Parcelable {

	/**
	 * Provider address of the alarm table. All reads and writes in Alarms go through it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://InternetRadio.all.AnyRadioProvider/alarm");

	// 闹钟表的列名
	public static final String _ID = "_id";
	public static final String HOUR = "hour";
	public static final String MINUTES = "minutes";
	public static final String DAYS_OF_WEEK = "daysofweek";
	public static final String ALARM_TIME = "alarmtime";
	public static final String ENABLED = "enabled";
	public static final String LABEL = "label";
	public static final String ITEM = "item";
	public static final String IHOUR = "ihour";
	public static final String IMINUTES = "iminutes";
	public static final String ENABLED_INTERVAL = "enabledinterval";
	public static final String ENABLED_RECORD = "enabledrecord";

	// Set by AlarmReceiver and AlarmAlertFullScreen only while an alarm is unparcelled.
	public static Context m_context = null;

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public long time;					// 下次响铃时间（毫秒）
	public String label;				// 频道名称
	public String item;					// 频道记录 id|name|enName|...，见 AnyRadio_Adapter_Programme.getItem
	public int ihour;					// 播放到几点
	public int iminutes;
	public boolean enabledinterval;		// 是否到 ihour:iminutes 停止播放
	public boolean enabledrecord;		// 是否同时录音

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	/**
	 * Defaults for an alarm not yet saved. The id of -1 marks it as unsaved until Alarms.addAlarm
	 * replaces it with the new row id. The time is the current hour and minute, with no repeat
	 * days. The time, ihour and iminutes fields stay 0.
	 */
	public Alarm() {
		Calendar c = Calendar.getInstance();
		id = -1;
		enabled = true;
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);
		daysOfWeek = new DaysOfWeek(0);
		label = "";
		item = "";
	}

	/**
	 * Columns are looked up by name, so the query needs every column but not any particular order.
	 * Flags are stored as integers, and any value other than 1 reads as false.
	 */
	public Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndex(_ID));
		enabled = c.getInt(c.getColumnIndex(ENABLED)) == 1;
		hour = c.getInt(c.getColumnIndex(HOUR));
		minutes = c.getInt(c.getColumnIndex(MINUTES));
		daysOfWeek = new DaysOfWeek(c.getInt(c.getColumnIndex(DAYS_OF_WEEK)));
		time = c.getLong(c.getColumnIndex(ALARM_TIME));
		label = c.getString(c.getColumnIndex(LABEL));
		item = c.getString(c.getColumnIndex(ITEM));
		ihour = c.getInt(c.getColumnIndex(IHOUR));
		iminutes = c.getInt(c.getColumnIndex(IMINUTES));
		enabledinterval = c.getInt(c.getColumnIndex(ENABLED_INTERVAL)) == 1;
		enabledrecord = c.getInt(c.getColumnIndex(ENABLED_RECORD)) == 1;
	}

	public Alarm(Parcel p) {
		id = p.readInt();
		enabled = p.readInt() == 1;
		hour = p.readInt();
		minutes = p.readInt();
		daysOfWeek = new DaysOfWeek(p.readInt());
		time = p.readLong();
		label = p.readString();
		item = p.readString();
		ihour = p.readInt();
		iminutes = p.readInt();
		enabledinterval = p.readInt() == 1;
		enabledrecord = p.readInt() == 1;
	}

	public int describeContents() {
		return 0;
	}

	// 字段顺序须与 Alarm(Parcel) 一致
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		// The repeat days are carried as their integer mask.
		p.writeInt(daysOfWeek.getCoded());
		p.writeLong(time);
		p.writeString(label);
		p.writeString(item);
		p.writeInt(ihour);
		p.writeInt(iminutes);
		p.writeInt(enabledinterval ? 1 : 0);
		p.writeInt(enabledrecord ? 1 : 0);
	}

	/**
	 * 重复日期。bit 0 为周一 ... bit 6 为周日；0 表示只响一次。
	 */
	public static final class DaysOfWeek {
		/**
		 * Index i matches bit i, so entry 0 is the Monday string and entry 6 the Sunday string.
		 */
		static final int[] WEEK_NAMES = { R.string.week_1, R.string.week_2,
				R.string.week_3, R.string.week_4, R.string.week_5, R.string.week_6,
				R.string.week_7 };

		private int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public int getCoded() {
			return mDays;
		}

		public boolean isRepeatSet() {
			return mDays != 0;
		}

		public boolean isSet(int day) {
			return (mDays & (1 << day)) != 0;
		}

		/**
		 * Example: set(2, true) on mask 0b0000001 gives 0b0000101. day must be 0 to 6; higher bits
		 * would keep toString from ever matching the all-days case.
		 */
		public void set(int day, boolean set) {
			if (set) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public boolean[] getBooleanArray() {
			boolean[] ret = new boolean[7];
			for (int i = 0; i < 7; i++) {
				ret[i] = isSet(i);
			}
			return ret;
		}

		// 例如周一、周三 → "周一, 周三"；不重复为 never，七天全选为 every_day
		public String toString(Context context) {
			if (mDays == 0) {
				return context.getString(R.string.never);
			}
			// 0x7f has all seven day bits set.
			if (mDays == 0x7f) {
				return context.getString(R.string.every_day);
			}
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if (isSet(i)) {
					if (ret.length() > 0) {
						ret.append(context.getString(R.string.day_concat));
					}
					ret.append(context.getString(WEEK_NAMES[i]));
				}
			}
			return ret.toString();
		}

		/**
		 * 从 c 这一天起到下一个选中日还差几天；不重复时返回 -1。
		 */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0) {
				return -1;
			}
			// Calendar.MONDAY(2) → 0 ... Calendar.SUNDAY(1) → 6
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int count = 0;
			// Returns 0 when c's own day is selected. Example: c is a Friday (index 4) and only
			// Monday (0) is set; indexes 5, 6, then 0 are tried, giving 3.
			while (count < 7 && !isSet((today + count) % 7)) {
				count++;
			}
			return count;
		}
	}
}
