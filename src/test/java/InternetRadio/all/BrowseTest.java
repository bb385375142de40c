/*
 * Browses the main tabs against the replacement server, checking what each list shows and that a
 * row click starts AnyRadio_Play with STARTPLAY set and the expected channel. The recommend tab
 * covers recommended channels, programmes with their info screen and hot shows. The classify tab
 * covers area, type and local radio. Each test resets the program's static refresh times and back
 * flags as a new process would. Native graphics let screenshots and bitmap sizes be real.
 * PlaceGeocoder replaces the Geocoder so each test decides which city a position resolves to. The
 * helpers reach a pager page's view through its FragmentPagerAdapter and search rows for text
 * through the adapter.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Browsing from the main tabs: recommended channels, hot shows, programmes, area, type and local radio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BrowseTest.PlaceGeocoder.class)
public class BrowseTest {
	/**
	 * Shared replacement server, started at most once.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/** Each test is a new start of the program: what the last one left in the process is gone. */
	@Before
	public void newProcess() {
		// Zero refresh times make the lists fetch again instead of keeping the previous test's
		// data. Zero back flags and parent start the classify pages at their roots.
		AnyRadioApplication.FlushRecommendTime = AnyRadioApplication.FlushHotshowTime = AnyRadioApplication.FlushProgrammeTime = 0;
		AnyRadioApplication.isAreaBackDesktop = AnyRadioApplication.isTypeBackDesktop = AnyRadioApplication.isLocalBackDesktop = 0;
		AnyRadioApplication.iParent = 0;
		// With no city, PlaceGeocoder returns no address.
		PlaceGeocoder.city = null;
	}

	@Test
	public void recommendedChannelsFromServerAndRowPlays() {
		Activity rec = tab(AppHost.startToMain(), 0);
		// FlushRecommendTime becomes positive once the recommend list has been loaded.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.FlushRecommendTime > 0, 10000));
		AppHost.screenshot(rec, "recommend");
		ListView list = list(rec, 0);
		// The first page's list holds four channels from the server. Row 1 must play channel
		// 101003.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(shows(list, "Guangzhou News Radio") && shows(list, "FM96.2"));
		assertFalse(AnyRadioApplication.gRecommendListItems.get(0).CurrentDate.isEmpty());	// from recommend.xml
		assertPlays(rec, list, 1, "101003");
	}

	@Test
	public void hotShowsFromServerAndRowPlays() {
		Activity rec = tab(AppHost.startToMain(), 0);
		// The hot-show button moves the pager to page 2.
		click(rec, R.id.layout_hs);
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.FlushHotshowTime > 0, 10000));
		// Gives the list time to draw its rows before the screenshot.
		AppHost.idleFor(300);
		AppHost.screenshot(rec, "hotshow");
		ListView list = list(rec, 2);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(shows(list, "Beijing Traffic Radio"));	// hottest available channels, not the recommended ones
		assertPlays(rec, list, 1, "101002");
	}

	/** A device key the server does not know: error replies, the recommend list from its file, the programme list's retry. */
	@Test
	public void serverErrorFallsBackAndProgrammeListRetries() throws Exception {
		// Welcome is started by hand, so that the key file can be changed after the start's work
		// and before the main screen loads its lists.
		Welcome welcome = AppHost.launch(Welcome.class, new Intent(Intent.ACTION_MAIN));
		Intent next = AppHost.nextStarted(welcome, 15000);
		File key = key();
		assertTrue(AppHost.idleUntil(() -> key.exists() && AnyRadioApplication.initThreadFinish == 1, 20000));
		String good = new String(Files.readAllBytes(key.toPath()));
		// Keeps the key up to and including the first "|" and replaces the rest with "0\n". For
		// example, "a|b" becomes "a|0\n", a key the server does not accept.
		Files.write(key.toPath(), (good.substring(0, good.indexOf('|') + 1) + "0\n").getBytes());
		Activity rec = tab(AppHost.launch(AnyRadio_Main.class, next), 0);
		click(rec, R.id.layout_xy);
		TextView retry = (TextView) page(rec, 1).findViewById(R.id.loading_text);
		// The programme page's loading text switches to the retry message once the fetch fails.
		assertTrue(AppHost.idleUntil(() -> "加载失败，点击屏幕重试".equals(retry.getText().toString()), 10000));
		AppHost.screenshot(rec, "programme_retry");
		// the recommend and hot lists came from _recommend.dat / _hotshow.dat: channels without the reply's date
		assertEquals("101001", AnyRadioApplication.gRecommendListItems.get(0).ChannelID);
		// Lists read from the local files carry an empty CurrentDate, while the server's reply
		// fills it. ProgrammeToVector gives null because no programme list was ever stored.
		assertEquals("", AnyRadioApplication.gRecommendListItems.get(0).CurrentDate);
		assertEquals("", AnyRadio_CommonFuncs.HotDataToVector().get(0).CurrentDate);
		assertNull(AnyRadio_CommonFuncs.ProgrammeToVector());

		Files.write(key.toPath(), good.getBytes());
		// With the good key back, a click on the loading area fetches again. Once the list fills,
		// the loading area is hidden.
		page(rec, 1).findViewById(R.id.RelativeLayoutForLoad).performClick();
		ListView list = list(rec, 1);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		AppHost.idleFor(300);
		AppHost.screenshot(rec, "programmes");
		assertTrue(shows(list, "清晨音乐"));
		assertEquals(View.GONE, page(rec, 1).findViewById(R.id.RelativeLayoutForLoad).getVisibility());
	}

	@Test
	public void programmeInfoShowsIntroAndDjsAndPlays() throws Exception {
		Activity rec = tab(AppHost.startToMain(), 0);
		click(rec, R.id.layout_xy);
		ListView list = list(rec, 1);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		AnyRadio_Programme_Info info = openInfo(rec, list, 0);
		assertTrue(AppHost.idleUntil(() -> info.findViewById(R.id.dj_name) != null, 10000));
		ImageView photo = (ImageView) info.findViewById(R.id.dj_header);
		// Waits for the DJ photo from the server to replace the placeholder, recognised by its
		// width of 64.
		AppHost.idleUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64, 10000);
		AppHost.screenshot(info, "programme_info");
		assertTrue(shows(info.findViewById(R.id.main_linearlayout), "轻松的晨间音乐。"));
		assertEquals("晓雨", ((TextView) info.findViewById(R.id.dj_name)).getText().toString());
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());	// dj.jpg from the server
		assertEquals("清晨音乐", ((TextView) info.findViewById(R.id.programme_name)).getText().toString());
		info.findViewById(R.id.play_button).performClick();
		Intent play = AppHost.nextStarted(info, 5000);
		assertEquals(AnyRadio_Play.class.getName(), play.getComponent().getClassName());
		// The info screen's play button starts AnyRadio_Play with STARTPLAY, playing the
		// programme's channel 101001.
		assertTrue(play.getBooleanExtra("STARTPLAY", false));
		assertEquals("101001", AnyRadioApplication.gPlayingItem.ChannelID);

		// a failed fetch (no device key) shows no info rather than the earlier programme's
		byte[] good = Files.readAllBytes(key().toPath());
		// Without the key file the info fetch fails. The file is written back only once the second
		// screen has laid out its intro view.
		key().delete();
		AnyRadio_Programme_Info other = openInfo(rec, list, 1);
		assertTrue(AppHost.idleUntil(() -> other.findViewById(R.id.programme_intr) != null, 10000));
		Files.write(key().toPath(), good);
		assertTrue(shows(other.findViewById(R.id.main_linearlayout), "暂无节目信息"));
		// A failed fetch shows the no-info text and no DJ section, rather than data left from the
		// first programme.
		assertNull(other.findViewById(R.id.dj_name));
	}

	@Test
	public void areaTreeDescendsToChannelsAndBackWalksUp() {
		Activity classify = tab(AppHost.startToMain(), 1);
		ListView list = list(classify, 0);
		// The area root lists three entries. Row 1 opens the province, whose two cities replace
		// the root.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000));
		assertTrue(shows(list, "Guangdong"));
		rowClick(list, 1);
		assertTrue(AppHost.idleUntil(() -> shows(list, "Shenzhen") && !shows(list, "National"), 5000));
		rowClick(list, 0);
		AppHost.idleFor(100);
		AppHost.screenshot(classify, "area_leaf");
		// The first city holds a single channel, which plays 101003.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(list, "Guangzhou News Radio"));
		assertPlays(classify, list, 0, "101003");
		// Each back press climbs one level: first to the province's two cities, then to the root.
		click(classify, R.id.BtnBack);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2 && shows(list, "Shenzhen"), 5000));
		click(classify, R.id.BtnBack);
		assertTrue(AppHost.idleUntil(() -> shows(list, "National"), 5000));
		// After walking back up to the root, the flag for leaving to the desktop stays 0.
		assertEquals(0, AnyRadioApplication.isAreaBackDesktop);
		// the area button on the area page: type and local keep their own unselected pictures
		click(classify, R.id.layout_ch);
		assertEquals(R.drawable.pr_unselect, art(classify, R.id.prButton));
		assertEquals(R.drawable.hs_unselect, art(classify, R.id.hsButton));
	}

	@Test
	public void typeCategoriesListTheirChannels() {
		Activity classify = tab(AppHost.startToMain(), 1);
		click(classify, R.id.layout_xy);
		ListView list = list(classify, 1);
		// The type page lists seven categories. Row 6 holds a single channel, and back returns to
		// all seven.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7, 10000));
		AppHost.screenshot(classify, "types");
		assertTrue(shows(list, "新闻"));
		rowClick(list, 6);	// news
		AppHost.idleFor(100);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shows(list, "Guangzhou News Radio"));
		assertPlays(classify, list, 0, "101003");
		click(classify, R.id.BtnBack);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 7, 5000));
	}

	@Test
	public void localRadioLocatesPicksCityKeepsItAndSyncAsksForTheNewCity() throws Exception {
		AnyRadio_Main main = AppHost.startToMain();
		Activity classify = tab(main, 1);
		// Lets the start's own location lookup finish first. Deleting LocationInfo.dat then
		// removes any stored position, so the local page must locate anew.
		AppHost.idleFor(500);	// the start's own lookup ends: the host has no position yet
		new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_LocationInfo.dat").delete();
		// no known position: wifi and apn give nothing, the GPS task waits for a fix
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled, the local page's lookup registers for updates. The test waits for that
		// listener before simulating a fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(classify, R.id.layout_hs);
		assertTrue(AppHost.idleUntil(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty(), 5000));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.13);
		here.setLongitude(113.26);
		shadowOf(lm).simulateLocation(here);
		// the geocoder knows no address and the server sent no localarea: the city list
		ListView list = list(classify, 2);
		// With no address for the position, the page falls back to a list of three cities. Row 2
		// shows a single channel.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
		assertTrue(shows(list, "Shenzhen"));
		rowClick(list, 2);
		assertTrue(shows(list, "Shenzhen Music Radio") && list.getAdapter().getCount() == 1);
		// the chosen city is kept: leaving the page and coming back shows its channels again
		click(classify, R.id.layout_ch);
		click(classify, R.id.layout_hs);
		ListView again = list(classify, 2);
		// Leaving and returning gives a new ListView, and it still shows the chosen city's
		// channel.
		assertTrue(again != list && shows(again, "Shenzhen Music Radio") && again.getAdapter().getCount() == 1);

		// the geocoder now names the place: the sync button locates again and asks to switch
		PlaceGeocoder.city = "广州市";
		click(classify, R.id.SyncButton);
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(ask.getWindow().getDecorView(), "广州市?"));
		// Accepting the switch reloads the same ListView with the new city's single channel.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleFor(100);
		AppHost.screenshot(classify, "local");
		assertEquals(1, again.getAdapter().getCount());
		assertTrue(shows(again, "Guangzhou News Radio"));
		assertPlays(classify, again, 0, "101003");

		// a lookup that ends after the screen has closed asks nothing
		classify.findViewById(R.id.SyncButton).performClick();
		Thread.sleep(300);	// the lookup runs on its own thread while the screens close
		main.getLocalActivityManager().dispatchDestroy(true);
		AppHost.idleFor(500);
		assertTrue(ask == ShadowDialog.getLatestDialog());
	}

	/** The host's geocoder gives the test's city (Robolectric's ShadowGeocoder keeps addresses per instance, and AddressTask makes its own). */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Set per test and reset before each test; null makes the geocoder return an empty list.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			List<Address> l = new ArrayList<Address>();
			if (city != null) {
				Address a = new Address(Locale.CHINA);
				a.setLocality(city);
				l.add(a);
			}
			return l;
		}
	}

	/**
	 * Clicks the row, checks that the next started activity is the programme info screen, and
	 * builds that screen from the intent.
	 */
	private static AnyRadio_Programme_Info openInfo(Activity rec, ListView list, int row) {
		rowClick(list, row);
		Intent intent = AppHost.nextStarted(rec, 5000);
		assertEquals(AnyRadio_Programme_Info.class.getName(), intent.getComponent().getClassName());
		return AppHost.launch(AnyRadio_Programme_Info.class, intent);
	}

	/**
	 * The row click must start AnyRadio_Play with STARTPLAY true and set the playing item to the
	 * given channel.
	 */
	private static void assertPlays(Activity a, ListView list, int row, String channel) {
		rowClick(list, row);
		Intent play = AppHost.nextStarted(a, 5000);
		assertEquals(AnyRadio_Play.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("STARTPLAY", false));
		assertEquals(channel, AnyRadioApplication.gPlayingItem.ChannelID);
	}

	/**
	 * Tab i's local activity is named "tab_" plus i plus one. The short idle lets it create and
	 * lay out.
	 */
	private static Activity tab(AnyRadio_Main main, int i) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		AppHost.idleFor(200);
		return main.getLocalActivityManager().getActivity("tab_" + (i + 1));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));	// the pager's page slide
		AppHost.idleFor(100);
	}

	private static void rowClick(ListView list, int row) {
		// The row view comes from the adapter, so a row can be clicked even when the list has not
		// laid it out. The item id is passed as a real click would pass it.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
	}

	/** The view of the pager's page i. */
	private static View page(Activity a, int i) {
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpage)).getAdapter()).getItem(i).getView();
	}

	private static ListView list(Activity a, int i) {
		// Each page keeps its list under the same id, ListChannels.
		return (ListView) page(a, i).findViewById(R.id.ListChannels);
	}

	private static int art(Activity a, int id) {
		// The resource id the image's drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Whether a list's rows, or a view tree, show the text. */
	private static boolean shows(View v, String s) {
		// A ListView is searched through its adapter's views for all items, not only the rows on
		// screen. A TextView matches on a substring, and other groups are searched child by child.
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
				if (shows(l.getAdapter().getView(i, null, l), s))
					return true;
			return false;
		}
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().contains(s);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), s))
				return true;
		return false;
	}

	private static File key() {
		// The device key file, kept in the program's file path and prefixed with the system id.
		return new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key");
	}
}
