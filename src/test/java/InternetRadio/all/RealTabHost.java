package InternetRadio.all;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tab screens as on a device: the framework's own TabHost runs (Robolectric's default
 * TabHost shadow keeps tab specs in a list and never builds the indicators or starts the tabs), and
 * each tab's activity is created and resumed by Robolectric, its window shown inside the tab.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		private final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity activity = started.get(id);
			if (activity == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				started.put(id, activity);
			}
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
