/*
 * Edits one Alarm in memory and writes it through Alarms only when saved. onCreate loads the alarm
 * named by the ALARM_ID extra, or starts a new one, and fills the views. The repeat dialog,
 * channel dialog and end-time picker write into mAlarm at once. The start time and both checkboxes
 * are read back in saveAlarm, which adds the alarm when its id is -1 and updates it otherwise.
 * Deleting removes the stored alarm by id.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Vector;

/**
 * 新建或编辑一条定时播放：时间、重复日期、频道、播放到几点、是否录音。
 */
public class SetAlarm extends BaseActivity {
	private Alarm mAlarm;
	private TimePicker mTimePicker;
	private TextView mRepeat;
	private TextView mChannel;
	private TextView mEndTime;
	private CheckBox mInterval;
	private CheckBox mRecord;
	// 可选频道：收藏在前，推荐在后
	private Vector<AnyRadio_ItemBean> mChannels = new Vector<AnyRadio_ItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_alarm);
		AnyRadioApplication.pSetAlarm = this;

		// -1 means no alarm was passed, so a new one is made.
		int id = getIntent().getIntExtra(Alarms.ALARM_ID, -1);
		if (id != -1) {
			mAlarm = Alarms.getAlarm(getContentResolver(), id);
		}
		// Also covers an id whose lookup returned null.
		if (mAlarm == null) {
			mAlarm = new Alarm();
		}
		// A null list is skipped; the choices are fixed at creation and do not follow later list
		// changes.
		if (AnyRadioApplication.gFavorateListItems != null) {
			mChannels.addAll(AnyRadioApplication.gFavorateListItems);
		}
		if (AnyRadioApplication.gRecommendListItems != null) {
			mChannels.addAll(AnyRadioApplication.gRecommendListItems);
		}

		mTimePicker = (TimePicker) findViewById(R.id.timePicker1);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(mAlarm.hour);
		mTimePicker.setCurrentMinute(mAlarm.minutes);

		mRepeat = (TextView) findViewById(R.id.daysOfWeek);
		mRepeat.setText(mAlarm.daysOfWeek.toString(this));
		mRepeat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				repeatDialog();
			}
		});

		mChannel = (TextView) findViewById(R.id.channel_text_id);
		mChannel.setText(mAlarm.label);
		mChannel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				channelDialog();
			}
		});

		mInterval = (CheckBox) findViewById(R.id.checkBox1);
		// Picking an end time also ticks this box, so setting an end time turns the interval on.
		mInterval.setChecked(mAlarm.enabledinterval);
		mEndTime = (TextView) findViewById(R.id.TextEndTime);
		showEndTime();
		mEndTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(SetAlarm.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						mAlarm.ihour = hourOfDay;
						mAlarm.iminutes = minute;
						mInterval.setChecked(true);
						showEndTime();
					}
				}, mAlarm.ihour, mAlarm.iminutes, true).show();
			}
		});

		mRecord = (CheckBox) findViewById(R.id.BtnRecord);
		mRecord.setChecked(mAlarm.enabledrecord);

		findViewById(R.id.alarm_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAlarm();
			}
		});
		findViewById(R.id.alarm_revert).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View delete = findViewById(R.id.alarm_delete);
		// 新建时没有可删除的
		delete.setVisibility(mAlarm.id == -1 ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Alarms.deleteAlarm(SetAlarm.this, mAlarm.id);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		AnyRadioApplication.pSetAlarm = null;
		super.onDestroy();
	}

	private void showEndTime() {
		// Zero-padded, e.g. ihour 7 and iminutes 5 show "07:05".
		mEndTime.setText(String.format("%02d:%02d", mAlarm.ihour, mAlarm.iminutes));
	}

	private void repeatDialog() {
		// Ticks go only into checked; daysOfWeek.set runs for each of the 7 days only when the
		// positive button is pressed.
		final boolean[] checked = mAlarm.daysOfWeek.getBooleanArray();
		String[] days = new String[7];
		for (int i = 0; i < 7; i++) {
			days[i] = getString(Alarm.DaysOfWeek.WEEK_NAMES[i]);
		}
		new AlertDialog.Builder(this).setTitle(R.string.alarm_repeat)
		.setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		})
		.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				for (int i = 0; i < 7; i++) {
					mAlarm.daysOfWeek.set(i, checked[i]);
				}
				mRepeat.setText(mAlarm.daysOfWeek.toString(SetAlarm.this));
			}
		})
		.setNegativeButton(R.string.Warn_No1, null).show();
	}

	private void channelDialog() {
		String[] names = new String[mChannels.size()];
		for (int i = 0; i < names.length; i++) {
			// The dialog shows names in the current language, but the label saved below is always
			// ChannelName.
			names[i] = AnyRadioApplication.ZhorEn == 1 ? mChannels.get(i).ChannelName
					: mChannels.get(i).ChannelEnName;
		}
		new AlertDialog.Builder(this).setTitle(R.string.play_channels)
		.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AnyRadio_ItemBean bean = mChannels.get(which);
				mAlarm.label = bean.ChannelName;
				// The full channel record is stored so the alarm can play it later without these
				// lists.
				mAlarm.item = getItem(bean);
				mChannel.setText(mAlarm.label);
			}
		}).show();
	}

	/**
	 * 与 AnyRadio_Adapter_Programme.getItem 相同的 13 段频道记录，AlarmAlertFullScreen 据此播放。
	 */
	private String getItem(AnyRadio_ItemBean b) {
		// 13 fields joined by "|" with a closing newline; the order must match what the alert
		// screen parses.
		return b.ChannelID + "|" + b.ChannelName + "|" + b.ChannelEnName + "|" + b.ChannelContent + "|"
				+ b.ChannelAreas + "|" + b.ChannelAddress + "|" + b.ChannelType + "|" + b.ChannelHeat + "|"
				+ b.ChannelSampleRate + "|" + b.ChannelBitRate + "|" + b.ChannelAreasNew + "|"
				+ b.ChannelAvailable + "|" + b.FMChannelName + "\n";
	}

	private void saveAlarm() {
		// Saving is refused until a channel is chosen, so a new alarm needs one first.
		if (mAlarm.item == null || mAlarm.item.length() == 0) {
			Toast.makeText(this, R.string.please_set_timing_channels, Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing focus commits a value still being typed in the picker before it is read.
		mTimePicker.clearFocus();
		mAlarm.hour = mTimePicker.getCurrentHour();
		mAlarm.minutes = mTimePicker.getCurrentMinute();
		mAlarm.enabledinterval = mInterval.isChecked();
		mAlarm.enabledrecord = mRecord.isChecked();
		// Saving always turns the alarm on, even when it was off before.
		mAlarm.enabled = true;
		if (mAlarm.id == -1) {
			Alarms.addAlarm(this, mAlarm);
		} else {
			Alarms.setAlarm(this, mAlarm);
		}
		finish();
	}
}
