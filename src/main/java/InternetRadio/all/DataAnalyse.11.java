package InternetRadio.all;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Decodes queued payloads into PCM blocks and plays them through AudioTrack. Queues live in static
 * AnyRadioApplication fields, and threads coordinate through int flags where 1 means buffering or
 * stop.
 */
public class DataAnalyse{
	//播放缓冲标志，如果为1，则表示正在缓冲
	int IsBuffering = 1;
	//播放缓冲标志，如果为1，则表示正在缓冲(PCM数据)
	int IsPcmBuffering = 1;
	//录制音频解码循环停止标志，如果为1,则停止解码循环
	int stopRecordFlag = 1;
	
	//PlayRecordPCMThread变量
	PlayRecordPCMThread playrecordpcm;
	
	//每次解码后PCM的长度
	int PCMLen = 0;
	
	//PCM采样率
	int nSamplesPerSec;
	
	//PCM位宽(16或8)
	int wBitsPerSample;
	
	//PCM声道数
    int nChannels;
    
    /**
     * pcmLen is the size requested from audecGetPCM, while PCMLen is stored as each block's
     * length.
     */
    int pcmLen;
    
	//解码线程
	private class DecodeThread extends Thread{
		
		public void run(){
			Decode();	
			// Set whichever way Decode returns, including a stop in the middle of a payload.
			AnyRadioApplication.DecodeThreadFinish = 1;
		}
		
	}
	DecodeThread decodethread;
	
	private int DecodeRecord(){
		
		while(true){
			if(stopRecordFlag == 1){
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(AnyRadioApplication.raDecode == 1){
				AnyRadioApplication.pcmBuf = GetRaPCM();
				if(AnyRadioApplication.pcmBuf != null){
					AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
					itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
					itemPcm.PcmLength = PCMLen;				
					AnyRadioApplication.iPcmBufs.addElement(itemPcm);
					if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
					{
						//PCM缓冲区已填满，结束缓冲
						IsPcmBuffering = 0;
					}
				}
				continue;
			}
			// Record decoding waits while no payload is queued or the PCM queue has reached
			// gMaxPcmRecordNums.
			if((AnyRadioApplication.iPayBufs != null && AnyRadioApplication.iPayBufs.size() == 0)
					|| (AnyRadioApplication.iPayBufs != null && AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmRecordNums)){
				continue;
			}
			AnyRadio_ItemPayload itemPay_t;
			itemPay_t = AnyRadioApplication.iPayBufs.get(0);
			AnyRadioApplication.iPayBufs.remove(0);
			do{
				if(stopRecordFlag == 1){
					AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
					if(AnyRadioApplication.iPayBufs.size() != 0){
						AnyRadioApplication.iPayBufs.clear();
					}
					// On stop, queued payloads are discarded, not decoded.
					return 1;
				}

				// Decoder state machine: state 1 takes this payload as input, 2 decodes, 3 yields
				// PCM. The loop ends once the state returns to 1 after a decode or PCM pull,
				// meaning the payload has been consumed.
				if(GetaudecState() == 1){
					audecInput(itemPay_t.payloadBuf, itemPay_t.payloadlen);
					continue;
				}
				else if(GetaudecState() == 2){
					audecDecode();
					if(GetaudecState() == 1){
						break;
					}
					continue;
				}
				else if(GetaudecState() == 3){
					AnyRadioApplication.pcmBuf = audecGetPCM(pcmLen);
					if(AnyRadioApplication.pcmBuf != null){
						AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
						itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
						itemPcm.PcmLength = PCMLen;
						AnyRadioApplication.iPcmBufs.addElement(itemPcm);
						
					}
					if(GetaudecState() == 1){
						break;
					}
					continue;			
				}
			}while(true);
			// Releases the consumed payload buffer.
			itemPay_t.payloadBuf = null;
		}	
		AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
		if(AnyRadioApplication.iPayBufs.size() != 0){
			AnyRadioApplication.iPayBufs.clear();
		}
		return 1;
	}
	
	//播放PCM数据的线程
	private class PlayRecordPCMThread extends Thread{
		
		public void run(){
			DecodeRecordPCM();
			AnyRadioApplication.PlayRecordPCMThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayPCM End app.PlayRecordPCMThreadFinish:= "+AnyRadioApplication.PlayRecordPCMThreadFinish);
		}
		
	}
	
	private int DecodeRecordPCM(){
		while(true){
			if(stopRecordFlag == 1){
				break;
			}
			int ret = AnyRadioApplication.iPcmBufs.size();
			if(ret != 0){
				//从解码好的列表里得到PCM信息
				AnyRadio_PcmBlock itemPcm = AnyRadioApplication.iPcmBufs.get(0);
				AnyRadioApplication.iPcmBufs.remove(0);
				if(AnyRadioApplication.iPcmBufsTmp.size() > 1){
					AnyRadio_PcmBlock itemPcmTmp = AnyRadioApplication.iPcmBufsTmp.get(0);
					AnyRadioApplication.iPcmBufsTmp.remove(0);
					itemPcmTmp.PcmBuf = null;
				}
				AnyRadioApplication.iPcmBufsTmp.addElement(itemPcm);
				
				if(AnyRadioApplication.gPhoneCalling == 1){
					try{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
					continue;
				}
				
				if(AnyRadioApplication.audio != null){
					AnyRadioApplication.audio.write(itemPcm.PcmBuf, 0, itemPcm.PcmLength);
				}
			}
			else{
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(AnyRadioApplication.gPlayingItem.nBlockAlign != null){
					//如果播放到末尾，则从头开始
					if((AnyRadioApplication.PlayRecordPosotion + Integer.parseInt(AnyRadioApplication.gPlayingItem.nBlockAlign)) >= AnyRadioApplication.maxFileSize){
						AnyRadioApplication.PlayRecordPosotion = 0;
						ProcessDataOver();
						return 0;
					}
				}
				continue;
			}
		}
		if(AnyRadioApplication.iPcmBufs.size() != 0){
			AnyRadioApplication.iPcmBufs.clear();
		}
		return 0;
	}
	
	public void PlayRePCM(){
		playrecordpcm = new PlayRecordPCMThread();
		playrecordpcm.setName("playrecordpcm");
		playrecordpcm.start();
	}
	
	//解码数据为PCM的函数
	private int Decode(){
		while(true){
			//停止标志
			if(AnyRadioApplication.stopFlag == 1){
				break;
			}
			
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(IsBuffering == 1 || AnyRadioApplication.AudioMode == 1 || AnyRadioApplication.AudioMode == 3)
				continue;
			
			if(AnyRadioApplication.raDecode == 1){
				//从解码好的列表里得到PCM信息
				AnyRadioApplication.pcmBuf = GetRaPCM();
				if(AnyRadioApplication.pcmBuf != null){
					AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
					itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
					itemPcm.PcmLength = PCMLen;				
					AnyRadioApplication.iPcmBufs.addElement(itemPcm);
					if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
					{
						//PCM缓冲区已填满，结束缓冲
						IsPcmBuffering = 0;
					}
				}
				continue;
			}

			// An empty payload queue puts playback back into buffering, and DecodePCM then waits
			// at IsBuffering.
			if(AnyRadioApplication.iPayBufs.size() == 0){
				//没有待解码数据，重新进入缓冲状态
				AnyRadioApplication.gBufferTime = 0;
				IsBuffering = 1;
				continue;
				
			}
			

			// Back-pressure: no payload is taken while the PCM queue is at gMaxPcmNums.
			if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums){
				continue;
			}
			AnyRadio_ItemPayload itemPay_t;
			itemPay_t = AnyRadioApplication.iPayBufs.get(0);
			AnyRadioApplication.iPayBufs.remove(0);
			do{
				if(AnyRadioApplication.stopFlag == 1){
					AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
					if(AnyRadioApplication.iPayBufs.size() != 0){
						AnyRadioApplication.iPayBufs.clear();
					}
					return 1;
				}

				if(GetaudecState() == 1){
					audecInput(itemPay_t.payloadBuf, itemPay_t.payloadlen);
					continue;
				}
				else if(GetaudecState() == 2){
					audecDecode();
					if(GetaudecState() == 1){
						break;
					}
					continue;
				}
				else if(GetaudecState() == 3){
					AnyRadioApplication.pcmBuf = audecGetPCM(pcmLen);
					if(AnyRadioApplication.pcmBuf != null){
						AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
						itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
						itemPcm.PcmLength = PCMLen;
						AnyRadioApplication.iPcmBufs.addElement(itemPcm);
						if(AnyRadioApplication.iPcmBufs.size() >= AnyRadioApplication.gMaxPcmNums)
						{
							//PCM缓冲区已填满，结束缓冲
							IsPcmBuffering = 0;
						}
					}
					if(GetaudecState() == 1){
						break;
					}
					continue;			
				}
			}while(true);
			itemPay_t.payloadBuf = null;
		}
		
		AnyRadio_CommonFuncs.DebugLog("app.iPayBufs size = "+AnyRadioApplication.iPayBufs.size());
		if(AnyRadioApplication.iPayBufs.size() != 0){
			AnyRadioApplication.iPayBufs.clear();
		}
		
		return 1;
	}
	//启动解码线程
	public void DecodePayload(){
		decodethread = new DecodeThread();
		decodethread.setName("decode");
		decodethread.start();
	}
	
	//播放PCM数据的线程
	private class PlayThread extends Thread{
		
		public void run(){
			DecodePCM();
			AnyRadioApplication.PlayThreadFinish = 1;
			AnyRadio_CommonFuncs.DebugLog("PlayThread Run End");
		}
	}
	PlayThread playthread;
	
	private int DecodePCM(){
		while(true){
			//如果APP要停止，则退出
			if(AnyRadioApplication.stopFlag == 1){
				break;
			}
			
			if(IsBuffering == 1){
				try{
					Thread.sleep(100);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				continue;
			}
			
			// Within this class IsPcmBuffering only goes from 1 to 0, when the PCM queue first
			// reaches gMaxPcmNums.
			if(IsPcmBuffering == 1){
				try{
					Thread.sleep(100);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				AnyRadioApplication.PlayState = 2;
				continue;
			}
			
			//如果解码PCM列表为空，则等准备数据
			int ret = AnyRadioApplication.iPcmBufs.size();
			if(ret == 0){
				try {
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AnyRadioApplication.PlayState = 2;
				continue;
			}
			//从解码好的列表里得到PCM信息
			AnyRadio_PcmBlock itemPcm;
			itemPcm = AnyRadioApplication.iPcmBufs.get(0);
			AnyRadioApplication.iPcmBufs.remove(0);
			// Keeps iPcmBufsTmp at no more than two recent blocks. The oldest block's buffer is
			// dropped before the new one is added.
			if(AnyRadioApplication.iPcmBufsTmp.size() > 1){
				AnyRadio_PcmBlock itemPcmTmp = AnyRadioApplication.iPcmBufsTmp.get(0);
				AnyRadioApplication.iPcmBufsTmp.remove(0);
				itemPcmTmp.PcmBuf = null;
			}
			AnyRadioApplication.iPcmBufsTmp.addElement(itemPcm);
			//如果当前设备正在通话，则不播放
			if(AnyRadioApplication.gPhoneCalling == 1){
				if(AnyRadio_ConValues.gVersion == 1){
					try{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
					AnyRadioApplication.PlayThreadFinish = 1;
					return 0;
				}
				else{
					try{
						Thread.sleep(100);
					}catch(Exception ee){
						ee.printStackTrace();
					}
					continue;
				}
			}
			// When MediaPlayer is playing, the dequeued block is skipped, and PlayState stays 2
			// until MediaPlayer stops.
			if(AnyRadioApplication.TimingBufferAudio == 1){
				//计时缓冲音频时停止MediaPlayer的播放
				if(AnyRadioApplication.mMediaPlayer != null && (AnyRadioApplication.mMediaPlayer.isPlaying() == true)){
					AnyRadio_CommonFuncs.DebugLog("DecodePCM StopMedia");
					AnyRadioApplication.mMediaPlayer.stop();
					AnyRadioApplication.PlayState = 2;
					continue;
				}
			}
			else{
				//MediaPlayer正在播放时等待
				if(AnyRadioApplication.mMediaPlayer != null && (AnyRadioApplication.mMediaPlayer.isPlaying() == true)){
					AnyRadioApplication.PlayState = 2;
					continue;
				}
			}
			
			if(AnyRadioApplication.audio != null){
				AnyRadioApplication.audio.write(itemPcm.PcmBuf, 0, itemPcm.PcmLength);
			}
			AnyRadioApplication.PlayState = 3;
		}
		
		AnyRadioApplication.PlayThreadFinish = 1;
		AnyRadio_CommonFuncs.DebugLog("iPcmBufs size = "+AnyRadioApplication.iPcmBufs.size());
		if(AnyRadioApplication.iPcmBufs.size() != 0){
			AnyRadioApplication.iPcmBufs.clear();
		}
		
		
		return 0;
	}
	
	public void PlayPCM(){
		playthread = new PlayThread();
		playthread.setName("play");
		playthread.start();
	}
	
	public void InitAudio(){
		// Any channel count other than 1 is treated as stereo, and any width other than 8 as
		// 16-bit.
		int channels = (nChannels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int bitspersample = (wBitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		//根据最小缓冲个数计算最小缓冲区大小
		int intSize = AudioTrack.getMinBufferSize(nSamplesPerSec, channels,
                bitspersample);
		int minBufSize = intSize * AnyRadioApplication.gMinBufNums;
		
		
		AnyRadio_CommonFuncs.DebugLog("minBufSize : "+minBufSize);
		int minBufNumsTmp = AnyRadioApplication.gMinBufNums;
		// Caps the AudioTrack buffer at 150000 bytes by lowering the buffer count two at a time.
		// For example, with intSize 20000 and gMinBufNums 10: 200000, then 160000, then 120000
		// with 6 buffers.
		while(minBufSize > 150000){
			minBufNumsTmp = minBufNumsTmp - 2;
			minBufSize = intSize * minBufNumsTmp;
		}
		AnyRadioApplication.gMinBufSize = minBufSize;
		AnyRadioApplication.audio = new AudioTrack(AudioManager.STREAM_MUSIC, nSamplesPerSec, channels, bitspersample, minBufSize, AudioTrack.MODE_STREAM);
		// Each audecGetPCM request asks for exactly the AudioTrack buffer size chosen above.
		pcmLen = AnyRadioApplication.gMinBufSize;
		AnyRadio_CommonFuncs.DebugLog("pcmLen = "+pcmLen);
		// Playback starts before any data is written. In MODE_STREAM, write blocks until its data
		// is queued, which paces the play threads.
		AnyRadioApplication.audio.play();
	}
	
	//将字符串转为UTF-16
    byte[] string_utf16(byte[] pSrc, int pLen){
		AnyRadio_CommonFuncs.DebugLog("len = "+pLen);
		//最多499个字符，加结束符共1000字节
		byte[] pDest = new byte[1000];
		int i = 0;
		if(pLen > 499){
			pLen = 499;
		}
		// Each source byte becomes one UTF-16LE code unit, low byte first with a zero high byte.
		// The cap of 499 leaves bytes 998 and 999 for the terminator; for pLen 3, bytes 0 to 7 are
		// used. A negative pLen gives only the terminator.
		for(i = 0; i<pLen; i++){
			pDest[i*2] = pSrc[i];
			pDest[i*2+1] = 0;
		}
		pDest[i*2] = 0;
		pDest[i*2+1] = 0;			
		return pDest;
	}
}
