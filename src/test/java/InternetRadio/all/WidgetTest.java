/*
 * Drives the home-screen widget under Robolectric and checks what each of its buttons starts. It
 * places the widget, then presses play, next, previous, record, search and the logo. After each
 * press it checks the started activities and services, the playback and recording flags in
 * AnyRadioApplication, and the icons redrawn on refresh. Those static flags and the login state
 * carry over from step to step, so the order matters: logged out before logged in, and enough
 * registered SD space before recording can start. The helpers wait 1300 ms before touching or
 * reading views, so one refresh has run first.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The home-screen widget and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	private static int icon(View widget, int id) {
		// Compares by the resource id the drawable was created from, so tests match against
		// R.drawable constants rather than images.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Presses a widget button once the 1 s refresh has wired it again, and runs what it starts. */
	private static void press(ShadowAppWidgetManager widgets, int widgetId, int button) {
		// 1300 ms is the 1 s refresh plus a 300 ms margin. The view is fetched again afterwards
		// because every update replaces the widget's views.
		AppHost.idleFor(1300);
		widgets.getViewFor(widgetId).findViewById(button).performClick();
		AppHost.idleFor(100);
	}

	/**
	 * Removes the next started activity from the queue, so each call consumes one; it returns null
	 * when none is left.
	 */
	private static String started(Application app) {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static boolean startedService(Application app, Class<?> cls) {
		// Drains started services until one matches. Those queued before a match are discarded,
		// and if none matches the queue ends up empty and false is returned.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(cls.getName()))
				return true;
		return false;
	}

	private static boolean playing(String channelId) {
		// All four must hold: the audio flag is 1, both thread-finish flags are 0 and the playing
		// id matches. Calling equals on the argument keeps a null iPlayingID from throwing.
		return AnyRadioApplication.AudioPlaying == 1 && AnyRadioApplication.dataThreadFinish == 0
				&& AnyRadioApplication.PlayThreadFinish == 0 && channelId.equals(AnyRadioApplication.iPlayingID);
	}

	@Test
	public void placedWidgetPlaysSkipsRecordsSearchesAndOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.wifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		// With Robolectric's 4096-byte blocks, 50000 available blocks × 4096 gives 204,800,000
		// bytes, about 195 MiB.
		ShadowStatFs.registerStats(sd, 100000, 50000, 50000); // 195 MB free
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		widgets.setAlwaysRecreateViewsDuringUpdate(true); // each update replaces the views, as on a launcher
		int id = widgets.createWidget(RadioWidgetProvider.class, R.xml.main);
		// Placing the widget must start Radio_Service before any button is pressed.
		assertTrue(startedService(app, Radio_Service.class));
		AppHost.idleFor(1300);
		assertEquals(R.drawable.play, icon(widgets.getViewFor(id), R.id.play));

		// play: the first recommended channel, LocalServer, the pause icon and the channel's name
		press(widgets, id, R.id.play);
		assertTrue(startedService(app, LocalServer.class));
		assertTrue(AppHost.idleUntil(() -> playing("101001"), 15000));
		AppHost.idleFor(1300);
		View widget = widgets.getViewFor(id);
		assertEquals(R.drawable.pause, icon(widget, R.id.play));
		AnyRadio_ItemBean item = AnyRadioApplication.gPlayingItem;
		// The label follows ZhorEn: ChannelName when it is 1, otherwise ChannelEnName.
		assertEquals(AnyRadioApplication.ZhorEn == 1 ? item.ChannelName : item.ChannelEnName,
				((TextView) widget.findViewById(R.id.textView1)).getText().toString());

		// next and previous move through the recommended list
		press(widgets, id, R.id.widget_small_next);
		assertTrue(AppHost.idleUntil(() -> playing("101003"), 15000));
		// Pressing prior right after next must land back on the first channel, so the two buttons
		// are checked as a round trip.
		press(widgets, id, R.id.widget_small_prior);
		assertTrue(AppHost.idleUntil(() -> playing("101001"), 15000));

		// record and search ask a logged-out user to log in; the logo opens Welcome
		shadowOf(app).clearNextStartedActivities();
		press(widgets, id, R.id.widget_small_record);
		assertEquals(login_dialog.class.getName(), started(app));
		press(widgets, id, R.id.widget_small_search);
		assertEquals(login_dialog.class.getName(), started(app));
		press(widgets, id, R.id.widget_small_logo);
		assertEquals(Welcome.class.getName(), started(app));

		// logged in (demo at the server): search opens, record needs 15 MB free
		AnyRadioApplication.userName = "demo";
		AnyRadioApplication.userPwd = "demo123";
		// User_Login must report 1 with the static name and password set just above. The later
		// presses rely on that logged-in state.
		assertEquals(1, AnyRadio_ConValues.dataanalyse.User_Login());
		press(widgets, id, R.id.widget_small_search);
		assertEquals(AnyRadio_Search.class.getName(), started(app));
		// 2560 blocks × 4096 bytes = 10,485,760 bytes, exactly 10 MiB, which is below the 15 MB
		// that recording needs.
		ShadowStatFs.registerStats(sd, 10000, 2560, 2560); // 10 MB
		press(widgets, id, R.id.widget_small_record);
		assertEquals(no_sdcard_widget.class.getName(), started(app));
		// With too little space the widget only opens no_sdcard_widget and leaves the record flag
		// at 0.
		assertEquals(0, AnyRadioApplication.gRecordFlag);
		ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
		press(widgets, id, R.id.widget_small_record);
		assertEquals(1, AnyRadioApplication.gRecordFlag);
		AppHost.idleFor(1300);
		assertEquals(R.drawable.widget_small_record_doing, icon(widgets.getViewFor(id), R.id.widget_small_record));
		ShadowStatFs.registerStats(sd, 10000, 2560, 2560); // down to 10 MB: the recording still stops
		press(widgets, id, R.id.widget_small_record);
		assertEquals(0, AnyRadioApplication.gRecordFlag);

		// play again pauses
		press(widgets, id, R.id.play);
		// This is read without waiting for a refresh, so the pause must take effect within the 100
		// ms idle inside press.
		assertEquals(0, AnyRadioApplication.AudioPlaying);
		AppHost.idleFor(1300);
		assertEquals(R.drawable.play, icon(widgets.getViewFor(id), R.id.play));
	}
}
