/*
 * Lists the alarms through a CursorAdapter over Alarms.getFilteredAlarmsCursor. Every change (a
 * toggle, a confirmed delete, or a return from SetAlarm through onResume) requeries through
 * refresh, which swaps in a new cursor. A row click opens SetAlarm with the alarm's id, and the
 * add button opens it with -1. While alive, the screen registers itself in
 * AnyRadioApplication.pAnyRadioClockPlay.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 定时播放列表：每行显示时间、重复日期、频道和开关；点击编辑，长按删除，按钮新增。
 */
public class AnyRadioClockPlay extends BaseActivity {
	private AlarmTimeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock);
		AnyRadioApplication.pAnyRadioClockPlay = this;

		// The adapter does not requery by itself, so each change must call refresh.
		mAdapter = new AlarmTimeAdapter(this, Alarms.getFilteredAlarmsCursor(getContentResolver()));
		ListView list = (ListView) findViewById(R.id.alarms_list);
		list.setAdapter(mAdapter);
		// 行的 id 即闹钟的 _id
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// CursorAdapter passes the _id column as the row id, so this is the alarm id.
				editAlarm((int) id);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				deleteDialog((int) id);
				return true;
			}
		});
		findViewById(R.id.add_alarm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editAlarm(-1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从 SetAlarm 返回后刷新
		refresh();
	}

	@Override
	protected void onDestroy() {
		// changeCursor(null) closes the current cursor before the screen goes away.
		mAdapter.changeCursor(null);
		AnyRadioApplication.pAnyRadioClockPlay = null;
		super.onDestroy();
	}

	private void refresh() {
		// changeCursor closes the old cursor once the new one is in place.
		mAdapter.changeCursor(Alarms.getFilteredAlarmsCursor(getContentResolver()));
	}

	private void editAlarm(int id) {
		Intent intent = new Intent(this, SetAlarm.class);
		intent.putExtra(Alarms.ALARM_ID, id);
		startActivity(intent);
	}

	private void deleteDialog(final int id) {
		new AlertDialog.Builder(this).setTitle(R.string.delete_alarm)
		.setMessage(R.string.delete_alarm_confirm)
		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Alarms.deleteAlarm(AnyRadioClockPlay.this, id);
				refresh();
			}
		})
		.setNegativeButton(R.string.Warn_No1, null).show();
	}

	private String getDoubleTime(int n) {
		// Example: 7 gives "07" and 12 gives "12".
		return n < 10 ? "0" + n : "" + n;
	}

	private class AlarmTimeAdapter extends CursorAdapter {
		public AlarmTimeAdapter(Context context, Cursor c) {
			// The false argument turns off auto-requery, which is why refresh replaces the cursor
			// by hand.
			super(context, c, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.alarm_time, parent, false);
			// 开关单独处理点击，行点击仍用于编辑
			v.findViewById(R.id.clock_onoff).setOnClickListener(new View.OnClickListener() {
				public void onClick(View box) {
					// Views are reused across rows, so the alarm id is read from the tag that
					// bindView resets on each bind. By the time onClick runs, the CheckBox has
					// already toggled, so isChecked is the new state.
					Alarms.enableAlarm(AnyRadioClockPlay.this, (Integer) box.getTag(),
							((CheckBox) box).isChecked());
					refresh();
				}
			});
			return v;
		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			Alarm alarm = new Alarm(cursor);
			CheckBox onoff = (CheckBox) v.findViewById(R.id.clock_onoff);
			onoff.setTag(alarm.id);
			// setChecked does not fire the OnClickListener, so binding a row never writes to the
			// table.
			onoff.setChecked(alarm.enabled);
			((TextView) v.findViewById(R.id.digitalClock)).setText(
					getDoubleTime(alarm.hour) + ":" + getDoubleTime(alarm.minutes));
			((TextView) v.findViewById(R.id.daysOfWeek)).setText(alarm.daysOfWeek.toString(context));
			((TextView) v.findViewById(R.id.label)).setText(alarm.label);
		}
	}
}
