/*
 * Screen with no layout or behaviour of its own; it only sets
 * AnyRadioApplication.pAnyRadio_SearchResult while alive and clears it in onDestroy.
 */
package InternetRadio.all;

import android.app.Activity;
import android.os.Bundle;

// 空的搜索结果界面，只为 DestroyAllView 保留实例引用
public class AnyRadio_SearchResult extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnyRadioApplication.pAnyRadio_SearchResult = this;
	}

	@Override
	protected void onDestroy() {
		AnyRadioApplication.pAnyRadio_SearchResult = null;
		super.onDestroy();
	}
}
