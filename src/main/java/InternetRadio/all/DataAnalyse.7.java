package InternetRadio.all;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/*
 * Releases the AAC and MP3 decoders, starts a recording by writing its header, finishes a recording
 * by prepending its duration and copying the data into the final file, and plays a record file back
 * on its own thread.
 */
public class DataAnalyse {

	int aacSample_Index;
	int cbSize;
	int encoudOptPara;
	int mHourBegin;
	int mMinuteBegin;
	int mSecBegin;
	String myRecordFilePath;
	int nAvgBytesPerSec;
	int nBlockAlign;
	int nChannels;
	int nSamplesPerSec;
	int wBitsPerSample;
	int wFormatTag;

	int frameCount = 0;

	public String raAsfHeader = "";
	public int raAsfHeaderLength = 0;

	int mp3Mtaint = 0;
	FileOutputStream fosRecord = null;

	public void freeAACDecoder()
	{
		// The flag keeps the native decoder from being freed twice; it is cleared once freed.
		if(AnyRadioApplication.iInitAACDecoder == 1)
		{
			AnyRadio_CommonFuncs.DebugLog("FreeAACDecoder()");
			FreeAAcDecoder();
			AnyRadioApplication.iInitAACDecoder = 0;
		}
	}

	public void FreeDecoder()
	{
		// Same guard as for the AAC decoder, using the MP3 flag.
		if(AnyRadioApplication.iInitMp3Decoder == 1)
		{
			AnyRadio_CommonFuncs.DebugLog("FreeMp3Decoder()");
			FreeMp3Decoder();
			AnyRadioApplication.iInitMp3Decoder = 0;
		}
	}

	private void RecordFile()
	{
		// No recording is started once playback has been stopped.
		if(AnyRadioApplication.stopFlag == 1)
		{
			return;
		}
		// RecordParaFlag is set before the header is written, so each recording writes its header
		// once; FinishRecordFile clears it again.
		if(AnyRadioApplication.RecordParaFlag == 0)
		{
			AnyRadioApplication.RecordParaFlag = 1;
			// AudioMode 3 is tested before raDecode, so the AAC header wins when both are set.
			if(AnyRadioApplication.AudioMode == 3)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				// Calendar.MONTH counts from 0, so January is written as 1.
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "startTime=" + startTime + "\n" + "aacSample_Index=" + aacSample_Index + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				// ZhorEn picks the channel name used as the file name; this file has no extension
				// and is copied into a timestamped .ama file when the recording finishes.
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(AnyRadioApplication.raDecode == 1)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
						// HeaderLen is written before the stored header text so a reader knows how
						// far that text runs.
						String raheader = "HeaderLen=" + raAsfHeaderLength + "\n" + raAsfHeader + "\n";
						fosRecord.write(raheader.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(AnyRadioApplication.AudioMode == 1)
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nChannels=" + nChannels + "\n" + "wBitsPerSample=" + wBitsPerSample + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "mp3Mtaint=" + mp3Mtaint + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else
			{
				Calendar c = Calendar.getInstance();
				mHourBegin = c.get(Calendar.HOUR_OF_DAY);
				mMinuteBegin = c.get(Calendar.MINUTE);
				mSecBegin = c.get(Calendar.SECOND);
				int month = c.get(Calendar.MONTH)+1;
				String startTime = c.get(Calendar.YEAR) + "." + month + "." + c.get(Calendar.DAY_OF_MONTH) + " " + AnyRadioApplication.getDoubleTime(mHourBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mMinuteBegin+"") + ":" + AnyRadioApplication.getDoubleTime(mSecBegin+"");
				String filePara = "wFormatTag=" + wFormatTag + "\n" + "nChannels=" + nChannels + "\n" + "nSamplesPerSec=" + nSamplesPerSec + "\n" + "nAvgBytesPerSec=" + nAvgBytesPerSec + "\n" + "nBlockAlign=" + nBlockAlign + "\n" + "wBitsPerSample=" + wBitsPerSample + "\n" + "cbSize=" + cbSize + "\n" + "encoudOptPara=" + encoudOptPara + "\n" + "startTime=" + startTime + "\n" + "channelName=" + AnyRadioApplication.gPlayingItem.ChannelName + "\n" + "channelEnName=" + AnyRadioApplication.gPlayingItem.ChannelEnName + "\n" + "ID=" + AnyRadioApplication.gPlayingItem.ChannelID + "\n";
				AnyRadio_CommonFuncs.DebugLog(filePara);
				if(AnyRadioApplication.ZhorEn == 1)
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelName;
				}
				else
				{
					myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio + "/"+AnyRadioApplication.gPlayingItem.ChannelEnName;
				}
				try {
					fosRecord = openRecordFile(myRecordFilePath);
					try {
						fosRecord.write(filePara.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only a path whose canonical form lies inside the audio folder is opened; anything else, or a
	 * path that cannot be resolved, raises FileNotFoundException, so the caller's catch leaves
	 * fosRecord null.
	 */
	private FileOutputStream openRecordFile(String path) throws FileNotFoundException
	{
		// Cleared first so that a rejected path leaves no stream from an earlier recording behind.
		fosRecord = null;
		boolean inside;
		try {
			String base = new File(AnyRadio_ConValues.gFileFolderAudio + "/").getCanonicalPath();
			// The trailing separator keeps a sibling folder whose name merely starts with the
			// audio folder's name from passing the prefix test.
			if(!base.endsWith(File.separator))
			{
				base += File.separator;
			}
			inside = new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			inside = false;
		}
		if(!inside)
		{
			throw new FileNotFoundException(path);
		}
		// Opened in append mode, so the header written next goes after any bytes already in the
		// file.
		return new FileOutputStream(path,true);
	}

	/**
	 * Closes the raw recording, writes a new file that starts with the format marker and duration,
	 * copies the raw bytes after it and deletes the raw file.
	 */
	public void FinishRecordFile()
	{
		if(AnyRadioApplication.RecordParaFlag == 1)
		{
			if(AnyRadioApplication.AudioMode == 3)
			{
				try {
					// With no open stream there is nothing to copy; the flag is still cleared so a
					// new recording can start.
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					// Closing before reading back makes every written byte part of the file length
					// used by the copy.
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					// The millisecond timestamp gives each finished recording of the same channel
					// its own name.
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						// The duration goes first, so the final file reads as marker, duration,
						// then the header written by RecordFile, then audio data.
						String dur = "AAC=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						// Copies in 1024-byte chunks and ends with a shorter one; 2500 bytes go as
						// 1024, 1024 and 452, and 2048 bytes end with an empty chunk that writes
						// nothing.
						while(true)
						{
							if(fileLen<1024)
							{
								// fileLen is below 1024 here, so the cast to int cannot overflow.
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						// The raw file is deleted only after the copy loop finishes without an
						// exception.
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if(AnyRadioApplication.raDecode == 1)
			{
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						String dur = "RA=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						while(true)
						{
							if(fileLen<1024)
							{
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else if(AnyRadioApplication.AudioMode == 1)
			{
				// A result of 0 keeps the frameCount already held; 1000 frames give a duration of
				// 26000 ms.
				int frameCountTmp = CloseRecordMp3File();
				if(frameCountTmp != 0)
				{
					frameCount = frameCountTmp;
				}
				// each MP3 frame counts as 26 ms
				AnyRadioApplication.durationTime = frameCount * 26;
				// Reset so the next recording counts its frames from zero.
				frameCount = 0;
				AnyRadio_CommonFuncs.DebugLog("app.durationTime = " + AnyRadioApplication.durationTime);
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				{
					File recordFile = new File(myRecordFilePath);
					String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
					try {
						FileInputStream fis = new FileInputStream(recordFile);
						DataInputStream din = new DataInputStream(fis);
						FileOutputStream recordput = new FileOutputStream(recordFileName,true);
						String dur = "MP3=1\nduration=" + AnyRadioApplication.durationTime + "\n";
						recordput.write(dur.getBytes());
						long fileLen = recordFile.length();
						while(true)
						{
							if(fileLen<1024)
							{
								byte buf[] = new byte[(int) fileLen];
								din.read(buf);
								recordput.write(buf);
								break;
							}
							else
							{
								byte buf[] = new byte[1024];
								fileLen-=1024;
								if(din.read(buf)==-1)
									break;
								recordput.write(buf);
							}
						}
						if(recordFile.exists())
						{
							recordFile.delete();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else
			{
				try {
					if(fosRecord == null)
					{
						AnyRadioApplication.RecordParaFlag = 0;
						return;
					}
					fosRecord.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				AnyRadioApplication.RecordParaFlag = 0;
				File recordFile = new File(myRecordFilePath);
				String recordFileName = myRecordFilePath+"_"+System.currentTimeMillis()+".ama";
				try {
					FileInputStream fis = new FileInputStream(recordFile);
					DataInputStream din = new DataInputStream(fis);
					FileOutputStream recordput = new FileOutputStream(recordFileName,true);
					// Formats other than AAC, RA and MP3 get no marker line, only the duration.
					String dur = "duration=" + AnyRadioApplication.durationTime + "\n";
					recordput.write(dur.getBytes());
					long fileLen = recordFile.length();
					while(true)
					{
						if(fileLen<1024)
						{
							byte buf[] = new byte[(int) fileLen];
							din.read(buf);
							recordput.write(buf);
							break;
						}
						else
						{
							byte buf[] = new byte[1024];
							fileLen-=1024;
							if(din.read(buf)==-1)
								break;
							recordput.write(buf);
						}
					}
					if(recordFile.exists())
					{
						recordFile.delete();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	PlayRecordThread playrecordthread;
	String recordfilepath;
	int pay_len;

	private class PlayRecordThread extends Thread {

		@Override
		public void run()
		{
			ReadRecordFile(recordfilepath, pay_len);
			// Set only after ReadRecordFile returns, so it marks the end of playback of the file.
			AnyRadioApplication.PlayRecordThreadFinish = 1;
		}
	}

	/**
	 * Path and length are stored in fields the thread reads when it runs; a second call before
	 * then overwrites them for both threads.
	 */
	public void PlayRecord(String filepath,int paylen)
	{
		recordfilepath = filepath;
		pay_len = paylen;
		playrecordthread = new PlayRecordThread();
		playrecordthread.setName("playrecord");
		playrecordthread.start();
	}


}
