/*
 * Browses one directory level and acts on its entries. onCreate reads the directory named by the
 * "rootpath" extra, or the parent of the app's files directory, into data. Each entry becomes one
 * TreeMap keyed APath, name, length and time, shown through a SimpleAdapter. A tap on a directory
 * starts a new instance of this activity on it, and a tap on a file hands it to ACTION_VIEW. A
 * long press on a file stores its row in longp and opens the DGCOPY dialog; confirming starts
 * copyThread, which reports bytes copied through handler to the shared progress dialog pd.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public class FileManagerActivity  extends Activity {
	private String rootpath = null;
	/**
	 * Rows shown by the list, in listFiles order; positions from the click and long-click
	 * listeners index straight into it, so it must stay in step with the adapter.
	 */
	private ArrayList<TreeMap<String,String>> data = new ArrayList<TreeMap<String,String>>();
	
	/**
	 * Progress dialog of the running copy; a new one is created for each copy in the Yes handler
	 * and is updated or dismissed from handler.
	 */
	private ProgressDialog pd =null;

	private static final int DGCOPY = 1;

    /**
     * The framework calls this only on the first showDialog(DGCOPY) and reuses the dialog
     * afterwards, so the Yes handler reads longp when clicked rather than when the dialog is
     * built. If longp is negative here, no dialog is built and null is returned.
     */
    @Override  
    protected Dialog onCreateDialog(int id) {  
    	Dialog dg =null;
    	super.onCreateDialog(id);
    	switch(id){
    	case DGCOPY:
    		if(longp >= 0)
    			dg = new AlertDialog.Builder(this).   
                setMessage(
    				"Copy this file").   
                setPositiveButton(R.string.Warn_Yes,    
                		new DialogInterface.OnClickListener() {	
  					@Override
  					public void onClick(DialogInterface dialog, int whichButton) {
  				    	// Takes the row chosen by the last long press and resets longp to -1 to
  				    	// mark it consumed.
  				    	TreeMap<String,String> node = data.get(longp);
  				    	longp = -1;
  				    	
  				    	File file = new File(node.get("APath"));
  				    	pd = new ProgressDialog(FileManagerActivity.this); 
  				    	pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
  				    	// The bar's maximum is the source length in bytes, matching the running
  				    	// byte count that COPYLEN messages carry.
  				    	pd.setMax((int) file.length());  
  				    	pd.setCancelable(true);
  				    	pd.show();
  				    	
  				    	// The copy runs on its own thread so the UI thread stays free to draw the
  				    	// progress.
  				    	copyThread ct = new copyThread();
  				    	ct.file = file;
  				    	ct.start();
  					}
  				}).   
                setNegativeButton(R.string.Warn_No1,    
                        new DialogInterface.OnClickListener() {   
                            public void onClick(DialogInterface dialog, int whichButton) {   
                            }   
                        }).   
                create(); 
    		break;
    	}
    	return dg;
    }  
	
	private class copyThread extends Thread
	{
		public File file;
		public void run(){
			super.run();
			copyFile(file);
		}
	}
	
	/**
	 * Runs on the thread that created the activity and turns copy messages into UI updates:
	 * COPYLEN sets progress to arg1, COPYEND closes the dialog and COPYFAIL shows a toast. These
	 * message codes live apart from the dialog id DGCOPY, so sharing the value 1 does not clash.
	 */
	private Handler handler=new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			switch (msg.what) { 
			case COPYLEN: 
				pd.setProgress(msg.arg1); 
				break; 
				
			case COPYEND: 
				pd.dismiss(); 
				break; 
				
			case COPYFAIL: 
				Toast.makeText(FileManagerActivity.this, "Copy failed", Toast.LENGTH_SHORT).show(); 
				break; 
				
			default: 
			} 
		} 
	}; 

	private static final int COPYLEN=1;
	private static final int COPYEND=2;
	private static final int COPYFAIL=3;
	/**
	 * Copies file into nq_log under external storage, keeping its name. A file already there with
	 * that name is deleted first. Returns false if the copy fails.
	 */
	private boolean copyFile(File file){
	    // The destination is always the nq_log directory on external storage plus the source's
	    // bare name, so same-named files from different folders land on the same path.
	    File dfile = new File(Environment.getExternalStorageDirectory().getPath() + "/nq_log/" + file.getName());
	    dfile.getParentFile().mkdirs();	// 日志目录不存在时先创建
	    
	    if (dfile.exists())
	        dfile.delete();
	    
		try {
			FileInputStream fi = new FileInputStream(file);
			FileOutputStream fo = null;
			
			// Reads in 1 KB chunks until read returns -1, and after each chunk the running total
			// goes out as COPYLEN; a 2500-byte file reports 1024, 2048, then 2500 before COPYEND.
			byte[] buffer = new byte[1024];
			int len;
			int clen = 0;
			
			try {
				fo = new FileOutputStream(dfile);
				while((len = fi.read(buffer)) >= 0){
					fo.write(buffer,0,len);
					
					clen += len;
					handler.sendMessage(handler.obtainMessage(COPYLEN,clen,0));
				}
				// COPYEND is sent only after the whole source has been read and written.
				handler.sendMessage(handler.obtainMessage(COPYEND,0,0));
				fi.close();
				fo.close();
			} catch (IOException e) {
				// Reached on read or write errors and also when the destination cannot be opened,
				// because that FileNotFoundException is an IOException thrown inside this inner
				// try; the partial destination is removed.
				pd.dismiss(); 
				e.printStackTrace();
				dfile.delete();
				handler.sendMessage(handler.obtainMessage(COPYFAIL,0,0));
				return false;
			} finally {
				// Runs on every path, so both streams are closed even when the copy stops midway;
				// close errors here are ignored.
				try { fi.close(); } catch (IOException e) { }
				try { if (fo != null) fo.close(); } catch (IOException e) { }
			}
		} catch (FileNotFoundException e) {
			// Only an unopenable source gets here, before any destination file has been created.
			pd.dismiss(); 
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(COPYFAIL,0,0));
			return false;
		}
		
		return true;
	}

    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
    	
    	Bundle bd = this.getIntent().getExtras();
    	if(bd != null){
        	rootpath = bd.getString("rootpath");
    	}
    	// Without a "rootpath" extra the listing starts at the parent of getFilesDir(), the app's
    	// private data directory.
    	if(rootpath == null){
    		rootpath = this.getFilesDir().getParent();
    	}
    	
    	File file = new File(rootpath);
    	// When rootpath names a file, nothing is listed and no content view is set.
    	if(file.isFile() == false){
    		File [] flist = file.listFiles();
    		
        	int len = flist == null ? 0 : flist.length;	// 不可读的目录按空目录显示
        	
        	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	
        	for(int i=0;i<len;i++){
				TreeMap<String,String> node = new TreeMap<String,String>();
        		node.put("APath", flist[i].getAbsolutePath());
        		node.put("name", flist[i].getName());
        		// Directories show the word path in the length column instead of a byte count.
        		if(flist[i].isFile())
        			node.put("length", String.valueOf(flist[i].length()));
        		else
        			node.put("length", "path");
        		node.put("time", sf.format((new Date(flist[i].lastModified()))));
        			
        		data.add(node);
        	}
        	
        	// Column keys and view ids pair by position: name to fmname, length to fmlength, time
        	// to fmtime.
        	SimpleAdapter adapter = new SimpleAdapter(this, data,  
        			R.layout.filemanager, new String[] {"name", "length","time"},  
        			new int[] {R.id.fmname,R.id.fmlength,R.id.fmtime});  
        	
        	ListView ls = new ListView(this);
        	
        	ls.setAdapter(adapter);
        	ls.setOnItemClickListener(ols);
        	ls.setOnItemLongClickListener(lols);
        	ls.setBackgroundColor(Color.BLACK);
        	setContentView(ls);
    	}
    }  	
    
    
    /**
     * Row awaiting copy confirmation, or -1 when there is none; set by the long-click listener and
     * read by the DGCOPY dialog.
     */
    private int longp = -1;
    
    private AdapterView.OnItemLongClickListener lols = new AdapterView.OnItemLongClickListener(){  
		public boolean onItemLongClick(AdapterView<?> arg0,   
                View view,  
                int position,  
                long id) {  
        	TreeMap<String,String> node = data.get(position);
        	File file = new File(node.get("APath"));

        	// Only files can be copied; returning false for directories leaves the press
        	// unconsumed.
        	if(file.isFile()){
	        	longp = position;
				showDialog(DGCOPY);
				return true;
	
        	}
        	return false;
        }
    };
    
    private AdapterView.OnItemClickListener ols = new AdapterView.OnItemClickListener(){  
		public void onItemClick(AdapterView<?> parent, View view, int position,  
                long id) {  
        	TreeMap<String,String> node = data.get(position);

        	java.io.File file = new java.io.File(node.get("APath"));
        	// Each directory opens as a new activity on the back stack, so Back returns to the
        	// parent listing.
        	if(file.isDirectory()){
        		
        		Intent intent = new Intent(FileManagerActivity.this, FileManagerActivity.class);
        		intent.putExtra("rootpath", node.get("APath"));
          		startActivity(intent);
        	}else{
        		if(file.isFile()){

                    Intent intent = new Intent();   
       
                    // The new-task flag lets the viewing app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
                    intent.setAction(android.content.Intent.ACTION_VIEW);   
                   
                    String type = getMIMEType(file);   

                    intent.setDataAndType(Uri.fromFile(file), type);  
                    startActivity(intent);   
        		}
        	}
        		
        }  
    };
    
    private String getMIMEType(File f) {   
        String type="";   
        String fName=f.getName();   

        String end=fName.substring(fName.lastIndexOf(".")+1,fName.length()).toLowerCase();   
        if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||end.equals("xmf")||   
                end.equals("ogg")||end.equals("wav"))   
        {   
            type = "audio/*";    
        }   
        else if(end.equals("3gp")||end.equals("mp4")||end.equals("avi")){           
            type = "video/*";   
        }   
        else if(end.equals("htm")||end.equals("html"))   
        {   
            type = "text/html";    
        }   
        else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||   
                end.equals("jpeg")||end.equals("bmp")||end.equals("ico")){  
            type = "image/*";    
        }
        else if(end.equals("apk")){
        	type="application/vnd.android.package-archive";
        }
        else   
        {   
            // Any extension not listed above falls back to plain text.
            type = "text/plain";    
        }   

        return type;   
    }
}
