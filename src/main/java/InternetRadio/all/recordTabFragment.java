/*
 * Lists recorded audio files from the audio folder in a tab, lets the user play, delete or rename
 * them, and turns recordings with an underscore-style name into .ama files that start with
 * key=value text lines. ListRecord starts a background load only when
 * AnyRadioApplication.RecordLock is true, and it clears the flag first. The load thread runs
 * LoadToRecordItemsNoSort, which fills gRecordIndexItems through ChangeFileIndex and then
 * gListRecordItems, and posts message 0 to pHandler. The handler runs UpdateRecordList on its own
 * thread, which binds the list and sets RecordLock back to true, so calls made during a load are
 * dropped, not queued. State is shared through static fields of AnyRadioApplication.
 */
package InternetRadio.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class recordTabFragment extends Fragment {
	private ListView listView;
	private TextView textView;
	private Context mContext;
  private RelativeLayout ll;
  AnyRadioApplication app;
	
	private AnyRadio_Adapter_Record adpater_record;
	
  /**
   * Value of AnyRadioApplication.curFavorate that marks the record tab as current; clicks and
   * context-menu items are handled only while it holds.
   */
  private static final int RECORD = 2;
  
	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * creates the fragment; the loader thread posts what=0 here so that the list and its views are
	 * touched only on that thread. Other what values are ignored.
	 */
	Handler pHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					UpdateRecordList();

					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Set anew each time the rename dialog opens and read back by its positive button; newFileName
	 * keeps the last text entered.
	 */
	private EditText GetRecordFileName=null;
	private String newFileName="";
	/**
	 * Returns null, with no view, when there is no container. Otherwise it inflates the layout,
	 * publishes this fragment as AnyRadioApplication.precordTabFragment and makes the one adapter
	 * that FlushRecordData reuses; the adapter is attached to the list only when a load completes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		
		
		ll = (RelativeLayout) inflater.inflate(
				R.layout.record_fragment, container, false);
        	       
		listView = (ListView) ll.findViewById(R.id.ListChannels);
		textView=(TextView)ll.findViewById(R.id.no_list);
		
		mContext = ll.getContext();	
		app = (AnyRadioApplication)mContext.getApplicationContext();
        AnyRadioApplication.precordTabFragment = this;
		adpater_record=new AnyRadio_Adapter_Record(mContext);

		return ll;
	}
	
	/**
	 * Saves nothing, so no list state is restored from the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	
	/**
	 * Same as ListRecord; FlushRecordList is another entry to it.
	 */
	public void GetRecord() {
		ListRecord();

	}
	
	/**
	 * Needs the fragment attached, since getString reads its resources. The two Record_subName
	 * strings are copied into AnyRadioApplication on every call, even when no load starts.
	 */
	public void ListRecord() {

    	AnyRadioApplication.iRecordSubName=getString(R.string.Record_subName);
    	AnyRadioApplication.iRecordSubName2=getString(R.string.Record_subName2);
		// RecordLock works as a one-load gate: it is cleared before the thread starts and set
		// again only in FlushRecordData, so while it is false a further call does nothing.
		if(AnyRadioApplication.RecordLock){
			AnyRadioApplication.RecordLock=false;
			DownloadData();
   	       	AnyRadio_CommonFuncs.DebugLog("app.RecordLock: "+AnyRadioApplication.RecordLock);
		}
	}
	
	/**
	 * Message 0 is the only code pHandler acts on; it makes UpdateRecordList run on the handler's
	 * thread.
	 */
	private void SendMessage() {
		Message message = new Message();
		message.what = 0;
		pHandler.sendMessage(message);
	}
	
	private void DownloadData() {
		InitDataThread loadThread = new InitDataThread();
		loadThread.setName("init data");
		loadThread.start();
	}
	
	/**
	 * Loads the whole listing off the calling thread, then signals the handler once the load
	 * returns, whether or not it returned null, so the lock is released and the list redrawn in
	 * both cases.
	 */
	private class InitDataThread extends Thread {
		@Override
		public void run() {
			
			LoadToRecordItemsNoSort();

			SendMessage();

		}
	}

	/**
	 * Shows the empty-list text for a null or empty vector and clears it otherwise. The adapter is
	 * reattached on each call, and RecordLock is set back to true last, which lets the next
	 * ListRecord start a new load.
	 */
	public void FlushRecordData(Vector<AnyRadio_ItemBean> data){

		if(data==null||(null != data && 0 == data.size()))
			textView.setText(getString(R.string.RecordChannel_Empty));
		else
			textView.setText("");

		adpater_record.setData(data);
        listView.setAdapter(adpater_record);
        adpater_record.notifyDataSetChanged(); 
        AnyRadioApplication.RecordLock=true;
       	AnyRadio_CommonFuncs.DebugLog("Flush over app.RecordLock: "+AnyRadioApplication.RecordLock);
	}
	
	/**
	 * Shows the global gListRecordItems, not a returned vector, so after a load that returned null
	 * it shows the empty vector the loader created at its start. Both listeners are set again on
	 * every update.
	 */
	public void UpdateRecordList() {

		FlushRecordData(AnyRadioApplication.gListRecordItems);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
               // Acts only on the record tab and on positions inside the current list; the chosen
               // item becomes the global playing item and its position is kept in gRecordIndex.
               if(AnyRadioApplication.curFavorate==RECORD){						
				   if (AnyRadioApplication.curFavorate==2
						   && AnyRadioApplication.gListRecordItems != null
						   && arg2 < AnyRadioApplication.gListRecordItems.size()) {
					   if (null != AnyRadioApplication.gListRecordItems
							   && AnyRadioApplication.gListRecordItems.size() > 0) {
						   AnyRadioApplication.gRecordIndex=arg2;
						   AnyRadioApplication.gPlayingItem = AnyRadioApplication.gListRecordItems.get(arg2);
						   AnyRadioApplication.gPlayingItem.ChannelCheck="RECORD";

						   // Items whose duration line could not be read (errorFormat 1, set by
						   // the loader) only show a warning; any other item closes an open player
						   // activity before starting a new one with STARTPLAY set.
						   if(AnyRadioApplication.gPlayingItem.errorFormat==1)
							   myToast(getString(R.string.error_file_format));
						   else
						   {
							   if(AnyRadioApplication.pAnyRadio_RecordPlay!=null)
							   AnyRadioApplication.pAnyRadio_RecordPlay.finish();
							Intent intent = new Intent(mContext, AnyRadio_RecordPlay.class);
							intent.putExtra("STARTPLAY",true);
							startActivity(intent);	
						   }
					   }
				   }	

               }
           }
				 
       });

	   // Item ids 0 and 1 are the keys onContextItemSelected checks: 0 deletes the file, 1 opens
	   // the rename dialog.
	   listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
	
		   @Override
		   public void onCreateContextMenu(ContextMenu menu, View v,
				   ContextMenu.ContextMenuInfo menuInfo) {
			   	menu.setHeaderTitle(getString(R.string.Option));    	       
			   	menu.add(0, 0, 0, getString(R.string.File_Del));
			   	menu.add(0, 1, 1, getString(R.string.File_Edit));
		   }			   
	   });	
	}
	
	/**
	 * Handles the two record menu items only while the record tab is current; the superclass
	 * result is returned on every path.
	 */
	public boolean onContextItemSelected(MenuItem item) {
	
	   if(AnyRadioApplication.curFavorate==RECORD)
	   {
		   if (item.getItemId() == 0) {
			   
			   AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			   // The row's item comes from the list shown, which a running reload does not change.
			   AnyRadio_ItemBean bean=(AnyRadio_ItemBean) adpater_record.getItem(info.position);	
			   
	           // Deletion is refused only when the row is the playing item's file and
	           // PlayRecordPCMThreadFinish is 0; in every other case it goes ahead.
	           if(AnyRadioApplication.gPlayingItem!=null)
	           {
				   
				   if(bean.fileName.equals(AnyRadioApplication.gPlayingItem.fileName))
				   {
					   if(AnyRadioApplication.PlayRecordPCMThreadFinish==0)
					   {
						   myToast(getString(R.string.Record_Playing_Warn));
						   return super.onContextItemSelected(item);
					   }
				   }	
			   }
			   
			   // The path is built from the row's current fileName. If the file is gone, a warning
			   // is shown and the list is not reloaded; after a delete the list is reloaded
			   // through FlushRecordList, which does nothing while a load is still running.
			   String filePath = AnyRadio_ConValues.gFileFolderAudio+"/"+bean.fileName;
			   File f = new File(filePath);
			   
			   if( f.exists()) {
				   	f.delete();
				   	myToast(getString(R.string.Select_Del_Success));
			    	FlushRecordList();
			   } else {
				   Toast.makeText(mContext, getString(R.string.Record_Warn), Toast.LENGTH_SHORT).show();
			   }
			   
		   }        
		   	if (item.getItemId() == 1) { 
		 	      
		 	   	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		 	   	AnyRadio_ItemBean bean=(AnyRadio_ItemBean) adpater_record.getItem(info.position);
		 	   	
		 	   if(AnyRadioApplication.gPlayingItem!=null)
			   {
		 		   // While something plays, rename is refused for the playing file, and also while
		 		   // gRecordFlag is 1 and the file's channel matches the playing channel.
		 		   if(bean.fileName.equals(AnyRadioApplication.gPlayingItem.fileName))
				   {
					   if(AnyRadioApplication.PlayRecordPCMThreadFinish==0)
					   {
						   myToast(getString(R.string.Record_Playing_edit_Warn));
						   return super.onContextItemSelected(item);
					   }
				   }
				   if(bean.channelID!=null&&bean.channelID.equals(AnyRadioApplication.gPlayingItem.ChannelID)&&AnyRadioApplication.gRecordFlag==1)
				   {
					   myToast(getString(R.string.Rename_file));
				   }
				   else
					   EditRecordFileName(bean);  
			   }	
		 	   else
		 		   EditRecordFileName(bean);
		 	   
		 	}   	
	   }
			
	   return super.onContextItemSelected(item);
	}
	
	
	/**
	 * Prefills the dialog with showName when ZhorEn is 1 and with showEnName otherwise;
	 * RenameRecordFile looks the file up by showName in both cases. An empty entry shows an error
	 * and renames nothing, and the typed text becomes the whole new file name, with no extension
	 * added.
	 */
	private void EditRecordFileName(AnyRadio_ItemBean bean) {
		final AnyRadio_ItemBean mybean=bean;
	
		View DialogView = LayoutInflater.from(mContext).inflate(R.layout.record_edit_dialog, null);
		GetRecordFileName = (EditText) DialogView.findViewById(R.id.radioname_id);
		
	   if(AnyRadioApplication.ZhorEn==1)
	   GetRecordFileName.setText(bean.showName);
	   else
	   GetRecordFileName.setText(bean.showEnName);
	   
	   AlertDialog dlg= new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.File_modi_name))				
				.setView(DialogView)
				.setPositiveButton(getString(R.string.Warn_Yes), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								newFileName=GetRecordFileName.getText().toString();
								
								int length=newFileName.length();
								if((newFileName.equals(""))||(length<1))
							    	 myToast(getString(R.string.File_name_error));
								else{
								    RenameRecordFile(newFileName, mybean);
								    FlushRecordList();
								}
							}
				}).setNeutralButton(getString(R.string.Warn_No1),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		// Touching outside closes the dialog like the neutral button, leaving the file unchanged.
		dlg.setCanceledOnTouchOutside(true);    
		dlg.show();
	}
	
	/**
	 * Same-name input is a no-op. The file named by the bean's file name (showName) is renamed
	 * to the new name.
	 */
	private void RenameRecordFile(String fileName, AnyRadio_ItemBean bean) {
		
		String filePath = AnyRadio_ConValues.gFileFolderAudio+"/";
		File f = new File(filePath);
		
		int ret=-1;
		
		if(fileName.equals(bean.fileName)) return;
		
		if( f.exists()) {
			File[] files = f.listFiles();
		    if (files != null) {
        
				int count = files.length;   							
			
				for (int i = 0; i < count; i++) {
    				
					// Every entry is compared with showName, which the loader sets to the real
					// file name; names in one folder are unique, so at most one entry is renamed.
					// For showName A_1.ama and typed text B, the file becomes B in the same
					// folder.
					ret = files[i].getName().equals(bean.showName) ? 0 : -1;
				    
				    if(ret>=0)
				    {
				    			File newf = new File(filePath+fileName);
				    			// A name that another recording has is not taken, and a failed rename keeps the recording.
				    			if(!newf.exists() && files[i].renameTo(newf))
				    			files[i].delete();
				    }
				}
		    }
		} 
	}
	
	public void FlushRecordList() {
	    ListRecord();
	}
	
	/**
	 * Fills gRecordIndexItems with the audio folder's entry names, newest first: the array is
	 * sorted oldest first by last-modified time and then walked from the end. With A at 100, B at
	 * 300 and C at 200 the sort gives A, C, B and the vector holds B, C, A. The vector is replaced
	 * before the null check, so when listFiles returns null it stays empty and -1 is returned;
	 * otherwise the result is 1.
	 */
	public int ChangeFileIndex() throws IOException {
		
		String filePath = AnyRadio_ConValues.gFileFolderAudio+"/";
		File f = new File(filePath);
		File[] files=f.listFiles();
		
		if(files != null)
			Arrays.sort(files, new CompratorByLastModified());
		
		AnyRadioApplication.gRecordIndexItems = new Vector<String>();

    	if (files != null) {
   
			int count = files.length;      	
    	
    		for (int i = count-1; i >=0; i--) {
    			File file = files[i];
    			String item=file.getName();

    			AnyRadioApplication.gRecordIndexItems.addElement(item);
    		}
    	}
    	else
    		return -1;
		
		return 1;	
	}
	
    
	/**
	 * Rebuilds gListRecordItems from the folder on the calling thread. Each name from
	 * ChangeFileIndex becomes a bean with default values; names with 12 or 11 underscore parts are
	 * first copied into a new .ama file behind a written header, and the old file is removed. Then
	 * every file that exists is parsed for key=value lines, and a bean is kept only if a duration
	 * line was found or its name had 11 parts on this pass.
	 */
	public Vector<AnyRadio_ItemBean>  LoadToRecordItemsNoSort() {
    	// Replaced before anything else, so during the load, and after an exception, the global
    	// list is empty rather than the old one.
    	AnyRadioApplication.gListRecordItems = new Vector<AnyRadio_ItemBean>();

    	try {
    		ChangeFileIndex();	
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    	
    	if (AnyRadioApplication.gRecordIndexItems != null) {
    		int count = AnyRadioApplication.gRecordIndexItems.size();
    		for (int i = 0; i < count; i++) {
    			 AnyRadio_ItemBean tmpItem = new AnyRadio_ItemBean();
    			
    			 tmpItem.fileName=(AnyRadioApplication.gRecordIndexItems.get(i));
    			 // The defaults mark the bean as unparsed: durationSec -1 later flags a format
    			 // error, and haveTimeStamp -1 keeps the bean out of the list unless a duration
    			 // line or an 11-part name changes it.
    			 tmpItem.AudioMode = -0;
    			 tmpItem.startTime=" ";
    			 tmpItem.showEnName=" ";
    			 tmpItem.durationSec=-1;
    			 tmpItem.errorFormat=0;
    			 tmpItem.haveTimeStamp=-1;
				 tmpItem.nChannels_decoder=-1;
				 
    			 String  tempString= null;
    			 // The underscore is escaped because split takes a regular expression. The part
    			 // count picks the case: 12 parts carry a duration in the last part, 11 parts do
    			 // not, and any other count goes straight to parsing.
    			 String []pTime =tmpItem.fileName.split("\\_");
                 // old-style name carrying a duration: convert to an .ama file with a text header
    			 if(pTime.length==12)
    			 {
    				 tmpItem.showName=pTime[0];
	    			 tmpItem.showEnName=pTime[10];
	            	 
	            	 // Start time is parts 7, 8 and 9 joined by dots, then a space, then parts 1,
	            	 // 2 and 3, each passed through getDoubleTime and joined by colons; part 0
	            	 // becomes showName and part 10 showEnName.
	            	 tmpItem.startTime=pTime[7]+"."+pTime[8]+"."+pTime[9]+" "+
	            	 AnyRadioApplication.getDoubleTime(pTime[1])+":"+AnyRadioApplication.getDoubleTime(pTime[2])+":"+
	    			 AnyRadioApplication.getDoubleTime(pTime[3]);	
	    			 
	    			 String duration_dec=pTime[11];	
	    			 
	    			 // The header has one key=value pair per line, in the form the parsing loop
	    			 // below reads back, so the new file's duration, start time and names come
	    			 // from these lines.
	    			 String str1="duration="+duration_dec+"\n";
					 String str2="startTime="+tmpItem.startTime+"\n";
					 String str3="channelEnName="+ tmpItem.showEnName+"\n";	
					 String str4="channelName="+ tmpItem.showName+"\n";	
	
					 String headerLines=str1+str2+str3+str4;	
					 
					 String myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio+"/"+tmpItem.fileName;
			   		 File recordFile = new File(myRecordFilePath); 
					 
					  if(recordFile.exists())
					  {	 
						   try{
							   
			      			   InputStreamReader readfile = new InputStreamReader(new FileInputStream(myRecordFilePath));
			      			   
			      			   BufferedReader reader=new BufferedReader(readfile);
			      			   					      			  
			      			   tempString= reader.readLine(); 
			      			   reader.close();
			      			   // Only the first line of the old file is checked; if it holds
			      			   // MP3=1, that line is put first in the new header, so the parser
			      			   // sets AudioMode to 1 from it.
			      			   if (tempString != null&&(tempString.indexOf("MP3=1")>=0)) 
							   {
								    headerLines="MP3=1\n"+str1+str2+str3+str4;
							   }
							 			      			     
				         }catch (Exception e) {
				        	e.printStackTrace();
				        }
						
						// The new name is the channel name, an underscore and the current time in
						// milliseconds. Part 0 has no underscore, so the new name splits into 2
						// parts and is not converted again on a later load. The bean now points at
						// the new file, which the common parsing below opens.
						tmpItem.fileName=tmpItem.showName+"_"+System.currentTimeMillis()+".ama";							 						
						String	recordFileName=AnyRadio_ConValues.gFileFolderAudio+"/"+tmpItem.fileName;
								
						try{
							FileInputStream fis = new FileInputStream(recordFile);
							DataInputStream din = new DataInputStream(fis);
							
							// Opened in append mode, so if a file of that name already exists, the
							// header and data go after its content.
							FileOutputStream recordput=new FileOutputStream(recordFileName,true);
							recordput.write(headerLines.getBytes());
							
							long fileLen = recordFile.length();
							// Copies by the original length: whole 1024-byte blocks while at least
							// 1024 bytes remain, then one final block of exactly the remainder,
							// after which both streams close and the old file is deleted. For 2500
							// bytes that is 1024, 1024, then 452; for 2048 bytes the final block
							// is empty. A read of -1 in block mode also ends the copy.
							while(true) {
								if(fileLen >= 1024) {
									byte[] buf = new byte[1024];
									fileLen -= 1024;								
									if(din.read(buf) != -1) {
										recordput.write(buf);
										continue;
									}
								} else {
									byte[] buf = new byte[(int)fileLen];
									din.read(buf);
									recordput.write(buf);
								}
								
								din.close();
								recordput.close();
								if(recordFile.exists())
									recordFile.delete();
								break;
							}
							
						}catch(FileNotFoundException e) {			
							e.printStackTrace();
						}catch(IOException e) {
							e.printStackTrace();
						}	                               	                        		                		                		    
					}               			
				}
    			
     			// old-style name without a duration
    			 if( pTime.length==11) {
    				 
    				 // Marks a name without a duration, which routes the bean to the size-based
    				 // estimate below and keeps it in the list.
    				 tmpItem.haveTimeStamp=0;
    				 
    				 tmpItem.showName=pTime[0];
        			 tmpItem.showEnName=pTime[10];
        	 
                	 tmpItem.startTime=pTime[7]+"."+pTime[8]+"."+pTime[9]+" "
                	                   +AnyRadioApplication.getDoubleTime(pTime[1])+":"+AnyRadioApplication.getDoubleTime(pTime[2])+":"
                	                   +AnyRadioApplication.getDoubleTime(pTime[3]);		                	                   
					 	                 			    
	    			 String str2="startTime="+tmpItem.startTime+"\n";
					 String str3="channelEnName="+ tmpItem.showEnName+"\n";	
					 String str4="channelName="+ tmpItem.showName+"\n";	
	
					 // Same conversion as the 12-part case, but the header has no duration line
					 // and the old file's first line is not checked for MP3=1.
					 String headerLines=str2+str3+str4;	
					 
					 String myRecordFilePath = AnyRadio_ConValues.gFileFolderAudio+"/"+tmpItem.fileName;

					 File recordFile = new File(myRecordFilePath);
					  if(recordFile.exists()) {
							tmpItem.fileName=tmpItem.showName+"_"+System.currentTimeMillis()+".ama";							 			
							String	recordFileName=AnyRadio_ConValues.gFileFolderAudio+"/"+tmpItem.fileName;
						
							try{
								FileInputStream fis = new FileInputStream(recordFile);
								DataInputStream din = new DataInputStream(fis);
								
								FileOutputStream recordput=new FileOutputStream(recordFileName,true);
								recordput.write(headerLines.getBytes());
								
								long fileLen = recordFile.length();
								while(true) {
									if(fileLen >= 1024) {
										byte[] buf = new byte[1024];
										fileLen -= 1024;								
										if(din.read(buf) != -1) {
											recordput.write(buf);
											continue;
										}
									} else {
										byte[] buf = new byte[(int)fileLen];
										din.read(buf);
										recordput.write(buf);
									}
									
									din.close();
									recordput.close();
									if(recordFile.exists())
										recordFile.delete();
									break;
								}
								
							}catch(FileNotFoundException e) {			
								e.printStackTrace();
							}catch(IOException e) {
								e.printStackTrace();
							}	
							
				      }
					 
				}
    			
    			
                // Runs for every name, converted or not; a file that no longer exists yields no
                // bean.
                String fname = AnyRadio_ConValues.gFileFolderAudio+
    		    		 			"/"+tmpItem.fileName;
                
    		    File pListFile = new File(fname);

    		    if( pListFile.exists()) {

    		    	// showName is set to the real file name, which RenameRecordFile later matches
    		    	// against folder entries; chineseName defaults to the text before the first
    		    	// underscore, and a channelName line overrides it.
    		    	tmpItem.showName=tmpItem.fileName;

    		   	    String []pName =tmpItem.showName.split("\\_");
    		   	    if(pName.length>=2)
    		   	    tmpItem.chineseName=pName[0];
    		    	    		    	
    		    	try {
    		    		InputStreamReader read = new InputStreamReader(new FileInputStream(fname));
    		    		BufferedReader reader=new BufferedReader(read);    		    
    		    		    		    		    		    			
    		    		// Lines are split on '='. Parsing stops at the first line with fewer than
    		    		// two parts: a line with no '=', and also a line like key= because split
    		    		// drops trailing empty strings. For a=b=c only b is taken as the value.
    		    		// Keys must match exactly, and unknown keys are ignored.
    		    		while((tempString = reader.readLine()) != null){
    		    			String []pValues =tempString.split("\\=");
    						if(pValues.length<2) break;
    		    	   		    		    	   		
    						if(pValues[0].equals("duration"))
    						{
		    					tmpItem.haveTimeStamp=1;
		    					// The stored duration is in milliseconds and is truncated to whole
		    					// seconds: duration=3725000 gives 3725 s, so h=1, m=2 and s=5,
		    					// each passed through getDoubleTime. haveTimeStamp is set before
		    					// the number is parsed, so a bad number leaves durationSec at -1
		    					// while the bean is still kept.
		    					tmpItem.durationSec=(Integer.parseInt(pValues[1]))/1000;    					
		    					int h=tmpItem.durationSec/3600;
		    					int m=(tmpItem.durationSec-h*3600)/60;
		    					int s=tmpItem.durationSec-h*3600-m*60;
		    					tmpItem.durationSeconds=AnyRadioApplication.getDoubleTime(String.valueOf(h))+":"
		    											+AnyRadioApplication.getDoubleTime(String.valueOf(m))+":"
		    											+AnyRadioApplication.getDoubleTime(String.valueOf(s));
    						}
    							    						
    						if(pValues[0].equals("channelEnName"))
    						tmpItem.showEnName=pValues[1];  
    						
    						if(pValues[0].equals("channelName"))
    						tmpItem.chineseName=pValues[1];   						
    						    				    						    					
    						if(pValues[0].equals("startTime"))
    						tmpItem.startTime=pValues[1];
    						
    						if(pValues[0].equals("wFormatTag"))
    						tmpItem.wFormatTag=pValues[1];
    						
    						if(pValues[0].equals("nChannels"))
    						tmpItem.nChannels=pValues[1];
    						
    						if(pValues[0].equals("nSamplesPerSec"))
    						tmpItem.nSamplesPerSec=pValues[1];
    						
    						if(pValues[0].equals("nAvgBytesPerSec"))
    						tmpItem.nAvgBytesPerSec=pValues[1];
    						
    						if(pValues[0].equals("nBlockAlign"))
    						tmpItem.nBlockAlign=pValues[1];
    						
    						if(pValues[0].equals("wBitsPerSample"))
    						tmpItem.wBitsPerSample=pValues[1];
    						
    						if(pValues[0].equals("cbSize"))
    						tmpItem.cbSize=pValues[1];
    						
    						if(pValues[0].equals("encoudOptPara"))
    						tmpItem.encoudOptPara=pValues[1];
    						
    						if(pValues[0].equals("ID"))
    						tmpItem.channelID=pValues[1];
    						
    						// MP3, RA and AAC lines set AudioMode (the MP3 value as parsed, 2 for
    						// RA, 3 for AAC) and force nBlockAlign to 0. Lines apply in file
    						// order, so an nBlockAlign line that comes after them replaces that 0.
    						if(pValues[0].equals("MP3"))
    						{
    						tmpItem.nBlockAlign="0";
    		    		    tmpItem.AudioMode=Integer.parseInt(pValues[1]);
    						}
    						//if use RA
    						if(pValues[0].equals("RA"))
    						{
    						tmpItem.nBlockAlign="0";
    		    		    tmpItem.AudioMode=2; 
    						}
    						
    						//if use AAC
    						if(pValues[0].equals("AAC"))
    						{
    						tmpItem.nBlockAlign="0";
    		    		    tmpItem.AudioMode=3; 
    						}
    						
    						if(pValues[0].equals("aacSample_Index"))
     						tmpItem.aacSample_Index=Integer.parseInt(pValues[1]);
							
							if(pValues[0].equals("nChannels_decoder"))
    						tmpItem.nChannels_decoder=Integer.parseInt(pValues[1]);

							if(pValues[0].equals("mp3Mtaint"))
    						tmpItem.mp3Mtaint=Integer.parseInt(pValues[1]);
    						
    		    		}
    		    		reader.close();
    			         
    		    	}catch (Exception e) {
    		    		// Any exception, including a NumberFormatException from the integer keys,
    		    		// ends parsing; fields read before it are kept, and the bean is still
    		    		// judged below.
    		    		e.printStackTrace();
    		    	}
                       
    		     	// no stored duration: estimate it from the file size
    		     	if(tmpItem.haveTimeStamp==0) {
    		     		// Applies only to beans still marked 0 by the 11-part branch: file size
    		     		// divided by nBlockAlign and then by 3, truncated to whole seconds. For
    		     		// 96000 bytes with nBlockAlign 4 that is 8000 s, shown as 2, 13 and 20
    		     		// through getDoubleTime.
    		     		float filesize=(float) pListFile.length();
    		     		float payloadsize=0;
    		     		int durationT=0;
    		     		int h=0;
    		     		int m=0;
    		     		int s=0;

						 if (null != tmpItem.nBlockAlign)
						{
						payloadsize = Integer.parseInt(tmpItem.nBlockAlign);
						}

						durationT=(int) (filesize/payloadsize/3);
						tmpItem.durationSec=durationT;
						
    					h=durationT/3600;
    					m=(durationT-h*3600)/60;
    					s=durationT-h*3600-m*60;
    					tmpItem.durationSeconds=AnyRadioApplication.getDoubleTime(String.valueOf(h))+":"
		    											+AnyRadioApplication.getDoubleTime(String.valueOf(m))+":"
		    											+AnyRadioApplication.getDoubleTime(String.valueOf(s));					
    		   	    	
    		     	}  
    		     	
    		     	// Among kept beans, durationSec stays -1 only when a duration line failed to
    		     	// parse, since the estimate always assigns it; those beans are listed but
    		     	// flagged, so the click handler will not play them.
    		     	if(tmpItem.durationSec==-1)
    		     	tmpItem.errorFormat=1;		     	
    		     	
    		     	if(tmpItem.haveTimeStamp!=-1)
    		     	AnyRadioApplication.gListRecordItems.addElement(tmpItem);
    		     	
    		    }  
    		    

    		}
    		
    	}
    	
    	// The load thread ignores this return value; UpdateRecordList reads the global vector
    	// instead.
    	return AnyRadioApplication.gListRecordItems;
    }
		
    /**
     * Reads the update file list into gRecordIndexItems.
     * Returns -1 if the file is missing or cannot be read.
     * @throws IOException
     */
    public int ReadChanneltoFileIndex() throws IOException {
    	
        // The path is gFilePath, then gIntSysID as a decimal number, then gRecordIndexFile, with
        // no separator added between them.
        String pFilePath = AnyRadio_ConValues.gFilePath+Integer.valueOf(AnyRadio_ConValues.gIntSysID).toString()+
        									AnyRadio_ConValues.gRecordIndexFile;					   
        
        File myFilePath = new File(pFilePath); 
		if( !myFilePath.exists()) {
			return -1;
		}
		  
		Vector<String> recordIndexLines = new Vector<String>();
		String tempString = null;

		try {
	   		 
			// Lines are decoded as GBK. The global vector is replaced only after every line has
			// been read, so a read error returns -1 and leaves its previous contents in place.
			InputStreamReader read =new InputStreamReader (new FileInputStream(pFilePath),"gbk");
	   		 
	   		BufferedReader reader=new BufferedReader(read);
	   		 	    		     	          	    		   
	   		while ((tempString = reader.readLine()) != null) {	   	
	   			recordIndexLines.addElement(tempString);
	        }   			 
	               
	        AnyRadioApplication.gRecordIndexItems = new Vector<String>();
	   		int  len = recordIndexLines.size();     
	   		for (int j = 0; j < len; j++) {
	   			AnyRadioApplication.gRecordIndexItems.addElement(recordIndexLines.get(j));
	   		}  					   
	   		reader.close();
	   		read.close();                              
	   		
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return -1;
	    }
	    		
		return 1;
    }
	
    /**
     * Needs an attached activity, since both the inflater and the Toast come from getActivity().
     * The text is shown in the mymessage layout for the long duration.
     */
    private void myToast(String temp)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mymessage, null);
		TextView tv=(TextView) view.findViewById(R.id.message);
		tv.setText(temp);
		Toast toast = new Toast(getActivity());
		toast.setView(view);
		toast.setGravity(0, 0, 0);  
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Orders files oldest first by last-modified time. Only the sign of the long difference is
	 * returned, so the result fits an int for any gap; for times 5000 and 3000 it returns 1, which
	 * places the first file later.
	 */
	private static class CompratorByLastModified implements Comparator<File> {
		public int compare(File f1, File f2) {
			long diff = f1.lastModified() - f2.lastModified();
			return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
		}
	}
	
}
