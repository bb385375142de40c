/*
 * Shows the saved favorite channels in a tab and lets the user play, edit or reorder them. The
 * list lives in the shared AnyRadioApplication.gFavorateListItems, which UpdateList refills
 * through AnyRadio_CommonFuncs.ReadFavorates and binds to an AnyRadio_Adapter_Recommend.
 * onCreateView inflates the layout, publishes this instance, and calls GetFavorate, which loads
 * the list and installs the tap and long-press handlers; onResume reloads the list again. A tap
 * hands the chosen item to the player through gPlayingItem, and most context menu actions change
 * the favorites through AnyRadio_CommonFuncs and then reload. Both handlers act only while
 * AnyRadioApplication.curFavorate equals FAVORATE.
 */
package InternetRadio.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class favorateTabFragment extends Fragment {
	private Context mContext;
	private RelativeLayout ll;
	private ListView listView;
	private TextView textView;
    private AnyRadio_Adapter_Recommend adpater_recommend;
    AnyRadioApplication app;
	/**
	 * Compared with AnyRadioApplication.curFavorate; taps and menu choices do nothing unless the
	 * two are equal.
	 */
	private static final int FAVORATE = 1;
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With no parent container nothing is inflated, so the view fields stay unset and no view
		// is returned.
		if (container == null) {
			return null;
		} else {
			ll = (RelativeLayout) inflater.inflate(
					R.layout.favorate_fragment, container, false);
			listView = (ListView) ll.findViewById(R.id.ListChannels);//find listview
			textView = (TextView) ll.findViewById(R.id.no_list);

			mContext = ll.getContext();
			app = (AnyRadioApplication) mContext.getApplicationContext();
			adpater_recommend=new AnyRadio_Adapter_Recommend(mContext);

			// Exposes the most recently created instance through a static field, overwritten each
			// time a view is created here.
			AnyRadioApplication.pfavorateTabFragment = favorateTabFragment.this;

			// Must come after listView, textView and adpater_recommend are assigned, because
			// UpdateList uses all three.
			GetFavorate();// get the favorates
			return ll;
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	/**
	 * Reloads the list, then installs the listeners; calling it again replaces the earlier
	 * listeners on the same ListView.
	 */
	public void GetFavorate() {
		UpdateList();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{ 
				AnyRadio_CommonFuncs.DebugLog("arg2:" + arg2);
				AnyRadio_CommonFuncs.DebugLog("app.curFavorate:" + AnyRadioApplication.curFavorate);
				if (AnyRadioApplication.curFavorate == FAVORATE)
				{
					// arg2 is the tapped row position, so this bound keeps get(arg2) inside the
					// list.
					if ( (AnyRadioApplication.gFavorateListItems != null) && (arg2 < AnyRadioApplication.gFavorateListItems.size()) )
					{
				        if ((AnyRadioApplication.gFavorateListItems != null)
				                && (AnyRadioApplication.gFavorateListItems.size() > 0))
				        {
				            if (AnyRadioApplication.pAnyRadio_play != null)
				            {
				                // An already open player activity is closed before a new one is
				                // started with STARTPLAY set.
				                AnyRadioApplication.pAnyRadio_play.finish();
				            }
				            // The chosen item is passed through the shared gPlayingItem field; the
				            // intent itself carries only the STARTPLAY flag.
				            AnyRadioApplication.gPlayingItem = AnyRadioApplication.gFavorateListItems.get(arg2);
				            Intent intent = new Intent(mContext, AnyRadio_Play.class);
				            intent.putExtra("STARTPLAY", true);
				            startActivity(intent);
				        }
						
					}
				}
			}
		});

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(getString(R.string.Option));
				// Menu item ids 0 to 4 are the values tested in onContextItemSelected, so an id
				// changed here must be changed there too.
				menu.add(0, 0, 0, getString(R.string.edit_favorate));
				menu.add(0, 1, 1, getString(R.string.channels_to_top));
				menu.add(0, 2, 2, getString(R.string.channels_to_bottom));
				menu.add(0, 3, 3, getString(R.string.channels_to_front));
				menu.add(0, 4, 4, getString(R.string.channels_to_next));
			}
		});
	}
	
	/**
	 * Each branch turns the menu's row id into an int and uses it as the index into
	 * gFavorateListItems. The super result is returned whichever branch ran.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (AnyRadioApplication.curFavorate == FAVORATE)
		{
			if (item.getItemId() == 0) {
		
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	
				AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int) info.id);

				Intent asIntent = new Intent(mContext, AnyRadio_FavorateEdit.class);
				// The edit screen receives only the list index, not the item itself.
				asIntent.putExtra("index", (int) info.id);
				startActivity(asIntent);

			}
			if (item.getItemId() == 1) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	
				AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int) info.id);
				// The channel is added back only when removal returned 1, and the list reloads
				// only in that case. The to_ok toast shows unless adding back failed.
				int ret = AnyRadio_CommonFuncs.RemoveChannelfromFavorateFile(bean, app);
				if (ret == 1)
				{
					try
					{
						ret = AnyRadio_CommonFuncs.AddChanneltoFavorateFile(bean, app);
						if (ret < 0)
						{
							Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mContext, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
					}
					// Reloads only on this path, after removal returned 1.
					UpdateList();
				}
				else
				{
					Toast.makeText(mContext, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
				}
			}
			if (item.getItemId() == 2) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	
				AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int) info.id);
	
				try
				{
					// A negative result counts as failure. The list is reloaded even after an
					// exception.
					int ret = AnyRadio_CommonFuncs.AddChanneltoBottom(bean, app);
					if (ret < 0)
					{
						Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
				}
	
				UpdateList();
			}
	
			if (item.getItemId() == 3) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int) info.id);

				try
				{
					// A negative result shows already_to_top and then to_ok, because the second
					// toast is outside the if. A non-negative result shows only to_ok.
					int ret = AnyRadio_CommonFuncs.UPfromFavorateFile(bean, app);
					if (ret < 0)
					{
						Toast.makeText(mContext, getString(R.string.already_to_top), Toast.LENGTH_SHORT).show();
					}
					Toast.makeText(mContext, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
				}

				UpdateList();
			}
	

			if (item.getItemId() == 4) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				AnyRadio_ItemBean bean = AnyRadioApplication.gFavorateListItems.get((int) info.id);
				try
				{
					// Unlike UPfromFavorateFile, this call takes no application argument. The
					// toasts follow the same pattern as the move-up branch.
					int ret = AnyRadio_CommonFuncs.DownfromFavorateFile(bean);
					if (ret < 0)
					{
						Toast.makeText(mContext, getString(R.string.already_to_top), Toast.LENGTH_SHORT).show();
					}
					Toast.makeText(mContext, getString(R.string.to_ok), Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(mContext, getString(R.string.to_error), Toast.LENGTH_SHORT).show();
				}
				
				UpdateList();
			}
	
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The adapter is given the shared list even when it is null or empty, and it is set on the
	 * ListView again on every call.
	 */
	public void UpdateList() {
		AnyRadio_CommonFuncs.ReadFavorates();// update gFavorateListItems

		if ( (AnyRadioApplication.gFavorateListItems != null) && (AnyRadioApplication.gFavorateListItems.size() > 0) )
		{
			// Clearing the label hides the empty-list message while any entries exist.
			textView.setText("");
		}
		else
		{
			textView.setText(getString(R.string.SaveChannel_Empty));
		}

		adpater_recommend.setData(AnyRadioApplication.gFavorateListItems);
		listView.setAdapter(adpater_recommend);
		adpater_recommend.notifyDataSetChanged();
	}
	

    @Override
    public void onResume() {
        AnyRadio_CommonFuncs.DebugLog("anyradio favorateTabFragment onResume");
        // Runs on every resume, so changes made while another activity was in front appear when
        // the tab is shown again.
        UpdateList();
        super.onResume();  
    }
}
