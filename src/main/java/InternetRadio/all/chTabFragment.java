/*
 * Shows recommended channels as a flat list with no nodes. onCreateView calls ReadRecommend and
 * binds gRecommendListItems. onResume downloads again through an AsyncTask when FlushRecommendTime
 * is 0 or older than FlushInterval, rebinds the list, and reinstalls the click and context-menu
 * listeners. A tap starts the play activity, and a long press offers saving to favorites through a
 * confirm dialog. Taps and menu picks act only while AnyRadioApplication.curRS equals 1.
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

//手机热点推荐界面，列表没有节点
public class chTabFragment extends Fragment {
	RelativeLayout ll;
	Context mContext;
	AnyRadioApplication app = null;
    /**
     * Compared with AnyRadioApplication.curRS; taps and menu picks act only while it equals 1.
     */
    private final static int RECOMMEND = 1;
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// With no container, no view is made and the static adapter and list fields stay as
			// before.
			if (container == null)
			{
				return null;
			}
				ll = (RelativeLayout) inflater.inflate(R.layout.recommend_layout,
						container, false);
				mContext = ll.getContext();
				app = (AnyRadioApplication) mContext.getApplicationContext();
				AnyRadioApplication.cAdpater = new AnyRadio_Adapter_NewRecommend(mContext);
				AnyRadioApplication.clistView = (ListView) ll.findViewById(R.id.ListChannels);
				// ReadRecommend runs before FlushData, which binds only a non-empty
				// gRecommendListItems; an empty list leaves the view without an adapter.
				AnyRadio_CommonFuncs.ReadRecommend();
				FlushData();
				return ll;
	}

	public void onSaveInstanceState(Bundle outState) {

	}

	private void FlushData() {
		if (AnyRadioApplication.gRecommendListItems != null && AnyRadioApplication.gRecommendListItems.size() > 0) {
			AnyRadioApplication.cAdpater.setData(AnyRadioApplication.gRecommendListItems);
			AnyRadioApplication.clistView.setAdapter(AnyRadioApplication.cAdpater);
			AnyRadioApplication.cAdpater.notifyDataSetChanged();
		}
	}

	/**
	 * Called on every onResume, so the listeners are replaced each time the fragment resumes.
	 */
	public void ButtonListener(){
		AnyRadioApplication.clistView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				AnyRadio_CommonFuncs.DebugLog("app.curRS:"+AnyRadioApplication.curRS);
				// For example, a tap at position 3 in a three-item list returns without change.
				if(AnyRadioApplication.curRS != RECOMMEND || AnyRadioApplication.gRecommendListItems == null || arg2 >= AnyRadioApplication.gRecommendListItems.size())
				{
					return;
				}
				if(AnyRadioApplication.gRecommendListItems == null || AnyRadioApplication.gRecommendListItems.size() <= 0)
				{
					return;
				}
				// Any open play activity is finished before a new one is started with STARTPLAY.
				if(AnyRadioApplication.pAnyRadio_play != null)
				{
					AnyRadioApplication.pAnyRadio_play.finish();
				}
				AnyRadioApplication.gPlayingItem = AnyRadioApplication.gRecommendListItems.get(arg2);
				Intent intent = new Intent(mContext, AnyRadio_Play.class);
				intent.putExtra("STARTPLAY", true);
				chTabFragment.this.startActivity(intent);
			}

		});
		// Unlike the area tab, this menu is shown on every long press.
		AnyRadioApplication.clistView.setOnCreateContextMenuListener(new OnCreateContextMenuListener()
		{
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.Option));
				menu.add(0, 0, 0, getString(R.string.Select_Save));
			}
	});
}
//当选择保存，直接再该处理
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AnyRadio_ItemBean bean = new AnyRadio_ItemBean();
		int itemId = item.getItemId();
		// menu add group's 0, and The menu item ID 0 means adding
		if (itemId == 0) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			if(AnyRadioApplication.curRS == RECOMMEND)
			{
				bean = AnyRadioApplication.gRecommendListItems.get((int)info.id);
				AddedToFavorateDialog(bean);
			}
		}
		return super.onContextItemSelected(item);
	}

	private void AddedToFavorateDialog(final AnyRadio_ItemBean bean) {
		final AnyRadio_ItemBean AddItem = bean;
		// typical dialog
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
	 * RecommendDataToVector runs off the UI thread, and onPostExecute runs on it. FlushData binds
	 * gRecommendListItems, not result. A null or empty result leaves FlushRecommendTime unchanged,
	 * so the next onResume tries again.
	 */
	private void DownloaRecommenddData() {
		new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Vector<AnyRadio_ItemBean> doInBackground(Void... params) {
				AnyRadio_CommonFuncs.DebugLog("DownloaRecommenddData");
				return AnyRadio_CommonFuncs.RecommendDataToVector();
			}

			@Override
			protected void onPostExecute(Vector<AnyRadio_ItemBean> result) {
				if (result != null && result.size() > 0) {
					AnyRadio_CommonFuncs.DebugLog("online app.gRecommendListItems:" + result.size());
					AnyRadioApplication.FlushRecommendTime = System.currentTimeMillis();
					FlushData();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public chTabFragment() {
		
	}


	@Override
	public void onPause() {
		super.onPause();
		AnyRadio_CommonFuncs.DebugLog("------chTabFragment onPause---------");
	}


	@Override
	public void onResume() {
		AnyRadio_CommonFuncs.DebugLog("------chTabFragment onResume---------"+AnyRadioApplication.FlushRecommendTime);
		long currentTime = System.currentTimeMillis();
		// For example, with FlushRecommendTime 1000 and FlushInterval 600000, a resume at 601000
		// starts a download, and a resume at 500000 does not.
		if(AnyRadioApplication.FlushRecommendTime == 0 || currentTime >= AnyRadioApplication.FlushRecommendTime + AnyRadioApplication.FlushInterval)
		{
			DownloaRecommenddData();
		}
		// The download is asynchronous, so FlushRecommendTime is unchanged at this point. This
		// check rebinds the current list only when the last successful refresh is still within the
		// interval.
		currentTime = System.currentTimeMillis();
		if(currentTime < AnyRadioApplication.FlushRecommendTime + AnyRadioApplication.FlushInterval)
		{
			FlushData();
		}
		// Listeners are set on every resume, even when FlushData bound nothing.
		ButtonListener();
		super.onResume();
	}



}
