package InternetRadio.all;
import android.os.Message;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class AnyRadio_CommonFuncs {

	private static class CompratorByLastModified implements Comparator<File> {
			
			public int compare(File file1, File file2) {
				// Only the sign of the long difference is returned, so large gaps are not cut down
				// to int.
				long diff = file1.lastModified() - file2.lastModified();
				if (diff > 0)
					return 1;
				else if (diff == 0)
					return 0;
				else
					return -1;
			}
   }

	private static class LoginThread extends Thread {
		public void run() {
			Login();
		}
	}

	/**
	 * Appends one entry for today, formatted "yyyy-MM-dd", with both traffic counters set to zero.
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
	 * Playback state is cleared and the running record and data threads are stopped before the
	 * activities are finished. A flag of 0 means the thread has not finished yet.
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
	 * Each activity is finished and its reference is set to null, so a second call skips it. The
	 * main and welcome screens are closed last.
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
	 * Returns 1 with gRecordIndexItems filled, or -1 when the folder cannot be listed; in that
	 * case the index is left empty rather than keeping its old contents.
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
			// The sort is oldest-first, so walking backwards builds the index newest-first.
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
 	 * Rebuilds gListRecordItems from the audio folder. Old-format files are converted in place,
 	 * and a failure to index the folder only leaves the list empty.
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

				// A 12-field name holds the channel name in field 0, the hour, minute and second
				// in fields 1-3, the date parts in fields 7-9, the English name in field 10 and
				// the duration in field 11. Such a file is rewritten with a "key=value" header and
				// given a new name.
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
						// Only the first line is checked for the MP3 marker; when it is found, the
						// new header starts with "MP3=1" so the parse below sets AudioMode.
						if (tempString != null && tempString.indexOf("MP3=1")>=0)
						{
							info = "MP3=1\n" + dur + "startTime=" + tmpItem.startTime + "\n" + "channelEnName=" + tmpItem.showEnName + "\n" + "channelName=" + tmpItem.showName + "\n";
						}	
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The new name is "<showName>_<millis>.ama". The stream is opened in append
					// mode, so the header and the copied body are added after any bytes already
					// under that name.
					tmpItem.fileName = tmpItem.showName + "_" + System.currentTimeMillis() + ".ama";
					String recordFileName = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
					
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName, true);

						recordput.write(info.getBytes());
						long fileLen = recordFile.length();
						boolean endOfFile = false;
						// The body is copied in 1024-byte blocks, counted down from the source
						// length, and then the tail is copied; for example 2500 bytes gives two
						// blocks and a 452-byte tail. The old file is removed only after the copy.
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
					
						if (recordFile.exists() == true)
							recordFile.delete();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				// An 11-field name has no duration field. haveTimeStamp becomes 0 so the duration
				// is later estimated from the file size.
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
						
						if (recordFile.exists() == true)
							recordFile.delete();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				// From here fileName is either the converted name or the original one. Names whose
				// conversion did not produce a file are skipped.
				String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + tmpItem.fileName;
				File pListFile = new File(fname);
				if (!pListFile.exists())
					continue;

				tmpItem.showName = tmpItem.fileName;

				// The prefix before the first underscore is a fallback; a channelName header line
				// replaces it.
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
						// The header ends at the first line without a "key=value" pair, so the
						// audio bytes that follow are not parsed as text.
						if (pValues.length < 2)
							break;

						if (pValues[0].equals("duration")) {
							tmpItem.haveTimeStamp = 1;
							// The duration header is in milliseconds and is shown as h:m:s; for
							// example 3725000 gives 3725 s, which is 1 hour, 2 minutes and 5
							// seconds.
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
						// An MP3 line forces nBlockAlign to "0" and takes AudioMode from the
						// value.
						if (pValues[0].equals("MP3"))
						{
							tmpItem.nBlockAlign = "0";
							tmpItem.AudioMode = Integer.parseInt(pValues[1]);
						}
						if (pValues[0].equals("mp3Mtaint"))
						{
 								tmpItem.mp3Mtaint = Integer.parseInt(pValues[1]);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// A value of 0 marks an 11-field name with no duration header, so the length is
				// estimated as file size / nBlockAlign / 3; for example 90000 bytes with
				// nBlockAlign 100 gives 300 s.
				if ( tmpItem.haveTimeStamp == 0 )
				{	
					float filesize = (float) pListFile.length();
					float payloadsize = 0;
					if ( tmpItem.nBlockAlign != null )
							payloadsize = Integer.parseInt(tmpItem.nBlockAlign);
					
					tmpItem.durationSec = (int)(filesize / payloadsize / 3 );
					int hour = tmpItem.durationSec / 3600;
					int minute = (tmpItem.durationSec - hour * 3600) / 60;
					int second = tmpItem.durationSec - hour * 3600 - minute * 60;
					tmpItem.durationSeconds = AnyRadioApplication.getDoubleTime(String.valueOf(hour)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(minute)) + ":" + AnyRadioApplication.getDoubleTime(String.valueOf(second));
				}
				
				if ( tmpItem.durationSec == -1 )
					tmpItem.errorFormat = 1;
						
				// A file that has neither a duration header nor an 11-field name keeps -1 and is
				// left out of the list.
				if ( tmpItem.haveTimeStamp != -1 )
					AnyRadioApplication.gListRecordItems.addElement(tmpItem);
			}

		}

		if (AnyRadioApplication.gListRecordItems.size() > 0) 
		{
			// The index is newest-first, so the first item is the most recent recording.
			AnyRadioApplication.gPlayingItem = (AnyRadio_ItemBean) AnyRadioApplication.gListRecordItems.get(0);
		}		
		
	}
	
	/**
	 * Returns 1 only when User_Login returns 1, and only then sends message 1. Any other result or
	 * an IOException gives -1.
	 */
	public static int Login() {

		int loginRet = -1;

		try {

			loginRet = AnyRadio_ConValues.dataanalyse.User_Login();

			if (loginRet == 1) {
				DebugLog("anyradio Login sucess: " + loginRet);
				SendMessage(1);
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

	private static void SendBroadcast() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.SendBroadcast();

		}
	}

	/**
	 * Runs Login on a separate thread named "Login", so the caller does not wait for it.
	 */
	public static void RunLoginThread() {

		LoginThread loginThread = new LoginThread();
		loginThread.setName("Login");
		loginThread.start();
	}

	public static void SendMessage(int msg) {

		Message message = new Message();
		message.what = msg;
		ProcessMessage.sendMessage(message);
	}
	
	/**
	 * Returns 1 and replaces gPlayingItem only when the file exists and parses to a non-null item;
	 * otherwise gPlayingItem is left as it was.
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

	public static int SetRadioToFile() {

		
		String pFilePath = AnyRadio_ConValues.gFilePath + Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString() + "_" + AnyRadio_ConValues.gUserRadioFile;
	
		int ret = ItemBeanToFile(AnyRadioApplication.gPlayingItem, pFilePath);
		return ret;

	}

	/**
	 * Truncates the same file that SetRadioToFile writes, leaving a single newline in GBK
	 * encoding. Returns -1 if the file cannot be created or written.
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
		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID + "_LastPlayItem.dat";
		ItemBeanToFile(AnyRadioApplication.gPlayingItem, filePath);

	}

	/**
	 * When the file exists, curPlayingItem is replaced even if parsing returns null; the result is
	 * 1 only for a non-null item.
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

}
