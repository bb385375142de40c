/*
 * Shows the hot-show channel list in a tab, binding the shared
 * AnyRadioApplication.gHotShowListItems through an adapter and ListView kept in the static fields
 * hAdpater and hlistView. onCreateView creates both, calls ReadHotShow and binds via FlushData.
 * Each onResume starts a background download when no fetch has succeeded yet or FlushInterval has
 * passed since FlushHotshowTime; otherwise it rebinds directly, and it always reinstalls the
 * listeners. A tap starts the player with the chosen item, and a long press offers saving it to
 * favorites after a confirmation dialog. Taps and menu choices act only while
 * AnyRadioApplication.curRS equals HOTSHOW.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.Vector;

public class hsTabFragment extends Fragment {
	private static final int HOTSHOW = 3;
	RelativeLayout ll;
	Context mContext;
	AnyRadioApplication app = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
        if (container == null)
        {
            return null;
        }else{
        	ll= (RelativeLayout)inflater.inflate(R.layout.recommend_layout, container, false);
        	mContext = ll.getContext();
        	app=(AnyRadioApplication) mContext.getApplicationContext();
        	
        	// Both static fields are replaced each time a view is created; FlushData and
        	// ButtonListener act on whatever they hold at that moment.
        	AnyRadioApplication.hAdpater = new AnyRadio_Adapter_NewHotShow(mContext);
        	AnyRadioApplication.hlistView=(ListView) ll.findViewById(R.id.ListChannels); 
        	// Runs before FlushData, which binds only what gHotShowListItems holds at that point.
        	AnyRadio_CommonFuncs.ReadHotShow(); 
        	FlushData();
            return ll;
        }
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    
    
    /**
     * Binds only when the shared list is non-null and non-empty; otherwise the ListView keeps its
     * earlier adapter and rows.
     */
    private void FlushData()
    {
    	if((AnyRadioApplication.gHotShowListItems!=null) && (AnyRadioApplication.gHotShowListItems.size()>0) ) 
    	{
    		AnyRadioApplication.hAdpater.setData(AnyRadioApplication.gHotShowListItems);
    		AnyRadioApplication.hlistView.setAdapter(AnyRadioApplication.hAdpater);
    		AnyRadioApplication.hAdpater.notifyDataSetChanged(); 
    	}
    }
    
    
    /**
     * Called from onResume, so these listeners are set again on each resume and replace the
     * previous ones.
     */
    public void ButtonListener()
    {
    
    	AnyRadioApplication.hlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) 
			{ 
				AnyRadio_CommonFuncs.DebugLog("app.curRS:" + AnyRadioApplication.curRS);
				if ((AnyRadioApplication.curRS == HOTSHOW) )
				{
			// position is the tapped row, so this bound keeps get(position) inside the list.
			if ((AnyRadioApplication.gHotShowListItems != null) && (position < AnyRadioApplication.gHotShowListItems.size()) )
			{
	            if ((AnyRadioApplication.gHotShowListItems != null)
	                    && (AnyRadioApplication.gHotShowListItems.size() > 0))
	            {
	            	if(AnyRadioApplication.pAnyRadio_play!=null)
				    {
	            		AnyRadioApplication.pAnyRadio_play.finish();
				    }
	            	// The item reaches the player through gPlayingItem; the intent carries only
	            	// STARTPLAY.
	            	AnyRadioApplication.gPlayingItem = AnyRadioApplication.gHotShowListItems.get(position);
	            	Intent intent = new Intent(mContext,AnyRadio_Play.class);
	            	intent.putExtra("STARTPLAY", true);
	    	 		startActivity(intent);
	            }          
			}
				}
			}
		});
    	
    	 AnyRadioApplication.hlistView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
	            @Override
	            public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	            {
	                menu.setHeaderTitle(getString(R.string.Option));
	                // Only id 0 is offered, matching the single test in onContextItemSelected.
	                menu.add(0, 0, 0, getString(R.string.Select_Save));
	            }
	        });        
    }
    
    
    @Override
    public boolean onContextItemSelected(MenuItem aItem) 
     {
        AnyRadio_ItemBean temp = new AnyRadio_ItemBean();
        
        if(aItem.getItemId() == 0)  
        {            
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)aItem.getMenuInfo();
		
			if(AnyRadioApplication.curRS == HOTSHOW)
			{
				// The menu's row id, cast to int, is used as the index into the hot-show list.
				AnyRadio_ItemBean bean = AnyRadioApplication.gHotShowListItems.get((int) info.id);
				AddedToFavorateDialog(bean);
			}

        }
        return super.onContextItemSelected(aItem);
    }

    
    /**
     * The message depends on LoginState being 1, but the Yes button attempts the save in either
     * case.
     */
    private void AddedToFavorateDialog(final AnyRadio_ItemBean bean)
    {
    	String temp;
    	final AnyRadio_ItemBean AddItem = bean;
        if(AnyRadioApplication.LoginState == 1)
        {
        	temp = getString(R.string.add_current_channel);
        }else{
        	temp = getString(R.string.current_unlogin);
        }

	    new AlertDialog.Builder(mContext)
	    .setMessage(temp)
	    .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() {	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	            try
					{
						int ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem, app);
						if (ret < 0)
						{
							myToast(getString(R.string.Select_Save_Failed));
						}
						else
						{
							// channelExist is read after the call to choose between the
							// newly-saved and already-saved messages.
							if(AnyRadioApplication.channelExist == 0)
								myToast(getString(R.string.Select_Save_Succeed));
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
	    .setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener() {	        
	        public void onClick(DialogInterface dialog, int whichButton) {
	            /* User clicked Cancel */
	        }
	    })
	    .show();
	}
    

  /**
   * Shows text in the mymessage layout as a long toast with NO_GRAVITY and zero offsets, instead
   * of the default toast look.
   */
  private void myToast(String temp)
  {
      LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view1 = inflater1.inflate(R.layout.mymessage,null);
      TextView tv=(TextView)view1.findViewById(R.id.message);
      tv.setText(temp);
      Toast toast = new Toast(mContext);
      toast.setView(view1);
      toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.show();	        	
  }
  
  
    /**
     * HotDataToVector runs off the UI thread, and onPostExecute runs back on it. The returned
     * vector is only checked for content; FlushData binds gHotShowListItems. Only a non-empty
     * result stamps FlushHotshowTime, so an empty or null result triggers another download on the
     * next resume.
     */
    private void DownloadHostShowData()
    {   
    	new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean> >(){  	
			@Override
			protected Vector<AnyRadio_ItemBean> doInBackground(Void... arg0)
			{
				return AnyRadio_CommonFuncs.HotDataToVector();//download data
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(Vector<AnyRadio_ItemBean> result)
			{
				if(result!=null && result.size()>0) 
				{
					AnyRadioApplication.FlushHotshowTime = System.currentTimeMillis();
					FlushData();					
				}
				
				super.onPostExecute(result);
			}
	    }.execute();
    }
    
    @Override
	public void onPause() {
		super.onPause();
    	AnyRadio_CommonFuncs.DebugLog("------hsTabFragment onPause---------");
	}
		  
    @Override
	public void onResume() {
		
    	AnyRadio_CommonFuncs.DebugLog("------hsTabFragment onResume---------");
    	// For example, with FlushHotshowTime = 1,000,000 and FlushInterval = 600,000, a resume at
    	// 1,500,000 skips the download, while one at 1,600,000 starts it. A time of 0 means no
    	// fetch has succeeded yet.
    	if ( (AnyRadioApplication.FlushHotshowTime == 0) || (System.currentTimeMillis() >= (AnyRadioApplication.FlushHotshowTime + AnyRadioApplication.FlushInterval)) )
    	{
    		DownloadHostShowData();
    	}
    	
		// Uses the timestamp from before any download just started, so when data is stale this is
		// false and binding waits for onPostExecute.
		if (System.currentTimeMillis() < (AnyRadioApplication.FlushHotshowTime + AnyRadioApplication.FlushInterval))
    	{
			FlushData();
    	}
		// Depends on hlistView having been set in onCreateView.
		ButtonListener();
		super.onResume();  
	}
}
