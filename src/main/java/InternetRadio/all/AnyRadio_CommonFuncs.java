/*
 * Static helpers that keep the radio app's list, settings and recording files on disk in step with
 * the shared state held in static fields of AnyRadioApplication and AnyRadio_ConValues. Most list
 * files are GBK text with one pipe-separated channel per line. ReadFileToVector reads them and
 * VectorToFile rewrites them whole, so every edit is read, change the Vector, then write back.
 * Playback starts in PlayAddress, which splits the channel URL into protocol, address, port and
 * path and hands them to the shared DataAnalyse object; the *ThreadFinish flags record which
 * worker threads are still running. Three Handlers turn Timer ticks and worker-thread results into
 * work on the handler's thread: login and list download, restart-after-stop polling, and the
 * upload result check. InitData fixes the storage root first, because every file path here is
 * built from gFilePath and gIntSysID.
 */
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
import java.util.TimerTask;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Comparator;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import java.io.StringReader;
import java.util.List;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/*
 * Favourite-list file handling and the message handlers for the radio common functions.
 */
public class AnyRadio_CommonFuncs 
{
	/**
	 * AUTO_LOGIN and DOWNLOAD_DATA are the what codes ProcessMessage switches on. Login posts
	 * AUTO_LOGIN after a successful login, and InitData posts DOWNLOAD_DATA when it is asked to
	 * download.
	 */
	private static final int AUTO_LOGIN = 1;
	private static final int DOWNLOAD_DATA = 2;
	/**
	 * UPLOAD_MESSAGE has the same value as AUTO_LOGIN but is sent only to MessageProcessing, so
	 * the two codes never meet in one switch and either can change without touching the other.
	 */
	private static final int UPLOAD_MESSAGE = 1;
	/**
	 * Connection opened by StartUpload and read back by GetResponse. It is static so the reply can
	 * be read after the multipart body has been written and its stream closed.
	 */
	private static HttpURLConnection httpURLConnection;
	/**
	 * Server reply to the last upload, parsed as an int by GetResponse; -1 means there was no
	 * reply or it could not be parsed. MessageProcessing compares it with uploadLen on each tick.
	 */
	private static int uploadResult = -1;
	private static InputStream is;
	/**
	 * Context stored by checkSDCard and InitData. CopyRadioListFile, part of copyFile(Context),
	 * initTelephonyManager() and findSIMType read it, so one of the two setters must run before
	 * them.
	 */
	static Context mcontext;
	private static final String symbol = "\u3001";
	/**
	 * Set through setApp; getResult writes its search hits through this reference, so it must be
	 * set before a search runs.
	 */
	static AnyRadioApplication app = null;
	/**
	 * Number of favourites sent by the last UploadFavorate. An upload counts as successful when
	 * the server's reply equals this count.
	 */
	private static int uploadLen = 0;
	
	/**
	 * Created during class initialisation, so its messages run on the looper of the thread that
	 * first touches this class, and that thread must have a Looper. Login posts AUTO_LOGIN from
	 * its worker thread and InitData posts DOWNLOAD_DATA, so both follow-ups run here rather than
	 * on the caller's thread.
	 */
	public static Handler ProcessMessage = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// After a successful login, each open login-aware screen refreshes its login
				// state, then the online favourites are fetched on a separate thread named
				// "download".
				case AUTO_LOGIN:
					initLoginState();
					RunDownloadThread();
					break;
				// Starts the channel list and version download; DownloadRadioListData ignores the
				// message while an earlier run has not finished.
				case DOWNLOAD_DATA:
					DownloadRadioListData();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Timer started by RunTestTimer; it pings handlerUse every 300 ms until the next channel can
	 * be started.
	 */
	public static Timer timer_Use = null;
	
	/**
	 * Polled by timer_Use. Once all three worker flags read 1 it stops the timer, releases the
	 * decoder flagged by iInitWmaDec if one was created, zeroes the play clock and calls
	 * PlayAddress. Calling PlayAddress any earlier would skip its connection step, because that
	 * step runs only when dataThreadFinish is nonzero.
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
						// Cancelled before PlayAddress so no further tick arrives and calls
						// PlayAddress a second time for the same restart.
						if (timer_Use != null)
						{
							timer_Use.cancel();
							timer_Use = null;
						}
						// iInitWmaDec is 1 only while a decoder exists; clearing it right after
						// audecDelete keeps the delete from running twice for one decoder.
						if (AnyRadioApplication.iInitWmaDec == 1)
						{
							AnyRadio_ConValues.dataanalyse.audecDelete();
							AnyRadioApplication.iInitWmaDec = 0;
						}
						// The elapsed play clock restarts from zero for the new channel.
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
	
	/**
	 * para, userID, pwd, imsi and lg are filled by GetCommonParameter and keep their last values
	 * between calls.
	 */
	private static String para = "";
	private static String userID = "";
	private static String pwd = "";
	private static String imsi = "";
	private static String lg = "";
	/**
	 * Ticks of UploadTimer seen without a matching reply; UploadCheckTimer resets it to 0 and so
	 * does the timeout path.
	 */
	private static int testTimeOut = 0;
	/**
	 * One-second timer created by UploadCheckTimer that drives MessageProcessing until the upload
	 * result is decided.
	 */
	private static Timer UploadTimer = null;
	
	/**
	 * Decides the upload result on each UploadTimer tick: success when the server's reply equals
	 * the number of items sent, failure once the retry budget is spent. In both cases the timer is
	 * cancelled and SyncToast reports the outcome to whichever favourites screen is showing.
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
					// uploadResult is written by StartUpload on the upload thread before the timer
					// is started, so every tick compares the same stored reply.
					int rettmp = uploadResult;
					DebugLog("upload response length:" + rettmp);
					// Example: five favourites uploaded give uploadLen 5, and a server reply of
					// "5" parsed by GetResponse gives success on the first tick.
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
						// Counting from 0, ticks one to thirty only increment the counter; the
						// thirty-first tick, about 31 s after UploadCheckTimer ran, falls through
						// to the failure path.
						testTimeOut = testTimeOut + 1;
						break;
					}
					if (UploadTimer != null)
					{
						UploadTimer.cancel();
						UploadTimer = null;
					}
					// Reset here as well as in UploadCheckTimer, so the counter is 0 after every
					// failure.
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
	
	/**
	 * Stores the application object that getResult uses for gSearchItems.
	 */
	public static void setApp(AnyRadioApplication appTmp)
	{
		app = appTmp;
	}
	
	/**
	 * Adds a channel to the front of the favourites file unless an entry with the same ChannelID
	 * is already there. The new item is inserted at index 0 and the rest is searched from index 1;
	 * on a match channelExist becomes 1 and the new copy is taken out again, so the existing entry
	 * keeps its place. Example: file A,B plus C gives C,A,B; file A,B plus B stays A,B with
	 * channelExist 1. Returns 1 in every case.
	 */
	public static int AddChanneltoFavorateFile(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) throws IOException
	{
		// Cleared first so callers read 0 unless this call finds a duplicate.
		AnyRadioApplication.channelExist = 0;
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;

		File myFilePath = new File(pFilePath);
		
		// Created empty so that ReadFileToVector, which returns null for a missing file, yields an
		// empty list the first time.
		if (!myFilePath.exists())
		{ 
			myFilePath.createNewFile();
		}
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		
		
		fvrtItems = ReadFileToVector(pFilePath);
		
		// A null list means the file could not be read; then nothing is written and RunUploadTimer
		// is not called.
		if(fvrtItems != null)
		{
			fvrtItems.insertElementAt(pChannelItem, 0);
			
			int len = fvrtItems.size();
			
			for(int i=1; i<len; i++)
			{
				if(fvrtItems.get(i).ChannelID.equals(pChannelItem.ChannelID))
				{
					AnyRadioApplication.channelExist = 1;
					// Removing index 0 drops the just-inserted copy. The loop stops at the first
					// match, so any further entries with the same ChannelID stay in the file.
					fvrtItems.remove(0);
					break;
				}
			}
			
			// The whole file is rewritten from the Vector. Each list edit in this class follows
			// the same read, modify, write-back pattern, and the favourites edits then call
			// RunUploadTimer.
			VectorToFile(fvrtItems, pFilePath);
			
			AnyRadioApplication.RunUploadTimer();
		}
		

		return 1;
	}
		

	/**
	 * Removes the first entry whose ChannelID matches and rewrites the file. When no entry
	 * matches, the file is rewritten unchanged and RunUploadTimer still runs. A missing file gives
	 * null from ReadFileToVector and nothing is done. Returns 1 in every case.
	 */
	public static int RemoveChannelfromFavorateFile(AnyRadio_ItemBean pChannelItem, AnyRadioApplication app) 
	{
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gFavorateFile;
		
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		fvrtItems = ReadFileToVector(pFilePath);
		
		if(fvrtItems != null)
		{
			int len = fvrtItems.size();
			
			// Breaking right after remove(i) matters: len was taken before the removal, and
			// continuing the loop would index past the end of the shortened Vector.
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
	 * Moves an existing entry with the same ChannelID to index 0. A channel that is not yet in the
	 * file is not added; the file is rewritten unchanged. Example: A,B,C with C gives C,A,B.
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
					// Remove comes before insert so indexes shift only once: with A,B,C and i = 2,
					// removing gives A,B and inserting at 0 gives C,A,B. The argument object, not
					// the one read from the file, is what gets stored.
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
	
	
	/**
	 * Moves an existing entry to the end of the favourites file; as in AddChanneltoTop, a channel
	 * that is not yet listed is not appended. Example: A,B,C with A gives B,C,A.
	 */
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
					// After remove(i) the size is one smaller, so inserting at size() appends:
					// with A,B,C and i = 0 the list becomes B,C and then B,C,A.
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
	 * Swaps the matching entry with the one above it. When it is already first the method returns
	 * 1 at once, without writing or scheduling an upload; when the channel is absent the file is
	 * rewritten unchanged.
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
							// Insert the passed item one place up, then remove the old copy, which
							// the insert pushed from i to i+1. Example: A,B,C moving C (i = 2):
							// inserting at 1 gives A,C,B,C and removing index 3 gives A,C,B.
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
	 * Swaps the matching entry with the one below it. When it is already last the method returns 1
	 * at once, without writing; when the channel is absent the file is rewritten unchanged.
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
							// Insert a copy two places on, after the next item, then remove the
							// original at i, which the insert did not move. Example: A,B,C moving
							// A (i = 0): inserting at 2 gives A,B,A,C and removing index 0 gives
							// B,A,C. For the second-to-last item i+2 equals size(), which
							// insertElementAt accepts as an append.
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
	 * Writes each item as one GBK line of 13 pipe-separated fields, replacing the whole file. A
	 * null field is written as the text "null" by string concatenation and comes back as that text
	 * when read. Exceptions are printed and not rethrown, so callers get no signal of a failed
	 * write.
	 */
	public static void VectorToFile(Vector<AnyRadio_ItemBean> fvrtItems, String pFilePath)
	{
		
		try {  
		        File fWrite = new File(pFilePath);
		        if (!fWrite.exists())
		        {
		        	// The file did not exist a moment ago, so false here means it could not be
		        	// created; in that case nothing is written.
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
				
		        // FileOutputStream without the append flag truncates, so the Vector becomes the
		        // file's entire content.
		        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath), "gbk");          
		        BufferedWriter output = new BufferedWriter(write);
		        
		        int len = fvrtItems.size();
		        for (int i=0; i<len; i++){
		            // Field order: ID, name, English name, content, areas, address, type, heat,
		            // sample rate, bit rate, new area, available flag, FM name. ReadFileToVector,
		            // ReadFileToItemBea and AnalyseData all rely on these positions.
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
	 * Reads a GBK channel file into a new Vector, one item per line. Returns null when the file is
	 * missing or any read error occurs, and an empty Vector for an empty file. Lines with 8 or
	 * more fields fill every known field, later missing ones taking defaults; lines with 6 or 7
	 * fill only the first six; shorter lines still add an item with nothing set.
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
				 // split takes a regular expression, so the pipe is escaped. It also drops
				 // trailing empty strings, so a line written with an empty FM name splits into 12
				 // parts, not 13, and takes the "" default below.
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
						 // The threshold is 64 kbit/s and applies only while slowNetFlag is 1.
						 // Example: "128" skips the line, "48" or a missing tenth field keeps it.
						 // A bit rate that is not a number throws, is logged, and the item is
						 // kept.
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
					 
					 // A missing availability field counts as "1", the same rule AnalyseData uses
					 // when filling AvailableListName.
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
	 * Reads a channel file into one item; every parsed line writes into the same object, so with
	 * several lines the later ones overwrite earlier values. Returns null only when the file is
	 * missing; an empty or unreadable file gives an item with no fields set.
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
	 * Writes one item as a single line in VectorToFile's 13-field GBK format, replacing the file.
	 * Returns -1 only when the file cannot be created; write errors are printed and the result is
	 * still 1.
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
	 * Removes the first line that equals the given text from the record index file and rewrites
	 * the rest in GBK. Returns -1 when the index file does not exist or cannot be created,
	 * otherwise 1, including when no line matched.
	 */
	public static int DeleteIndexFileLine(String pChannelItem) 
	{
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gRecordIndexFile;
		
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
					// Whole-line comparison: the argument must match the stored line exactly,
					// including any trailing spaces.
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
			        // The false flag opens the file for overwrite, so the remaining lines replace
			        // the old content.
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
	/**
	 * Moves the first line equal to pChannelItem to the top of the record index file. Returns -1
	 * without writing when the file is missing or holds only the matching line. A name that is not
	 * found leaves the order as it was but the file is still rewritten.
	 */
	public static int MoveRecordItemToTop(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gRecordIndexFile;

		File myFilePath = new File(pFilePath);
		InputStreamReader read;
		OutputStreamWriter write;
		Vector<String> fvrtItems = new Vector<String>();
		if (myFilePath.exists() == false) {
			return -1;
		} else {
			try {
				read = new InputStreamReader(new FileInputStream(pFilePath),
						"gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					fvrtItems.addElement(tempString);
				}
				reader.close();
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int len = fvrtItems.size();
			for (int i = 0; i < len; i++) {
				if (fvrtItems.get(i).equals(pChannelItem)) {
					// Inserting at 0 pushes the match from i to i+1, where it is removed. For i =
					// 0 a copy of the first line is inserted and removed again, leaving the order
					// unchanged.
					if (fvrtItems.size() >= 2) {
						fvrtItems.insertElementAt(pChannelItem, 0);
						fvrtItems.remove(i + 1);
						break;
					} else {						
						return -1;
					}
				}
			}

			try {
				File fWrite = new File(pFilePath);
				if (fWrite.exists() == false) {
					if (fWrite.createNewFile() == false) {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "failed");
						return -1;
					} else {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "succeed");
					}
				}
				write = new OutputStreamWriter(new FileOutputStream(pFilePath,
						false), "gbk");
				BufferedWriter output = new BufferedWriter(write);

				int len1 = fvrtItems.size();

				for (int i = 0; i < len1; i++) {
					String tmp = fvrtItems.get(i);
					AnyRadio_CommonFuncs.DebugLog("write file = " + tmp);
					output.write(tmp + "\n");
				}
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Moves the first line equal to pChannelItem to the bottom of the record index file, with the
	 * same -1 cases as MoveRecordItemToTop.
	 */
	public static int MoveRecordItemToBottom(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gRecordIndexFile;

		File myFilePath = new File(pFilePath);
		InputStreamReader read;
		OutputStreamWriter write;
		Vector<String> fvrtItems = new Vector<String>();
		if (myFilePath.exists() == false) {
			return -1;
		} else {
			try {
				read = new InputStreamReader(new FileInputStream(pFilePath),
						"gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					fvrtItems.addElement(tempString);
				}
				reader.close();
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int len = fvrtItems.size();
			for (int i = 0; i < len; i++) {
				if (fvrtItems.get(i).equals(pChannelItem)) {
					if (fvrtItems.size() >= 2) {
						fvrtItems.remove(i);
						// Remove, then append at the reduced size(): with a,b,c and i = 0 the
						// result is b,c,a.
						fvrtItems.insertElementAt(pChannelItem,
								fvrtItems.size());
						break;
					} else {						
						return -1;
					}
				}
			}

			try {
				File fWrite = new File(pFilePath);
				if (fWrite.exists() == false) {
					if (fWrite.createNewFile() == false) {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "failed");
						return -1;
					} else {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "succeed");
					}
				}
				AnyRadio_CommonFuncs.DebugLog(pFilePath + " existed");
				write = new OutputStreamWriter(new FileOutputStream(pFilePath,
						false), "gbk");
				BufferedWriter output = new BufferedWriter(write);

				int len1 = fvrtItems.size();

				for (int i = 0; i < len1; i++) {
					String tmp = fvrtItems.get(i);
					AnyRadio_CommonFuncs.DebugLog("write file = " + tmp);
					output.write(tmp + "\n");
				}
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Swaps the matching line with the one above it. Returns 1 without writing when it is already
	 * first, and -1 when the file is missing or has a single line.
	 */
	public static int MoveRecordItemToUp(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gRecordIndexFile;

		File myFilePath = new File(pFilePath);
		InputStreamReader read;
		OutputStreamWriter write;
		Vector<String> fvrtItems = new Vector<String>();
		if (myFilePath.exists() == false) {
			return -1;
		} else {
			try {
				read = new InputStreamReader(new FileInputStream(pFilePath),
						"gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					fvrtItems.addElement(tempString);
				}
				reader.close();
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int len = fvrtItems.size();
			for (int i = 0; i < len; i++) {
				if (fvrtItems.get(i).equals(pChannelItem)) {
					if (i == 0) {
						return 1;
					}
					if (fvrtItems.size() >= 2) {
						// Same index steps as UPfromFavorateFile: a,b,c with i = 2 becomes a,c,b,c
						// after the insert and a,c,b after removing index 3.
						fvrtItems.insertElementAt(pChannelItem, i - 1);						
						fvrtItems.remove(i + 1);
						break;
					} else {						
						return -1;
					}
				}
			}

			try {
				File fWrite = new File(pFilePath);
				if (fWrite.exists() == false) {
					if (fWrite.createNewFile() == false) {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "failed");
						return -1;
					} else {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "succeed");
					}
				}
				write = new OutputStreamWriter(new FileOutputStream(pFilePath,
						false), "gbk");
				BufferedWriter output = new BufferedWriter(write);

				int len1 = fvrtItems.size();

				for (int i = 0; i < len1; i++) {
					String tmp = fvrtItems.get(i);
					AnyRadio_CommonFuncs.DebugLog("write file = " + tmp);
					output.write(tmp + "\n");
				}
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Swaps the matching line with the one below it. Returns 1 without writing when it is already
	 * last, and -1 when the file is missing or has a single line.
	 */
	public static int MoveRecordItemToDown(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gRecordIndexFile;

		File myFilePath = new File(pFilePath);
		InputStreamReader read;
		OutputStreamWriter write;
		Vector<String> fvrtItems = new Vector<String>();
		if (myFilePath.exists() == false) {
			return -1;
		} else {
			try {
				read = new InputStreamReader(new FileInputStream(pFilePath),
						"gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					fvrtItems.addElement(tempString);
				}
				reader.close();
				read.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int len = fvrtItems.size();
			for (int i = 0; i < len; i++) {
				if (fvrtItems.get(i).equals(pChannelItem)) {
					AnyRadio_CommonFuncs.DebugLog("fvrtItems.get(i)" + i);
					if (fvrtItems.size() - 1 == i) {
						return 1;
					}
					if (fvrtItems.size() >= 2) {
						// a,b,c with i = 0 becomes a,b,a,c after the insert and b,a,c after
						// removing index 0.
						fvrtItems.insertElementAt(pChannelItem, i + 2);
						fvrtItems.remove(i);
						break;
					} else {						
						return -1;
					}
				}
			}

			try {
				File fWrite = new File(pFilePath);
				if (fWrite.exists() == false) {
					if (fWrite.createNewFile() == false) {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "failed");
						return -1;
					} else {
						AnyRadio_CommonFuncs.DebugLog("Create New file"
								+ pFilePath + "succeed");
					}
				}
				write = new OutputStreamWriter(new FileOutputStream(pFilePath,
						false), "gbk");
				BufferedWriter output = new BufferedWriter(write);

				int len1 = fvrtItems.size();

				for (int i = 0; i < len1; i++) {
					String tmp = fvrtItems.get(i);
					AnyRadio_CommonFuncs.DebugLog("write file = " + tmp);
					output.write(tmp + "\n");
				}
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Reconnects to AnyRadioApplication.currentUrl rather than to the playing item's address,
	 * using the same URL split as PlayAddress. It does not replace the buffers, does not reset the
	 * protocol flags to 0, and does not start PlayPCM or DecodePayload. It restarts the one-second
	 * background timer and opens a connection only when the previous data thread has finished.
	 */
	public static void RunProtocol() {
		isWlanCheck();
		
		// NullPlay reloads the cached lists, and ReadRecommend and ReadLastPlayItem inside it can
		// set gPlayingItem; its ChannelID is read further down.
		if (AnyRadioApplication.gPlayingItem == null)
		{
			NullPlay();
			
		}

		WriteFlowToFile();

		// Each tick posts what=0 to gBackgroundhandler, first after one second and then every
		// second. The old timer is cancelled first so only one such timer runs.
		TimerTask tasktime = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 0;

				AnyRadioApplication.gBackgroundhandler
						.sendMessage(message);
			}
		};

		if (AnyRadioApplication.gBackgroundTimer != null) {
			AnyRadioApplication.gBackgroundTimer.cancel();
			AnyRadioApplication.gBackgroundTimer = null;
		}
		if (AnyRadioApplication.gBackgroundTimer == null) {
			AnyRadioApplication.gBackgroundTimer = new Timer();
			AnyRadioApplication.gBackgroundTimer.schedule(tasktime, 1000,
					1000);
		}

		AnyRadioApplication.netDisconnect = 0;
		// dataThreadFinish 0 means a data thread is still running; then nothing is connected and
		// the call only refreshes the timer and netDisconnect.
		if (AnyRadioApplication.dataThreadFinish != 0) {
			String url = "";
			String address = "";
			String path = "";
			String protocol = "";
			int port = 80;
			AnyRadioApplication.AudioPlaying = 1;
			url = AnyRadioApplication.currentUrl;
			// The ID is copied to iPlayingID only when a new connection is actually started.
			AnyRadioApplication.iPlayingID = AnyRadioApplication.gPlayingItem.ChannelID;				
			AnyRadioApplication.stopFlag = 0;
			// Cleared before the protocol call, so a second RunProtocol or PlayAddress made
			// meanwhile takes the early-out above.
			AnyRadioApplication.dataThreadFinish = 0;
			boolean rtmpHasPort = false;
			int icount = url.indexOf(":");
			if (icount > 0) {
				protocol = url.substring(0, icount);
				String urladderss = url.substring(icount + 3, url.length());
				AnyRadioApplication.currentAddress = urladderss;
				icount = urladderss.indexOf("/");
				String host = "";
				if (icount >= 0) {
					address = urladderss.substring(0, icount);
					host = address;
					AnyRadio_CommonFuncs.DebugLog("host:" + host);
					int pcount = address.indexOf(":");
					if (pcount >= 0) {
						rtmpHasPort = true;
						try {
							port = Integer.parseInt(address.substring(pcount+1, address.length()));
						} catch (Exception e) {
							AnyRadio_CommonFuncs.DebugLog("Data format error!");
						}
						AnyRadio_CommonFuncs.DebugLog("pcount:" + pcount
								+ "port = " + port);
						address = address.substring(0, pcount);

						AnyRadio_CommonFuncs.DebugLog("New address:" + address);
						path = urladderss.substring(icount + 1,
								urladderss.length());
					} else {
						path = urladderss.substring(icount + 1,
								urladderss.length());
					}
				} else {
					icount = urladderss.indexOf(":");
					host = urladderss;
					if (icount >= 0) {
						String urladdress = urladderss;
						address = urladdress.substring(0, icount);
						String addressnew = 
								urladdress.substring(icount + 1,
								urladdress.length());
						icount = addressnew.indexOf("/");
						if (icount >= 0) {
							rtmpHasPort = true;
							try {
								port = Integer.parseInt(addressnew.substring(0, icount));
							} catch (Exception e) {
								AnyRadio_CommonFuncs.DebugLog("Data format error!");
							}
							path = 
									addressnew.substring(icount + 1,
									addressnew.length());
						} else {
							rtmpHasPort = true;
							try {
								port = Integer.parseInt(addressnew);
							} catch (Exception e) {
								AnyRadio_CommonFuncs.DebugLog("Data format error!");
							}
						}
					} else {
						address = urladderss;
					}
				}

				AnyRadio_CommonFuncs.DebugLog("protocol:" + protocol);
				AnyRadio_CommonFuncs.DebugLog("address:" + address);
				AnyRadio_CommonFuncs.DebugLog("path = " + path);
				// Four protocols are handled. Only rtmp is compared case-insensitively, so an
				// upper-case "HTTP" matches none of the branches.
				if (protocol.equals("http")) {
					AnyRadioApplication.httpProtocol = 1;
					AnyRadio_ConValues.dataanalyse.RunHttpProtocol(address,
							path, port, host);
				} else if (protocol.equals("mms")) {
					AnyRadioApplication.mmsProtocol = 1;
					// 80 is the parser's default, so an mms URL with no port, or with an explicit
					// :80, connects on 1755; the rtsp branch does the same with 554.
					if (port == 80) {
						port = 1755;
					}
					AnyRadio_ConValues.dataanalyse.RunMmsProtocol(address, path,
							port, host);
				} else if (protocol.equals("rtsp")) {
					AnyRadioApplication.rtspProtocol = 1;
					if (port == 80) {
						port = 554;
					}
					AnyRadio_ConValues.dataanalyse.RunRtspProtocol(address,
							path, port, host);
				} else if (protocol.toLowerCase().equals("rtmp")) {
					// rtmp uses rtmpHasPort instead of comparing with 80, so an explicit :80 is
					// kept and only a URL with no port gets 1935.
					if(rtmpHasPort == false)
					{
						port = 1935;
					}					
					AnyRadioApplication.rtmpProtocol = 1;
					
					// split the rtmp url into tcUrl, app path and play parameter
					int count = url.lastIndexOf("/");
					AnyRadio_CommonFuncs.DebugLog("rtmp count="+count);
					if(count > 0)
					{
						String tcUrl = url.substring(0, count+1);
						String playPara = url.substring(count+1,url.length());
						count = path.indexOf("/");
						String appPath = path;
						if(count > 0)
						{
							appPath = path.substring(0, count+1);
						}
						
						AnyRadio_CommonFuncs.DebugLog("rtmp tcUrl="+tcUrl);
						AnyRadio_CommonFuncs.DebugLog("rtmp appPath="+appPath);
						AnyRadio_CommonFuncs.DebugLog("rtmp playPara="+playPara);
						AnyRadio_ConValues.dataanalyse.RunRtmpProtocol(address, path, port,tcUrl,appPath,playPara);
					}
					else
					{
						// Setting every finish flag to 1 ends the attempt, so a later PlayAddress
						// or RunProtocol call is free to connect again.
						AnyRadioApplication.dataThreadFinish = 1;
						AnyRadioApplication.PlayThreadFinish = 1;
						AnyRadioApplication.recordThreadFinish = 1;
						AnyRadioApplication.DecodeThreadFinish = 1;
						return ;
					}
				}
				return;
			} else {
				// A URL with no ':' after its first character cannot be split; the attempt ends
				// the same way.
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayThreadFinish = 1;
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadioApplication.DecodeThreadFinish = 1;
				return;
			}
		}

	}

	/**
	 * Plays a recorded file. Live playback, if running, is stopped first. The record server is
	 * started, the PCM and payload buffers emptied, the record thread flags reset to 0, a record
	 * timer started, and DataAnalyse begins the file reader and PCM player, plus
	 * DecodeRecordPayload for AudioMode 0 or 2. len is passed through unchanged to PlayRecord.
	 */
	public static void PlayRecordFile(String filepath, int len) {
		// Live playback counts as running when both the data and play threads report 0; it is
		// stopped and the clock cleared before record playback begins.
		if( (AnyRadioApplication.dataThreadFinish == 0)&&(AnyRadioApplication.PlayThreadFinish == 0))
		{
			Stop(true);			
			AnyRadioApplication.hour = 0;
			AnyRadioApplication.min = 0;
			AnyRadioApplication.sec = 0;
		}
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.StartRecordServer();
		}
		
		// Without a DataAnalyse the app is re-initialised and the record list reloaded, which also
		// makes the newest recording gPlayingItem.
		if (AnyRadio_ConValues.dataanalyse == null) {		
			NullPlay();
			LoadToRecordItemsNoSort();
		}
		
		// ChannelCheck marks the item as a recording; PlayAddress sets "CHANNEL" on live items.
		AnyRadioApplication.gPlayingItem.ChannelCheck = "RECORD";			
		
		if(AnyRadioApplication.TimingStopReason == 1)
		{
			AnyRadioApplication.TimingStopReason = 0;
			isWlanCheck();
		}
		// Emptied before the record threads start, so they begin with no queued PCM or payload
		// data.
		AnyRadioApplication.iPcmBufs.setSize(0);
		AnyRadioApplication.iPayBufs.setSize(0);
		// The playing item's channelID and fileName are copied into the record fields before any
		// record thread is started.
		AnyRadioApplication.iRecordPlayingID = AnyRadioApplication.gPlayingItem.channelID;
		AnyRadioApplication.iRecordPlayingFileName = AnyRadioApplication.gPlayingItem.fileName;		
		AnyRadio_ConValues.dataanalyse.stopRecordFlag = 0;
		AnyRadioApplication.iInitAudioRecordFinish = 0;
		AnyRadioApplication.PlayRecordThreadFinish = 0;
		AnyRadioApplication.PlayRecordPCMThreadFinish = 0;
		AnyRadioApplication.DecodeRecordThreadFinish = 0;

		TimerTask tasktime = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 0;
				AnyRadioApplication.gBackgroundRecordhandler.sendMessage(message);
			}
		};

		if (AnyRadioApplication.gBackgroundRecordTimer != null) {
			AnyRadioApplication.gBackgroundRecordTimer.cancel();
			AnyRadioApplication.gBackgroundRecordTimer = null;
		}
		if (AnyRadioApplication.gBackgroundRecordTimer == null) {
			AnyRadioApplication.gBackgroundRecordTimer = new Timer();
			// A 1 ms first delay makes the first tick almost immediate; later ticks come every
			// second and post what=0 to gBackgroundRecordhandler.
			AnyRadioApplication.gBackgroundRecordTimer.schedule(tasktime, 1, 1000); // 1ms
		}
		// A saved position at or past maxFileSize restarts the file from 0 and clears the seek bar
		// maximum.
		if (AnyRadioApplication.PlayRecordPosotion >= AnyRadioApplication.maxFileSize)
		{
			AnyRadioApplication.PlayRecordPosotion=0;
			AnyRadioApplication.mSeekbarMax=0;
		}
				
		AnyRadio_ConValues.dataanalyse.PlayRecord(filepath, len);  
		AnyRadio_ConValues.dataanalyse.PlayRePCM();
		// Only AudioMode 0 and 2 start DecodeRecordPayload here; LoadToRecordItemsNoSort gives MP3
		// files the mode from their MP3 header line and AAC files mode 3, and those modes start no
		// decoder in this method.
		if(AnyRadioApplication.gPlayingItem.AudioMode == 0||AnyRadioApplication.gPlayingItem.AudioMode == 2)
		{
			AnyRadio_ConValues.dataanalyse.DecodeRecordPayload();
		}

	}

	/**
	 * Stops record playback: the record server is stopped, stopRecordFlag set to 1 and passed to
	 * StopRaDecoder, the record timer cancelled, and the audio object stopped only if
	 * iInitAudioRecordFinish shows it was set up.
	 */
	public static void StopRecordFile() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.StopRecordServer();
		}
		if (AnyRadio_ConValues.dataanalyse == null) {	
			
			NullPlay();
			LoadToRecordItemsNoSort();
		}
		
		AnyRadio_ConValues.dataanalyse.stopRecordFlag = 1;
		AnyRadio_ConValues.dataanalyse.StopRaDecoder(AnyRadio_ConValues.dataanalyse.stopRecordFlag);
		if (AnyRadioApplication.gBackgroundRecordTimer != null) {
			AnyRadioApplication.gBackgroundRecordTimer.cancel();
			AnyRadioApplication.gBackgroundRecordTimer = null;
		}

		if (AnyRadioApplication.iInitAudioRecordFinish == 1) {
			if (AnyRadioApplication.audio != null) {
				AnyRadioApplication.audio.stop();
			}
		}


	}

	/**
	 * Starts live playback of gPlayingItem. It stops record playback, saves the item as the last
	 * played one, restarts the background timer, and when no data thread is running, replaces the
	 * buffers, resets the flags, parses ChannelAddress and starts the matching DataAnalyse
	 * protocol followed by PCM playback and decoding. A malformed URL or unknown protocol ends in
	 * Stop(true) with every finish flag set to 1.
	 */
	public static void PlayAddress()
	{
		/* 检测wifi 等连接状态 */
		isWlanCheck();
		isLock();
		// 0 means the record PCM thread is running; it is stopped before live playback begins.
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
		
		// The same reload as in RunProtocol; afterwards gPlayingItem is the last played or first
		// recommended channel if either file exists, and the following lines dereference it.
		if(AnyRadioApplication.gPlayingItem==null)
		{
			NullPlay();
		}		
		
		// Saved before the URL is parsed, so LastPlayItem.dat names this channel even if its
		// address turns out to be unplayable.
		WritePlayItemToFile();
		
		// Marks the item as a live channel; PlayRecordFile uses "RECORD" for recordings.
		AnyRadioApplication.gPlayingItem.ChannelCheck = "CHANNEL";
		
		// Record seek state is cleared whenever live playback starts.
		AnyRadioApplication.PlayRecordPosotion = 0;
		AnyRadioApplication.mSeekbarMax = 0;
		AnyRadioApplication.AudioMode = 0; /* 0表示online??1录音数据,2为下载的本地音频 */
		DebugLog("app.gWifi:" + AnyRadioApplication.gWifi);
		if( AnyRadioApplication.gWifi == 0 && AnyRadioApplication.isTrafficControl) //如果使用数据线 需要检查流量情况
		{
			AnyRadioApplication.RunTrafficCheckTimer();
		}
		// A pending timed stop flagged by TimingStopReason 1 is cleared here and connectivity is
		// checked again.
		if( AnyRadioApplication.TimingStopReason == 1)
		{
			AnyRadioApplication.TimingStopReason = 0;
			isWlanCheck();
		}
		// Same one-second background tick as in RunProtocol; the old timer is always cancelled and
		// replaced.
		TimerTask tasktime = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                AnyRadioApplication.gBackgroundhandler.sendMessage(message);
            }
        };		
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
		if( AnyRadioApplication.dataThreadFinish != 0 )
		{
			// Fresh Vectors replace the PCM, payload and FLV buffers, and every protocol and
			// finish flag goes to 0 before the new stream is opened.
			AnyRadioApplication.pcmBuf = null;
			AnyRadioApplication.iPcmBufs = null;
			AnyRadioApplication.iPayBufs = null;
			AnyRadioApplication.iPcmBufs = new Vector<>();
			AnyRadioApplication.iPayBufs = new Vector<>();
			AnyRadioApplication.iFlvBufs = new Vector<>();
			// 上一个电台的 m3u 列表不用于本电台的重连
			AnyRadioApplication.gM3uUrlItems = null;
			
			String host = "";
			int port = 80;
			String path = ""; 	
			AnyRadioApplication.AudioPlaying = 1;
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelAddress);
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelName);
			DebugLog(AnyRadioApplication.gPlayingItem.ChannelID);
			String url = AnyRadioApplication.gPlayingItem.ChannelAddress;
			// iPlayingID and gPlayingWidgetItem follow the playing item only when a new connection
			// is started.
			AnyRadioApplication.iPlayingID = AnyRadioApplication.gPlayingItem.ChannelID;	
			AnyRadioApplication.gPlayingWidgetItem = AnyRadioApplication.gPlayingItem;
			
			AnyRadioApplication.stopFlag = 0;
			AnyRadioApplication.httpProtocol = 0;
			AnyRadioApplication.mmsProtocol = 0;
			AnyRadioApplication.rtspProtocol = 0;
			AnyRadioApplication.dataThreadFinish = 0;
			AnyRadioApplication.PlayThreadFinish = 0;
			AnyRadioApplication.recordThreadFinish = 0;
			AnyRadioApplication.DecodeThreadFinish = 0;
			AnyRadioApplication.iInitAudioFinish = 0;
			AnyRadioApplication.raDecode=0;
			AnyRadioApplication.rtmpProtocol = 0;
			int icount = url.indexOf(":");
			// The "http" default never reaches the protocol switch: a URL with no ':' or one at
			// index 0 returns below, and any other URL overwrites it.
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
					// Example: "host:8000" gives address host and port 8000 with an empty path;
					// "host:8000/a" gives path "a".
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
					address = urladderss;
				}
			}
			
			DebugLog("protocol:" + protocol);
			DebugLog("address:" + address);
			DebugLog("path = " + path);
			DebugLog("port = " + port);
			
			// Without a DataAnalyse the protocol flag is still set below but no connection is
			// opened; every call into it is guarded the same way.
			if( AnyRadio_ConValues.dataanalyse != null )
			{
				// Both buffering flags are raised before the connection starts, and
				// RecordUserChannel registers the channel ID with DataAnalyse; Stop later calls
				// StopRecordUserChannel with the same ID.
				AnyRadio_ConValues.dataanalyse.IsBuffering = 1;
				AnyRadio_ConValues.dataanalyse.IsPcmBuffering = 1;
				/*加入记录 播放电台ID */
				AnyRadio_ConValues.dataanalyse.RecordUserChannel(AnyRadioApplication.iPlayingID);
			}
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
				if( port == 80 ) port = 1755 ; //还原默认端口之后建立连接
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunMmsProtocol(address, path, port, host);
			} 
			else if ( protocol.equals("rtsp")) 
			{
				/* 运行rtsp协议播放 */
				AnyRadioApplication.rtspProtocol = 1;
				if( port == 80 ) port = 554; //还原默认端口，之后建立连接
				if( AnyRadio_ConValues.dataanalyse != null )
					AnyRadio_ConValues.dataanalyse.RunRtspProtocol(address, path, port, host);
			}
			else if(protocol.toLowerCase().equals("rtmp"))
			{
				// An explicit port is kept as given, including :80; only a URL with no port gets
				// 1935.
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

			// PCM playback and payload decoding start after the protocol call, for every branch
			// that did not return.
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
		// Loads every row with at least four fields from arealist.dat into a new gAreaAllItems.
		// The first field is the area ID and the fourth links a row to another area's ID, which
		// CheckNode and GetAreaSubName compare. A missing file leaves gAreaAllItems as it was, so
		// it stays null until the file exists.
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
	 * Stops live playback and resets its state: releases the wake and Wi-Fi locks, saves the
	 * traffic counters, stops MediaPlayer, cancels the protocol and traffic timers, stops the
	 * audio output, signals the decoder with stopFlag 1, finishes any background recording, sets
	 * PlayState 5 and cancels the background timer.
	 */
	public static void Stop(boolean isStopServer)
	{
	
		AnyRadioApplication.TimingBufferAudio = 0 ;
		isWlanCheck();
		ReleaseLock();
		WriteFlowToFile();
		// isStopServer false keeps only the local server running; every other step below still
		// happens.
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
		// Counterpart of RecordUserChannel in PlayAddress; it needs both a playing ID and a
		// DataAnalyse.
		if(AnyRadioApplication.iPlayingID!=null && AnyRadio_ConValues.dataanalyse != null)
			AnyRadio_ConValues.dataanalyse.StopRecordUserChannel(AnyRadioApplication.iPlayingID);
		// iInitAudioFinish 1 marks the audio output as set up; it is cleared after stopping so a
		// second Stop does not touch the output again.
		if( AnyRadioApplication.iInitAudioFinish == 1 )
		{
			AnyRadioApplication.audio.pause();
			AnyRadioApplication.audio.stop();
			AnyRadioApplication.iInitAudioFinish = 0;
		}
		// stopFlag 1 is what StopRaDecoder receives; PlayAddress and RunProtocol set it back to 0
		// when a new stream starts.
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
	 * Returns the cached recommended list while it is non-empty and the current time is before
	 * FlushRecommendTime + FlushInterval; otherwise rereads recommend.dat. Example: with
	 * FlushInterval 600000 ms a list stamped at time T is reused until T + 600000. A fresh read
	 * also sets gListItemsTmp, and gPlayingItem and curPlayingItem when they are null. Returns
	 * null when the file is missing or unreadable.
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
	 * Same cache rule as ReadRecommend, using hotshow.dat and FlushHotshowTime; a fresh read may
	 * seed gPlayingItem and curPlayingItem but does not touch gListItemsTmp.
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
	 * Three steps in this order: XOR-decode list.zip into ulist.zip, extract the first entry of
	 * ulist.zip into list.dat, and parse list.dat into the channel lists. The later steps delete
	 * both intermediate files, so only list.zip stays on disk.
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
		// Decodes list.zip into ulist.zip with decrypt; a missing list.zip is first copied from
		// the assets. On any exception both files are deleted, so the next run starts again from a
		// fresh asset copy.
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
			// The whole file is read into one array sized by its length, so the file must be small
			// enough for an int byte count.
			int len = (int) zipsrcListFile.length();     //强制转换，注意数据量
			buffer = new byte[len];
			// len > 0 is needed for an empty file: a read of zero bytes returns 0, never -1, so
			// the loop would not end. Normally the first read fills the buffer and is decoded, and
			// the second read returns -1.
			while ( (is.read(buffer, 0, len)) != -1 && len > 0 ) 
			{
				/* 解密 */
				buffer = decrypt(buffer);
			}
			// The decoded bytes replace any earlier ulist.zip.
			out.write(buffer);	
			out.close();
			is.close();
		} 
		catch (IOException e)
		{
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
	
	/**
	 * Deletes the file when it exists; a failed delete is not reported.
	 */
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
		// Replaces <sysid>_list.zip in gFilePath with the bundled list.zip asset. The old copy is
		// deleted before mcontext is checked, so with no context the call leaves no file at all.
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
	             // The asset is read with one read call into a buffer sized by available().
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
	
	/* 解压列表文件 */
	private static void DecryptionZip()
	{
		// Extracts the first entry of ulist.zip into list.dat and then deletes ulist.zip. If
		// ulist.zip is missing, the asset is copied again and UnZipFile rerun before the method
		// gives up.
		String zipdstFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "ulist.zip";
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_" + "list.dat";
		
		File unzipListFile = new File(zipdstFilePath);
		File ListFile = new File(pFilePath);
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
		DelFile(unzipListFile);
	}
	/**
	 * Parses list.dat into vSubListName, every channel line with 8 or more fields, and
	 * AvailableListName, those whose twelfth field is "1" or that have no twelfth field; list.dat
	 * is then deleted. Both Vectors are replaced before reading, so a parse error leaves them
	 * holding only what was read before it.
	 */
	private static void AnalyseData() {
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_list.dat";
		File ListFile = new File(pFilePath);
		try {
			InputStreamReader read = new InputStreamReader (new FileInputStream(pFilePath),"gbk");
			BufferedReader reader=new BufferedReader(read);
			String tempString = "";
			AnyRadioApplication.vSubListName = null;
			AnyRadioApplication.AvailableListName = null;
			AnyRadioApplication.vSubListName = new Vector<AnyRadio_ItemBean>();
			AnyRadioApplication.AvailableListName = new Vector<AnyRadio_ItemBean>();
			while ((tempString = reader.readLine()) != null) {
				
				// Lines without '|' are skipped before splitting, and lines with fewer than 8
				// fields are skipped after it.
				if(tempString.indexOf("|")>=0)
				{
					//根据|分割
					String[] pValues = tempString.split("\\|");
					AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
					if(pValues.length  >=8)
					{
						tmpItem.ChannelID = pValues[0];
						tmpItem.ChannelName = pValues[1];
						tmpItem.ChannelEnName = pValues[2];
						tmpItem.ChannelContent = pValues[3];
						tmpItem.ChannelAreas = pValues[4];
						tmpItem.ChannelAddress = pValues[5];
						tmpItem.ChannelType = pValues[6];
						tmpItem.ChannelHeat = pValues[7];
						
						if(pValues.length  >=9)
							tmpItem.ChannelSampleRate = pValues[8];
						else
							tmpItem.ChannelSampleRate = "0";
						
						if(pValues.length  >=10)
							tmpItem.ChannelBitRate = pValues[9];
						else
							tmpItem.ChannelBitRate = "0";
						
						try{
							// Same slow-network rule as ReadFileToVector: a channel over 64 kbit/s
							// is left out of both lists.
							if(pValues.length  >=10&& Integer.parseInt(tmpItem.ChannelBitRate) > 64 && AnyRadioApplication.slowNetFlag ==1)
								continue;
						}catch(Exception er)
						{
							DebugLog("AnalyseData Data format error!");
						}
						
						if(pValues.length  >=11)
							tmpItem.ChannelAreasNew = pValues[10];
						else
							tmpItem.ChannelAreasNew = "0";
						
						if(pValues.length  >=12){
							tmpItem.ChannelAvailable = pValues[11];
							if(pValues[11].equals("1")){
								// The same object goes into both Vectors, so changing a channel
								// through one list changes it in the other.
								AnyRadioApplication.AvailableListName.addElement(tmpItem);
								}
						}else{
			
							tmpItem.ChannelAvailable = "1";
							AnyRadioApplication.AvailableListName.addElement(tmpItem);
						}
						if(pValues.length  >=13)
							tmpItem.FMChannelName = pValues[12];
						else
							tmpItem.FMChannelName = "";
						AnyRadioApplication.vSubListName.addElement(tmpItem);
					}
				}
			}
			read.close();
			reader.close();
		
		}
		catch (Exception e){
			DelFile(ListFile);
			e.printStackTrace();
		}
		
		DelFile(ListFile);
	}

	
	/**
	 * Finds the byte offset in the playing recording for a time given in seconds, storing it in
	 * PlayRecordPosotion and returning it. The header is read line by line up to the line
	 * containing "TS", whose value after '=' starts the millisecond total. Returns 0 when no item
	 * is playing, the file is missing or parsing fails.
	 */
	public static long SeekRecordFilePos(int curDuration) {
		if (AnyRadioApplication.gPlayingItem != null) {
			AnyRadioApplication.PlayRecordPosotion = 0;
			String fname = AnyRadio_ConValues.gFileFolderAudio + "/"
					+ AnyRadioApplication.gPlayingItem.fileName;
			DebugLog(fname);
			File pListFile = new File(fname);
			if (pListFile.exists() == false)
				return 0;
			int length = 0;
			
			// nBlockAlign is parsed before the try, so a null or non-numeric value throws to the
			// caller instead of returning 0.
			int paylen = Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign);// 读取时间偏移使用
			int timestampNum = 0;

			try {
				String tempString ="";
				InputStreamReader read = new InputStreamReader(new FileInputStream(fname));
				BufferedReader reader = new BufferedReader(read);

				while ((tempString = reader.readLine()) != null) {
					// Each header line adds its byte length plus one for the newline; getBytes
					// uses the platform charset, which must match how the header was written for
					// the offset to land on the first payload byte.
					length += (tempString.getBytes().length+1);
					if (tempString.indexOf("TS") >= 0) {// 找到时间戳
						break;
					}
				}

				read.close();
				reader.close();
				// 读取时间戳的值
				timestampNum += Integer.parseInt(tempString.split("\\=")[1]);

				FileInputStream fis = new FileInputStream(pListFile);
				DataInputStream din = new DataInputStream(fis);
				DebugLog("SeekRecordFilePos length = " + length);
				AnyRadioApplication.PlayRecordPosotion += length;
				din.skip(length); 
				// Each step skips one payload block of nBlockAlign bytes, then reads a "key=ms"
				// line whose millisecond value is added to the total. Example: a 40-byte header
				// with TS=500, 1000-byte blocks, 6-character lines of 500 ms each, and curDuration
				// 2 stop at 4061.
				while (true) {
					din.skip(paylen);
					AnyRadioApplication.PlayRecordPosotion +=  paylen;
					// Whole seconds are compared, so a 1999 ms total counts as 1. The check
					// follows the skip, so the returned offset is always past at least one payload
					// block.
					if (timestampNum / 1000 >= curDuration) {// 时间偏移到指定的时间找到了
						break;
					}
					String response = din.readLine();
					if (response == null)
						break;
					AnyRadioApplication.PlayRecordPosotion += response.length() + 1;
					timestampNum += Integer.parseInt(response.split("\\=")[1]);
				}
				fis.close();
				din.close();
				return AnyRadioApplication.PlayRecordPosotion;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Same add-to-front with duplicate check as AddChanneltoFavorateFile, applied to the
	 * user-defined radio file and without scheduling an upload. Returns 1 even when the file could
	 * not be read.
	 */
	public static int SaveRadioInfoToFile(AnyRadio_ItemBean pChannelItem)
			throws IOException {
		AnyRadioApplication.channelExist = 0;
		// 信息保存在本地，信息由系统发生变化的时候，添加或者删除
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gDefineRadioFile;
		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists())// 如果不存在，则创建文件
		{
			myFilePath.createNewFile();
		}

		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();

		// 查看有没有存在记录
		fvrtItems = ReadFileToVector(pFilePath);

		if (fvrtItems == null)
			return 1;
		String pChannelID = "";

		// 添加到第一号
		fvrtItems.insertElementAt(pChannelItem, 0);
		int len = fvrtItems.size();
		for (int i = 1; i < len; i++) {
			pChannelID = fvrtItems.get(i).ChannelID;
			if (pChannelID.equals(pChannelItem.ChannelID)) {// 数据已存在
				AnyRadioApplication.channelExist = 1;
				fvrtItems.remove(0);// 从第一号移除
				DebugLog("fvrtItems " + fvrtItems.size());
				break;
			}
		}
		VectorToFile(fvrtItems, pFilePath);
		return 1;
	}


	// 修改某频道的信息 如修改名称
	public static int ModifyRadioInfoToFile(AnyRadio_ItemBean pChannelItem)
			throws IOException {
		// Replaces the user-defined entry that has the same ChannelID with the given item, keeping
		// its position; an unknown ID leaves the list unchanged but the file is still rewritten.
		AnyRadioApplication.channelExist = 0;
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gDefineRadioFile;

		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists())// 如果不存在，则创建文件
		{
			myFilePath.createNewFile();
		}
		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();
		// 查找该电台在列表中位置
		fvrtItems = ReadFileToVector(pFilePath);
		if (fvrtItems == null)
			return 1;
		String pChannelID = "";
		int len = fvrtItems.size();
		for (int i = 0; i < len; i++) {
			pChannelID = fvrtItems.get(i).ChannelID;
			if (pChannelID.equals(pChannelItem.ChannelID)) {

				AnyRadio_ItemBean tmpItem = pChannelItem;

				// Inserting at i+1 and then removing i puts the new item exactly where the old one
				// was: A,B,C replacing B gives A,B,B',C and then A,B',C.
				fvrtItems.insertElementAt(tmpItem, i + 1);

				fvrtItems.remove(i);
				break;
			}
		}
		VectorToFile(fvrtItems, pFilePath);
		return 1;
	}

	/**
	 * Removes the first user-defined entry with the same ChannelID and rewrites the file; returns
	 * 1 in every case, and does nothing when the file cannot be read.
	 */
	public static int RemoveChannelfromDefineRadio(AnyRadio_ItemBean pChannelItem) {
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gDefineRadioFile;

		Vector<AnyRadio_ItemBean> fvrtItems = new Vector<AnyRadio_ItemBean>();

		// 查找该电台在列表中位置
		fvrtItems = ReadFileToVector(pFilePath);

		if (fvrtItems == null)
			return 1;

		String pChannelID = "";

		int len = fvrtItems.size();
		for (int i = 0; i < len; i++) {
			pChannelID = fvrtItems.get(i).ChannelID;
			if (pChannelID.equals(pChannelItem.ChannelID)) {
				DebugLog("Found item" + pChannelItem.ChannelID);

				fvrtItems.remove(i);
				break;
			}
		}
		VectorToFile(fvrtItems, pFilePath);

		return 1;
	}

	/**
	 * Loads UI settings from all_setting_mark, a file of key=value lines. On first run the file is
	 * written from the current ENABLE_* strings, which must therefore already be complete
	 * key=value lines. Each known key stores its whole line back into its ENABLE_* field and sets
	 * the matching flag or number, so Save_Setting_Mark can write the lines back unchanged.
	 */
	public static void ReadSetFile(){
		// 与界面设置有关系的设置文件
		String myfilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_"
				+ "all_setting_mark";
		File myFilePath = new File(myfilePath);
		try{
			if (!myFilePath.exists()){// 如果不存在，则创建文件
				myFilePath.createNewFile();
				String temp = "";
				temp += AnyRadioApplication.ENABLE_AVAILABLE_CHANNEL + "\n";
				temp += AnyRadioApplication.ENABLE_DATA_SYNCHRONIZATION + "\n";
				temp += AnyRadioApplication.ENABLE_CHECK_UPDATE + "\n";
				temp += AnyRadioApplication.ENABLE_SERVICE_PROVIDER + "\n";
				temp += AnyRadioApplication.ENABLE_TRAFFIC_CONTROL + "\n";
				temp += AnyRadioApplication.ENABLE_CHECK_OVERFLOW + "\n";
				temp += AnyRadioApplication.ENABLE_SORT_LIST + "\n";
				temp += AnyRadioApplication.ENABLE_AUTO_LOGIN + "\n";
				temp += AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_RECORD_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_ADDED_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_RECOMMEND_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_WARNING_NUMBER + "\n";
				temp += AnyRadioApplication.ENABLE_MAX_NUMBER + "\n";
				temp += AnyRadioApplication.ENABLE_WARNING_TUNE_SEEKBAR +"\n";
				temp += AnyRadioApplication.ENABLE_TUNE_PERCENTAGE +"\n";
				temp += AnyRadioApplication.ENABLE_PLAY_BUFFER +"\n";
				temp += AnyRadioApplication.ENABLE_RECORD_PLAY_MODE +"\n";
				FileOutputStream fos = new FileOutputStream(myFilePath, false);// 清除以前的内容
				fos.write(temp.getBytes());
				fos.close();
			}
			InputStreamReader read = new InputStreamReader(new FileInputStream(myFilePath),"gbk");
			BufferedReader reader=new BufferedReader(read);
			String tempString = "";
			while((tempString = reader.readLine()) != null){
				String temp = tempString;
				String[] pValues = tempString.split("\\=");
				// Lines without '=' are ignored. For the on/off keys a value other than "1" or "0"
				// leaves the flag as it was.
				if(pValues.length >=2){
					if(pValues[0].equals("available_channels")){
						AnyRadioApplication.ENABLE_AVAILABLE_CHANNEL = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isAvailableChannel = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isAvailableChannel = false;
					}
					if(pValues[0].equals("data_synchronization")){
						AnyRadioApplication.ENABLE_DATA_SYNCHRONIZATION = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isDataSynchronization = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isDataSynchronization = false;
					}
					if(pValues[0].equals("check_update")){
						AnyRadioApplication.ENABLE_CHECK_UPDATE = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isCheckUpdate = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isCheckUpdate = false;
					}
					if(pValues[0].equals("service_provider")){
						AnyRadioApplication.ENABLE_SERVICE_PROVIDER =  temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isServiceProvider = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isServiceProvider = false;
					}
					if(pValues[0].equals("auto_login")){
						AnyRadioApplication.ENABLE_AUTO_LOGIN = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isAutoLogin = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isAutoLogin = false;
					}
					if(pValues[0].equals("traffic_control")){
						AnyRadioApplication.ENABLE_TRAFFIC_CONTROL = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isTrafficControl = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isTrafficControl = false;
					}
					if(pValues[0].equals("check_overflow")){
						AnyRadioApplication.ENABLE_CHECK_OVERFLOW =  temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isCheckOverflow = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isCheckOverflow = false;
					}
					if(pValues[0].equals("warning_number")){
						AnyRadioApplication.ENABLE_WARNING_NUMBER = temp;
						// A non-numeric value throws here; the outer catch ends the loop, so
						// settings on later lines are not applied.
						AnyRadioApplication.TRAFFIC_WARNING_NUMBER = Integer.parseInt(pValues[1]);
					}
					if(pValues[0].equals("max_number")){
						AnyRadioApplication.ENABLE_MAX_NUMBER = temp;
						AnyRadioApplication.Available_TRAFFIC_MAX_NUMBER = Integer.parseInt(pValues[1]);
					}
					if(pValues[0].equals("warning_tune_seekbar")){
						AnyRadioApplication.ENABLE_WARNING_TUNE_SEEKBAR = temp;
						AnyRadioApplication.Warning_Tune_Seekbar = Integer.parseInt(pValues[1]);
					}
					if(pValues[0].equals("traffic_percentage")){
						AnyRadioApplication.ENABLE_TUNE_PERCENTAGE = temp;
						AnyRadioApplication.Percentage = Float.parseFloat(pValues[1]);
					}
					if(pValues[0].equals("record_play_mode")){
						AnyRadioApplication.ENABLE_RECORD_PLAY_MODE = temp;
						AnyRadioApplication.RecordPlayMode = Integer.parseInt(pValues[1]);
					}
					if(pValues[0].equals("channels_help_mode")){
						AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isChannelsHelpMode = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isChannelsHelpMode = false;
					}
					if(pValues[0].equals("record_help_mode")){
						AnyRadioApplication.ENABLE_RECORD_HELP_MODE = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isRecordHelpMode = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isRecordHelpMode = false;
					}
					if(pValues[0].equals("added_help_mode")){
						AnyRadioApplication.ENABLE_ADDED_HELP_MODE = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isAddedRadioHelpMode = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isAddedRadioHelpMode = false;
					}
					if(pValues[0].equals("recommend_help_mode")){
						AnyRadioApplication.ENABLE_RECOMMEND_HELP_MODE = temp;
						if(pValues[1].equals("1"))
							AnyRadioApplication.isRecommendHelpMode = true;
						else if(pValues[1].equals("0"))
							AnyRadioApplication.isRecommendHelpMode = false;
					}
					if(pValues[0].equals("play_buffer")){
						AnyRadioApplication.ENABLE_PLAY_BUFFER = temp;
						AnyRadioApplication.gLimitTime =  Integer.parseInt(pValues[1]);
					}
					if(pValues[0].equals("sort_list")){
						AnyRadioApplication.ENABLE_SORT_LIST = temp;
						AnyRadioApplication.isSortMode = Integer.parseInt(pValues[1]);
					}
				}
			}
			read.close();
			reader.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	//设置信息存储到文件
	public static void Save_Setting_Mark()
	{
		// Rewrites all_setting_mark from the ENABLE_* strings. The order differs from the
		// first-run order in ReadSetFile, which does not matter because lines are matched by key.
		// Nothing is written when the file does not exist yet, so ReadSetFile must have run once
		// first.
		String myfilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_"
				+ "all_setting_mark";
		File myFilePath = new File(myfilePath);
		if (myFilePath.exists()){
			try {
			
				FileOutputStream fos = new FileOutputStream(myFilePath, false);//清除以前的内容
				String temp = "";
				temp += AnyRadioApplication.ENABLE_AVAILABLE_CHANNEL + "\n";
				temp += AnyRadioApplication.ENABLE_DATA_SYNCHRONIZATION + "\n";
				temp += AnyRadioApplication.ENABLE_CHECK_UPDATE + "\n";
				temp += AnyRadioApplication.ENABLE_TRAFFIC_CONTROL + "\n"; 
				temp += AnyRadioApplication.ENABLE_CHECK_OVERFLOW + "\n";
				temp += AnyRadioApplication.ENABLE_AUTO_LOGIN + "\n";
				temp += AnyRadioApplication.ENABLE_SERVICE_PROVIDER + "\n";
				temp += AnyRadioApplication.ENABLE_SORT_LIST + "\n";
				temp += AnyRadioApplication.ENABLE_CHANNELS_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_RECORD_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_ADDED_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_RECOMMEND_HELP_MODE + "\n";
				temp += AnyRadioApplication.ENABLE_WARNING_NUMBER + "\n";
				temp += AnyRadioApplication.ENABLE_MAX_NUMBER + "\n";
				temp += AnyRadioApplication.ENABLE_WARNING_TUNE_SEEKBAR +"\n";			
				temp += AnyRadioApplication.ENABLE_TUNE_PERCENTAGE +"\n";
				temp += AnyRadioApplication.ENABLE_PLAY_BUFFER +"\n";
				temp += AnyRadioApplication.ENABLE_RECORD_PLAY_MODE +"\n";
				fos.write(temp.getBytes());
				fos.close();//关闭文件指针
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads gFavorateListItems from the favourites file and returns it; a read error leaves both
	 * the field and the result null.
	 */
	public static Vector<AnyRadio_ItemBean> ReadFavorates() {
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		// When the file is missing, null is returned and gFavorateListItems is cleared.
		if (!myFilePath.exists()) {
			DebugLog("no local favorate file:" + pFilePath);
			AnyRadioApplication.gFavorateListItems = null;
			return null;
		}

		AnyRadioApplication.gFavorateListItems = new Vector<AnyRadio_ItemBean>();

		AnyRadioApplication.gFavorateListItems = ReadFileToVector(pFilePath);
		
		return AnyRadioApplication.gFavorateListItems;
	}

	/**
	 * Loads the downloaded online favourites into gFavorateListItemsOL and returns 1, or -1 when
	 * that file is missing; in that case the field keeps its earlier value.
	 */
	public static int ReadFavoratesOL() {
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFileOL;
		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists()) {
			return -1;
		}

		AnyRadioApplication.gFavorateListItemsOL = new Vector<AnyRadio_ItemBean>();

		AnyRadioApplication.gFavorateListItemsOL = ReadFileToVector(pFilePath);
		return 1;
	}

    /**
     * Thread body for RunDownloadThread, so the network call in DownloadFavorate does not run on
     * the handler's thread.
     */
    private static class DownloadThread extends Thread {
        @Override
        public void run() {
            DownloadFavorate();
        }
    }

    /**
     * Thread body for RunUploadThread; UploadFavorate blocks on the HTTP request and its response.
     */
    private static class UploadThread extends Thread {
        @Override
        public void run() {
            UploadFavorate();
        }
    }

	// Sets checkFavorate to 1 when the local and the online favorites differ
	public static void CompareFavorate() {
		// Compares the local and online favourites files. Neither file present gives 0 and exactly
		// one present gives 1. With both present, each list is reread, which also refreshes
		// gFavorateListItems and gFavorateListItemsOL, and 0 means the same channels in the same
		// order. If either read returns null, checkFavorate keeps its previous value.
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		String pFilePathOL = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFileOL;
		File myFilePathOL = new File(pFilePathOL);
		if (!myFilePath.exists() && !myFilePathOL.exists()) {
			AnyRadioApplication.checkFavorate = 0;
			DebugLog("The two file does not exist");
		} else if (myFilePath.exists() && myFilePathOL.exists()) {
			if (myFilePath.exists() && myFilePathOL.exists()) {
				ReadFavorates();
				ReadFavoratesOL();
				if (AnyRadioApplication.gFavorateListItems != null
						&& AnyRadioApplication.gFavorateListItemsOL != null) {
					if (AnyRadioApplication.gFavorateListItems.size() == AnyRadioApplication.gFavorateListItemsOL
							.size()) {
						int len = AnyRadioApplication.gFavorateListItems.size();
						for (int i = 0; i < len; i++) {
							// Six-character IDs are compared by ID alone. Any other ID is compared
							// by ID, trimmed name and trimmed address, and a difference there also
							// sets HaveDefineRadio to 1. Example: a renamed entry with ID "100001"
							// still counts as equal, while an entry with a longer ID whose address
							// changed does not.
							if (AnyRadioApplication.gFavorateListItems.get(i).ChannelID.length() == 6) {
								if (!AnyRadioApplication.gFavorateListItems.get(i).ChannelID
										.equals(AnyRadioApplication.gFavorateListItemsOL
												.get(i).ChannelID)) {
									AnyRadioApplication.checkFavorate = 1;
									DebugLog("File is not the same");
									return;
								}
							} else if (!AnyRadioApplication.gFavorateListItems.get(i).ChannelID
									.equals(AnyRadioApplication.gFavorateListItemsOL.get(i).ChannelID)
									|| !AnyRadioApplication.gFavorateListItems.get(i).ChannelName.trim()
											.equals(AnyRadioApplication.gFavorateListItemsOL
													.get(i).ChannelName.trim())
									|| !AnyRadioApplication.gFavorateListItems.get(i).ChannelAddress.trim()
											.equals(AnyRadioApplication.gFavorateListItemsOL
													.get(i).ChannelAddress.trim())) {
								AnyRadioApplication.checkFavorate = 1;
								AnyRadioApplication.HaveDefineRadio = 1;
								DebugLog("File is not the same");
								return;
							}
						}
						AnyRadioApplication.checkFavorate = 0;
						DebugLog("File the same");
						return;
					}
					// Reached only when the two lists differ in length.
					AnyRadioApplication.checkFavorate = 1;
					DebugLog("app.gFavorateListItems: "
							+ AnyRadioApplication.gFavorateListItems.size());
					DebugLog("app.gFavorateListItemsOL: "
							+ AnyRadioApplication.gFavorateListItemsOL.size());
				}
			}
		} else {
			AnyRadioApplication.checkFavorate = 1;
			if (!myFilePath.exists()) {
				DebugLog("no file:" + pFilePath);
			}
			if (!myFilePathOL.exists()) {
				DebugLog("no file:" + pFilePathOL);
			}
		}
	}

	/**
	 * Starts DownloadFavorate on a thread named "download" and returns at once.
	 */
	public static void RunDownloadThread() {
		DownloadThread downloadThread = new DownloadThread();
		downloadThread.setName("download");
		downloadThread.start();
	}

	/**
	 * Fetches the online favourites through GetOnLineFavorate; a negative flag sets downloadSucess
	 * 0, otherwise 1. The return value is -1 only when an exception was thrown, so a negative flag
	 * still returns 1.
	 */
	public static int DownloadFavorate() {
		int result = 1;
		try {
			int nFlag = AnyRadio_ConValues.dataanalyse.GetOnLineFavorate();
			if (nFlag < 0) {
				DebugLog("Download faild: " + nFlag);
				AnyRadioApplication.downloadSucess = 0;
			} else {
				DebugLog("Download sucess: " + nFlag);
				AnyRadioApplication.downloadSucess = 1;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			DebugLog(e.toString());
			result = -1;
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog(e.toString());
			result = -1;
		}
		return result;
	}

	/**
	 * Makes the downloaded copy the local favourites: the local file is deleted, the online file
	 * renamed onto its path, the favourites view refreshed, UploadOK set to 1 and success
	 * reported.
	 */
	public static void RenameFavorate() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		String pFilePathOL = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFileOL;
		File myFilePathOL = new File(pFilePathOL);
		if (myFilePath.exists()) {
			DebugLog("Delete file: " + pFilePath);
			myFilePath.delete();
		}
		if (myFilePathOL.exists()) {
			DebugLog("Rename file: " + pFilePathOL);
			myFilePathOL.renameTo(myFilePath);
		}
		FlushFavorateList();
		AnyRadioApplication.UploadOK = 1;
		SyncToast(true);
	}

	/**
	 * Starts UploadFavorate on a thread named "upload" and returns at once.
	 */
	public static void RunUploadThread() {
		UploadThread uploadThread = new UploadThread();
		uploadThread.setName("upload");
		uploadThread.start();
	}

	/**
	 * Uploads the local favourites file on the calling thread. ReadFavorates refreshes the list,
	 * and its size becomes uploadLen so MessageProcessing can match the server's reply. Nothing is
	 * sent when the file is missing or cannot be read.
	 */
	public static void UploadFavorate() {
		String pFilePath;
		File myUploadFilePath;

		pFilePath = AnyRadio_ConValues.gFilePath
				+ new Integer(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;

		myUploadFilePath = new File(pFilePath);

		if (!myUploadFilePath.exists()) {
			DebugLog("no upload file: " + pFilePath);
			return;
		}

		ReadFavorates();

		if (AnyRadioApplication.gFavorateListItems != null) {
			uploadLen = AnyRadioApplication.gFavorateListItems.size();
			StartUpload(uploadLen);
		}
	}

	/**
	 * Posts the favourites file to upSavList.jsp as a multipart form. The query carries the
	 * encrypted common parameters, the password, the item count and the merge action. The key file
	 * must exist and its first line contain '|'; otherwise the method returns before connecting
	 * and starts no result timer.
	 */
	public static void StartUpload(int len) {
		String filePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID + "_idpwd.key";
		File myFilePath = new File(filePath);

		String pFilePath = AnyRadio_ConValues.gFilePath
				+ new Integer(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myUploadFilePath = new File(pFilePath);

		if (!myFilePath.exists()) {
			DebugLog("no key file: " + filePath);
			return;
		}

		try {
			BufferedReader reader = new BufferedReader(
					new FileReader(filePath));
			String id;
			String pwd;
			String tempString;
			String[] pValues = null;
			tempString = reader.readLine();

			if (tempString != null) {
				if (tempString.indexOf("|") < 0)
					return;
				pValues = tempString.split("\\|");
			} else
				return;

			id = pValues[0];
			pwd = pValues[1];

			if (!myUploadFilePath.exists()) {
				DebugLog("no upload file: " + pFilePath);
				return;
			}

			// len travels in the query; MessageProcessing treats a reply equal to uploadLen as
			// success.
			String para = GetCommonParameter() + "&pwd="
					+ AnyRadioApplication.userPwd.replace(" ", "") + "&len="
					+ len + "&act=" + AnyRadioApplication.merge;
			para = GetEncryptPara(para);

			// serverAddr must already be resolved; getHostAddress gives its numeric address for
			// the URL.
			String uploadUrl = "http://"
					+ AnyRadioApplication.serverAddr.getHostAddress()
					+ "/upSavList.jsp?" + para;

			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";
			DataOutputStream ds;
			DebugLog("uploadUrl :" + uploadUrl);
			URL url = new URL(uploadUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setDoInput(true);/* 允许输入流 */
			httpURLConnection.setDoOutput(true);/* 允许输出流 */
			httpURLConnection.setUseCaches(false);/* 设置不使用缓存 */
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			ds = new DataOutputStream(httpURLConnection.getOutputStream());
			// Body layout: "--******", a Content-Disposition line naming field "file" and the
			// file's name after its last '/', an empty line, the raw file bytes, CRLF, and the
			// closing "--******--". The boundary must match the one in the Content-Type header.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";"
					+ " filename=\""
					+ pFilePath.substring(pFilePath.lastIndexOf("/") + 1)
					+ "\"" + end);
			ds.writeBytes(end);

			FileInputStream fis = new FileInputStream(pFilePath);
			byte[] buffer = new byte[8192];
			/* 保存文件 */
			int length = 0;
			while ((length = fis.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			fis.close();
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			ds.close();
			reader.close();
		} catch (Exception e) {
			DebugLog("upload file: "+ e);
		}
		// GetResponse blocks until the server answers, so the reply is stored before
		// UploadCheckTimer starts comparing it.
		uploadResult = GetResponse();	// 在上传线程中读取回复
		UploadCheckTimer();
	}

	/**
	 * Merges downloaded favourites into the local list by ChannelID. With LocalORServer 1 the
	 * server copy replaces a matching local entry in place; otherwise the local entry is kept.
	 * Server channels not found locally are appended in server order. Example: local A,B and
	 * server B',C give A,B',C in mode 1 and A,B,C otherwise. The result is saved, the online file
	 * deleted, the view refreshed and an upload scheduled.
	 */
	public static void MergeFavorate() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		String pFilePathOL = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFileOL;
		File myFilePathOL = new File(pFilePathOL);
		AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
		tmpItem = null;

		ReadFavorates();
		ReadFavoratesOL();
		int len;
		if (AnyRadioApplication.gFavorateListItems != null
				&& AnyRadioApplication.gFavorateListItemsOL != null) {
			if (AnyRadioApplication.LocalORServer == 1) {	// 保留服务器：同一电台用服务器的记录
				len = AnyRadioApplication.gFavorateListItemsOL.size();
				for (int i = 0; i < len; i++) {
					boolean samePro = false;
					int plen = AnyRadioApplication.gFavorateListItems.size();
					for (int j = 0; j < plen; j++) {
						if (AnyRadioApplication.gFavorateListItemsOL.get(i).ChannelID
								.equals(AnyRadioApplication.gFavorateListItems
										.get(j).ChannelID)) {
							// Insert at j+1, then remove j: the server item takes the local item's
							// index, as in ModifyRadioInfoToFile.
							AnyRadioApplication.gFavorateListItems.insertElementAt(
									AnyRadioApplication.gFavorateListItemsOL
											.get(i), j + 1);
							AnyRadioApplication.gFavorateListItems.remove(j);
							samePro = true;
							break;
						}
					}
					if (samePro == false) {
						tmpItem = AnyRadioApplication.gFavorateListItemsOL
								.get(i);
						AnyRadioApplication.gFavorateListItems
								.addElement(tmpItem);
					}
				}
			} else {
				len = AnyRadioApplication.gFavorateListItemsOL.size();
				for (int i = 0; i < len; i++) {
					boolean samePro = false;
					int plen = AnyRadioApplication.gFavorateListItems.size();
					for (int j = 0; j < plen; j++) {
						if (AnyRadioApplication.gFavorateListItemsOL.get(i).ChannelID
								.equals(AnyRadioApplication.gFavorateListItems
										.get(j).ChannelID)) {
							samePro = true;
							break;
						}
					}
					if (samePro == false) {
						tmpItem = AnyRadioApplication.gFavorateListItemsOL
								.get(i);
						AnyRadioApplication.gFavorateListItems
								.addElement(tmpItem);
					}
				}
			}
			VectorToFile(AnyRadioApplication.gFavorateListItems, pFilePath);
			DeleteOnLineFavorate();
			FlushFavorateList();
			AnyRadioApplication.RunUploadTimer();
		} else if (AnyRadioApplication.gFavorateListItems == null
				&& AnyRadioApplication.gFavorateListItemsOL != null) {
			// Only the online list exists: it becomes the local file by rename, and no upload is
			// scheduled.
			myFilePathOL.renameTo(myFilePath);
			FlushFavorateList();
			SyncToast(true);
		} else if (AnyRadioApplication.gFavorateListItems != null
				&& AnyRadioApplication.gFavorateListItemsOL == null) {
			// Only the local list exists: it is uploaded unchanged.
			AnyRadioApplication.RunUploadTimer();
		}
	}

	/**
	 * Asks the favourites tab, when one is open, to reload its list.
	 */
	public static void FlushFavorateList() {

		if (AnyRadioApplication.pfavorateTabFragment != null) {
			AnyRadioApplication.pfavorateTabFragment.UpdateList();
		}
	}

	/**
	 * Removes duplicate ChannelIDs from gFavorateListItems in place. With LocalORServer 0 the last
	 * occurrence of each ID is kept; otherwise the first. Example: A,B,A gives B,A in mode 0 and
	 * A,B in mode 1.
	 */
	public static void DeleteRepeatElement() {

		DebugLog("app.LocalORServer " + AnyRadioApplication.LocalORServer);

		int i, n, len, m, plen;
		if (AnyRadioApplication.LocalORServer == 0) {

			if (AnyRadioApplication.gFavorateListItems == null
					|| AnyRadioApplication.gFavorateListItems.size() == 0) {
				return;
			}
			len = AnyRadioApplication.gFavorateListItems.size();
			i = 0;
			// len is the size before any removal; once the list has shrunk, the inner loop finds
			// no items past i, so the walk ends without reading beyond the end.
			while (i < len - 1) {
				n = i;
				m = AnyRadioApplication.gFavorateListItems.size();
				plen = AnyRadioApplication.gFavorateListItems.size();
				for (int j = i + 1; j < plen; j++) {
					if (AnyRadioApplication.gFavorateListItems.elementAt(i).ChannelID
							.equals(AnyRadioApplication.gFavorateListItems
									.elementAt(j).ChannelID)) {
						// Removing index i shifts the next item into i, so i keeps its value and
						// that slot is examined again.
						AnyRadioApplication.gFavorateListItems.remove(i);
						i = n;
						break;
					}
				}
				// advance only when nothing was removed
				if (m == AnyRadioApplication.gFavorateListItems.size()) {
					i++;
				}
			}
		} else {
			DebugLog("app.gFavorateListItems "
					+ (AnyRadioApplication.gFavorateListItems == null ? "null"
							: String.valueOf(AnyRadioApplication.gFavorateListItems.size())));
			if (AnyRadioApplication.gFavorateListItems == null
					|| AnyRadioApplication.gFavorateListItems.size() == 0) {
				return;
			}
			len = AnyRadioApplication.gFavorateListItems.size();
			i = len - 1;
			while (i >= 0) {
				n = i;
				m = AnyRadioApplication.gFavorateListItems.size();
				for (int j = i - 1; j >= 0; j--) {
					if (AnyRadioApplication.gFavorateListItems.elementAt(i).ChannelID
							.equals(AnyRadioApplication.gFavorateListItems
									.elementAt(j).ChannelID)) {
						AnyRadioApplication.gFavorateListItems.remove(i);
						// Walking backwards, after removing i the next item to check is i-1; the
						// decrement below is skipped because the size changed.
						i = n - 1;
						break;
					}
				}
				if (m == AnyRadioApplication.gFavorateListItems.size()) {
					i--;
				}
			}
		}
	}

	/**
	 * Deletes the downloaded online favourites file if it exists.
	 */
	public static void DeleteOnLineFavorate() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFileOL;
		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists()) {
			DebugLog("file no exists: " + pFilePath);
			return;
		}
		myFilePath.delete();
	}

	/**
	 * Loads the user-defined stations into gListDefine and returns them, setting gListDefine to
	 * null when the file is missing.
	 */
	public static Vector<AnyRadio_ItemBean> ReadDefineRadioFile() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gDefineRadioFile;
		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists()) {
			DebugLog("no define radio file: "
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gDefineRadioFile);
			AnyRadioApplication.gListDefine = null;
			return null;
		}

		AnyRadioApplication.gListDefine = new Vector<AnyRadio_ItemBean>();
		AnyRadioApplication.gListDefine = ReadFileToVector(pFilePath);
		return AnyRadioApplication.gListDefine;
	}

	/**
	 * Saves gFlowListItems to capacity.dat; nothing is written while that list is null.
	 */
	public static void WriteFlowToFile() {
		String filePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID + "_capacity.dat";
		if (AnyRadioApplication.gFlowListItems != null) {
			FlowVectorToFile(AnyRadioApplication.gFlowListItems, filePath);
		}
	}

	/**
	 * The first line is oldFlow, followed by one "G23|Wifi|Date" line per day.
	 * InitReadFlowFromFile skips lines without '|', so a first line without one is not read back
	 * into the list.
	 */
	public static void FlowVectorToFile(Vector<AnyRadio_FlowItemBean> fvrtItems,
			String pFilePath) {
		try {
			File fWrite = new File(pFilePath);
			if (!fWrite.exists()) {
				boolean bres = fWrite.createNewFile();
				if (bres == false) {
					DebugLog("Create New file" + pFilePath);
					return;
				} 
				DebugLog(pFilePath + " existed");
				
			}
			OutputStreamWriter write = new OutputStreamWriter(
					new FileOutputStream(pFilePath, false), "gbk");
			BufferedWriter output = new BufferedWriter(write);
			if (fvrtItems != null) {
				String str0 = AnyRadioApplication.oldFlow + "\n";
				output.write(str0);
				int len = fvrtItems.size();
				for (int i = 0; i < len; i++) {
					String str = fvrtItems.get(i).G23 + "|"
							+ fvrtItems.get(i).Wifi + "|"
							+ fvrtItems.get(i).Date + "\n";
					output.write(str);
					DebugLog(str);
				}
			}
			output.close();
			write.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds gFlowListItems from capacity.dat and loads today's G23 and Wifi totals into
	 * gGprsCapacity and gWifiCapacity, with DayIndex pointing at today's row. Without a row for
	 * today a zero row is appended and DayIndex points at it. A line whose numbers do not parse is
	 * skipped.
	 */
	public static void InitReadFlowFromFile() {
		try {
			String tempString;
			AnyRadioApplication.gGprsCapacity = 0;
			AnyRadioApplication.gWifiCapacity = 0;
	   	    AnyRadioApplication. gFlowListItems = new Vector<AnyRadio_FlowItemBean>();
			// Today is formatted as yyyy-MM-dd from the device clock, the same form initVector
			// writes.
			DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			String strs = format1.format(new Date());
			String filePath = AnyRadio_ConValues.gFilePath
					+ AnyRadio_ConValues.gIntSysID + "_capacity.dat";
			File myFilePath = new File(filePath);

			if (myFilePath.exists()) {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(myFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);

				while ((tempString = reader.readLine()) != null) {
					String[] pValues = null;
					if (tempString.indexOf("|") < 0) {
						continue;
					}
					else{
						 pValues = tempString.split("\\|");
					}
					AnyRadio_FlowItemBean tmpItem = new AnyRadio_FlowItemBean();

					if (pValues.length >= 3) {
						DebugLog("pValues.length >=3");
						tmpItem.Date = pValues[2];
						 try {
						 tmpItem.G23 = Double.parseDouble(pValues[0].toString());
						 tmpItem.Wifi = Double.parseDouble(pValues[1]
						 .toString());
						 AnyRadioApplication.gFlowListItems.addElement(tmpItem);
						 } catch (
						 Exception e) {
							 e.printStackTrace();
				
						 }
						 
					} else {
						DebugLog("app.oldFlow=" + AnyRadioApplication.oldFlow);
					}
				}

				reader.close();
				read.close();

				if (AnyRadioApplication.gFlowListItems != null) {
					boolean dayExit = false;
					int len = AnyRadioApplication.gFlowListItems.size();
					for (int i = 0; i < len; i++) {
						// If today appears more than once, the last matching row wins, since the
						// loop does not stop at the first.
						if (AnyRadioApplication.gFlowListItems.get(i).Date.equals(strs)) {
							dayExit = true;
							AnyRadioApplication.DayIndex = i;
							AnyRadioApplication.gGprsCapacity = AnyRadioApplication.gFlowListItems
									.get(i).G23;
							AnyRadioApplication.gWifiCapacity = AnyRadioApplication.gFlowListItems
									.get(i).Wifi;
						}
					}
					if (!dayExit) {

						AnyRadio_CommonFuncs.initVector();
						AnyRadioApplication.DayIndex = AnyRadioApplication.gFlowListItems.size() - 1;
					}
				} else {
					AnyRadio_CommonFuncs.initVector();
					AnyRadioApplication.DayIndex = 0;
				}
			} else {
				AnyRadio_CommonFuncs.initVector();
				AnyRadioApplication.DayIndex = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Orders files oldest first by modification time. The long difference is reduced to -1, 0 or 1
     * rather than cast to int, because a gap above 2^31 ms, about 24.8 days, would change sign in
     * the cast.
     */
    private static class CompratorByLastModified implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }

    /**
     * Thread body for RunLoginThread, keeping User_Login off the calling thread.
     */
    private static class LoginThread extends Thread {
        @Override
        public void run() {
            Login();
        }
    }

	/**
	 * Appends a zero-traffic row dated today (yyyy-MM-dd); gFlowListItems must already exist.
	 */
	public static void initVector() {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String date = format1.format(new Date());
		AnyRadio_FlowItemBean tmpItem = new AnyRadio_FlowItemBean();
		tmpItem.Date = date;
		tmpItem.G23 = (double) 0;
		tmpItem.Wifi = (double) 0;
		AnyRadioApplication.gFlowListItems.addElement(tmpItem);

	}
	
	/**
	 * Shuts down in order: record playback and live playback, each only while its thread flag
	 * reads 0, then DataAnalyse's recording, then every open screen.
	 */
	public static void ExitAnyRadio() {

		AnyRadioApplication.gAudioPack = null;
		AnyRadioApplication.gTimingAudioPack = null;
		
		if (AnyRadioApplication.PlayRecordPCMThreadFinish == 0)
			StopRecordFile();
		if (AnyRadioApplication.dataThreadFinish == 0)
			Stop(true);
		if (AnyRadio_ConValues.dataanalyse != null)
			AnyRadio_ConValues.dataanalyse.ExitRecord();

		DestroyAllView();

	}
	
	/**
	 * Finishes each screen still registered in AnyRadioApplication and clears its reference, so
	 * the static fields hold no finished Activity.
	 */
	public static void DestroyAllView() {

		if (AnyRadioApplication.pAnyRadio_Classify != null) {
			AnyRadioApplication.pAnyRadio_Classify.finish();
			AnyRadioApplication.pAnyRadio_Classify = null;
		}

		if (AnyRadioApplication.pAnyRadio_NewFavorate != null) {
			AnyRadioApplication.pAnyRadio_NewFavorate.finish();
			AnyRadioApplication.pAnyRadio_NewFavorate = null;
		}

		if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
			AnyRadioApplication.pAnyRadio_Favorate_Activity.finish();
			AnyRadioApplication.pAnyRadio_Favorate_Activity = null;
		}

		if (AnyRadioApplication.pAnyRadio_play != null) {
			AnyRadioApplication.pAnyRadio_play.finish();
			AnyRadioApplication.pAnyRadio_play = null;
		}

		if (AnyRadioApplication.pAnyRadio_RecordPlay != null) {
			AnyRadioApplication.pAnyRadio_RecordPlay.finish();
			AnyRadioApplication.pAnyRadio_RecordPlay = null;
		}

		if (AnyRadioApplication.pAnyRadio_favorate_edit != null) {
			AnyRadioApplication.pAnyRadio_favorate_edit.finish();
			AnyRadioApplication.pAnyRadio_favorate_edit = null;
		}

		if (AnyRadioApplication.pAnyRadio_Recommend != null) {
			AnyRadioApplication.pAnyRadio_Recommend.finish();
			AnyRadioApplication.pAnyRadio_Recommend = null;
		}

		if (AnyRadioApplication.pAnyRadio_discuss != null) {
			AnyRadioApplication.pAnyRadio_discuss.finish();
			AnyRadioApplication.pAnyRadio_discuss = null;
		}

		if (AnyRadioApplication.pAnyRadio_Setting != null) {
			AnyRadioApplication.pAnyRadio_Setting.finish();
			AnyRadioApplication.pAnyRadio_Setting = null;
		}

		if (AnyRadioApplication.pAnyRadio_Login != null) {
			AnyRadioApplication.pAnyRadio_Login.finish();
			AnyRadioApplication.pAnyRadio_Login = null;
		}

		if (AnyRadioApplication.pSetAlarm != null) {
			AnyRadioApplication.pSetAlarm.finish();
			AnyRadioApplication.pSetAlarm = null;
		}

		if (AnyRadioApplication.pAnyRadio_Search != null) {
			AnyRadioApplication.pAnyRadio_Search.finish();
			AnyRadioApplication.pAnyRadio_Search = null;
		}

		if (AnyRadioApplication.pAnyRadio_SearchResult != null) {
			AnyRadioApplication.pAnyRadio_SearchResult.finish();
			AnyRadioApplication.pAnyRadio_SearchResult = null;
		}

		if (AnyRadioApplication.pAnyRadio_Register != null) {
			AnyRadioApplication.pAnyRadio_Register.finish();
			AnyRadioApplication.pAnyRadio_Register = null;
		}

		if (AnyRadioApplication.pAnyRadioClockPlay != null) {
			AnyRadioApplication.pAnyRadioClockPlay.finish();
			AnyRadioApplication.pAnyRadioClockPlay = null;
		}

		if (AnyRadioApplication.pAnyRadio_Programme_Info != null) {
			AnyRadioApplication.pAnyRadio_Programme_Info.finish();
			AnyRadioApplication.pAnyRadio_Programme_Info = null;
		}

		if (AnyRadioApplication.pAnyRadio_PlayStop != null) {
			AnyRadioApplication.pAnyRadio_PlayStop.finish();
			AnyRadioApplication.pAnyRadio_PlayStop = null;
		}

		if (AnyRadioApplication.pAnyRadio_traffic != null) {
			AnyRadioApplication.pAnyRadio_traffic.finish();
			AnyRadioApplication.pAnyRadio_traffic = null;
		}

		if (AnyRadioApplication.pAnyRadio_Flow_Warnning != null) {
			AnyRadioApplication.pAnyRadio_Flow_Warnning.finish();
			AnyRadioApplication.pAnyRadio_Flow_Warnning = null;
		}

		if (AnyRadioApplication.pAnyRadio_Main != null) {
			AnyRadioApplication.pAnyRadio_Main.finish();
			AnyRadioApplication.pAnyRadio_Main = null;
		}
		if (AnyRadioApplication.pWelcome != null) {
			AnyRadioApplication.pWelcome.finish();
			AnyRadioApplication.pWelcome = null;
		}

	}
	
	/**
	 * Lists the audio folder into gRecordIndexItems, newest file first: the array is sorted oldest
	 * first and then walked backwards. Returns -1 when listFiles gives null, for a missing folder
	 * or a path that is not a directory, leaving gRecordIndexItems empty.
	 */
	public static int ChangeFileIndex() throws IOException {

		String filePath = AnyRadio_ConValues.gFileFolderAudio + "/";

		File[] files = null;

		File f = new File(filePath);
		files = f.listFiles();
		if (files != null)
			Arrays.sort(files, new CompratorByLastModified());

		AnyRadioApplication.gRecordIndexItems = new Vector<String>();

		if (files != null) {

			int count = files.length;
			for (int i = count - 1; i >= 0; i--) {
				File file = files[i];
				String item = file.getName();
				AnyRadioApplication.gRecordIndexItems.addElement(item);
			}

			return 1;

		} else
			return -1;

	}



 	/**
 	 * Builds gListRecordItems from the audio folder in ChangeFileIndex's newest-first order. Old
 	 * recordings whose names have 12 or 11 '_'-separated parts are first rewritten into a new
 	 * "<name>_<millis>.ama" file with a key=value header in front, and the old file deleted. Every
 	 * file's header is then parsed for duration, names, audio format and mode. Afterwards the
 	 * first item, if any, becomes gPlayingItem.
 	 */
 	public static void LoadToRecordItemsNoSort() {

		AnyRadioApplication.gListRecordItems = new Vector<AnyRadio_ItemBean>();

		try {
			ChangeFileIndex();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (AnyRadioApplication.gRecordIndexItems != null) {

			int count = AnyRadioApplication.gRecordIndexItems.size();

			for (int i = 0; i < count; i++) {

				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				tmpItem.fileName = AnyRadioApplication.gRecordIndexItems.get(i);
				tmpItem.AudioMode = 0;
				
				tmpItem.startTime = " ";
				tmpItem.showEnName = " ";
				tmpItem.durationSec = -1;
				tmpItem.errorFormat = 0;
				tmpItem.haveTimeStamp = -1;

				// 首先解析老文件的名字
				String[] pTime = tmpItem.fileName.split("\\_");

				// 12-part name: part 0 is the channel name, 10 the English name, 7 to 9 the date,
				// 1 to 3 the time and 11 the duration in milliseconds; parts 4 to 6 are not read.
				if (pTime.length == 12) {

					tmpItem.showName = pTime[0];
					tmpItem.showEnName = pTime[10];
					tmpItem.startTime = pTime[7] + "." + pTime[8] + "." + pTime[9] + " " + AnyRadioApplication.getDoubleTime(pTime[1]) + ":" + AnyRadioApplication.getDoubleTime(pTime[2]) + ":" + AnyRadioApplication.getDoubleTime(pTime[3]);

					String duration = pTime[11];
					String dur = "duration=" + duration + "\n";
					String info = dur + "startTime=" + tmpItem.startTime + "\n" + "channelEnName=" + tmpItem.showEnName + "\n" + "channelName=" + tmpItem.showName + "\n";
					// 打开并读取文件
					String myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
					File recordFile = new File(myRecordFilePath);
					// 如果文件已经存在，则打开文件
					if (!recordFile.exists())
						continue;
					
					try {
						InputStreamReader readfile = new InputStreamReader(new FileInputStream(myRecordFilePath));
						BufferedReader readline = new BufferedReader(readfile);

						String tempString = null;
						tempString = readline.readLine();
						readline.close();
						// An old MP3 recording begins with "MP3=1"; that line is repeated at the
						// head of the new header so the mode survives the rewrite.
						if (tempString != null && tempString.indexOf("MP3=1")>=0)
						{
							info = "MP3=1\n" + dur + "startTime=" + tmpItem.startTime + "\n" + "channelEnName=" + tmpItem.showEnName + "\n" + "channelName=" + tmpItem.showName + "\n";
						}	
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// System time in milliseconds gives the rewritten file a new name that differs
					// from the old one.
					tmpItem.fileName = tmpItem.showName + "_" + System.currentTimeMillis() + ".ama";
					String recordFileName = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
					
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName, true);

						recordput.write(info.getBytes());
						long fileLen = recordFile.length();
						boolean endOfFile = false;
						// Copies in 1024-byte blocks while fileLen counts the bytes left: a
						// 2500-byte file gives two full blocks and a 452-byte tail.
						while (fileLen >= 1024) {
							byte[] buf = new byte[1024];
							fileLen = fileLen - 1024;
							if (din.read(buf) != -1) {
								recordput.write(buf);
							} else {
								// source ended early: stop copying
								endOfFile = true;
								break;
							}
						}
						if (!endOfFile && fileLen > 0) {
							byte[] buf = new byte[(int) fileLen];
							din.read(buf);
							recordput.write(buf);
						}
						recordput.close();
						din.close();
					
						// The old file is removed only after the copy finished without an
						// exception, so a failed rewrite leaves the original in place.
						if (recordFile.exists() == true)
							recordFile.delete();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				// 11-part names carry no duration, so haveTimeStamp 0 asks for the size-based
				// estimate further down.
				if (pTime.length == 11) {
					tmpItem.haveTimeStamp = 0;

					tmpItem.showName = pTime[0];
					tmpItem.showEnName = pTime[10];
					tmpItem.startTime = pTime[7] + "." + pTime[8] + "." + pTime[9] + " " + AnyRadioApplication.getDoubleTime(pTime[1]) + ":" + AnyRadioApplication.getDoubleTime(pTime[2]) + ":" + AnyRadioApplication.getDoubleTime(pTime[3]);

					String info = "startTime=" + tmpItem.startTime + "\n" + "channelEnName=" + tmpItem.showEnName + "\n" + "channelName=" + tmpItem.showName + "\n";

					// 打开并读取文件
					String myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
					File recordFile = new File(myRecordFilePath);

					// 如果文件已经存在，则打开文件
					if (!recordFile.exists())
						continue;
						
					tmpItem.fileName = tmpItem.showName + "_" + System.currentTimeMillis() + ".ama";
					String recordFileName = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
					// 添加文件头部信息，将原始记录文件读出，在头部添加一些说明信息
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName, true);

						recordput.write(info.getBytes());
						long fileLen = recordFile.length();
						boolean endOfFile = false;
						while (fileLen >= 1024) {
							byte[] buf = new byte[1024];
							fileLen = fileLen - 1024;
							if (din.read(buf) != -1) {
								recordput.write(buf);
							} else {
								// source ended early: stop copying
								endOfFile = true;
								break;
							}
						}

						if (!endOfFile && fileLen > 0) {
							byte[] buf = new byte[(int) fileLen];
							din.read(buf);
							recordput.write(buf);
						}
						
						// As in the 12-part branch, the original is deleted only once the copy has
						// completed.
						if (recordFile.exists() == true)
							recordFile.delete();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				// From here fileName is either the original name or the newly written .ama file; a
				// file that no longer exists is skipped.
				String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
				File pListFile = new File(fname);
				if (!pListFile.exists())
					continue;

				// showName becomes the full file name and chineseName the part before its first
				// '_'; a channelName header line overrides the latter.
				tmpItem.showName = tmpItem.fileName;

				String[] pName = tmpItem.showName.split("\\_");
				if (pName.length >= 2)
					tmpItem.chineseName = pName[0];

				try {
					// read the "key=value" header lines
					InputStreamReader read = new InputStreamReader(new FileInputStream(fname));
					BufferedReader reader = new BufferedReader(read);
					String tempString = null;

					while ((tempString = reader.readLine()) != null) {

						String[] pValues = tempString.split("\\=");
						// Header parsing stops at the first line that has no '=' with text after
						// it; later lines are not read.
						if (pValues.length < 2)
							break;

						if (pValues[0].equals("duration")) {
							tmpItem.haveTimeStamp = 1;
							// duration is in milliseconds: 3725000 gives durationSec 3725, split
							// into hour 1, minute 2 and second 5.
							tmpItem.durationSec = Integer.parseInt(pValues[1]) / 1000;
							int hour = tmpItem.durationSec / 3600;
							int minute = (tmpItem.durationSec - hour * 3600) / 60;
							int second = tmpItem.durationSec - hour * 3600 - minute * 60;
							tmpItem.durationSeconds = AnyRadioApplication.getDoubleTime(String.valueOf(hour)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(minute)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(second));
						}
						if (pValues[0].equals("channelEnName"))
							tmpItem.showEnName = pValues[1];
						if (pValues[0].equals("channelName"))
							tmpItem.chineseName = pValues[1];
						if (pValues[0].equals("startTime"))
							tmpItem.startTime = pValues[1];
						if (pValues[0].equals("wFormatTag"))
							tmpItem.wFormatTag = pValues[1];
						if (pValues[0].equals("nChannels"))
							tmpItem.nChannels = pValues[1];
						if (pValues[0].equals("nSamplesPerSec"))
							tmpItem.nSamplesPerSec = pValues[1];
						if (pValues[0].equals("nAvgBytesPerSec"))
							tmpItem.nAvgBytesPerSec = pValues[1];
						if (pValues[0].equals("nBlockAlign"))
							tmpItem.nBlockAlign = pValues[1];
						if (pValues[0].equals("wBitsPerSample"))
							tmpItem.wBitsPerSample = pValues[1];
						if (pValues[0].equals("cbSize"))
							tmpItem.cbSize = pValues[1];
						if (pValues[0].equals("encoudOptPara"))
							tmpItem.encoudOptPara = pValues[1];
						if (pValues[0].equals("ID"))
							tmpItem.channelID = pValues[1];
						// MP3, RA and AAC headers set nBlockAlign to "0" and choose the AudioMode;
						// MP3 takes the mode from its value, so "MP3=1" gives AudioMode 1.
						if (pValues[0].equals("MP3"))
						{
							tmpItem.nBlockAlign = "0";
							tmpItem.AudioMode = Integer.parseInt(pValues[1]);
						}
						if (pValues[0].equals("mp3Mtaint"))
						{
 								tmpItem.mp3Mtaint = Integer.parseInt(pValues[1]);
						}
						// RA and AAC headers choose AudioMode 2 and 3, as recordTabFragment reads them.
						if (pValues[0].equals("RA"))
						{
							tmpItem.nBlockAlign = "0";
							tmpItem.AudioMode = 2;
						}
						if (pValues[0].equals("AAC"))
						{
							tmpItem.nBlockAlign = "0";
							tmpItem.AudioMode = 3;
						}
						if (pValues[0].equals("aacSample_Index"))
							tmpItem.aacSample_Index = Integer.parseInt(pValues[1]);
						if (pValues[0].equals("nChannels_decoder"))
							tmpItem.nChannels_decoder = Integer.parseInt(pValues[1]);

					}
					reader.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// haveTimeStamp is still 0 only for an 11-part old name whose header had no
				// duration line, since a duration line sets it to 1.
				if ( tmpItem.haveTimeStamp == 0 )
				{	
					float filesize = (float) pListFile.length();
					float payloadsize = 0;
					if ( tmpItem.nBlockAlign != null )
							payloadsize = Integer.parseInt(tmpItem.nBlockAlign);
					
					// Size-based estimate: file size divided by block size and by 3. Example:
					// 300000 bytes with nBlockAlign 1000 gives 100 seconds. The division is in
					// float, so a zero or missing block size gives Infinity, which the int cast
					// turns into Integer.MAX_VALUE, or NaN and 0 for an empty file.
					tmpItem.durationSec = (int)(filesize / payloadsize / 3 );
					int hour = tmpItem.durationSec / 3600;
					int minute = (tmpItem.durationSec - hour * 3600) / 60;
					int second = tmpItem.durationSec - hour * 3600 - minute * 60;
					tmpItem.durationSeconds = AnyRadioApplication.getDoubleTime(String.valueOf(hour)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(minute)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(second));
				}
				
				if ( tmpItem.durationSec == -1 )
					tmpItem.errorFormat = 1;
						
				// haveTimeStamp stays -1 only when no duration line was found and the name was not
				// an 11-part old name; such files are left out of the list.
				if ( tmpItem.haveTimeStamp != -1 )
					AnyRadioApplication.gListRecordItems.addElement(tmpItem);
			}

		}

		if (AnyRadioApplication.gListRecordItems.size() > 0) 
		{
			AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListRecordItems.get(0);
		}		
		
	}
	
	/**
	 * Runs User_Login on the calling thread. A result of 1 posts AUTO_LOGIN to ProcessMessage,
	 * which refreshes login state and starts the favourites download; any other result or an
	 * IOException returns -1.
	 */
	public static int Login() {

		int loginRet = -1;

		try {

			loginRet = AnyRadio_ConValues.dataanalyse.User_Login();

			if (loginRet == 1) {
				DebugLog("anyradio Login sucess: " + loginRet);
				SendMessage(AUTO_LOGIN);
			} else {
				DebugLog("anyradio Login faild : " + loginRet);
				loginRet = -1;
			}

		} catch (IOException e) {
			e.printStackTrace();
			loginRet = -1;
		}
		return loginRet;
	}

	/**
	 * Forwards to pBaseActivity.SendBroadcast when the base activity is set.
	 */
	private static void SendBroadcast() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.SendBroadcast();

		}
	}

	/**
	 * Starts Login on a thread named "Login" and returns at once.
	 */
	public static void RunLoginThread() {

		LoginThread loginThread = new LoginThread();
		loginThread.setName("Login");
		loginThread.start();
	}

	/**
	 * Posts a what code to ProcessMessage, so its handling runs on that handler's thread rather
	 * than the caller's.
	 */
	public static void SendMessage(int msg) {

		Message message = new Message();
		message.what = msg;
		ProcessMessage.sendMessage(message);
	}
	
	/**
	 * Restores gPlayingItem from LastPlayItem.dat, which WritePlayItemToFile writes in
	 * PlayAddress. ReadFileToItemBea returns null only for a missing file, so the result is 1
	 * exactly when the file exists.
	 */
	public static int ReadLastPlayItem() {

		int ret = -1;
		
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_LastPlayItem.dat";
			
		File pFile = new File(pFilePath);
		if (pFile.exists()) {
			AnyRadio_ItemBean LastPlayingItem = new AnyRadio_ItemBean();
			LastPlayingItem = ReadFileToItemBea(pFilePath);
	
			if (LastPlayingItem != null) {
					AnyRadioApplication.gPlayingItem = LastPlayingItem;
					ret = 1;
			}
	
		}

		return ret;

	}

	/**
	 * Writes the playing channel as the single line of the user radio file, which checkRadio reads
	 * back; returns ItemBeanToFile's result.
	 */
	public static int SetRadioToFile() {

		
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;
	
		int ret = ItemBeanToFile(AnyRadioApplication.gPlayingItem, pFilePath);
		return ret;

	}

	/**
	 * Overwrites the user radio file with a lone newline. checkRadio then reads an empty first
	 * line whose only field is "", which matches no non-empty ChannelID. Returns -1 on any error.
	 */
	public static int CancelRadioToFile() {

 		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;

		try {

			File fWrite = new File(pFilePath);
			if (!fWrite.exists()) {
				if (!fWrite.createNewFile()) {
					DebugLog("Create New file" + pFilePath);
					return -1;
				}
				DebugLog(pFilePath + " existed");
 			}
			// overwrite the file
			OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(pFilePath, false), "gbk");
			BufferedWriter output = new BufferedWriter(write);

			String str = "\n";

			output.write(str);
			output.close();
			DebugLog("app.gPlayingItem " + str);

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
 		}

		return 1;

	}

	// 将当前正在播放的节目写入到文件中
	private static void WritePlayItemToFile() {
		// LastPlayItem.dat is what ReadLastPlayItem restores on the next start.
		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_LastPlayItem.dat";
		ItemBeanToFile(AnyRadioApplication.gPlayingItem, filePath);

	}

	/**
	 * Loads TimingPlayItem.dat into curPlayingItem; returns 1 exactly when the file exists.
	 */
	public static int ReadTimingPlayItem() {

		int ret = -1;

		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_TimingPlayItem.dat";

		File pFile = new File(pFilePath);
		if (pFile.exists()) {
			AnyRadioApplication.curPlayingItem = new AnyRadio_ItemBean();
			AnyRadioApplication.curPlayingItem = ReadFileToItemBea(pFilePath);

			if (AnyRadioApplication.curPlayingItem != null)
				ret = 1;

		}

		return ret;
	}	

	/**
	 * True when the first field of the user radio file's first line equals gPlayingItem's
	 * ChannelID. A missing or empty file gives false, and so does a null gPlayingItem, whose
	 * access throws inside the try and is caught.
	 */
	public static boolean checkRadio() {
		boolean flag = false;
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_" + AnyRadio_ConValues.gUserRadioFile;
		File pFile = new File(pFilePath);
		try {
			if (pFile.exists()) {
				InputStreamReader read;
				read = new InputStreamReader(new FileInputStream(pFile), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = reader.readLine();
				if(tempString!=null){//第一行
					String[] pValues = tempString.split("\\|");
					DebugLog("pValues len:" + pValues.length);
					DebugLog("app.gPlayingItem.ChannelID:"
							+ AnyRadioApplication.gPlayingItem.ChannelID);
					DebugLog("pValues[0]:" + pValues[0]);
					if (AnyRadioApplication.gPlayingItem.ChannelID.equals(pValues[0])) {
						flag = true;
					}
					reader.close();
					read.close();
				}else{
					reader.close();
					read.close();					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Saves "expiry|city" to LocationInfo.dat, where expiry is the current time plus maxTime in
	 * milliseconds. Returns -1 only when the file cannot be created; write errors still return 1.
	 */
	public static int LocationToFile(String nCity) {
		int nRet = 1;
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_LocationInfo.dat";
		try {
			File fWrite = new File(pFilePath);
			if (!fWrite.exists()) {
				if (!fWrite.createNewFile()) {
					DebugLog("Create New file" + pFilePath);
					return -1;
				}
				DebugLog(pFilePath + " existed");
			}
			OutputStreamWriter write = null;
			write = new OutputStreamWriter(new FileOutputStream(pFilePath),
					"gbk");
			BufferedWriter output = new BufferedWriter(write);
			long nl=System.currentTimeMillis()+AnyRadioApplication.maxTime;
			String nItemString ="";
			nItemString = String.valueOf(nl)+"|"+nCity+"\n";
			output.write(nItemString);
			output.close();
			write.close();
			DebugLog("anyradio save Locationg info:" + nItemString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nRet;
	}
	/**
	 * Reads locationTime and FileCity from LocationInfo.dat; the last line with at least two
	 * fields wins. FileCity is cleared first, so it stays null when no such line exists, even
	 * though the result is then 1. A parse error returns -1.
	 */
	public static int ReadLocationFromFile() {
		int nRet = -1;
		AnyRadioApplication.FileCity=null;
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_LocationInfo.dat";
		File pFile = new File(pFilePath);
		
		if (pFile.exists()) {
			try {
				InputStreamReader read;
				read = new InputStreamReader(new FileInputStream(pFilePath), "gbk"); 
				BufferedReader reader = new BufferedReader(read);
				String tempString = "";
				while ((tempString = reader.readLine()) != null) {
					DebugLog("Read Locationg info:" + tempString);
					String[] pValues = tempString.split("\\|");
					if(pValues.length >= 2){
						AnyRadioApplication.locationTime = Long.parseLong(pValues[0]);
						AnyRadioApplication.FileCity = pValues[1];
					}
					
				}
				reader.close();
				read.close();
				nRet = 1;
			} catch (Exception e) {
				e.printStackTrace();
				nRet = -1;
			}
		}
		return nRet;
	}

	// 读取关键字文件到列表
	public static Vector<AnyRadio_ItemBean> ReadKeyToVector(String pFilePath) {
		// Reads a keyword file into items whose Chinese and English names are both the first
		// field; a missing file or read error gives null.
		File pFile = new File(pFilePath);
		if (!pFile.exists()) {
			return null;
		} else {
			try {
				Vector<AnyRadio_ItemBean> pItems = new Vector<AnyRadio_ItemBean>();
				InputStreamReader read;
				read = new InputStreamReader(
						new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = "";
				while ((tempString = reader.readLine()) != null) {
					DebugLog("ReadFileToItemBea:" + tempString);
					AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
					String[] pValues = tempString.split("\\|");
					// A line made only of separators splits to an empty array, and its item is
					// still added with no name. The key is both names, as the key grid shows the
					// English name under an English locale.
					if (pValues.length >= 1)
						tmpItem.ChannelName = tmpItem.ChannelEnName = pValues[0];
					pItems.addElement(tmpItem);
				}
				reader.close();
				read.close();
				return pItems;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Appends a keyword to SearchKey.dat; null, "" and a single space are rejected with -1.
	 */
	public static int SaveSearchKey(String pSearchKeyword) {
		int nRet = 1;
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_SearchKey.dat";
		if (pSearchKeyword != null && !pSearchKeyword.equals("")&& !pSearchKeyword.equals(" ")){
			WriteKeyToFile(pSearchKeyword, pFilePath);
		} else{
			nRet = -1;
		}
		return nRet;
	}

	/**
	 * Loads SearchKey.dat through ReadKeyToVector, which keeps only the first field of each line;
	 * returns null when the file is missing.
	 */
	public static Vector<AnyRadio_ItemBean> ReadHistoryKey() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_SearchKey.dat";
		File pFile = new File(pFilePath);
		if (!pFile.exists()) {
			// 没有搜索文件
			DebugLog("no search key file");
		} else {
			DebugLog("read search key file");
			AnyRadioApplication.gHistoryKeyItems = new Vector<AnyRadio_ItemBean>();
			AnyRadioApplication.gHistoryKeyItems = ReadKeyToVector(pFilePath);
			return AnyRadioApplication.gHistoryKeyItems;
		}
		return null;
	}
	
	/**
	 * hotsearch.dat uses the full channel line format and is read with ReadFileToVector; returns
	 * null when the file is missing.
	 */
	public static Vector<AnyRadio_ItemBean> ReadHotKey() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_" + "hotsearch.dat";
		File pFile = new File(pFilePath);
		if (!pFile.exists()) {
			// 没有搜索文件
			DebugLog("no search key file");
		} else {
			DebugLog("read search key file");
			AnyRadioApplication.gHotKeyItems = new Vector<AnyRadio_ItemBean>();
			AnyRadioApplication.gHotKeyItems = ReadFileToVector(pFilePath);
			return AnyRadioApplication.gHotKeyItems;
		}
		return null;
	}

	/**
	 * Appends, so history keeps every search including repeats. The keyword is followed by
	 * thirteen "0" fields, giving a 14-field line that ReadFileToVector can also parse.
	 */
	public static void WriteKeyToFile(String pKeyword, String pFilePath) {
		try {
			File fWrite = new File(pFilePath);
			if (!fWrite.exists()) {
				if (!fWrite.createNewFile()) {
					DebugLog("Create New file" + pFilePath);
					return;
				}
				DebugLog(pFilePath + " existed");
			}
			OutputStreamWriter write = null;
			write = new OutputStreamWriter(new FileOutputStream(pFilePath, true), "gbk");
			BufferedWriter output = new BufferedWriter(write);
			String nItemString = "";
			nItemString = pKeyword + "|" + "0" + "|" + "0" + "|" + "0" + "|"
					+ "0" + "|" + "0" + "|" + "0" + "|" + "0" + "|" + "0" + "|"
					+ "0" + "|" + "0" + "|" + "0" + "|" + "0";
			nItemString += "\n";
			output.write(nItemString);
			DebugLog("search key:" + nItemString);
			output.close();
			write.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks PackageManager for the package's ApplicationInfo; NameNotFoundException means it is not
	 * installed. An empty name or a null manager gives false without a lookup.
	 */
	public static boolean isPackagePresent(String nPkgName, PackageManager nPkgMgr) {
		boolean Ret = true;
		if (TextUtils.isEmpty(nPkgName) || nPkgMgr == null) {
			return false;
		}
		try {
			nPkgMgr.getApplicationInfo(nPkgName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Ret = false;
		}
		return Ret;
	}

	// 刷新视图状态
	public static void FlushViewState() {
		// Reloads the discussion web view and the settings list when those screens are open, then
		// refreshes login state.
		if (AnyRadioApplication.pAnyRadio_discuss != null)
			AnyRadioApplication.pAnyRadio_discuss.RunLoadWebView();
		if (AnyRadioApplication.pAnyRadio_Setting != null)
			AnyRadioApplication.pAnyRadio_Setting.initList();
		initLoginState();
	}

	/**
	 * Calls FlushLoginState on each of the four login-aware screens that is currently open.
	 */
	public static void initLoginState() {
		if (AnyRadioApplication.pAnyRadio_discuss != null)
			AnyRadioApplication.pAnyRadio_discuss.FlushLoginState();
		if (AnyRadioApplication.pAnyRadio_NewFavorate != null)
			AnyRadioApplication.pAnyRadio_NewFavorate.FlushLoginState();
		if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null)
			AnyRadioApplication.pAnyRadio_Favorate_Activity.FlushLoginState();
		if (AnyRadioApplication.pAnyRadio_Recommend != null)
			AnyRadioApplication.pAnyRadio_Recommend.FlushLoginState();
	}
	
	/** 检测网络接入类型 . */
	public static void CheckNetworkType(Context mContext) {
		// Classifies the active network. Wi-Fi sets gWifi 1, gNetType 9999 and simType "wifi". On
		// mobile, the mobile network's extra info text is matched against known names: the ones
		// ending in "wap" set needProxy 1, those ending in "net" set 0, and simType takes the
		// name. No active network or no ConnectivityManager sets gWifi 0; an unmatched name leaves
		// needProxy and simType unchanged.
		String temp;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			AnyRadioApplication.gWifi=0;
			return;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			temp = activeNetInfo.getTypeName().toUpperCase(); 
			AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
			if (temp.equals("WIFI")) { 
				AnyRadioApplication.gNetType =  9999;
				AnyRadioApplication.simType =  "wifi";
				AnyRadioApplication.gWifi=1;
			} else {
				AnyRadioApplication.gWifi=0;
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
				if (mobNetInfo != null && mobNetInfo.getExtraInfo() != null) {
					// Names are tried in a fixed order and the first contained name wins.
					String mobtype = mobNetInfo.getExtraInfo().toLowerCase();
					if (mobtype.indexOf("cmnet") >= 0) {
						AnyRadioApplication.needProxy = 0;
						AnyRadioApplication.simType = "cmnet";
					} else if (mobtype.indexOf("cmwap") >= 0) {
						AnyRadioApplication.needProxy = 1;
						AnyRadioApplication.simType = "cmwap";
					} else if (mobtype.indexOf("uninet") >= 0) {
						AnyRadioApplication.needProxy = 0;
						AnyRadioApplication.simType = "uninet";
					} else if (mobtype.indexOf("uniwap") >= 0) {
						AnyRadioApplication.needProxy = 1;
						AnyRadioApplication.simType = "uniwap";
					} else if (mobtype.indexOf("3gnet") >= 0) {
						AnyRadioApplication.needProxy = 0;
						AnyRadioApplication.simType = "3gnet";
					} else if (mobtype.indexOf("3gwap") >= 0) {
						AnyRadioApplication.needProxy = 1;
						AnyRadioApplication.simType = "3gwap";
					} else if (mobtype.indexOf("ctnet") >= 0) {
						AnyRadioApplication.needProxy = 0;
						AnyRadioApplication.simType = "ctnet";
					} else if (mobtype.indexOf("ctwap") >= 0) {
						AnyRadioApplication.needProxy = 1;
						AnyRadioApplication.simType =  "ctwap";
					}
				}
			}
		} else {
			AnyRadioApplication.gWifi=0;
		}
	}
	
	// 获得电源锁和Wifi锁
	public static void AcquireLock(Context mContext) {
		// Acts only when WifiPowerLock is on: takes a partial wake lock and, on Wi-Fi, a
		// reference-counted Wi-Fi lock. Each lock is created and acquired only while its field is
		// null, so repeated calls do not acquire twice.
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) 
		{
			return;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) 
		{
			return;
		}
		String temp = activeNetInfo.getTypeName().toUpperCase(); 
		if (AnyRadio_ConValues.WifiPowerLock == true) 
		{
			if(AnyRadioApplication.wakeLock==null){
				AnyRadioApplication.wakeLock = ((PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Service");
				AnyRadioApplication.wakeLock.acquire();
				DebugLog("Lock: Acquire Power wakelock");
			}
			if (temp.equals("WIFI")) 
			{
				if(AnyRadioApplication.mWifiLock==null)
				{
					AnyRadioApplication.mWifiLock =  ((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock("test_wifi");
					// With reference counting each acquire needs its own release; this code
					// acquires once per lock object, so the single release in ReleaseLock frees
					// it.
					AnyRadioApplication.mWifiLock.setReferenceCounted(true);
					AnyRadioApplication.mWifiLock.acquire();
					DebugLog("Lock: Acquire Wifi wifilock");
				}
			}
		}
	}
	
	// 释放电源锁和Wifi锁
	public static void ReleaseLock() {
		// Releases and clears each lock that is currently held, and only when WifiPowerLock is on.
		if (AnyRadio_ConValues.WifiPowerLock == true)
		{
			if(AnyRadioApplication.mWifiLock!=null)
			{
				if(AnyRadioApplication.mWifiLock.isHeld())
				{
					AnyRadioApplication.mWifiLock.release();
					AnyRadioApplication.mWifiLock=null;
					DebugLog("Lock: Release Power wakelock");
				}
			}
			if(AnyRadioApplication.wakeLock!=null){
				if(AnyRadioApplication.wakeLock.isHeld())
				{
					AnyRadioApplication.wakeLock.release();
					AnyRadioApplication.wakeLock=null;
					DebugLog("Lock: Release Wifi wakelock");
				}
			}
		}
	}
	
	/**
	 * Downloads the recommended channels with GetProgramme(1), parses the XML file this leaves,
	 * and stores the result in gRecommendListItems. Any failure on the way, whether no
	 * DataAnalyse, a negative result, a network or parse error, a missing file, an empty root or
	 * an error msg, falls back to ReadRecommend's cached or on-disk list.
	 */
	public static Vector<AnyRadio_ItemBean> RecommendDataToVector() {
		try {
			if(AnyRadio_ConValues.dataanalyse == null){
				return ReadRecommend();
			}
			int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(1);
			if (RetResult < 0) {
				//下载推荐频道信息失败
				DebugLog("Download recommend channels data error: " + RetResult);
				return ReadRecommend();
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return ReadRecommend();
		} catch (IOException e1) {
			e1.printStackTrace();
			return ReadRecommend();
		}
		
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID + AnyRadio_ConValues.gRecommend;
		DebugLog("RecommendDataToVector file path:" + PromgrmfilePath);
		File Promgrm = new File(PromgrmfilePath);
		if (!Promgrm.exists()) {
			DebugLog("No promgramme file");
			return ReadRecommend();
		}

		String curDate = AnyRadio_CommonFuncs.GetDate();
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			// Every external entity resolves to empty input, so a DOCTYPE reference is never
			// fetched while parsing.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc;
		try {
			doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			if (list == null || list.size() == 0) {
				return ReadRecommend();
			}
			Element emp = (Element) list.get(0);
			if (emp == null) {
				return ReadRecommend();
			}
			String temp = emp.getChildTextTrim("msg");
			// The first child's msg text signals a server error when it is SVCError, StartError or
			// CountError; any other value, or no msg child, means the children are channel
			// entries.
			if (temp != null && (temp.equals("SVCError") || temp.equals("StartError") || temp.equals("CountError"))){
				return ReadRecommend();
			}
			// The old list is replaced only after the error checks pass, so the fallback before
			// this point still sees the previous cache.
			AnyRadioApplication.gRecommendListItems = new Vector<AnyRadio_ItemBean>();
			int len = list.size();
			DebugLog("list size:"+len);
			for (int i = 0; i < len; i++) {
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp1 = (Element) list.get(i);
				tmpItem.ChannelID = emp1.getChildTextTrim("id");
				tmpItem.ChannelName = emp1.getChildTextTrim("name");
				tmpItem.ChannelEnName = emp1.getChildTextTrim("name_en");
				tmpItem.ChannelContent = emp1.getChildTextTrim("type");
				tmpItem.ChannelAreasNew = emp1.getChildTextTrim("area");
				tmpItem.ChannelAddress = emp1.getChildTextTrim("url");
				tmpItem.ChannelBitRate = emp1.getChildTextTrim("code_rate");
				tmpItem.ChannelAvailable = emp1.getChildTextTrim("status");
				tmpItem.FMChannelName = emp1.getChildTextTrim("fm");
				tmpItem.ProgrammeID = emp1.getChildTextTrim("progr_id");
				tmpItem.ProgrammeName = emp1.getChildTextTrim("progr_name");
				tmpItem.ProgrammeStartTime = emp1.getChildTextTrim("starttime");
				tmpItem.ProgrammeEndTime = emp1.getChildTextTrim("endtime");
				tmpItem.CurrentDate = emp1.getChildTextTrim("curdate");
				if (emp1.getChildTextTrim("djnames") != null && emp1.getChildTextTrim("djnames").length() > 0)
					tmpItem.DJ = emp1.getChildTextTrim("djnames");
				else
					tmpItem.DJ = "";
				// Drops a programme whose curdate plus endtime equals GetDate's current
				// "yyyy-MM-ddHH:mm", one ending in the current minute. This matches only when
				// curdate is yyyy-MM-dd and endtime is HH:mm.
				if (!curDate.equals(tmpItem.CurrentDate + tmpItem.ProgrammeEndTime))
					AnyRadioApplication.gRecommendListItems.addElement(tmpItem);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return ReadRecommend();
		} catch (IOException e) {
			e.printStackTrace();
			return ReadRecommend();
		}
		return AnyRadioApplication.gRecommendListItems;
	}
	
	/**
	 * Downloads programme data with GetProgramme(3) and parses it into gProgrammeListItems,
	 * returning null on any failure. The download runs before the cache check, so a fresh cache is
	 * returned only after a successful download. Element names here carry a channel_ prefix,
	 * unlike the recommended and hot lists.
	 */
	public static Vector<AnyRadio_ItemBean> ProgrammeToVector() {
		try {
			if(AnyRadio_ConValues.dataanalyse == null){
				return null;
			}
			int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(3);
			if (RetResult < 0) {
				//下载推荐节目信息失败
				DebugLog("Download recommend hotshow data error: " + RetResult);
				return null;
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		
		if(AnyRadioApplication.gProgrammeListItems != null && AnyRadioApplication.gProgrammeListItems.size()>0 && System.currentTimeMillis() < AnyRadioApplication.FlushProgrammeTime + AnyRadioApplication.FlushInterval){
			return AnyRadioApplication.gProgrammeListItems;
		}
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID + AnyRadio_ConValues.gProgramme;
		File Promgrm = new File(PromgrmfilePath);
		if (!Promgrm.exists()) {
			DebugLog("No promgramme file");
			return null;
		}
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc;
		try {
			doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			if (list == null || list.size() == 0) {
				return null;
			}
			Element emp = (Element) list.get(0);
			if (emp == null) {
				return null;
			}
			String temp = emp.getChildTextTrim("msg");
			if (temp != null && (temp.equals("SVCError") || temp.equals("StartError") || temp.equals("CountError"))){
				return null;
			}
			AnyRadioApplication.gProgrammeListItems = new Vector<AnyRadio_ItemBean>();
			for (int i = 0; i < list.size(); i++) {
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp1 = (Element) list.get(i);
				tmpItem.ChannelID = emp1.getChildTextTrim("channel_id");
				tmpItem.ChannelName = emp1.getChildTextTrim("channel_name");
				tmpItem.ChannelEnName = emp1.getChildTextTrim("channel_name_en");
				tmpItem.ChannelContent = emp1.getChildTextTrim("channel_type");
				tmpItem.ChannelAreasNew = emp1.getChildTextTrim("channel_area");
				tmpItem.ChannelAddress = emp1.getChildTextTrim("channel_url");
				tmpItem.ChannelBitRate = emp1.getChildTextTrim("code_rate");
				tmpItem.ChannelAvailable = emp1.getChildTextTrim("channel_status");
				tmpItem.FMChannelName = emp1.getChildTextTrim("channel_fm");
				tmpItem.ProgrammeID = emp1.getChildTextTrim("id");
				tmpItem.ProgrammeName = emp1.getChildTextTrim("name");
				// The programme name also serves as its English name.
				tmpItem.ProgrammeEname = tmpItem.ProgrammeName;
				tmpItem.ProgrammeStartTime = emp1.getChildTextTrim("starttime");
				tmpItem.ProgrammeEndTime = emp1.getChildTextTrim("endtime");
				if (emp1.getChildTextTrim("djnames") != null && emp1.getChildTextTrim("djnames").length() > 0)
					tmpItem.DJ = emp1.getChildTextTrim("djnames");
				else
					tmpItem.DJ = "";
				AnyRadioApplication.gProgrammeListItems.addElement(tmpItem);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return AnyRadioApplication.gProgrammeListItems;
	}
	
    /**
     * Same flow as RecommendDataToVector, using GetProgramme(2), the hot show file and ReadHotShow
     * as the fallback, and filling gHotShowListItems.
     */
    public static Vector<AnyRadio_ItemBean> HotDataToVector() {
    	try {
			if(AnyRadio_ConValues.dataanalyse == null ){
				return ReadHotShow();
				
			}else{
				int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(2);
				if(RetResult < 0){
					DebugLog("Download recommend hotshow data error: " + RetResult);
					return ReadHotShow();	
					
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return ReadHotShow();	
			
		}catch (IOException e1) {
			e1.printStackTrace();
			return ReadHotShow();	
			
		}
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gHotshow;
		File Promgrm = new File(PromgrmfilePath);
		if(Promgrm == null || !Promgrm.exists()){
			Vector<AnyRadio_ItemBean> ItemList = null;
			DebugLog ("No  file:" + PromgrmfilePath);
			ItemList =  ReadHotShow();	
			return ItemList;
		}
		String curDate = GetDate();
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			Document doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			if(list == null || list.isEmpty()){
				return ReadHotShow();	
				
			}
			Element emp = (Element) list.get(0);
			if(emp == null){
				return ReadHotShow();	
				
			}
			String temp = emp.getChildTextTrim("msg");
			if(temp != null && (temp.equals("SVCError") || temp.equals("StartError") || temp.equals("CountError"))){
				return ReadHotShow();	
				
			}
			AnyRadioApplication.gHotShowListItems = new Vector<AnyRadio_ItemBean>();
			int len = list.size();
			for (int i = 0; i < len; i++){
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp1 =  (Element) list.get(i);
				tmpItem.ChannelID = emp1.getChildTextTrim("id");
				tmpItem.ChannelName = emp1.getChildTextTrim("name");
				tmpItem.ChannelEnName = emp1.getChildTextTrim("name_en");
				tmpItem.ChannelContent = emp1.getChildTextTrim("type");
				tmpItem.ChannelAreasNew = emp1.getChildTextTrim("area");
				tmpItem.ChannelAddress = emp1.getChildTextTrim("url");
				tmpItem.ChannelBitRate = emp1.getChildTextTrim("code_rate");
				tmpItem.ChannelAvailable = emp1.getChildTextTrim("status");
				tmpItem.FMChannelName = emp1.getChildTextTrim("fm");
				tmpItem.ProgrammeID = emp1.getChildTextTrim("progr_id");
				tmpItem.ProgrammeName = emp1.getChildTextTrim("progr_name");
				tmpItem.ProgrammeStartTime = emp1.getChildTextTrim("starttime");
				tmpItem.ProgrammeEndTime = emp1.getChildTextTrim("endtime");
				tmpItem.CurrentDate = emp1.getChildTextTrim("curdate");
				if(emp1.getChildTextTrim("djnames") != null && emp1.getChildTextTrim("djnames").length()>0){
					tmpItem.DJ = emp1.getChildTextTrim("djnames");					
				}else{
					tmpItem.DJ = "";
				}
				if(!curDate.equals(tmpItem.CurrentDate+tmpItem.ProgrammeEndTime)){
					AnyRadioApplication.gHotShowListItems.addElement(tmpItem);					
					
				}
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return ReadHotShow();	
			
		} catch (IOException e) {
			e.printStackTrace();
			return ReadHotShow();
			
		}	
		return AnyRadioApplication.gHotShowListItems;
		
    }
	
	
    /**
     * Downloads programme details with GetProgramme(4). The root's intro text goes to pInfo and
     * each dj child becomes an item with ID, intro, name and profile URL. Returns null on any
     * failure.
     */
    public static Vector<AnyRadio_ItemBean> ProgrammeInfoToVector() {
    	try {
			if(AnyRadio_ConValues.dataanalyse == null ){
				return null;
				
			}else{
				int RetResult = AnyRadio_ConValues.dataanalyse.GetProgramme(4);
				if(RetResult < 0){
					DebugLog("Download programme info data error: " + RetResult);
					return null;	
					
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return null;	
			
		}catch (IOException e1) {
			e1.printStackTrace();
			return null;	
			
		}
		String PromgrmfilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + AnyRadio_ConValues.gProgrammeInfo;
		File Promgrm = new File(PromgrmfilePath);
		if(Promgrm == null || !Promgrm.exists()){
			DebugLog ("No promgramme info file");
			return null;
			
		}
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			Document doc = sb.build(Promgrm);
			Element root = doc.getRootElement();
		    AnyRadioApplication.pInfo = root.getChildTextTrim("intro");
		    DebugLog("promgramme info:"+AnyRadioApplication.pInfo);
			List list = root.getChildren("dj");
			AnyRadioApplication.gProgrammeInfoItems = new Vector<AnyRadio_ItemBean>();
			int len = list.size();
			for (int i = 0; i < len; i++){
				AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
				Element emp =  (Element) list.get(i);
				tmpItem.ProgrammeID = emp.getChildTextTrim("id");
				tmpItem.Introduction = emp.getChildTextTrim("intro");
				// A DJ with no name also gets an empty profile URL, even when the element has one.
				if(emp.getChildTextTrim("name") != null && emp.getChildTextTrim("name").length()>0){
					tmpItem.DJ = emp.getChildTextTrim("name");	
					tmpItem.DJProfileURL = emp.getChildTextTrim("profile_url");					
				}else{
					tmpItem.DJ = "";
					tmpItem.DJProfileURL = "";
				}
				
				AnyRadioApplication.gProgrammeInfoItems.addElement(tmpItem);
				DebugLog("-----------Programme-----------");
				DebugLog("tmpItem.ProgrammeID:   " + tmpItem.ProgrammeID);
				DebugLog("tmpItem.Introduction:  " + tmpItem.Introduction);
				DebugLog("tmpItem.DJProfileURL:  " + tmpItem.DJProfileURL);
				DebugLog("tmpItem.DJ          :  " + tmpItem.DJ);
				
			}
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;	
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		
		}	
		return AnyRadioApplication.gProgrammeInfoItems;
		
    }
	
	
    /**
     * No separator between date and time, so the result can be compared with curdate + endtime
     * strings.
     */
    public static String GetDate() {
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        String date = format1.format(new Date());
        return date;
    }
    
	/**
	 * Resets prompt and login flags at start-up; InitData calls it once per initialisation.
	 */
	public static void initVariable() {
		AnyRadioApplication.runUpdateAPK = 1;
		AnyRadioApplication.clearCache = 1;
		AnyRadioApplication.WarningFlag = 0;
		AnyRadioApplication.TrafficWarningPrompt = 0;
		AnyRadioApplication.showNoWifiPrompt = 0;
		//login
		AnyRadioApplication.FavorateLogin = 1;
		AnyRadioApplication.DiscussLogin = 1;
		//play
		AnyRadioApplication.isPlayCustom = 1;
			
	}
	
	/**
	 * System.loadLibrary maps the name to libinternetradio-jni.so; it must run before any native
	 * method of that library is called.
	 */
	public static void loadLibrary() {
		System.loadLibrary("internetradio-jni");
		
	}	
	
	/**
	 * Uses mcontext, so checkSDCard or InitData must have set it. gUid is the Android ID, or the
	 * device ID when that is null; gSerid is the SIM serial, which is null when none is available.
	 */
	public static void initTelephonyManager() {
		AnyRadioApplication.tm =(TelephonyManager)mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		AnyRadioApplication.gUid = Settings.System.getString(mcontext.getContentResolver(), Settings.System.ANDROID_ID);
	    DebugLog("app.gUid = " + AnyRadioApplication.gUid);
		if(AnyRadioApplication.gUid == null){
			AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();
			
		}
		
		AnyRadioApplication.gSerid = AnyRadioApplication.tm.getSimSerialNumber();
		
	}
	
	/**
	 * Clears slowNetFlag and needProxy, then records the telephony network type.
	 */
	public static void initSimAndConnectState() {
		AnyRadioApplication.slowNetFlag = 0;
		AnyRadioApplication.needProxy = 0;
		
		findSIMType();
		
	}		
	
	/**
	 * Maps the telephony network type to gNetType: UMTS 3, GPRS 1, EDGE 2, anything else 0.
	 * simType is logged here but set by CheckNetworkType.
	 */
	public static void findSIMType() {
		TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		final int type = tm.getNetworkType();
		if (type == TelephonyManager.NETWORK_TYPE_UMTS) {
			AnyRadioApplication.gNetType = 3;//"3G";
			
		}else if(type == TelephonyManager.NETWORK_TYPE_GPRS) {
			AnyRadioApplication.gNetType = 1;//"GPRS";
			
		}else if(type == TelephonyManager.NETWORK_TYPE_EDGE) {
			AnyRadioApplication.gNetType = 2;//"2.5G";
			
		}else{
			AnyRadioApplication.gNetType = 0;//"TYPE_NONE";
			
		}
		
		DebugLog("sim type :" + AnyRadioApplication.simType);
	}
	
	public static void ReadUserInfo() {
		try {
			ReadRegisterINFO();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}				
								
	}
	
	/**
	 * Runs only when initThreadFinish is 1. It is set to 0 before RunInitChannel and RunUpVersion
	 * start, so another DOWNLOAD_DATA does nothing until something sets it back to 1.
	 */
	public static void DownloadRadioListData() {
		if(AnyRadioApplication.initThreadFinish == 1){
			if(AnyRadio_ConValues.dataanalyse == null ){
				DebugLog("ConValues.dataanalyse = new DataAnalyse();");
				AnyRadio_ConValues.dataanalyse = new DataAnalyse();	
				
			}
			AnyRadioApplication.initThreadFinish = 0;
			AnyRadio_ConValues.dataanalyse.RunInitChannel();
			AnyRadio_ConValues.dataanalyse.RunUpVersion();			
			
		}	
	
	}
	
	/**
	 * Stores the context and picks the storage root. gFilePath, the base of almost every file
	 * here, points at external storage only when the card is mounted and has at least 15 MB free;
	 * otherwise it is the app's private files folder. Example: 12 MB free gives internal storage,
	 * 2 GB gives the card.
	 */
	public static void checkSDCard(Context context) {
		mcontext = context;
		// The audio and pack folders always point at external storage; they are created only when
		// the card is chosen.
		AnyRadio_ConValues.gFileFolder = Environment.getExternalStorageDirectory() + "/AnyRadio";
		AnyRadio_ConValues.gFileFolderAudio = Environment.getExternalStorageDirectory() + "/AnyRadio/audio";
		AnyRadio_ConValues.gFileFolderAudioPack = Environment.getExternalStorageDirectory() + "/AnyRadio/audiopack";
		// gMyFilePath is always the private files folder; reguser.dat lives there whatever
		// gFilePath is.
		AnyRadio_ConValues.gMyFilePath = mcontext.getFilesDir().getPath() + "/";
		DebugLog("---sd card---");
		DebugLog("" + Environment.getExternalStorageDirectory());
		DebugLog(AnyRadio_ConValues.gFileFolder);
		DebugLog(AnyRadio_ConValues.gFileFolderAudio);
		DebugLog(AnyRadio_ConValues.gFileFolderAudioPack);
		DebugLog("---memory---" + AnyRadio_ConValues.gMyFilePath);
		
		if(!checkSDCardOK()){
			AnyRadioApplication.SDCardExist = 0;
			AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
			DebugLog("memory path " + AnyRadio_ConValues.gFilePath );
			
		}else{
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space is available blocks times block size: 5000 blocks of 4096 bytes give
			// 20480000 bytes, which fileSize reports as ["19", "MB"].
			long available = availableBlocks*blockSize;
			String[] availableStr = fileSize(available);
			DebugLog("sdcard:"+availableStr[0]+availableStr[1]);
			if(availableStr[1].equals("KB")){
				AnyRadioApplication.SDCardExist = 0;
				AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
				DebugLog(AnyRadio_ConValues.gFilePath);
			}else{
				// fileSize truncates, so 15.9 MB reads as 15 and passes, while 14.9 MB reads as 14
				// and falls back to internal storage.
				if(Integer.parseInt(availableStr[0])<15 && availableStr[1].equals("MB")){
					AnyRadioApplication.SDCardExist = 0;
					AnyRadio_ConValues.gFilePath = mcontext.getFilesDir().getPath() + "/";
				
				}else{
					//SD Card
					AnyRadioApplication.SDCardExist = 1;
					AnyRadio_ConValues.gFilePath = Environment.getExternalStorageDirectory() + "/AnyRadio/";
					newFolder(AnyRadio_ConValues.gFileFolder);
					newFolder(AnyRadio_ConValues.gFileFolderAudio);
					newFolder(AnyRadio_ConValues.gFileFolderAudioPack);
					
				}
			}
			
		}
	}
	
	/**
	 * Creates the folder and any missing parents when it does not exist.
	 */
	private static void newFolder(String folderPath) {
		String filePath = folderPath;
        try {
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            if (!myFilePath.exists()) {
                myFilePath.mkdirs();
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            
        }
        
    }   
	
	/**
	 * True only when external storage is mounted read-write.
	 */
	private static boolean checkSDCardOK(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Divides by 1024 while the value is at least 1024, up to TB, truncating each time. Example:
	 * 20000000 bytes gives 19531 KB and then ["19", "MB"]. Below 1024 bytes the unit is "".
	 */
	private static String[] fileSize(long size){
		String str = "";
		if(size >= 1024){
			str = "KB";
			size /= 1024;
			if(size >= 1024){
				str = "MB";
				size /= 1024;
			}
			if(size >= 1024){
				str = "GB";
				size /= 1024;
			}
			if(size >= 1024){
				str = "TB";
				size /= 1024;
			}
		}
		
		String[] fileSize = {size+"", str};
		return fileSize;
		
	}	
	
	/**
	 * Copies byte for byte through 5 KB buffers, replacing any existing target; the source must
	 * exist.
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		// source
		FileInputStream input = new FileInputStream(sourceFile);
		BufferedInputStream inBuff = new BufferedInputStream(input);

		// target
		FileOutputStream output = new FileOutputStream(targetFile);
		BufferedOutputStream outBuff = new BufferedOutputStream(output);

		byte[] b = new byte[1024 * 5];
		int len;
		while ((len = inBuff.read(b)) != -1) {
			outBuff.write(b, 0, len);			
			
		}
		outBuff.flush();

		//shutdown stream
		inBuff.close();
		outBuff.close();
		output.close();
		input.close();
		
	}
	
	/**
	 * Recursively copies a directory tree, creating target folders as needed. listFiles returns
	 * null for a missing source, which makes the loop throw, so the source must be an existing
	 * directory.
	 */
	public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
		(new File(targetDir)).mkdirs();
		File[] file = (new File(sourceDir)).listFiles();

		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				// source
				File sourceFile = file[i];
				// target
				File targetFile = new File(new File(targetDir).getAbsolutePath()
						+ File.separator + file[i].getName());
				copyFile(sourceFile, targetFile);
				
			}

			if (file[i].isDirectory()) {
				// source dir
				String dir1 = sourceDir + "/" + file[i].getName();
				// target dir
				String dir2 = targetDir + "/" + file[i].getName();
				copyDirectiory(dir1, dir2);				
				
			}
			
		}
		
	}
	
	/**
	 * Seeds the data folder with bundled assets, recommend, hotshow, hotsearch, ctlist when
	 * gVersion is 2, list.zip, arealist, citylist and mapping, each saved as "<sysid>_<name>". An
	 * existing target is never replaced. The target is created before the asset is read, so if
	 * reading fails an empty file remains and later calls skip it.
	 */
	public static void copyFile(Context context) {
		
		/******recommend********/
		String fileName = "recommend.dat";
		String Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		String filepath = Path + fileName;
		File cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/*******hotshow********/
		fileName = "hotshow.dat";
		filepath = Path + fileName;

		File hFile = new File(filepath);
		if (null != hFile && !hFile.exists()) {
			try {
				hFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(hFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/******search********/
		fileName = "hotsearch.dat";
		filepath = Path + fileName;

		File sFile = new File(filepath);
		if (null != sFile && !sFile.exists()) {
			try {
				sFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(sFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		/******ct********/
		if(AnyRadio_ConValues.gVersion == 2){
			fileName = "ctlist.dat";
			filepath = Path + fileName;
			File tFile = new File(filepath);
			if (null != tFile && !tFile.exists()) {
				try {
					tFile.createNewFile();
				
					InputStream inReadFile = context.getAssets().open(fileName);
					int size = inReadFile.available();
					byte[] buffer = new byte[size];
					DebugLog("not exist open :" + fileName + " size:" + size);
					inReadFile.read(buffer);
					FileOutputStream fos = new FileOutputStream(tFile, false);
					fos.write(buffer);	
					fos.close();
					inReadFile.close();
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			
			}
		}
		
		fileName = "list.zip";
		
		/******list********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = context.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "arealist.dat";
		
		/******area********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				// The area, city and mapping copies open assets through mcontext rather than the
				// context argument, so mcontext must already be set.
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "citylist.dat";
		
		/******city********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		fileName = "mapping.dat";
		
		/******mapping********/
		Path = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID +"_";
		filepath = Path + fileName;
		cFile = new File(filepath);
		if (null != cFile && !cFile.exists()) {
			try {
				cFile.createNewFile();
			
				InputStream inReadFile = mcontext.getAssets().open(fileName);
				int size = inReadFile.available();
				byte[] buffer = new byte[size];
				DebugLog("not exist open :" + fileName + " size:" + size);
				inReadFile.read(buffer);
				FileOutputStream fos = new FileOutputStream(cFile, false);
				fos.write(buffer);	
				fos.close();
				inReadFile.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
		
		
	}
	/**
	 * Returns the areas in arealist.dat whose fourth field equals fileInt, each with a preview of
	 * up to three names from GetAreaSubName, and stores them in gAreaItems. Rows whose fourth
	 * field is not a number are skipped. Returns null when the file is missing or unreadable.
	 */
	public static Vector<AnyRadio_ItemBean> GetSameAreaList(int fileInt) {

		String pFilePath;
		pFilePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_")
				+ "arealist.dat";
		File pListFile = new File(pFilePath);
		if (pListFile.exists()) {
			AnyRadio_ItemBean tmpItem;
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				AnyRadioApplication.gAreaItems = new Vector<AnyRadio_ItemBean>();
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");

						if (pValues.length >= 4) {
							tmpItem = new AnyRadio_ItemBean();
							tmpItem.ChannelID = pValues[0];
							tmpItem.ChannelName = pValues[1];
							tmpItem.ChannelEnName = pValues[2];
							tmpItem.ChannelContent = pValues[3];

							try {
								if (Integer.parseInt(tmpItem.ChannelContent) == fileInt) {
									tmpItem.ChannelSubName = GetAreaSubName(tmpItem.ChannelID);
									AnyRadioApplication.gAreaItems.addElement(tmpItem);
								}
							} catch (Exception e) {
								DebugLog("Data format error!");
							}
						}
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return AnyRadioApplication.gAreaItems;
		}

		return null;
	}

	/**
	 * Channels whose ChannelAreasNew equals fileInt, taken from AvailableListName when
	 * isAvailableChannel is set and from vSubListName otherwise. A missing list gives an empty
	 * Vector, and entries with a non-numeric area are skipped.
	 */
	public static Vector<AnyRadio_ItemBean> GetChannelListToItem(long fileInt) {

		Vector<AnyRadio_ItemBean> TempListItems = new Vector<AnyRadio_ItemBean>();
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelAreasNew) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.AvailableListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
				return TempListItems;
			}
		} else {// 默认列表

			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelAreasNew) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.vSubListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		}
		return TempListItems;
	}

	/**
	 * First arealist.dat row whose ID equals fileInt, or null when none matches or the file is
	 * missing.
	 */
	public static AnyRadio_ItemBean GetParentNode(int fileInt) {

		String pFilePath;
		pFilePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_")
				+ "arealist.dat";
		File pListFile = new File(pFilePath);
		if (pListFile.exists()) {
			AnyRadio_ItemBean tmpItem;
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(pFilePath), "gbk");
				BufferedReader reader = new BufferedReader(read);
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");

						if (pValues.length >= 4) {
							tmpItem = new AnyRadio_ItemBean();
							tmpItem.ChannelID = pValues[0];
							tmpItem.ChannelName = pValues[1];
							tmpItem.ChannelEnName = pValues[2];
							tmpItem.ChannelContent = pValues[3];
							try {
								if (Integer.parseInt(tmpItem.ChannelID) == fileInt) {

									reader.close();
									return tmpItem;
								}
							} catch (Exception e) {
								DebugLog("Data format error!");
							}
						}
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Same selection as GetChannelListToItem but by ChannelContent instead of ChannelAreasNew.
	 */
	public static Vector<AnyRadio_ItemBean> GetTypeChannelListToItem(long fileInt) {

		Vector<AnyRadio_ItemBean> TempListItems = new Vector<AnyRadio_ItemBean>();
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelContent) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.AvailableListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		} else {// 默认列表

			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelContent) == fileInt) {
							TempListItems.addElement(AnyRadioApplication.vSubListName.get(i));

						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
			}
		}
		return TempListItems;

	}

	/**
	 * Joins up to three names of channels whose ChannelContent equals fileInt, Chinese names when
	 * ZhorEn is 1 and English otherwise. The text starts with a space and each name is followed by
	 * '、'; the last character is cut, so two names A and B give " A、B", and no match gives "".
	 */
	public static String GetLiveSubName(int fileInt) {
		String subName = " ";
		if (AnyRadioApplication.isAvailableChannel) {// 可用频道

			int j = 0;
			if (AnyRadioApplication.AvailableListName != null) {
				int len = AnyRadioApplication.AvailableListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.AvailableListName.get(i).ChannelContent) == fileInt) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}
						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}

			}
		} else {// 默认列表
			int j = 0;
			if (AnyRadioApplication.vSubListName != null) {
				int len = AnyRadioApplication.vSubListName.size();
				for (int i = 0; i < len; i++) {
					try {
						if (Integer.parseInt(AnyRadioApplication.vSubListName.get(i).ChannelContent) == fileInt) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}
						}
					} catch (Exception e) {
						DebugLog("Data format error!");
					}
				}
			}
		}

		return subName.substring(0, subName.length() - 1);
	}

	/**
	 * Builds the same kind of preview for an area. When CheckNode finds areas whose fourth field
	 * names this one, their names are listed; otherwise the channels whose ChannelAreasNew equals
	 * the ID are listed. A non-numeric ID is handled as the second case.
	 */
	public static String GetAreaSubName(String ChannelID) {

		String subName = " ";
		int ret = 0;
		try {
			ret = CheckNode(Integer.parseInt(ChannelID));
		} catch (Exception e) {
			DebugLog("Data format error!");
		}

		if (ret == 0) {
			if (AnyRadioApplication.isAvailableChannel) {// 可用频道

				int j = 0;
				if (AnyRadioApplication.AvailableListName != null) {
					int len = AnyRadioApplication.AvailableListName.size();
					for (int i = 0; i < len; i++) {
						if (AnyRadioApplication.AvailableListName.get(i).ChannelAreasNew.equals(ChannelID)) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.AvailableListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}

						}
					}

				}
			} else {// 默认列表
				int j = 0;
				if (AnyRadioApplication.vSubListName != null) {
					int len = AnyRadioApplication.vSubListName.size();
					for (int i = 0; i < len; i++) {
						if (AnyRadioApplication.vSubListName.get(i).ChannelAreasNew.equals(ChannelID)) {
							if (AnyRadioApplication.ZhorEn == 1) {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelName + "、");
							} else {
								subName += (AnyRadioApplication.vSubListName.get(i).ChannelEnName + "、");
							}
							if (++j >= 3) {
								break;
							}

						}
					}
				}

			}
			return subName.substring(0, subName.length() - 1);
		} else if (ret == 1) {
			if (AnyRadioApplication.gAreaAllItems == null) {
				GetAllAreaList();
			}

			int j = 0;
			if (AnyRadioApplication.gAreaAllItems != null) {
				int len = AnyRadioApplication.gAreaAllItems.size();
				for (int i = 0; i < len; i++) {
					if (AnyRadioApplication.gAreaAllItems.get(i).ChannelContent.equals(ChannelID)) {
						if (AnyRadioApplication.ZhorEn == 1) {
							subName += (AnyRadioApplication.gAreaAllItems.get(i).ChannelName + "、");
						} else {
							subName += (AnyRadioApplication.gAreaAllItems.get(i).ChannelEnName + "、");
						}
						if (++j >= 3) {
							break;
						}

					}
				}

			}
			return subName.substring(0, subName.length() - 1);
		} else {
			return subName.substring(0, subName.length() - 1);
		}

	}

	/**
	 * Returns 1 when some area's fourth field equals fileInt, meaning other areas hang under it;
	 * loads gAreaAllItems on first use.
	 */
	public static int CheckNode(long fileInt) {

		if (AnyRadioApplication.gAreaAllItems == null) {
			GetAllAreaList();
		}

		if (AnyRadioApplication.gAreaAllItems != null) {
			int len = AnyRadioApplication.gAreaAllItems.size();
			for (int i = 0; i < len; i++) {
				try {
					if (Integer.parseInt(AnyRadioApplication.gAreaAllItems.get(i).ChannelContent) == fileInt) {
						return 1;
					}
				} catch (Exception e) {
					DebugLog("Data format error!");
				}
			}

		}
		return 0;

	}

	/**
	 * Returns 1 when fileInt is the ID of a known area; loads gAreaAllItems on first use.
	 */
	public static int CheckRoot(long fileInt) {

		if (AnyRadioApplication.gAreaAllItems == null) {
			GetAllAreaList();
		}

		if (AnyRadioApplication.gAreaAllItems != null) {
			int len = AnyRadioApplication.gAreaAllItems.size();
			for (int i = 0; i < len; i++) {
				try {
					if (Integer.parseInt(AnyRadioApplication.gAreaAllItems.get(i).ChannelID) == fileInt) {
						return 1;
					}
				} catch (Exception e) {
					DebugLog("Data format error!");
				}
			}

		}
		return 0;

	}

	/**
	 * Removes spaces and lowercases, so "FM 99" and "fm99" compare equal in getResult; a null
	 * argument throws.
	 */
	public static String TrimString(String str) {

		return str.replace(" ", "").toLowerCase();
	}

	// 只解压第一个条目，写入 targetDir 指定的文件
	private static void Unzip(String zipFile, String targetDir) {
		// Extracts only the first entry of the zip into the file path targetDir, creating its
		// parent folders; further entries are ignored. Errors are logged, not thrown.
		int BUFFER = 4096; // 这里缓冲区我们使用4KB，
		DebugLog("Unzip start");
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例

			int count = 0;
			if ((entry = zis.getNextEntry()) != null) {
				try {
					byte[] data = new byte[BUFFER];

					entry.getName();

					File entryFile = new File(targetDir);
					File entryDir = new File(entryFile.getParent());

					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);

					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);

					while ((count = zis.read(data, 0, BUFFER)) > 0) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();

				} catch (Exception e) {
					DebugLog("anyradio Unzip Exception");
					e.printStackTrace();
				}
			}
			if (count == -1) {
				zis.closeEntry();
				zis.close();

			}

		} catch (Exception e) {
			DebugLog("anyradio Unzip Exception");
		}
		DebugLog("anyradio Unzip ok");
	}

	/**
	 * XORs every byte with the char 'n' in place and returns the same array. Encrypt does the
	 * same, so either one undoes the other.
	 */
	public static byte[] decrypt(byte[] bytes) {

		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 'n');
		}

		return bytes;
	}

	/**
	 * Same in-place XOR as decrypt; the caller's array is changed.
	 */
	public static byte[] Encrypt(byte[] bytes) {

		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 'n');
		}

		return bytes;
	}

	/**
	 * Loads UserId and UserPd from the first line of idpwd.key, "id|pwd". A line without '|'
	 * leaves them unchanged.
	 */
	public static void GetUserID() {
		try {
			String filePath = (AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_idpwd.key");
			File myFilePath = new File(filePath);
			if (myFilePath.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(filePath));
				String tempString = null;

				if ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");
						AnyRadioApplication.UserId = (pValues[0]);
						AnyRadioApplication.UserPd = (pValues[1]);
					}
				}
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the localised no-network text for the record screen.
	 */
	public static String getNoNetRecordText(Context mcontext) {

		return mcontext.getString(R.string.NoNet_Record);

	}

	/**
	 * Start-up sequence. checkSDCard runs first because every path below is built from gFilePath,
	 * and initTelephonyManager relies on the mcontext set on the first line. copyFile seeds the
	 * bundled list files before InitRadioListData reads them. With download true the cached lists
	 * load and DOWNLOAD_DATA is posted, so the network refresh runs on ProcessMessage's thread.
	 */
	public static void InitData(Context context, boolean download) {

		mcontext = context;
		checkSDCard(mcontext);
		CheckEnorZh(context);
		InitStateArry(context);
		initMediaPlayer();
		initVariable();

		loadLibrary();
		initTelephonyManager();
		initSimAndConnectState();

		copyFile(context);
		ReadSetFile();// 读取配置文件
		InitReadFlowFromFile();

		GetUserID();
		initDataanalys();

		if (download) {
			InitRadioListData();
			// 发送登陆消息
			SendMessage(DOWNLOAD_DATA);
		}
	}

	/**
	 * Loads cached data in this order: recommended list, last played item, full channel list, area
	 * list. ReadLastPlayItem runs after ReadRecommend, so a saved last item replaces the first
	 * recommended channel as gPlayingItem.
	 */
	public static void InitRadioListData() {
		// 获得推荐列表
		ReadRecommend();
		ReadLastPlayItem();

		GetAllRadioList();

		GetAllAreaList();
	}

	/**
	 * Asks the base activity, when one exists, to refresh its connection state.
	 */
	public static void isWlanCheck() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.connectState();

		}
	}

	/**
	 * Asks the base activity, when one exists, to take its locks.
	 */
	public static void isLock() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.AcquireLock();
		}
	}

	/**
	 * check network's connection
	 */
	public static int isConnect(Context myContext) {
		// Returns 1 when there is an active network reported as available, otherwise -1; the
		// active network's type name is also stored in connectNetType.
		int returnIfavailable = -1;

		if (myContext != null) {
			/* get service */
			ConnectivityManager connectivityManager = (ConnectivityManager) myContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				/* get current Activity Network information */
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

				if (activeNetInfo != null) {
					AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
					DebugLog("activeNetInfo.getTypeName() :" + activeNetInfo.getTypeName());
					if (!activeNetInfo.isAvailable())
						DebugLog("isConnect activeNetInfo.isAvailable() is false ");
					else {
						returnIfavailable = 1;
					}

				} else {
					DebugLog("isConnect activeNetInfo is null");
				}

			} else {
				DebugLog("isConnect connectivityManager is null");
			}
		} else {
			DebugLog("isConnect context is null");
		}

		return returnIfavailable;

	}

	/**
	 * ZhorEn becomes 0 when the locale's display name contains "ENGLISH" and 1 for any other
	 * locale; a null context leaves it unchanged.
	 */
	public static void CheckEnorZh(Context mcontext) {
		if (mcontext != null) {
			String Local = mcontext.getResources().getConfiguration().locale.getDisplayName();
			if (Local.toUpperCase().indexOf("ENGLISH") >= 0) {
				AnyRadioApplication.ZhorEn = 0;
			} else {
				AnyRadioApplication.ZhorEn = 1;
			}
		}
	}

	/**
	 * Reads saved login details from reguser.dat in the private files folder as "name|pwd|auto",
	 * where auto 1 or 0 sets isAutoLogin. The last line with '|' wins. Returns 1 when the file
	 * exists and -1 when it is missing, which also sets LoginState 0.
	 */
	public static int ReadRegisterINFO() throws IOException {
		try {
			String myfilePath = (AnyRadio_ConValues.gMyFilePath + AnyRadio_ConValues.gIntSysID + "_")
					+ "reguser.dat";
			File myFilePath = new File(myfilePath);
			if (myFilePath.exists()) {
				DebugLog("anyradio found register file " + myfilePath);
				BufferedReader reader = new BufferedReader(new FileReader(myFilePath));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					if (tempString.indexOf("|") >= 0) {
						String[] pValues = tempString.split("\\|");
						DebugLog("anyradio user info: " + pValues[0]);
						if (pValues.length >= 2) {
							AnyRadioApplication.userName = pValues[0];
							AnyRadioApplication.userPwd = pValues[1];
						}
						if (pValues.length >= 3) {
							if (pValues[2].equals("1")) {
								AnyRadioApplication.isAutoLogin = true;
							} else if (pValues[2].equals("0")) {
								AnyRadioApplication.isAutoLogin = false;
							}
						}
					}
				}
				reader.close();
				return 1;

			} else {
				DebugLog("anyradio no register file " + myfilePath);
				AnyRadioApplication.LoginState = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/*
	 * 写配置文件，修改用户信息
	 */
	public static int WriteRegisterINFO() {
		// Writes "name|pwd|1" or "name|pwd|0" with spaces removed, the format ReadRegisterINFO
		// expects. userName and userPwd must be non-null. Returns 1 in every case.
		String user;
		try {

			String myfilePath = (AnyRadio_ConValues.gMyFilePath + AnyRadio_ConValues.gIntSysID + "_")
					+ "reguser.dat";
			File userFilePath = new File(myfilePath);

			if (!userFilePath.exists()) {
				userFilePath.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(userFilePath, false);
			if (AnyRadioApplication.isAutoLogin) {
				user = (AnyRadioApplication.userName.replace(" ", "") + "|"
						+ AnyRadioApplication.userPwd.replace(" ", "") + "|" + "1");
			} else {
				user = (AnyRadioApplication.userName.replace(" ", "") + "|"
						+ AnyRadioApplication.userPwd.replace(" ", "") + "|" + "0");
			}
			DebugLog("write user info: " + AnyRadioApplication.userName.replace(" ", ""));
			fos.write(user.getBytes());
			fos.close();

			DebugLog("write user register file ok " + myfilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/*
	 * null play init data
	 */
	public static void NullPlay(Context context) {
		// Re-initialises from a context: chooses storage, and when no DataAnalyse exists creates
		// it with its configuration, settings, login state and a login thread. InitData then runs
		// with download true in either case, and the locks are released.
		if (context == null) {
			{
				System.out.println("anyradio context is null");
			}
		} else {
			checkSDCard(context);// 检查sdcard是否存在
			if (AnyRadio_ConValues.dataanalyse == null) {

				copyFile(context);
				System.out.println("ConValues.dataanalyse = new DataAnalyse();");
				AnyRadio_ConValues.dataanalyse = new DataAnalyse();
				loadLibrary();
				initTelephonyManager(context);
				AnyRadio_ConValues.dataanalyse.RegisterConf();
				ReadSetFile();
				initLoginState();
				RunLoginThread();
			}
			InitData(context, true);

			ReleaseLock();
		}
	}

	/**
	 * Re-initialises without a context: gFilePath is set to the external AnyRadio folder without
	 * checking the card. A missing DataAnalyse is created and a login thread started, then the
	 * cached lists and traffic counters are reloaded and the locks released. PlayAddress and
	 * RunProtocol call this when gPlayingItem is null.
	 */
	public static void NullPlay() {
		AnyRadio_ConValues.gFilePath = Environment.getExternalStorageDirectory() + "/AnyRadio/";
		if (AnyRadio_ConValues.dataanalyse == null) {
			DebugLog("ConValues.dataanalyse = new DataAnalyse();");
			AnyRadio_ConValues.dataanalyse = new DataAnalyse();
			loadLibrary();
			AnyRadio_ConValues.dataanalyse.RegisterConf();
			ReadSetFile();
			RunLoginThread();
		}
		InitRadioListData();
		InitReadFlowFromFile();
		ReleaseLock();
	}

	/**
	 * Same as initTelephonyManager() but with the given context; the ID is read through
	 * Settings.System with the Settings.Secure.ANDROID_ID key.
	 */
	private static void initTelephonyManager(Context context) {
		AnyRadioApplication.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		AnyRadioApplication.gUid = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		DebugLog("app.gUid = " + AnyRadioApplication.gUid);
		if (AnyRadioApplication.gUid == null) {
			AnyRadioApplication.gUid = AnyRadioApplication.tm.getDeviceId();
		}
		AnyRadioApplication.gSerid = AnyRadioApplication.tm.getSimSerialNumber();// 获得SIM卡的序列号,没有则为null

	}

    /**
     * Decodes an image subsampled by rate: with rate 4 the bitmap has a quarter of the width and
     * height, one sixteenth of the pixels. A missing file throws FileNotFoundException.
     */
    public static Bitmap getBitmapByPath(String pathName, int rate)
            throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = rate;
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /* copy the picture from the assets to the given file if it is not there yet */
    public static void copyPicture(Context context, File file, String srcPath) {
        // Copies an asset to file only when file does not exist yet; the file is created before
        // the asset is read, and errors are printed.
        if (!file.exists()) {
            String fname = srcPath;
            try {
                DebugLog("copy welcome jpg to sdcard");
                file.createNewFile();
                InputStream inReadFile = context.getAssets().open(fname);
                // read welcome.jpg
                int size = inReadFile.available();
                DebugLog("welcome.jpg size: " + size);
                byte[] buffer = new byte[size];
                inReadFile.read(buffer);

                // write welcome.jpg to sdcard
                FileOutputStream fos = new FileOutputStream(file, false);
                fos.write(buffer);
                fos.close();
                inReadFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills stateString[0] to stateString[7] from resources, so the array must hold at least eight
     * entries.
     */
    public static void InitStateArry(Context context) {
        AnyRadioApplication.stateString[0] = context
                .getString(R.string.Play_status0);
        AnyRadioApplication.stateString[1] = context
                .getString(R.string.Play_status1);
        AnyRadioApplication.stateString[2] = context
                .getString(R.string.Play_status2);
        AnyRadioApplication.stateString[3] = context
                .getString(R.string.Play_status3);
        AnyRadioApplication.stateString[4] = context
                .getString(R.string.Play_status4);
        AnyRadioApplication.stateString[5] = context
                .getString(R.string.Play_status5);
        AnyRadioApplication.stateString[6] = context
                .getString(R.string.Play_status6);
        AnyRadioApplication.stateString[7] = context
                .getString(R.string.Play_status7);
    }

    /**
     * Creates the shared MediaPlayer once; later calls keep the existing one.
     */
    public static void initMediaPlayer() {
        if (AnyRadioApplication.mMediaPlayer == null) {
            AnyRadioApplication.mMediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Creates the shared DataAnalyse once; later calls keep the existing one.
     */
    public static void initDataanalys() {
        if (AnyRadio_ConValues.dataanalyse == null) {
            DebugLog("ConValues.dataanalyse = new DataAnalyse();");
            AnyRadio_ConValues.dataanalyse = new DataAnalyse();
        }
    }

    /**
     * Finishes the play screen if open and clears its reference.
     */
    public static void FinishPlayView() {
        if (AnyRadioApplication.pAnyRadio_play != null) {
            AnyRadioApplication.pAnyRadio_play.finish();
            AnyRadioApplication.pAnyRadio_play = null;
        }
    }

    /**
     * Prints only when AnyRadio_ConValues.DEBUG is true; the caller still builds the message
     * string.
     */
    public static void DebugLog(String src) {
        if (AnyRadio_ConValues.DEBUG) {
            System.out.println(src);
        }
    }

    /**
     * Starts the location lookup with the Wi-Fi method; do_wifi falls back to do_apn.
     */
    public static void GetLocation(Activity context) {
        do_wifi(context);
    }

    /**
     * Runs AddressTask's Wi-Fi lookup off the UI thread. onPostExecute, on the UI thread, ignores
     * the returned string and checks AnyRadioApplication.curCity: a non-empty city is saved with
     * LocationToFile and an empty one starts do_apn. curCity must not be null.
     */
    public static void do_wifi(final Activity context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                IAddressTask.MLocation location = null;
                try {
                    location = new AddressTask(context, 2).doWifiPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return location == null ? null : location.toString();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                if (AnyRadioApplication.curCity.length() > 0) {
                    DebugLog("anyradio wifi location: "
                            + AnyRadioApplication.curCity);
                    LocationToFile(AnyRadioApplication.curCity);
                } else {
                    do_apn(context);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Same as do_wifi using the APN method; the city is saved only when non-empty, and there is no
     * further fallback.
     */
    public static void do_apn(final Activity context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                IAddressTask.MLocation location = null;
                try {
                    location = new AddressTask(context, 1).doApnPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return location == null ? null : location.toString();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                if (AnyRadioApplication.curCity.length() > 0) {
                    LocationToFile(AnyRadioApplication.curCity);
                }
                DebugLog("anyradio apn location: "
                        + AnyRadioApplication.curCity);
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Searches for strSearch, spaces removed and case ignored, in the user-defined stations by
     * name, then in the favourites and the full channel list by localised name or FM name. Hits
     * are appended in that order to app.gSearchItems, so a channel in several lists appears
     * several times. The define and favourites files are reread on every call.
     */
    public static Vector<AnyRadio_ItemBean> getResult(String strSearch) {
        app.gSearchItems = new Vector<AnyRadio_ItemBean>();
        ReadDefineRadioFile();
        if (AnyRadioApplication.gListDefine != null
                && AnyRadioApplication.gListDefine.size() > 0) {
            int len = AnyRadioApplication.gListDefine.size();
            for (int i = 0; i < len; i++) {
                if (TrimString(AnyRadioApplication.gListDefine.get(i).ChannelName)
                        .indexOf(TrimString(strSearch)) >= 0) {
                    if (AnyRadioApplication.gListDefine == null)
                        break;
                    app.gSearchItems
                            .addElement(AnyRadioApplication.gListDefine.get(i));
                }
            }
        }
        ReadFavorates();
        if (AnyRadioApplication.gFavorateListItems != null
                && AnyRadioApplication.gFavorateListItems.size() > 0) {
            int len = AnyRadioApplication.gFavorateListItems.size();
            for (int i = 0; i < len; i++) {
                if (AnyRadioApplication.ZhorEn == 1) {
                    if (TrimString(
                            AnyRadioApplication.gFavorateListItems.get(i).ChannelName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.gFavorateListItems
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.gFavorateListItems == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.gFavorateListItems
                                        .get(i));
                    }
                } else {
                    if (TrimString(
                            AnyRadioApplication.gFavorateListItems.get(i).ChannelEnName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.gFavorateListItems
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.gFavorateListItems == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.gFavorateListItems
                                        .get(i));
                    }
                }
            }
        }
        if (AnyRadioApplication.vSubListName != null
                && AnyRadioApplication.vSubListName.size() > 0) {
            int len = AnyRadioApplication.vSubListName.size();
            for (int i = 0; i < len; i++) {
                if (AnyRadioApplication.ZhorEn == 1) {
                    if (TrimString(
                            AnyRadioApplication.vSubListName.get(i).ChannelName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.vSubListName
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.vSubListName == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.vSubListName
                                        .get(i));
                    }
                } else {
                    if (TrimString(
                            AnyRadioApplication.vSubListName.get(i).ChannelEnName)
                            .indexOf(TrimString(strSearch)) >= 0
                            || TrimString(
                            AnyRadioApplication.vSubListName
                                    .get(i).FMChannelName)
                            .indexOf(TrimString(strSearch)) >= 0) {
                        if (AnyRadioApplication.vSubListName == null)
                            break;
                        app.gSearchItems
                                .addElement(AnyRadioApplication.vSubListName
                                        .get(i));
                    }
                }
            }
        }
        return app.gSearchItems;
    }

    // 异步调用搜索
    public static void SearchAsyncTask(final String key) {
        // Runs getResult off the UI thread and shows the hits on the search screen. If
        // SearchString changed during the search and is not empty or a single space, a new search
        // starts for it, so the newest text is searched last; SearchLock is cleared while that
        // follow-up runs.
        new AsyncTask<Void, Void, Vector<AnyRadio_ItemBean>>() {
            @Override
            protected Vector<AnyRadio_ItemBean> doInBackground(Void... params) {
                return getResult(key);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Vector<AnyRadio_ItemBean> result) {
                AnyRadioApplication.SearchLock = true;
                if (AnyRadioApplication.pAnyRadio_Search != null)
                    AnyRadioApplication.pAnyRadio_Search.DisplayResult(result);
                // 搜索期间输入的文字：再搜索最新的关键字
                String newest = AnyRadioApplication.SearchString;
                if (newest != null && !newest.equals(key) && !newest.equals("") && !newest.equals(" ")) {
                    AnyRadioApplication.SearchLock = false;
                    SearchAsyncTask(newest);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Starts timer_Use: handlerUse receives what=1 every 300 ms, the first after 300 ms, replacing
     * any earlier timer.
     */
    public static void RunTestTimer() {
        TimerTask taskUse = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerUse.sendMessage(message);
            }
        };
        if (timer_Use != null) {
            timer_Use.cancel();
            timer_Use = null;
        }
        timer_Use = new Timer();
        timer_Use.schedule(taskUse, 300, 300);
    }

    /**
     * get common parameter
     */
    public static String GetCommonParameter() throws IOException {
        // Builds the common query string: system, version and channel IDs, user ID and password
        // from idpwd.key, user name, version text, model, device ID, line number, IMSI, SDK,
        // network type, cell and location data, and language. Returns "" when the key file's first
        // line is empty or has no '|'; a missing key file reuses the last userID and pwd.
        String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
                + "_idpwd.key";
        File myFilePath = new File(filePath);
        if (!myFilePath.exists()) {
            DebugLog("anyradio GetCommonParameter no key file: " + filePath);
        } else {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String tempString = reader.readLine();
            reader.close();
            if (tempString == null || tempString.indexOf("|") < 0) {
                return "";
            }
            String[] pValues = tempString.split("\\|");
            userID = pValues[0]; // 用户名
            pwd = pValues[1]; // 密码
        }
        // imsi is the subscriber ID when the TelephonyManager has been set up, otherwise "".
        if (AnyRadioApplication.tm != null) {
            imsi = AnyRadioApplication.tm.getSubscriberId();
        } else {
            imsi = "";
        }

        // lg is "en" for English and "" for every other locale.
        if (AnyRadioApplication.ZhorEn == 1) {
            lg = "";
        } else {
            lg = "en";
        }
        // Spaces are removed from the model name; the whole string is URL-encoded later by
        // GetEncryptPara.
        AnyRadioApplication.model = Build.MODEL.replaceAll(" ", "");
        para = "si=" + AnyRadio_ConValues.gIntSysID + "&vi="
                + AnyRadio_ConValues.gIntVersionID + "&ci=" + AnyRadio_ConValues.gIntChannelID
                + "&ui=" + userID + "&up=" + pwd + "&un="
                + AnyRadioApplication.userName + "&vn="
                + AnyRadio_ConValues.gVersionInfo + "&tm="
                + AnyRadioApplication.model.replaceAll(" ", "") + "&me="
                + AnyRadioApplication.gUid + "&pn="
                + AnyRadioApplication.lineNumber + "&ms=" + imsi + "&tv="
                + AnyRadioApplication.sdk + "&nt="
                + AnyRadioApplication.simType + "&lc="
                + AnyRadioApplication.Lac + "&ce="
                + AnyRadioApplication.Cid + "&ln="
                + AnyRadioApplication.LocationInfo + "&la="
                + AnyRadioApplication.Latitude + "&lo="
                + AnyRadioApplication.Longitude + "&lg=" + lg;
        return para;
    }

    /**
     * Chinese or English code conversion
     */
    public static String change(String str) throws UnsupportedEncodingException {
        // Encoding to UTF-8 and decoding back gives an equal string for well-formed text; an
        // unpaired surrogate would come back as '?'.
        String temp = new String(str.getBytes("UTF-8"), "UTF-8");
        return temp;
    }

    /**
     * get today's date
     */
    public static String TodayGetDate() {
        // Returns today's date as yyyyMMdd from the device clock.
        DateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        String date = format1.format(new Date());
        return date;
    }

    /**
     * Wraps a parameter string for the server: URL-encode it, take the uppercase MD5 of the
     * encoded text as verf, XOR the encoded bytes with Encrypt, encode them with the Base64 class,
     * and URL-encode that. The result has the form "data=<...>&verf=<md5>&pv=2"; an IOException
     * gives "".
     */
    @SuppressLint("NewApi")
    public static String GetEncryptPara(String para) {
        String upload;
        String requestString = "";
        try {
            byte[] buffer = null;
            // the parameters hold the password, so only their size is logged
            DebugLog("--->anyradio Common Parameter length: <---" + para.length());
            String urlEncoder = URLEncoder.encode(para, "UTF-8");
            String md5 = MD5(urlEncoder);
            DebugLog("anyradio urlEncoder length: " + urlEncoder.length());
            DebugLog("anyradio GetCRC: " + md5);

            byte[] bs = new byte[urlEncoder.length()];
            buffer = Encrypt(urlEncoder.getBytes());

            upload = URLEncoder.encode(new String(Base64.encode(buffer)), "UTF-8");
            requestString = "data=" + upload + "&verf=" + md5 + "&pv=2";
            DebugLog("anyradio upload para: " + requestString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestString;
    }

    /**
     * get CRC value
     */
    public static long GetCRC(String para) {
        // CRC32 of the string's platform-charset bytes, an unsigned 32-bit value held in a long.
        CRC32 crc = new CRC32();
        crc.update(para.getBytes());
        long verf = crc.getValue();
        return verf;
    }

    /**
     * posts the parameters to http://hostAddress/ServiceName and returns the
     * response body, or null if the request failed
     */
    public static byte[] GetHttpURLData(String hostAddress, String ServiceName,
                                        String InputParam) {
        // The body is read one byte at a time into memory; a response code other than 200 returns
        // null without reading it.
        DebugLog("-->anyradio hostAddress:<---" + hostAddress);
        DebugLog("-->anyradio ServiceName:<---" + ServiceName);
        byte[] pResultBuf = null;
        try {
            String url = hostAddress + "/" + ServiceName;
            URL dataUrl = new URL("http://" + url);
            HttpURLConnection con = (HttpURLConnection) dataUrl
                    .openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Proxy-Connection", "Keep-Alive");
            con.setDoOutput(true);
            con.setDoInput(true);

            // get os
            OutputStream os = con.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            dos.write(InputParam.getBytes());
            dos.flush();
            dos.close();

            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                while (true) {
                    ch = is.read();
                    if (ch == -1) {
                        break;
                    }
                    baos.write(ch);
                }
                pResultBuf = baos.toByteArray();
                baos.close();
            }

            con.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pResultBuf;
    }

    /**
     * The \s* branch matches every run of whitespace, so all whitespace is removed: "a b\tc\n"
     * becomes "abc". A null argument gives "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            dest = p.matcher(str).replaceAll("");
        }
        return dest;
    }

    /**
     * Loads a Java properties file and returns the value for key, or null when the key is absent
     * or the file cannot be read.
     */
    public static String ReadValue(String filePath, String key) {
        Properties props = new Properties();
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(
                    filePath));
            props.load(in);
            in.close();
            String value = props.getProperty(key);
            System.out.println(key + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a host name to its numeric address; the lookup blocks and throws
     * UnknownHostException for an unknown name.
     */
    public static String GetHostAddress(String ServerName)
            throws UnknownHostException {
        String hostAddress = InetAddress.getByName(ServerName)
                .getHostAddress();
        return hostAddress;
    }

    /**
     * Uppercase hex of the MD5 digest, 32 characters. Each byte gives two digits: 0xA3 is -93 as a
     * byte and is sign-extended to 0xFFFFFFA3, so >>> 4 then & 0xf leaves 0xA for 'A', while & 0xf
     * alone gives 3.
     */
    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // get MD5 abstract algorithm java.security.MessageDigest
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // use specified byte[] to update abstract
            mdInst.update(btInput);
            // get ciphertext
            byte[] md = mdInst.digest();
            // transfer ciphertext into string
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends data to loginfo.txt in the platform charset, creating the file when needed; returns
     * -1 on IOException.
     */
    public static int WriteFile(String data) {
        int iErr = 1;
        try {
            String myfilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
                    + "_" + "loginfo.txt";
            File userFilePath = new File(myfilePath);
            if (!userFilePath.exists()) {
                userFilePath.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(userFilePath, true);
            new String(data.getBytes(), "gbk");
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return iErr;
    }

    /**
     * Replaces UploadTimer with one posting UPLOAD_MESSAGE every second after one second, and
     * resets testTimeOut and UploadOK to 0.
     */
    public static void UploadCheckTimer() {
        TimerTask tasktime = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = UPLOAD_MESSAGE;
                MessageProcessing.sendMessage(message);
            }
        };

        if (UploadTimer != null) {
            UploadTimer.cancel();
            UploadTimer = null;
        }
        if (UploadTimer == null) {
            UploadTimer = new Timer();
            UploadTimer.schedule(tasktime, 1000, 1000);
        }
        testTimeOut = 0;
        AnyRadioApplication.UploadOK = 0;
    }

    /**
     * Reads the first line of the upload reply as an integer and disconnects. No connection, a
     * blank line, non-numeric text or an I/O error gives -1.
     */
    private static int GetResponse() {
        int iRes = -1;
        try {
            if (httpURLConnection != null) {
                InputStream is = httpURLConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String result = br.readLine();
                br.close();
                httpURLConnection.disconnect();

                if (result != null && !result.equals("") && !result.equals(" ")) {
                    iRes = Integer.parseInt(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRes;
    }

    /**
     * isMainSave picks the screen that shows the result: the new favourites screen when true, the
     * favourites activity otherwise. Nothing is shown when that screen is not open.
     */
    private static void SyncToast(boolean flag) {
        DebugLog("app.isMainSave:" + AnyRadioApplication.isMainSave);
        if (AnyRadioApplication.isMainSave) {
            if (flag) {
                if (AnyRadioApplication.pAnyRadio_NewFavorate != null) {
                    AnyRadioApplication.pAnyRadio_NewFavorate.ToastSyncOK();
                }
            } else {
                if (AnyRadioApplication.pAnyRadio_NewFavorate != null) {
                    AnyRadioApplication.pAnyRadio_NewFavorate.ToastSyncFaild();
                }
            }
        } else {
            if (flag) {
                if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
                    AnyRadioApplication.pAnyRadio_Favorate_Activity
                            .ToastSyncOK();
                }
            } else {
                if (AnyRadioApplication.pAnyRadio_Favorate_Activity != null) {
                    AnyRadioApplication.pAnyRadio_Favorate_Activity
                            .ToastSyncFaild();
                }
            }
        }
    }
}
