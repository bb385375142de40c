/*
 * Runs the app-update screen. On creation it resets the shared cancel and failure flags, then
 * shows an optional dialog or, when `gForce` is not 0, a forced one. In the forced dialog, closing
 * it without pressing OK exits the whole app. Pressing OK opens a shared progress dialog and
 * starts a one-second poll timer before the download thread starts. The poll reads
 * `gDownFileFailed` and `iUpdateFinish`, which the download sets. It then either reports failure
 * or hands the downloaded file to the package installer. Back or Home during the download sets
 * `iCutUpdate` and stops polling.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class UpDateVersion extends BaseActivity {
	
	/**
	 * Set to whichever dialog is shown.
	 */
	AlertDialog dialog;
	
	/**
	 * Download poll timer. It is cancelled and nulled on failure, on finish, and on Back.
	 */
	Timer timeShowPro = null;
	public Timer timer_Stop = null;
	UpDateVersion pList = this; 
	/**
	 * Set to 1 when OK is pressed. Buttons also dismiss the dialog, and the dismiss listeners use
	 * this to avoid closing the screen after OK.
	 */
	int fromUpdate = 0;
	
	AnyRadioApplication app = null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		app = (AnyRadioApplication) getApplicationContext();
		
		// Clears flags from any earlier attempt, so a stale negative failure value cannot end the
		// new poll at its first tick.
		AnyRadioApplication.iCutUpdate = 0;
		AnyRadioApplication.gDownFileFailed = 0;
		
		// Volume keys on this screen adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if (AnyRadioApplication.gForce == 0)
			ShowInstallDialog();
		else
			ShowForceInstallDialog();
	}
	
	/**
	 * Exits the app through the shared helper, then finishes this activity.
	 */
	public void ExitUt(){
		AnyRadio_CommonFuncs.ExitAnyRadio();
		finish();
	}
	
	public void ShowForceInstallDialog(){
		getString(R.string.Install_msg);
		// The forced dialog has no Cancel button; the message is the install text followed by the
		// split update notes.
		dialog = new AlertDialog.Builder(this)
		.setMessage(getString(R.string.Install_msg)+"\n\n"+SplitUpdateString())
		.setTitle(R.string.Install_title)
		.setPositiveButton(R.string.Install_OK, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Must be set before the dialog's dismiss listener runs, or that listener
					// would exit the app.
					fromUpdate = 1;
					 if(AnyRadio_ConValues.dataanalyse!=null){
						 UpdateApplication();	// 进度框先建好，下载线程结束时才能关掉它
						 AnyRadio_ConValues.dataanalyse.RunDownLoadNewApp();
					 }
				}
			}
		).show();
		// Attached after show(); dismissing by Back or by touching outside leaves fromUpdate at 0
		// and exits the app.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){ 
			public void onDismiss(DialogInterface dialog) { 
				if (fromUpdate == 0) {
					finish();
					ExitUt();
				}
			}
		});
	}
	
	/**
	 * Puts each '|'-separated part of updateContext on its own line; for example, "a|b" gives
	 * "a\nb\n" and a null value gives "".
	 */
	private String SplitUpdateString() {
		String SplitStr = "";
		if (AnyRadioApplication.updateContext != null) {
			String[] pValues = (AnyRadioApplication.updateContext).split("\\|"); // ****|****|****|...
			for (int i = 0; i < pValues.length; i++) {
				SplitStr += pValues[i];
				SplitStr += "\n"; 	//换行
			}
		} else {
			return SplitStr;
		}
		return SplitStr;
	}
	
	/**
	 * Opens the package installer only if the file exists; a missing file does nothing.
	 */
	public void InstallApk(String apkFile){
		File myFilePath = new File(apkFile);
		AnyRadio_CommonFuncs.DebugLog("apkFile = " + apkFile);
		if(myFilePath.exists()){
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(myFilePath), "application/vnd.android.package-archive");

			 startActivity(intent);
		}
	}
	
	public void ShowInstallDialog(){
		 View textEntryView = LayoutInflater.from(UpDateVersion.this).inflate(R.layout.update,null);
		 TextView textview = (TextView) textEntryView.findViewById(R.id.textView1);
		 textview.setText(getString(R.string.Install_msg)+"\n\n"+SplitUpdateString());
		 CheckBox  checkBox  =(CheckBox) textEntryView.findViewById(R.id.checkBox1);
		 // The checkbox shows the inverse of isCheckUpdate, so a checked box means "do not check
		 // for updates".
		 if(AnyRadioApplication.isCheckUpdate){
			checkBox.setChecked(false);
			} 
		 else {
			 checkBox.setChecked(true);
			} 
	        checkBox .setOnCheckedChangeListener(
	        		new CompoundButton.OnCheckedChangeListener() {
	        			@Override
	        			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {  
	        				// Checked gives "check_update=0" and false; unchecked gives
	        				// "check_update=1" and true. The setting is saved at once, whichever
	        				// button is pressed afterwards.
	        				if(arg1 == true){
	            			AnyRadioApplication.ENABLE_CHECK_UPDATE = "check_update=0";
	            			AnyRadioApplication.isCheckUpdate = false;
	        				}else{
	        					AnyRadioApplication.ENABLE_CHECK_UPDATE = "check_update=1";
	        					AnyRadioApplication.isCheckUpdate = true;
	        				}
	        				AnyRadio_CommonFuncs.Save_Setting_Mark();
	        			}  
	        		}); 
	        
	        	AlertDialog.Builder build = new AlertDialog.Builder(UpDateVersion.this);
				build.setView(textEntryView)
				.setTitle(R.string.Install_title)
				.setPositiveButton(R.string.Install_OK, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							fromUpdate = 1;
							 if(AnyRadio_ConValues.dataanalyse!=null){
								 UpdateApplication();
								 AnyRadio_ConValues.dataanalyse.RunDownLoadNewApp();
								}
						}
					}
				)
				.setNegativeButton(R.string.Install_Cancel, 
						 new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							 fromUpdate = 0;
							// fromUpdate stays 0, so the dismiss listener also calls finish.
							UpDateVersion.this.finish();
						}
					});

				// Keeps the dialog returned by show() so that the dismiss listener can be
				// attached.
				dialog = build.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){ 
					public void onDismiss(DialogInterface dialog) { 
						if (fromUpdate == 0) {
							finish();
						}
					}
				});
	}
	
	
	/**
	 * Overwrites gFilePath + gIntSysID + UpdateFile with the flag's bytes in the default charset,
	 * creating the file first if it is absent. Errors are only printed.
	 */
	private void SaveUpdateFile(String SetFlag){
		try{
			
			String filePath = AnyRadio_ConValues.gFilePath+AnyRadio_ConValues.gIntSysID+AnyRadio_ConValues.UpdateFile;
			File myFilePath = new File(filePath);
			if(!myFilePath.exists())
				myFilePath.createNewFile();
				FileOutputStream fos = new FileOutputStream(myFilePath,false);
				fos.write(SetFlag.getBytes());
				fos.close();
		}catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void UpdateApplication() {
		// Kept in an application-wide static so that the download code can reach this dialog.
		AnyRadioApplication.progressDialog = new ProgressDialog(this);
		AnyRadioApplication.progressDialog.setTitle(getString(R.string.UpdateTitle));
		AnyRadioApplication.progressDialog.setMessage(getString(R.string.UpdateContext));
		AnyRadioApplication.progressDialog.setIndeterminate(false);
		AnyRadioApplication.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		AnyRadioApplication.progressDialog.show();
		// Routes Back and Home on the progress dialog to backListener.
		AnyRadioApplication.progressDialog.setOnKeyListener(new backListener());

		TimerTask tasktimepro = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 0;
			handlerdown.sendMessage(message);
		}};

		AnyRadio_CommonFuncs.DebugLog("List_Channels new timer");
		// Cancels any earlier poll so that only one timer runs.
		if (timeShowPro != null) {
			timeShowPro.cancel();
			timeShowPro = null;
		}
		timeShowPro = new Timer();
		// First tick after 100 ms, then one tick per second, with no limit on the number of ticks.
		timeShowPro.schedule(tasktimepro, 100, 1000);
	}
	
	/**
	 * Runs the poll's checks on the thread that created the activity, since the Timer thread only
	 * posts message 0.
	 */
	Handler handlerdown = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
					
			case 0:// 显示进度条
			{	
				// A negative value means the download failed: stop polling, close the progress
				// dialog, show a toast and leave.
				if (AnyRadioApplication.gDownFileFailed < 0) {
					timeShowPro.cancel();
					timeShowPro = null;

					if (AnyRadioApplication.progressDialog != null) {
						AnyRadioApplication.progressDialog.cancel();
						AnyRadioApplication.progressDialog = null;
					}
					Toast.makeText(pList,getString(R.string.UpFailed), Toast.LENGTH_SHORT).show();
					finish();
				}
				else {
					// The flag is reset to 0 so that the next update starts clear. The installer
					// is given the file path gFilePath + gIntSysID + "_" + gApplicationName. While
					// neither flag is set, the poll keeps waiting.
					if (AnyRadioApplication.iUpdateFinish == 1) {
						AnyRadioApplication.iUpdateFinish = 0;
						timeShowPro.cancel();
						timeShowPro = null;
						String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + AnyRadio_ConValues.gApplicationName ;
						InstallApk(filePath);
						finish();
					}
				}
				}
				break;
			}// end switch
			super.handleMessage(msg);
			}// end handleMessage
		}; // end Handler	
	
	
	/**
	 * Handles keys on the progress dialog, which would otherwise not reach this activity.
	 */
	class backListener implements DialogInterface.OnKeyListener {

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Sets iCutUpdate to 1 so the download code can see the cancel. Returning true
			// consumes the key. In forced mode, cancelling also exits the app.
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
				AnyRadioApplication.iCutUpdate = 1;
				AnyRadio_CommonFuncs.DebugLog("backListener implements OnKeyListener");
				if(timeShowPro!=null){
					timeShowPro.cancel();
					timeShowPro = null;
				}
				if (AnyRadioApplication.progressDialog != null)
					AnyRadioApplication.progressDialog.dismiss();
				finish();
				if(AnyRadioApplication.gForce == 1){
					ExitUt();
				}
				return true;
			}
			return false;
		}
		
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(timeShowPro!=null){
					timeShowPro.cancel();
					timeShowPro = null;
				}
				
				if (AnyRadioApplication.progressDialog != null)
					AnyRadioApplication.progressDialog.dismiss();				 
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
