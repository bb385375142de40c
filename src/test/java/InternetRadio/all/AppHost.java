package InternetRadio.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ReplacementServer;

/** Does the host's part: the replacement server, the launcher's start, the main looper, the audio output, screenshots. */
public final class AppHost {
	private static ReplacementServer server;
	/** When the PCM written so far to each playing track has played, in System.nanoTime. */
	private static final Map<AudioTrack, Long> played = Collections.synchronizedMap(new WeakHashMap<>());
	/**
	 * As a device's AudioTrack in stream mode: while the track plays, a write is held until the PCM
	 * written before it has played; a stopped or paused track lets the writer go at once.
	 */
	private static final ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> {
		long now = System.nanoTime(), end = played.getOrDefault(track, now);
		while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && (now = System.nanoTime()) < end) {
			try {
				Thread.sleep(Math.min(20, (end - now) / 1000000 + 1));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			played.put(track, Math.max(end, now) + data.length * 1000000000L / ((long) track.getSampleRate() * format.getFrameSizeInBytes()));
		else
			played.remove(track);
	};

	private AppHost() {
	}

	public static synchronized void startServer() throws Exception {
		if (server == null)
			server = ReplacementServer.start(80);
	}

	/** Runs the main looper, with short real sleeps for background threads and timers, until the condition holds. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	public static void idleFor(long millis) {
		idleUntil(() -> false, millis);
	}

	/** The device is on Wi-Fi, as the host's default network has no type name. */
	public static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		wifi();
		ShadowAudioTrack.removeAudioDataListener(output);	// once, after the test's own (a test's listeners are cleared after it)
		ShadowAudioTrack.addAudioDataListener(output);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one starts next, waiting for it as the looper runs. */
	public static Intent nextStarted(Activity activity, long timeoutMillis) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMillis);
		return next[0];
	}

	/** Starts the program as the launcher does and follows it from Welcome to the main tab screen. */
	public static AnyRadio_Main startToMain() {
		Welcome welcome = launch(Welcome.class, new Intent(Intent.ACTION_MAIN));
		screenshot(welcome, "welcome");
		Intent next = nextStarted(welcome, 15000);
		return launch(AnyRadio_Main.class, next);
	}

	public static void screenshot(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
