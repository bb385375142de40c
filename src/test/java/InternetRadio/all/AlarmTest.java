/*
 * Drives the program's alarm features through Robolectric: an arrow on the programme list creates
 * an alarm that the programme's info page cancels, and the timed-play list and editor create,
 * edit, switch off and on, and delete an alarm. Next-alert times are also checked directly. Each
 * check compares two things: the stored row, read through Alarms' filtered cursor, and the
 * earliest alarm the shadow AlarmManager holds. Expected trigger times come from nextAt, which is
 * computed independently of Alarms. Clicks that need a login go through loggedIn, which logs in
 * through the login screen when LoginState is 0.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarms: a programme's alarm, the timed-play list and editor, the next-alert computation. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * startServer is synchronized and starts the replacement server only once, so every test class
	 * calling it shares one server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/**
	 * Runs before each test, so that onlyAlarm's count of one and the later counts of zero hold no
	 * matter which test ran first; a null selection deletes every row.
	 */
	@org.junit.Before
	public void noAlarms() {
		// the provider keeps its database open in a static field from test to test
		RuntimeEnvironment.getApplication().getContentResolver().delete(Alarm.CONTENT_URI, null, null);
	}

	@Test
	public void programmeArrowSetsAlarmAndInfoButtonCancelsIt() {
		// Local activities are named "tab_" plus the tab's index plus one. Switching the recommend
		// screen's inner tab host to index 1 brings up the programme list whose first row is used.
		AnyRadio_Recommend rec = (AnyRadio_Recommend) start().getLocalActivityManager().getActivity("tab_1");
		((TabHost) rec.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// arrow() stays null until plistView exists and has laid out a first row; 20 s leaves room
		// for the list's fetch from the server.
		assertTrue(AppHost.idleUntil(() -> arrow() != null, 20000));
		// The first programme item backs the first row, so the alarm must carry this item's
		// channel and start time.
		AnyRadio_ItemBean p = AnyRadioApplication.gProgrammeListItems.get(0);
		loggedIn(rec, () -> arrow().performClick());
		assertEquals(rec.getString(R.string.programme_timing), toast());
		Alarm a = onlyAlarm();
		assertEquals(p.ChannelName, a.label);
		// The alarm's hour and minutes, zero-padded as HH:MM, must equal the programme's start
		// string; for example, hour 7 and minute 5 give "07:05".
		assertEquals(p.ProgrammeStartTime, String.format("%02d:%02d", a.hour, a.minutes));
		// One-shot means no repeat day is set. The item string begins with the channel id followed
		// by "|".
		assertTrue(a.enabled && !a.daysOfWeek.isRepeatSet() && a.item.startsWith(p.ChannelID + "|"));
		// With no weekdays, nextAt gives the alarm's time today if it is still ahead, otherwise
		// tomorrow.
		assertEquals(nextAt(a.hour, a.minutes), armed().triggerAtTime);
		// The row's icon changes to the delete-alarm picture only after the list redraws, hence
		// the wait. icon() compares the resource id the drawable was created from.
		assertTrue(AppHost.idleUntil(() -> icon(arrow()) == R.drawable.del_alarm_normal, 5000));

		// the programme's page shows the alarm and its button cancels it
		AnyRadioApplication.plistView.performItemClick(null, 0, 0);
		// Clicking row 0 starts the info activity; started() waits for that intent, and the
		// activity is built from it.
		AnyRadio_Programme_Info info = AppHost.launch(AnyRadio_Programme_Info.class, started(AnyRadio_Programme_Info.class));
		TextView timing = (TextView) info.findViewById(R.id.timer_play_cancel);
		assertEquals(info.getString(R.string.timing_set_cancel), timing.getText().toString());
		// While an alarm exists, the button reads as a cancel. Clicking it removes the row and
		// unschedules the alarm, and its text switches back.
		timing.performClick();
		assertEquals(info.getString(R.string.cancel_programme_timing), toast());
		assertEquals(info.getString(R.string.Warn_Title5), timing.getText().toString());
		assertEquals(0, alarms().getCount());
		assertNull(armed());
	}

	@Test
	public void timedPlayEditorSavesAlarmThatListEditsTogglesAndDeletes() {
		// Tab index 4 holds the settings screen, named tab_5.
		AnyRadio_Main main = start();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		AppHost.idleFor(100);
		AnyRadio_Setting set = (AnyRadio_Setting) main.getLocalActivityManager().getActivity("tab_5");
		ListView rows = (ListView) set.findViewById(R.id.ListChannels);
		// Position 1 of the settings list opens the timed-play list once the user is logged in.
		loggedIn(set, () -> rows.performItemClick(null, 1, 1));
		// Kept as a controller so that pause().resume() can make the list read the alarms again
		// after each save or change.
		ActivityController<AnyRadioClockPlay> cc = Robolectric.buildActivity(AnyRadioClockPlay.class,
				started(AnyRadioClockPlay.class)).setup();
		AnyRadioClockPlay clock = cc.get();
		ListView list = (ListView) clock.findViewById(R.id.alarms_list);
		// The add button starts SetAlarm, which is then built from the intent started() finds.
		clock.findViewById(R.id.add_alarm).performClick();

		// a new alarm: 07:30 on Monday and Wednesday, the first channel, play until 08:15, record
		SetAlarm edit = AppHost.launch(SetAlarm.class, started(SetAlarm.class));
		TimePicker time = (TimePicker) edit.findViewById(R.id.timePicker1);
		time.setHour(7);
		time.setMinute(30);
		// The days dialog lists Monday first, so positions 0 and 2 pick Monday and Wednesday;
		// yes() confirms the choice.
		edit.findViewById(R.id.daysOfWeek).performClick();
		dialog().getListView().performItemClick(null, 0, 0);
		dialog().getListView().performItemClick(null, 2, 2);
		yes();
		// The channel picker's first entry becomes the alarm's channel.
		edit.findViewById(R.id.channel_text_id).performClick();
		dialog().getListView().performItemClick(null, 0, 0);
		// The end time is picked in a TimePickerDialog. updateTime sets 08:15 and the positive
		// button confirms it, which turns on play-until.
		edit.findViewById(R.id.TextEndTime).performClick();
		((TimePickerDialog) dialog()).updateTime(8, 15);
		yes();
		((CheckBox) edit.findViewById(R.id.BtnRecord)).setChecked(true);
		edit.findViewById(R.id.alarm_save).performClick();
		// Saving finishes the editor.
		assertTrue(edit.isFinishing());

		// The expected channel is taken as the picker's first entry is: the first favourite when
		// there are any favourites, otherwise the first recommended channel.
		AnyRadio_ItemBean ch = AnyRadioApplication.gFavorateListItems != null && AnyRadioApplication.gFavorateListItems.size() > 0
				? AnyRadioApplication.gFavorateListItems.get(0) : AnyRadioApplication.gRecommendListItems.get(0);
		Alarm a = onlyAlarm();
		assertTrue(a.enabledinterval && a.ihour == 8 && a.iminutes == 15 && a.enabledrecord);
		// The item string starts with the channel id and the channel name, each followed by "|".
		assertTrue(a.item.startsWith(ch.ChannelID + "|" + ch.ChannelName + "|"));
		// Example: if now is Tuesday 09:00, Tuesday is not a set day, so the next alert is
		// Wednesday 07:30.
		assertEquals(nextAt(7, 30, Calendar.MONDAY, Calendar.WEDNESDAY), armed().triggerAtTime);
		// The list shows stored alarms only after it queries again; row() waits for the first row.
		cc.pause().resume();
		View row = row(list);
		assertEquals("07:30", text(row, R.id.digitalClock));
		// The days text is the Monday name, the separator string, then the Wednesday name.
		assertEquals(clock.getString(R.string.week_1) + clock.getString(R.string.day_concat)
				+ clock.getString(R.string.week_3), text(row, R.id.daysOfWeek));
		assertEquals(ch.ChannelName, text(row, R.id.label));

		// edit: the row opens its alarm, moved to 07:45
		list.performItemClick(row, 0, a.id);
		// The row click must start SetAlarm with this alarm's id. The default of -1 makes a
		// missing extra fail the assertion.
		Intent editIntent = started(SetAlarm.class);
		assertEquals(a.id, editIntent.getIntExtra(Alarms.ALARM_ID, -1));
		edit = AppHost.launch(SetAlarm.class, editIntent);
		// The editor loads the saved channel name into its channel field.
		assertEquals(ch.ChannelName, text(edit.getWindow().getDecorView(), R.id.channel_text_id));
		((TimePicker) edit.findViewById(R.id.timePicker1)).setMinute(45);
		edit.findViewById(R.id.alarm_save).performClick();
		cc.pause().resume();
		assertEquals("07:45", text(row(list), R.id.digitalClock));
		assertEquals(nextAt(7, 45, Calendar.MONDAY, Calendar.WEDNESDAY), armed().triggerAtTime);

		// off: nothing armed; on again: armed again
		row(list).findViewById(R.id.clock_onoff).performClick();
		// Switching off writes enabled as false and removes the scheduled alarm.
		assertFalse(onlyAlarm().enabled);
		assertNull(armed());
		// A second click switches the alarm on and schedules it for the same next time.
		row(list).findViewById(R.id.clock_onoff).performClick();
		assertEquals(nextAt(7, 45, Calendar.MONDAY, Calendar.WEDNESDAY), armed().triggerAtTime);

		// long click deletes after the question
		list.getOnItemLongClickListener().onItemLongClick(list, row(list), 0, a.id);
		// The long click only asks a question; the row and the scheduled alarm go only once the
		// positive button is clicked.
		yes();
		assertEquals(0, alarms().getCount());
		assertEquals(0, list.getAdapter().getCount());
		assertNull(armed());
	}

	/** One-shot: this minute or earlier goes to tomorrow, later today stays today; repeating: the next set day. */
	@Test
	public void nextAlertForOneShotAndRepeatingDays() {
		// base is now, truncated to the whole minute, so expected times match alarm times that
		// carry no seconds. later is two minutes after base.
		Context context = RuntimeEnvironment.getApplication();
		Calendar base = Calendar.getInstance();
		base.set(Calendar.SECOND, 0);
		base.set(Calendar.MILLISECOND, 0);
		Calendar later = (Calendar) base.clone();
		later.add(Calendar.MINUTE, 2);
		int h = base.get(Calendar.HOUR_OF_DAY), m = base.get(Calendar.MINUTE);

		// a saved alarm is armed again at boot
		ContentValues v = new ContentValues();
		v.put(Alarm.ENABLED, 1);
		v.put(Alarm.HOUR, later.get(Calendar.HOUR_OF_DAY));
		v.put(Alarm.MINUTES, later.get(Calendar.MINUTE));
		v.put(Alarm.DAYS_OF_WEEK, 0);
		v.put(Alarm.ITEM, "");
		context.getContentResolver().insert(Alarm.CONTENT_URI, v);
		assertNull(armed());
		// The boot broadcast's receiver arms the stored alarm; idling lets the receiver run.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppHost.idleFor(100);
		assertEquals(later.getTimeInMillis(), armed().triggerAtTime);

		Calendar tomorrow = (Calendar) base.clone();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		// A one-shot alarm at the current minute is not strictly ahead, so it goes to the same
		// time tomorrow, which is base plus one day.
		assertEquals(tomorrow.getTimeInMillis(), saved(context, h, m, 0));
		assertEquals(later.getTimeInMillis(), saved(context, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), 0));
		// 0x7f sets all seven day bits. An alarm at the current minute then repeats on the next
		// day, which is tomorrow.
		assertEquals(tomorrow.getTimeInMillis(), saved(context, h, m, 0x7f));
		Calendar week = (Calendar) base.clone();
		week.add(Calendar.DAY_OF_YEAR, 7);
		// Bit n of the day mask stands for weekdays[n], from Monday in bit 0 to Sunday in bit 6.
		int[] weekdays = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
		for (int day = 0; day < 7; day++) {
			Calendar at = Calendar.getInstance();
			// 1 << day sets a single day bit; for example, day 2 gives 4, which is Wednesday.
			at.setTimeInMillis(saved(context, h, m, 1 << day));
			assertEquals(weekdays[day], at.get(Calendar.DAY_OF_WEEK));
			// The time of day must stay h:m; it is compared as minutes since midnight.
			assertEquals(h * 60 + m, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
			// The time must be strictly after base and at most a week away. Today's own weekday at
			// the current minute lands exactly on week, so the upper bound is inclusive.
			assertTrue(at.after(base) && !at.after(week));
		}
		// the earliest enabled alarm is the one armed
		assertEquals(later.getTimeInMillis(), armed().triggerAtTime);
	}

	/**
	 * Starts from the launcher to the main tabs and waits until initThreadFinish reads 1; that
	 * flag marks the start's background loading as finished.
	 */
	private static AnyRadio_Main start() {
		AnyRadio_Main main = AppHost.startToMain();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1, 20000));
		return main;
	}

	/** Runs the click; when it asks for a login, logs in as demo through the login screen and clicks again. */
	private static void loggedIn(Activity from, Runnable click) {
		if (AnyRadioApplication.LoginState == 0) {
			click.run();
			assertEquals(from.getString(R.string.login_warnning), shadowOf(dialog()).getMessage().toString());
			yes();
			AnyRadio_Login login = AppHost.launch(AnyRadio_Login.class, started(AnyRadio_Login.class));
			((EditText) login.findViewById(R.id.username_id)).setText("demo");
			((EditText) login.findViewById(R.id.userpassword_id)).setText("demo123");
			login.findViewById(R.id.ButtonLogin).performClick();
			assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.LoginState == 1, 10000));
		}
		click.run();
	}

	/** The next activity started for the given class (others started meanwhile are passed over). */
	private static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(cls.getName()), 10000));
		return next[0];
	}

	/**
	 * The cast suits both plain alert dialogs and the TimePickerDialog, which extends AlertDialog.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The latest dialog's positive button (its click is handled on the looper). */
	private static void yes() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idleUntil always runs the main looper at least once before it checks the timeout, so the
		// button's posted handling runs here.
		AppHost.idleFor(0);
	}

	private static String toast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.message);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Null until plistView exists and has a first child. The arrow is read from the ViewHolder the
	 * adapter keeps in the row's tag.
	 */
	private static ImageView arrow() {
		ListView list = AnyRadioApplication.plistView;
		View row = list == null ? null : list.getChildAt(0);
		return row == null ? null : ((AnyRadio_Adapter_Programme.ViewHolder) row.getTag()).ArrowButton;
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Waits up to 5 s for the list to lay out a row, then returns the top one.
	 */
	private static View row(ListView list) {
		assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, 5000));
		return list.getChildAt(0);
	}

	private static Cursor alarms() {
		return Alarms.getFilteredAlarmsCursor(RuntimeEnvironment.getApplication().getContentResolver());
	}

	/**
	 * Asserts exactly one stored alarm, reads it into an Alarm and closes the cursor before
	 * returning.
	 */
	private static Alarm onlyAlarm() {
		Cursor c = alarms();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		Alarm a = new Alarm(c);
		c.close();
		return a;
	}

	/**
	 * Alarms.addAlarm stores the alarm and fills in a.id. Reading the row back returns the time
	 * that Alarms computed, so the test checks that computation rather than its own.
	 */
	private static long saved(Context context, int hour, int minutes, int days) {
		Alarm a = new Alarm();
		a.hour = hour;
		a.minutes = minutes;
		a.daysOfWeek = new Alarm.DaysOfWeek(days);
		Alarms.addAlarm(context, a);
		return Alarms.getAlarm(context.getContentResolver(), a.id).time;
	}

	/**
	 * Peeks at the earliest scheduled alarm without removing it; null when nothing is scheduled.
	 */
	private static ShadowAlarmManager.ScheduledAlarm armed() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).peekNextScheduledAlarm();
	}

	/** The first hour:minute after now on one of the given weekdays (any day when none is given). */
	private static long nextAt(int hour, int minute, int... weekdays) {
		Calendar now = Calendar.getInstance(), c = (Calendar) now.clone();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		while (!c.after(now) || weekdays.length > 0 && !on(c, weekdays))
			c.add(Calendar.DAY_OF_YEAR, 1);
		return c.getTimeInMillis();
	}

	/**
	 * True when c's day of week is one of the given days.
	 */
	private static boolean on(Calendar c, int[] weekdays) {
		for (int day : weekdays)
			if (c.get(Calendar.DAY_OF_WEEK) == day)
				return true;
		return false;
	}
}
