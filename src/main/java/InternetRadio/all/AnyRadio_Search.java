/*
 * Runs the channel search screen, which has two modes switched by the ViewPosition flag. The
 * keyword mode shows hot keywords and history keywords in two grids. The result mode shows a list
 * of found channels. Typing text stores the trimmed query in AnyRadioApplication.SearchString and
 * starts a search through AnyRadio_CommonFuncs.SearchAsyncTask. Results come in through the public
 * DisplayResult, which the activity makes reachable by registering itself in
 * AnyRadioApplication.pAnyRadio_Search. State is shared through static AnyRadioApplication fields
 * (SearchString, SearchLock, the keyword lists, gPlayingItem) and app.gSearchItems, which the list
 * click, context menu and title count read by position.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Vector;

public class AnyRadio_Search extends BaseActivity {
	private EditText textSearch;
	private Button ClearRecord;
	private ImageButton BackButton;
	private Button ToDiscuss;
	private ListView listView;
	private GridView chGridView, prGridView;
	private AnyRadio_Adapter_Search adpater_hot, adpater_history;
	private AnyRadio_Adapter_Recommend 	adpater_recommend;
	private RelativeLayout listLayout,discussLayout;
	private LinearLayout searchLayout;
	private TextView title;
	/**
	 * Alias for this activity, used as the Context inside anonymous listeners for the play Intent
	 * and the custom Toast.
	 */
	AnyRadio_Search pList = this;
	AnyRadioApplication app = null;
	/**
	 * True while the result list is shown. It gates list clicks, the context menu, the favourite
	 * action, and whether back leaves the results or finishes the activity.
	 */
	private boolean ViewPosition = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_search);

		FlurryAgent.logEvent("AnyRadio_Search onCreate", true);
		// Other code reaches this instance through this static reference; onDestroy clears it only
		// if it still points here.
		AnyRadioApplication.pAnyRadio_Search = AnyRadio_Search.this;
		app = (AnyRadioApplication) getApplicationContext();
		// The helper classes get the application object before initView, because initView and the
		// grid adapters read data through them.
		AnyRadio_CommonFuncs.setApp(app);
		DataAnalyse.setApp(app);
		initView();

	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.title);
		listView = (ListView) this.findViewById(R.id.ListChannels);
		BackButton = (ImageButton) this.findViewById(R.id.BtnBack);
		ClearRecord= (Button) this.findViewById(R.id.phoneSearchLocalClear);
		ToDiscuss = (Button) this.findViewById(R.id.ButtonToDiscuss);
		listLayout=(RelativeLayout)this.findViewById(R.id.RelativeLayoutForListView);
		discussLayout=(RelativeLayout)this.findViewById(R.id.RelativeLayoutFordiscuss);
		searchLayout = (LinearLayout) this.findViewById(R.id.phoneSearch);
		textSearch = (EditText) findViewById(R.id.search_key_id);
		chGridView = (GridView) findViewById(R.id.phoneSearchHot);
		prGridView = (GridView) findViewById(R.id.phoneSearchLocal);

		adpater_recommend=new AnyRadio_Adapter_Recommend(this);
		// Each creation starts with an empty result vector, so initNumber shows the plain title
		// and the discuss panel until results arrive.
		app.gSearchItems = new Vector<AnyRadio_ItemBean>();

		title.setText(getString(R.string.channels_search));
		textSearch.addTextChangedListener(textWatcher);

		initSearchView();
	}

	private void initSearchView() {
		// Resets to keyword mode, reloads both grids, then attaches all listeners.
		ViewPosition = false;
		ListViewGONE();
		initHotData();
		initHistoryData();
		ClickListener();
	}

	private void initHotData() {
		adpater_hot = new AnyRadio_Adapter_Search(this);
		// The hot grid's click handler indexes AnyRadioApplication.gHotKeyItems by the clicked
		// position, so the clicked position is looked up in that static list rather than in the
		// adapter's own data.
		adpater_hot.setData(AnyRadio_CommonFuncs.ReadHotKey());
		chGridView.setAdapter(adpater_hot);
	}

	private void initHistoryData() {
		adpater_history = new AnyRadio_Adapter_Search(this);
		adpater_history.setData(AnyRadio_CommonFuncs.ReadHistoryKey());
		prGridView.setAdapter(adpater_history);
	}

	private void ClickListener() {
		// Only swaps the pressed background; returning false lets the click listener still run.
		View.OnTouchListener listener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.BtnBack:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				case R.id.BtnSearch:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.playbutton_ground);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.background);
					}
					break;
				}
				return false;
			}
		};	
		BackButton.setOnTouchListener(listener);
		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {		
				// Same logic as the hardware back key in onKeyDown: from results, return to
				// keywords; otherwise close the screen.
				if (ViewPosition) {
					// The query is saved to history only when checkKey finds no exact match and
					// the query is not blank.
					if(!checkKey()&&!AnyRadioApplication.SearchString.equals("")&&!AnyRadioApplication.SearchString.equals(" ")){
						AnyRadio_CommonFuncs.SaveSearchKey(AnyRadioApplication.SearchString);
					}
					ListViewGONE();				
					ViewPosition = false;
					// Clearing the text also fires the TextWatcher, whose empty-text branch calls
					// ListViewGONE and resets ViewPosition again.
					textSearch.setText("");							
					title.setText(getString(R.string.channels_search));
				} else {
					finish();
				}
			}
		});	
		
		ClearRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ClearRecordDialog();
			}
		});
		
		
		
		ToDiscuss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The flag is set before launching AnyRadio_Main, and any open discuss activity is
				// finished first.
				AnyRadioApplication.isToDiscuss=true;
				if (AnyRadioApplication.pAnyRadio_discuss != null) {
					AnyRadioApplication.pAnyRadio_discuss.finish();
				}
				Intent intent = new Intent(AnyRadio_Search.this, AnyRadio_Main.class);
				startActivity(intent);
			}
		});
		
		// 设置listView被点击播放
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a position past the end of gSearchItems, for example a footer row
				// or a list that shrank.
				if (ViewPosition&&app.gSearchItems!=null&&position<app.gSearchItems.size()) {
					if (ViewPosition && app.gSearchItems != null && app.gSearchItems.size() > 0) {					
						if(!checkKey()&&!AnyRadioApplication.SearchString.equals("")&&!AnyRadioApplication.SearchString.equals(" ")){
							AnyRadio_CommonFuncs.SaveSearchKey(AnyRadioApplication.SearchString);
						}
						if (AnyRadioApplication.pAnyRadio_play != null) {
							// Any previous play activity is finished so that only one is started
							// with the new item.
							AnyRadioApplication.pAnyRadio_play.finish();
						}										
						// The chosen item goes into the static gPlayingItem before the play
						// activity starts with STARTPLAY set to true.
						AnyRadioApplication.gPlayingItem = app.gSearchItems .get(position);
						Intent intent = new Intent(pList, AnyRadio_Play.class);
						intent.putExtra("STARTPLAY", true);
						startActivity(intent);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 1 is SCROLL_STATE_TOUCH_SCROLL, so the soft keyboard hides as soon as the user
				// starts dragging the list.
				if (scrollState == 1) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focus = getCurrentFocus();
					if (inputMethodManager != null && focus != null) {
						inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				if (ViewPosition) {
					menu.setHeaderTitle(getString(R.string.Option));
					// Item id 0 is the id that onContextItemSelected checks for to offer saving
					// the channel.
					menu.add(0, 0, 0, getString(R.string.Select_Save));
				}
			}
		});
		// 单击热门搜索或历史搜索记录项时自动进入其关键字搜索的列表
		chGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AnyRadioApplication.gHotKeyItems != null && position < AnyRadioApplication.gHotKeyItems.size()
						&& AnyRadioApplication.gHotKeyItems != null&& AnyRadioApplication.gHotKeyItems.size() > 0) {
					// Setting the text fires the TextWatcher, which replaces SearchString with the
					// trimmed text and may start a search.
					AnyRadioApplication.SearchString = AnyRadioApplication.gHotKeyItems.get(position).ChannelName;
					textSearch.setText(AnyRadioApplication.SearchString);
					AnyRadio_CommonFuncs.DebugLog(AnyRadioApplication.gHotKeyItems.get(position).ChannelName);
				}
			}
		});	
		prGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AnyRadioApplication.gHistoryKeyItems != null && position < AnyRadioApplication.gHistoryKeyItems.size() 
						&& AnyRadioApplication.gHistoryKeyItems != null && AnyRadioApplication.gHistoryKeyItems.size() > 0) {
					// Only the text is set here; the TextWatcher derives SearchString from it.
					textSearch.setText(AnyRadioApplication.gHistoryKeyItems.get(position).ChannelName);
					AnyRadio_CommonFuncs.DebugLog(AnyRadioApplication.gHistoryKeyItems.get(position).ChannelName);
				}
			}
		});
	}

	public boolean onContextItemSelected(MenuItem item) {
		if (ViewPosition) {
			if (item.getItemId() == 0) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				// The menu info's id is used directly as an index into gSearchItems.
				AnyRadio_ItemBean bean = app.gSearchItems.get((int) info.id);
				AnyRadio_CommonFuncs.DebugLog(bean.ChannelID);
				AddedToFavorateDialog(bean);
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Drops the in-memory history, then deletes the per-system key file (gFilePath + gIntSysID +
	 * "_SearchKey.dat"). The grid is rebuilt only if that file existed.
	 */
	private void EmptySearchRecord() {
		AnyRadioApplication.gHistoryKeyItems = null;
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_SearchKey.dat";
		File pFile = new File(pFilePath);
		if (pFile.exists()) {
			pFile.delete();
			initHistoryData();
		}
	}

	private void ListViewVISIBLE() {
		listLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
	}

	private void ListViewGONE() {
		discussLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.channels_search));
	}

	public void DisplayResult(Vector<AnyRadio_ItemBean> data) {
		// Enters result mode before the title is updated, so back and list clicks act on the
		// results.
		ViewPosition = true;
		// The count comes from app.gSearchItems, not from the data argument. For example, 12 items
		// give the title channels_search + "(" + search_number + "12)".
		initNumber();
		ListViewVISIBLE();
		adpater_recommend.setData(data);
		listView.setAdapter(adpater_recommend);
		adpater_recommend.notifyDataSetChanged();
	}
	private void initNumber() {
		if (app.gSearchItems != null && app.gSearchItems.size() > 0) {
			discussLayout.setVisibility(View.GONE);	
			title.setText(getString(R.string.channels_search)+"(" 
					+ getString(R.string.search_number)+app.gSearchItems.size()+")");

		} else {
			title.setText(getString(R.string.channels_search));
			// With no results, the discuss panel and its ToDiscuss button are shown instead of a
			// count.
			discussLayout.setVisibility(View.VISIBLE);		
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FlurryAgent.endTimedEvent("AnyRadio_Search onCreate");
		if (AnyRadioApplication.pAnyRadio_Search == this) {
			AnyRadioApplication.pAnyRadio_Search = null;
		}
	}

	@Override
	protected void onResume() {
		// History is reloaded on every resume so that keys saved while this screen was hidden
		// appear in the grid.
		initHistoryData();
		super.onResume();
	}

	private boolean checkKey() {
		// The return value is discarded; the call is made to refresh gHistoryKeyItems, which the
		// loop then scans.
		AnyRadio_CommonFuncs.ReadHistoryKey();
		if (AnyRadioApplication.gHistoryKeyItems != null && AnyRadioApplication.gHistoryKeyItems.size() > 0)	{
			int len=AnyRadioApplication.gHistoryKeyItems.size();
			for(int i=0;i<len;i++){
				// An exact, case-sensitive match on ChannelName counts as already saved; null or
				// empty history returns false.
				if(AnyRadioApplication.SearchString.equals(AnyRadioApplication.gHistoryKeyItems.get(i).ChannelName)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Blank input is treated like empty input and returns the screen to keyword mode.
			AnyRadioApplication.SearchString = AnyRadio_CommonFuncs.TrimString(s.toString());
			if (!AnyRadioApplication.SearchString.equals("")&&!AnyRadioApplication.SearchString.equals(" ")) {
				AnyRadio_CommonFuncs.DebugLog("anyradio strSearch:" + AnyRadioApplication.SearchString);
				// A search starts only while SearchLock is true. It is cleared before SearchFile;
				// text typed meanwhile is searched when the running search ends.
				if (AnyRadioApplication.SearchLock == true) {
					AnyRadioApplication.SearchLock = false;
					SearchFile();
				}
			} else {
				ListViewGONE();
				ViewPosition=false;
			}
		}
	};

	private void SearchFile() {
		// A non-blank query goes to the asynchronous search. Otherwise the current gSearchItems
		// are shown directly.
		if (AnyRadioApplication.SearchString != null&&!AnyRadioApplication.SearchString.equals("")&&!AnyRadioApplication.SearchString.equals(" ")) {
			AnyRadio_CommonFuncs.SearchAsyncTask(AnyRadioApplication.SearchString);
		} else {
			DisplayResult(app.gSearchItems);
		}
	}
	private void AddedToFavorateDialog(AnyRadio_ItemBean bean) {
		// 是否保存该频道
		final AnyRadio_ItemBean AddItem = bean;
		String temp = "";
		// Only the message depends on the login state; the Yes button tries the add in both cases.
		if (AnyRadioApplication.LoginState == 1) {
			temp = getString(R.string.add_current_channel);
		} else {
			temp = getString(R.string.current_unlogin);
		}
		new AlertDialog.Builder(this).setMessage(temp)
				.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem, app);
							// A negative return means failure. Otherwise channelExist tells a new
							// entry (0) from one already in favourites. An exception also shows
							// the failure toast.
							if (ret < 0) {
								myToast(getString(R.string.Select_Save_Failed));
							} else {
								if (AnyRadioApplication.channelExist == 0) {
									myToast(getString(R.string.Select_Save_Succeed));
								} else {
									myToast(getString(R.string.Select_Save_Exist));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							myToast(getString(R.string.Select_Save_Failed));
						}
					}
				}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
	
	private void ClearRecordDialog() {
		// 是否清空搜索记录
		new AlertDialog.Builder(this).setMessage(getString(R.string.clear_search_record))
				.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {					
						EmptySearchRecord();							
					}
				}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Builds a short toast from the mymessage layout so that messages use the app's own view.
	 */
	private void myToast(String temp) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.mymessage, null);
		TextView tv = (TextView) view1.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(pList);
		toast.setView(view1);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Menu and volume keys go to the superclass. Back is handled here. Every other key, including
	 * back, returns true and is consumed.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_BACK:
			// A repeat count of 0 acts only on the first back event, so holding the key does not
			// leave results and then finish in one press.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				AnyRadio_CommonFuncs.DebugLog("ViewPosition:"+ViewPosition);
				if (ViewPosition) {
					if(!checkKey()&&!AnyRadioApplication.SearchString.equals("")&&!AnyRadioApplication.SearchString.equals(" ")){
						AnyRadio_CommonFuncs.SaveSearchKey(AnyRadioApplication.SearchString);
					}
					ListViewGONE();				
					ViewPosition = false;
					textSearch.setText("");
					title.setText(getString(R.string.channels_search));
				} else {
					this.finish();
				}

			}
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return super.onKeyDown(keyCode, event);

		default:
			break;
		}
		return true;
	}

}
