package InternetRadio.all;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class AnyRadio_CommonFuncs {
	/**
	 * Rebuilds both channel lists from the downloaded list file, one '|'-separated record per
	 * line. At least 8 fields are required; fields 9 to 13 are optional and get defaults.
	 */
	private static void AnalyseData() {
		String pFilePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_list.dat";
		File ListFile = new File(pFilePath);
		try {
			InputStreamReader read = new InputStreamReader (new FileInputStream(pFilePath),"gbk");
			BufferedReader reader=new BufferedReader(read);
			String tempString = "";
			// Both lists are replaced before parsing, so a failure partway leaves them holding
			// only the records read so far.
			AnyRadioApplication.vSubListName = null;
			AnyRadioApplication.AvailableListName = null;
			AnyRadioApplication.vSubListName = new Vector<AnyRadio_ItemBean>();
			AnyRadioApplication.AvailableListName = new Vector<AnyRadio_ItemBean>();
			while ((tempString = reader.readLine()) != null) {
				
				// Lines without '|' are skipped. String.split also drops trailing empty fields, so
				// a record ending in empty fields counts as shorter.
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
							// With the slow-network flag at 1, a channel above 64 kbps is dropped
							// from both lists. A non-numeric bitrate only logs, and the channel is
							// kept.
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
						
						// A record with no availability field is treated as available.
						if(pValues.length  >=12){
							tmpItem.ChannelAvailable = pValues[11];
							if(pValues[11].equals("1")){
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
			// The list file is deleted whether parsing succeeded or failed.
			DelFile(ListFile);
			e.printStackTrace();
		}
		
		DelFile(ListFile);
	}

	
	/**
	 * Returns the byte offset in the recorded file for a position of curDuration seconds, also
	 * stored in PlayRecordPosotion. Returns 0 if nothing is playing, the file is missing, or
	 * parsing fails.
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
			
			// Each header line counts its bytes plus one for a single '\n' terminator, so the byte
			// offset stays correct only if the header uses one-byte line endings.
			int paylen = Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign);// 读取时间偏移使用
			int timestampNum = 0;

			try {
				String tempString ="";
				InputStreamReader read = new InputStreamReader(new FileInputStream(fname));
				BufferedReader reader = new BufferedReader(read);

				while ((tempString = reader.readLine()) != null) {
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
				// 2 stop at 4058.
				while (true) {
					din.skip(paylen);
					AnyRadioApplication.PlayRecordPosotion +=  paylen;
					// Integer division makes this whole seconds, so 1999 ms still counts as 1.
					if (timestampNum / 1000 >= curDuration) {// 时间偏移到指定的时间找到了
						break;
					}
					String response = din.readLine();
					// At end of file the offset reached so far is returned, not 0.
					if (response == null)
						break;
					AnyRadioApplication.PlayRecordPosotion += response.length();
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
	 * Adds a channel to the front of the user-defined list. If its ID is already present, the list
	 * is written back unchanged and channelExist is set to 1.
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
		// The scan starts at 1 to skip the item just inserted. The break is required because len
		// is not updated after the removal.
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

				// Inserting after i and then removing i puts the new item exactly at index i.
				fvrtItems.insertElementAt(tmpItem, i + 1);

				fvrtItems.remove(i);
				break;
			}
		}
		VectorToFile(fvrtItems, pFilePath);
		return 1;
	}

	/**
	 * Removes only the first entry with a matching ID. The break keeps the stale len from indexing
	 * past the shortened list.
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
	 * Loads the UI settings file, writing the current ENABLE_* lines as defaults on first run.
	 * Lines are matched by the key before '=', so their order does not matter.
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
				if(pValues.length >=2){
					if(pValues[0].equals("available_channels")){
						// The whole line is kept so Save_Setting_Mark can write it back verbatim.
						// Values other than "0" and "1" leave the flag as it was.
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
						// A non-numeric value here throws, and every line after it is left
						// unapplied.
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
				fos.write(temp.getBytes());
				fos.close();//关闭文件指针
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Vector<AnyRadio_ItemBean> ReadFavorates() {
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gFavorateFile;
		File myFilePath = new File(pFilePath);
		// When the file is missing, null is returned and gFavorateListItems keeps its previous
		// value.
		if (!myFilePath.exists()) {
			DebugLog("no local favorate file:" + pFilePath);
			return null;
		}

		AnyRadioApplication.gFavorateListItems = new Vector<AnyRadio_ItemBean>();

		AnyRadioApplication.gFavorateListItems = ReadFileToVector(pFilePath);
		
		return AnyRadioApplication.gFavorateListItems;
	}

	/**
	 * Returns -1 when the online favourites file is missing, otherwise 1.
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
}
