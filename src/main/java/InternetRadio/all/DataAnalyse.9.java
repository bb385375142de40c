package InternetRadio.all;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Replays a recorded stream file. It has text header lines, then a run of entries: a line
 * containing "ATL=timestamp|length", then that many bytes of AAC frame. The frames are decoded to
 * PCM and handed to AnyRadioApplication.iPcmBufs.
 */
public class DataAnalyse {
    int nChannels;
    int nSamplesPerSec;
    int pcmLen;
    int PCMLen=0;

    int stopRecordFlag = 1;

    int IsPcmBuffering = 1;

    /**
     * Bounds a length parsed from the file before it sizes a byte array. Accepts 0 up to the
     * file's total size, so a corrupt length cannot ask for more memory than the file holds.
     */
    private static boolean isFrameLengthInFile(int len, File file) {
        return len >= 0 && len <= file.length();
    }

    /**
     * Returns -1 if the file is missing, a length is bad, a number will not parse or decoder setup
     * fails. Returns 1 if stopRecordFlag is set first. Returns 0 after a normal end or after a
     * caught I/O error. stopRecordFlag starts at 1, so reading only proceeds once something else
     * has cleared it to 0.
     */
    private int initAACDecoderForRecordFile(String fileName) {
		
    	String fname = AnyRadio_ConValues.gFileFolderAudio + "/" + fileName;
    	File pListFile = new File(fname);
    	if (pListFile.exists() == false)
    	{
    		AnyRadio_CommonFuncs.DebugLog("file not exist");
    		return -1;
    	}
    	
    	// Records the file size before any reading so progress can be measured against it.
    	AnyRadioApplication.maxFileSize = pListFile.length();
    	
    	nSamplesPerSec = getSampleRate(AnyRadioApplication.gPlayingItem.aacSample_Index);

		nChannels = 1;

		InitAudio();
		
		AnyRadioApplication.iInitAudioRecordFinish = 1;
    	
    	// Frees any earlier decoder. The decoder is set up again lazily from the first frame read
    	// below.
    	freeAACDecoder();
    	
		// A position of 0 means play from the start. Any other value means resume at
		// gPlayingItem.aacCurTime.
		if (AnyRadioApplication.PlayRecordPosotion == 0)
		{
	    	try {  
	            FileInputStream fis = new FileInputStream(pListFile);  
	            DataInputStream din = new DataInputStream(fis);  
	            StringBuffer header = new StringBuffer();
	            while (true) { 
	            	if (stopRecordFlag == 1)
	            	{
	            		fis.close();
	            		din.close();
	            		return 1;
	            	}
	                String tmpStr = din.readLine();
	                // The +1 counts the newline that readLine strips from each header line.
	                AnyRadioApplication.PlayRecordPosotion += tmpStr.length() + 1;
	                if (tmpStr.indexOf("ATL=") >= 0)
	                {
	                	AnyRadio_CommonFuncs.DebugLog("header.toString()=" + header.toString());
	                	AnyRadio_CommonFuncs.DebugLog("tmpStr=" + tmpStr);
	                	// Format is "ATL=timestamp|length". Only the length field (index 1) is
	                	// used in this branch.
	                	String timeAndLen []= tmpStr.split("\\="); 
	                	String strNum []= timeAndLen[1].split("\\|"); 
	                	int vRtpPayloadLen = 0;
	                	try
	                	{
	                		vRtpPayloadLen = Integer.parseInt(strNum[1]);
	                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
	                		{
	                			return -1;
	                		}
	                	}
	                	catch (NumberFormatException e)
	                	{
	                		return -1;
	                	}
	    	            AnyRadio_CommonFuncs.DebugLog("vRtpPayloadLen = " + vRtpPayloadLen);

	    	        	// Stored as text, three times the first frame length. For example, a 512
	    	        	// byte frame gives "1536".
	    	        	AnyRadioApplication.gPlayingItem.nBlockAlign = "" + vRtpPayloadLen * 3;
		                while (true) { 
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	// Holds off while a block is still queued. This loop only adds a block
		                	// when the queue is empty, so it produces at most one block ahead of
		                	// the consumer.
		                	if (AnyRadioApplication.iPcmBufs.size() >= 1)
		                	{
		                		try {
    		                	    Thread.sleep(100);
		                		} 
		                		catch (Exception e) {
		                	        e.printStackTrace();
		                	    }
		                		continue;
		                	}
		                	// A fresh buffer per frame, because the buffer's reference is kept in
		                	// the queued PcmBlock.
		                	byte[] frameBuf = new byte[vRtpPayloadLen];
		                    int l = din.read(frameBuf);
		                    if (l == -1)
		                    {
		                        AnyRadio_CommonFuncs.DebugLog("read end");
		                        // The streams are closed here only once the PCM thread has also
		                        // finished. Otherwise the method breaks out and closes them after
		                        // the loop.
		                        if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1)
		                        {
		                            // 结束了
		                            AnyRadio_CommonFuncs.StopRecordFile();
		                            
                                   fis.close();
		                            din.close();
		                        }
		                        ProcessDataOver();
		                        break;
		                    }
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	// InitAAcFile needs real frame bytes, so initialisation waits until
		                	// the first frame has been read. The flag is set to 1 before the
		                	// result is checked, so a failed init is not retried.
		                	if (AnyRadioApplication.iInitAACDecoder == 0)
		                	{
			                	int res = 0;
				    			// -1 means no decoder channel count is set, so the parsed channel
				    			// string is used instead.
				    			if (AnyRadioApplication.gPlayingItem.nChannels_decoder == -1)
				    			{
				    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels), frameBuf, vRtpPayloadLen);
				    		    	AnyRadioApplication.iInitAACDecoder = 1;
				    			}
				    			else
				    			{
				    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, AnyRadioApplication.gPlayingItem.nChannels_decoder, frameBuf, vRtpPayloadLen);
				    		    	AnyRadioApplication.iInitAACDecoder = 1;
				    			}
				    			AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
				    	    	if (res != 0)
				    	    	{
				    	    		return -1;
				    	    	}
		                	}
		    		            
		    		    	AnyRadioApplication.pcmBuf = AnalyseAAcFrame(frameBuf, vRtpPayloadLen, pcmLen);
		    		    	
		    		    	if (AnyRadioApplication.pcmBuf != null)
		    		    	{
		    			    	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
		    			    	AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
		    		    		itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
		    		    		itemPcm.PcmLength = PCMLen;
		    		    		AnyRadioApplication.iPcmBufs.addElement(itemPcm);
		    		        	if (AnyRadioApplication.iPcmBufs.size() >= 1)
		    		        	{
		    		        		IsPcmBuffering = 0;
		    		        	}
		    		    	}
		                    // Position grows by the requested frame length, not by the byte count
		                    // actually read.
		                    AnyRadioApplication.PlayRecordPosotion += vRtpPayloadLen;
		                    String response = din.readLine();
		                    if (response == null)
		                    {
		                    	ProcessDataOver();
		                    	break;
		                    }
		                    // Each frame is followed by the next entry's "ATL=" line, which gives
		                    // the next frame's length.
		                    AnyRadioApplication.PlayRecordPosotion += response.length();
		                	String timeAndLen1[] = response.toString().split("\\=");
		                	String strNum1 [] = timeAndLen1[1].split("\\|");
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		                	try
		                	{
		                		vRtpPayloadLen = Integer.parseInt(strNum1[1]);
		                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                		{
		                			return -1;
		                		}
		                	}
		                	catch (NumberFormatException e)
		                	{
		                		return -1;
		                	}
		                }

                   fis.close();
		            din.close();
		            
		            break;
	                }
	                header.append(tmpStr);
	                header.append("\n");
	            }
	              
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        }
		}
		else
		{
			
			// Resuming rebuilds the byte position from 0 while seeking through the file.
			AnyRadioApplication.PlayRecordPosotion = 0;
			
			// Target resume time. The comparison below divides the summed timestamps by 1000
			// before comparing with it.
			int curDuration = AnyRadioApplication.gPlayingItem.aacCurTime;
	    	try {  

	            FileInputStream fis = new FileInputStream(pListFile);  
	            DataInputStream din = new DataInputStream(fis);  
	            StringBuffer header = new StringBuffer();
	            outer:
	            while (true) { 
	            	if (stopRecordFlag == 1)
	            	{
	            		fis.close();
	            		din.close();
	            		return 1;
	            	}
	                String tmpStr = din.readLine();
	                AnyRadioApplication.PlayRecordPosotion += tmpStr.length() + 1;
	                if (tmpStr.indexOf("ATL=") >= 0)
	                {
	                	String strRes [] = tmpStr.split("\\=");
	                	
		            	AnyRadio_CommonFuncs.DebugLog("tmpStr = " + tmpStr + "curDuration = " + curDuration);
		            	String strNum [] = strRes[1].split("\\|");
	                
		                int len = 0;
		                int timestamp = 0;
		                // Running sum of timestamps from the entries after the first. The first
		                // ATL line's timestamp is parsed but not added.
		                int timestampNum = 0;
                    	try
                    	{
	                		timestamp = Integer.parseInt(strNum[0]);
	                		len = Integer.parseInt(strNum[1]);

                    	}
                    	catch (NumberFormatException e)
                    	{
                    		return -1;
                    	}
                    	
		                while (true) { 
		                	if (stopRecordFlag == 1)
		                	{
		                		break;
		                	}
		            		
		                    // While seeking, payloads are skipped without decoding, so the decoder
		                    // never sees frames before the resume point.
		                    din.skip(len);
		                    
		                    AnyRadioApplication.PlayRecordPosotion += len;
		                    
		                    // skip frames until the saved playback time is reached
		                    if (curDuration != 0 && (timestampNum / 1000) < curDuration)
		                    {
		                        String res = null;
		                        res = din.readLine();
		                        
		                        if (res != null)
		                        {
			                        AnyRadioApplication.PlayRecordPosotion += res.length();
			                        
				                	String strRes2[] = res.split("\\=");
				                	String strNum1 [] = strRes2[1].split("\\|");
				                	
			                    	try
			                    	{
				                		timestamp = Integer.parseInt(strNum1[0]);
				                		len = Integer.parseInt(strNum1[1]);
				                		// Seeking stops once the sum divided by 1000 reaches
				                		// curDuration. For example, with curDuration 5, a sum of
				                		// 4999 gives 4 and keeps skipping, while 5000 gives 5 and
				                		// decoding starts. A curDuration of 0 skips only the first
				                		// frame.
				                		timestampNum += timestamp;

			                    	}
			                    	catch (NumberFormatException e)
			                    	{
			                    		return -1;
			                    	}
			                		continue;
		                        }
		                        
		                    }
		                    
		                    // This line belongs to the first frame that will be decoded. Hitting
		                    // end of file during the seek returns -1.
		                    String response = din.readLine();
		                    
		                    AnyRadio_CommonFuncs.DebugLog("response = " +response);
		                    
		                    if (response == null)
		                    {
		                    	return -1;
		                    }
		                    AnyRadioApplication.PlayRecordPosotion += response.length();
		                	String strRes1[] = response.split("\\=");
		                	String strNum2[] = strRes1[1].split("\\|");
		                	int vRtpPayloadLen = 0;
		                	try
		                	{
		                		vRtpPayloadLen = Integer.parseInt(strNum2[1]);
		                		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                		{
		                			return -1;
		                		}
		                	}
		                	catch (NumberFormatException e)
		                	{
		                		return -1;
		                	}
		                	
			                while (true) { 
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	
			                	// Same one-block backpressure as the play-from-start branch.
			                	if (AnyRadioApplication.iPcmBufs.size() >= 1)
			                	{
			                		try {
	    		                	    Thread.sleep(100);
			                		} 
			                		catch (Exception e) {
			                	        e.printStackTrace();
			                	    }
			                		continue;
			                	}
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}

			            		byte[] frameBuf = new byte[vRtpPayloadLen];
			                    int ll = din.read(frameBuf);
			                    if (ll == -1)
			                    {
			                        AnyRadio_CommonFuncs.DebugLog("read end");
			                        if (AnyRadioApplication.PlayRecordPCMThreadFinish == 1)
			                        {
			                            // 结束了
			                            AnyRadio_CommonFuncs.StopRecordFile();
			                            
	                                   fis.close();
			                            din.close();
			                        }
			                        ProcessDataOver();
			                        break;
			                    }
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	if (AnyRadioApplication.iInitAACDecoder == 0)
			                	{
				                	int res = 0;
					    			if (AnyRadioApplication.gPlayingItem.nChannels_decoder == -1)
					    			{
					    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, Integer.parseInt(AnyRadioApplication.gPlayingItem.nChannels), frameBuf, vRtpPayloadLen);
					    		    	AnyRadioApplication.iInitAACDecoder = 1;
					    			}
					    			else
					    			{
					    		    	res = InitAAcFile(AnyRadioApplication.gPlayingItem.aacSample_Index, AnyRadioApplication.gPlayingItem.nChannels_decoder, frameBuf, vRtpPayloadLen);
					    		    	AnyRadioApplication.iInitAACDecoder = 1;
					    			}
					    			AnyRadio_CommonFuncs.DebugLog("aac res : " + res);
					    	    	if (res != 0)
					    	    	{
					    	    		return -1;
					    	    	}
			                	}
			    		            
			    		    	AnyRadioApplication.pcmBuf = AnalyseAAcFrame(frameBuf, vRtpPayloadLen, pcmLen);
			    		    	
			    		    	if (AnyRadioApplication.pcmBuf != null)
			    		    	{
			    			    	if (stopRecordFlag == 1)
				                	{
				                		break;
				                	}
			    			    	AnyRadio_PcmBlock itemPcm = new AnyRadio_PcmBlock();
			    			    	
			    		    		itemPcm.PcmBuf = AnyRadioApplication.pcmBuf;
			    		    		itemPcm.PcmLength = PCMLen;
			    		    		AnyRadioApplication.iPcmBufs.addElement(itemPcm);
			    		        	if (AnyRadioApplication.iPcmBufs.size() >= 1)
			    		        	{
			    		        		IsPcmBuffering = 0;
			    		        	}
			    		    	}
			                    AnyRadioApplication.PlayRecordPosotion += vRtpPayloadLen;
			                    String response2 = din.readLine();
			                    if (response2 == null)
			                    {
			                    	ProcessDataOver();
			                    	break;
			                    }
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                    AnyRadioApplication.PlayRecordPosotion += response2.length();
			                	String timeAndLen1[] = response2.toString().split("\\=");
			                	
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                	
			                	String strNum3 []= timeAndLen1[1].split("\\|"); 
			                	
			                	try
			                	{
		                    		vRtpPayloadLen = Integer.parseInt(strNum3[1]);
		                    		if (!isFrameLengthInFile(vRtpPayloadLen, pListFile))
		                    		{
		                    			return -1;
		                    		}
			                	}
			                	catch (NumberFormatException e)
			                	{
			                		return -1;
			                	}
			                	
			                	if (stopRecordFlag == 1)
			                	{
			                		break;
			                	}
			                }

	                       // The decode loop only ends through a break, so the labelled break
	                       // leaves the outer header loop as well.
	                       fis.close();
				            din.close();
			                break outer;
		                }
	                	
	                	// Reached only when stopRecordFlag ends the seek loop, and reported the
	                	// same way as a stop before the ATL line.
	                	fis.close();
	                	din.close();
	                	return 1;
	                }

	                header.append(tmpStr);
	                header.append("\n");
	            }
	              
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }
			
		}
		
		return 0;
	}

}
