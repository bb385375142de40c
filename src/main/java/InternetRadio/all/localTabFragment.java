/*
 * Shows local radio stations for the user's city in one ListView, after finding the city through a
 * chain of fallbacks. The chain tries a stored city whose time limit has not passed, then a wifi
 * lookup, then an APN lookup, then GPS, and finally the city list for the user to choose. Each
 * lookup runs in an AsyncTask and shows the loading overlay while it works. Each one judges its
 * outcome from static fields on AnyRadioApplication, not from its own return value. The list
 * switches between cities (ListCity) and stations (DisplayLeaf), and app.LocalLeafFlag records
 * which one is shown.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class localTabFragment extends Fragment
{
	private Context mContext;
	private TextView loadText; 
	private RelativeLayout LoadButton;
	private AnyRadio_Adapter_Recommend adpater_recommend;
	private AnyRadio_Adapter_Type area_adapter;
	/**
	 * Compared with AnyRadioApplication.curClassify; city dialogs, the city toast, station clicks
	 * and the favourites menu act only when it matches.
	 */
	private static final int LOCAL = 3;
	private ListView listView;
	AnyRadioApplication app = null;
	/**
	 * ID of the city last opened from the city list, parsed from its ChannelID.
	 */
	private long position_live = 0;
	private AnyRadio_ItemBean icurrentlive = new AnyRadio_ItemBean();
	private static final int LOCATE_DELAY_TIME = 0;
	private static final int LOCATE_MESSAGE = 1;
	/**
	 * Root of the inflated layout; initLoadView and the list lookup search inside it, so it must
	 * be set before they run.
	 */
	RelativeLayout ll;  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  //创建view对象
	        Bundle savedInstanceState)   
	{
		// Without a container nothing is inflated and the rest of setup is skipped, so every view
		// field stays null.
		if (container == null)  
	    {  
	        return null;  
	    }  
		ll = (RelativeLayout)inflater.inflate(R.layout.local_fragment, container, false);
		listView = (ListView)ll.findViewById(R.id.ListChannels);
		mContext = ll.getContext();
		app = (AnyRadioApplication) mContext.getApplicationContext();

		// Publishes this instance in a static field so code elsewhere can reach the fragment.
		AnyRadioApplication.plocalTabFragment = this;
		adpater_recommend = new AnyRadio_Adapter_Recommend(mContext);
		area_adapter = new AnyRadio_Adapter_Type(mContext);
		// Must follow the inflate above, because it finds the loading views inside ll; LoadStart
		// and LoadOK use what it finds.
		initLoadView();
		return ll;  
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{//重写Fragment 保存状态，不调用super以阻止保存fragment的状态
	}
	
	/**
	 * Entry to the location chain; cancelling first means repeated calls leave a single pending
	 * LOCATE_MESSAGE, so Location runs once per burst of calls.
	 */
	public void GetLocalData()
	{
		cancelLocate();
		scheduleLocate();		
	}

	/**
	 * Only LOCATE_MESSAGE is acted on; other codes are ignored.
	 */
	Handler pHandler = new Handler() 
	{

		@Override
		public void	handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case LOCATE_MESSAGE:
				Location();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private void scheduleLocate() 
	{
		// A delay of 0 still queues the message, so Location runs on a later pass of the handler's
		// looper rather than inside GetLocalData.
		pHandler.sendEmptyMessageDelayed(LOCATE_MESSAGE, LOCATE_DELAY_TIME);
	}  
	private void cancelLocate()
	{
		pHandler.removeMessages(LOCATE_MESSAGE);
	}
	
	
	/**
	 * Last hop of the chain: what 0 starts GpsLocation and anything else is dropped. Posting
	 * through this handler lets do_apn's onPostExecute return before GPS starts.
	 */
	Handler LocationMessage = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{		
			switch(msg.what)
			{ 
			case 0: 
				GpsLocation();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} 
	};
	/**
	 * Sends msg as the what of a new Message at once; only 0 has an effect.
	 */
	private void LocationMessage(int msg)
	{
		Message message = new Message();
		message.what = msg;
		LocationMessage.sendMessage(message);
	}
	/**
	 * A negative result from ReadLocationFromFile, or a current time at or past
	 * AnyRadioApplication.locationTime, starts the wifi lookup. Otherwise FileCity is searched
	 * directly with no network lookup, e.g. when locationTime is still an hour ahead.
	 */
	private void Location()
	{
		if (AnyRadio_CommonFuncs.ReadLocationFromFile() < 0)
		{
			do_wifi();
		}
		else
		{
			if (System.currentTimeMillis() >= AnyRadioApplication.locationTime)
			{
				do_wifi();
			}
			else
				LocalRadio(AnyRadioApplication.FileCity);
		}
	}
	
	
	private void GpsLocation()
	{
		// GpsTask needs the activity, which is gone once the screen has closed.
		if (!isAdded())
			return;
		// The overlay stays up until the timeout callback calls LoadOK, or until do_gps takes over
		// with its own LoadStart/LoadOK pair.
		LoadStart();
		GpsTask gpstask = new GpsTask(this.getActivity(), new GpsTaskCallBack()
		{
			@Override
			public void gpsConnectedTimeOut()
			{
				// On timeout the lookup falls back to gLocalArea with the same containment test as
				// the network lookups; with no area at all the user picks from the city list.
				AnyRadio_CommonFuncs.DebugLog("gprs timeout");
				LoadOK();
				if (AnyRadioApplication.gLocalArea != null && AnyRadioApplication.gLocalArea.length() > 0)
				{
					// A city counts as unchanged when either name contains the other, e.g.
					// FileCity "Beijing" and "Beijing City"; it is then searched and saved. A
					// different one such as "Shanghai" is only offered in a dialog, and only on
					// the local tab, so elsewhere nothing happens. A null FileCity skips the
					// question.
					if (AnyRadioApplication.FileCity != null && AnyRadioApplication.gLocalArea.indexOf(AnyRadioApplication.FileCity) < 0 && AnyRadioApplication.FileCity.indexOf(AnyRadioApplication.gLocalArea) < 0)
					{
						if (AnyRadioApplication.curClassify == LOCAL)
							SelectCityDialog(AnyRadioApplication.gLocalArea);
					}
					else
					{
						LocalRadio(AnyRadioApplication.gLocalArea);
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.gLocalArea);
					}
				}
				else
				{	
					CityList();
				}
			}

			@Override
			public void gpsConnected(GpsTask.GpsData gpsdata)
			{
				// The fix goes on to a reverse lookup in do_gps, whose LoadOK hides the overlay
				// shown above.
				do_gps(gpsdata);
			}
			
		}, 10000);
		gpstask.execute();
	
	}

	/**
	 * Second lookup, reached only when do_wifi found no city; if it finds none either,
	 * LocationMessage(0) hands over to GPS.
	 */
	private void do_apn()
	{
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params)
			{
				IAddressTask.MLocation iaddress = null;
				try
				{
					iaddress = new AddressTask(localTabFragment.this.getActivity(), 1).doApnPost();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// onPostExecute ignores this string; the outcome is read from
				// AnyRadioApplication.curCity.
				return iaddress == null ? null : iaddress.toString();
			}

			@Override
			protected void onPreExecute()
			{
				LoadStart();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				LoadOK();
				// Same containment test against FileCity as in the GPS timeout: a close match is
				// searched and saved, a different city goes to SelectCityDialog.
				if (AnyRadioApplication.curCity != null && AnyRadioApplication.curCity.length() > 0)
				{
					AnyRadio_CommonFuncs.DebugLog("apn ok");
					if (AnyRadioApplication.FileCity != null && AnyRadioApplication.curCity.indexOf(AnyRadioApplication.FileCity) < 0 && AnyRadioApplication.FileCity.indexOf(AnyRadioApplication.curCity) < 0)
					{
						if (AnyRadioApplication.curClassify == LOCAL)
							SelectCityDialog(AnyRadioApplication.curCity);
					}
					else
					{
						LocalRadio(AnyRadioApplication.curCity);
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.curCity);
					}
				}
				else
				{
				
					AnyRadio_CommonFuncs.DebugLog("apn faild");
					LocationMessage(0);
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Turns the GPS fix into a city. If none results, it falls back to gLocalArea the way the GPS
	 * timeout does, and then to the city list.
	 */
	private void do_gps(GpsTask.GpsData gpsdata)
	{
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params)
			{
				IAddressTask.MLocation iaddress = null;
				try
				{
					iaddress = new AddressTask(localTabFragment.this.getActivity(), 0).doGpsPost(gpsdata.getLatitude(), gpsdata.getLongitude());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return iaddress == null ? null : iaddress.toString();
			}


			@Override
			protected void onPreExecute()
			{
				LoadStart();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				LoadOK();
				if (AnyRadioApplication.curCity != null && AnyRadioApplication.curCity.length() > 0)
				{
					AnyRadio_CommonFuncs.DebugLog("gprs ok");
					if (AnyRadioApplication.FileCity != null && AnyRadioApplication.curCity.indexOf(AnyRadioApplication.FileCity) < 0 && AnyRadioApplication.FileCity.indexOf(AnyRadioApplication.curCity) < 0)
					{
						if (AnyRadioApplication.curClassify == LOCAL)
							SelectCityDialog(AnyRadioApplication.curCity);
					}
					else
					{
						LocalRadio(AnyRadioApplication.curCity);
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.curCity);
					}
				}
				else
				{
					AnyRadio_CommonFuncs.DebugLog("gprs faild");
					if (AnyRadioApplication.gLocalArea != null && AnyRadioApplication.gLocalArea.length() > 0)
					{
						if (AnyRadioApplication.FileCity != null && AnyRadioApplication.gLocalArea.indexOf(AnyRadioApplication.FileCity) < 0 && AnyRadioApplication.FileCity.indexOf(AnyRadioApplication.gLocalArea) < 0)
						{
							if (AnyRadioApplication.curClassify == LOCAL)
								SelectCityDialog(AnyRadioApplication.gLocalArea);
						}
						else
						{
							LocalRadio(AnyRadioApplication.gLocalArea);
							AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.gLocalArea);
						}
					}
					else
					{	
						CityList();
					}
				}
				super.onPostExecute(result);
			}

		}.execute();

	}
	/**
	 * First network lookup in the chain and the public way to bypass the stored city; a null or
	 * empty curCity afterwards moves on to do_apn.
	 */
	public void do_wifi()
	{
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params)
			{
				IAddressTask.MLocation iaddress = null;
				try
				{
					iaddress = new AddressTask(localTabFragment.this.getActivity(), 2).doWifiPost();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return iaddress == null ? null : iaddress.toString();
			}


			@Override
			protected void onPreExecute()
			{
				LoadStart();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result)
			{
				LoadOK();
				if (AnyRadioApplication.curCity != null && AnyRadioApplication.curCity.length() > 0)
				{
					AnyRadio_CommonFuncs.DebugLog("wifi ok");
					if (AnyRadioApplication.FileCity != null && AnyRadioApplication.curCity.indexOf(AnyRadioApplication.FileCity) < 0 && AnyRadioApplication.FileCity.indexOf(AnyRadioApplication.curCity) < 0)
					{
						if (AnyRadioApplication.curClassify == LOCAL)
							SelectCityDialog(AnyRadioApplication.curCity);
					}
					else
					{
						LocalRadio(AnyRadioApplication.curCity);
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.curCity);
					}
				}
				else
				{
					do_apn();
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Yes searches curCity without writing it to the location file. No keeps FileCity when it is
	 * set and otherwise opens the city list.
	 */
	private void SelectCityDialog(final String curCity) 
    {
		// A lookup that ends after the screen has closed asks nothing.
		if (!isAdded())
			return;
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.Warn_Title));
		builder.setMessage(getString(R.string.local_radio_change)+curCity+"?")
			.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{ 
	           		LocalRadio(curCity);
				}
			})
			.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener()  
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {  
	            	if (AnyRadioApplication.FileCity != null)
					{
						LocalRadio(AnyRadioApplication.FileCity);
					}
					else if (AnyRadioApplication.FileCity != null)
					{
						LocalRadio(AnyRadioApplication.FileCity);
					}
					else
					{	
						CityList();
					}
	            }  
	        })
			.show();
    }
	private void CityList()
	{	
		ListCity();		
	}
	/**
	 * Shows text for a long duration in the mymessage layout; it inflates through getActivity(),
	 * so the fragment must be attached.
	 */
	private void myToast(String temp)
    {    	
    	View view1 = ((LayoutInflater)localTabFragment.this.getActivity().getSystemService("layout_inflater")).inflate(R.layout.mymessage, null);   
    	TextView tv = (TextView) view1.findViewById(R.id.message);
    	tv.setText(temp);
    	Toast toast = new Toast(localTabFragment.this.getActivity());
    	toast.setView(view1);//设置Toast的显示的视图
    	toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
    	toast.setDuration(Toast.LENGTH_LONG);//设置持续时间
    	toast.show();
    }
	/**
	 * Reloads cities from the file with filter 0 and shows them. LocalLeafFlag false keeps the
	 * long-press menu bound in DisplayLeaf from offering its save entry here.
	 */
	private void ListCity()
	{
		app.LocalLeafFlag = false;
		GetCityList(0);
		area_adapter.setData(AnyRadioApplication.gCityItems);
		listView.setAdapter(area_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 is the clicked position; the size check covers gCityItems being replaced
				// after the list was bound.
				if (AnyRadioApplication.gCityItems != null && arg2 < AnyRadioApplication.gCityItems.size())
				{
					localTabFragment.this.icurrentlive = AnyRadioApplication.gCityItems.get(arg2);	
					// FileCity is stored as ChannelName when ZhorEn is 1, otherwise as
					// ChannelEnName. LocalRadioSearch matches either name.
					if (AnyRadioApplication.ZhorEn == 1)
					{
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.gCityItems.get(arg2).ChannelName);
						AnyRadioApplication.FileCity = AnyRadioApplication.gCityItems.get(arg2).ChannelName;
					}
					else
					{ 
						AnyRadio_CommonFuncs.LocationToFile(AnyRadioApplication.gCityItems.get(arg2).ChannelEnName);
						AnyRadioApplication.FileCity = AnyRadioApplication.gCityItems.get(arg2).ChannelEnName;
					}
					AnyRadio_CommonFuncs.DebugLog("area select："+AnyRadioApplication.gCityItems.get(arg2).ChannelName);
					try
					{
						// The choice is already saved in FileCity. Only a CheckNode result of 0
						// opens the city's station list and counts one level deeper in
						// isLocalBackDesktop. A non-numeric ChannelID only logs and leaves the
						// city list shown.
						if (AnyRadio_CommonFuncs.CheckNode(Integer.parseInt(localTabFragment.this.icurrentlive.ChannelID)) == 0)
						{
							localTabFragment.this.position_live = Integer.parseInt(localTabFragment.this.icurrentlive.ChannelID);
							AnyRadioApplication.gLocalRadioItems = new Vector<AnyRadio_ItemBean>();	
							AnyRadioApplication.gLocalRadioItems = AnyRadio_CommonFuncs.GetChannelListToItem(localTabFragment.this.position_live);
							AnyRadioApplication.isLocalBackDesktop++;
							DisplayLeaf();
						}
					}
					catch (Exception e)
					{
						AnyRadio_CommonFuncs.DebugLog("Data format error!");
					}
				}
		
			}
			
		});
		// Shown only on the local tab and while attached, since getString needs the fragment's
		// activity.
		if (AnyRadioApplication.curClassify == LOCAL && isAdded())
			myToast(getString(R.string.Select_Search_No)+","+getString(R.string.select_city));//选择城市
	}
	private void LocalRadio(String city)
	{
		LocalRadioSearch(city);
	}
	/**
	 * The first city whose ChannelName (or ChannelEnName) occurs inside city wins, so list order
	 * decides ties. For example, "Shanghai Pudong" matches "Shanghai". If no city matches, the
	 * city list is shown.
	 */
	public void LocalRadioSearch(String city)
	{//全国电台　　
		// An empty cache is refilled from the file with filter 0; if it is still empty the search
		// stops and the screen is left as it was.
		if (AnyRadioApplication.gCityItems == null || AnyRadioApplication.gCityItems.size() <= 0)
		{//读取城市列表　　　				
			GetCityList(0);		
			if (AnyRadioApplication.gCityItems == null || AnyRadioApplication.gCityItems.size() <= 0)
			{
				return;		
			}
		}				
		int len = AnyRadioApplication.gCityItems.size();
		for(int i=0; i< len; i++)
		{//获取地区	
			// city must not be null, since indexOf is called on it; ChannelEnName is tried only
			// when ChannelName is not found.
			int ret = city.indexOf(AnyRadioApplication.gCityItems.get(i).ChannelName);
			if (ret < 0)
				ret = city.indexOf(AnyRadioApplication.gCityItems.get(i).ChannelEnName);
			if (ret < 0)
				continue;
			else
			{
				// The list is reset first, so a ChannelID that fails to parse shows an empty
				// station list instead of the previous city's stations.
				AnyRadioApplication.gLocalRadioItems = new Vector<AnyRadio_ItemBean>();
				try
				{
					AnyRadioApplication.gLocalRadioItems = AnyRadio_CommonFuncs.GetChannelListToItem(Integer.parseInt(AnyRadioApplication.gCityItems.get(i).ChannelID));			
				}
				catch (Exception e)
				{
					AnyRadio_CommonFuncs.DebugLog("LocalRadioSearch Data format error!");
				}
				DisplayLeaf();
				return;
			}
		
		}
		// 未找到匹配的城市时显示城市列表
		ListCity();
	}
	/**
	 * Reads the city file as GBK. Each line is ID|Name|EnName|Content, and a line is kept only
	 * when its Content equals fileInt. With fileInt 0, "5|A|B|0" is kept and "5|A|B|1" is dropped;
	 * "5|A|B|" yields three fields because split drops the trailing empty one, so it is skipped. A
	 * missing file leaves gCityItems untouched; an existing one replaces it even if no line
	 * qualifies.
	 */
	public void GetCityList(int fileInt) 
	{
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "citylist.dat";
		File pListFile = new File(pFilePath);			
		if (pListFile.exists())
		{				
			String tempString;
			String[] pValues;
			AnyRadio_ItemBean tmpItem;
			try  
	        {														        	
	            InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");					
				BufferedReader reader = new BufferedReader(read);
				AnyRadioApplication.gCityItems = new Vector<AnyRadio_ItemBean>();
				while((tempString = reader.readLine()) != null)  
	            {  
	            	if (tempString.indexOf("|") >= 0)
	        		{
	    				pValues = tempString.split("\\|");
	    				if (pValues.length<4)
	    					continue;			
	    				tmpItem = new AnyRadio_ItemBean();
	    				tmpItem.ChannelID = pValues[0];
	    				tmpItem.ChannelName = pValues[1];
	    				tmpItem.ChannelEnName = pValues[2];
	    				tmpItem.ChannelContent = pValues[3];  
	    				tmpItem.ChannelSubName = AnyRadio_CommonFuncs.GetAreaSubName(tmpItem.ChannelID);
	    				try {
	    					// A Content field that is not a number drops only that line.
	    					if (Integer.parseInt(tmpItem.ChannelContent) == fileInt)
	    					{
		    					AnyRadioApplication.gCityItems.addElement(tmpItem);	        					       					
	    					}
						} catch (Exception e) {
							AnyRadio_CommonFuncs.DebugLog("Data format error!");
						}}
	            }  
			} 
	        catch (Exception e)
			{
				e.printStackTrace();
			}
		}			
	}
	/**
	 * Rebinds the click and long-press listeners on the shared ListView, replacing the city click
	 * handler set by ListCity.
	 */
	private void DisplayLeaf()
	{
		app.LocalLeafFlag = true;
		adpater_recommend.setData(AnyRadioApplication.gLocalRadioItems);
		listView.setAdapter(adpater_recommend);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (AnyRadioApplication.curClassify == LOCAL && AnyRadioApplication.gLocalRadioItems != null && arg2 < AnyRadioApplication.gLocalRadioItems.size())
				{
					if (AnyRadioApplication.gLocalRadioItems == null)
						return;
					// An open play screen is finished before the new one starts; the chosen
					// station reaches it through the static gPlayingItem, not through the intent.
					if (AnyRadioApplication.pAnyRadio_play != null)
					{
						AnyRadioApplication.pAnyRadio_play.finish();
					}	
					AnyRadioApplication.gPlayingItem = AnyRadioApplication.gLocalRadioItems.get(arg2);
					Intent intent = new Intent(mContext, AnyRadio_Play.class);
					intent.putExtra("STARTPLAY", true);
					startActivity(intent);
				}
		}});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo)
			{
				// Only the station list offers the single save entry (id 0); on the city list the
				// menu stays empty.
				if (app.LocalLeafFlag == true)
				{
					menu.setHeaderTitle(getString(R.string.Option));
					menu.add(0, 0, 0, getString(R.string.Select_Save));
				}
		}});
	}
	/**
	 * Acts only on the local tab, taking the pressed station from gLocalRadioItems at the menu
	 * info's id; the result of super is returned in every case.
	 */
	public boolean onContextItemSelected(MenuItem item) 
	{//长按菜单处理    
		if (AnyRadioApplication.curClassify == LOCAL)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			AnyRadio_ItemBean bean = AnyRadioApplication.gLocalRadioItems.get((int) info.id);
			AddedToFavorateDialog(bean);
		}	
		return super.onContextItemSelected(item);      
    }
	/**
	 * The message depends on whether LoginState is 1, but Yes tries the save either way. A
	 * negative return or an exception reports failure; otherwise channelExist 0 means newly saved
	 * and any other value means already saved.
	 */
	private void AddedToFavorateDialog(AnyRadio_ItemBean bean) 
    {
		final AnyRadio_ItemBean AddItem = bean;
		String temp = null;
		if (AnyRadioApplication.LoginState == 1)
			temp = getString(R.string.add_current_channel);
		else
			temp = getString(R.string.current_unlogin);
    	new AlertDialog.Builder(mContext)
			.setMessage(temp)
			.setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{ 		
					try
					{
						int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem,app);
						if (ret < 0)
						{
							myToast(getString(R.string.Select_Save_Failed));
						}
						else
						{
							if (AnyRadioApplication.channelExist == 0)
							{
								myToast(getString(R.string.Select_Save_Succeed));
							}
							else
								myToast(getString(R.string.Select_Save_Exist));
						}					
					}
					catch (Exception e)
					{
						e.printStackTrace();
						myToast(getString(R.string.Select_Save_Failed));
					}
				}
			})
			.setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener()  
			{
	            public void onClick(DialogInterface dialog, int whichButton)
	            {  
				}  
	        })
			.show();
    }
  /**
   * Goes back to the city list only when isLocalBackDesktop is 0; a city click in ListCity raises
   * that counter when a station list opens.
   */
  public void BackProcess()
  {
	  if (AnyRadioApplication.isLocalBackDesktop == 0)
	  {
		  ListCity();
	  }
  } 
  private void initLoadView()
  {
	  LoadButton = (RelativeLayout) ll.findViewById(R.id.RelativeLayoutForLoad);
	  loadText = (TextView) ll.findViewById(R.id.loading_text);
  }
  /**
   * Every lookup pairs this with LoadOK in its callbacks, so the overlay hides when the lookup
   * finishes.
   */
  private void LoadStart()
  { 
	  LoadButton.setVisibility(View.VISIBLE); 
	  loadText.setText(getString(R.string.discuss_loading));
  }
  private void LoadOK()
  {
	  LoadButton.setVisibility(View.GONE);
  }
}
