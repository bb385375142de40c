package InternetRadio.all;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads recorded audio files from the audio folder. It feeds either decoded PCM blocks or raw
 * payloads into shared queues, pausing while the consumer is behind.
 */
public class DataAnalyse {
	int nChannels;
	int nSamplesPerSec;
	int wBitsPerSample;
	int pcmLen;
	DecodeRecordThread decoderecordthread;

	int PCMLen = 0;
	int IsBuffering = 1;
	int stopRecordFlag = 1;

	private class DecodeRecordThread extends Thread {
		@Override
		public void run() {
			DataAnalyse.this.DecodeRecord();
			// The finish flag is raised only after DecodeRecord returns, on this worker thread.
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
		}
	}

	/*
	 * 解码录音文件 ReadRecordFile fileName 文件名 paylen 每次回调数据包中的数据大小
	 */
	private int ReadRecordFile(String fileName, int paylen) {
		// Returns -1 when the file is missing or a decoder fails to initialise, and 1 otherwise.
		String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + fileName;

		File pListFile = new File(fname);
		if (!pListFile.exists()) {
			AnyRadio_CommonFuncs.DebugLog("file not exist");
			return -1;
		}
		AnyRadioApplication.raDecode = 0;
		// maxFileSize always holds the whole file's length, header included.
		AnyRadioApplication.maxFileSize = pListFile.length();
		AnyRadio_CommonFuncs
				.DebugLog("app.PlayRecordPosotion = " + AnyRadioApplication.PlayRecordPosotion);
		int mp3Flag = 0;
		int raFlag = 0;
		int aacFlag = 0;
		InputStreamReader readfile;
		try {
			// the first line of the file carries the codec flags
			readfile = new InputStreamReader(
					new FileInputStream(fname));
			String tempString = new BufferedReader(readfile).readLine();
			if (tempString != null) {
				if (tempString.indexOf("MP3=1") >= 0) {
					mp3Flag = 1;
				}
				if (tempString.indexOf("RA=1") >= 0) {
					raFlag = 1;
				}
				if (tempString.indexOf("AAC=1") >= 0) {
					aacFlag = 1;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AnyRadio_CommonFuncs.DebugLog("mp3Flag = " + mp3Flag);
		AnyRadio_CommonFuncs.DebugLog("app.gPlayingItem.mp3Mtaint = " + AnyRadioApplication.gPlayingItem.mp3Mtaint);
		// The first-line flags are checked in a fixed order: RA, then AAC, then MP3. Anything else
		// falls through to the generic decoder.
		if (raFlag == 1) {
			AnyRadioApplication.raDecode = 1;
			int res = initRaDecoderForRecordFile(fileName);
			AnyRadio_CommonFuncs.DebugLog("initRaDecoderForRecordFile over = " + AnyRadioApplication.DecodeRecordThreadFinish);
			// The RA and AAC branches only initialise their decoder, and they report the decode
			// thread as finished right away.
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			if (res < 0) {
				return -1;
			}

			return 1;
		} else if (aacFlag == 1) {
			AnyRadioApplication.AudioMode = 3;
			int res = initAACDecoderForRecordFile(fileName);
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			if (res < 0) {
				return -1;
			}

			return 1;
		} else if (mp3Flag == 1) {
			nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
			nSamplesPerSec = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);
			wBitsPerSample = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.wBitsPerSample);

			InitAudio();
			// The previous decoder is freed first. The MP3 decoder is created only when
			// iInitMp3Decoder is 0 and is released again after playback.
			FreeDecoder();
			if (AnyRadioApplication.iInitMp3Decoder == 0) {
				InitMp3Decoder(AnyRadioApplication.gPlayingItem.mp3Mtaint);
				AnyRadioApplication.iInitMp3Decoder = 1;
			}

			AnyRadioApplication.iInitAudioRecordFinish = 1;

			if (AnyRadioApplication.PlayRecordPosotion == 0) {
				int length = 0;
				String tempString;
				InputStreamReader read;
				try {
					read = new InputStreamReader(new FileInputStream(fname));
					BufferedReader reader = new BufferedReader(read);
					while ((tempString = reader.readLine()) != null) {
						// Each header line counts its UTF-8 bytes plus one for a single newline
						// byte, so length is the byte offset where frame data starts. For example,
						// "MFL=417" adds 8.
						length = length + tempString.getBytes().length + 1;
						if (tempString.indexOf("MFL") >= 0) {
							break;
						}
					}
					// tempString is the line that held "MFL", and the number after '=' is the
					// first frame's byte length. If no such line exists, tempString is null and
					// the outer catch ends this branch.
					int frameLen = Integer.parseInt(tempString.split("\\=")[1]);
					// nBlockAlign is stored as three frame lengths, as text. For example, a
					// 417-byte frame gives "1251".
					AnyRadioApplication.gPlayingItem.nBlockAlign = frameLen * 3 + "";
					reader.close();
					read.close();
					AnyRadio_CommonFuncs.DebugLog("length = " + length);
					AnyRadio_CommonFuncs.DebugLog("frameLen = " + frameLen);
					FileInputStream fis = new FileInputStream(pListFile);
					DataInputStream din = new DataInputStream(fis);
					byte[] frameBuf;
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + length;
					din.skip(length);
					while (stopRecordFlag != 1) {
						// Reading waits in 50 ms steps while 5 or more decoded PCM blocks are
						// queued, so the queue grows by at most one block past that.
						if (AnyRadioApplication.iPcmBufs.size() >= 5) {
							try {
								Thread.sleep(50);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							frameBuf = new byte[frameLen];
							if (din.read(frameBuf) != -1) {
								AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
										+ frameLen;
								AnyRadioApplication.pcmBuf = DecodeRecordMp3File(frameBuf,
										frameLen, pcmLen, nChannels);
								if (AnyRadioApplication.pcmBuf != null) {
									// The stop flag is checked again after the decode call, so no
									// block is queued once a stop was requested during decoding.
									if (stopRecordFlag == 1) {
										break;
									}
									AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
									itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
									itemPcm.PcmLength = PCMLen; 
									AnyRadioApplication.iPcmBufs
											.addElement(itemPcm);
								}

								// After each frame a text line gives the next frame's length after
								// '='. Lines without '=' are skipped until one has it, and the end
								// of the file finishes playback.
								String response = din.readLine();
								if (response != null) {
									AnyRadioApplication.PlayRecordPosotion += response.length();
									if (response.indexOf("=") < 0) {
										while ((response = din.readLine()) != null) {
											if (response.indexOf("=") >= 0) {
												break;
											}
										}
									}
									if (response == null) {
										ProcessDataOver();
										break;
									}
									frameLen = Integer.parseInt(response
											.toString().split("\\=")[1]);
								} else {
									ProcessDataOver();
									break;
								}
							} else {
								AnyRadio_CommonFuncs.DebugLog("read end");
								// The record file is stopped and the streams closed here only once
								// the PCM playback thread has finished.
								if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
									AnyRadio_CommonFuncs.StopRecordFile();
									fis.close();
									din.close();
								}
								ProcessDataOver();
								break;
							}
						}
					}
					fis.close();
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A nonzero position only signals a seek here. It is reset and rebuilt from the
				// header length plus every skipped frame and length line.
				AnyRadioApplication.PlayRecordPosotion = 0;
				int length = 0;
				String tempString;
				InputStreamReader read;
				try {
					read = new InputStreamReader(new FileInputStream(fname));
					BufferedReader reader = new BufferedReader(read);
					while ((tempString = reader.readLine()) != null) {
						length = length + tempString.getBytes().length + 1;
						if (tempString.indexOf("MFL") >= 0) {
							break;
						}
					}
					read.close();
					reader.close();
					int frameLen = Integer.parseInt(tempString.split("\\=")[1]);
					AnyRadioApplication.gPlayingItem.nBlockAlign = frameLen * 3 + "";

					FileInputStream fis = new FileInputStream(pListFile);
					DataInputStream din = new DataInputStream(fis);

					int timestampNum = 0;
					int curDuration = AnyRadioApplication.gPlayingItem.mp3CurTime; // 根据秒数进行匹配
					AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion + length;
					AnyRadio_CommonFuncs
							.DebugLog("SeekRecordFilePos length = " + length);
					din.skip(length);
					String response;
					do {
						// In the file, a frame's bytes come before the text line giving the next
						// frame's length, so the skip happens first and the line is read after it.
						din.skip(frameLen);
						AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
								+ frameLen;
						// Each skipped frame counts as 26 ms, and skipping stops once the whole
						// seconds reach mp3CurTime. For a target of 10 s that is 385 frames,
						// because 385 * 26 = 10010 ms.
						timestampNum = timestampNum + 26;
						if ((timestampNum / 1000) >= curDuration) {
							break;
						}
						response = din.readLine();
						if (response == null) {
							AnyRadio_CommonFuncs.DebugLog("response == null");
							break;
						}
						AnyRadioApplication.PlayRecordPosotion += response.length();
						if (response.indexOf("=") < 0) {
							while ((response = din.readLine()) != null) {
								if (response.indexOf("=") >= 0) {
									break;
								}
							}
							if (response == null) {
								ProcessDataOver();
								break;
							}
						}
						frameLen = Integer.parseInt(response
								.split("\\=")[1]);
					} while (true);

					byte[] frameBuf;
					while (stopRecordFlag != 1) {
						if (AnyRadioApplication.iPcmBufs.size() >= 5) {
							try {
								Thread.sleep(50);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							response = din.readLine();
							if (response != null) {
								AnyRadioApplication.PlayRecordPosotion += response.length();
								if (response.indexOf("=") < 0) {
									while ((response = din.readLine()) != null) {
										if (response.indexOf("=") >= 0) {
											break;
										}
									}
									if (response == null) {
										ProcessDataOver();
										break;
									}
								}
								// A line with '=' but nothing after it is skipped rather than
								// parsed.
								String[] pValues = response.split("\\=");
								if (pValues.length < 2) {
									continue;
								}
								frameLen = Integer.parseInt(pValues[1]);

								frameBuf = new byte[frameLen];
								if (din.read(frameBuf) != -1) {
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ frameLen;
									AnyRadioApplication.pcmBuf = DecodeRecordMp3File(frameBuf,
											frameLen, pcmLen, nChannels);
									if (AnyRadioApplication.pcmBuf != null) {
										if (stopRecordFlag == 1) {
											break;
										}
										AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
										itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
										itemPcm.PcmLength = PCMLen;
										AnyRadioApplication.iPcmBufs
												.addElement(itemPcm);
									}
								} else {
									AnyRadio_CommonFuncs.DebugLog("read end");
									if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
										AnyRadio_CommonFuncs.StopRecordFile();
										fis.close();
										din.close();
									}
									ProcessDataOver();
									break;
								}
							} else {
								ProcessDataOver();
								break;
							}
						}
					}
					fis.close();
					din.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					AnyRadio_CommonFuncs.DebugLog("" + e);
					e.printStackTrace();
				}
			}
			AnyRadio_CommonFuncs.DebugLog("Play mp3 record File END!!!!!");
			AnyRadioApplication.DecodeRecordThreadFinish = 1;
			// The flag is reset together with the free, so the next MP3 playback creates a fresh
			// decoder.
			if (AnyRadioApplication.iInitMp3Decoder == 1) {
				FreeMp3Decoder();
				AnyRadioApplication.iInitMp3Decoder = 0;
			}
			return 1;
		} else {
			audecNew();
			recordAudecInit(Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nAvgBytesPerSec),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.wBitsPerSample),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.encoudOptPara),
					Integer.parseInt(AnyRadioApplication.gPlayingItem.wFormatTag));

			int res = audecInit();
			AnyRadio_CommonFuncs.DebugLog("Initres::" + res);
			// Any nonzero result from audecInit aborts with -1 before audio output is set up.
			if (res != 0) {
				return -1;
			}

			nChannels = Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels);
			nSamplesPerSec = Integer
					.parseInt(AnyRadioApplication.gPlayingItem.nSamplesPerSec);
			
			InitAudio();
			AnyRadioApplication.iInitAudioRecordFinish = 1;

			if (null != AnyRadioApplication.gPlayingItem) {
				AnyRadio_CommonFuncs.DebugLog("app.PlayRecordPosotion = "
						+ AnyRadioApplication.PlayRecordPosotion);
				AnyRadioApplication.maxFileSize = pListFile.length();
				if (AnyRadioApplication.gPlayingItem.haveTimeStamp == 1) {// 时间戳

					if (AnyRadioApplication.PlayRecordPosotion == 0) {
						int length = 0;
						String tempString;
						InputStreamReader read;
						try {
							read = new InputStreamReader(new FileInputStream(
									fname));
							BufferedReader reader = new BufferedReader(read);
							while ((tempString = reader.readLine()) != null) {
								length = length + tempString.getBytes().length
										+ 1;

								// Timestamped files end their header at the line holding "TS".
								// After that, each payload is followed by one text line.
								if (tempString.indexOf("TS") >= 0) {// 时间戳
									break;
								}
							}
							reader.close();
							read.close();
							FileInputStream fis = new FileInputStream(pListFile);
							DataInputStream din = new DataInputStream(fis);
							AnyRadioApplication.gPlayingItem.size = length;
							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ length;

							din.skip(length);
							int resultlen = 0;

							while (stopRecordFlag != 1) {
								// Payload files keep at most one queued payload. The reader sleeps
								// in 100 ms steps until the consumer takes it.
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									resultlen = din.read(payload);
									if (resultlen == -1) {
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
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
									String response = din.readLine();

									if (response != null) {
										AnyRadioApplication.PlayRecordPosotion += response
												.length();
									} else {
										break;
									}
								}
							}

							fis.close();
							din.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Resuming starts at the saved byte offset. Each step reads the separator
						// line first and then a payload, the reverse of the first pass.
						long tempPosition = AnyRadioApplication.PlayRecordPosotion;
						try {
							FileInputStream fis = new FileInputStream(pListFile);
							DataInputStream din = new DataInputStream(fis);
							din.skip(tempPosition);
							String response;
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									response = din.readLine();
									if (response == null) {
										break;
									}
									AnyRadioApplication.PlayRecordPosotion += response.length();
									byte[] payload = new byte[paylen];
									try {
										if (din.read(payload) == -1) {
											AnyRadio_CommonFuncs
													.DebugLog("read end 2");
											if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
												AnyRadio_CommonFuncs
														.StopRecordFile();
												fis.close();
												din.close();
											}
											ProcessDataOver();
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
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
				}else {
					if (AnyRadioApplication.PlayRecordPosotion == 0) {
						int length = 0;
						String tempString;
						InputStreamReader read;
						try {
							read = new InputStreamReader(new FileInputStream(
									fname));
							BufferedReader reader = new BufferedReader(read);
							while ((tempString = reader.readLine()) != null) {
								length = length + tempString.getBytes().length
										+ 1;

								// Files without timestamps end their header at the line holding
								// "ID". Raw payloads of paylen bytes follow it with no separator
								// lines.
								if (tempString.indexOf("ID") >= 0) {
									break;
								}
							}
							FileInputStream fis = new FileInputStream(pListFile);
							AnyRadio_CommonFuncs.DebugLog("length = " + length);
							AnyRadioApplication.gPlayingItem.size = length;
							AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
									+ length;
							// The header is consumed by reading it into para rather than skipping
							// it, which moves fis to the first payload.
							byte[] para = new byte[length];
							int resultlen = fis.read(para);
							AnyRadio_CommonFuncs
									.DebugLog("resultlen = "+resultlen);
					
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									if (fis.read(payload) != -1) {
										AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
												+ paylen;

										AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
										itemPay.payloadBuf = payload;
										itemPay.payloadlen = paylen;
										AnyRadioApplication.iPayBufs
												.addElement(itemPay);
										// Buffering ends once the number of queued payloads
										// reaches gminPacketNum.
										if (AnyRadioApplication.iPayBufs.size() >= AnyRadioApplication.gminPacketNum) {
											IsBuffering = 0;
										}
									} else {
										if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
											AnyRadio_CommonFuncs
													.StopRecordFile();
											fis.close();
										}
										ProcessDataOver();
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						long tempPosition = AnyRadioApplication.PlayRecordPosotion;
						try {
							FileInputStream fis = new FileInputStream(pListFile);
							BufferedInputStream bis = new BufferedInputStream(
									fis);
							bis.skip(tempPosition);
							while (stopRecordFlag != 1) {
								if (AnyRadioApplication.iPayBufs.size() >= 1) {
									try {
										Thread.sleep(100);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									byte[] payload = new byte[paylen];
									try {
										if (bis.read(payload) == -1) {
											if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1) {
												AnyRadio_CommonFuncs
														.StopRecordFile();
												fis.close();
											}
											ProcessDataOver();
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									AnyRadioApplication.PlayRecordPosotion = AnyRadioApplication.PlayRecordPosotion
											+ paylen;
									AnyRadio_ItemPayload itemPay = new AnyRadio_ItemPayload();
									itemPay.payloadBuf = payload;
									itemPay.payloadlen = paylen;
									AnyRadioApplication.iPayBufs
											.addElement(itemPay);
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
		return 1;
	}

	// 解码录音数据
	public void DecodeRecordPayload() {
		// Each call starts a new worker thread and replaces the reference to the previous one.
		decoderecordthread = new DecodeRecordThread();
		decoderecordthread.setName("decoderecord");
		decoderecordthread.start();
	}

}
