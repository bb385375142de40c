/*
 * Lets the user mark favourite channels and delete the marked ones. Selection lives in the shared
 * static array AnyRadioApplication.saveflag, one int per entry of gFavorateListItems, where 1
 * means selected. Tapping a row toggles one flag, and the header button toggles all flags through
 * checkState. The one toolbar item asks for confirmation before removing the flagged channels,
 * then rereads the list and rebuilds it. The activity registers itself in a static field on create
 * and clears it on destroy. Leaving by the back button or the back key first asks the favourites
 * screen, if it exists, to UpdateList.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class AnyRadio_FavorateEdit extends BaseActivity {
	/**
	 * Alias of this, used as the Toast context; inside initButton a local touch listener with the
	 * same name shadows it.
	 */
	AnyRadio_FavorateEdit pList = this;
	TextView title;

	ListView list = null;
	ImageButton EditStateButton = null;
	ImageButton BackButton = null;
	ImageView SetSelectState = null;

	private RelativeLayout LoadButton;
	private TextView loadText;
	private ProgressBar progressBar;

	/**
	 * Position of the only toolbar item, the delete entry, matched in the grid's click switch.
	 */
	private final int TOOLBAR_ITEM_RECOMMEND = 0;
	private GridView toolbarGrid;
	AnyRadioApplication app = null;
	/**
	 * Created in initList and used by the row and button handlers; each calls notifyDataSetChanged
	 * after changing flags so rows redraw their selection.
	 */
	AnyRadio_Adapter_Favorate_Edit adpater_favorate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AnyRadioApplication) getApplicationContext();
		setContentView(R.layout.view_favorate_edit);
		AnyRadioApplication.pAnyRadio_favorate_edit = this;
		// Reset so the first tap on the edit-state button selects all rows rather than clearing
		// them.
		AnyRadioApplication.checkState = 0;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);// ÉèÖÃÒôÁ¿¿ØÖÆÆ÷
		// initList reads the favourites and builds the adapter and flags, which the click handlers
		// set up in initButton and initToolBar use when they fire.
		initLoadView();
		initToolBar();
		initList();
		initButton();
	}

	private void initLoadView() {
		LoadButton = (RelativeLayout) findViewById(R.id.RelativeLayoutForLoad);
		progressBar = (ProgressBar) findViewById(R.id.DownloadProgress);
		loadText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * Shows the loading overlay and its progress bar together; LoadOK hides both.
	 */
	private void LoadStart() {
		LoadButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void LoadOK() {
		progressBar.setVisibility(View.GONE);
		LoadButton.setVisibility(View.GONE);
	}

	private void initButton() {
		EditStateButton = (ImageButton) findViewById(R.id.EditState);
		BackButton = (ImageButton) findViewById(R.id.BtnBack);
		// One listener serves both header buttons: pressed background on down, normal on up. It
		// returns false so the click listeners below still fire.
		View.OnTouchListener pList = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (v.getId()) {
				case R.id.BtnBack:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case R.id.EditState:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				default:
					break;
				}
				return false;
			}
		};
		EditStateButton.setOnTouchListener(pList);
		BackButton.setOnTouchListener(pList);
		EditStateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnyRadio_CommonFuncs.DebugLog("Select all: "
						+ AnyRadioApplication.checkState);
				// checkState 0 selects all and becomes 1, and 1 clears all and becomes 0. Row taps
				// do not change it, so after select-all and unticking one row, the next tap clears
				// everything.
				if (AnyRadioApplication.checkState == 0) {
					AnyRadioApplication.checkState = 1;
					SetAllSelectState();
				} else {
					AnyRadioApplication.checkState = 0;
					CancelAllSelectState();
				}
				adpater_favorate.notifyDataSetChanged();
			}
		});

		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Refreshes the favourites screen, if it still exists, before closing so it
				// reflects any deletions.
				if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
					AnyRadioApplication.pAnyRadio_Favorate_Activity
							.UpdateList();
				}
				finish();
			}
		});
	}

	/**
	 * Writes 1 into every flag; CancelAllSelectState below writes 0 into every flag.
	 */
	private void SetAllSelectState() {
		for (int i = 0; i < AnyRadioApplication.saveflag.length; i++) {
			AnyRadioApplication.saveflag[i] = 1;
		}
	}

	private void CancelAllSelectState() {
		for (int i = 0; i < AnyRadioApplication.saveflag.length; i++) {
			AnyRadioApplication.saveflag[i] = 0;
		}
	}

	/**
	 * Builds a fresh all-zero flag array whose indices match gFavorateListItems (empty with no
	 * favourites). The row the edit menu was opened on starts selected.
	 */
	private void initArray() {
		int len = AnyRadioApplication.gFavorateListItems == null ? 0
				: AnyRadioApplication.gFavorateListItems.size();
		int[] saveflag = new int[len];
		for (int i = 0; i < len; i++) {
			saveflag[i] = 0;
		}
		// The default of -1 means no row is preselected, and out-of-range values are ignored. With
		// 5 favourites and index 2 the flags become {0,0,1,0,0}; index 7 or -1 leaves them all 0.
		int index = getIntent().getIntExtra("index", -1);
		if (index >= 0 && index < len)
			saveflag[index] = 1;
		// The shared array is replaced only after it is fully filled.
		AnyRadioApplication.saveflag = saveflag;
	}

	/**
	 * Reloads the favourites from storage, rebuilds the flags to match them, and attaches a new
	 * adapter. It runs again after a deletion so the rows and flags cover only the remaining
	 * channels.
	 */
	private void initList() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.edit_favorate));
		list = (ListView) findViewById(R.id.ListChannels);
		adpater_favorate = new AnyRadio_Adapter_Favorate_Edit(
				AnyRadio_FavorateEdit.this);
		AnyRadio_CommonFuncs.ReadFavorates();
		initArray();
		if (AnyRadioApplication.gFavorateListItems != null) {
			adpater_favorate
					.setData(AnyRadioApplication.gFavorateListItems);
		}
		list.setAdapter(adpater_favorate);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes saveflag directly, relying on initArray having made one
				// flag per list row.
				if (AnyRadioApplication.saveflag[position] == 1) {
					AnyRadioApplication.saveflag[position] = 0;
				} else {
					AnyRadioApplication.saveflag[position] = 1;
				}
				adpater_favorate.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A first back press (repeat count 0) refreshes the favourites screen and finishes. The event
	 * is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
					AnyRadioApplication.pAnyRadio_Favorate_Activity
							.UpdateList();
				}
				finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Yes deletes the flagged channels and then rebuilds the list through initList; No only closes
	 * the dialog.
	 */
	private void Warning() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.set_Warning))
				.setMessage(R.string.set_Confirmation)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								toDelete();
								initList();
							}
						})
				.setNegativeButton(R.string.Warn_No1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * Walks the flags from the last index down, clearing each handled flag and passing the
	 * matching item to RemoveChannelfromFavorateFile. If removal shrinks gFavorateListItems, the
	 * lower indices still to visit stay valid.
	 */
	private Vector<AnyRadio_ItemBean> toDelete() {
		AnyRadio_ItemBean AnyRadio_ItemBean;
		AnyRadioApplication.Save_Success = 0;
		int count = AnyRadioApplication.saveflag.length;
		for (int i = count - 1; i >= 0; i--) {
			if (AnyRadioApplication.saveflag[i] == 1) {
				AnyRadio_ItemBean = AnyRadioApplication.gFavorateListItems
						.get(i);
				AnyRadioApplication.saveflag[i] = 0;
				AnyRadio_CommonFuncs.RemoveChannelfromFavorateFile(
						AnyRadio_ItemBean, app);
			}
		}
		// One toast after the loop, however many channels were removed.
		Toast.makeText(pList, getString(R.string.Select_Del_Success), 0).show();

		return null;
	}

	/**
	 * Shown when delete is pressed with no flag set; its button only dismisses it.
	 */
	private void NoSelectWarning() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.Warn_Title))
				.setMessage(R.string.select_del_radio)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * Builds a single-column toolbar grid from parallel image and name arrays, which hold one
	 * entry here: delete.
	 */
	public void initToolBar() {
		int[] menu_toolbar_image_array = { R.drawable.delete };
		String[] menu_toolbar_name_array = { getString(R.string.Select_Del) };

		toolbarGrid = (GridView) findViewById(R.id.GridViewToolBar);
		toolbarGrid.setSelector(R.drawable.play_bottom_bg);
		toolbarGrid.setBackgroundResource(R.drawable.favorate_edit_del_bg);
		toolbarGrid.setNumColumns(1); // set the number of columns
		toolbarGrid.setGravity(Gravity.BOTTOM);// position
		toolbarGrid.setVerticalSpacing(10); // vertical spacing between rows
		toolbarGrid.setHorizontalSpacing(10); // horizontal spacing between
												// columns
		toolbarGrid.setAdapter(this.getMenuAdapter(menu_toolbar_name_array,
				menu_toolbar_image_array));

		toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case TOOLBAR_ITEM_RECOMMEND:
					boolean checkStatus = false;
					// Stops at the first set flag. For example flags {0,1,0} open the confirmation
					// dialog, and all zeros or an empty array open NoSelectWarning.
					for (int i = 0; i < AnyRadioApplication.saveflag.length; i++) {
						if (AnyRadioApplication.saveflag[i] == 1) {
							checkStatus = true;
							break;
						}
					}
					if (checkStatus == true) {
						Warning();
					} else {
						NoSelectWarning();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Makes one map per name, with keys itemImage and itemText bound to item_image and item_text
	 * in item_menu_bottom. The image array must be at least as long as the name array.
	 */
	private SimpleAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.item_menu_bottom, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.item_image,
						R.id.item_text });
		return simperAdapter;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance that has
		// registered itself stays set.
		if (AnyRadioApplication.pAnyRadio_favorate_edit == this)
			AnyRadioApplication.pAnyRadio_favorate_edit = null;
		super.onDestroy();
	}
}
