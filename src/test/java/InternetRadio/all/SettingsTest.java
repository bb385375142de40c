/*
 * Exercises settings, traffic, the discussion page, the shared menu and the file manager by
 * driving the app from its start against the server. Each test begins with start: it switches to
 * Wi-Fi, stops any playback left from an earlier test, waits for the play and data threads to end,
 * opens the main screen and waits for the startup thread. tab then switches tabs and returns that
 * tab's activity. The tests share static fields of AnyRadioApplication and the per-system data
 * files, so some checks rest on values read back from those files at a later start. Small helpers
 * click list rows, confirm the latest dialog, press Back and read texts.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings, traffic, the discussion page, the screens' menu and the file manager, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Bytes per megabyte as a double, so g23[i] * MB prints as a decimal: 3072 * MB gives
	 * 3221225472.0.
	 */
	private static final double MB = 1024 * 1024;

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	private static AnyRadio_Main start() {
		AppHost.wifi();
		if (AnyRadioApplication.dataThreadFinish == 0)	// still playing from an earlier test: stopped as at a new process
			AnyRadio_CommonFuncs.Stop(true);
		// Both threads report 1 once ended, so the next start does not overlap a player that is
		// still stopping.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1, 5000));
		AnyRadio_Main main = AppHost.startToMain();
		// The startup download must finish before any test reads the lists or settings it loads.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1, 20000));
		return main;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(AnyRadio_Main main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Gives the chosen tab's activity time to start before it is fetched.
		AppHost.idleFor(100);
		return (T) main.getLocalActivityManager().getActivity("tab_" + (index + 1));
	}

	/** idleUntil with the main looper's clock going on, for the program's delayed messages. */
	private static boolean waitFor(BooleanSupplier condition, long millis) {
		// Each poll moves the main looper's clock on by 100 ms, so messages posted with a delay
		// come due while the condition is awaited.
		return AppHost.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		}, millis);
	}

	private static void click(Activity a, int position) {
		// The shadow's click calls the list's item click listener, and the short idle lets the
		// work it posts run.
		shadowOf((ListView) a.findViewById(R.id.ListChannels)).performItemClick(position);
		AppHost.idleFor(50);
	}

	/**
	 * A checkId of 0 chooses no radio button, and a null text leaves the buffer_id field as it is.
	 */
	private static void ok(int checkId, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (checkId != 0)
			((RadioButton) dialog.findViewById(checkId)).performClick();
		if (text != null)
			((EditText) dialog.findViewById(R.id.buffer_id)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleFor(50);
	}

	private static void back(Activity a) {
		// onKeyDown is called directly, so the screen's own Back handling is what runs.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String subtitle(AnyRadio_Setting s, int position) {
		// The row's ChannelSubName is the subtitle under it, which shows that setting's current
		// value.
		return ((AnyRadio_ItemBean) ((ListView) s.findViewById(R.id.ListChannels)).getAdapter().getItem(position)).ChannelSubName;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static File dataFile(String name) {
		// Data files sit in gFilePath with the system id as a prefix, as in gIntSysID +
		// "_all_setting_mark".
		return new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + name);
	}

	@Test
	public void settingsAreSavedAndReadAtTheNextStart() throws Exception {
		AnyRadio_Setting s = tab(start(), 4);
		click(s, 3);
		ok(0, "12");								// buffer time
		click(s, 4);
		ok(R.id.radiobutton1, null);				// only available channels
		click(s, 4);								// the other choice, then a touch outside: not kept
		AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) channels.findViewById(R.id.radiobutton2)).performClick();
		// Cancelling drops the click on radiobutton2, so the choice confirmed just before stays in
		// force.
		channels.cancel();
		AppHost.idleFor(50);
		assertTrue(AnyRadioApplication.isAvailableChannel);
		click(s, 6);
		ok(R.id.radiobutton2, null);				// no non-Wi-Fi prompt
		// Cleared first, so the click on row 5 can be seen turning the help overlays back on.
		AnyRadioApplication.isChannelsHelpMode = false;
		click(s, 5);								// help overlays back on
		click(s, 7);
		click(s, 0);								// update page: automatic check off
		back(s);
		// After Back the settings list again has all twelve rows.
		assertEquals(12, ((ListView) s.findViewById(R.id.ListChannels)).getAdapter().getCount());
		click(s, 9);								// about
		// The about page shows the version and its time from AnyRadio_ConValues, each after its
		// label string.
		assertEquals(s.getString(R.string.current_version) + AnyRadio_ConValues.gVersionInfo, text(s, R.id.version_id));
		assertEquals(s.getString(R.string.update_time) + AnyRadio_ConValues.gVersionTime, text(s, R.id.update_time_id));
		back(s);
		click(s, 10);								// help page
		// The help page's WebView is the first child of RelativeLayoutAdView and loads help.html
		// from the assets.
		WebView help = (WebView) ((RelativeLayout) s.findViewById(R.id.RelativeLayoutAdView)).getChildAt(0);
		assertEquals("file:///android_asset/help.html", shadowOf(help).getLastLoadedUrl());
		back(s);
		click(s, 8);								// rate: no market on this device
		// The toast's text is read from the message view inside its custom view.
		assertEquals(s.getString(R.string.score_to_anyradio_market), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());

		click(s, 11);								// exit
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleFor(100);
		assertTrue(s.isFinishing());

		// the next start begins from the built-in values and reads the saved ones
		AnyRadioApplication.gLimitTime = 3;
		AnyRadioApplication.isAvailableChannel = false;
		AnyRadioApplication.isServiceProvider = true;
		AnyRadioApplication.isCheckUpdate = true;
		AnyRadioApplication.isChannelsHelpMode = false;
		AnyRadio_Main main = start();
		// 12 is the buffer time typed above, and the subtitles show the channel, provider and
		// update choices made before exit.
		assertEquals(12, AnyRadioApplication.gLimitTime);
		assertTrue(AnyRadioApplication.isChannelsHelpMode);
		s = tab(main, 4);
		assertEquals(s.getString(R.string.display_all_channel_ok), subtitle(s, 4));
		assertEquals(s.getString(R.string.isp_close), subtitle(s, 6));
		assertEquals(s.getString(R.string.auto_update_close), subtitle(s, 7));
	}

	@Test
	public void settingsFileRoundTrip() throws Exception {
		start();
		// One key=value line per setting: booleans are 1 or 0, sort_list and record_play_mode are
		// small integers, and traffic_percentage is a decimal.
		String[] saved = { "available_channels=1", "data_synchronization=0", "check_update=0", "traffic_control=0",
				"check_overflow=1", "auto_login=0", "service_provider=0", "sort_list=2", "channels_help_mode=0",
				"record_help_mode=0", "added_help_mode=0", "recommend_help_mode=0", "warning_number=45", "max_number=60",
				"warning_tune_seekbar=20", "traffic_percentage=0.75", "play_buffer=7", "record_play_mode=2" };
		// Joined with \n and with no newline after the last line, so ReadSetFile must also take a
		// last line with no end mark.
		Files.write(dataFile("_all_setting_mark").toPath(), String.join("\n", saved).getBytes(StandardCharsets.US_ASCII));
		AnyRadio_CommonFuncs.ReadSetFile();
		assertTrue(AnyRadioApplication.isAvailableChannel && AnyRadioApplication.isCheckOverflow);
		assertFalse(AnyRadioApplication.isDataSynchronization || AnyRadioApplication.isCheckUpdate || AnyRadioApplication.isTrafficControl
				|| AnyRadioApplication.isAutoLogin || AnyRadioApplication.isServiceProvider || AnyRadioApplication.isChannelsHelpMode
				|| AnyRadioApplication.isRecordHelpMode || AnyRadioApplication.isAddedRadioHelpMode || AnyRadioApplication.isRecommendHelpMode);
		assertEquals(2, AnyRadioApplication.isSortMode);
		assertEquals(45, AnyRadioApplication.TRAFFIC_WARNING_NUMBER);
		assertEquals(60, AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER);
		assertEquals(20, AnyRadioApplication.Warning_Tune_Seekbar);
		assertEquals(0.75, AnyRadioApplication.Percentage, 1e-6);
		assertEquals(7, AnyRadioApplication.gLimitTime);
		assertEquals(2, AnyRadioApplication.RecordPlayMode);
		// written back: every line again, in the save order
		AnyRadio_CommonFuncs.Save_Setting_Mark();
		String back = new String(Files.readAllBytes(dataFile("_all_setting_mark").toPath()), StandardCharsets.US_ASCII);
		for (String line : saved)
			assertTrue(line, back.contains(line + "\n"));
		assertEquals(saved.length, back.split("\n").length);
	}

	@Test
	public void trafficShowsWhatPlayingCountedAndSetsItsLimit() throws Exception {
		AnyRadio_Setting s = tab(start(), 4);
		// the default radio plays at the start; Wi-Fi bytes are counted into today's record
		assertTrue(waitFor(() -> AnyRadioApplication.gFlowListItems.get(AnyRadioApplication.DayIndex).Wifi > 0, 15000));
		click(s, 0);
		AnyRadio_Traffic t = AppHost.launch(AnyRadio_Traffic.class, AppHost.nextStarted(s, 5000));
		// Gives the traffic screen time to fill its fields.
		AppHost.idleFor(2500);
		assertFalse(text(t, R.id.today_flush_wifi).equals("0KB"));
		// With Wi-Fi bytes only from today, the month's Wi-Fi total equals today's, and 2G/3G
		// stays 0KB.
		assertEquals(text(t, R.id.today_flush_wifi), text(t, R.id.cur_month_flush_wifi));
		assertEquals("0KB", text(t, R.id.today_flush_23G));

		boolean overflow = AnyRadioApplication.isCheckOverflow;
		t.findViewById(R.id.TrafficOnOff).performClick();	// the overflow switch, saved
		assertEquals(!overflow, AnyRadioApplication.isCheckOverflow);
		// The switch also rewrites the settings file, whose check_overflow line is 1 when on and 0
		// when off.
		assertTrue(new String(Files.readAllBytes(dataFile("_all_setting_mark").toPath())).contains("check_overflow=" + (overflow ? 0 : 1)));

		t.findViewById(R.id.button_available_max).performClick();
		AnyRadio_Flow_Warnning w = AppHost.launch(AnyRadio_Flow_Warnning.class, AppHost.nextStarted(t, 5000));
		((EditText) w.findViewById(R.id.traffic_key_id)).setText("");
		w.findViewById(R.id.Button_OK).performClick();		// refused with its message
		assertFalse(w.isFinishing());
		assertEquals(w.getString(R.string.empty_data), ShadowToast.getTextOfLatestToast());
		((EditText) w.findViewById(R.id.traffic_key_id)).setText("50");
		w.findViewById(R.id.Button_OK).performClick();
		assertTrue(w.isFinishing());
		assertEquals(50, AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER);
		// The warning level is the new limit times Percentage, cut to an int: 0.75 gives (int)
		// 37.5 = 37.
		assertEquals((int) (50 * AnyRadioApplication.Percentage), AnyRadioApplication.TRAFFIC_WARNING_NUMBER);
		// the slider moved, then Cancel: the percentage stays
		double percentage = AnyRadioApplication.Percentage;
		t.findViewById(R.id.button_available_max).performClick();
		w = AppHost.launch(AnyRadio_Flow_Warnning.class, AppHost.nextStarted(t, 5000));
		SeekBar slider = w.findViewById(R.id.traffic_seekbar);
		// Moves the slider to the end opposite its current place so its value surely changes;
		// onStopTrackingTouch is called by hand because setProgress does not end a drag.
		slider.setProgress(slider.getProgress() > 0 ? 0 : slider.getMax());
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		w.findViewById(R.id.Button_Cancel).performClick();
		// Cancel discards the slider change, so Percentage must be exactly what it was.
		assertEquals(percentage, AnyRadioApplication.Percentage, 0);
		back(t);
		// Back on the traffic screen finishes it.
		assertTrue(t.isFinishing());
	}

	@Test
	public void trafficDaysAndMonthsAndTheOverflowStop() throws Exception {
		// 2G/3G bytes: today above 2 GB, yesterday's day a month before, yesterday, today a year ago
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1), lastMonth = yesterday.minusMonths(1);
		LocalDate[] days = { today, lastMonth, yesterday, today.minusYears(1) };
		int[] g23 = { 3072, 4, 2, 32 };
		StringBuilder flow = new StringBuilder("0\n");
		for (int i = 0; i < 4; i++)
			flow.append(g23[i] * MB).append("|0.0|").append(days[i]).append("\n");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		Files.write(new File(files, AnyRadio_ConValues.gIntSysID + "_capacity.dat").toPath(), flow.toString().getBytes());
		// Written before start so they are read at start; overflow checking and traffic control
		// are on, with a 2500 MB limit.
		Files.write(new File(files, AnyRadio_ConValues.gIntSysID + "_all_setting_mark").toPath(),
				"check_overflow=1\ntraffic_control=1\nmax_number=2500\n".getBytes());

		AnyRadio_Main main = start();
		AnyRadio_Setting s = tab(main, 4);
		click(s, 0);
		AnyRadio_Traffic t = AppHost.launch(AnyRadio_Traffic.class, AppHost.nextStarted(s, 5000));
		// Today's 3072 MB shows as 3GB and yesterday's 2 MB as 2MB.
		assertEquals("3GB", text(t, R.id.today_flush_23G));
		assertEquals("2MB", text(t, R.id.yesterday_flush_23g));
		// 3072 MB, plus yesterday's 2 MB when it falls in this month, against 2500 MB is about
		// 122.9 to 123%, shown as 123%.
		assertEquals("3GB(123%)", text(t, R.id.cur_month_flush_23g));	// above the limit of 2500 MB
		YearMonth before = YearMonth.from(today.minusMonths(1));
		// The previous month holds lastMonth's 4 MB and yesterday's 2 MB only when each falls in
		// it: on a month's first day, yesterday counts 2 while lastMonth is two months back, so
		// 2MB; on other days only lastMonth counts, so 4MB; the year-old record never counts.
		int pre = (YearMonth.from(lastMonth).equals(before) ? 4 : 0) + (YearMonth.from(yesterday).equals(before) ? 2 : 0);
		assertEquals(pre + "MB", text(t, R.id.pre_month_flush_23g));

		// on 2G/3G a channel plays until the month's total reaches the limit
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		// Makes the active network a connected mobile one, with its type name set to MOBILE as
		// well.
		shadowOf(cm).setActiveNetworkInfo(mobile);
		AnyRadio_Recommend r = tab(main, 0);
		// Playing the second recommended channel on mobile, with the month already past its limit,
		// must bring the overflow stop dialog and then end the data thread.
		shadowOf(AnyRadioApplication.clistView).performItemClick(1);
		ActivityController<AnyRadio_Play> play = Robolectric.buildActivity(AnyRadio_Play.class, AppHost.nextStarted(r, 5000)).setup();
		String stopped = r.getString(R.string.traffic_overflow_stop);
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& stopped.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15000));
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1, 5000));
		// Takes the play screen built above through its end of life.
		play.pause().stop().destroy();
	}

	@Test
	public void discussionPageLoadsItsAddressWithTheChannel() throws Exception {
		AnyRadio_Discuss d = tab(start(), 3);
		String url = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl();
		// The WebView loads iUrlDiscussAddress with a data parameter added.
		assertTrue(url, url.startsWith(AnyRadioApplication.iUrlDiscussAddress + "?data="));
		// Fetching that address returns a page that names the playing channel, so the parameter
		// carries it.
		try (InputStream in = new URL(url).openStream()) {	// the server reads the channel from the parameters
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(AnyRadioApplication.gPlayingItem.ChannelName));
		}
		// the login / register prompt, once
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(d.getString(R.string.discuss_dialog), shadowOf(prompt).getMessage().toString());
		// The prompt's neutral button leads to the register screen.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(AnyRadio_Register.class.getName(), AppHost.nextStarted(d, 2000).getComponent().getClassName());
		// offline: refresh shows the local page
		ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline, and refresh then loads iUrlErrorAddress.
		shadowOf(cm).setActiveNetworkInfo(null);
		d.findViewById(R.id.BtnFlush).performClick();
		assertEquals(AnyRadioApplication.iUrlErrorAddress, shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private static GridView menu(Activity a) {
		// The menu opens as an alert dialog whose gridview holds the items, so each call returns
		// the newest one.
		a.onMenuOpened(0, null);
		return (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
	}

	@Test
	public void menuSharesSetsTheDefaultRadioAndExits() {
		AnyRadio_Main main = start();
		AnyRadio_Recommend r = tab(main, 0);
		shadowOf(AnyRadioApplication.clistView).performItemClick(1);	// the second recommended channel
		ActivityController<AnyRadio_Play> play = Robolectric.buildActivity(AnyRadio_Play.class, AppHost.nextStarted(r, 5000)).setup();
		String id = AnyRadioApplication.gPlayingItem.ChannelID, name = AnyRadioApplication.gPlayingItem.ChannelName;
		assertEquals("101003", id);
		// Waits until the player has taken that id and the data thread is running, which it shows
		// as 0.
		assertTrue(waitFor(() -> id.equals(AnyRadioApplication.iPlayingID) && AnyRadioApplication.dataThreadFinish == 0, 10000));

		AnyRadio_Setting set = tab(main, 4);								// the menu of the settings screen
		shadowOf(menu(set)).performItemClick(0);							// share
		Intent chooser = AppHost.nextStarted(set, 2000);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, whose text must name the playing channel.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(name));

		shadowOf(menu(set)).performItemClick(1);							// set as default radio
		// Once set, checkRadio reports a default radio, and the same menu item turns into the one
		// that removes it.
		assertTrue(AnyRadio_CommonFuncs.checkRadio());
		assertEquals(set.getString(R.string.del_default_radio), ((Map<?, ?>) menu(set).getAdapter().getItem(1)).get("itemText"));
		// Closes the menu opened only for that check.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		shadowOf(menu(set)).performItemClick(2);							// exit
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirmed exit stops both threads and leaves every open screen finishing: main, both
		// tabs and the play screen.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1, 5000));
		assertTrue(main.isFinishing() && r.isFinishing() && set.isFinishing() && play.get().isFinishing());
		play.pause().stop().destroy();									// as the system does with a finished screen

		// the next start plays the default radio
		start();
		// The fresh start plays the saved default, 101003, with no click.
		assertTrue(waitFor(() -> id.equals(AnyRadioApplication.gPlayingItem.ChannelID) && AnyRadioApplication.dataThreadFinish == 0, 10000));
	}

	@Test
	public void fileManagerListsOpensAndCopiesDataFiles() throws Exception {
		start();
		FileManagerActivity root = AppHost.launch(FileManagerActivity.class, new Intent());
		// The file list is the first child of the content view, and its rows are maps found by
		// name with position.
		ListView list = (ListView) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0);
		int files = position(list, "files");
		shadowOf(list).performItemClick(files);
		FileManagerActivity dir = AppHost.launch(FileManagerActivity.class, AppHost.nextStarted(root, 2000));
		list = (ListView) ((ViewGroup) dir.findViewById(android.R.id.content)).getChildAt(0);
		String name = AnyRadio_ConValues.gIntSysID + "_all_setting_mark";
		int at = position(list, name);
		shadowOf(list).performItemClick(at);							// opened by type
		Intent view = AppHost.nextStarted(dir, 2000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The view intent for this data file must carry the type text/plain.
		assertEquals("text/plain", view.getType());
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, at, at));	// consumed; copied to the log folder
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File copy = new File(Environment.getExternalStorageDirectory(), "nq_log/" + name);
		// The copy goes to nq_log on external storage, and the wait ends when its length equals
		// the source file's.
		assertTrue(AppHost.idleUntil(() -> copy.length() == dataFile("_all_setting_mark").length(), 5000));
	}

	@SuppressWarnings("unchecked")
	private static int position(AdapterView<?> list, String name) {
		// Returns the first row whose name entry equals name, and fails the test with that name
		// when no row does.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((Map<String, String>) list.getAdapter().getItem(i)).get("name")))
				return i;
		throw new AssertionError(name);
	}
}
