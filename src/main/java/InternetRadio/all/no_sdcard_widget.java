/*
 * Shows a storage warning as an AlertDialog over a title-less activity; both buttons simply finish
 * the activity.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class no_sdcard_widget extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		builder.setTitle(R.string.Warn_Title);
		builder.setMessage(R.string.no_sdcard_or_size)
	        .setPositiveButton(R.string.Warn_Yes, new DialogInterface.OnClickListener() 
	        {
	             public void onClick(DialogInterface dialog, int whichButton)
	             {
	        		finish();
	        			
	             }
	        })
	        .setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener()  
	        {
	             public void onClick(DialogInterface dialog, int whichButton)
	             {  
	                 finish();
	             }  
	        })
	        .show();
	}
	/**
	 * Finishing on pause also closes the activity when the user leaves it without pressing either
	 * button.
	 */
	protected void onPause (){
		super.onPause();
		finish();
	}
}
