/*
 * Checks the startup download when the server's getAppServer reply names no server. Setup copies
 * the server's data files to a temporary directory, blanks the appserver value in the copied
 * server.conf, points the stubserver.data property at the copy and only then starts the server.
 * The test expects the app to resolve its built-in gServerURL, use that address as gServerName,
 * and still save its key file and load the recommend list.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The startup download when getAppServer names no server: the app falls back to its default server. */
@RunWith(RobolectricTestRunner.class)
public class ServerFallbackTest {
	@BeforeClass
	public static void serverNamesNoAppServer() throws Exception {
		Path data = Files.createTempDirectory("stubdata");
		for (File f : new File("stubs/server/data").listFiles())
			Files.copy(f.toPath(), data.resolve(f.getName()));
		Path conf = data.resolve("server.conf");
		String text = new String(Files.readAllBytes(conf), StandardCharsets.ISO_8859_1);
		// ISO-8859-1 maps each byte to one char and back, so only the appserver value changes and
		// every other byte is written unchanged.
		Files.write(conf, text.replace("appserver=app.server.example", "appserver=").getBytes(StandardCharsets.ISO_8859_1));
		System.setProperty("stubserver.data", data.toString());
		AppHost.startServer();
	}

	@Test
	public void emptyAppServerReplyUsesTheDefaultServer() throws Exception {
		AppHost.startToMain();
		// The expected name is the address that gServerURL resolves to, looked up the same way
		// while the test runs.
		String fallback = InetAddress.getByName(AnyRadio_ConValues.gServerURL).getHostAddress();
		assertTrue(AppHost.idleUntil(() -> fallback.equals(AnyRadioApplication.gServerName)
				&& AnyRadioApplication.initThreadFinish == 1, 20000));
		assertTrue(new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key").length() > 0);
		assertEquals("101001", AnyRadioApplication.gRecommendListItems.get(0).ChannelID);
	}
}
