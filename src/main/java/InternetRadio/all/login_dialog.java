/*
 * Shows a login prompt as an AlertDialog over a title-less activity, with a custom view below the
 * warning text. Yes opens the login screen; No finishes the activity.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class login_dialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.login_dialog_widget, null);
		builder.setMessage(R.string.login_warnning);
	    builder.setView(textEntryView);
	    builder.setTitle(R.string.Warn_Title);

		builder.setPositiveButton(R.string.Warn_Yes,  new DialogInterface.OnClickListener() 
        {
             public void onClick(DialogInterface dialog, int whichButton)
             { 
        			//如果点击OK跳往登陆界面。

        			startActivity(new Intent(login_dialog.this,AnyRadio_Login.class));
        			
             }
        })
        .setNegativeButton(R.string.Warn_No1, new DialogInterface.OnClickListener()  
        {
             public void onClick(DialogInterface dialog, int whichButton)
             {  
                 finish();
          }  });
	    builder.create().show();
	}
	/**
	 * Finishing on every pause closes this activity once Yes brings up the login screen, so it
	 * does not wait in the back stack.
	 */
	protected void onPause (){
		super.onPause();
		finish();
	}
}
