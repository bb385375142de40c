/*
 * Checks that a newer version announced by the replacement server is offered automatically and
 * from Settings, then downloaded and handed to the package installer. The one-time setup copies
 * the server data to a temporary folder, raises the version there and starts the server. The test
 * then walks in order through the main screen's recommend tab, the settings list and the update
 * dialog. Each step waits for the activity the previous one started.
 */
package InternetRadio.all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Version update: the replacement server's data holds a newer version than the app's. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@BeforeClass
	public static void newerVersionOnServer() throws Exception {
		Path data = Files.createTempDirectory("stubdata");
		for (File f : new File("stubs/server/data").listFiles())
			Files.copy(f.toPath(), data.resolve(f.getName()));
		Path conf = data.resolve("server.conf");
		// ISO-8859-1 maps every byte 0–255 to exactly one char and back, so writing the text out
		// again is byte-exact except where the ASCII replacement changes it.
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);	// GBK bytes kept as they are
		// getConf adds apk= and force= only when older(vn, appversion) holds: for a reported vn of
		// 1.2.19, the third parts compare as 19 < 20.
		Files.write(conf, text.replace("appversion=1.2.19", "appversion=1.2.20").getBytes(StandardCharsets.ISO_8859_1));
		// This must be set before the server is built, because ReplacementServer reads
		// stubserver.data only in its constructor.
		System.setProperty("stubserver.data", data.toString());
		AppHost.startServer();
	}

	@Test
	public void newVersionOfferedDownloadedAndInstalled() throws Exception {
		AnyRadio_Main main = AppHost.startToMain();
		// automatically: the recommend screen opens the update screen once getConf offered an apk
		AnyRadio_Recommend recommend = (AnyRadio_Recommend) main.getLocalActivityManager().getActivity("tab_1");
		// This waits up to 20000 ms for the recommend tab to start an activity on its own.
		Intent auto = AppHost.nextStarted(recommend, 20000);
		assertNotNull(auto);
		assertEquals(UpDateVersion.class.getName(), auto.getComponent().getClassName());
		assertEquals(1, AnyRadioApplication.gGetApk);

		// Settings → update → start update
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		AppHost.idleFor(100);
		AnyRadio_Setting setting = (AnyRadio_Setting) main.getLocalActivityManager().getActivity("tab_5");
		// Rows 7 and then 1 of the same list are the path the comment above names. The test
		// depends on the settings list keeping that row order.
		shadowOf((ListView) setting.findViewById(R.id.ListChannels)).performItemClick(7);
		shadowOf((ListView) setting.findViewById(R.id.ListChannels)).performItemClick(1);
		Intent start = AppHost.nextStarted(setting, 20000);
		assertNotNull(start);
		assertEquals(UpDateVersion.class.getName(), start.getComponent().getClassName());

		// the update dialog shows the server's text; OK downloads from the update host
		UpDateVersion update = AppHost.launch(UpDateVersion.class, start);
		// This is the dialog UpDateVersion showed while being launched just above.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = AppHost.nextStarted(update, 20000);
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().endsWith(AnyRadio_ConValues.gApplicationName));
		// A byte-for-byte match with the untouched original shows the download arrived complete.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/NetRadio.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertTrue(update.isFinishing());
	}
}
