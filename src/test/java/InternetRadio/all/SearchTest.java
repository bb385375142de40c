/*
 * Drives the search screen end to end against the server started once for the class. The first
 * test starts at the recommend tab and goes through the login gate, the search screen's hot and
 * past keys, typing, playing a result, clearing the history and the no-result discussion link. The
 * second test calls getResult directly on custom, favourite and full-list stations. Both tests
 * share the app's static state (LoginState, gPlayingItem, vSubListName) and the data files under
 * gFilePath, so later assertions see what earlier steps wrote. Two helpers read adapter views:
 * count accepts a view with no adapter, and shows searches a row's view tree for text.
 */
package InternetRadio.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The search screen: login gate, hot and past keys, typing, results that play, no result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
	/**
	 * Runs once before the class's tests, so both tests use the same running server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	@Test
	public void searchAfterLoginPlaysResultKeepsHistoryAndOffersDiscussion() {
		// tab_1 is the recommend screen, and its search button is where the search starts.
		AnyRadio_Main main = AppHost.startToMain();
		Activity rec = main.getLocalActivityManager().getActivity("tab_1");
		// not logged in: the search button asks to log in first
		rec.findViewById(R.id.BtnSearch).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's positive button leads to the login screen, which is then launched from that
		// same intent so its extras reach it.
		Intent next = AppHost.nextStarted(rec, 5000);
		assertEquals(AnyRadio_Login.class.getName(), next.getComponent().getClassName());
		AnyRadio_Login login = AppHost.launch(AnyRadio_Login.class, next);
		((EditText) login.findViewById(R.id.username_id)).setText("demo");
		((EditText) login.findViewById(R.id.userpassword_id)).setText("demo123");
		login.findViewById(R.id.ButtonLogin).performClick();
		// Login ends asynchronously, and LoginState turns 1 on success, so this waits up to 10 s
		// for that.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.LoginState == 1, 10000));

		// Now that the user is logged in, the same button starts the search screen instead of
		// showing the dialog.
		rec.findViewById(R.id.BtnSearch).performClick();
		next = AppHost.nextStarted(rec, 5000);
		assertEquals(AnyRadio_Search.class.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, so the lists are filled before they are read; the
		// controller is kept for the pause and resume below.
		ActivityController<AnyRadio_Search> screen = Robolectric.buildActivity(AnyRadio_Search.class, next).setup();
		AnyRadio_Search search = screen.get();
		AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.phoneSearchHot);
		AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.phoneSearchLocal);
		// Four hot keys, as many as _hotsearch.dat lists, with the first showing the expected
		// word; the past-key list starts empty.
		assertEquals(4, hot.getAdapter().getCount());	// _hotsearch.dat
		assertTrue(shows(hot.getAdapter().getView(0, null, hot), "音乐"));
		assertEquals(0, count(history));
		AppHost.screenshot(search, "search_keys");

		// "mu" typed while the search for "m" runs: the results are those of "mu"
		EditText text = (EditText) search.findViewById(R.id.search_key_id);
		// "m" starts a search, and "mu" is set at once while it runs, so a late result for "m"
		// must not replace the one for "mu".
		text.setText("m");
		text.setText("mu");
		TextView title = (TextView) search.findViewById(R.id.title);
		// Waits for SearchLock to be true and for the title to end with the result count of 2,
		// since two channels match "mu".
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.SearchLock && title.getText().toString().endsWith("(结果数：2)"), 5000));
		AppHost.screenshot(search, "search");
		ListView list = (ListView) search.findViewById(R.id.ListChannels);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "Beijing Music Radio"));
		assertTrue(shows(list.getAdapter().getView(1, null, list), "Shenzhen Music Radio"));
		// Clicking the row at position 1 plays it: the play intent must carry STARTPLAY true, and
		// the playing item becomes that row's channel, 101004.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent play = AppHost.nextStarted(search, 5000);
		assertEquals(AnyRadio_Play.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("STARTPLAY", false));
		assertEquals("101004", AnyRadioApplication.gPlayingItem.ChannelID);

		// back from the play screen and to the search panel: the played key is in the history, which can be cleared
		screen.pause().resume();
		search.findViewById(R.id.BtnBack).performClick();
		AppHost.idleFor(100);
		// The past-key list is looked up again by id after Back, in case the panel built it anew.
		history = (AdapterView<?>) search.findViewById(R.id.phoneSearchLocal);
		assertEquals(1, count(history));
		assertTrue(shows(history.getAdapter().getView(0, null, history), "mu"));
		// Clear asks for confirmation; after yes the list is empty and the per-system
		// _SearchKey.dat file no longer exists at all.
		search.findViewById(R.id.phoneSearchLocalClear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleFor(100);
		assertEquals(0, count((AdapterView<?>) search.findViewById(R.id.phoneSearchLocal)));
		assertFalse(new File(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_SearchKey.dat").exists());

		// nothing found: the discussion page is offered
		text.setText("zzz");
		// A key that matches nothing shows the discussion panel instead of results.
		assertTrue(AppHost.idleUntil(() -> search.findViewById(R.id.RelativeLayoutFordiscuss).getVisibility() == View.VISIBLE, 5000));
		AppHost.screenshot(search, "search_none");
		// Its button goes back to the main screen with isToDiscuss set.
		search.findViewById(R.id.ButtonToDiscuss).performClick();
		next = AppHost.nextStarted(search, 5000);
		assertEquals(AnyRadio_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(AnyRadioApplication.isToDiscuss);
	}

	/** getResult: custom stations by name, favourites and the full list by name or FM, spaces and case ignored. */
	@Test
	public void searchMatchesCustomFavouritesAndFullList() throws Exception {
		AppHost.startToMain();
		// Waits for the startup thread so vSubListName, the full list, is loaded before getResult
		// reads it.
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.initThreadFinish == 1, 20000));
		// One custom station in GBK named "My Station", so the search for "mystation" finds it
		// only because spaces and case are ignored.
		try (FileOutputStream out = new FileOutputStream(AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + AnyRadio_ConValues.gDefineRadioFile)) {
			out.write("9001|My Station|My Station|0|0|http://www.server.example/live/101001.mp3|0|0|44100|64|0|1|FM88.8\r\n".getBytes("GBK"));
		}
		AnyRadio_ItemBean fav = new AnyRadio_ItemBean();
		fav.ChannelID = "9002";
		fav.ChannelName = fav.ChannelEnName = "Hometown Radio";
		fav.FMChannelName = "FM90.0";
		// The favourite is added through the app's own call, so it is stored the way getResult
		// reads favourites.
		AnyRadio_CommonFuncs.AddChanneltoFavorateFile(fav, (AnyRadioApplication) RuntimeEnvironment.getApplication());

		assertEquals("9001", AnyRadio_CommonFuncs.getResult("mystation").get(0).ChannelID);
		assertEquals("9002", AnyRadio_CommonFuncs.getResult("HOMETOWN").get(0).ChannelID);
		// "fm 96" matches FM names with the space dropped, giving two full-list channels with
		// 101003 first.
		Vector<AnyRadio_ItemBean> fm = AnyRadio_CommonFuncs.getResult("fm 96");
		assertEquals(2, fm.size());	// FM96.2 and FM96.6
		assertEquals("101003", fm.get(0).ChannelID);
		// a favourite is found while the full list is still empty
		Vector<AnyRadio_ItemBean> all = AnyRadioApplication.vSubListName;
		// The full list is emptied for a single call and restored in finally, so a failed
		// assertion cannot leave an empty list behind.
		AnyRadioApplication.vSubListName = new Vector<AnyRadio_ItemBean>();
		try {
			// With no full list, the favourite's FM90.0 is still found by "fm90".
			assertEquals("9002", AnyRadio_CommonFuncs.getResult("fm90").get(0).ChannelID);
		} finally {
			AnyRadioApplication.vSubListName = all;
		}
	}

	private static int count(AdapterView<?> v) {
		// A list that was never filled has no adapter, and it counts as 0 rows.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	/**
	 * Depth first: a TextView matches if its text contains s, a ViewGroup if any child matches,
	 * and any other view is false.
	 */
	private static boolean shows(View v, String s) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().contains(s);
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (shows(((android.view.ViewGroup) v).getChildAt(i), s))
				return true;
		return false;
	}
}
