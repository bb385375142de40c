/*
 * Shows a two-level list of radio channels. The first level is seven fixed categories; tapping one
 * swaps in that category's channels, and tapping a channel opens the play screen. A long press on
 * a channel offers to add it to favourites. On creation, a worker thread fills
 * AnyRadioApplication.gLiveItems and then posts message 0 to pHandler, and FlushData binds the
 * category adapter. The two levels share one ListView and pass data through static fields of
 * AnyRadioApplication, while app.TypeLeafFlag records which level is showing.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class typeTabFragment extends Fragment {
	/**
	 * Click and context-menu handlers act only while AnyRadioApplication.curClassify equals this
	 * value; otherwise they return early.
	 */
	private static final int TYPE = 2;
	private RelativeLayout ll;
	private ListView listView;
	private Context mContext;
	private AnyRadio_Adapter_Type type_adapter;
	private AnyRadio_Adapter_Recommend adpater_recommend;
	AnyRadioApplication app = null;
	
	/**
	 * One-based category number, list index plus one: tapping Sports at index 2 gives 3. It
	 * matches the 1 to 7 numbering used in ListType.
	 */
	private int position_live = 0;
	private int index = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container no view is built, and no loader thread is started.
		if (container == null) {
			return null;
		}
		ll = (RelativeLayout) inflater.inflate(R.layout.area_fragment, container,false);
		listView = (ListView) ll.findViewById(R.id.ListChannels);
		mContext = ll.getContext();
		app = (AnyRadioApplication)mContext.getApplicationContext();
		// Publishes this instance through a static field of the application class, so code holding
		// only the class can reach it.
		AnyRadioApplication.ptypeTabFragment = this;
		type_adapter = new AnyRadio_Adapter_Type(mContext);
		adpater_recommend = new AnyRadio_Adapter_Recommend(mContext);
		// Loading runs off the calling thread; the ListView has no adapter until message 0 reaches
		// pHandler.
		DownloadData();
		return ll;
	}

	// 不保存任何状态
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * What 0 is the only code handleMessage acts on.
	 */
	private void SendMessage() {
    	Message message= new Message(); 
    	message.what = 0;
    	pHandler.sendMessage(message);
    }
	
	private void DownloadData() {
		InitDataThread loadThread = new InitDataThread();
		loadThread.setName("init data");
		loadThread.start();
	}
	/**
	 * GetType must finish before SendMessage, because FlushData reads the gLiveItems that GetType
	 * builds.
	 */
	private  class InitDataThread extends Thread {	  
		public void run() {
			GetType();
			SendMessage();
		}
	}
	/**
	 * The returned Vector is not used by the thread; what counts is that ListType fills
	 * gLiveItems.
	 */
	private Vector<AnyRadio_ItemBean> GetType(){
		return ListType();
	}
	/**
	 * A Handler built without a Looper binds to the thread constructing the fragment, so FlushData
	 * runs there rather than on the loader thread.
	 */
	Handler pHandler = new Handler(){
		public void handleMessage(Message msg) {	
			switch (msg.what) {	
			case 0:
				FlushData();
				break;
			default: 
				break;
			}			
			super.handleMessage(msg);
		}
	};
	private void FlushData(){
		// Clearing the flag keeps the context menu empty at category level; the new click listener
		// replaces any channel-level one.
		app.TypeLeafFlag = false;
		type_adapter.setData(AnyRadioApplication.gLiveItems);
		listView.setAdapter(type_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(AnyRadioApplication.curClassify != TYPE)
					return;
				// Accepts only a position inside a non-empty gLiveItems.
				if ((AnyRadioApplication.gLiveItems != null) && (arg2 < AnyRadioApplication.gLiveItems.size()) &&
					(AnyRadioApplication.gLiveItems != null && AnyRadioApplication.gLiveItems.size() > 0)) {
					 // BackProcess reloads categories only while this counter is 0.
					 AnyRadioApplication.isTypeBackDesktop++;
					position_live = arg2+1;	
					AnyRadioApplication.gTypeItems = new Vector<AnyRadio_ItemBean>();
					AnyRadioApplication.gTypeItems = AnyRadio_CommonFuncs.GetTypeChannelListToItem(position_live);
					DisplayLeaf();
				}
			}
		});
	}
	
	/**
	 * 显示类别列表
	 */
	private Vector<AnyRadio_ItemBean> ListType() {
		// Builds a new Vector on each call with seven entries in fixed order; each entry uses one
		// localized string for both names, and its sub name comes from index 1 to 7.
		AnyRadioApplication.gLiveItems = new Vector<AnyRadio_ItemBean>();
		AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
		tmpItem.ChannelName = getString(R.string.Music);
		tmpItem.ChannelEnName = getString(R.string.Music);
		tmpItem.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(1);
		AnyRadioApplication.gLiveItems.addElement(tmpItem);
		
		AnyRadio_ItemBean tmpItem1 = new AnyRadio_ItemBean();
		tmpItem1.ChannelName = getString(R.string.Traffic);
		tmpItem1.ChannelEnName = getString(R.string.Traffic);
		tmpItem1.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(2);
		AnyRadioApplication.gLiveItems.addElement(tmpItem1);
		
		AnyRadio_ItemBean tmpItem2 = new AnyRadio_ItemBean();
		tmpItem2.ChannelName = getString(R.string.Sports);
		tmpItem2.ChannelEnName = getString(R.string.Sports);
		tmpItem2.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(3);
		AnyRadioApplication.gLiveItems.addElement(tmpItem2);
		
		AnyRadio_ItemBean tmpItem3 = new AnyRadio_ItemBean();
		tmpItem3.ChannelName = getString(R.string.Miscs);
		tmpItem3.ChannelEnName = getString(R.string.Miscs);
		tmpItem3.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(4);
		AnyRadioApplication.gLiveItems.addElement(tmpItem3);
		
		AnyRadio_ItemBean tmpItem4 = new AnyRadio_ItemBean();
		tmpItem4.ChannelName = getString(R.string.Economy);
		tmpItem4.ChannelEnName = getString(R.string.Economy);
		tmpItem4.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(5);
		AnyRadioApplication.gLiveItems.addElement(tmpItem4);
		
		AnyRadio_ItemBean tmpItem5 = new AnyRadio_ItemBean();
		tmpItem5.ChannelName = getString(R.string.Arts);
		tmpItem5.ChannelEnName = getString(R.string.Arts);
		tmpItem5.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(6);
		AnyRadioApplication.gLiveItems.addElement(tmpItem5);
		
		AnyRadio_ItemBean tmpItem6 = new AnyRadio_ItemBean();
		tmpItem6.ChannelName = getString(R.string.News);
		tmpItem6.ChannelEnName = getString(R.string.News);
		tmpItem6.ChannelSubName = AnyRadio_CommonFuncs.GetLiveSubName(7);
		AnyRadioApplication.gLiveItems.addElement(tmpItem6);
		
		
		return AnyRadioApplication.gLiveItems;
	}
	/**
	 * 显示最终列表
	 */
	private void DisplayLeaf() {
		// Setting the flag lets the context menu listener below add its item.
		app.TypeLeafFlag = true;
		adpater_recommend.setData(AnyRadioApplication.gTypeItems);
		listView.setAdapter(adpater_recommend);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(AnyRadioApplication.curClassify != TYPE)
					return;
				if ((AnyRadioApplication.gTypeItems != null) && (arg2 < AnyRadioApplication.gTypeItems.size()) &&
					(AnyRadioApplication.gTypeItems != null && AnyRadioApplication.gTypeItems.size() > 0)) {
					// Closes a running play screen before launching a new one.
					if (AnyRadioApplication.pAnyRadio_play != null) {// 如果play正在播放
						AnyRadioApplication.pAnyRadio_play.finish();
					} 
					// The chosen channel is passed through the static gPlayingItem; the intent
					// carries only the STARTPLAY flag.
					AnyRadioApplication.gPlayingItem = AnyRadioApplication.gTypeItems.get(arg2);
					Intent intent = new Intent(mContext,AnyRadio_Play.class);
					intent.putExtra("STARTPLAY", true);
					startActivity(intent);
				}
			}
		});
		
		// FlushData does not remove this listener, which is why it checks TypeLeafFlag before
		// adding anything.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){  
	        @Override  
	        public void onCreateContextMenu(android.view.ContextMenu menu,  
	                android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {  
	        	if(app.TypeLeafFlag){
	        		menu.setHeaderTitle(getString(R.string.Option));
	        		// Item id 0 is the id onContextItemSelected checks for.
	        		menu.add(0, 0, 0, getString(R.string.Select_Save));  
	        	}
	      }  
	    }); 
	}
	// 选择“添加”到“收藏”的菜单
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context item callbacks reach every fragment in the activity; this check keeps the
		// fragment from acting when another classification is current.
		if(AnyRadioApplication.curClassify != TYPE)
			return super.onContextItemSelected(item);
		if(item.getItemId() == 0){
			AdapterView.AdapterContextMenuInfo  info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();  
			// info.id, the adapter's id for the long-pressed row, is used as the index into
			// gTypeItems.
			AnyRadio_ItemBean bean = AnyRadioApplication.gTypeItems.get((int)info.id);
			AddedToFavorateDialog(bean);
				
		}
		return super.onContextItemSelected(item);
	}

	private void AddedToFavorateDialog(AnyRadio_ItemBean bean) {
		final AnyRadio_ItemBean AddItem = bean;
		String temp = "";
		// LoginState 1 picks the add prompt, any other value the not-logged-in message; the Yes
		// button attempts the add either way.
		if(AnyRadioApplication.LoginState == 1){
			temp = getString(R.string.add_current_channel);
		}else{
			temp = getString(R.string.current_unlogin);
		}
		new AlertDialog.Builder(mContext).setMessage(temp)
					.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							try {
									// A negative result means failure; otherwise channelExist
									// tells a new entry (0) from one already saved. Any exception
									// also ends in the failure toast.
									int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem, app);
									if (ret < 0) {
										myToast(getString(R.string.Select_Save_Failed));
									} else {
										if(AnyRadioApplication.channelExist == 0)
											myToast(getString(R.string.Select_Save_Succeed));
										else
											myToast(getString(R.string.Select_Save_Exist));
									}
							} catch (Exception e) {
								e.printStackTrace();
								myToast(getString(R.string.Select_Save_Failed));
							}

						}
					}).setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {
						// No action; the dialog just closes.
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
	}

	private void myToast(String temp) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The toast uses a custom layout so the message appears in R.id.message.
		View view1 = inflater.inflate(R.layout.mymessage, null);
		TextView tv = (TextView) view1.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(mContext);
		toast.setView(view1);
		toast.setGravity(0, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	/**
	 * Rebuilds the category list only when the channel-entry counter is 0.
	 */
	public void BackProcess(){
		if(AnyRadioApplication.isTypeBackDesktop == 0)
			DownloadData();
	}
}
