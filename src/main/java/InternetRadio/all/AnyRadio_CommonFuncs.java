package InternetRadio.all;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.Vector;

/*
 * Favourite-list file handling and the message handlers for the radio common functions.
 */
public class AnyRadio_CommonFuncs 
{
	private static final int AUTO_LOGIN = 1;
	private static final int DOWNLOAD_DATA = 2;
	private static final int UPLOAD_MESSAGE = 1;
	private static HttpURLConnection httpURLConnection;
	private static InputStream is;
	static Context mcontext;
	private static final String symbol = "\u3001";
	static AnyRadioApplication app = null;
	private static int uploadLen = 0;
	
	/**
	 * AUTO_LOGIN has the same value as UPLOAD_MESSAGE; they are told apart only by the handler
	 * they are posted to.
	 */
	public static Handler ProcessMessage = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case AUTO_LOGIN:
					// Login state is set up before the download thread starts.
					initLoginState();
					RunDownloadThread();
					break;
				case DOWNLOAD_DATA:
					DownloadRadioListData();
					break;
				default:
					break;
			}
		}
	};
	
	public static Timer timer_Use = null;
	
	/**
	 * Message 1 is polled until the data, play and decode threads have all set their finish flags.
	 * Only then is the old stream torn down and PlayAddress started.
	 */
	static Handler handlerUse = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// wait until the data, play and decode threads have all finished
					if (AnyRadioApplication.dataThreadFinish == 1 && AnyRadioApplication.PlayThreadFinish == 1
							&& AnyRadioApplication.DecodeThreadFinish == 1)
					{
						if (timer_Use != null)
						{
							// Cancelling the timer here stops later ticks from calling PlayAddress
							// a second time.
							timer_Use.cancel();
							timer_Use = null;
						}
						// The decoder is freed only if it was set up, and the flag is cleared so
						// it is not freed twice.
						if (AnyRadioApplication.iInitWmaDec == 1)
						{
							AnyRadio_ConValues.dataanalyse.audecDelete();
							AnyRadioApplication.iInitWmaDec = 0;
						}
						// The play time counters are reset before the next stream starts.
						AnyRadioApplication.hour = 0;
						AnyRadioApplication.min = 0;
						AnyRadioApplication.sec = 0;
						AnyRadioApplication.mintmp = 0;
						PlayAddress();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	private static String para = "";
	private static String userID = "";
	private static String pwd = "";
	private static String imsi = "";
	private static String lg = "";
	private static int testTimeOut = 0;
	private static Timer UploadTimer = null;
	
	/**
	 * Each UPLOAD_MESSAGE tick compares the response length with uploadLen. A match stops
	 * UploadTimer and reports success. Otherwise it keeps waiting for up to 30 more ticks, then
	 * stops the timer, resets the counter and reports failure.
	 */
	private static Handler MessageProcessing = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case UPLOAD_MESSAGE:
				{
					int rettmp = GetResponse();
					DebugLog("upload response length:" + rettmp);
					if (rettmp == uploadLen)
					{
						if (UploadTimer != null)
						{
							UploadTimer.cancel();
							UploadTimer = null;
						}
						SyncToast(true);
						break;
					}
					// keep polling for up to 30 ticks before giving up
					if (testTimeOut < 30)
					{
						testTimeOut = testTimeOut + 1;
						break;
					}
					if (UploadTimer != null)
					{
						UploadTimer.cancel();
						UploadTimer = null;
					}
					testTimeOut = 0;
					SyncToast(false);
					break;
				}
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	public static void setApp(AnyRadioApplication appTmp)
	{
		app = appTmp;
	}
	
	/**
	 * Adds the channel at the head of this system's favourite list. If the ChannelID is already
	 * listed, the new copy is dropped, the old entry keeps its place and channelExist is set to 1.
	 * The file is rewritten and the upload timer restarted either way.
	 */
	public static int AddChanneltoFavorateFile(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) throws IOException
	{
		AnyRadioApplication.channelExist = 0;
		// Each gIntSysID has its own favourite file, built as gFilePath + id + gFavorateFile.
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;

		File myFilePath = new File(pFilePath);
		
		if (!myFilePath.exists())
		{ 
			myFilePath.createNewFile();
		}
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			fvrtItems.insertElementAt(pChannelItem, 0);
			
			int len = fvrtItems.size();
			
			// The scan starts at 1 to skip the copy just inserted at 0.
			for(int i=1; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					AnyRadioApplication.channelExist = 1;
					fvrtItems.remove(0);
					break;
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		

		return 1;
	}
		

	public static int RemoveChannelfromFavorateFile(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) 
	{
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			int len = fvrtItems.size();
			
			for(int i=0; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					fvrtItems.remove(i);
					break;
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		
		return 1;
	}

	
	/**
	 * Only moves a channel that is already listed; an unknown channel is not added, but the
	 * unchanged list is still rewritten and uploaded.
	 */
	public static int AddChanneltoTop(AnyRadio_ItemBean pChannelItem) throws IOException
	{
		AnyRadioApplication.channelExist = 0;
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;

		File myFilePath = new File(pFilePath);
		
		if (!myFilePath.exists())
		{ 
			myFilePath.createNewFile();
		}
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			
			int len = fvrtItems.size();
			for(int i=0; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					fvrtItems.remove(i);
					fvrtItems.insertElementAt(pChannelItem, 0);
					break;
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		
		return 1;
	}
	
	
	public static int AddChanneltoBottom(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) throws IOException
	{
		AnyRadioApplication.channelExist = 0;
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		
		if (!myFilePath.exists())
		{ 
			myFilePath.createNewFile();
		}
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			
			int len = fvrtItems.size();
			for(int i=0; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					fvrtItems.remove(i);
					// Inserting at size() appends, so the channel ends up last.
					fvrtItems.insertElementAt(pChannelItem, fvrtItems.size());
					break;
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		
		return 1;
	}	
	
	
	/**
	 * Moves the channel one place toward the top. Inserting at i-1 shifts the old copy to i+1,
	 * which is then removed: [A,B,C] with B at 1 becomes [B,A,B,C], then [B,A,C]. A channel
	 * already first, or not found, returns 1; only the first case skips the rewrite and upload.
	 */
	public static int UPfromFavorateFile(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) 
	{
		
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			int len = fvrtItems.size();
			for(int i=0; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					if(i == 0)
						return 1;
					else 
					{
						if(fvrtItems.size() < 2)
						{		
							return -1;
						}
						else
						{			
							// The insert must come before the remove, or the index i+1 would point
							// one element too far.
							fvrtItems.insertElementAt(pChannelItem, i-1);
						    fvrtItems.remove(i+1);
							break;
						}
					}
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		return 1;
	}
	
	
	/**
	 * Moves the channel one place toward the bottom. Inserting at i+2 and then removing i swaps it
	 * with its next neighbour: [A,B,C] with A at 0 becomes [A,B,A,C], then [B,A,C]. The last
	 * channel returns 1 without rewriting the file.
	 */
	public static int DownfromFavorateFile(AnyRadio_ItemBean pChannelItem) 
	{
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			int len = fvrtItems.size();
			for(int i=0; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					if(fvrtItems.size()-1 == i)
						return 1;//到底
					else 
					{
						if(fvrtItems.size() < 2)
						{		
							return -1;
						}
						else
						{			
							fvrtItems.insertElementAt(pChannelItem, i+2);
						    fvrtItems.remove(i);
							break;
						}
					}
				}
			}
			
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		return 1;

	}
	
	
	/**
	 * Overwrites the whole file in GBK, one channel per line with 13 fields joined by "|". A field
	 * holding "|" or a newline would break the line when it is read back. Exceptions are only
	 * printed.
	 */
	public static void VectorToFile(Vector<AnyRadio_ItemBean> fvrtItems, String pFilePath)
	{
		
		try {  
		        File fWrite = new File(pFilePath);
		        if (!fWrite.exists())
		        {
		        	if (!fWrite.createNewFile())
		        	{
		        		DebugLog("Create New file" + pFilePath);
		        		return;
		        	}
		        	else
		        	{
		        		DebugLog(pFilePath + " existed");
		        	}
		        }
				
		        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath), "gbk");          
		        BufferedWriter output = new BufferedWriter(write);
		        
		        int len = fvrtItems.size();
		        for (int i=0; i<len; i++){
		            String str = fvrtItems.get(i).ChannelID + "|" + fvrtItems.get(i).ChannelName + "|" + 
		            			 fvrtItems.get(i).ChannelEnName + "|" + fvrtItems.get(i).ChannelContent + "|" + 
		            			 fvrtItems.get(i).ChannelAreas + "|" + fvrtItems.get(i).ChannelAddress + "|" + 
		            			 fvrtItems.get(i).ChannelType + "|" + fvrtItems.get(i).ChannelHeat + "|" + 
		            			 fvrtItems.get(i).ChannelSampleRate + "|" + fvrtItems.get(i).ChannelBitRate + "|" + 
		            			 fvrtItems.get(i).ChannelAreasNew + "|" + fvrtItems.get(i).ChannelAvailable + "|" + 
		            			 fvrtItems.get(i).FMChannelName + "\n";
		            output.write(str);        
		        }
		        output.close();
		        write.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
	}
	
	/**
	 * Returns null when the file is missing or reading fails, so callers skip the rewrite. Lines
	 * with 8 or more fields are fully parsed and missing trailing fields get defaults. Lines with
	 * 6 or 7 fields fill only the first six. Shorter lines still add an empty bean.
	 */
	public static Vector<AnyRadio_ItemBean> ReadFileToVector(String pFilePath)
	{
		File pFile = new File(pFilePath);
		
		if(!pFile.exists())
		{
			return null;
		}
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		try {  
			        
			InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");          

			BufferedReader reader = new BufferedReader(read);
			
			 String tempString=null;
			
			 
			 
			 while ((tempString = reader.readLine()) != null)
			 {
				 // split drops trailing empty strings, so a line ending in "|" has fewer fields
				 // and falls back to the defaults below.
				 String[] pValues=tempString.split("\\|");
				 AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				 if(pValues.length>=8)
				 {
					 tmpItem.ChannelID = pValues[0];
					 tmpItem.ChannelName = pValues[1];
					 tmpItem.ChannelEnName = pValues[2];
					 tmpItem.ChannelContent = pValues[3];
					 tmpItem.ChannelAreas = pValues[4];
					 tmpItem.ChannelAddress = pValues[5];
					 tmpItem.ChannelType = pValues[6];
					 tmpItem.ChannelHeat = pValues[7];
					 
					 if(pValues.length>=9)
						 tmpItem.ChannelSampleRate = pValues[8];
					 else
						 tmpItem.ChannelSampleRate = "0";
					 
					 if(pValues.length>=10)
						 tmpItem.ChannelBitRate = pValues[9];
					 else
						 tmpItem.ChannelBitRate = "0";
					 
					 // skip high-bitrate channels on a slow network
					 try
					 {
						 // A channel above 64 is left out of the list while slowNetFlag is 1. A
						 // bitrate that does not parse only logs, and the channel is kept.
						 if(pValues.length>=10 && Integer.parseInt(tmpItem.ChannelBitRate) > 64 && AnyRadioApplication.slowNetFlag == 1)
						 {
							 continue;
						 }
					 }
					 catch(Exception e)
					 {
						 DebugLog("Data format error!");
					 }
					 
					 if(pValues.length>=11)
						 tmpItem.ChannelAreasNew = pValues[10];
					 else
						 tmpItem.ChannelAreasNew = "0";
					 
					 if(pValues.length>=12)
						 tmpItem.ChannelAvailable = pValues[11];
					 else
						 tmpItem.ChannelAvailable = "1";
					 
					 if(pValues.length>=13)
						 tmpItem.FMChannelName  = pValues[12];
					 else
						 tmpItem.FMChannelName  = "";
				 }
				 else if(pValues.length>=6)
				 {
					 tmpItem.ChannelID = pValues[0];
					 tmpItem.ChannelName = pValues[1];
					 tmpItem.ChannelEnName = pValues[2];
					 tmpItem.ChannelContent = pValues[3];
					 tmpItem.ChannelAreas = pValues[4];
					 tmpItem.ChannelAddress = pValues[5];
				 }
				 
				 fvrtItems.addElement(tmpItem);
			 }
		        
			 reader.close();
		     read.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		        return null;
		    }
		
		return fvrtItems;
	}
	
	/**
	 * Each line overwrites the same bean, so fields left over from earlier lines stay when a later
	 * line is shorter or skipped. The bean is returned even after a read error; null means only
	 * that the file is missing.
	 */
	public static AnyRadio_ItemBean ReadFileToItemBea(String pFilePath)
	{
		File pFile = new File(pFilePath);
		
		if(!pFile.exists())
		{
			return null;
		}
		
		AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
		
		try {  
			        
			InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");          

			BufferedReader reader = new BufferedReader(read);
			
			 String tempString=null;
			
			 
			 
			 while ((tempString = reader.readLine()) != null)
			 {
				 DebugLog("ReadFileToItemBea:" + tempString);
				 String[] pValues=tempString.split("\\|");
				 if(pValues.length>=8)
				 {
					 tmpItem.ChannelID = pValues[0];
					 tmpItem.ChannelName = pValues[1];
					 tmpItem.ChannelEnName = pValues[2];
					 tmpItem.ChannelContent = pValues[3];
					 tmpItem.ChannelAreas = pValues[4];
					 tmpItem.ChannelAddress = pValues[5];
					 tmpItem.ChannelType = pValues[6];
					 tmpItem.ChannelHeat = pValues[7];
					 
					 if(pValues.length>=9)
						 tmpItem.ChannelSampleRate = pValues[8];
					 else
						 tmpItem.ChannelSampleRate = "0";
					 
					 if(pValues.length>=10)
						 tmpItem.ChannelBitRate = pValues[9];
					 else
						 tmpItem.ChannelBitRate = "0";
					 
					 try
					 {
						 if(pValues.length>=10 && Integer.parseInt(tmpItem.ChannelBitRate) > 64 && AnyRadioApplication.slowNetFlag == 1)
						 {
							 continue;
						 }
					 }
					 catch(Exception e)
					 {
						 DebugLog("Data format error!");
					 }
					 
					 if(pValues.length>=11)
						 tmpItem.ChannelAreasNew = pValues[10];
					 else
						 tmpItem.ChannelAreasNew = "0";
					 
					 if(pValues.length>=12)
						 tmpItem.ChannelAvailable = pValues[11];
					 else
						 tmpItem.ChannelAvailable = "1";
					 
					 if(pValues.length>=13)
						 tmpItem.FMChannelName   = pValues[12];
					 else
						 tmpItem.FMChannelName  = "";
				 }
				 else if(pValues.length>=6)
				 {
					 tmpItem.ChannelID = pValues[0];
					 tmpItem.ChannelName = pValues[1];
					 tmpItem.ChannelEnName = pValues[2];
					 tmpItem.ChannelContent = pValues[3];
					 tmpItem.ChannelAreas = pValues[4];
					 tmpItem.ChannelAddress = pValues[5];
				 }
				 
			 }
		        
			 reader.close();
		     read.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		
		return tmpItem;
	}
	
	/**
	 * Writes a single channel in the same 13-field GBK format as VectorToFile, replacing the file
	 * contents. Returns -1 only when the file cannot be created.
	 */
	public static int ItemBeanToFile(AnyRadio_ItemBean fvrtItems, String pFilePath)
	{
		
		try {  
		        File fWrite = new File(pFilePath);
		        if (!fWrite.exists())
		        {
		        	if (!fWrite.createNewFile())
		        	{
		        		DebugLog("Create New file" + pFilePath);
		        		return -1;
		        	}
		        	else
		        	{
		        		DebugLog(pFilePath + " existed");
		        	}
		        }
				
		        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath), "gbk");          
		        BufferedWriter output = new BufferedWriter(write);
		        
		        String str = fvrtItems.ChannelID + "|" + fvrtItems.ChannelName + "|" + 
           			 fvrtItems.ChannelEnName + "|" + fvrtItems.ChannelContent + "|" + 
           			 fvrtItems.ChannelAreas + "|" + fvrtItems.ChannelAddress + "|" + 
           			 fvrtItems.ChannelType + "|" + fvrtItems.ChannelHeat + "|" + 
           			 fvrtItems.ChannelSampleRate + "|" + fvrtItems.ChannelBitRate + "|" + 
           			 fvrtItems.ChannelAreasNew + "|" + fvrtItems.ChannelAvailable + "|" + 
           			 fvrtItems.FMChannelName + "\n";
		        output.write(str);        

		        output.close();
		        write.close();
		        
		        DebugLog("ItemBeanToFile:" + str);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		
		return 1;
	}
	
	/**
	 * Removes the first line exactly equal to pChannelItem from this system's update list file and
	 * rewrites the file. Returns -1 if the file does not exist.
	 */
	public static int DeleteIndexFileLine(String pChannelItem) 
	{
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gUpdateFileList;
		
		File myFilePath = new File(pFilePath);
		
		if (!myFilePath.exists())
		{ 
			return -1;
		}
		else
		{
			Vector<String> fvrtItems = new Vector<String>();
			
			try {  	
				        
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");          

				BufferedReader reader = new BufferedReader(read);
				
				 String tempString=null;
				 
				 while ((tempString = reader.readLine()) != null)
				 {
					 fvrtItems.addElement(tempString);
				 }
				 
				 reader.close();
			     read.close();
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
				
				int i = 0;
				int len = fvrtItems.size();
				
				for(i=0; i<len; i++)
				{
					if(fvrtItems.get(i).equals(pChannelItem))
					{
						fvrtItems.remove(i);
						break;
					}
				}
				
				try {  
					
					File fWrite = new File(pFilePath);
			        if (!fWrite.exists())
			        {
			        	if (!fWrite.createNewFile())
			        	{
			        		DebugLog("Create New file" + pFilePath + "failed");
			        		return -1;
			        	}
			        	else
			        	{
			        		DebugLog("Create New file" + pFilePath + "succeed");
			        	}
			        }
			        // false truncates the file so the shortened list replaces the old contents.
			        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath, false), "gbk");          
			        BufferedWriter output = new BufferedWriter(write);
			        
			        int len1 = fvrtItems.size();
			        for (i=0; i<len1; i++){
			            String str = fvrtItems.get(i);
			            DebugLog("write file = " + str);
			            output.write(str + "\n");        
			        }
			        output.close();
			        
			        return 1;
				} catch (Exception e) {
			        e.printStackTrace();
			    }
				
			}
		
		return 1;
	}
}
