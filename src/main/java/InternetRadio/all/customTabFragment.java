/*
 * Loads a list of user-defined radio stations on a background thread and shows it in a list, with
 * tap-to-play and a context menu to edit, delete or add an entry to favourites. It also offers a
 * dialog for adding a new station. InitDataThread reads the station file, then posts message 0 to
 * pHandler, and FlushDefineRadio rebuilds the list on the handler's thread. The list, adapter,
 * this fragment and the current selection live in static fields of AnyRadioApplication, so
 * onCreateView must run before GetCustom or any flush. Every edit, delete or add ends by calling
 * DownloadData again, so the list is reloaded from the file rather than patched in place.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class customTabFragment extends Fragment {
	/**
	 * Compared with AnyRadioApplication.curFavorate; click and context-menu handling acts only
	 * while that value equals 3.
	 */
	private static final int CUSTOM = 3;
	private EditText RadioName, RadioAddress;
	private RelativeLayout ll;
	private Context mContext;
	private TextView textView;
	/**
	 * Last name and address read from the add dialog, overwritten on each press of its positive
	 * button.
	 */
	private String strAddedAddress = "";
	private String strAddedName = "";
	AnyRadioApplication app;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the worker thread can
	 * hand the refresh back to that thread; any what other than 0 is ignored.
	 */
	Handler pHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				FlushDefineRadio();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is built and none of the
		// static fields below are set.
		if (container == null) {
			return null;
		} else {
			ll = (RelativeLayout) inflater.inflate(R.layout.favorate_fragment,
					container, false);
			// These statics are shared state: FlushData, the click listener and the context menu
			// all use this ListView and adapter, so they stay null until this branch has run once.
			AnyRadioApplication.customListView = (ListView) ll
					.findViewById(R.id.ListChannels);
			textView = (TextView) ll.findViewById(R.id.no_list);
			mContext = ll.getContext();
			app = (AnyRadioApplication) mContext.getApplicationContext();

			AnyRadioApplication.pcustomTabFragment = this;
			AnyRadioApplication.adpater_define = new AnyRadio_Adapter_Define(
					mContext);
		}
		return ll;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Message 0 is the only value the handler acts on; sending it moves the list refresh off the
	 * worker thread.
	 */
	private void SendMessage() {
		Message message = new Message();
		message.what = 0;
		pHandler.sendMessage(message);
	}

	private void DownloadData() {
		// 线程读取自定义电台列表
		InitDataThread loadThread = new InitDataThread();
		loadThread.setName("init data");
		loadThread.start();
	}

	private class InitDataThread extends Thread {
		/**
		 * The file read must finish before the message is sent, so the refresh sees the freshly
		 * loaded gListDefine.
		 */
		public void run() {
			AnyRadio_CommonFuncs.ReadDefineRadioFile();
			SendMessage();
		}
	}

	/**
	 * Entry point for a refresh from outside; needs onCreateView to have run first, because the
	 * refresh uses textView and the static adapter.
	 */
	public void GetCustom() {
		DownloadData();
	}

	private void FlushData() {
		// Clears the hint only when the list exists and has at least one entry; a null list and an
		// empty list both show the empty-list text.
		if (AnyRadioApplication.gListDefine != null
				&& (AnyRadioApplication.gListDefine != null && AnyRadioApplication.gListDefine
						.size() == 0) != true) {
			textView.setText("");
		} else
			textView.setText(getString(R.string.define_radio_empty));

		// The adapter is re-attached and notified on every refresh, even when gListDefine is null.
		AnyRadioApplication.adpater_define
				.setData(AnyRadioApplication.gListDefine);
		AnyRadioApplication.customListView
				.setAdapter(AnyRadioApplication.adpater_define);
		AnyRadioApplication.adpater_define.notifyDataSetChanged();
	}

	public void FlushDefineRadio() {

		FlushData();

		// Listeners are set again on each refresh, replacing the previous ones on the same
		// ListView.
		AnyRadioApplication.customListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position arg2 is used directly as an index into gListDefine, so it is
						// checked against the list size before use.
						if (AnyRadioApplication.curFavorate == CUSTOM) {
							if (AnyRadioApplication.gListDefine != null
									&& arg2 < AnyRadioApplication.gListDefine
											.size()) {
								if (AnyRadioApplication.gListDefine != null
										&& AnyRadioApplication.gListDefine
												.size() > 0) {
									AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListDefine
											.get(arg2);
									// The address is lowercased before validation; an invalid one
									// only shows a toast and leaves the player untouched, though
									// gPlayingItem has already been changed.
									if (isUrl(AnyRadioApplication.gPlayingItem.ChannelAddress
											.toLowerCase()) == false) {
										myToast(getString(R.string.address_error));
									} else {
										// Any running player activity is finished first, so the
										// new one starts with the just-selected gPlayingItem.
										if (AnyRadioApplication.pAnyRadio_play != null) {
											AnyRadioApplication.pAnyRadio_play
													.finish();
										}
										Intent intent = new Intent(mContext,
												AnyRadio_Play.class);
										intent.putExtra("STARTPLAY", true);
										startActivity(intent);
									}
								}
							}
						}
					}
				});

		AnyRadioApplication.customListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle(getString(R.string.Option));
						// Item ids 0, 1 and 2 here are the ids onContextItemSelected matches on.
						menu.add(0, 0, 0,
								getString(R.string.edit_define_radio));
						menu.add(0, 1, 1,
								getString(R.string.delete_define_radio));
						menu.add(0, 2, 2,
								getString(R.string.add_define_radio_to_save));
					}
				});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each branch uses info.id as an index into gListDefine, so the adapter's item id must
		// equal the row position.
		if (AnyRadioApplication.curFavorate == CUSTOM) {
			AnyRadio_ItemBean bean;
			if (item.getItemId() == 0) {
				// 编辑自定义电台信息
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
						.getMenuInfo();
				// Edit and delete pass the row through the shared DefineRadioIndex, which their
				// dialogs read when they are built.
				AnyRadioApplication.DefineRadioIndex = (int) info.id;

				EditDefineRadio();
			}
			if (item.getItemId() == 1) {
				// 删除自定义电台信息
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
						.getMenuInfo();
				AnyRadio_CommonFuncs.DebugLog("delete define radio "
						+ (int) info.id);
				AnyRadioApplication.DefineRadioIndex = (int) info.id;

				DeleteDefineRadioDialog();
			}
			if (item.getItemId() == 2) {
				// 增加自定义电台至收藏电台
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
						.getMenuInfo();
				AnyRadio_CommonFuncs.DebugLog("add define radio "
						+ (int) info.id);
				bean = AnyRadioApplication.gListDefine.get((int) info.id);

				AddedToFavorateDialog(bean);
			}
		}
		// Always defers to the superclass and returns its result, even after handling one of the
		// three ids here.
		return super.onContextItemSelected(item);
	}

	private void AddedToFavorateDialog(AnyRadio_ItemBean bean) {
		final AnyRadio_ItemBean AddItem = bean;
		String temp;
		// Only the prompt text depends on LoginState; the Yes button tries the save in both cases.
		if (AnyRadioApplication.LoginState == 1) {
			temp = getString(R.string.add_current_channel);
		} else {
			temp = getString(R.string.current_unlogin);
		}
		new AlertDialog.Builder(mContext)
				.setMessage(temp)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									int ret = AnyRadio_CommonFuncs
											.AddChanneltoFavorateFile(AddItem,
													app);
									// A negative result means failure; otherwise channelExist, set
									// elsewhere, tells a new entry (0) apart from one already
									// saved.
									if (ret < 0) {
										myToast(getString(R.string.Select_Save_Failed));
									} else {
										if (AnyRadioApplication.channelExist == 0)
											myToast(getString(R.string.Select_Save_Succeed));
										else
											myToast(getString(R.string.Select_Save_Exist));
									}
								} catch (Exception ex) {
									// Any exception from the save is reported the same way as a
									// negative result.
									ex.printStackTrace();
									myToast(getString(R.string.Select_Save_Failed));
								}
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
	 * Edit-dialog fields, replaced each time EditDefineRadio inflates a new dialog.
	 */
	private EditText DefineRadioName = null;
	private EditText DefineRadioAddress = null;

	/**
	 * 编辑自定义电台信息
	 */
	private void EditDefineRadio() {
		// The bean is the list's own object, so the edits made on Yes change the loaded list
		// before the file is written.
		final AnyRadio_ItemBean bean = AnyRadioApplication.gListDefine.get(AnyRadioApplication.DefineRadioIndex);
 
		final View DialogView = LayoutInflater.from(mContext).inflate(
				R.layout.define_radio_edit_dialog, null);
		 
		DefineRadioName = (EditText) DialogView.findViewById(R.id.radioname_id); 
		DefineRadioName.setText(bean.ChannelName);
		DefineRadioAddress = (EditText) DialogView.findViewById(R.id.radioaddress_id); 
		DefineRadioAddress.setText(bean.ChannelAddress);
        
		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.edit_define_radio))
				.setView(DialogView)
				.setPositiveButton(getString(R.string.Warn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								 
								// For a bad address, "mShowing" on the dialog's superclass is set
								// to false before dismiss(), so the dialog stays on screen for
								// correction. Reflection failures are swallowed.
								if (isUrl(DefineRadioAddress.getText().toString().toLowerCase()) == false) {
									myToast(getString(R.string.address_error));
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
										dialog.dismiss();
									} catch (Exception e1) {
									}
								} else {
									bean.ChannelName = DefineRadioName.getText().toString();
									// The English name is overwritten with the same text as the
									// display name.
									bean.ChannelEnName = DefineRadioName.getText().toString();
									bean.ChannelAddress = DefineRadioAddress.getText().toString();
									try {
										int ret = AnyRadio_CommonFuncs.ModifyRadioInfoToFile(bean);
										// When the write succeeds but channelExist is nonzero, no
										// toast is shown.
										if (ret < 0) {
											myToast(getString(R.string.modi_error));
										} else if (AnyRadioApplication.channelExist == 0) {
											myToast(getString(R.string.modi_ok));
										}
									} catch (Exception ex) {
										ex.printStackTrace();
										myToast(getString(R.string.modi_error));
									}
									try {
										// The flag is set back to true so dismiss() really closes
										// the dialog, even after an earlier invalid attempt left
										// it false.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
										dialog.dismiss();
									} catch (Exception e1) {
									} 
									// Reloads from the file, so the list shows what was saved and
									// not only the in-memory edit.
									DownloadData();
								}
							}
						})
				.setNeutralButton(getString(R.string.Warn_No1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e1) {
								}
							}
						}).create();
 
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * 删除自定义电台信息
	 */
	private void DeleteDefineRadioDialog() {
		// The bean is taken when the dialog is built, so the confirmation acts on the row chosen
		// from the menu.
		final AnyRadio_ItemBean bean = AnyRadioApplication.gListDefine
				.get(AnyRadioApplication.DefineRadioIndex);
		new AlertDialog.Builder(mContext)
				.setMessage(R.string.set_Confirmation)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Only a result of exactly 1 counts as success; any other value
								// shows nothing and leaves the list unreloaded.
								if (AnyRadio_CommonFuncs
										.RemoveChannelfromDefineRadio(bean) == 1) {
									myToast(getString(R.string.Select_Del_Success));
									DownloadData();
								}
							}
						})
				.setNegativeButton(R.string.Warn_No1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	public static boolean isUrl(String pInput) {
		boolean yes = false;
		if (pInput != null) {
			try {
				URL aURL = new URL(pInput);
				if (aURL.getProtocol() != null && aURL.getHost() != null) {
					yes = true;
				}
			} catch (MalformedURLException e1) {
				// java.net.URL rejects these streaming protocols, accept them anyway
				if (e1.toString().toLowerCase().indexOf("unknown protocol: mms") >= 0) {
					return true;
				} else if (e1.toString().toLowerCase().indexOf("unknown protocol: rtsp") >= 0) {
					return true;
				} else if (e1.toString().toLowerCase().indexOf("unknown protocol: rtmp") >= 0) {
					return true;
				} else {
					e1.printStackTrace();
				}
			}
		}

		return yes;
	}

	TextView inputPrompt;
	private String promptStr = "\u8bf7\u8f93\u5165\u6d41\u5a92\u4f53\u5730\u5740\u5f62\u5982\uff1a\nmms://<\u57df\u540d>/<\u8def\u5f84>\nhttp://<\u57df\u540d>/<\u8def\u5f84>\nrtsp://<\u57df\u540d>/<\u8def\u5f84>\n\u5f53\u524d\u652f\u6301mms\u3001http\u3001rtsp\u4e09\u79cd\u6d41\u5a92\u4f53\u534f\u8bae.";

	/**
	 * Needs mContext, so it only works after onCreateView.
	 */
	public void AddRadio() {
		final View DialogView = LayoutInflater.from(mContext).inflate(
				R.layout.add_radio_dialog, null);
		inputPrompt = (TextView) DialogView.findViewById(R.id.prompt_id);
		inputPrompt.setText(promptStr);

		AlertDialog dlg = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.radio_add))
				.setView(DialogView)
				.setPositiveButton(getString(R.string.Warn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// The fields are read only when Yes is pressed, from the view
								// inflated for this dialog.
								RadioName = (EditText) DialogView
										.findViewById(R.id.radioname_id);
								strAddedName = RadioName.getText().toString();
								RadioAddress = (EditText) DialogView
										.findViewById(R.id.radioaddress_id);
								strAddedAddress = RadioAddress.getText()
										.toString();
								if (isUrl(strAddedAddress.toLowerCase()) == false) {
									myToast(getString(R.string.address_error));
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
										dialog.dismiss();
									} catch (Exception e1) {
									}
								} else {
									// The dialog closes before the save, so save errors are
									// reported after it has gone.
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
										dialog.dismiss();
									} catch (Exception e1) {
									}

									// Apart from ID, name and address, the new entry gets fixed
									// defaults: empty strings, "0" for sample and bit rate, and
									// "1" for availability.
									AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
									tmpItem.ChannelID = getChannelID();
									tmpItem.ChannelName = strAddedName;
									tmpItem.ChannelEnName = strAddedName;
									tmpItem.ChannelContent = "";
									tmpItem.ChannelAreas = "";
									tmpItem.ChannelAddress = strAddedAddress;
									tmpItem.ChannelType = "";
									tmpItem.ChannelHeat = "";
									tmpItem.ChannelSampleRate = "0";
									tmpItem.ChannelBitRate = "0";
									tmpItem.ChannelAreasNew = "";
									tmpItem.ChannelAvailable = "1";
									tmpItem.FMChannelName = "";

									try {
										int ret = AnyRadio_CommonFuncs
												.SaveRadioInfoToFile(tmpItem);
										if (ret < 0) {
											Toast.makeText(
													mContext,
													getString(R.string.addchannel_error),
													Toast.LENGTH_SHORT).show();
										} else if (AnyRadioApplication.channelExist == 0) {
											myToast(getString(R.string.addchannel_ok));

										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									DownloadData();
								}
							}
						})
				.setNeutralButton(getString(R.string.Warn_No1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								} catch (Exception e1) {
								}
							}
						}).create();
 
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}

	/**
	 * The ID is the current time in milliseconds since the epoch as a decimal string, for example
	 * "1700000000000". Two calls in the same millisecond return the same ID.
	 */
	public String getChannelID() {
		Calendar c1 = Calendar.getInstance();
		long curTime = c1.getTime().getTime();
		AnyRadio_CommonFuncs.DebugLog("default radio curID: " + curTime);
		return String.valueOf(curTime);
	}

	/**
	 * Shows text in the custom mymessage layout for the long duration, with no gravity and zero
	 * offsets.
	 */
	private void myToast(String temp) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.mymessage, null);

		TextView tv = (TextView) view1.findViewById(R.id.message);
		tv.setText(temp);

		Toast toast = new Toast(mContext);
		toast.setView(view1);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
