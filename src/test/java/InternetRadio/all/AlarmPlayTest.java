package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** An alarm fires: the AlarmManager's broadcast, the alert screen, the alarm's channel playing until its end time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayTest {
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void firedAlarmPlaysItsChannelUntilItsEndTime() {
		// a device with a mounted SD card, where the startup download keeps the jingle
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		AppHost.startToMain();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1, 20000));
		// the server gave a timing jingle
		DataSource jingle = DataSource.toDataSource(AnyRadio_ConValues.gFilePath + "timingAudio");
		assertTrue(new File(AnyRadio_ConValues.gFilePath + "timingAudio").length() > 0);
		ShadowMediaPlayer.addMediaInfo(jingle, new ShadowMediaPlayer.MediaInfo(3000, 0));

		// a one-shot alarm a minute from now on the first recommended channel, played until half a day later
		Context context = RuntimeEnvironment.getApplication();
		AnyRadio_ItemBean ch = AnyRadioApplication.gRecommendListItems.get(0);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 1);
		Alarm alarm = new Alarm();
		alarm.hour = at.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = at.get(Calendar.MINUTE);
		alarm.label = ch.ChannelName;
		alarm.item = String.join("|", ch.ChannelID, ch.ChannelName, ch.ChannelEnName, ch.ChannelContent, ch.ChannelAreas,
				ch.ChannelAddress, ch.ChannelType, ch.ChannelHeat, ch.ChannelSampleRate, ch.ChannelBitRate,
				ch.ChannelAreasNew, ch.ChannelAvailable, ch.FMChannelName) + "\n";
		alarm.enabledinterval = true;
		alarm.ihour = (alarm.hour + 12) % 24;
		alarm.iminutes = alarm.minutes;
		Alarms.addAlarm(context, alarm);

		ShadowAlarmManager am = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = am.peekNextScheduledAlarm();
		assertEquals(Alarms.getAlarm(context.getContentResolver(), alarm.id).time, next.triggerAtTime);
		long[] pcm = { 0 };
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm[0] += data.length);
		am.fireAlarm(next);

		Intent alert = started(AlarmAlertFullScreen.class);
		assertFalse(Alarms.getAlarm(context.getContentResolver(), alarm.id).enabled);
		AlarmAlertFullScreen screen = AppHost.launch(AlarmAlertFullScreen.class, alert);
		Intent play = started(AnyRadio_Play.class);
		assertTrue(screen.isFinishing() && play.getBooleanExtra("STARTPLAY", false));
		assertEquals(ch.ChannelID, AnyRadioApplication.gPlayingItem.ChannelID);
		assertEquals(ch.FMChannelName, AnyRadioApplication.gPlayingItem.FMChannelName);
		AppHost.launch(AnyRadio_Play.class, play);
		assertEquals(jingle, shadowOf(AnyRadioApplication.mMediaPlayer).getDataSource());
		assertTrue(AppHost.idleUntil(() -> pcm[0] > 44100, 30000));

		// the end time comes (the clock is shown at it through the default time zone): playing stops
		TimeZone zone = TimeZone.getDefault();
		try {
			assertTrue(AppHost.idleUntil(() -> {
				TimeZone.setDefault(zoneAt(alarm.ihour, alarm.iminutes));
				return AnyRadioApplication.audio.getPlayState() == AudioTrack.PLAYSTATE_STOPPED;
			}, 10000));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A time zone in which the clock now reads hour:minute. */
	private static TimeZone zoneAt(int hour, int minute) {
		long shift = ((hour * 60 + minute - System.currentTimeMillis() / 60000 % 1440) % 1440 + 1440) % 1440;
		return new SimpleTimeZone((int) (shift > 720 ? shift - 1440 : shift) * 60000, "end");
	}

	/** The next activity started for the given class (others started meanwhile are passed over). */
	private static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(cls.getName()), 10000));
		return next[0];
	}
}
