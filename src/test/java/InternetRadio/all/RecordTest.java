package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Recording: a live channel recorded to an .ama file, the record list, playing a recording back. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private static AnyRadio_Play play;
	/** PCM written to the audio output since the last reset. */
	private static final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
	/** Follows the audio output, whose writes the host holds as a device's AudioTrack in stream mode does. */
	private static final ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> {
		synchronized (pcm) {
			pcm.write(data, 0, data.length);
		}
	};

	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@After
	public void stopAll() {
		ShadowAudioTrack.removeAudioDataListener(output);
		if (AnyRadioApplication.PlayRecordThreadFinish == 0)
			AnyRadio_CommonFuncs.StopRecordFile();
		if (AnyRadioApplication.dataThreadFinish == 0)
			AnyRadio_CommonFuncs.Stop(true);
		AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1
				&& AnyRadioApplication.PlayRecordThreadFinish == 1 && AnyRadioApplication.PlayRecordPCMThreadFinish == 1, 10000);
	}

	@Test
	public void recordsLiveChannel() throws Exception {
		File ama = recordFromStart();
		String text = new String(Files.readAllBytes(ama.toPath()), "ISO-8859-1");
		assertTrue(ama.getName().matches("Beijing Music Radio_\\d+\\.ama"));
		assertTrue(text.startsWith("MP3=1\nduration="));
		int duration = durationMs(ama);
		assertTrue(duration + " ms", duration >= 3000 && duration < 15000);
		assertTrue(text.contains("\nnSamplesPerSec=44100\nnChannels=1\nwBitsPerSample=16\n"));
		assertTrue(text.contains("\nchannelEnName=Beijing Music Radio\n") && text.contains("\nID=101001\nMFL="));
		// then "MFL=<length>" lines, each followed by one MP3 frame of that length (26 ms), to the end
		int at = text.indexOf("\nMFL=") + 1, frames = 0;
		while (at < text.length()) {
			assertTrue(text.startsWith("MFL=", at));
			int nl = text.indexOf('\n', at);
			at = nl + 1 + Integer.parseInt(text.substring(at + 4, nl));
			frames++;
		}
		assertEquals(text.length(), at);
		assertEquals(duration / 26, frames, 1);
		assertEquals(1, ama.getParentFile().list().length); // the raw file is gone
	}

	@Test
	public void recordListRenamesAndDeletes() throws Exception {
		File first = recordFromStart(), second = record();
		recordTabFragment tab = openRecordList();
		ListView list = (ListView) tab.getView().findViewById(R.id.ListChannels);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(second.getName(), text(row, R.id.list_channel_name)); // newest first
		assertEquals("Beijing Music Radio", text(row, R.id.list_sub_name3));
		assertTrue(text(row, R.id.list_sub_name2).endsWith(":00:00:0" + durationMs(second) / 1000));

		// rename the older recording of the same channel: only that one
		rename(list, 1, "morning");
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2
				&& "morning".equals(((AnyRadio_ItemBean) list.getAdapter().getItem(1)).showName), 5000));
		File dir = first.getParentFile();
		assertEquals(new HashSet<>(Arrays.asList("morning", second.getName())), new HashSet<>(Arrays.asList(dir.list())));

		// a name the folder can't take, or one that the other recording has, leaves both as they were
		for (String name : new String[] { "6/12", second.getName() }) {
			rename(list, 1, name);
			AppHost.idleFor(500);
			assertEquals(new HashSet<>(Arrays.asList("morning", second.getName())), new HashSet<>(Arrays.asList(dir.list())));
		}
		// only the recording of that very name is renamed, not one whose name contains it
		rename(list, 0, "morning news");
		AppHost.idleFor(500);
		rename(list, 1, "evening");
		AppHost.idleFor(500);
		assertEquals(new HashSet<>(Arrays.asList("evening", "morning news")), new HashSet<>(Arrays.asList(dir.list())));

		// a long press on the deleted row while the list reloads finds the file gone
		longPress(list, 1, 0);
		for (long end = System.currentTimeMillis() + 5000; AnyRadioApplication.gListRecordItems.size() != 1
				&& System.currentTimeMillis() < end;)
			Thread.sleep(10);
		longPress(list, 1, 0);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertEquals(Arrays.asList("morning news"), Arrays.asList(dir.list()));
	}

	@Test
	public void playsRecording() throws Exception {
		File ama = recordFromStart();
		recordTabFragment tab = openRecordList();
		ListView list = (ListView) tab.getView().findViewById(R.id.ListChannels);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
		list.performItemClick(null, 0, 0);
		Intent next = AppHost.nextStarted(tab.getActivity(), 5000);
		assertEquals(AnyRadio_RecordPlay.class.getName(), next.getComponent().getClassName());
		synchronized (pcm) {
			pcm.reset();
		}
		AnyRadio_RecordPlay player = AppHost.launch(AnyRadio_RecordPlay.class, next);
		// the live channel stops, the recording's tone reaches the audio output, the clock moves
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1 && pcm.size() > 88200, 10000));
		assertEquals(1000, toneHz(), 50);
		TextView clock = (TextView) player.findViewById(R.id.TextBeginTime);
		SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar);
		assertTrue(AppHost.idleUntil(() -> clock.getText().toString().matches("00:00:0[1-9]") && bar.getProgress() > 0, 5000));

		// Record_Server's notification opens the record-play screen
		Intent service;
		do
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (service != null && !Record_Server.class.getName().equals(service.getComponent().getClassName()));
		assertNotNull(service);
		Robolectric.buildService(Record_Server.class, service).create();
		NotificationManager nm = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(R.string.local_service_started);
		assertTrue(n.tickerText.toString().endsWith(AnyRadioApplication.gPlayingItem.showEnName));
		assertEquals(AnyRadio_RecordPlay.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// seek to 2 s: the rest of the recording plays from there to its end, and in order mode
		// the only recording then stops
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		bar.setProgress(2);
		synchronized (pcm) {
			pcm.reset();
		}
		seek.onStopTrackingTouch(bar);
		assertTrue(AppHost.idleUntil(() -> "00:00:03".equals(clock.getText().toString()), 5000));
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.PlayRecordPCMThreadFinish == 1
				&& "00:00:00".equals(clock.getText().toString()), 10000));
		assertEquals(durationMs(ama) / 1000.0 - 2, pcm.size() / 88200.0, 0.4);
	}

	@Test
	public void amaHeadersAreParsedNewestFirst() throws Exception {
		storage();
		AnyRadio_CommonFuncs.checkSDCard(RuntimeEnvironment.getApplication());
		File dir = new File(AnyRadio_ConValues.gFileFolderAudio);
		ama(dir, "A_1.ama", "MP3=1\nduration=3725000\nnChannels=1\nstartTime=2026.1.2 03:04:05\nchannelName=Alpha\n"
				+ "channelEnName=Alpha FM\nmp3Mtaint=8000\nID=1001\nMFL=4\n\u00ff\u00fb\u0090\nduration=1\n", 1000);
		ama(dir, "B_2.ama", "RA=1\nduration=61999\nchannelEnName=Beta\nID=1002\n", 2000);
		ama(dir, "C_3.ama", "AAC=1\nduration=5000\naacSample_Index=4\nnChannels_decoder=2\n", 3000);
		ama(dir, "notes.txt", "no header here\nduration=9000\n", 4000);
		Vector<AnyRadio_ItemBean> tabList = new recordTabFragment().LoadToRecordItemsNoSort();
		AnyRadio_CommonFuncs.LoadToRecordItemsNoSort();
		for (Vector<AnyRadio_ItemBean> items : Arrays.asList(tabList, AnyRadioApplication.gListRecordItems)) {
			assertEquals(3, items.size());
			AnyRadio_ItemBean a = items.get(0), b = items.get(1), c = items.get(2);
			assertEquals(Arrays.asList("A_1.ama", "B_2.ama", "C_3.ama"), Arrays.asList(a.fileName, b.fileName, c.fileName));
			assertEquals(3725, a.durationSec); // the header ends at the first line without '='
			assertEquals("01:02:05", a.durationSeconds);
			assertEquals("Alpha", a.chineseName);
			assertEquals("Alpha FM", a.showEnName);
			assertEquals("2026.1.2 03:04:05", a.startTime);
			assertEquals("1001", a.channelID);
			assertEquals(8000, a.mp3Mtaint);
			assertEquals(1, a.AudioMode);
			assertEquals("0", a.nBlockAlign);
			assertEquals("00:01:01", b.durationSeconds);
			assertEquals("B", b.chineseName); // no channelName line: the name before '_'
			assertEquals(2, b.AudioMode);
			assertEquals(3, c.AudioMode);
			assertEquals(4, c.aacSample_Index);
			assertEquals(2, c.nChannels_decoder);
		}
		// Record_Server's list: the newest recording is the one to play
		assertEquals("A_1.ama", AnyRadioApplication.gPlayingItem.fileName);
	}

	@Test
	public void timestampSeekLandsOnALine() throws Exception {
		storage();
		AnyRadio_CommonFuncs.checkSDCard(RuntimeEnvironment.getApplication());
		// a 26-byte header, then 1000-byte blocks each followed by a "TS=500" line of 500 ms
		StringBuilder text = new StringBuilder("RA=1\nduration=2000\nTS=500\n");
		for (int i = 0; i < 4; i++)
			text.append(new String(new char[1000]).replace('\0', 'x')).append("TS=500\n");
		ama(new File(AnyRadio_ConValues.gFileFolderAudio), "D_4.ama", text.toString(), 0);
		AnyRadio_ItemBean item = new AnyRadio_ItemBean();
		item.fileName = "D_4.ama";
		item.nBlockAlign = "1000";
		AnyRadioApplication.gPlayingItem = item;
		// 2 s in: past three blocks and lines and the fourth block, at the start of its line
		assertEquals(26 + 3 * 1007 + 1000, AnyRadio_CommonFuncs.SeekRecordFilePos(2));
		AnyRadioApplication.gPlayingItem = null;
	}

	@Test
	public void playModeChoosesNextRecording() throws Exception {
		storage();
		AnyRadio_CommonFuncs.checkSDCard(RuntimeEnvironment.getApplication());
		AnyRadio_CommonFuncs.ReadSetFile();
		AnyRadioApplication.RecordPlayMode = 0;
		AnyRadioApplication.gListRecordItems = new Vector<AnyRadio_ItemBean>();
		for (int i = 0; i < 3; i++) {
			AnyRadio_ItemBean item = new AnyRadio_ItemBean();
			item.fileName = "r" + i;
			AnyRadioApplication.gListRecordItems.add(item);
		}
		ActivityController<AnyRadio_RecordPlay> screen = Robolectric.buildActivity(AnyRadio_RecordPlay.class, new Intent()).setup();
		AnyRadio_RecordPlay player = screen.get();
		// the mode button goes order -> random -> all -> single, and the choice outlives a restart
		TextView mode = (TextView) player.findViewById(R.id.TextStatus);
		for (int want : new int[] { R.string.Record_Playing_randrom, R.string.Record_Playing_full, R.string.Record_Playing_cycle }) {
			player.findViewById(R.id.BtnRecord).performClick();
			assertEquals(player.getString(want), mode.getText().toString());
		}
		AnyRadioApplication.RecordPlayMode = 0;
		AnyRadio_CommonFuncs.ReadSetFile();
		assertEquals(3, AnyRadioApplication.RecordPlayMode);

		// a record thread still runs, so the chosen recording only waits to start
		AnyRadioApplication.PlayRecordThreadFinish = 0;
		try {
			int[][] cases = { // mode, playing index, next index (-1: stops)
					{ 0, 0, 1 }, { 0, 2, -1 }, { 2, 1, 2 }, { 2, 2, 0 }, { 3, 1, 1 } };
			for (int[] c : cases) {
				AnyRadioApplication.RecordPlayMode = c[0];
				AnyRadioApplication.gRecordIndex = c[1];
				AnyRadioApplication.gPlayingItem = null;
				player.CheckPlayMode();
				assertEquals(c[2] < 0 ? c[1] : c[2], AnyRadioApplication.gRecordIndex);
				assertEquals(c[2] < 0 ? null : AnyRadioApplication.gListRecordItems.get(c[2]), AnyRadioApplication.gPlayingItem);
			}
			AnyRadioApplication.RecordPlayMode = 1;
			player.CheckPlayMode();
			assertEquals(AnyRadioApplication.RecordPlayRandomNumber, AnyRadioApplication.gRecordIndex);
			assertTrue(AnyRadioApplication.gRecordIndex >= 0 && AnyRadioApplication.gRecordIndex < 3);
		} finally {
			screen.destroy();
			player.MessageProcessing.removeCallbacksAndMessages(null);
			AnyRadioApplication.PlayRecordThreadFinish = 1;
			AnyRadioApplication.RecordPlayMode = 0;
			AnyRadioApplication.ENABLE_RECORD_PLAY_MODE = "record_play_mode=0";
			AnyRadioApplication.gPlayingItem = null;
			AnyRadioApplication.gListRecordItems = null;
		}
	}

	/** The device's external storage: mounted, 195 MB free; the audio output is followed. */
	private static void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ShadowAudioTrack.addAudioDataListener(output);
	}

	/** From the start: plays the first recommended channel, logs in at the record button, records about 4 s. */
	private static File recordFromStart() {
		storage();
		AnyRadio_Main main = AppHost.startToMain();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1, 20000));
		AnyRadio_Recommend rec = (AnyRadio_Recommend) main.getLocalActivityManager().getActivity("tab_1");
		AnyRadioApplication.clistView.performItemClick(null, 0, 0);
		play = AppHost.launch(AnyRadio_Play.class, AppHost.nextStarted(rec, 5000));
		assertTrue(AppHost.idleUntil(() -> pcm.size() > 20000, 20000));
		if (AnyRadioApplication.LoginState == 0) {
			play.findViewById(R.id.BtnRecord).performClick();
			assertEquals(0, AnyRadioApplication.gRecordFlag);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AnyRadio_Login login = AppHost.launch(AnyRadio_Login.class, AppHost.nextStarted(play, 5000));
			((EditText) login.findViewById(R.id.username_id)).setText("demo");
			((EditText) login.findViewById(R.id.userpassword_id)).setText("demo123");
			login.findViewById(R.id.ButtonLogin).performClick();
			assertTrue(AppHost.idleUntil(() -> login.isFinishing(), 15000));
			assertEquals(1, AnyRadioApplication.LoginState);
		}
		return record();
	}

	/** Records about 4 s of the playing channel; the new .ama file. */
	private static File record() {
		// less than 15 MB free: refused
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 3000, 3000);
		play.findViewById(R.id.BtnRecord).performClick();
		assertEquals(0, AnyRadioApplication.gRecordFlag);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File dir = new File(AnyRadio_ConValues.gFileFolderAudio);
		java.util.List<String> before = Arrays.asList(dir.list());
		play.findViewById(R.id.BtnRecord).performClick();
		assertEquals(1, AnyRadioApplication.gRecordFlag);
		File raw = new File(dir, AnyRadioApplication.ZhorEn == 1
				? AnyRadioApplication.gPlayingItem.ChannelName : AnyRadioApplication.gPlayingItem.ChannelEnName);
		assertTrue(AppHost.idleUntil(() -> raw.length() > 32000, 20000));
		// less than 15 MB free by now: the recording still stops
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 3000, 3000);
		play.findViewById(R.id.BtnRecord).performClick();
		assertEquals(0, AnyRadioApplication.gRecordFlag);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File[] amas = dir.listFiles((d, n) -> n.endsWith(".ama") && !before.contains(n));
		assertEquals(1, amas.length);
		return amas[0];
	}

	/** The favourites tab's record page, loaded. */
	private static recordTabFragment openRecordList() {
		AnyRadio_Main main = (AnyRadio_Main) AnyRadioApplication.pAnyRadio_Main;
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) main.getLocalActivityManager().getActivity("tab_3");
		fav.findViewById(R.id.layout_xy).performClick();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.precordTabFragment != null && AnyRadioApplication.RecordLock
				&& AnyRadioApplication.gListRecordItems != null, 5000));
		return AnyRadioApplication.precordTabFragment;
	}

	private static void rename(ListView list, int row, String name) {
		contextMenu(list, row, 1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.radioname_id)).setText(name);
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Long-press on a row, then the context menu's item, and let the looper run. */
	private static void contextMenu(ListView list, int row, int item) {
		longPress(list, row, item);
		AppHost.idleFor(100);
	}

	/** The same without running the looper, so a reload's result is not shown yet. */
	private static void longPress(ListView list, int row, int item) {
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static int durationMs(File ama) throws Exception {
		return Integer.parseInt(Files.readAllLines(ama.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).get(1).substring(9));
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void ama(File dir, String name, String text, long age) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		f.setLastModified(System.currentTimeMillis() - age * 1000);
	}

	/** The frequency of the 16-bit PCM written: the median of its 50 ms windows' zero crossings. */
	private static int toneHz() {
		byte[] b;
		synchronized (pcm) {
			b = pcm.toByteArray();
		}
		int window = 2205, n = b.length / 2 / window;
		int[] hz = new int[n];
		for (int w = 0; w < n; w++)
			for (int i = w * window + 1; i < (w + 1) * window; i++)
				if ((b[2 * i + 1] < 0) != (b[2 * i - 1] < 0))
					hz[w] += 10; // two crossings a period, 20 windows a second
		Arrays.sort(hz);
		return hz[n / 2];
	}
}
