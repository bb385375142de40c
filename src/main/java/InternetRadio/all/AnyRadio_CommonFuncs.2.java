package InternetRadio.all;

import android.os.Message;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AnyRadio_CommonFuncs {
	/**
	 * Moves pChannelItem to the first line of the record list file. Returns -1 if the file is
	 * missing, if the item is the only line, or if the file cannot be created. Otherwise it
	 * returns 1, and it also returns 1 when the item is absent, leaving the order unchanged.
	 */
	public static int MoveRecordItemToTop(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gUpdateFileList;

		File myFilePath = new File(pFilePath);
		InputStreamReader read;
		OutputStreamWriter write;
		Vector<String> fvrtItems = new Vector<String>();
		if (myFilePath.exists() == false) {
			return -1;
		} else {
			try {
				// The list is stored as GBK text with one item per line. Writing uses the same
				// encoding so the lines round-trip.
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
						// The insert at 0 shifts the old entry from i to i+1, so it is removed
						// there. Only the first matching line moves.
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
				// append=false replaces the whole file with the reordered list, and every line
				// ends in "\n".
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
	 * Same contract as MoveRecordItemToTop, except the item moves to the last line.
	 */
	public static int MoveRecordItemToBottom(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gUpdateFileList;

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
	 * Moves the item one line up. It returns 1 without rewriting the file when the item is already
	 * first.
	 */
	public static int MoveRecordItemToUp(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gUpdateFileList;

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
						// Inserting at i-1 pushes the original from i to i+1. For [A,B,C] with C
						// at i=2, this gives [A,C,B].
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
	 * Moves the item one line down. It returns 1 without rewriting the file when the item is
	 * already last.
	 */
	public static int MoveRecordItemToDown(String pChannelItem) {
		String pFilePath;
		pFilePath = AnyRadio_ConValues.gFilePath
				+ (Integer.valueOf(AnyRadio_ConValues.gIntSysID)).toString()
				+ AnyRadio_ConValues.gUpdateFileList;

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
						// Inserting at i+2 places the copy after the next line, and the original
						// at i is still in place to remove. For [A,B,C] with A at i=0, this gives
						// [B,A,C].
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

	public static void RunProtocol() {
		isWlanCheck();
		
		if (AnyRadioApplication.gPlayingItem == null)
		{
			NullPlay();
			
		}

		WriteFlowToFile();

		TimerTask tasktime = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 0;

				AnyRadioApplication.gBackgroundhandler
						.sendMessage(message);
			}
		};

		// The old timer is cancelled before a new one is made, so only one timer posts message 0
		// to the background handler, once a second after a one-second delay.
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
		// Parsing and connecting only happen once the previous data thread has finished. Otherwise
		// only the timer is restarted.
		if (AnyRadioApplication.dataThreadFinish != 0) {
			String url = "";
			String address = "";
			String path = "";
			String protocol = "";
			int port = 80;
			AnyRadioApplication.AudioPlaying = 1;
			url = AnyRadioApplication.currentUrl;
			// From here on, gPlayingItem is dereferenced without a null check, so the null case
			// above must be handled before parsing starts.
			AnyRadioApplication.iPlayingID = AnyRadioApplication.gPlayingItem.ChannelID;				
			AnyRadioApplication.stopFlag = 0;
			AnyRadioApplication.dataThreadFinish = 0;
			boolean rtmpHasPort = false;
			int icount = url.indexOf(":");
			if (icount > 0) {
				protocol = url.substring(0, icount);
				// The +3 skips the "://" after the scheme, so a scheme followed by only ":" would
				// lose two characters of the authority.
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
							// If the port text does not parse, port keeps its value of 80, and the
							// protocol branches below treat that as "no port given".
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
				if (protocol.equals("http")) {
					AnyRadioApplication.httpProtocol = 1;
					AnyRadio_ConValues.dataanalyse.RunHttpProtocol(address,
							path, port, host);
				} else if (protocol.equals("mms")) {
					AnyRadioApplication.mmsProtocol = 1;
					// Only the value is checked, so an explicit ":80" on an mms URL is also
					// replaced by 1755. The same applies to rtsp and 554.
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
					// rtmp tracks whether a port was written, so an explicit 80 is kept rather
					// than swapped for 1935.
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
						// Setting every finish flag back to 1 leaves the playback state reading as
						// idle, so a later RunProtocol call passes the dataThreadFinish check
						// again.
						AnyRadioApplication.dataThreadFinish = 1;
						AnyRadioApplication.PlayThreadFinish = 1;
						AnyRadioApplication.recordThreadFinish = 1;
						AnyRadioApplication.DecodeThreadFinish = 1;
						return ;
					}
				}
				return;
			} else {
				AnyRadioApplication.dataThreadFinish = 1;
				AnyRadioApplication.PlayThreadFinish = 1;
				AnyRadioApplication.recordThreadFinish = 1;
				AnyRadioApplication.DecodeThreadFinish = 1;
				return;
			}
		}

	}

	public static void PlayRecordFile(String filepath, int len) {
		// Live playback is stopped, and its elapsed clock reset, only when both its data and play
		// threads are running.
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
		
		if (AnyRadio_ConValues.dataanalyse == null) {		
			NullPlay();
			LoadToRecordItemsNoSort();
		}
		
		AnyRadioApplication.gPlayingItem.ChannelCheck = "RECORD";			
		
		if(AnyRadioApplication.TimingStopReason == 1)
		{
			AnyRadioApplication.TimingStopReason = 0;
			isWlanCheck();
		}
		// Both buffers are emptied so data left from earlier playback is not played in the
		// recording.
		AnyRadioApplication.iPcmBufs.setSize(0);
		AnyRadioApplication.iPayBufs.setSize(0);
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
			// The first tick fires after 1 ms, then once a second.
			AnyRadioApplication.gBackgroundRecordTimer.schedule(tasktime, 1, 1000); // 1ms
		}
		// A saved position at or beyond maxFileSize starts the recording from the beginning.
		if (AnyRadioApplication.PlayRecordPosotion >= AnyRadioApplication.maxFileSize)
		{
			AnyRadioApplication.PlayRecordPosotion=0;
			AnyRadioApplication.mSeekbarMax=0;
		}
				
		AnyRadio_ConValues.dataanalyse.PlayRecord(filepath, len);  
		AnyRadio_ConValues.dataanalyse.PlayRePCM();
		// The payload decoder is started only for AudioMode 0 or 2.
		if(AnyRadioApplication.gPlayingItem.AudioMode == 0||AnyRadioApplication.gPlayingItem.AudioMode == 2)
		{
			AnyRadio_ConValues.dataanalyse.DecodeRecordPayload();
		}

	}

	public static void StopRecordFile() {
		if (AnyRadioApplication.pBaseActivity != null) {
			AnyRadioApplication.pBaseActivity.StopRecordServer();
		}
		if (AnyRadio_ConValues.dataanalyse == null) {	
			
			NullPlay();
			LoadToRecordItemsNoSort();
		}
		
		// The flag is set before it is passed to StopRaDecoder, so the decoder is handed the value
		// 1.
		AnyRadio_ConValues.dataanalyse.stopRecordFlag = 1;
		AnyRadio_ConValues.dataanalyse.StopRaDecoder(AnyRadio_ConValues.dataanalyse.stopRecordFlag);
		if (AnyRadioApplication.gBackgroundRecordTimer != null) {
			AnyRadioApplication.gBackgroundRecordTimer.cancel();
			AnyRadioApplication.gBackgroundRecordTimer = null;
		}

		// The audio output is stopped only once its setup has finished.
		if (AnyRadioApplication.iInitAudioRecordFinish == 1) {
			if (AnyRadioApplication.audio != null) {
				AnyRadioApplication.audio.stop();
			}
		}


	}

}
