package InternetRadio.all;

import android.content.Context;
import android.os.Message;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AnyRadio_CommonFuncs
{
	/**
	 * CopyRadioListFile needs this context. While it is null, list.zip cannot be copied from the
	 * assets.
	 */
	static Context mcontext;

	/**
	 * Starts playback of gPlayingItem only when dataThreadFinish is nonzero. It splits
	 * ChannelAddress into protocol, host, port and path, starts the matching protocol, then starts
	 * PCM playback and decoding. If a data thread is still running, only the timers and flags
	 * above the check are touched.
	 */
	public static void PlayAddress()
	{
		/* 检测wifi 等连接状态 */
		isWlanCheck();
		isLock();
		if( AnyRadioApplication.PlayRecordPCMThreadFinish == 0 )
			StopRecordFile();
		if( AnyRadioApplication.pBaseActivity != null )
		{
			AnyRadioApplication.pBaseActivity.RunLocalServer();
		}
		if(AnyRadioApplication.mMediaPlayer != null )
		{
			AnyRadioApplication.AudioBuffer();
		}
		
		if(AnyRadioApplication.gPlayingItem==null)
		{
			NullPlay();
		}		
		
		WritePlayItemToFile();
		
		AnyRadioApplication.gPlayingItem.ChannelCheck = "CHANNEL";
		
		AnyRadioApplication.PlayRecordPosotion = 0;
		AnyRadioApplication.mSeekbarMax = 0;
		AnyRadioApplication.AudioMode = 0; /* 0表示online??1录音数据,2为下载的本地音频 */
		DebugLog("app.gWifi:" + AnyRadioApplication.gWifi);
		if( AnyRadioApplication.gWifi == 0 && AnyRadioApplication.isTrafficControl) //如果使用数据线 需要检查流量情况
		{
			AnyRadioApplication.RunTrafficCheckTimer();
		}
		if( AnyRadioApplication.TimingStopReason == 1)
		{
			AnyRadioApplication.TimingStopReason = 0;
			isWlanCheck();
		}
		TimerTask tasktime = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                AnyRadioApplication.gBackgroundhandler.sendMessage(message);
            }
        };		
        // The old timer is cancelled first, so only one task posts the what=0 message. The first
        // post comes after 1000 ms, then one every 1000 ms.
        if( AnyRadioApplication.gBackgroundTimer != null )
        {
            AnyRadioApplication.gBackgroundTimer.cancel();  
            AnyRadioApplication.gBackgroundTimer = null;
        }
        if( AnyRadioApplication.gBackgroundTimer == null )
        {
	        AnyRadioApplication.gBackgroundTimer = new Timer();   
	        AnyRadioApplication.gBackgroundTimer.schedule(tasktime,1000,1000);
        }
		AnyRadioApplication.netDisconnect = 0;
		// Any other value means a session is running, so the new address is ignored until that
		// thread sets dataThreadFinish back to nonzero.
		if( AnyRadioApplication.dataThreadFinish != 0 )
		{
			AnyRadioApplication.pcmBuf = null;
			AnyRadioApplication.iPcmBufs = null;
			AnyRadioApplication.iPayBufs = null;
			AnyRadioApplication.iPcmBufs = new Vector<>();
			AnyRadioApplication.iPayBufs = new Vector<>();
			AnyRadioApplication.iFlvBufs = new Vector<>();
			
			String host = "";
			int port = 80;
			String path = ""; 	
			AnyRadioApplication.AudioPlaying = 1;
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelAddress);
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelName);
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelID);
			String url = AnyRadioApplication.gPlayingItem.ChannelAddress;
			AnyRadioApplication.iPlayingID = AnyRadioApplication.gPlayingItem.ChannelID;	
			AnyRadioApplication.gPlayingWidgetItem = AnyRadioApplication.gPlayingItem;
			
			AnyRadioApplication.stopFlag = 0;
			AnyRadioApplication.httpProtocol = 0;
			AnyRadioApplication.mmsProtocol = 0;
			AnyRadioApplication.rtspProtocol = 0;
			// Every finish flag is cleared before the threads start. Each early return below sets
			// the four flags back to 1 so the check at the top passes again on the next call.
			AnyRadioApplication.dataThreadFinish = 0;
			AnyRadioApplication.PlayThreadFinish = 0;
			AnyRadioApplication.recordThreadFinish = 0;
			AnyRadioApplication.DecodeThreadFinish = 0;
			AnyRadioApplication.iInitAudioFinish = 0;
			AnyRadioApplication.raDecode=0;
			AnyRadioApplication.rtmpProtocol = 0;
			// The protocol is the text before the first colon. A URL with no colon, or one that
			// starts with a colon, stops playback.
			int icount = url.indexOf(":");
			String protocol = "http";
			if( icount > 0 )
			{
				protocol = url.substring(0,icount); /* 协议类型 */
			}
			else
			{
				Stop(true);
				/* 播放结束 */
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayThreadFinish = 1;
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadioApplication.DecodeThreadFinish = 1;
				return;
			}

			if ( (icount + 3) >= url.length() )
			{
				Stop(true);
				/* 播放结束 */
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayThreadFinish = 1;
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadioApplication.DecodeThreadFinish = 1;
				return;
			}
			String urladderss = url.substring(icount + 3, url.length()); /* 去掉前缀的网络位置 */
			AnyRadioApplication.currentAddress = urladderss;
			DebugLog("playaddress app.currentAddress=" + AnyRadioApplication.currentAddress);
                        
			// Example "host:8000/live": host stays "host:8000", address becomes "host", port 8000,
			// path "live".
			icount = urladderss.indexOf("/");
			boolean rtmpHasPort = false;
			String address;
			if ( icount >= 0 )
			{
				address = urladderss.substring(0, icount); /* 去掉后面的地址位置 */
				host = address;
				DebugLog("host:" + host);
				int pcount = address.indexOf(":");
				if( pcount >= 0 )
				{
					rtmpHasPort = true;
					try 
					{
						// A port that will not parse keeps the default 80 and is only logged.
						port = Integer.parseInt(address.substring(pcount + 1, address.length()));
					}
					catch (Exception e) 
					{
						DebugLog("Data format error!");
					}
					DebugLog("pcount:" + pcount + "port = " + port);
					address = address.substring(0, pcount); /* 去掉端口信息 */
					DebugLog("New address:" + address);
				}		
                path = urladderss.substring(icount + 1, urladderss.length()); /* 取出路径信息 */ 
			}
			else  //有一些网络url读不出尾部请求地址， 但是可以建连播放
			{
				icount = urladderss.indexOf(":");
				host = urladderss;
				if ( icount >= 0 )
				{	
					address = urladderss.substring(0, icount); /* 去掉后面的地址位置 */
					String porturl = urladderss.substring(icount+1,urladderss.length());
					icount = porturl.indexOf("/");
					if ( icount >= 0 )
					{
						rtmpHasPort = true;
						try 
						{
							port = Integer.parseInt(porturl.substring(0,icount));
						}
						catch (Exception e) 
						{
							DebugLog("Data format error!");
						}
						path = porturl.substring(icount+1,porturl.length());
					}
					else
					{
						rtmpHasPort = true;
						try {
							port = Integer.parseInt(porturl);
						} catch (Exception e) {
							DebugLog("Data format error!");
						}
					}
				}
				else
				{
					// With no colon either, address and host are the same and the port stays 80.
					address = urladderss;
				}
			}
			
			DebugLog("protocol:" + protocol);
			DebugLog("address:" + address);
			DebugLog("path = " + path);
			DebugLog("port = " + port);
			
			// The buffering flags are set before the protocol starts.
			if( AnyRadio_ConValues.dataanalyse != null )
			{
				AnyRadio_ConValues.dataanalyse.IsBuffering = 1;
				AnyRadio_ConValues.dataanalyse.IsPcmBuffering = 1;
				/*加入记录 播放电台ID */
				AnyRadio_ConValues.dataanalyse.RecordUserChannel(AnyRadioApplication.iPlayingID);
			}
			// Only the rtmp test ignores case, so "HTTP" falls through to the stop branch.
			if ( protocol.equals("http") ) 
			{
				/* 运行Http协议播放 */
				AnyRadioApplication.httpProtocol = 1;
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunHttpProtocol(address, path, port, host);
			}
			else if ( protocol.equals("mms")) 
			{
				/* 运行mms协议播放 */
				AnyRadioApplication.mmsProtocol = 1;
				// Port 80 here means no port was given or it failed to parse, so mms uses 1755. An
				// explicit ":80" is replaced too.
				if( port == 80 ) port = 1755 ; //还原默认端口之后建立连接
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunMmsProtocol(address, path, port, host);
			} 
			else if ( protocol.equals("rtsp")) 
			{
				/* 运行rtsp协议播放 */
				AnyRadioApplication.rtspProtocol = 1;
				// Same rule as mms: a port of 80 becomes 554.
				if( port == 80 ) port = 554; //还原默认端口，之后建立连接
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunRtspProtocol(address, path, port, host);
			}
			else if(protocol.toLowerCase().equals("rtmp"))
			{
				// rtmp checks whether a port was written rather than comparing with 80, so an
				// explicit ":80" is kept. Otherwise it uses 1935.
				if(!rtmpHasPort)
				{
					port = 1935;
				}
				
				/* 运行rtmp协议播放 */
				AnyRadioApplication.rtmpProtocol = 1;
				
				int count = url.lastIndexOf("/");
				DebugLog("rtmp count=" + count);
				if(count<=0)
				{
					Stop(true);
					/* 播放结束 */
					AnyRadioApplication.dataThreadFinish = 1;
					AnyRadioApplication.PlayThreadFinish = 1;
					AnyRadioApplication.recordThreadFinish = 1;
					AnyRadioApplication.DecodeThreadFinish = 1;
					return;
				}
				String tcUrl = url.substring(0,count+1);
				String playPara = url.substring(count+1, url.length());
				String appPath = "";
				// With path "live/stream", appPath is "live/", keeping the slash. A path with no
				// slash is used whole.
				count = path.indexOf("/");
				if(count>0)
				{
					appPath = path.substring(0,count+1);
				}
				else
				{
					appPath = path;
				}
				DebugLog("rtmp tcUrl=" + tcUrl);
				DebugLog("rtmp appPath=" + appPath);
				DebugLog("rtmp playPara=" + playPara);
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunRtmpProtocol(address, path, port, tcUrl, appPath, playPara);
			}
			else 
			{
				/* 播放结束 */
				Stop(true);
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayThreadFinish = 1;
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadioApplication.DecodeThreadFinish = 1;
				return;
			}	

			// Only reached for the four known protocols, since every other case returned above.
			if( AnyRadio_ConValues.dataanalyse != null )
			{
				// 播放PCM数据
				AnyRadio_ConValues.dataanalyse.PlayPCM();
				//加入PCM解码
				AnyRadio_ConValues.dataanalyse.DecodePayload();
			}	
		}
	}

	/* 获取所有地区列表 */
	public static void GetAllAreaList()
	{
		// Lines are read as GBK. Each line with "|" and at least four fields becomes an item of
		// ID, name, English name and content, and extra fields are ignored. If the file is
		// missing, gAreaAllItems is left unchanged.
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "arealist.dat";
		File pListFile = new File(pFilePath);
		if ( pListFile.exists() ) 
		{
			try
			{
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath),"gbk");//考虑到编码格式
				BufferedReader reader =new BufferedReader(read);
				String tempString =null;
				AnyRadioApplication.gAreaAllItems = new Vector<AnyRadio_ItemBean>();
				while ((tempString = reader.readLine()) != null)
				{
					if ( tempString.indexOf("|") >= 0 )
					{
						String[] pValues = tempString.split("\\|");
						if( pValues.length >= 4 )
						{
							AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
							tmpItem.ChannelID = pValues[0];
							tmpItem.ChannelName = pValues[1];
							tmpItem.ChannelEnName = pValues[2];
							tmpItem.ChannelContent = pValues[3];
							AnyRadioApplication.gAreaAllItems.addElement(tmpItem);
						}
					}
				}
				read.close();
				reader.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ends playback and clears the timers. With isStopServer false, the local server keeps
	 * running.
	 */
	public static void Stop(boolean isStopServer)
	{
	
		AnyRadioApplication.TimingBufferAudio = 0 ;
		isWlanCheck();
		ReleaseLock();
		WriteFlowToFile();
		if( isStopServer && AnyRadioApplication.pBaseActivity != null )
		{
			AnyRadioApplication.pBaseActivity.StopLocalServer();
		}
		
		if(AnyRadioApplication.mMediaPlayer!=null && AnyRadioApplication.mMediaPlayer.isPlaying())
		{
			DebugLog("Stop StopMedia");
			AnyRadioApplication.mMediaPlayer.stop(); 		 //停止本地音视频播放
		}
		
		if( AnyRadioApplication.timer_StopProtocol != null ) //防止协议栈异常 服务
		{
			AnyRadioApplication.timer_StopProtocol.cancel();
			AnyRadioApplication.timer_StopProtocol = null;
		}
		if( AnyRadioApplication.TrafficCheckTimer != null ) //消除流量监控定时服务
		{
			AnyRadioApplication.TrafficCheckTimer.cancel();
			AnyRadioApplication.TrafficCheckTimer = null;
		}
		
		DebugLog("begin audio stop");
		AnyRadioApplication.time = "00 : 00";
		if(AnyRadioApplication.iPlayingID!=null && AnyRadio_ConValues.dataanalyse != null)
			AnyRadio_ConValues.dataanalyse.StopRecordUserChannel(AnyRadioApplication.iPlayingID);
		// The audio object is paused and stopped only when its init has finished.
		if( AnyRadioApplication.iInitAudioFinish == 1 )
		{
			AnyRadioApplication.audio.pause();
			AnyRadioApplication.audio.stop();
			AnyRadioApplication.iInitAudioFinish = 0;
		}
		// stopFlag is set to 1 before it is passed to StopRaDecoder.
		AnyRadioApplication.stopFlag = 1;
		if( AnyRadio_ConValues.dataanalyse != null )
		{
			AnyRadio_ConValues.dataanalyse.StopRaDecoder(AnyRadioApplication.stopFlag);
		}
		DebugLog("Stop app.gRecordFlag" + AnyRadioApplication.gRecordFlag);
		if(AnyRadioApplication.gRecordFlag == 1) //后台录制音频
		{
			if( AnyRadio_ConValues.dataanalyse != null )
				AnyRadio_ConValues.dataanalyse.FinishRecordFile();
			AnyRadioApplication.gRecordFlag = 0;
		}
		AnyRadioApplication.AudioPlaying = 0;
		AnyRadioApplication.PlayState = 5;  //暂停状态
		AnyRadioApplication.RunStateCheckTimer();
		if( AnyRadioApplication.gBackgroundTimer != null )
        {
			AnyRadioApplication.gBackgroundTimer.cancel();  
			AnyRadioApplication.gBackgroundTimer = null;
        }
	}
	
	/**
	 * The cached list is returned while it is non-empty and FlushInterval has not passed since
	 * FlushRecommendTime. Otherwise the file is read again. A missing file returns null and leaves
	 * the cache as it is.
	 */
	public static Vector<AnyRadio_ItemBean> ReadRecommend()
	{
		if(AnyRadioApplication.gRecommendListItems!=null&&AnyRadioApplication.gRecommendListItems.size()>0&&
				(System.currentTimeMillis()<AnyRadioApplication.FlushRecommendTime+AnyRadioApplication.FlushInterval))
		{
			return AnyRadioApplication.gRecommendListItems;
		}
		else
		{
			String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "recommend.dat";
			File pListFile = new File(pFilePath);
			Vector<AnyRadio_ItemBean> mitems = null;
			if(!pListFile.exists())
			{
				DebugLog("fname = " + pFilePath);
			}
			else
			{
				AnyRadioApplication.gRecommendListItems = new Vector<AnyRadio_ItemBean>();// 所有电台数据
				AnyRadioApplication.gRecommendListItems = ReadFileToVector(pFilePath);
				if(AnyRadioApplication.gRecommendListItems!=null&&AnyRadioApplication.gRecommendListItems.size()>0)
				{
					AnyRadioApplication.gListItemsTmp = AnyRadioApplication.gRecommendListItems;
					// The first item becomes the playing item only when none is set yet.
					if(AnyRadioApplication.gPlayingItem==null)
					{
						AnyRadioApplication.gPlayingItem = AnyRadioApplication.gRecommendListItems.get(0);
					}
					if(AnyRadioApplication.curPlayingItem==null)
						AnyRadioApplication.curPlayingItem = AnyRadioApplication.gRecommendListItems.get(0);
					DebugLog("app.gRecommendListItems = " + AnyRadioApplication.gRecommendListItems.size());
				}
				else
				{
					DebugLog("app.gRecommendListItems is null");
				}
				mitems = AnyRadioApplication.gRecommendListItems;
			}
			return mitems;
		}
	}
	
	/**
	 * Same as ReadRecommend for hotshow.dat, except that gListItemsTmp is not set.
	 */
	public static Vector<AnyRadio_ItemBean> ReadHotShow()
	{
		if(AnyRadioApplication.gHotShowListItems!=null&&AnyRadioApplication.gHotShowListItems.size()>0&&
				(System.currentTimeMillis()<AnyRadioApplication.FlushHotshowTime+AnyRadioApplication.FlushInterval))
		{
			return AnyRadioApplication.gHotShowListItems;
		}
		else
		{
			String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "hotshow.dat";
			File pListFile = new File(pFilePath);
			Vector<AnyRadio_ItemBean> mitems = null;
			if ( !pListFile.exists() ) 
			{
				DebugLog("fname = " + pFilePath);
			}
			else
			{
				AnyRadioApplication.gHotShowListItems = new Vector<AnyRadio_ItemBean>();// 所有电台数据
				AnyRadioApplication.gHotShowListItems = ReadFileToVector(pFilePath);
				if(AnyRadioApplication.gHotShowListItems!=null&&AnyRadioApplication.gHotShowListItems.size()>0)
				{
					if(AnyRadioApplication.gPlayingItem==null)
					{
						AnyRadioApplication.gPlayingItem = AnyRadioApplication.gHotShowListItems.get(0);
					}
					if(AnyRadioApplication.curPlayingItem==null)
						AnyRadioApplication.curPlayingItem = AnyRadioApplication.gHotShowListItems.get(0);
				}
				mitems = AnyRadioApplication.gHotShowListItems;
			}
			return mitems;
		}
	}		
	
	/**
	 * Order matters: UnZipFile writes ulist.zip from list.zip, DecryptionZip turns that into
	 * list.dat, and AnalyseData reads the result.
	 */
	public static void GetAllRadioList()
	{
		UnZipFile(); //解密文件
		DecryptionZip(); 
		AnalyseData();
	}
	
	/* 解密列表文件 */
	private static void UnZipFile()
	{
		// If list.zip is missing, it is first copied from the assets.
		String zipsrcFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "list.zip";
		String zipdstFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "ulist.zip";
		
		File zipsrcListFile = new File(zipsrcFilePath);
		File unzipListFile = new File(zipdstFilePath);
		if ( !zipsrcListFile.exists() )
		{
			CopyRadioListFile();  //本地复制压缩文件
			DebugLog("anyradio no file copy:" + zipsrcFilePath);
			if( !zipsrcListFile.exists())
			{
				DebugLog("anyradio copy file faild:" + zipsrcFilePath);
				return;
			}
		}
		DebugLog("anyradio found file:" + zipsrcFilePath);
		try 
		{
			FileInputStream is = new FileInputStream(zipsrcFilePath);
			FileOutputStream out = new FileOutputStream(zipdstFilePath);     		/* main working buffer */
			byte[] buffer;
			// The whole file goes into one buffer sized by its length, cast to int.
			int len = (int) zipsrcListFile.length();     //强制转换，注意数据量
			buffer = new byte[len];
			// When read fills the buffer in one call, the loop body runs once and the next read
			// returns -1. The len > 0 test ends the loop for an empty file, where read returns 0
			// rather than -1.
			while ( (is.read(buffer, 0, len)) != -1 && len > 0 ) 
			{
				/* 解密 */
				buffer = decrypt(buffer);
			}
			out.write(buffer);	
			out.close();
			is.close();
		} 
		catch (IOException e)
		{
			// Both files are deleted on failure so the next call starts over from the assets.
			DelFile(zipsrcListFile);
			DelFile(unzipListFile);
			DebugLog("anyradio UnZipFile faild");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			DelFile(zipsrcListFile);
			DelFile(unzipListFile);
			DebugLog("anyradio UnZipFile faild");
			e.printStackTrace();
		}
	}
	
	private static void DelFile(File file)
	{
		if ( file.exists() )
		{
			file.delete();
		}
	}
	
	// 从assets复制列表文件
	private static void CopyRadioListFile()
	{
		// Any existing list.zip is always replaced by the asset copy. The buffer is sized from
		// available().
		String fname = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "list.zip";

		 File myFilePath =new File(fname);
         //要读取的文件名(最好是8.3位)
         String fileName = "list.zip";
         if(myFilePath.exists()) //如果存在旧文件，删除后重新复制
         {
        	 myFilePath.delete();
          }
         //初始化读文件类
         if(mcontext != null)
         {
	         try
	         {
	             myFilePath.createNewFile();
	             InputStream inReadFile = mcontext.getAssets().open(fileName);
	             int size = inReadFile.available();  //获取文件的字节数
	             
	             //建立存放字节数据的空间，大小为字节数
	             byte[] buffer = new byte[size];
	             
	             DebugLog("not exist open :" + fileName + " size:" + size);
	             //读取文件到字节数组中
	             inReadFile.read(buffer);
	             FileOutputStream fos = new FileOutputStream(myFilePath,false);
	             fos.write(buffer);
	             fos.close();
	             inReadFile.close();	             
	         }
			 catch (Exception e)
	         {
			     e.printStackTrace();
			 }
         }
         else
         {
        	 DebugLog("CopyRadioListFile mcontext is null");
         }
	}
	
	private static InputStream is;
	
	/* 解压列表文件 */
	private static void DecryptionZip()
	{
		String zipdstFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "ulist.zip";
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "list.dat";
		
		File unzipListFile = new File(zipdstFilePath);
		File ListFile = new File(pFilePath);
		// If ulist.zip is missing, list.zip is copied from the assets again and UnZipFile is
		// rerun.
		if ( !unzipListFile.exists() )
		{
			DebugLog("anyradio no file " + zipdstFilePath);
			CopyRadioListFile();
			UnZipFile();
			if( !unzipListFile.exists())
			{
				DebugLog("anyradio DecryptionZip faild");
				return;
			}
		}
		try 
		{
			Unzip(zipdstFilePath, pFilePath);
		}
		catch (Exception e) 
		{
			DelFile(unzipListFile);
			DelFile(ListFile);
			DebugLog("anyradio DecryptionZip Exception");
			e.printStackTrace();
		}
		// ulist.zip is removed even after a successful Unzip, so every GetAllRadioList runs
		// UnZipFile again from list.zip.
		DelFile(unzipListFile);
	}

	
}
