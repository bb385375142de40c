/*
 * Follows the program from Welcome to the main tab screen against the server. It checks that there
 * are five tabs and which activity class each one opens, then waits for the startup download to
 * set gServerName to the app server, write the key file and load the recommend, full and area
 * lists. The last part stops any playback, builds a fresh Welcome and destroys it at once,
 * checking that it starts nothing afterwards.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TabHost;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The program's start: Welcome, the startup download from the server, the main tab screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void welcomeOpensMainTabsAndDownloadsLists() {
		AnyRadio_Main main = AppHost.startToMain();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(5, host.getTabWidget().getTabCount());
		LocalActivityManager tabs = main.getLocalActivityManager();
		Class<?>[] screens = { AnyRadio_Recommend.class, AnyRadio_Classify.class, AnyRadio_NewFavorate.class,
				AnyRadio_Discuss.class, AnyRadio_Setting.class };
		for (int i = 0; i < 5; i++) {
			host.setCurrentTab(i);
			AppHost.idleFor(100);
			// Tab indexes start at 0, while local activity ids start at tab_1.
			assertEquals(screens[i], tabs.getActivity("tab_" + (i + 1)).getClass());
		}

		// the startup download: the server named by getAppServer, its key, its lists
		assertTrue(AppHost.idleUntil(() -> "app.server.example".equals(AnyRadioApplication.gServerName)
				&& AnyRadioApplication.initThreadFinish == 1, 20000));
		assertTrue(new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key").length() > 0);
		assertNotNull(AnyRadioApplication.gRecommendListItems);
		assertEquals("101001", AnyRadioApplication.gRecommendListItems.get(0).ChannelID);
		// Lower bounds only, as many as the served lists hold at least.
		assertTrue(AnyRadioApplication.vSubListName.size() >= 6);
		assertTrue(AnyRadioApplication.gAreaAllItems.size() >= 5);

		// a welcome screen left within its two seconds opens no main screen later
		if (AnyRadioApplication.dataThreadFinish == 0)
			AnyRadio_CommonFuncs.Stop(true);
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1, 5000));
		ActivityController<Welcome> left = Robolectric.buildActivity(Welcome.class, new Intent(Intent.ACTION_MAIN)).setup();
		// With nothing playing, Welcome stays open while its delay runs.
		assertFalse(left.get().isFinishing());	// it waits, as nothing plays
		left.pause().stop().destroy();
		// Drains the intents already recorded, so the later check sees only what the delay would
		// start.
		while (shadowOf(left.get()).getNextStartedActivity() != null)
			;
		AppHost.idleFor(3000);
		// Three seconds cover the two-second delay, and no started intent means leaving the screen
		// cancelled it.
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}
}
