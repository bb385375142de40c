package InternetRadio.all;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class AnyRadio_CommonFuncs {

	private static class DownloadThread extends Thread {
		@Override
		public void run() {
			AnyRadio_CommonFuncs.DownloadFavorate();
		}
	}

	private static class UploadThread extends Thread {
		@Override
		public void run() {
			AnyRadio_CommonFuncs.UploadFavorate();
		}
	}

	// Sets checkFavorate to 1 when the local and the online favorites differ
	public static void CompareFavorate() {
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

	public static void RunDownloadThread() {
		DownloadThread downloadThread = new DownloadThread();
		downloadThread.setName("download");
		downloadThread.start();
	}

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

	public static void RunUploadThread() {
		UploadThread uploadThread = new UploadThread();
		uploadThread.setName("upload");
		uploadThread.start();
	}

	private static HttpURLConnection httpURLConnection;
	private static int uploadLen = 0;
	private static String para = "";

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

			String para = GetCommonParameter() + "&pwd="
					+ AnyRadioApplication.UserPd.replace(" ", "") + "&len="
					+ len + "&act=" + AnyRadioApplication.merge;
			para = GetEncryptPara(para);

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
		UploadCheckTimer();
	}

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
			if (AnyRadioApplication.LocalORServer == 0) {
				len = AnyRadioApplication.gFavorateListItemsOL.size();
				for (int i = 0; i < len; i++) {
					boolean samePro = false;
					int plen = AnyRadioApplication.gFavorateListItems.size();
					for (int j = 0; j < plen; j++) {
						if (AnyRadioApplication.gFavorateListItemsOL.get(i).ChannelID
								.equals(AnyRadioApplication.gFavorateListItems
										.get(j).ChannelID)) {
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
			myFilePathOL.renameTo(myFilePath);
			FlushFavorateList();
			SyncToast(true);
		} else if (AnyRadioApplication.gFavorateListItems != null
				&& AnyRadioApplication.gFavorateListItemsOL == null) {
			AnyRadioApplication.RunUploadTimer();
		}
	}

	public static void FlushFavorateList() {

		if (AnyRadioApplication.pfavorateTabFragment != null) {
			AnyRadioApplication.pfavorateTabFragment.UpdateList();
		}
	}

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
			while (i < len - 1) {
				n = i;
				m = AnyRadioApplication.gFavorateListItems.size();
				plen = AnyRadioApplication.gFavorateListItems.size();
				for (int j = i + 1; j < plen; j++) {
					if (AnyRadioApplication.gFavorateListItems.elementAt(i).ChannelID
							.equals(AnyRadioApplication.gFavorateListItems
									.elementAt(j).ChannelID)) {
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

	public static Vector<AnyRadio_ItemBean> ReadDefineRadioFile() {
		String pFilePath = AnyRadio_ConValues.gFilePath
				+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
				+ AnyRadio_ConValues.gDefineRadioFile;
		File myFilePath = new File(pFilePath);
		if (!myFilePath.exists()) {
			DebugLog("no define radio file: "
					+ Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()
					+ AnyRadio_ConValues.gDefineRadioFile);
			return null;
		}

		AnyRadioApplication.gListDefine = new Vector<AnyRadio_ItemBean>();
		AnyRadioApplication.gListDefine = ReadFileToVector(pFilePath);
		return AnyRadioApplication.gListDefine;
	}

	public static void WriteFlowToFile() {
		String filePath = AnyRadio_ConValues.gFilePath
				+ AnyRadio_ConValues.gIntSysID + "_capacity.dat";
		if (AnyRadioApplication.gFlowListItems != null) {
			FlowVectorToFile(AnyRadioApplication.gFlowListItems, filePath);
		}
	}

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

	public static void InitReadFlowFromFile() {
		try {
			String tempString;
			AnyRadioApplication.gGprsCapacity = 0;
			AnyRadioApplication.gWifiCapacity = 0;
	   	    AnyRadioApplication. gFlowListItems = new Vector<AnyRadio_FlowItemBean>();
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
}
