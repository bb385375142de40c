/*
 * Exercises the program's background behaviour under Robolectric. Push tests start the program and
 * build TimerService from the intent Welcome started. They then fire the service's push alarm
 * through the shadow AlarmManager and read the notifications that result. firePush waits for the
 * "showpush" fetch thread to end, so each check sees the handled message. Other tests cover the
 * boot broadcast starting TimerService, battery broadcasts starting Welcome only while the service
 * exists, and uncaught exceptions stored in the provider's ExcInfo table. The built service is
 * kept in a static field so that @After destroys it before the next test.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages, the start at boot, the start on charging and the exception log. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	/**
	 * Shared replacement server, started once even when several test classes ask for it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The alarm whose broadcast has this action, or null. */
	private static ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		return null;
	}

	/**
	 * The intent the notification's tap would send, read from the saved intent of its
	 * PendingIntent.
	 */
	private static Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * Set by startWithTimerService and by the charging test. It must be destroyed after each test,
	 * or the next test would still have a live service receiving broadcasts.
	 */
	private static ServiceController<TimerService> timerService;

	@After
	public void stopTimerService() {
		if (timerService != null)
			timerService.destroy();
		timerService = null;
	}

	/** Starts the program, and TimerService as Welcome asks, until the push alarm is armed. */
	private static void startWithTimerService() {
		AppHost.startToMain();
		// Pops started services until TimerService's intent appears. Other services are dropped,
		// and the loop ends with null if none is left, which the assertion then catches.
		Intent service;
		while ((service = shadowOf(app()).getNextStartedService()) != null
				&& !service.getComponent().getClassName().equals(TimerService.class.getName()))
			;
		assertNotNull(service);
		// create() and a start command with flags 0 and start id 1, as a device would deliver them
		// to the service.
		timerService = Robolectric.buildService(TimerService.class, service).create().startCommand(0, 1);
		// The service schedules the push alarm only after its start work, so the test waits up to
		// 20 s for it.
		assertTrue(AppHost.idleUntil(() -> alarm(TimerService.PUSHACTION) != null, 20000));
	}

	/**
	 * Finds a live thread named "showpush" among all threads in the process.
	 */
	private static boolean fetching() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("showpush") && t.isAlive())
				return true;
		return false;
	}

	/** The push alarm goes off; waits until push_alarmreceiver has fetched and handled the message. */
	private static void firePush() {
		// The push alarm must already be scheduled. Firing it delivers its broadcast.
		ScheduledAlarm a = alarm(TimerService.PUSHACTION);
		alarms().fireAlarm(a);
		// Idling first lets the receiver start its thread. Checking fetching() before that could
		// see no thread and return at once.
		AppHost.idleFor(100);
		assertTrue(AppHost.idleUntil(() -> !fetching(), 20000));
		// The thread's results can be posted to the main looper, so it is run again after the
		// thread ends.
		AppHost.idleFor(100);
	}

	@Test
	public void pushFromTheServerShowsTheChannelAndTheTapPlaysIt() {
		startWithTimerService();
		// The channel playing before the push, or null, so the test can prove the push alone
		// changes nothing.
		String before = AnyRadioApplication.gPlayingItem == null ? null : AnyRadioApplication.gPlayingItem.ChannelID;
		firePush();
		Notification n = notifications().getNotification(7001);
		// The ticker text comes from the replacement server's push reply.
		assertEquals("广州新闻电台正在直播", n.tickerText);
		// the next query is armed for the message's interval, 600 s
		assertTrue(alarm(TimerService.PUSHACTION).triggerAtTime > System.currentTimeMillis() + 590000);
		// nothing changes until the tap
		assertEquals(before, AnyRadioApplication.gPlayingItem == null ? null : AnyRadioApplication.gPlayingItem.ChannelID);
		// The tap opens the play screen; all three flags must be set, and the mask allows any
		// other flags.
		Intent open = tap(n);
		assertEquals(AnyRadio_Play.class.getName(), open.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		assertEquals(flags, open.getFlags() & flags);
		AppHost.launch(AnyRadio_Play.class, open);
		assertEquals("101003", AnyRadioApplication.gPlayingItem.ChannelID);
		assertEquals("64", AnyRadioApplication.gPlayingItem.ChannelBitRate);
		// Playback counts as started when AudioPlaying is 1, the playing id is the pushed channel,
		// and PlayThreadFinish is still 0.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.AudioPlaying == 1 && "101003".equals(AnyRadioApplication.iPlayingID)
				&& AnyRadioApplication.PlayThreadFinish == 0, 15000));
	}

	/**
	 * Builds a push reply: id, title "T" plus id, subtitle "S" plus id, action code, run and end
	 * times in epoch milliseconds, a fixed 300 s interval, then the body. The tests below use
	 * action 1 for a page, 2 for a channel and 3 for a programme.
	 */
	private static String message(int id, int action, long runTime, long endTime, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><push><id>" + id + "</id><title>T" + id + "</title><subtitle>S" + id
				+ "</subtitle><action>" + action + "</action><run_time>" + runTime + "</run_time><end_time>" + endTime
				+ "</end_time><push_interval_time>300</push_interval_time>" + body + "</push>";
	}

	@Test
	public void pushMessageBranchesAndExpiry() throws Exception {
		startWithTimerService();
		// A one-element array, so the handler lambda reads whichever reply the test sets before
		// each fetch.
		String[] reply = new String[1];
		// Port 0 takes a free port. Pointing pushURL at it sends every later fetch to this server
		// rather than the replacement server.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/push", x -> {
			byte[] b = reply[0].getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		try {
			AnyRadioApplication.pushURL = "http://localhost:" + http.getAddress().getPort() + "/push";
			// day is 86,400,000 ms. Messages ending at now plus one day are still valid, while now
			// minus 1000 has expired.
			long now = System.currentTimeMillis(), day = 86400000L;

			// url: a notification that opens the page
			reply[0] = message(1, 1, 0, now + day, "<open_url>http://www.server.example/news.html</open_url>");
			firePush();
			Intent open = tap(notifications().getNotification(1));
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(Uri.parse("http://www.server.example/news.html"), open.getData());

			// the same message again is not shown again
			((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			// After cancelAll, a null for id 1 proves that the repeated message posted nothing.
			firePush();
			assertNull(notifications().getNotification(1));

			// programme: the tap opens its info screen with the programme, and code_rate is the bit rate
			reply[0] = message(2, 3, 0, now + day, "<programme_info><channel_id>101004</channel_id><channel_name>C</channel_name>"
					+ "<channel_url>http://www.server.example/live/101004.mp3</channel_url><code_rate>32</code_rate>"
					+ "<channel_fm>FM97.1</channel_fm><id>p77</id><name>P</name><starttime>08:00</starttime><endtime>09:00</endtime></programme_info>");
			firePush();
			open = tap(notifications().getNotification(2));
			assertEquals(AnyRadio_Programme_Info.class.getName(), open.getComponent().getClassName());
			// Opened from the push, the info screen sets pushPlayChannel to 1 and takes the
			// programme id and channel from the message; code_rate becomes the bit rate.
			AppHost.launch(AnyRadio_Programme_Info.class, open);
			assertEquals(1, AnyRadioApplication.pushPlayChannel);
			assertEquals("p77", AnyRadioApplication.programmeID);
			assertEquals("101004", AnyRadioApplication.gPlayingItem.ChannelID);
			assertEquals("32", AnyRadioApplication.gPlayingItem.ChannelBitRate);
			// opened otherwise, the info screen reads its list again
			AnyRadioApplication.gProgrammeListItems = new java.util.Vector<AnyRadio_ItemBean>();
			AnyRadioApplication.gProgrammeListItems.add(AnyRadioApplication.gPlayingItem);
			AnyRadioApplication.pIndex = 0;
			AppHost.launch(AnyRadio_Programme_Info.class, new Intent(app(), AnyRadio_Programme_Info.class));
			assertEquals(0, AnyRadioApplication.pushPlayChannel);

			// channel with a run time: an alarm to AlarmPushReceiver, whose notification plays the channel
			reply[0] = message(3, 2, now + 3600000, now + day, "<channel_info><id>101006</id><name>C6</name>"
					+ "<url>http://www.server.example/live/101006.mp3</url><code_rate>128</code_rate></channel_info>");
			// A run time one hour ahead means no notification yet. Instead, an alarm for exactly
			// now plus 3,600,000 ms is scheduled toward AlarmPushReceiver.
			firePush();
			assertNull(notifications().getNotification(3));
			ScheduledAlarm at = alarm(AlarmPushReceiver.PUSHCHANNEL);
			assertEquals(now + 3600000, at.triggerAtTime);
			alarms().fireAlarm(at);
			AppHost.idleFor(100);
			open = tap(notifications().getNotification(3));
			assertEquals(AnyRadio_Play.class.getName(), open.getComponent().getClassName());
			// tapped() is given the notification's intent and sets the playing item from it:
			// channel id and bit rate.
			push_alarmreceiver.tapped(open);
			assertEquals("101006", AnyRadioApplication.gPlayingItem.ChannelID);
			assertEquals("128", AnyRadioApplication.gPlayingItem.ChannelBitRate);

			// expired, or a channel message without its channel: nothing shown, the queries go on
			reply[0] = message(4, 1, 0, now - 1000, "<open_url>http://www.server.example/old.html</open_url>");
			// An expired message and a channel message with an empty body are both fetched.
			// Neither posts a notification, and the push alarm stays scheduled for the next query.
			firePush();
			reply[0] = message(5, 2, 0, now + day, "");
			firePush();
			assertNull(notifications().getNotification(4));
			assertNull(notifications().getNotification(5));
			assertNotNull(alarm(TimerService.PUSHACTION));
		} finally {
			// Stops the local server without delay, even when an assertion failed.
			http.stop(0);
		}
	}

	@Test
	public void bootStartsTimerServiceAfterItsDelay() {
		// The boot receiver starts TimerService only after a delay, hence a wait of up to 65 s.
		// The started intent must carry the BootedStart flag as true.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent[] started = new Intent[1];
		assertTrue(AppHost.idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null, 65000));
		assertEquals(TimerService.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].getBooleanExtra(TimerReceiver.BootedStart, false));
	}

	@Test
	public void chargingStartsWelcomeWhileTimerServiceRuns() {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// The sticky broadcast is stored first. When the service registers for battery changes it
		// is replayed, and by itself that starts nothing.
		app().sendStickyBroadcast(battery);
		timerService = Robolectric.buildService(TimerService.class).create();
		AppHost.idleFor(50);
		assertNull(shadowOf(app()).getNextStartedActivity()); // the last state replayed is no change
		// Only a second broadcast, seen while the service lives, starts Welcome.
		app().sendBroadcast(battery);
		AppHost.idleFor(50);
		assertEquals(Welcome.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// Once the service is destroyed, the same broadcast starts no activity.
		stopTimerService();
		app().sendBroadcast(battery);
		AppHost.idleFor(50);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void uncaughtExceptionIsLoggedInExcTable() throws Exception {
		// The ExcInfo table of the program's provider; the first query creates the provider, and
		// with it the handler.
		Uri uri = Uri.parse("content://InternetRadio.all.AnyRadioProvider/ExcInfo");
		// a device creates the provider at the process start; the host, when it is first asked
		app().getContentResolver().query(uri, null, null, null, null).close();
		// installed at the start; chained as in a new process (the host keeps handlers across tests)
		assertSame(ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Clearing the default handler before init means the handler chains onto nothing, as at a
		// real process start; otherwise it could chain onto itself from an earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ExceptionHandler.getInstance().init(app());
		Thread t = new Thread(() -> {
			throw new IllegalStateException("lost stream");
		});
		// join waits for the thread to die, so the handler has already written its row when the
		// query runs.
		t.start();
		t.join();
		try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
			// The newest row holds the exception's class name and, in its content, the message.
			assertTrue(c.moveToLast());
			assertEquals(IllegalStateException.class.getName(), c.getString(c.getColumnIndex("name")));
			assertTrue(c.getString(c.getColumnIndex("content")).contains("lost stream"));
		}
		// A null selection deletes every row, and the following query confirms the table is empty.
		app().getContentResolver().delete(uri, null, null);
		try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
			assertFalse(c.moveToFirst());
		}
	}
}
