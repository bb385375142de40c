/*
 * Service that, while it exists, shows the ongoing play notification and stops playback when the
 * phone needs audio. onCreate registers HomeReceiver. Below API 8 it then listens for phone-state
 * broadcasts through AnyRadio_BroadcastReceiver; from API 8 it instead requests music audio focus
 * with a listener that stops playback on loss. It finally posts the notification, and onDestroy
 * undoes each step for the same API branch. Bound clients get the instance through LocalBinder,
 * and Record_Server reuses PlayNotification under the same notification id.
 */
package InternetRadio.all;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class LocalServer extends Service{
  private NotificationManager mNM;
  /**
   * Set only below API 8, so onDestroy unregisters it only on that branch.
   */
  AnyRadio_BroadcastReceiver br;
  AudioManager mAudioManager;
  AnyRadioApplication app = null;
  
  
  /**
   * Created and used for focus only from API 8; onDestroy abandons focus with this same instance.
   */
  private AudioManager.OnAudioFocusChangeListener afChangeListener;
  
  
  public class LocalBinder extends Binder {
	  LocalServer getService() {
	            return LocalServer.this;
	        }
	    }
  
  
  @SuppressLint("NewApi")
@Override
public void onCreate() {
	  mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	  app = (AnyRadioApplication)getApplicationContext();
	  
	  RregisterHomeBroadcastReceiver();
	  
	  
	  if(Build.VERSION.SDK_INT < 8)
		  RregisterBroadcastReceiver();
	  else{
		  // Transient loss and full loss both call Stop(false). Gain clears app.gPhoneCalling,
		  // calls RunTestTimer and writes back the music-stream volume at its current level. Other
		  // focus codes are only logged.
		  afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			    public void onAudioFocusChange(int focusChange) {
			    	AnyRadio_CommonFuncs.DebugLog("focusChange= " + focusChange);
			    	
			        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
			        	AnyRadio_CommonFuncs.DebugLog("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ");
			        	AnyRadio_CommonFuncs.Stop(false);
			        }
			        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
			        	AnyRadio_CommonFuncs.DebugLog("AUDIOFOCUS_GAIN ");
			        	
			    		app.gPhoneCalling = 0;

		    			AnyRadio_CommonFuncs.RunTestTimer();
		    			int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);       
		    			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
			        }
			        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS){
		    			app.gPhoneCalling = 0;

			        	
			        	AnyRadio_CommonFuncs.Stop(false);
			        	AnyRadio_CommonFuncs.DebugLog("AUDIOFOCUS_LOSS ");
			        }
			    }
			};		
			app.gPhoneCalling = 0;
			// Fetched before the request so the listener, which reads mAudioManager on gain, finds
			// it set.
			mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			
			// Asks for long-term focus on the music stream; the result is only printed.
			int ret = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, 
				    AudioManager.AUDIOFOCUS_GAIN);

			System.out.println("requestAudioFocus = "+ ret);
	  }
		  
	  showNotification();

  }
  
  private void RregisterBroadcastReceiver(){
	     br = new AnyRadio_BroadcastReceiver();
	     IntentFilter filter = new IntentFilter(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	     this.registerReceiver(br, filter);
  }
  
  
  HomeReceiver home;
	  
  private void RregisterHomeBroadcastReceiver(){
	  
	  home = new HomeReceiver();
	  // Listens only for the single action named in this filter.
	  IntentFilter filter = new IntentFilter("lenovo.intent.action.TASK_REMOVED_FROM_RECENT");
	  this.registerReceiver(home, filter);
  }
  
  
  
  @SuppressLint("NewApi")
@Override
public void onDestroy() {
	  // The null checks keep unregisterReceiver from being called for a receiver that was never
	  // registered, which Android rejects with an exception.
	  if(home !=null)
		  this.unregisterReceiver(home);
      
      // Cancels by the id used in notify, which also removes a notification posted by
      // Record_Server.
      mNM.cancel(R.string.local_service_started);
	  if(Build.VERSION.SDK_INT < 8){
		  if(br != null)
			  this.unregisterReceiver(br);
	  }
	  else{
		  if(mAudioManager != null)
			  mAudioManager.abandonAudioFocus(afChangeListener);

	  }
  }  
 
  private final IBinder mBinder = new LocalBinder();
  @Override
  public IBinder onBind(Intent intent) {
      return mBinder;
  }
  
  private void showNotification() {
	  String cmpName;
	
	  AnyRadio_CommonFuncs.DebugLog("showNotification channels:" + app.iPlayingChannelName);
	  // With no channel name, NullPlay is called and gPlayingItem is checked afterwards; if it is
	  // still null, the service stops itself and posts nothing.
	  if(app.iPlayingChannelName == null){
		  AnyRadio_CommonFuncs.NullPlay(getApplicationContext());  
		  if(app.gPlayingItem == null)
		  {
			  this.stopService(new Intent(this, LocalServer.class));
			  return;
		  }
		  
		  // ZhorEn 1 picks ChannelName; any other value picks ChannelEnName.
		  if(app.ZhorEn == 1)
			  app.iPlayingChannelName = app.gPlayingItem.ChannelName; 
		  else 
			  app.iPlayingChannelName = app.gPlayingItem.ChannelEnName; 		  
	  }
	  
	  // An FM name of "0" is blanked so it is not appended to the label.
	  if(app.gPlayingItem != null && app.gPlayingItem.FMChannelName.equals("0"))
		  app.gPlayingItem.FMChannelName = ""; 
	  
	  // The label is the Play string, a space, the channel name and any FM name; channel "A" with
	  // FM name "B" gives the Play text, then " A", then "B", with no separator between the last
	  // two.
	  cmpName = getString(R.string.Play) + " " + app.iPlayingChannelName + (app.gPlayingItem != null ? app.gPlayingItem.FMChannelName : "");
      
      Intent iIntent = new Intent(this, AnyRadio_Play.class);
      iIntent.putExtra("STARTPLAY", true); 
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
      // STARTPLAY extra each time.
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
              iIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      // Posting under local_service_started replaces, rather than adds to, any play notification
      // already shown under that id.
      mNM.notify(R.string.local_service_started, PlayNotification(this, mNM, cmpName, contentIntent));
      
  } 

  /**
   * The ongoing "Play ..." notification, also posted by Record_Server. NotificationCompat keeps the
   * old calls below API 11; from API 26 it is posted on a notification channel.
   */
  @SuppressLint("NewApi")
  static Notification PlayNotification(Context context, NotificationManager nm, CharSequence text, PendingIntent contentIntent) {
      Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.stat_sample)
              .setTicker(text).setWhen(System.currentTimeMillis()).setContentTitle(context.getText(R.string.local_service_label))
              .setContentText(text).setContentIntent(contentIntent).setOngoing(true).getNotification();
      if (Build.VERSION.SDK_INT >= 26) {
          // Creating the channel on every call is harmless; an existing channel with id play is
          // kept, and at most its name is updated.
          nm.createNotificationChannel(new NotificationChannel("play", context.getText(R.string.local_service_label), NotificationManager.IMPORTANCE_LOW));
          // recoverBuilder turns the compat result back into a framework builder so the channel id
          // can be set.
          notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("play").build();
      }
      // FLAG_NO_CLEAR keeps a clear-all action from removing it, alongside setOngoing.
      notification.flags |= Notification.FLAG_NO_CLEAR;
      return notification;
  }
}
