package InternetRadio.all;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.Vector;

/** Base of the list adapters: holds the rows and the inflater. */
public abstract class AnyRadio_BaseUIAdapter extends BaseAdapter {
	protected Vector<AnyRadio_ItemBean> datas;
	protected LayoutInflater mInflater;

	public AnyRadio_BaseUIAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(Vector<AnyRadio_ItemBean> data) {
		datas = data;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	// The context menus use info.id as the row index.
	public long getItemId(int position) {
		return position;
	}
}
