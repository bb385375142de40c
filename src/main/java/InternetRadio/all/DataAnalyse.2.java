package InternetRadio.all;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class DataAnalyse 
{
	Socket socketChannel;			
	OutputStream outputStreamChannel;
	DataInputStream inputStreamChannel;
	
	String Version;
	String UserID;
	String Pwd;
	String channelId;
	String centerNum;
	
	String commonData = null;	
	
	String KeyInfo;
	String ServerName;
	/**
	 * Connects once on port 80 and runs the downloads in a fixed order over the same socket. Each
	 * step must consume its whole reply before the next request is sent. Returns 1 only after the
	 * full sequence runs with an SD card present; every other path returns -1.
	 */
	private int InitChannel_Run() throws IOException
	{
		try 
		{
			// These globals are cleared first, so an early failure leaves them cleared and not
			// holding values from an earlier run.
			AnyRadioApplication.AllchannelDownLoad = 0;
			AnyRadioApplication.gGetApk = 0;
			AnyRadioApplication.gLocalArea = null;
			int ret = getAppServer();
			if(ret < 0)
			{
				return -1;
			}
			// commonData is taken as the server name after getAppServer. When it is null, the host
			// of gServerURL is resolved instead.
			ServerName = commonData;
			if(ServerName == null)
			{
				try 
				{
					ServerName = AnyRadio_CommonFuncs.GetHostAddress(AnyRadio_ConValues.gServerURL);
				} 
				catch (UnknownHostException e) 
				{
					e.printStackTrace();
					return -1;
				}
				AnyRadio_CommonFuncs.DebugLog("anyradio getAppServer faild use default:" + ServerName.toString());
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("anyradio getAppServer:" + ServerName.toString());
			}			
			ret = ReadKey();
			if(ret < 0)
			{
				return -1;
			}  
			InetAddress serverAddr = InetAddress.getByName(ServerName);
			socketChannel = new Socket();
			int port = 80;
			InetSocketAddress isa = new InetSocketAddress(serverAddr.getHostAddress(), port);
			// connect without a timeout blocks until the connection succeeds or the system reports
			// an error.
			socketChannel.connect(isa);
			outputStreamChannel = socketChannel.getOutputStream();
			inputStreamChannel = new DataInputStream(socketChannel.getInputStream());
			// KeyInfo is a "|"-separated record with at least five fields: user id, password,
			// version, channel id and center number. If there is no "|" or there are fewer than
			// five fields, no download runs and the method returns -1.
			if(KeyInfo.indexOf("|") >= 0)
			{
				String[] pValues = KeyInfo.split("\\|");
				if(pValues.length >= 5)
				{
					UserID = pValues[0];
					Pwd = pValues[1];
					Version = pValues[2];
					channelId = pValues[3];
					centerNum= pValues[4];
					// The password is masked in the log.
					String aa = "userid=" + UserID + "pwd=***" + "Version" + Version + "channelId" + 
					channelId + "centerNum=" + centerNum;
					AnyRadioApplication.gServerName = ServerName;
					AnyRadio_CommonFuncs.DebugLog("anyradio key file info:" + aa);
					// A field that is not a number makes parseInt throw NumberFormatException.
					// Neither catch below handles it, so it reaches the caller.
					if(AnyRadio_ConValues.gIntVersionID != Integer.parseInt(Version) || 
							 AnyRadio_ConValues.gIntChannelID != Integer.parseInt(channelId) ||
							 AnyRadio_ConValues.gIntSMSCenterID != Integer.parseInt(centerNum))
					{
					 	// The update is called only when a stored value differs from the compiled
					 	// constants. The key is rewritten only when the result is positive. If the
					 	// update fails, the run continues with the old key. Example: "u|p|1|2|3"
					 	// becomes "u|p|4|2|3" when gIntVersionID is 4.
					 	if(UpdateVer(AnyRadio_ConValues.gIntSysID,
					 			AnyRadio_ConValues.gIntVersionID,
							 	AnyRadio_ConValues.gIntChannelID,
							 	AnyRadio_ConValues.gIntSMSCenterID) > 0)
					 	{						 			 
							//更新成功，重写文件
					 		KeyInfo = UserID + "|" + Pwd + "|" + AnyRadio_ConValues.gIntVersionID + "|" +  
							AnyRadio_ConValues.gIntChannelID + "|" + AnyRadio_ConValues.gIntSMSCenterID;
							ret = WriteKey(KeyInfo);
							if(ret < 0)
							{
								return -1;
							}
					 	}
					}					 	
					// Auto login starts here before the downloads. The download results below are
					// logged but do not stop the sequence.
					initLogin();
					GetAreaListFile();	
					AnyRadio_CommonFuncs.DebugLog("GetAreaListFile");
					// The CT list is requested only when gVersion is 2, so it is the only optional
					// step on the socket.
					if(AnyRadio_ConValues.gVersion == 2)
					{
						GetCTList();
					}					
					GetRecommendList();
					AnyRadio_CommonFuncs.DebugLog("GetRecommendList");
					
					int result = GetHotShowList();
					AnyRadio_CommonFuncs.DebugLog("ret=" + result);
					AnyRadio_CommonFuncs.DebugLog("GetHotShowList");
					
					// The hot search and channel list downloads go through getHttpData, not the
					// open socket.
					result = GetHotSearchList();
					AnyRadio_CommonFuncs.DebugLog("GetHotSearchList ret = " + result);
					
					result = GetALLChannelList();
					AnyRadio_CommonFuncs.DebugLog("GetALLChannelList ret = " + result);									

					// This is set to 1 once the channel list step has run, whatever its result.
					AnyRadioApplication.AllchannelDownLoad = 1;
					
					// The streams are closed and 1 is returned only when an SD card is present.
					// Otherwise control falls through to -1.
					if(AnyRadioApplication.SDCardExist != 0)
					{	
						HttpGetAudioPack();	
						HttpGetTimingAudioPack();					
						GetWelcomePicture();						
						inputStreamChannel.close();
						outputStreamChannel.close();
						return 1;
					}					
				}
			}
		}
		catch (UnknownHostException e) 
		{
			e.printStackTrace();}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			return -1;
		}
	
	/**
	 * Reads the stored user info first, because isAutoLogin is checked after that read.
	 */
	private void initLogin()
	{
		AnyRadio_CommonFuncs.ReadUserInfo();
		AnyRadio_CommonFuncs.DebugLog("anyradio auto login:" + AnyRadioApplication.isAutoLogin);
		if(AnyRadioApplication.isAutoLogin)
		{
			AnyRadio_CommonFuncs.RunLoginThread();
		}
	}
	
	/**
	 * Reads exactly length bytes from the shared socket stream. One read may return fewer bytes
	 * than asked, so it loops until the count is met. For length 20000 the reads are at most 8192,
	 * 8192 and 3616. A length of 0 or less returns an empty array.
	 */
	private byte[] readBody(int length) throws IOException
	{
		// The starting capacity is capped at 8192, so a large declared length does not reserve
		// that memory before any bytes arrive.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0)
		{
			int n = inputStreamChannel.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
			{
				// If the stream ends before the declared length arrives, this throws instead of
				// returning a short body.
				throw new EOFException();
			}
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}
	
	//获取地区文件
	private int GetAreaListFile() throws IOException
	{
		//首先获取地区文件：arealist.dat
		//步骤1：请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		// The Host header carries the resolved IP address, not the server name.
		String sendM = "GET /" + AnyRadioApplication.gAreaListPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		// The header is read one byte at a time so that no body bytes are taken from the stream.
		// linend is true when the previous byte was "\n".
		boolean linend = false;
		StringBuffer response = new StringBuffer( 512 );		
		// The loop checks noWiftCancel before each byte. When it is set to 1, the method stops and
		// returns -1.
		while(AnyRadioApplication.noWiftCancel!=1)
		{
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				// A "\r" right after "\n" starts the blank line that ends the header. The next
				// read takes its closing "\n", and the body begins after that.
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						// Success means the text "200" appears anywhere in the collected header.
						if(response.toString().indexOf("200") >= 0)
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							// A 200 reply with no positive length returns -1 and leaves any
							// existing file unchanged.
							if (respondlen > 0)
							{
								byte[] pbBuff = readBody(respondlen);
								// A body of 32 bytes or fewer may be one of these plain error
								// words instead of file data. On a match the method logs it,
								// returns -1 and writes no file.
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg")|| 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetAreaListFile error: " + (new String(pbBuff)));
										return -1;
									}
								}
								// Example: with gIntSysID 3 the file is gFilePath followed by
								// "3_arealist.dat".
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "arealist.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}									
								// false truncates the file, so it holds only the latest download.
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;
							}
							else
							{
								return -1;
							}
						}
						else
						{
							// On a non-200 reply the declared body is still read and dropped. This
							// lets the next request on the same keep-alive socket start at a fresh
							// header.
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								readBody(respondlen);
							}								
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}						
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");
		return -1;
	}
	   
	//获取ct列表文件：ctlist.dat
	private int GetCTList() throws IOException
	{
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.gCtFilePath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while (inputStreamChannel.read(buffer) >= 0)
		{		
			readStr = new String(buffer);
			response.append(readStr);
			if (linend == true && readStr.equals("\r"))
			{
				if (inputStreamChannel.read(buffer) >= 0)
				{				
					readStr = new String(buffer);
					response.append(readStr);
					if(response.indexOf("200") >= 0)
					{
						int respondlen = GetContentLengthJNI(response.toString().getBytes());
						if (respondlen > 0)
						{
							byte[] pbBuff = readBody(respondlen);
							if (pbBuff.length <= 32) {
								if ((new String(pbBuff)).equals("IDerror")
										|| (new String(pbBuff)).equals("passwordError")
										|| (new String(pbBuff)).equals("SeqError")
										|| (new String(pbBuff)).equals("AreaError")
										|| (new String(pbBuff)).equals("TypeError")
										|| (new String(pbBuff)).equals("LanErrror")
										|| (new String(pbBuff)).equals("NoRecord")
										|| (new String(pbBuff)).equals("NoRights")
										|| (new String(pbBuff)).equals("channelError")
										|| (new String(pbBuff)).equals("locationError")
										|| (new String(pbBuff)).equals("nameError")
										|| (new String(pbBuff)).equals("nameEnError")
										|| (new String(pbBuff)).equals("UrlError")
										|| (new String(pbBuff)).equals("IdError")
										|| (new String(pbBuff)).equals("sysIdError")
										|| (new String(pbBuff)).equals("resultError")
										|| (new String(pbBuff)).equals("idsError")
										|| (new String(pbBuff)).equals("NoImg")
										|| (new String(pbBuff)).equals("albumIDError")) {
									AnyRadio_CommonFuncs.DebugLog("get GetCTList error: " + (new String(pbBuff)));
									return -1;
								}
							}
							String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
							+ "_" + "ctlist.dat";
							File myFilePath = new File(filePath);							
							if (!myFilePath.exists())
							{
								myFilePath.createNewFile();
							}		
							FileOutputStream fos = new FileOutputStream(myFilePath, false);
							fos.write(pbBuff);
							fos.close();
							return 1;
						}
						else
						{
							return -1;
						}
					}
					else
					{
						int respondlen = GetContentLengthJNI(response.toString().getBytes());
						if (respondlen > 0)
						{
							readBody(respondlen);
						}							
						return -1;
					}
				}
				else
				{
					AnyRadio_CommonFuncs.DebugLog("socket read failed");
					return -1;
				}
			}
			else if(readStr.equals("\n"))
			{
				linend = true;
			}
			else
			{
				linend = false;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("socket read failed");
		return -1;
	}
	
	//获取推荐列表文件：recommend.dat
	private int GetRecommendList() throws IOException
	{
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.grecommendPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		byte[] pbBuff;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while(AnyRadioApplication.noWiftCancel!=1)
		{		
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						if(response.indexOf("200") >= 0)
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								AnyRadio_CommonFuncs.DebugLog("GetRecommendList len = " + respondlen);
								pbBuff = readBody(respondlen);
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg")|| 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetRecommendList error: " + (new String(pbBuff)));
										return -1;
									}
								}
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "recommend.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}	
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;
							}
							else
							{
								return -1;
							}
						}
						else
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								pbBuff = readBody(respondlen);
							}
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");
		return -1;
	}
	
	private int GetHotShowList() throws IOException
	{
		//获取热播文件：hotshow.dat
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);		
		
		String readStr;
		byte[] pbBuff = null;
		byte[] buffer = new byte[1];
		String sendM = "GET /" + AnyRadioApplication.ghotshowPath + "" +
				" HTTP/1.1\r\nAccept: */*\r\nAccept-Language: zh-cn\r\nAccept-Encoding: gzip, deflate\r\n" +
				"User-Agent:Mozilla/4.0 (compatible; MSIE 5.00; Windows 98)\r\nHost: " + serverAddr.getHostAddress() + "\r\nConnection: Keep-Alive\r\n\r\n";
		AnyRadio_CommonFuncs.DebugLog(sendM);
		outputStreamChannel.write(sendM.getBytes());
		boolean linend = false;
		StringBuffer  response = new StringBuffer( 512 );
		//先读取全部长度，再读取文件
		while(AnyRadioApplication.noWiftCancel!=1)
		{		
			if (inputStreamChannel.read(buffer) >= 0)
			{				
				readStr = new String(buffer);
				response.append(readStr);
				if (linend == true && readStr.equals("\r"))
				{
					if (inputStreamChannel.read(buffer) >= 0)
					{				
						readStr = new String(buffer);
						response.append(readStr);
						if(response.indexOf("200") >= 0)
						{
							AnyRadio_CommonFuncs.DebugLog(response.toString());
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								AnyRadio_CommonFuncs.DebugLog("GetHotShowList len = " + respondlen);
								pbBuff = readBody(respondlen);
								if (pbBuff.length <= 32)
								{
									if ((new String(pbBuff)).equals("IDerror") || (new String(pbBuff)).equals("passwordError") || 
										(new String(pbBuff)).equals("SeqError") || (new String(pbBuff)).equals("AreaError") ||
										(new String(pbBuff)).equals("TypeError") || (new String(pbBuff)).equals("LanErrror") ||
										(new String(pbBuff)).equals("NoRecord") || (new String(pbBuff)).equals("NoRights") ||
										(new String(pbBuff)).equals("channelError") ||	(new String(pbBuff)).equals("locationError") ||
										(new String(pbBuff)).equals("nameError") || (new String(pbBuff)).equals("nameEnError") || 
										(new String(pbBuff)).equals("UrlError") || (new String(pbBuff)).equals("IdError") ||
										(new String(pbBuff)).equals("sysIdError") || (new String(pbBuff)).equals("resultError") ||
										(new String(pbBuff)).equals("idsError") || (new String(pbBuff)).equals("NoImg") || 
										(new String(pbBuff)).equals("albumIDError"))
									{
										AnyRadio_CommonFuncs.DebugLog("get GetHotShowList error: " + (new String(pbBuff)));
										return -1;
									}
								}	
								String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
								+ "_" + "hotshow.dat";
								File myFilePath = new File(filePath);
								if (!myFilePath.exists())
								{
									myFilePath.createNewFile();
								}	
								FileOutputStream fos = new FileOutputStream(myFilePath, false);
								fos.write(pbBuff);
								fos.close();
								pbBuff = null;
								return 1;	
							}
							else
							{
								return -1;
							}
						}
						else
						{
							int respondlen = GetContentLengthJNI(response.toString().getBytes());
							if (respondlen > 0)
							{
								pbBuff = readBody(respondlen);
							}
							return -1;
						}
					}
					else
					{
						AnyRadio_CommonFuncs.DebugLog("socket read failed");
						return -1;
					}
				}
				else if(readStr.equals("\n"))
				{
					linend = true;
				}
				else
				{
					linend = false;
				}
			}
			else
			{
				AnyRadio_CommonFuncs.DebugLog("socket read failed");	
				return -1;
			}
		}
		AnyRadio_CommonFuncs.DebugLog("cancel data thread");		
		return -1;
	}
	
	private int GetHotSearchList() throws IOException
	{
		AnyRadio_CommonFuncs.DebugLog("app.ghotsearchPath:" + AnyRadioApplication.ghotsearchPath);
		//获取热搜文件：hotsearch.dat
		if (AnyRadioApplication.ghotsearchPath != null && AnyRadioApplication.ghotsearchPath.length() > 0)
		{
			byte[] data = getHttpData(AnyRadioApplication.ghotsearchPath);
			if (data == null)
				return -1;
			if(data.length <= 32)
			{
				String tmp = new String(data);
				if(tmp.equals("IDerror") || tmp.equals("passwordError") || 
					tmp.equals("SeqError") || tmp.equals("AreaError") ||
					tmp.equals("TypeError") || tmp.equals("LanErrror") ||
					tmp.equals("NoRecord") || tmp.equals("NoRights") ||
					tmp.equals("channelError") ||	tmp.equals("locationError") ||
					tmp.equals("nameError") || tmp.equals("nameEnError") || 
					tmp.equals("UrlError") || tmp.equals("IdError") ||
					tmp.equals("sysIdError") || tmp.equals("resultError") ||
					tmp.equals("idsError") || tmp.equals("NoImg") || 
					tmp.equals("albumIDError"))
				{
					AnyRadio_CommonFuncs.DebugLog("get GetHotSearchList error: " + tmp);
					return -1;
				}
			}

			String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
			+ "_" + "hotsearch.dat";
			File myFilePath = new File(filePath);
			if (!myFilePath.exists())
			{
				myFilePath.createNewFile();
			}		
			FileOutputStream fos = new FileOutputStream(myFilePath, false);
			fos.write(data);
			fos.close();
			return 1;
		}
		return -1;
	}
	
	private int GetALLChannelList() throws IOException
	{
		//获取全部频道列表文件：list.zip
		//请求URL
		InetAddress serverAddr = InetAddress.getByName(ServerName);
		String address = "http://" + serverAddr.getHostAddress() + "/" + AnyRadioApplication.gchannelPath;		
		AnyRadio_CommonFuncs.DebugLog("GetALLChannelList:" + address);
		byte[] data = getHttpData(address);		
		if (data == null)
			return -1;
		if(data.length<=32)
		{
			String tmp = new String(data);
			if(tmp.equals("IDerror") || tmp.equals("passwordError") || 
				tmp.equals("SeqError") || tmp.equals("AreaError") ||
				tmp.equals("TypeError") || tmp.equals("LanErrror") ||
				tmp.equals("NoRecord") || tmp.equals("NoRights") ||
				tmp.equals("channelError") ||	tmp.equals("locationError") ||
				tmp.equals("nameError") || tmp.equals("nameEnError") || 
				tmp.equals("UrlError") || tmp.equals("IdError") ||
				tmp.equals("sysIdError") || tmp.equals("resultError") ||
				tmp.equals("idsError") || tmp.equals("NoImg") || 
				tmp.equals("albumIDError"))
			{
				AnyRadio_CommonFuncs.DebugLog("get GetALLChannelList error: " + tmp);
				return -1;
			}
		}

		String filePath = AnyRadio_ConValues.gFilePath + AnyRadio_ConValues.gIntSysID
		+ "_" + "list.zip";
		File myFilePath = new File(filePath);
		if (!myFilePath.exists())
		{
			myFilePath.createNewFile();
		}		
		AnyRadio_CommonFuncs.DebugLog("write list file:" + filePath);
		FileOutputStream fos = new FileOutputStream(myFilePath, false);
		fos.write(data);
		fos.close();

		{
			AnyRadio_CommonFuncs.DebugLog("list.zip size " + myFilePath.length());
			return 1;
		}
	}		
}
