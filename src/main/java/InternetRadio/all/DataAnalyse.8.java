package InternetRadio.all;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DataAnalyse{
	
	int 	nChannels;
	int 	nSamplesPerSec;
	/**
	 * Every read and decode loop runs only while this differs from 1, and the loops recheck it
	 * after each decode and line read so a stop ends playback without decoding further.
	 */
	int 	stopRecordFlag = 1; 		//录制线程结束标识             

	/**
	 * 解码RA文件
	 * 
	 * @param filePathName
	 *            RA数据文件路径
	 * */
	private int initRaDecoderForRecordFile(String filePathName) {
		
		// Returns -1 for a missing file, a header GetpHdr rejects, a non-numeric payload length, a
		// decode failure, or end of file while seeking; caught I/O errors still return 1.
		String fileName = AnyRadio_ConValues.gFileFolderAudio + "/"+ filePathName;

		File pListFile = new File(fileName);
		if (pListFile.exists() == false) {
			AnyRadio_CommonFuncs.DebugLog("file not exist");
			return -1;
		}

		// Set before any parsing, so it holds the file length even when a later step returns -1.
		AnyRadioApplication.maxFileSize = pListFile.length();

		// A non-numeric channel count or sample rate throws out of this method, since these parses
		// are outside any try.
		nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
		nSamplesPerSec = Integer.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);

		InitAudio();

		// Marked finished right after InitAudio, before any header is parsed or data decoded.
		AnyRadioApplication.iInitAudioRecordFinish = 1;

		AnyRadio_CommonFuncs.DebugLog("ra app.PlayRecordPosotion = "
				+ AnyRadioApplication.PlayRecordPosotion);
		if (AnyRadioApplication.PlayRecordPosotion == 0) {
			/** 如果从头开始播放 */
			try {
				FileInputStream fis = new FileInputStream(pListFile);
				DataInputStream din = new DataInputStream(fis);
				StringBuffer header = new StringBuffer();
				String tmpStr = "";
				while ((stopRecordFlag != 1)
						&& (tmpStr = din.readLine()) != null) {
					// Each header line counts its text plus one byte for the newline.
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + tmpStr.length() + 1;
					// The first line containing "RTL=" ends the text header. It and every later
					// packet line carry "<timestamp>|<payload length>" after '=', and that many
					// payload bytes follow each such line.
					if (tmpStr.indexOf("RTL=") >= 0) {
						AnyRadio_CommonFuncs.DebugLog("header.toString()="
								+ header.toString());
						AnyRadio_CommonFuncs.DebugLog("tmpStr=" + tmpStr);
						// 文件头部信息解析
						int res = GetpHdr(header.toString().getBytes());

						if (res < 0)
							return -1;

						// 解析RTP有效负载长度
						int vRtpPayloadLen;
						String[] pValues = tmpStr.split("\\=");
						String timeandlen = pValues[1];
						String[] pLen = timeandlen.split("\\|");
						try {
							vRtpPayloadLen = Integer.parseInt(pLen[1]);
						} catch (NumberFormatException e) {
							return -1;
						}
						AnyRadio_CommonFuncs
								.DebugLog("vRtpPayloadLen = " + vRtpPayloadLen);

						// 块对齐nBlockAlign取有效负载长度的3倍
						AnyRadioApplication.gPlayingItem.nBlockAlign = ""
								+ (vRtpPayloadLen * 3);

						byte[] frameBuf;
						outter: while (stopRecordFlag != 1) {
							{
								// A new frame is read and decoded only after iPcmBufs has been
								// drained; until then the loop polls every 100 ms.
								if (AnyRadioApplication.iPcmBufs.size() < 1) {
									frameBuf = new byte[vRtpPayloadLen];
									// 读播放数据
									if (din.read(frameBuf) != -1) {
										if (stopRecordFlag == 1)
											break;
										int nRet = DecodeRaData(frameBuf,
												vRtpPayloadLen, stopRecordFlag);
										if (stopRecordFlag == 1)
											break;
										if (nRet < 0) {
											AnyRadio_CommonFuncs
													.StopRecordFile();

											fis.close();
											din.close();	
											return -1;
										}

										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + vRtpPayloadLen;

										tmpStr = din.readLine();
										if (tmpStr == null) {
											ProcessDataOver();
											break outter;
										} else {
											AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
													+ tmpStr.length();

											pValues = tmpStr.toString().split(
													"\\=");
											timeandlen = pValues[1];
											pLen = timeandlen.split("\\|");
											if (stopRecordFlag == 1)
												break outter;
											try {
												vRtpPayloadLen = Integer
														.parseInt(pLen[1]);
											} catch (NumberFormatException e) {
												return -1;
											}
										}

									} else {
										AnyRadio_CommonFuncs
												.DebugLog("read end");

										// Streams are closed here only when the PCM playback
										// thread has finished; otherwise the close after the
										// header loop handles them.
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
										}
										ProcessDataOver();
										break outter;
									}
								} else {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					} else {
						// Header lines are joined with "\n" and handed to GetpHdr once the first
						// packet line is reached.
						header.append(tmpStr);
						header.append("\n");
					}
				}

				fis.close();
				din.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			/** 从上次记录的位置继续播放 */
			AnyRadioApplication.PlayRecordPosotion = 0;
			// The position is rebuilt from zero by walking the file up to the resume point.
			int curDuration = AnyRadioApplication.gPlayingItem.raCurTime;
			int timestampNum = 0;
			StringBuffer header = new StringBuffer();
			try {
				FileInputStream fis = new FileInputStream(pListFile);
				DataInputStream din = new DataInputStream(fis);
				String tmpStr = "";
				// 读文件头
				while ((stopRecordFlag != 1)
						&& (tmpStr = din.readLine()) != null) {
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + tmpStr.length() + 1;
					if (tmpStr.indexOf("RTL=") >= 0) {

						// 解析文件头
						int res = GetpHdr(header.toString().getBytes());
						if (res < 0)
							return -1;

						int len;
						String[] pValues = tmpStr.split("\\=");
						AnyRadio_CommonFuncs.DebugLog("tmpStr = " + tmpStr
								+ "curDuration = " + curDuration);
						String timeandlen = pValues[1];
						String[] pLen = timeandlen.split("\\|");
						try {
							// The first packet's timestamp is parsed only to reject a non-numeric
							// value; it is not added to timestampNum.
							Integer.parseInt(pLen[0]);
							len = Integer.parseInt(pLen[1]);
						} catch (NumberFormatException e) {
							return -1;
						}

						//读取数据包
						outter: while (stopRecordFlag != 1) {
							// Each pass discards the payload belonging to the packet line read
							// last.
							din.skip(len);

							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ len;

							// 跳过播放时间之前的数据包
							if (curDuration != 0
									&& timestampNum / 1000 < curDuration) {
								// Packets are skipped until the summed timestamps, divided by 1000
								// with integer division, reach raCurTime; a raCurTime of 0 skips
								// nothing. With every timestamp 200 and raCurTime 5, the sum
								// reaches 5000 after 25 more lines, so the first 26 payloads are
								// skipped and decoding starts at the 27th.
								tmpStr = din.readLine();
								if (tmpStr != null) {
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ tmpStr.length();
									pValues = tmpStr.split("\\=");
									timeandlen = pValues[1];
									pLen = timeandlen.split("\\|");
									try {
										int timestamp = Integer.parseInt(pLen[0]);
										len = Integer.parseInt(pLen[1]);
										timestampNum = timestampNum + timestamp;
									} catch (NumberFormatException e) {
										return -1;
									}

									continue;
								}
							}

							tmpStr = din.readLine();
							AnyRadio_CommonFuncs.DebugLog("response = " + tmpStr);
							if (tmpStr == null) // 文件尾部
							{
								return -1;
							}

							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ tmpStr.length();

							int vRtpPayloadLen;
							pValues = tmpStr.split("\\=");
							timeandlen = pValues[1];
							pLen = timeandlen.split("\\|");
							try {
								vRtpPayloadLen = Integer.parseInt(pLen[1]);
							} catch (NumberFormatException e) {
								return -1;
							}

							while (true) {
								byte[] frameBuf;
								AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag1 = " + stopRecordFlag);
								if (stopRecordFlag == 1)
									break;
								
								// Same backpressure as the fresh-start branch: decode waits,
								// polling every 100 ms, while any PCM buffer is still queued.
								if (AnyRadioApplication.iPcmBufs.size() < 1) {
									if ( stopRecordFlag == 1)
										break;
									AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag2 = " + stopRecordFlag);
									frameBuf = new byte[vRtpPayloadLen];
									// 读播放数据
									if (din.read(frameBuf) != -1) {
										if (stopRecordFlag == 1)
											break;
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag3 = " + stopRecordFlag);
										int nRet = DecodeRaData(frameBuf,
												vRtpPayloadLen, stopRecordFlag);
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag4 = " + stopRecordFlag + "result = " + nRet);
										if (stopRecordFlag == 1)
											break;
										if (nRet < 0) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
											return -1;
										}
										AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag5 = " + stopRecordFlag);
										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
												+ vRtpPayloadLen;

										tmpStr = din.readLine();
										if (tmpStr == null) {
											ProcessDataOver();
											break;
										} else if(stopRecordFlag == 1){
											break;
										} else {
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag6 = " + stopRecordFlag);
											AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
													+ tmpStr.length();

											pValues = tmpStr.toString().split(
													"\\=");
											timeandlen = pValues[1];
											if (stopRecordFlag == 1)
												break;
											pLen = timeandlen.split("\\|");
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag7 = " + stopRecordFlag);
											try {
												vRtpPayloadLen = Integer
														.parseInt(pLen[1]);
											} catch (NumberFormatException e) {
												return -1;
											}
											if (stopRecordFlag == 1)
												break;
											AnyRadio_CommonFuncs.DebugLog("ra stopRecordFlag8 = " + stopRecordFlag);
											if (stopRecordFlag == 1)
												break;
										}
									} else {
										// 文件读取结束
										AnyRadio_CommonFuncs
												.DebugLog("read end");
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
											din.close();
										}
										ProcessDataOver();
										break;
									}
								} else {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} 

							break outter;
						}
						break;
					} else {
						header.append(tmpStr);
						header.append("\n");
					}
				}

				
				fis.close();
				din.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return 1;
	}
}
