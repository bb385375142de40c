/*
 * A broadcast receiver that reacts to battery-change events by launching the welcome activity in a
 * new task. onReceive stores the context for checkApp, which asks the package manager which
 * activities match the explicit component. The launch happens only when that lookup returns at
 * least one match.
 */
package InternetRadio.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

//充电状态广播接收器
public class AnyRadio_BatteryReceiver extends BroadcastReceiver {

	private Context mcontext = null;

	AnyRadioApplication app = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		// checkApp reads mcontext, so mcontext has to be set before checkApp is called.
		mcontext = context;

		app = (AnyRadioApplication) context.getApplicationContext();
		
		String action = intent.getAction();
		AnyRadio_CommonFuncs.DebugLog("ACTION_BATTERY_CHANGED:"+action);
        // Every battery-change broadcast starts Welcome, provided checkApp finds it resolvable.
        // The last state, replayed when TimerService registers this receiver, is not a change.
        if(action.equals(Intent.ACTION_BATTERY_CHANGED) && !isInitialStickyBroadcast())  
        {  
        	boolean ret = checkApp();
        	AnyRadio_CommonFuncs.DebugLog("checkApp = " + ret);
        	if(ret)
        	{ 
		    	Intent myintent = new Intent();  
		    	myintent.setClassName("InternetRadio.all", "InternetRadio.all.Welcome");
		    	myintent.setAction("android.intent.action.MAIN");  
		    	// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
		    	// receiver's context, not from an activity.
		    	myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		    	mcontext.startActivity(myintent); 
        	}
        }
	}
	
	private boolean checkApp()  
	{  
	    //判断欢迎界面是否可以启动
	    Intent intent = new Intent(Intent.ACTION_VIEW);  
	    intent.setClassName("InternetRadio.all", "InternetRadio.all.Welcome");  
	    List<ResolveInfo> resolveinfo = mcontext.getPackageManager().queryIntentActivities(intent, 0);  
	    return resolveinfo.size() > 0;  
	}  

}
