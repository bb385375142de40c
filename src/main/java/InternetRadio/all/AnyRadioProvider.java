/*
 * Backs two SQLite tables in one database, opened once and kept in static fields shared by every
 * instance and by the static helpers. The URI path picks the table: the alarm table takes the
 * caller's projection, selection and order, while exception records are read whole. Exception
 * records are written through saveExcInfo and writeExcInDB rather than insert, which caps the
 * table near 500 rows. The static helpers use pDb directly, so onCreate must have run first.
 */
package InternetRadio.all;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provider for one table of exception records under the path "ExcInfo". Only query and delete act
 * on it; insert and update do nothing.
 * The alarms table (path "alarm", see Alarm/Alarms) supports query, insert, update and delete.
 */
public class AnyRadioProvider extends ContentProvider {
	private UriMatcher urima;
	private static final String PDB_NAME = "Provider_DB";
	
	private static final String AUTHSTR = "InternetRadio.all.AnyRadioProvider";
	private static final int EXCINFO = 1;
	private static final int ALARMS = 2;
	
	/**
	 * Row limit checked before each exception insert; see writeExcInDB for the size this produces.
	 */
	private static final int PDB_EXC_MAXLINE = 500;

	/**
	 * Static, so the helper and database open once per process even if the provider is created
	 * again.
	 */
	private static pDatabaseHelper phelp = null;
	private static SQLiteDatabase pDb = null;

	private static final String PDB_EXC_TABLE = "Exc_Table";
	private static final String PDB_EXC_KEY_ID = "_id";
	private static final String PDB_EXC_KEY_TIME = "time";
	private static final String PDB_EXC_KEY_NAME = "name";
	private static final String PDB_EXC_KEY_CONTENT = "content";
	
	private static final String PDB_EXC_CREATE_TABLE = "CREATE TABLE "
			+ PDB_EXC_TABLE + " (" + PDB_EXC_KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ PDB_EXC_KEY_TIME + " TEXT,"
			+ PDB_EXC_KEY_NAME + " TEXT,"
			+ PDB_EXC_KEY_CONTENT + " TEXT)";

	// 定时播放（闹钟）表，列名见 Alarm
	private static final String PDB_ALARM_TABLE = "alarms";
	private static final String PDB_ALARM_CREATE_TABLE = "CREATE TABLE "
			+ PDB_ALARM_TABLE + " (" + Alarm._ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ Alarm.HOUR + " INTEGER,"
			+ Alarm.MINUTES + " INTEGER,"
			+ Alarm.DAYS_OF_WEEK + " INTEGER,"
			+ Alarm.ALARM_TIME + " INTEGER,"
			+ Alarm.ENABLED + " INTEGER,"
			+ Alarm.LABEL + " TEXT,"
			+ Alarm.ITEM + " TEXT,"
			+ Alarm.IHOUR + " INTEGER,"
			+ Alarm.IMINUTES + " INTEGER,"
			+ Alarm.ENABLED_INTERVAL + " INTEGER,"
			+ Alarm.ENABLED_RECORD + " INTEGER)";

	@Override
	public boolean onCreate() {
		if(phelp == null) {
			// Version 2: onUpgrade from 1 adds the exception table, and onOpen adds the alarm
			// table to any database lacking it.
			phelp = new pDatabaseHelper(getContext(), PDB_NAME, null, 2);
		}
		if(pDb == null) {
			pDb = phelp.getWritableDatabase();
		}
		
		urima = new UriMatcher(UriMatcher.NO_MATCH);
		urima.addURI(AUTHSTR, "ExcInfo", EXCINFO);
		urima.addURI(AUTHSTR, "alarm", ALARMS);
		
		return true;
	}

	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		// For ExcInfo the delete count is not returned, so the caller gets 0 whatever was removed.
		if(urima.match(arg0) == EXCINFO) {
			if(pDb != null) {
				pDb.delete(PDB_EXC_TABLE, arg1, arg2);
			}
		}
		if(urima.match(arg0) == ALARMS) {
			return pDb.delete(PDB_ALARM_TABLE, arg1, arg2);
		}
		return 0;
	}

	@Override
	public String getType(Uri arg0) {
		return null;
	}

	@Override
	public Uri insert(Uri arg0, ContentValues arg1) {
		if(urima.match(arg0) == ALARMS) {
			long rowId = pDb.insert(PDB_ALARM_TABLE, null, arg1);
			// SQLiteDatabase.insert returns -1 on failure, which yields null; success appends the
			// new row id to the request URI.
			if(rowId > 0) {
				return ContentUris.withAppendedId(arg0, rowId);
			}
		}
		return null;
	}

	@Override
	public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3,
			String arg4) {
		Cursor tmpCursor = null;
		Log.d("anyradio", "query "+arg0.toString() + " pDb: " + pDb);
		if(urima.match(arg0) == EXCINFO) {
			if(pDb != null) {
				// Projection, selection, arguments and sort order are ignored for ExcInfo: all
				// columns of all rows come back.
				tmpCursor = pDb.query(PDB_EXC_TABLE, null, null, null, null, null, null);
			}
		}
		if(urima.match(arg0) == ALARMS) {
			tmpCursor = pDb.query(PDB_ALARM_TABLE, arg1, arg2, arg3, null, null, arg4);
		}
		return tmpCursor;
	}

	@Override
	public int update(Uri arg0, ContentValues arg1, String arg2,
			String[] arg3) {
		if(urima.match(arg0) == ALARMS) {
			return pDb.update(PDB_ALARM_TABLE, arg1, arg2, arg3);
		}
		return 0;
	}
	
	private class pDatabaseHelper extends SQLiteOpenHelper {

		public pDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			nqExecSql(db, PDB_EXC_CREATE_TABLE);
			nqExecSql(db, PDB_ALARM_CREATE_TABLE);
		}

		// 数据库版本号未变，旧库里没有闹钟表时在打开时补建
		@Override
		public void onOpen(SQLiteDatabase db) {
			// The existence check keeps the CREATE from running, and logging an error, on every
			// open.
			if(!tableExist(db, PDB_ALARM_TABLE)) {
				nqExecSql(db, PDB_ALARM_CREATE_TABLE);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(oldVersion==1 && newVersion==2) {

				// Only the step from 1 to 2 is handled; any other version pair leaves the tables
				// as they are.
				nqExecSql(db, PDB_EXC_CREATE_TABLE);
			}
		}

	}
	
	/**
	 * A new formatter per call, in the default time zone; the fixed-width layout makes the text
	 * sort in time order.
	 */
	public static synchronized String getCurrentTime() {
		Date data = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(data);
		return time;
	}
	
	/**
	 * Trims before inserting. With more than 500 rows, it deletes rows by the time text of the
	 * first cursor rows, one per surplus row. At 500 rows nothing is trimmed and the insert makes
	 * 501; the next call sees 501, deletes one time value and inserts back to 501. Rows sharing a
	 * time to the second are deleted together. The time column is then set here, overwriting any
	 * value in tmpVal.
	 */
	public static synchronized int writeExcInDB(ContentValues tmpVal) {
		Log.d("anyradio", "writeExcInDB in ");
		Cursor tmpCursor = pDb.query(PDB_EXC_TABLE, null, null, null, null, null, null);
		Log.d("anyradio", "cursor.getCount() " + tmpCursor.getCount());
		int lline = tmpCursor.getCount();
		// 超过上限时从最早的记录开始删除
		if(lline > PDB_EXC_MAXLINE) {
			tmpCursor.moveToFirst();
			int lnum = lline;
			while (lnum > PDB_EXC_MAXLINE) {
				String tmptime = tmpCursor.getString(tmpCursor.getColumnIndex(PDB_EXC_KEY_TIME));
				// The time text holds only digits, dashes, a space and colons, so quoting it
				// inline keeps the SQL well formed.
				pDb.delete(PDB_EXC_TABLE, PDB_EXC_KEY_TIME + "='" + tmptime + "'", null);
				tmpCursor.moveToNext();
				lnum--;
			}
		}
		tmpCursor.close();
		tmpVal.put(PDB_EXC_KEY_TIME, getCurrentTime());
		long ret = pDb.insert(PDB_EXC_TABLE, null, tmpVal);
		Log.d("anyradio", "writeExcInDB pDb.insert " + ret);
		
		return 0;
	}
	
	/**
	 * Always returns 0; the insert result is only logged.
	 */
	public static synchronized int saveExcInfo(String name, String content) {
		Log.d("anyradio", "saveExcInfo");
		ContentValues tmpVal = new ContentValues();
		tmpVal.put(PDB_EXC_KEY_NAME, name);
		tmpVal.put(PDB_EXC_KEY_CONTENT, content);
		writeExcInDB(tmpVal);
		return 0;
	}
	
	public static int clearExcInfo() {
		return pDb.delete(PDB_EXC_TABLE, null, null);
	}
	
	/**
	 * Counts sqlite_master entries of type table with the trimmed name; a null name or any
	 * exception gives false.
	 */
	public static boolean tableExist(SQLiteDatabase db, String tabName) {    
        boolean result = false;    
        if (tabName == null) {    
                return false;    
        }      
        try {    
                String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";    
                Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });    
                if (cursor != null) {
                	if(cursor.moveToNext()) {
                		int count = cursor.getInt(0);    
                		if (count > 0) {    
                			result = true;    
                		}
                	} 
                	cursor.close();
                }          
        } catch (Exception e) {   
        }           
        return result;    
	}
	    
	/**
	 * SQLException is printed and swallowed, so a CREATE on an existing table does not abort the
	 * open.
	 */
	public static void nqExecSql(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);   
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
