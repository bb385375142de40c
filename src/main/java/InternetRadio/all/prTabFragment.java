/*
 * Shows a tab with a programme list kept on the shared AnyRadioApplication object, and fills it
 * either from a background download or from the cached list when the last download is still
 * recent. onCreateView builds the view and stores a new adapter and the ListView on app. onResume
 * then picks cached data or DownloadProgrammeData, and after that ButtonListener wires clicks, so
 * the view must exist before onResume. A row click opens the programme info screen, and a long
 * press offers saving to favourites behind a confirmation dialog. The loading bar shows progress
 * and, after a failed download, acts as the retry button.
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

public class prTabFragment extends Fragment{
	/**
	 * Compared with app.curRS; row clicks and the context menu act only while the shared
	 * current-screen state equals 2.
	 */
	private static final int PROGRAMME = 2;
	RelativeLayout ll = null;
	Context mContext = null;
	AnyRadioApplication app = null;
	private RelativeLayout LoadButton;
	private TextView loadText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {	
		// With no parent container no view is built, and the fields below stay null.
		if (container == null)
        {
            return null;
        }
        ll = (RelativeLayout) inflater.inflate(R.layout.programme_layout, container, false);
        mContext = ll.getContext();
        app = (AnyRadioApplication) mContext.getApplicationContext();
        // Each onCreateView replaces the shared adapter and list view on app, so any code reading
        // app.pAdpater or app.plistView works with this fragment's latest view.
        app.pAdpater = new AnyRadio_Adapter_Programme(mContext);
        app.plistView = (ListView) ll.findViewById(R.id.ListChannels);
        initLoadView();
		return ll;
	 }
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	/**
	 * Sets the adapter's data, reattaches the adapter to the list and notifies it, so the list
	 * redraws even if the ListView was rebuilt since the last call.
	 */
	private void FlushData(Vector<AnyRadio_ItemBean> data)
	{
		app.pAdpater.setData(data);
		app.plistView.setAdapter(app.pAdpater);
		app.pAdpater.notifyDataSetChanged();
	}
	/**
	 * Called on every onResume; the setters replace the previous listeners rather than adding
	 * more. LoadButton must already be set by initLoadView, or the last call fails.
	 */
	public void ButtonListener()
	{
		app.plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AnyRadio_CommonFuncs.DebugLog("app.curRS:" + app.curRS);
                // Guards the index against the shared list; with 5 items, a click at position 5 or
                // later is ignored.
                if (app.curRS == PROGRAMME && app.gProgrammeListItems != null &&
                        arg2 < app.gProgrammeListItems.size()&& app.gProgrammeListItems != null && app.gProgrammeListItems.size() > 0)
                {
                	// An already open programme info screen is finished first, so only one
                	// instance shows the newly chosen programme.
                	if (app.pAnyRadio_Programme_Info != null)
    				{
						app.pAnyRadio_Programme_Info.finish();
    				}
                	// The info screen is started without extras and relies on app.pIndex and
                	// app.programmeID being set just before.
                	app.pIndex = arg2;
                	app.programmeID = app.gProgrammeListItems.get(arg2).ProgrammeID;
                	AnyRadio_CommonFuncs.DebugLog("app.pIndex:" + app.pIndex);
                	AnyRadio_CommonFuncs.DebugLog("app.programmeID:" + app.programmeID);
                	Intent mintent = new Intent(mContext, AnyRadio_Programme_Info.class);
                	startActivity(mintent);
                }

			}
		});
		app.plistView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.Option));
				// Menu item id 0 is the one that onContextItemSelected matches.
				menu.add(0, 0, 0, getString(R.string.Select_Save));
				
			}
		});
		LoadButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				DownloadProgrammeData();
			}
			
		});
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AnyRadio_ItemBean AddItem = new AnyRadio_ItemBean();
		if (item.getItemId() == 0)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			if (app.curRS == PROGRAMME)
			{
				// The row is looked up in gProgrammeListItems by the adapter id cast to int, so
				// that id must equal the list position.
				AddItem = app.gProgrammeListItems.get((int)(info.id));
				AddedToFavorateDialog(AddItem);
			}
		}
		
		// Returns the superclass result even when the save dialog was shown.
		return super.onContextItemSelected(item);
	}
	private void AddedToFavorateDialog(final AnyRadio_ItemBean AddItem)
	{
		String tempstr = getString(R.string.add_current_channel);
		// Only the prompt text changes when not logged in; pressing Yes still tries the save.
		if(app.LoginState != 1)
			tempstr =getString(R.string.current_unlogin);
		new AlertDialog.Builder(mContext).setMessage(tempstr)
			    .setPositiveButton(R.string.Warn_Yes, 
			    new DialogInterface.OnClickListener(){
			    public void onClick(DialogInterface dialog, int whichButton){
			    	int ret =0;
					try {
					 	// A negative return means failure; otherwise app.channelExist, read after
					 	// the call, tells a new entry (0) from one already saved. Any exception is
					 	// also reported as failure.
					 	ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(AddItem, app);
						if (ret < 0)
						{
							myToast(getString(R.string.Select_Save_Failed));
						} else {
							if (app.channelExist == 0)
				    		{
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
			    }).setNegativeButton(R.string.Warn_No1, 
	    		new DialogInterface.OnClickListener(){
				      public void onClick(DialogInterface dialog, int whichButton)
				      {
				      }
				    }).show();
	}
	/**
	 * Shows a long toast built from the mymessage layout instead of the default toast view.
	 */
	private void myToast(String temp)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	      View view = inflater.inflate(R.layout.mymessage, null); 
	      TextView tv = (TextView)view.findViewById(R.id.message);
	      tv.setText(temp);
	      Toast toast = new Toast(mContext);
	      toast.setView(view);
	      toast.setGravity(Gravity.NO_GRAVITY, 0, 0);  
	      toast.setDuration(Toast.LENGTH_LONG);
	      toast.show();
	}
	/**
	 * Must run before ButtonListener and the Load* helpers, which all use these two views.
	 */
	private void initLoadView()
    {
		LoadButton = (RelativeLayout)ll.findViewById(R.id.RelativeLayoutForLoad);
		loadText = (TextView)ll.findViewById(R.id.loading_text);
    }
    /**
     * Shows the load area with the loading text while a download runs.
     */
    private void LoadStart()
    {
    	LoadButton.setVisibility(View.VISIBLE);
    	loadText.setVisibility(View.VISIBLE);
    	loadText.setText(getString(R.string.discuss_loading));
    }
    /**
     * Leaves the load area visible with the retry text; tapping it runs DownloadProgrammeData
     * again through the listener set in ButtonListener.
     */
    private void LoadFaild()
    {
    	LoadButton.setVisibility(View.VISIBLE);
    	loadText.setVisibility(View.VISIBLE);
    	loadText.setText(mContext.getString(R.string.click_screen_retry));
    }
    /**
     * Hides the load area once data is shown.
     */
    private void LoadOK()
    {
    	loadText.setText("");
    	loadText.setVisibility(View.GONE);
    	LoadButton.setVisibility(View.GONE);
    }
    private void DownloadProgrammeData()
    {
    	 // onPreExecute runs on the UI thread and shows loading, doInBackground fetches the list
    	 // off the UI thread, and onPostExecute updates the views. Only a non-null, non-empty
    	 // result counts as success and stamps FlushProgrammeTime; null or empty shows retry.
    	 new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean>>() {

			@Override
			protected Vector<AnyRadio_ItemBean> doInBackground(Void... params) {
				Vector<AnyRadio_ItemBean> result = AnyRadio_CommonFuncs.ProgrammeToVector();
				return result;
			}
			@Override
			protected void onPreExecute() {
				LoadStart();
				super.onPreExecute();
			}
			@Override
            protected void onPostExecute(Vector<AnyRadio_ItemBean> result) { 
                // onPostExecute由UI线程调用
			    if (result != null && result.size() > 0)
			    {
			    	app.FlushProgrammeTime = System.currentTimeMillis();
			    	LoadOK();
			    	FlushData(result);
			    	
                } else {
                	LoadFaild();
                }
			    
                super.onPostExecute(result);
            }
        }.execute();
    	
    }
    @Override
	public void onPause() {
		super.onPause(); 
	}

	@Override
	public void onResume() {
		AnyRadio_CommonFuncs.DebugLog("------prTabFragment onResume---------");
		long time = app.FlushProgrammeTime + app.FlushInterval;   
		// FlushProgrammeTime 0 means no successful download yet. Example: downloaded at 1,000,000
		// ms with an interval of 60,000 reuses the cache until 1,060,000; after that it downloads
		// again.
		if (app.FlushProgrammeTime != 0
				&& (System.currentTimeMillis()< app.FlushProgrammeTime + app.FlushInterval)) {
			LoadOK();
			// A null shared list skips the refresh and leaves the view as it is.
			if(app.gProgrammeListItems != null && app.gProgrammeListItems.size()>=0)
			{
				FlushData(app.gProgrammeListItems);
			}
		}
		else
		{
			DownloadProgrammeData();
		}
		// Listeners are attached on both paths, after the data source is chosen.
		ButtonListener();
		super.onResume();
	}
	

}
