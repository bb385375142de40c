package InternetRadio.all;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Static helpers that share state through AnyRadioApplication fields. Their data files live under
 * gFilePath, are prefixed with gIntSysID, encoded as GBK and hold one record per line with fields
 * separated by "|".
 */
@SuppressWarnings("unchecked")
public class AnyRadio_CommonFuncs {	

	/**
	 * Returns true only when the first field of the first line equals the playing channel's ID. A
	 * missing file, an empty file or any exception, including a null ChannelID, gives false.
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
					// split takes a regex, so the pipe must be escaped. An empty line still yields
					// one empty field, so pValues[0] exists here.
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
			// Without the append flag the file is truncated, so it only ever holds the latest
			// location line. The method still returns 1 if writing throws.
			write = new OutputStreamWriter(new FileOutputStream(pFilePath),
					"gbk");
			BufferedWriter output = new BufferedWriter(write);
			// The stored time is an expiry, not the save time: with maxTime 3600000, a save at
			// 1000 ms stores 3601000.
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
	public static int ReadLocationFromFile() {
		int nRet = -1;
		// Cleared first so callers see null when the file is missing or has no line with two
		// fields.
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
				// Every line with at least two fields overwrites the globals, so the last such
				// line wins. If parseLong throws, values set from earlier lines are kept and -1 is
				// returned.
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
					// still added with no name.
					if (pValues.length >= 1)
						tmpItem.ChannelName = pValues[0];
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

	public static int SaveSearchKey(String pSearchKeyword) {
		int nRet = 1;
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID
				+ "_SearchKey.dat";
		// Only null, "" and a single space are rejected; other blank strings are saved.
		if (pSearchKeyword != null && !pSearchKeyword.equals("")&& !pSearchKeyword.equals(" ")){
			WriteKeyToFile(pSearchKeyword, pFilePath);
		} else{
			nRet = -1;
		}
		return nRet;
	}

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
			// Ends up null if the file cannot be read, replacing the empty vector made just above.
			AnyRadioApplication.gHistoryKeyItems = ReadKeyToVector(pFilePath);
			return AnyRadioApplication.gHistoryKeyItems;
		}
		return null;
	}
	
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
			// Append mode: search history grows by one line per saved keyword, and duplicates are
			// not filtered.
			write = new OutputStreamWriter(new FileOutputStream(pFilePath, true), "gbk");
			BufferedWriter output = new BufferedWriter(write);
			String nItemString = "";
			// Gives 14 fields, the keyword followed by thirteen zeros, e.g. "jazz|0|0|...|0".
			// Readers use only the first field, so a keyword containing "|" is cut at the first
			// pipe.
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

	public static boolean isPackagePresent(String nPkgName, PackageManager nPkgMgr) {
		boolean Ret = true;
		// An empty name or a missing manager counts as not installed, and no lookup is made.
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
		if (AnyRadioApplication.pAnyRadio_discuss != null)
			AnyRadioApplication.pAnyRadio_discuss.RunLoadWebView();
		if (AnyRadioApplication.pAnyRadio_Setting != null)
			AnyRadioApplication.pAnyRadio_Setting.initList();
		// Screens are refreshed first, and then their login state. Each one is touched only while
		// its instance is non-null.
		initLoginState();
	}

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
		String temp;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			// With no connectivity service or no active network, the device is treated as not on
			// Wi-Fi.
			AnyRadioApplication.gWifi=0;
			return;
		}
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			// Upper-casing makes the "WIFI" test case-insensitive; connectNetType keeps the
			// original spelling.
			temp = activeNetInfo.getTypeName().toUpperCase(); 
			AnyRadioApplication.connectNetType = activeNetInfo.getTypeName();
			if (temp.equals("WIFI")) { 
				AnyRadioApplication.gNetType =  9999;
				AnyRadioApplication.simType =  "wifi";
				AnyRadioApplication.gWifi=1;
			} else {
				AnyRadioApplication.gWifi=0;
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
				// The mobile APN name comes from the extra info and is matched by lower-case
				// substring. The "wap" APNs set needProxy to 1 and the "net" ones set it to 0. If
				// no name matches, needProxy and simType keep their previous values.
				if (mobNetInfo != null && mobNetInfo.getExtraInfo() != null) {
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
		// WifiPowerLock gates both acquiring and releasing, so it must not change between the two
		// calls.
		if (AnyRadio_ConValues.WifiPowerLock == true) 
		{
			// The locks are created once and kept in globals, so repeated calls do not acquire a
			// second time.
			if(AnyRadioApplication.wakeLock==null){
				AnyRadioApplication.wakeLock = ((PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Service");
				AnyRadioApplication.wakeLock.acquire();
				DebugLog("Lock: Acquire Power wakelock");
			}
			// The Wi-Fi lock is taken only if Wi-Fi is the active network at the time of this
			// call.
			if (temp.equals("WIFI")) 
			{
				if(AnyRadioApplication.mWifiLock==null)
				{
					AnyRadioApplication.mWifiLock =  ((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock("test_wifi");
					// Reference-counted, so it is held until release has been called as many times
					// as acquire. This code acquires it once.
					AnyRadioApplication.mWifiLock.setReferenceCounted(true);
					AnyRadioApplication.mWifiLock.acquire();
					DebugLog("Lock: Acquire Wifi wifilock");
				}
			}
		}
	}
	
	// 释放电源锁和Wifi锁
	public static void ReleaseLock() {
		if (AnyRadio_ConValues.WifiPowerLock == true)
		{
			if(AnyRadioApplication.mWifiLock!=null)
			{
				// The field is cleared only after a real release. A lock that is not held stays
				// non-null, and AcquireLock will not replace it.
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
	
	public static Vector<AnyRadio_ItemBean> RecommendDataToVector() {
		try {
			// Without a downloader, or on any download failure, this falls back to ReadRecommend.
			// ProgrammeToVector returns null in the same cases.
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
		
		// Unlike the other data files, there is no "_" between the system ID and the file name.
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
			// When the first child carries one of these msg values, the whole file is treated as a
			// server error.
			if (temp != null && (temp.equals("SVCError") || temp.equals("StartError") || temp.equals("CountError"))){
				return ReadRecommend();
			}
			// The global is replaced only after the document has parsed and passed these checks.
			// Earlier failures leave the previous list in place.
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
				// An item is skipped only when its date plus end time, joined with no separator,
				// exactly equals GetDate().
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
	
	public static Vector<AnyRadio_ItemBean> ProgrammeToVector() {
		try {
			if(AnyRadio_ConValues.dataanalyse == null){
				return null;
			}
			// The download runs on every call, even when the cached list below is returned.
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
		
		// The cached list is reused while it is non-empty and FlushInterval has not passed since
		// FlushProgrammeTime. That time is not updated here.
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
				// The English name is copied from the name, since the feed has no separate field
				// for it.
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
	
}
