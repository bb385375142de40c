/*
 * Shows a drill-down list of areas in a fragment. A background thread runs GetSameAreaList for
 * AnyRadioApplication.iParent, then posts message 0 so the UI thread binds gAreaItems and its
 * click handler. A tapped node either becomes the new iParent and is reloaded, or has its channels
 * shown in leaf mode, where a tap starts playback and a long press offers saving to favorites.
 * BackButtonProcess walks back up the same way. State is shared through static AnyRadioApplication
 * fields, plus app.AreaLeafFlag, which marks leaf mode.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class areaTabFragment extends Fragment {
	/**
	 * Compared with AnyRadioApplication.curClassify. Clicks and context-menu picks act only while
	 * it equals 1, so the shared static lists are not touched from another classification.
	 */
	private final static int AREA = 1;
	private RelativeLayout ll;

	AnyRadioApplication app = null;

	private Context mContext;
	private AnyRadio_Adapter_Recommend adpater_recommend;
	/**
	 * ChannelID of the node last opened in leaf mode; it is passed to GetChannelListToItem.
	 */
	private long position_live = 0;

	/**
	 * Created with the fragment, so handleMessage runs on the UI thread. A null or empty
	 * gAreaItems leaves the previous adapter and listener in place.
	 */
	Handler pHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what)
			{
				case 0:
					if(AnyRadioApplication.gAreaItems != null && AnyRadioApplication.gAreaItems.size() > 0)
					{
						UpdateData(AnyRadioApplication.gAreaItems);
						ClickListener(AnyRadioApplication.gAreaItems);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container, no view is made, none of the static list or adapter fields are set,
		// and no load starts.
		if (container == null)
		{
			return null;
		}
		ll = (RelativeLayout) inflater.inflate(R.layout.area_fragment,
				container, false);
		mContext = ll.getContext();
		app = (AnyRadioApplication) mContext.getApplicationContext();
		// The handlers below reach the list and adapter through these static fields, not instance
		// fields.
		AnyRadioApplication.areaListView = (ListView) ll.findViewById(R.id.ListChannels);
		AnyRadioApplication.pareaTabFragment = this;
		AnyRadioApplication.area_adapter = new AnyRadio_Adapter_Type(mContext);
		adpater_recommend = new AnyRadio_Adapter_Recommend(mContext);
		// First load uses whatever iParent already holds.
		ReLoadData();
		return ll;

	}

	/**
	 * Writes nothing to outState and does not call super; on recreation the list is rebuilt by
	 * onCreateView's reload.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The adapter is set again each time because DisplayLeaf may have swapped in the recommend
	 * adapter.
	 */
	private void UpdateData(Vector<AnyRadio_ItemBean> iList)
	{
		AnyRadioApplication.area_adapter.setData(iList);
		AnyRadioApplication.areaListView.setAdapter(AnyRadioApplication.area_adapter);
		AnyRadioApplication.area_adapter.notifyDataSetChanged();
	}

	/**
	 * The listener reads gAreaItems at tap time, not the vector passed in, so it sees whatever
	 * list is current then.
	 */
	private void ClickListener(final Vector<AnyRadio_ItemBean> ItemList)
	 {
		 AnyRadioApplication.areaListView.setOnItemClickListener(new OnItemClickListener()
		 {
			 public void onItemClick(AdapterView<?> arg0, View arg1,
					 int arg2, long arg3) {
				 // For example, a tap at position 5 in a five-item list returns without change.
				 if(AnyRadioApplication.curClassify != AREA || AnyRadioApplication.gAreaItems == null || arg2 >= AnyRadioApplication.gAreaItems.size())
				 {
					 return;
				 }
				 AnyRadioApplication.icurrentlive = AnyRadioApplication.gAreaItems.get(arg2);
				 try
				 {
					 // A CheckNode result of 0 loads that node's channels and shows leaf mode; 1
					 // makes the node the new parent and reloads; other values do nothing. A
					 // non-numeric ChannelID throws NumberFormatException, which is only logged,
					 // with icurrentlive already set.
					 int ret = AnyRadio_CommonFuncs.CheckNode(Integer.parseInt(AnyRadioApplication.icurrentlive.ChannelID));
					 if(ret == 0)
					 {
						 position_live = Integer.parseInt( AnyRadioApplication.icurrentlive.ChannelID);
						 AnyRadioApplication.isAreaBackDesktop ++;
						 AnyRadioApplication.gAreaListItems = new Vector<AnyRadio_ItemBean>();
						 AnyRadioApplication.gAreaListItems = AnyRadio_CommonFuncs.GetChannelListToItem(position_live);
						 DisplayLeaf();
					 }
					 else if(ret == 1)
					 {
						 AnyRadioApplication.iParent = Integer.parseInt( AnyRadioApplication.icurrentlive.ChannelID);
						 // icurrentlive1 keeps the node being opened as a parent.
						 AnyRadioApplication.icurrentlive1 =  AnyRadioApplication.icurrentlive;
						 AnyRadioApplication.isAreaBackDesktop ++;
						 ReLoadData();
					 }
				 }
				 catch(Exception e)
				 {
					 AnyRadio_CommonFuncs.DebugLog("Data format error!");
				 }
			 }
		 });
	 }

	/**
	 * The flag is set first so the context-menu listener and BackButtonProcess treat the list as
	 * leaves. Both list listeners are then replaced.
	 */
	private void DisplayLeaf()
	{
		app.AreaLeafFlag = true;
		adpater_recommend.setData(AnyRadioApplication.gAreaListItems);
		AnyRadioApplication.areaListView.setAdapter(adpater_recommend);
		AnyRadioApplication.areaListView.setOnItemClickListener(new OnItemClickListener()//给节点设置点击事件
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				AnyRadio_CommonFuncs.DebugLog("app.curClassify:"+AnyRadioApplication.curClassify);
				if(AnyRadioApplication.curClassify != AREA || AnyRadioApplication.gAreaListItems == null || arg2 >= AnyRadioApplication.gAreaListItems.size())
				{
					return;
				}
				if(AnyRadioApplication.gAreaListItems == null || AnyRadioApplication.gAreaListItems.size() <= 0)
				{
					return;
				}
				// Any open play activity is finished before a new one is started with STARTPLAY.
				if(AnyRadioApplication.pAnyRadio_play != null)
				{
					AnyRadioApplication.pAnyRadio_play.finish();
				}
				AnyRadioApplication.gPlayingItem = AnyRadioApplication.gAreaListItems.get(arg2);
				Intent intent = new Intent(mContext, AnyRadio_Play.class);
				intent.putExtra("STARTPLAY", true);
				areaTabFragment.this.startActivity(intent);
			}
		});

		AnyRadioApplication.areaListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				// ReLoadData clears this flag, so after returning to area nodes a long press shows
				// no menu.
				if (app.AreaLeafFlag)
				{
					menu.setHeaderTitle(getString(R.string.Option));
					menu.add(0, 0, 0, getString(R.string.Select_Save));
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id comes from the leaf adapter and is used directly as an index into
		// gAreaListItems. The menu item id is not checked.
		if(AnyRadioApplication.curClassify == AREA)
		{
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			AnyRadio_ItemBean AddItem = AnyRadioApplication.gAreaListItems.get((int)info.id);
			AddedToFavorateDialog(AddItem);
		}
		return super.onContextItemSelected(item);
	}

	private void AddedToFavorateDialog(final AnyRadio_ItemBean bean) {
		final AnyRadio_ItemBean AddItem = bean;
		String temp;
		// LoginState 1 picks the add_current_channel text, and any other value picks the unlogin
		// text. Both dialogs share the same Yes action.
		if(AnyRadioApplication.LoginState == 1)
		{
			temp = getString(R.string.add_current_channel);
		}
		else
		{
			temp = getString(R.string.current_unlogin);
		}
		new AlertDialog.Builder(mContext).setMessage(temp)
				.setPositiveButton(R.string.Warn_Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									// A negative return shows the failure message. Otherwise,
									// channelExist 0 picks the success text and any other value
									// the already-exists text. Any exception also shows failure.
									int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem,app);
									if(ret < 0)
									{
										myToast(getString(R.string.Select_Save_Failed));
									}
									else
									{
										if(AnyRadioApplication.channelExist == 0)
										{
											myToast(getString(R.string.Select_Save_Succeed));
										}
										else
										{
											myToast(getString(R.string.Select_Save_Exist));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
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
	 * Inflates the mymessage layout into a toast with long duration and NO_GRAVITY at zero
	 * offsets.
	 */
	private void myToast(String temp)
	{
		LayoutInflater inflater1= (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1=inflater1.inflate(R.layout.mymessage, null);
		TextView tv = (TextView)view1.findViewById(R.id.message);
		tv.setText(temp);
		//toast自定义显示时间
		Toast toast=new Toast(mContext);
		toast.setView(view1);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);//设置时间
		toast.show();
	}

	/**
	 * In leaf mode, reloading with the unchanged iParent returns to the area list the leaf was
	 * opened from. Otherwise a null or empty gAreaItems does nothing. If items exist, the first
	 * item's ChannelContent is treated as the parent id: CheckRoot 0 stops there, while 1 makes
	 * GetParentNode's ChannelContent the new iParent and reloads. Any exception is only logged.
	 */
	public void BackButtonProcess() {//表示在返回按下时执行
		if (app.AreaLeafFlag)
		{
			ReLoadData();
		}
		else
		{
			if(AnyRadioApplication.gAreaItems == null)//上一级已经返回null，即已到最上层
			{
			}
			else if(AnyRadioApplication.gAreaItems != null && AnyRadioApplication.gAreaItems.size() == 0)// already at the top level
			{
			}
			else
			{
				AnyRadioApplication.icurrentlive = AnyRadioApplication.gAreaItems.get(0);
				try
				{
					int ret = AnyRadio_CommonFuncs.CheckRoot(Integer.parseInt(AnyRadioApplication.icurrentlive.ChannelContent));
					if(ret == 0)
					{
						// already at the root
					}
					else if(ret == 1)
					{
						AnyRadio_ItemBean parent = AnyRadio_CommonFuncs.GetParentNode(Integer.parseInt( AnyRadioApplication.icurrentlive.ChannelContent));
						AnyRadioApplication.iParent = Integer.parseInt( parent.ChannelContent);
						ReLoadData();
					}
				}
				catch(Exception e)
				{
					AnyRadio_CommonFuncs.DebugLog("Data format error!");
				}
			}
		}
	}

	/**
	 * The leaf flag is cleared before the thread starts, so back presses and long presses behave
	 * as in node mode while loading.
	 */
	public void ReLoadData() {
		app.AreaLeafFlag = false;
		DownloadData();
	}

	private void SendMessage(){
		Message message = new Message();
		message.what = 0;
		pHandler.sendMessage(message);
	}

	private void DownloadData() {
		InitDataThread loadThread = new InitDataThread();
		loadThread.setName("init data");
		loadThread.start();
	}

	/**
	 * iParent is read when run starts, so a change made before then is used. The handler then
	 * reads gAreaItems.
	 */
	private class InitDataThread extends Thread {
		public void run() {
			AnyRadio_CommonFuncs.GetSameAreaList(AnyRadioApplication.iParent);
			SendMessage();
		}
	}

	@Override
	public void onResume()
	{
		AnyRadio_CommonFuncs.DebugLog("anyradio area list onResume");
		super.onResume();
	}
}
