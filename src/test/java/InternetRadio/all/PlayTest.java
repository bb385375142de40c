package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;

/** Playing a channel: play / stop / switch, playlists and reconnect, volume, web pages, notification and audio focus, sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private static final ByteArrayOutputStream pcm = new ByteArrayOutputStream();	// PCM written to the AudioTrack
	private static final List<String> hosts = new CopyOnWriteArrayList<>();	// Host header of each request to the test's stream server
	private static int port, firstBuffered;

	@BeforeClass
	public static void servers() throws Exception {
		AppHost.startServer();
		streamServer();
	}

	@Before
	public void listen() {
		resetPcm();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			synchronized (pcm) {
				if (pcm.size() == 0) {	// the PCM decoded before the first write
					firstBuffered = data.length;
					for (int i = 0; i < AnyRadioApplication.iPcmBufs.size(); i++)
						firstBuffered += AnyRadioApplication.iPcmBufs.get(i).PcmLength;
				}
				pcm.write(data, 0, data.length);
			}
		});
	}

	@Test
	public void playSwitchAndStop() throws Exception {
		AnyRadio_Main main = AppHost.startToMain();
		AnyRadio_Play play = playRow(main, 0);
		TextView status = play.findViewById(R.id.TextStatus);
		// playing: the host's AudioTrack holds each write while the PCM before it plays, so the queue stays filled
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 22050 && status.getText().toString().equals(AnyRadioApplication.stateString[3]), 20000));
		assertTrue(peak() > 1000);
		assertEquals("101001", AnyRadioApplication.iPlayingID);
		// playback starts once the buffer time of the settings file is decoded (44.1 kHz mono)
		String settings = new String(Files.readAllBytes(Paths.get(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_all_setting_mark")));
		assertTrue(settings.contains("play_buffer=" + AnyRadioApplication.gLimitTime + "\n"));
		assertTrue(firstBuffered >= AnyRadioApplication.gLimitTime * 88200);

		// another channel while one plays: the old stream stops, then the new one plays
		AnyRadio_Play second = playRow(main, 1);
		assertTrue(play.isFinishing());
		assertTrue(AppHost.idleUntil(() -> "101003".equals(AnyRadioApplication.iPlayingID), 20000));
		resetPcm();
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 22050, 20000));

		// the play/stop button ends every thread and comes back as a play button
		ImageButton button = second.findViewById(R.id.BtnPlay);
		button.performClick();
		assertFalse(button.isEnabled());
		TextView status2 = second.findViewById(R.id.TextStatus);
		assertTrue(AppHost.idleUntil(() -> button.isEnabled() && allFinished()
				&& AnyRadioApplication.stateString[4].equals(status2.getText().toString()), 10000));
		assertEquals(R.drawable.play_button, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void playlistRedirectAndStreamWithoutMetaint() {
		hosts.clear();
		AnyRadio_Play play = playAddress("http://www.server.example:" + port + "/list.m3u");
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 22050, 20000));
		assertTrue(peak() > 1000);
		// the playlist's comment line skipped; the redirected request names its new host
		assertEquals(1, AnyRadioApplication.gM3uUrlItems.size());
		assertEquals(Arrays.asList("www.server.example:" + port, "www.server.example:" + port, "app.server.example:" + port), hosts.subList(0, 3));
		stop(play);
	}

	@Test
	public void droppedStreamReconnectsThenStops() {
		hosts.clear();
		AnyRadio_Play play = playAddress("http://www.server.example:" + port + "/tone.mp3");
		// each connection ends after a few seconds of sound; 3 s later the background handler connects again
		assertTrue(runClock(() -> hosts.size() == 2, 30000));
		resetPcm();
		assertTrue(runClock(() -> pcm.size() > 22050, 20000));
		// the third drop ends the retries: playback stops and the count starts again
		assertTrue(runClock(() -> AnyRadioApplication.stopFlag == 1 && allFinished(), 30000));
		assertEquals(3, hosts.size());
		assertEquals(0, AnyRadioApplication.reconnectCount);

		// in timed mode 25 tries are allowed
		AnyRadioApplication.TimingBufferAudio = 1;
		AnyRadioApplication.reconnectCount = 3;
		AnyRadioApplication.netDisconnect = 1;
		AnyRadioApplication.gBackgroundhandler.sendEmptyMessage(0);
		AppHost.idleFor(50);
		assertEquals(4, AnyRadioApplication.reconnectCount);
		AnyRadioApplication.reconnectCount = 24;
		AnyRadioApplication.netDisconnect = 1;
		AnyRadioApplication.gBackgroundhandler.sendEmptyMessage(0);
		AppHost.idleFor(50);
		assertEquals(0, AnyRadioApplication.reconnectCount);
		assertEquals(0, AnyRadioApplication.TimingBufferAudio);
	}

	@Test
	public void volumeDragSetsMusicStream() {
		AnyRadio_Play play = playRow(AppHost.startToMain(), 0);
		play.findViewById(R.id.Btnvol).performClick();
		assertTrue(AnyRadioApplication.mSoundWindow.isShowing());
		AnyRadio_SoundView view = AnyRadioApplication.mSoundView;
		AppHost.idleFor(50);
		AudioManager am = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float[] heights = { view.getHeight(), 0, view.getHeight() / 2f };
		int[] volumes = { 0, max, (max + 1) / 2 };
		for (int i = 0; i < 3; i++) {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, heights[i], 0));
			assertEquals(volumes[i], am.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		stop(play);
	}

	@Test
	public void playScreenLoadsWebPages() throws Exception {
		AnyRadio_Play play = playRow(AppHost.startToMain(), 0);
		ViewPager pager = play.findViewById(R.id.guidePages);
		assertTrue(AppHost.idleUntil(() -> pager.getChildCount() > 0, 15000));
		WebView web = (WebView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://www.server.example/webView/info.jsp?data="));
		// the server reads the playing channel from the encrypted parameters
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains(AnyRadioApplication.gPlayingItem.ChannelName));
		}
		stop(play);
	}

	@Test
	public void notificationAudioFocusAndTaskRemoval() {
		AnyRadio_Play play = playRow(AppHost.startToMain(), 0);
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 0, 20000));
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while (!LocalServer.class.getName().equals((started = shadowOf(app).getNextStartedService()).getComponent().getClassName()))
			;
		ServiceController<LocalServer> service = Robolectric.buildService(LocalServer.class, started).create();

		// the ongoing "Play <channel>" notification on its channel, opening the play screen
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.string.local_service_started);
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));
		assertEquals(play.getString(R.string.Play) + " " + AnyRadioApplication.iPlayingChannelName + AnyRadioApplication.gPlayingItem.FMChannelName,
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AnyRadio_Play.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("STARTPLAY", false));

		// losing audio focus stops, regaining it plays again
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertTrue(AppHost.idleUntil(PlayTest::allFinished, 10000));
		resetPcm();
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 22050, 20000));

		// removed from the recent tasks: playback and the service stop, the notification goes
		app.sendBroadcast(new Intent("lenovo.intent.action.TASK_REMOVED_FROM_RECENT"));
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.stopFlag == 1 && allFinished(), 10000));
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(LocalServer.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void sleepTimerStopsAndExits() {
		AnyRadio_Main main = AppHost.startToMain();
		AnyRadio_Play play = playRow(main, 0);
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 0, 20000));
		ViewGroup.LayoutParams icon = AnyRadioApplication.TimerIcon.getLayoutParams();
		TextView time = play.findViewById(R.id.timer_time);
		// switched on for the next minute and off: the play screen shows and clears the timer
		assertTrue(AppHost.idleUntil(() -> Calendar.getInstance().get(Calendar.SECOND) >= 50, 61000));
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MINUTE, 1);
		setTimer(play, next);
		assertEquals(45, icon.height);
		assertEquals(String.format("%02d:%02d", next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)), time.getText().toString());
		setTimer(play, null);
		assertEquals(0, icon.height);
		assertEquals("", time.getText().toString());
		// switched on again but cancelled: that minute passes and nothing stops
		play.findViewById(R.id.BtnTimingStop).performClick();
		AnyRadio_PlayStop cancelled = AppHost.launch(AnyRadio_PlayStop.class, AppHost.nextStarted(play, 5000));
		((ListView) cancelled.findViewById(R.id.ListChannels)).performItemClick(null, 0, 0);
		cancelled.findViewById(R.id.Button_Cancel).performClick();
		assertTrue(AppHost.idleUntil(() -> Calendar.getInstance().get(Calendar.SECOND) >= 3 && Calendar.getInstance().get(Calendar.SECOND) < 50, 15000));
		assertFalse(play.isFinishing());

		// at the picked minute, the next one, playback stops and the program's screens close
		assertTrue(AppHost.idleUntil(() -> Calendar.getInstance().get(Calendar.SECOND) < 55, 6000));
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 1);
		setTimer(play, at);
		assertTrue(AppHost.idleUntil(() -> play.isFinishing() && main.isFinishing() && allFinished(), 70000));
		assertEquals(1, AnyRadioApplication.stopFlag);
		assertFalse(AnyRadioApplication.isCheckStopTimer);
	}

	/** The timing button of the play screen, the sleep timer's switch and time, OK; null switches it off. */
	private static void setTimer(AnyRadio_Play play, Calendar at) {
		play.findViewById(R.id.BtnTimingStop).performClick();
		AnyRadio_PlayStop timer = AppHost.launch(AnyRadio_PlayStop.class, AppHost.nextStarted(play, 5000));
		if (AnyRadioApplication.isCheckStopTimer == (at == null))
			((ListView) timer.findViewById(R.id.ListChannels)).performItemClick(null, 0, 0);
		if (at != null) {
			TimePicker picker = timer.findViewById(R.id.timePicker1);
			picker.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
			picker.setCurrentMinute(at.get(Calendar.MINUTE));
		}
		timer.findViewById(R.id.Button_OK).performClick();
		assertTrue(timer.isFinishing());
	}

	/** A click on the recommend list's row, followed to the play screen. */
	private static AnyRadio_Play playRow(AnyRadio_Main main, int row) {
		Activity recommend = main.getLocalActivityManager().getActivity("tab_1");
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1 && AnyRadioApplication.clistView.getCount() > row, 20000));
		AnyRadioApplication.clistView.performItemClick(null, row, row);
		return AppHost.launch(AnyRadio_Play.class, AppHost.nextStarted(recommend, 5000));
	}

	/** A station of the user's own, played as the custom list plays it. */
	private static AnyRadio_Play playAddress(String url) {
		if (AnyRadio_ConValues.dataanalyse == null)
			AppHost.startToMain();
		AnyRadio_ItemBean item = new AnyRadio_ItemBean();
		item.ChannelID = "0";
		item.ChannelName = item.ChannelEnName = "Test";
		item.ChannelAddress = url;
		item.FMChannelName = "0";
		AnyRadioApplication.gPlayingItem = item;
		return AppHost.launch(AnyRadio_Play.class, new Intent(RuntimeEnvironment.getApplication(), AnyRadio_Play.class).putExtra("STARTPLAY", true));
	}

	private static void stop(AnyRadio_Play play) {
		ImageButton button = play.findViewById(R.id.BtnPlay);
		if (!allFinished())
			button.performClick();
		assertTrue(AppHost.idleUntil(() -> allFinished() && button.isEnabled(), 10000));
	}

	private static boolean allFinished() {
		return AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1
				&& AnyRadioApplication.DecodeThreadFinish == 1;
	}

	/** As idleUntil, with the looper's clock kept up with real time (for delayed messages). */
	private static boolean runClock(BooleanSupplier condition, long timeoutMillis) {
		return AppHost.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		}, timeoutMillis);
	}

	private static void resetPcm() {
		synchronized (pcm) {
			pcm.reset();
		}
	}

	/** The largest 16-bit sample written. */
	private static int peak() {
		byte[] b;
		synchronized (pcm) {
			b = pcm.toByteArray();
		}
		int max = 0;
		for (int i = 0; i + 1 < b.length; i += 2)
			max = Math.max(max, Math.abs((short) ((b[i] & 0xff) | b[i + 1] << 8)));
		return max;
	}

	/**
	 * The test's own stream server on the replacement server's host: /list.m3u (a playlist naming
	 * /moved), /moved (a redirect to /tone.mp3 under another host name), /tone.mp3 (MP3 without
	 * icy-metaint, ending after 4 loops of the server's tone as a dropped stream does).
	 */
	private static void streamServer() throws Exception {
		byte[] mp3 = Files.readAllBytes(Paths.get("stubs/server/data/tone.mp3"));
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("www.server.example"));
		port = server.getLocalPort();
		Thread t = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					StringBuilder head = new StringBuilder();
					while (head.indexOf("\r\n\r\n") < 0)
						head.append((char) in.read());
					String path = head.toString().split(" ")[1];
					hosts.add(head.toString().replaceAll("(?s).*\r\nHost: ([^\r]*)\r\n.*", "$1"));
					OutputStream out = s.getOutputStream();
					if (path.equals("/list.m3u")) {
						String list = "#EXTM3U\r\nhttp://www.server.example:" + port + "/moved\r\n";
						out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/x-mpegurl\r\nContent-Length: " + list.length() + "\r\n\r\n" + list).getBytes());
					} else if (path.equals("/moved")) {
						out.write(("HTTP/1.0 302 Found\r\nLocation: http://app.server.example:" + port + "/tone.mp3\r\n\r\n").getBytes());
					} else {
						out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n\r\n".getBytes());
						for (int i = 0; i < 4 * mp3.length; i += 4000) {	// faster than real time, as a stream that catches up
							out.write(mp3, i % mp3.length, Math.min(4000, mp3.length - i % mp3.length));
							Thread.sleep(50);
						}
					}
				} catch (Exception e) {
					// the client went away
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
