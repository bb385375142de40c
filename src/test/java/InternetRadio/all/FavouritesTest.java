package InternetRadio.all;

import static InternetRadio.all.AccountTest.logIn;
import static InternetRadio.all.AccountTest.start;
import static InternetRadio.all.AccountTest.login;
import static InternetRadio.all.AccountTest.tab;
import static InternetRadio.all.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites and custom stations: save, order, play, edit, upload, sync with a second install, and the file rules. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	@BeforeClass
	public static void server() throws Exception {
		AppHost.startServer();
	}

	/** Picks a context-menu item on a list row, as the long-press menu does. */
	private static void menu(Activity a, int itemId, int row) {
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, row, row);
			}
		});
		AppHost.idleFor(100);
	}

	private static AlertDialog yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idleFor(100);
		return d;
	}

	private static String path(String file) {
		return AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + file;
	}

	/** The channel IDs in a list file, in order. */
	private static String ids(String file) {
		Vector<AnyRadio_ItemBean> v = AnyRadio_CommonFuncs.ReadFileToVector(path(file));
		StringBuilder b = new StringBuilder();
		for (AnyRadio_ItemBean i : v)
			b.append(b.length() > 0 ? "," : "").append(i.ChannelID);
		return b.toString();
	}

	/** Saves recommended rows through the Recommend list's long-press "save". */
	private static void save(AnyRadio_Main main, int... rows) {
		Activity rec = tab(main, 0);
		for (int row : rows) {
			menu(rec, 0, row);
			ShadowToast.reset();
			yes();
			assertEquals(rec.getString(R.string.Select_Save_Succeed), toast());
		}
	}

	@Test
	public void saveOrderPlayAndDeleteFavourites() {
		AnyRadio_Main main = start();
		tab(main, 2);	// the favourites tab, shown before the saves, reloads when it is shown again
		save(main, 0, 1, 2);
		assertEquals("101004,101003,101001", ids("fvrt.dat"));
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		ListView rows = (ListView) AnyRadioApplication.pfavorateTabFragment.getView().findViewById(R.id.ListChannels);
		assertEquals(3, rows.getAdapter().getCount());

		menu(fav, 2, 0);	// to the bottom
		assertEquals("101003,101001,101004", ids("fvrt.dat"));
		menu(fav, 3, 2);	// up
		assertEquals("101003,101004,101001", ids("fvrt.dat"));
		menu(fav, 4, 0);	// down
		assertEquals("101004,101003,101001", ids("fvrt.dat"));
		menu(fav, 1, 2);	// to the top
		assertEquals("101001,101004,101003", ids("fvrt.dat"));
		assertEquals(fav.getString(R.string.to_ok), toast());

		// a row plays
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent play = AppHost.nextStarted(fav, 5000);
		assertEquals(AnyRadio_Play.class.getName(), play.getComponent().getClassName());
		assertEquals("101004", AnyRadioApplication.gPlayingItem.ChannelID);

		// "edit" opens the bulk editor with that row ticked: delete it, then select all and delete
		menu(fav, 0, 1);
		Intent edit = AppHost.nextStarted(fav, 5000);
		AnyRadio_FavorateEdit ed = AppHost.launch(AnyRadio_FavorateEdit.class, edit);
		assertEquals("[0, 1, 0]", java.util.Arrays.toString(AnyRadioApplication.saveflag));
		android.widget.GridView bar = (android.widget.GridView) ed.findViewById(R.id.GridViewToolBar);
		bar.performItemClick(null, 0, 0);
		yes();
		assertEquals("101001,101003", ids("fvrt.dat"));
		ed.findViewById(R.id.EditState).performClick();
		bar.performItemClick(null, 0, 0);
		yes();
		assertEquals("", ids("fvrt.dat"));
		assertEquals(0, AnyRadioApplication.saveflag.length);
	}

	@Test
	public void uploadThenSyncOnASecondInstall() {
		AnyRadio_Main main = start();
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		assertTrue(logIn(login(fav), "demo", "demo123", false));
		save(main, 3, 1);
		// 10 s after the change the list goes up and the server confirms its count
		ShadowToast.reset();
		assertTrue(AppHost.idleUntil(() -> fav.getString(R.string.loading_ok).equals(toast()), 30000));
		// the sync button finds the server's list the same as this one
		fav.findViewById(R.id.SyncButton).performClick();
		assertTrue(AppHost.idleUntil(() -> fav.getString(R.string.last_new).equals(toast()), 15000));

		main = start();	// a second, fresh install of the same account
		AnyRadio_NewFavorate fav2 = (AnyRadio_NewFavorate) tab(main, 2);
		assertFalse(new File(path("fvrt.dat")).exists());
		assertTrue(logIn(login(fav2), "demo", "demo123", false));
		// a channel plays; the play screen's save button opens the favourites, which sync by themselves
		ListView recommend = AnyRadioApplication.clistView;
		recommend.performItemClick(recommend.getAdapter().getView(0, null, recommend), 0, 0);
		AnyRadio_Play play = AppHost.launch(AnyRadio_Play.class, AppHost.nextStarted(tab(main, 0), 5000));
		play.findViewById(R.id.BtnShare).performClick();
		AnyRadio_Favorate_Activity saved = AppHost.launch(AnyRadio_Favorate_Activity.class, AppHost.nextStarted(play, 5000));
		assertTrue(AppHost.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		ShadowToast.reset();
		yes();	// merge, the preset choice
		assertTrue(AppHost.idleUntil(() -> saved.getString(R.string.loading_ok).equals(toast()), 15000));
		assertEquals("101003,101006", ids("fvrt.dat"));
		assertEquals(2, ((ListView) saved.findViewById(R.id.ListChannels)).getAdapter().getCount());

		main = start();	// a third install holds the same channels in another order
		AnyRadio_NewFavorate fav3 = (AnyRadio_NewFavorate) tab(main, 2);
		assertTrue(logIn(login(fav3), "demo", "demo123", false));
		save(main, 1, 3);
		assertEquals("101006,101003", ids("fvrt.dat"));
		// the sync button offers the three choices; merge, the preset, asks nothing about custom stations
		fav3.findViewById(R.id.SyncButton).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radiobutton3) != null, 15000));
		ShadowToast.reset();
		yes();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertTrue(AppHost.idleUntil(() -> fav3.getString(R.string.loading_ok).equals(toast()), 15000));
		assertEquals("101006,101003", ids("fvrt.dat"));
	}

	/** Types into the latest dialog's name and address fields and presses yes. */
	private static AlertDialog station(String name, String address) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.radioname_id)).setText(name);
		((EditText) d.findViewById(R.id.radioaddress_id)).setText(address);
		ShadowToast.reset();
		return yes();
	}

	@Test
	public void customStationsAddEditSavePlayDelete() {
		AnyRadio_Main main = start();
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		assertTrue(logIn(login(fav), "demo", "demo123", false));
		fav.findViewById(R.id.layout_hs).performClick();
		AppHost.idleFor(200);
		fav.findViewById(R.id.add_radio_id).performClick();
		AlertDialog add = station("My radio", "www.server.example/live/101001.mp3");
		assertEquals(fav.getString(R.string.address_error), toast());
		assertTrue(add.isShowing());	// stays open for the address to be mended
		station("My radio", "http://www.server.example/live/101001.mp3");
		assertEquals(fav.getString(R.string.addchannel_ok), toast());
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.customListView.getAdapter().getCount() == 1, 5000));
		String id = AnyRadioApplication.gListDefine.get(0).ChannelID;

		// edit: a bad address leaves the row as it was
		menu(fav, 0, 0);
		station("Renamed", "nowhere");
		assertEquals("My radio", AnyRadioApplication.gListDefine.get(0).ChannelName);
		station("Renamed", "http://www.server.example/live/101003.mp3");
		assertTrue(AppHost.idleUntil(() -> "Renamed".equals(AnyRadioApplication.gListDefine.get(0).ChannelName), 5000));
		assertEquals("http://www.server.example/live/101003.mp3", AnyRadio_CommonFuncs.ReadFileToVector(path("defineradio.dat")).get(0).ChannelAddress);

		// to the favourites, and play
		menu(fav, 2, 0);
		ShadowToast.reset();
		yes();
		assertEquals(fav.getString(R.string.Select_Save_Succeed), toast());
		assertEquals(id, ids("fvrt.dat"));
		ListView rows = AnyRadioApplication.customListView;
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals(AnyRadio_Play.class.getName(), AppHost.nextStarted(fav, 5000).getComponent().getClassName());
		assertEquals("Renamed", AnyRadioApplication.gPlayingItem.ChannelName);

		// delete
		menu(fav, 1, 0);
		yes();
		assertTrue(AppHost.idleUntil(() -> AnyRadioApplication.customListView.getAdapter().getCount() == 0, 5000));
		assertEquals("", ids("defineradio.dat"));
	}

	/** Writes list files: each entry is "id name address". */
	private static void write(String file, String... entries) {
		Vector<AnyRadio_ItemBean> v = new Vector<AnyRadio_ItemBean>();
		for (String e : entries) {
			String[] f = e.split(" ");
			AnyRadio_ItemBean b = new AnyRadio_ItemBean();
			b.ChannelID = f[0];
			b.ChannelName = b.ChannelEnName = f[1];
			b.ChannelAddress = "http://www.server.example/live/" + f[2] + ".mp3";
			v.add(b);
		}
		AnyRadio_CommonFuncs.VectorToFile(v, path(file));
	}

	private static String entries(String file) {
		StringBuilder b = new StringBuilder();
		for (AnyRadio_ItemBean i : AnyRadio_CommonFuncs.ReadFileToVector(path(file)))
			b.append(b.length() > 0 ? "," : "").append(i.ChannelID).append(' ').append(i.ChannelName);
		return b.toString();
	}

	private static int compare(String[] local, String[] online) {
		write("fvrt.dat", local);
		write("fvrtol.dat", online);
		AnyRadioApplication.HaveDefineRadio = 0;
		AnyRadio_CommonFuncs.CompareFavorate();
		return AnyRadioApplication.checkFavorate + 2 * AnyRadioApplication.HaveDefineRadio;
	}

	/** Picks radio button 1..3 of the latest dialog and presses yes. */
	private static void choose(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3 };
		((android.widget.RadioButton) d.findViewById(ids[button - 1])).setChecked(true);
		yes();
	}

	@Test
	public void favouriteFileRules() throws Exception {
		AnyRadio_Main main = start();
		AnyRadio_NewFavorate fav = (AnyRadio_NewFavorate) tab(main, 2);
		// moves: up at the top, down and to the bottom at the bottom, to the top at the top change nothing
		write("fvrt.dat", "100101 A 1", "100102 B 2", "100103 C 3");
		Vector<AnyRadio_ItemBean> abc = AnyRadio_CommonFuncs.ReadFileToVector(path("fvrt.dat"));
		AnyRadio_ItemBean a = abc.get(0), c = abc.get(2);
		AnyRadio_CommonFuncs.UPfromFavorateFile(a, null);
		AnyRadio_CommonFuncs.DownfromFavorateFile(c);
		AnyRadio_CommonFuncs.AddChanneltoBottom(c, null);
		AnyRadio_CommonFuncs.AddChanneltoTop(a);
		assertEquals("100101,100102,100103", ids("fvrt.dat"));
		AnyRadio_CommonFuncs.UPfromFavorateFile(c, null);
		assertEquals("100101,100103,100102", ids("fvrt.dat"));
		AnyRadio_CommonFuncs.DownfromFavorateFile(a);
		assertEquals("100103,100101,100102", ids("fvrt.dat"));
		AnyRadio_CommonFuncs.AddChanneltoBottom(c, null);
		assertEquals("100101,100102,100103", ids("fvrt.dat"));

		// compare: 6-character IDs by ID alone, custom stations by ID, name and address
		String cust = "1797446966597";
		assertEquals(0, compare(new String[] { "100101 A 1", cust + " My 9" }, new String[] { "100101 Other 2", cust + " My 9" }));
		assertEquals(1, compare(new String[] { "100101 A 1", "100102 B 2" }, new String[] { "100102 B 2", "100101 A 1" }));
		assertEquals(1, compare(new String[] { "100101 A 1" }, new String[] { "100101 A 1", "100102 B 2" }));
		assertEquals(3, compare(new String[] { cust + " My 9" }, new String[] { cust + " Your 9" }));
		assertEquals(3, compare(new String[] { cust + " My 9" }, new String[] { cust + " My 8" }));

		// the sync dialog's choices
		String[] local = { "100101 Local 1", cust + " Mine 9" }, online = { "100101 Server 1", "100102 B 2" };
		String[] expect = { null, "100101 Server,100102 B", "100101 Local," + cust + " Mine", null };
		for (int choice = 1; choice <= 2; choice++) {	// server overwrites local; local overwrites server
			compare(local, online);
			fav.SynchronizationDialog();
			choose(choice);
			assertEquals(expect[choice], entries("fvrt.dat"));
		}
		assertEquals(0, AnyRadioApplication.merge);
		String[] kept = { "100101 Local," + cust + " Mine,100102 B", "100101 Server," + cust + " Mine,100102 B" };
		for (int keep = 1; keep <= 2; keep++) {	// merge, keeping the local or the server's records
			compare(local, online);
			fav.SynchronizationDialog();
			choose(3);
			choose(keep);
			assertEquals(1, AnyRadioApplication.merge);
			assertEquals(kept[keep - 1], entries("fvrt.dat"));
			assertFalse(new File(path("fvrtol.dat")).exists());
		}
	}
}
