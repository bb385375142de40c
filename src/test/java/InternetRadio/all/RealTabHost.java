package InternetRadio.all;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tab screens as on a device: the framework's own TabHost runs (Robolectric's default
 * TabHost shadow keeps tab specs in a list and never builds the indicators or starts the tabs), and
 * each tab's activity is created and resumed by Robolectric, its window shown inside the tab; the
 * tab left is paused and the one returned to resumed, and all are destroyed with their host, as the
 * framework's LocalActivityManager does.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private ActivityController<? extends Activity> resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> controller = started.get(id);
			if (resumed != null && resumed != controller)
				resumed.pause();
			if (controller == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
				started.put(id, controller);
			} else if (controller != resumed) {
				controller.resume();
			}
			resumed = controller;
			return controller.get().getWindow();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> controller : started.values()) {
				if (controller == resumed)
					controller.pause();
				controller.stop().destroy();
			}
			started.clear();
			resumed = null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}
	}
}
