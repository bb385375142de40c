/*
 * Companion service for recorded playback. onCreate follows phone-state broadcasts below API 8 and
 * posts the same play notification as LocalServer, but a tap on it opens AnyRadio_RecordPlay.
 * Unlike LocalServer, it requests no audio focus and registers no HomeReceiver, so from API 8
 * onDestroy only cancels the notification.
 */
package InternetRadio.all;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

public class Record_Server extends Service{
	 private NotificationManager mNM;
	  AnyRadio_BroadcastReceiver br;
	  AudioManager mAudioManager;
	  
	  AnyRadioApplication app = null;
	  
	  
	  private AudioManager.OnAudioFocusChangeListener afChangeListener;
	  
	  
	  public class LocalBinder extends Binder {
		  Record_Server getService() {
		            return Record_Server.this;
		        }
		    }
	  
	  
	  @Override
	public void onCreate() {
		  mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		  app = (AnyRadioApplication)getApplicationContext();
		  // Below API 8 calls are followed through phone-state broadcasts, as in LocalServer.
		  if(Build.VERSION.SDK_INT < 8)
			  RregisterBroadcastReceiver();
		  showNotification();
	  }
	  
	  private void RregisterBroadcastReceiver(){
		     br = new AnyRadio_BroadcastReceiver();
		     IntentFilter filter = new IntentFilter(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		     this.registerReceiver(br, filter);
	  }
	  
	  
	  
	  
	@Override
	public void onDestroy() {
		  mNM.cancel(R.string.local_service_started);
		  if(Build.VERSION.SDK_INT < 8){
			  if(br != null)
				  this.unregisterReceiver(br);
		  }
	  }  
	 
	  private final IBinder mBinder = new LocalBinder();
	  @Override
	  public IBinder onBind(Intent intent) {
	      return mBinder;
	  }
	  
	  private void showNotification() {
		  CharSequence cmpName = null;
		  
		  // With no playing item, NullPlay and LoadToRecordItemsNoSort are called and gPlayingItem
		  // is checked again; if it is still null, the service stops itself before building any
		  // notification.
		  if(app.gPlayingItem == null){
			  AnyRadio_CommonFuncs.DebugLog("app.gPlayingItem == null");
			  AnyRadio_CommonFuncs.NullPlay();
			  AnyRadio_CommonFuncs.LoadToRecordItemsNoSort();  
			  if(app.gPlayingItem == null)
			  {
				  stopSelf();
				  return;
			  }
			  // ZhorEn 1 selects showName; any other value selects showEnName.
			  if(app.ZhorEn == 1)
				  cmpName = getString(R.string.Play) + " " + app.gPlayingItem.showName;
			  else
				  cmpName = getString(R.string.Play) + " " + app.gPlayingItem.showEnName;
		  }
		  else{
			 if(app.ZhorEn == 1){
				  cmpName = getString(R.string.Play) + " " + app.gPlayingItem.showName; 
			  }
			  else{
				  cmpName = getString(R.string.Play) + " " + app.gPlayingItem.showEnName; 
			  }
		  }
		  
		  AnyRadio_CommonFuncs.DebugLog("Record_Server showNotification");
	      // Tapping opens AnyRadio_RecordPlay with STARTPLAY true; request code 0 with
	      // FLAG_UPDATE_CURRENT refreshes that one PendingIntent on each post.
	      Intent iIntent = new Intent(this, AnyRadio_RecordPlay.class);
	      iIntent.putExtra("STARTPLAY", true); 
	      PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	              iIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	      // Shares LocalServer's notification id, so whichever service posts last owns the single
	      // visible play notification, and either service's onDestroy removes it.
	      mNM.notify(R.string.local_service_started, LocalServer.PlayNotification(this, mNM, cmpName, contentIntent));
	  }  
	  
}
