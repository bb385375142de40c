/*
 * Plain TabHost subclass with the code and XML-inflation constructors; it adds no behaviour.
 */
package InternetRadio.all;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/** The main screen's tab host. */
public class CustomTabHost extends TabHost {
	public CustomTabHost(Context context) {
		super(context);
	}

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
