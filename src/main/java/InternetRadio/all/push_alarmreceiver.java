/*
 * Listens for the push action, then on a worker thread reads stored login details, asks the push
 * server for a message, saves and parses the XML reply, and either notifies now or sets an alarm
 * for the message's run time. The parsed message is published in the static pushdata, which tapped
 * reads when a notification is opened to choose what to play. A message is acted on only while its
 * end_time has not passed and when its pushID differs from the copy saved in LastDataMsg.
 * TimerService.queryPushMsg is called at the start of the worker and again on the later paths, so
 * the next query is scheduled even if this one stops early.
 */
package InternetRadio.all;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class push_alarmreceiver extends BroadcastReceiver {
	private Context contextthis;
	AnyRadioApplication app = null;
	private Intent intentthis;
	private NotificationManager notificationManager;
	/**
	 * Written by the worker thread and read by tapped on another thread; it is replaced by a fully
	 * parsed object in one assignment, and volatile makes that new reference visible to the
	 * reader.
	 */
	public static volatile AnyRadio_PushMsgData pushdata = null;
    @Override
    public void onReceive(Context context, Intent intent) {
      AnyRadio_CommonFuncs.DebugLog("alarmreceiver onReceive "
            + intent.getAction());
      // Other actions are ignored; context and intent are kept in fields so the worker thread can
      // use them.
      if (intent.getAction().equals(TimerService.PUSHACTION)) {
    	app = (AnyRadioApplication) context.getApplicationContext();
  	    contextthis = context;
        intentthis = intent;
        ShowPush();
      }
    }
    public void ShowPush()
	{
		// Runs the network and file work off the thread that called onReceive.
		ShowPushThread iThread = new ShowPushThread();
		iThread.setName("showpush");
		iThread.start();
	}
  /**
   * Builds an auto-cancelling notification with default lights, sound and vibration, ticker and
   * body from subTitle and title from Title. It is posted under pushData.pushID, so a later
   * message with the same id replaces the earlier notification.
   */
  void openUrl(Context context,AnyRadio_PushMsgData pushdata,Intent intent) {
	  
    Notification notification = new Notification();

    // 设置显示在手机最上边的状态栏的图标
    notification.icon = R.drawable.notification;
    notification.defaults = Notification.DEFAULT_LIGHTS;
    
    notification.defaults |= Notification.DEFAULT_SOUND;

    notification.defaults |= Notification.DEFAULT_VIBRATE;

    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // 设置通知时间，默认为系统发出通知的时间，通常不用设置
    notification.when = System.currentTimeMillis();
    // 通知栏内容滚动显示
    notification.tickerText = pushdata.subTitle;
    
    // 通过notification的intent启动另外的activity 
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // This extra is how tapped tells a launch from this notification apart from any other start of
    // the target screen.
    intent.putExtra("PUSH", true);	// 点击通知时由tapped换播放节目
    // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent keeps its identity
    // but gets the extras of this newest intent.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
        intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // 设置通知的事件消息
    // 通知栏标题
    // 通知栏内容
    // 要触发的Intent
    notification.setLatestEventInfo(context, pushdata.Title,
        pushdata.subTitle, contentIntent);

    notificationManager = (NotificationManager) context
        .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    // 把Notification传递给NotificationManager
    notificationManager.notify(pushdata.pushID, notification);
  }
  /** 推送通知被点击打开（intent带PUSH）时才把推送的频道或节目设为播放节目 */
  public static void tapped(Intent intent) {
    AnyRadio_PushMsgData data = pushdata;
    // Action 3 uses programmeInfo, and every other action uses channelInfo; nothing in
    // AnalyseXMLFile fills channelInfo for action 1.
    AnyRadio_ItemBean item = data == null ? null : data.urlAction == 3 ? data.programmeInfo : data.channelInfo;
    // Does nothing when there is no item or the intent lacks PUSH=true, so ordinary launches keep
    // the current playing item.
    if (item == null || !intent.getBooleanExtra("PUSH", false))
      return;
    AnyRadioApplication.gPlayingItem = item;
    AnyRadioApplication.iPlayingID = "";
    AnyRadioApplication.pushPlayChannel = 1;
    if (data.urlAction == 3)
      AnyRadioApplication.programmeID = item.ProgrammeID;
  }
  /**
   * Fills the given object from the XML file; a missing file leaves it untouched.
   */
  private void AnalyseXMLFile(String FilePath, AnyRadio_PushMsgData PushMsgData) 
  {
    File XMLFile = new File(FilePath);
    if (!XMLFile.exists())
    {
    	AnyRadio_CommonFuncs.DebugLog("!XMLFile.exists()");
    	return;
    }
    SAXBuilder sb = new SAXBuilder();
    // external entities are never resolved
    sb.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    try {
      Document doc = sb.build(XMLFile);
      Element root = doc.getRootElement();
      		// Missing numeric children become 0 through convert2int or convert2long; text that is
      		// not a number throws, and the general catch below then sets urlAction to 0.
      		PushMsgData.pushID      	= convert2int(root.getChildTextTrim("id"));
      		PushMsgData.Title 			= root.getChildTextTrim("title");
      		PushMsgData.subTitle       	= root.getChildTextTrim("subtitle");
      		PushMsgData.urlAction       = convert2int(root.getChildTextTrim("action"));
      		PushMsgData.run_time        = convert2long(root.getChildTextTrim("run_time"));
      		PushMsgData.end_time       	= convert2long(root.getChildTextTrim("end_time"));
      		PushMsgData.push_interval_time = convert2int(root.getChildTextTrim("push_interval_time"));
      		AnyRadio_CommonFuncs.DebugLog("push_interval_time PushMsgData.push_interval_time="+PushMsgData.push_interval_time);
      		if (PushMsgData.urlAction == 1)
    		{
      			PushMsgData.open_url       	= root.getChildTextTrim("open_url");
    		}
    		else if (PushMsgData.urlAction == 2)
    		{
    			// Only the first channel_info element is read; others are ignored.
    			Element emp = (Element)(root.getChildren("channel_info").get(0));
    			PushMsgData.channelInfo = new AnyRadio_ItemBean();
    			PushMsgData.channelInfo.ChannelID = emp.getChildTextTrim("id");
    			PushMsgData.channelInfo.ChannelName = emp.getChildTextTrim("name");
    			PushMsgData.channelInfo.ChannelEnName = emp.getChildTextTrim("name_en");
    			PushMsgData.channelInfo.ChannelContent = emp.getChildTextTrim("type");
    			PushMsgData.channelInfo.ChannelAreasNew = emp.getChildTextTrim("area");
    			PushMsgData.channelInfo.ChannelAddress = emp.getChildTextTrim("url");
    			PushMsgData.channelInfo.ChannelBitRate = emp.getChildTextTrim("code_rate");
    			PushMsgData.channelInfo.ChannelAvailable = emp.getChildTextTrim("status");
    		}
    		else if (PushMsgData.urlAction == 3)
    		{
    			Element emp = (Element)(root.getChildren("programme_info").get(0));
    			PushMsgData.programmeInfo = new AnyRadio_ItemBean();
    			PushMsgData.programmeInfo.ChannelID = emp.getChildTextTrim("channel_id");
    			PushMsgData.programmeInfo.ChannelName = emp.getChildTextTrim("channel_name");
    			PushMsgData.programmeInfo.ChannelEnName = emp.getChildTextTrim("channel_name_en");
    			PushMsgData.programmeInfo.ChannelContent = emp.getChildTextTrim("channel_type");
    			PushMsgData.programmeInfo.ChannelAreasNew = emp.getChildTextTrim("channel_area");
    			PushMsgData.programmeInfo.ChannelAddress = emp.getChildTextTrim("channel_url");
    			PushMsgData.programmeInfo.ChannelBitRate = emp.getChildTextTrim("code_rate");
    			PushMsgData.programmeInfo.ChannelAvailable = emp.getChildTextTrim("channel_status");
    			PushMsgData.programmeInfo.FMChannelName = emp.getChildTextTrim("channel_fm");
    			PushMsgData.programmeInfo.ProgrammeID = emp.getChildTextTrim("id");
    			PushMsgData.programmeInfo.ProgrammeName = emp.getChildTextTrim("name");
    			// The English programme name is copied from name; no separate tag is read.
    			PushMsgData.programmeInfo.ProgrammeEname = PushMsgData.programmeInfo.ProgrammeName;
    			PushMsgData.programmeInfo.ProgrammeStartTime = emp.getChildTextTrim("starttime");
    			PushMsgData.programmeInfo.ProgrammeEndTime = emp.getChildTextTrim("endtime");
    			// DJ is always set to a string, empty when djnames is missing or blank.
    			if(emp.getChildTextTrim("djnames") != null && emp.getChildTextTrim("djnames").length() > 0)
    			{
    				PushMsgData.programmeInfo.DJ = emp.getChildTextTrim("djnames");
    			}else {
					PushMsgData.programmeInfo.DJ = "";
				}
    		}
      
    } catch (JDOMException e) {
    	// A parse failure sets no fields here, so urlAction keeps the value the object already
    	// had.
    	AnyRadio_CommonFuncs.DebugLog("JDOMException()");
      e.printStackTrace();
    } catch (Exception e) {	// 读不了或缺项（如没有channel_info）：不显示，推送照常
    	AnyRadio_CommonFuncs.DebugLog("IOException()");
      // urlAction 0 matches none of the dispatch branches, so no notification or alarm follows.
      PushMsgData.urlAction = 0;
      e.printStackTrace();
    }

   
  }
  /**
   * Null gives 0; "15" gives 15. Text that is not a number throws NumberFormatException to the
   * caller.
   */
  public static int convert2int(String value){
    int ret = 0;
    if(value != null ){
      ret = Integer.parseInt(value);
    }
    return ret;
  }

  /**
   * Same rule as convert2int but for long values such as millisecond times.
   */
  public static long convert2long(String value){
    long ret = 0;
    if(value != null ){
      ret = Long.parseLong(value);
    }
    return ret;
  }

  private class ShowPushThread extends Thread
	{
		public void run()
		{
			TimerService.queryPushMsg();	// 先排好下一次，没有密钥文件等提前返回时推送也不断
			// The key file's first line is expected as user id and password separated by "|"; with
			// fewer than two parts after the split nothing further happens.
			String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID+"_idpwd.key";
			File myFilePath = new File(filePath);
			if(myFilePath.exists())
			{
				try {
					BufferedReader reader = new BufferedReader(new FileReader(filePath));
					String tempString = reader.readLine();
					reader.close();
					if (tempString != null)
					{
						String [] pValues = tempString.split("\\|");
						if (pValues.length >= 2)
						{	
							String UserID = pValues[0];
							String Pwd = pValues[1];	
							// The query string is built by joining the values directly onto
							// pushURL.
							String s = app.pushURL +"?" +"sysid="+AnyRadio_ConValues.gIntSysID+"&version="+AnyRadio_ConValues.gIntVersionID+"&channelid="+AnyRadio_ConValues.gIntChannelID+"&userID="+UserID+"&password="+Pwd;
							AnyRadio_CommonFuncs.DebugLog("s = " + app.pushURL);
							// No reply reschedules the next query and stops.
							byte[] data = DataAnalyse.getHttpData(s);
							if (data == null)
							{
								AnyRadio_CommonFuncs.DebugLog("data:= null");
								TimerService.queryPushMsg();
								return;
							}
							AnyRadio_CommonFuncs.DebugLog(new String(data));
							// The raw reply is written to dataMsg, overwriting it, and then parsed
							// back from that file.
							filePath = AnyRadio_ConValues.gFilePath+ AnyRadio_ConValues.gIntSysID+"_"+"dataMsg";
							File myFilePath1 = new File(filePath);
							if(!myFilePath1.exists()){
								myFilePath1.createNewFile();				
							}
							FileOutputStream fos = new FileOutputStream(myFilePath1,false);
							fos.write(data);
							fos.close();
							AnyRadio_PushMsgData parsed = new AnyRadio_PushMsgData();
							AnyRadio_CommonFuncs.DebugLog("begin AnalyseXMLFile filePath="+filePath);
							AnalyseXMLFile(filePath,parsed);
							pushdata = parsed;
							// app.pushDuration takes the message's interval before queryPushMsg is
							// called again.
							app.pushDuration = pushdata.push_interval_time;
							AnyRadio_CommonFuncs.DebugLog("app.pushDuration="+app.pushDuration);
							TimerService.queryPushMsg();
							long curtime = System.currentTimeMillis();
							AnyRadio_CommonFuncs.DebugLog("curtime "+curtime+" pushdata.end_time "+pushdata.end_time);
							// end_time is compared as epoch milliseconds; a missing end_time
							// parses to 0, so curtime <= 0 fails and the message is dropped.
							if(curtime <= pushdata.end_time)
							{
								// LastDataMsg holds the last message acted on; the same pushID
								// returns early, so a repeated reply never notifies twice. A new
								// id overwrites the file.
								filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID+"_"+"LastDataMsg";
								File myFilePath2 = new File(filePath);
								if (myFilePath2.exists())
								{
									AnyRadio_PushMsgData pushdatalast = new AnyRadio_PushMsgData();
									AnalyseXMLFile(filePath,pushdatalast);
									AnyRadio_CommonFuncs.DebugLog("pushdatalast.pushID "+pushdatalast.pushID+ "pushdata.pushID"+pushdata.pushID);
									if(pushdatalast.pushID == pushdata.pushID)
									{
										return;
									}
									else {
										  fos = new FileOutputStream(myFilePath2,false);
										fos.write(data);
										fos.close();
									}
								} else {
									// First message: the file is created and written, so the next
									// run has something to compare against.
									myFilePath2.createNewFile();
									  fos = new FileOutputStream(myFilePath2,false);
									fos.write(data);
									fos.close();
								}
								AnyRadio_CommonFuncs.DebugLog("pushdata.run_time "+pushdata.run_time);
								AnyRadio_CommonFuncs.DebugLog("pushdata.urlAction "+pushdata.urlAction);	
								// urlAction 1 opens open_url in a viewer, 2 starts the play screen
								// with STARTPLAY, 3 opens programme info. run_time 0 notifies now;
								// any other value sets an RTC_WAKEUP alarm at that epoch time for
								// AlarmPushReceiver, with an action per type.
								if (pushdata.urlAction == 1)
								{
									if(pushdata.run_time == 0)
									{
										Uri uriaddress = Uri.parse(pushdata.open_url);
										intentthis = new Intent(Intent.ACTION_VIEW, uriaddress);
										openUrl(contextthis, pushdata,intentthis);
									}
									else
									{
										AlarmManager am = (AlarmManager)contextthis.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
										Intent intentam = new Intent(contextthis.getApplicationContext(), AlarmPushReceiver.class);
										intentam.setAction(AlarmPushReceiver.PUSHURL);
										// The three alarm intents differ only by action, so each
										// type keeps its own alarm, and a new alarm of the same
										// type replaces the earlier one.
										PendingIntent pi = PendingIntent.getBroadcast(contextthis.getApplicationContext(), 0, intentam, 0);
										am.set(AlarmManager.RTC_WAKEUP, pushdata.run_time, pi);
									}
								}
								else if (pushdata.urlAction == 2)
								{
									if(pushdata.run_time == 0)
									{
										intentthis = new Intent(contextthis, AnyRadio_Play.class);
										intentthis.putExtra("STARTPLAY", true);
										openUrl(contextthis, pushdata, intentthis);
									}
									else
									{
										AlarmManager am = (AlarmManager)contextthis.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
										Intent intentam = new Intent(contextthis.getApplicationContext(), AlarmPushReceiver.class);
										intentam.setAction(AlarmPushReceiver.PUSHCHANNEL);
										PendingIntent pi = PendingIntent.getBroadcast(contextthis.getApplicationContext(), 0, intentam, 0);
										am.set(AlarmManager.RTC_WAKEUP, pushdata.run_time, pi);
									}
								}
								else if(pushdata.urlAction == 3)
								{
									if(pushdata.run_time == 0)
									{
										intentthis = new Intent(contextthis, AnyRadio_Programme_Info.class);
										openUrl(contextthis, pushdata, intentthis);
									}
									else
									{
										AlarmManager am = (AlarmManager)contextthis.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
										Intent intentam = new Intent(contextthis.getApplicationContext(), AlarmPushReceiver.class);
										intentam.setAction(AlarmPushReceiver.PUSHPROGRAMME);
										PendingIntent pi = PendingIntent.getBroadcast(contextthis.getApplicationContext(), 0, intentam, 0);
										am.set(AlarmManager.RTC_WAKEUP, pushdata.run_time, pi);
									}
								}
								else
								{
									AnyRadio_CommonFuncs.DebugLog("not support type: "+pushdata.urlAction);
								}
							}	
						}
					}			
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}			
			}
		}
		
	}
}
