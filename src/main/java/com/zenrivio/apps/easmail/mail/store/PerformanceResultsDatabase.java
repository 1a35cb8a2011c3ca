/*
 * Stores device performance samples in a SQLite database. addRecord appends rows to a running
 * table, taking their keys from the shared static count, and saveTable snapshots that table into a
 * copy table. The average, time-span, full-row and per-metric readers all query that copy.
 * onCreate creates nothing, so createResultsTable must run before recording; it also seeds count
 * from the existing row count. A boolean flag picks the schema and output with or without the
 * data_use column, and callers must pass the value that built the tables. Readers return tab- or
 * comma-separated strings.
 */
package com.zenrivio.apps.easmail.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.apps.easmail.appstatistics.AlarmBroadcastReceiver;
import com.zenrivio.apps.easmail.helper.EASLogWriter;

public class PerformanceResultsDatabase extends SQLiteOpenHelper {

	/**
	 * Raising this from 1 to 2 makes the helper call onUpgrade on databases created at version 1.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "PerformanceResults";
	
	/**
	 * Running table: addRecord appends to it, and getLatestRecords, getsampledata and
	 * getMaxReadings(1, ...) read from it.
	 */
	private static final String TABLE_MMS= "MMS_Performance_Results";
	/**
	 * Snapshot table: saveTable rebuilds it from the running table, and the average, time,
	 * full-row and per-metric readers use it.
	 */
	private static final String TABLE_MMS_COPY = "MMS_Results_latest";
 
	private Context context;

	private static final String KEY = "key";
	private static final String KEY_TIME = "time";
	private static final String KEY_CPU_USE = "cpu_usage";
	private static final String KEY_CPU_USE_TOTAL = "cpu_usage_total";
	private static final String KEY_CYCLE_USE= "cycle_usage";
	private static final String KEY_MEM_USE = "mem_usage";
	private static final String KEY_BATTERY_USE_REL="battery_usage_rel";		
	private static final String KEY_BATTERY_USE_ABS="battery_usage_abs";
	private static final String KEY_DATA_USAGE ="data_use";
	private static final String KEY_no_of_samples="no_of_samples";
	private static final String KEY_current_sample="current_sample";

	/**
	 * Set only inside onUpgrade, just before the ALTER statements run.
	 */
	private String COMMAND_UPGRADE_TABLE_MMS;
	private String COMMAND_UPGRADE_TABLE_MMS_COPY;
	
	/**
	 * Static, so all instances share one key sequence; addRecord increments it before each insert.
	 */
	public static int count;
	
	public PerformanceResultsDatabase(Context con) {
		super(con, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = con;
	}

	//to make sure the primary key is unique
	public void refreshCount() { count = 1;}

	public void createTableResults()
	{
	}
	
	/**
	 * Tables are created on demand by createResultsTable and saveTable, so a fresh database has
	 * none until one of those runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * The two schemas differ only in the data_use column. The flag must match the addRecord
	 * overload used later and the flag later given to the readers.
	 */
	public void createResultsTable(boolean isNetworkDataNeeded)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		String CREATE_RES_TABLE_MMS;

		if(!isNetworkDataNeeded)
		{
			CREATE_RES_TABLE_MMS = "CREATE TABLE IF NOT EXISTS "+TABLE_MMS + "(" + KEY + " INTEGER PRIMARY KEY, " +  
					KEY_TIME  + " text, " + KEY_CPU_USE +	" REAL, " + KEY_CPU_USE_TOTAL  + " REAL, " +KEY_CYCLE_USE + " REAL, " +
					KEY_MEM_USE + " REAL, " + KEY_BATTERY_USE_REL + " REAL, " + KEY_BATTERY_USE_ABS + " REAL," +KEY_no_of_samples+" REAL,"+KEY_current_sample+" REAL);";			
		}
		else
		{
			CREATE_RES_TABLE_MMS = "CREATE TABLE IF NOT EXISTS "+TABLE_MMS + "(" + KEY + " INTEGER PRIMARY KEY, " +  
					KEY_TIME  + " text, " + KEY_CPU_USE +	" REAL, " + KEY_CPU_USE_TOTAL  + " REAL, " + KEY_CYCLE_USE + " REAL, " +
					KEY_MEM_USE + " REAL, " + KEY_BATTERY_USE_REL + " REAL, " + KEY_BATTERY_USE_ABS + " REAL,"+ KEY_DATA_USAGE + " REAL," +KEY_no_of_samples+ " REAL,"+KEY_current_sample+" REAL);";			
		
		}

		try
		{
			// IF NOT EXISTS makes a repeat call keep the existing table and its rows; any other
			// exception is dropped here.
			db.execSQL(CREATE_RES_TABLE_MMS);
		}
		catch(SQLiteException sqle){EASLogWriter.write(sqle, " Table already created","createResultsTable","");} 
		catch(Exception e) {}


		// Seeds the key counter so numbering continues after existing rows: with 4 rows the next
		// addRecord uses key 5. If the count query fails, count becomes -1 and the next key is 0.
		count=getrowscountInTableMMS();
		db.close();
	}

	/**
	 * Overload for the schema without data_use; the argument order differs from the columns, with
	 * cpuUseTotal after mAbs.
	 */
	public void addRecord(String time, double cpuVal, double cycleUse, double memUse, double mRel, double mAbs,double cpuUseTotal,double noOfSamples_lable,double noOfcurSamples_lable) 
	{
		SQLiteDatabase db=this.getWritableDatabase();
		try
		{
			ContentValues values = new ContentValues();
			
			// primary key is incremented by hand
			count++;
			// Key comes from the shared counter: with count at 4 this row gets key 5, and right
			// after refreshCount the next key is 2.
			values.put(KEY, count);
			values.put(KEY_TIME, time);
			values.put(KEY_CPU_USE, cpuVal); 
			values.put(KEY_CPU_USE_TOTAL, cpuUseTotal); 
			values.put(KEY_CYCLE_USE, cycleUse);
			values.put(KEY_MEM_USE, memUse);
			values.put(KEY_BATTERY_USE_REL, mRel);
			values.put(KEY_BATTERY_USE_ABS, mAbs);
			values.put(KEY_no_of_samples,noOfSamples_lable);
			values.put(KEY_current_sample,noOfcurSamples_lable);
			// SQLiteDatabase.insert returns -1 on a constraint error instead of throwing, so a
			// duplicate key leaves count advanced with no row added.
			db.insert(TABLE_MMS,null, values);
			db.close();
		}
		catch(Exception ex) { 
			db.close();
		} }

	/**
	 * Overload for the schema with data_use; it has the same key handling as the other overload.
	 */
	public void addRecord(String time, double cpuVal, double cycleUse, double memUse, double mRel, double mAbs, double dataUsage,double cpuUseTot,double noOfSamples_label,double noOfcurSamples_lable) 
	{
		SQLiteDatabase db=this.getWritableDatabase();

		try
		{
			ContentValues values = new ContentValues();
			
			// primary key is incremented by hand
			count++;
			values.put(KEY, count);
			values.put(KEY_TIME, time);
			values.put(KEY_CPU_USE, cpuVal); 
			values.put(KEY_CPU_USE_TOTAL, cpuUseTot); 
			values.put(KEY_CYCLE_USE, cycleUse);
			values.put(KEY_MEM_USE, memUse);
			values.put(KEY_BATTERY_USE_REL, mRel);
			values.put(KEY_BATTERY_USE_ABS, mAbs);
			values.put(KEY_DATA_USAGE, dataUsage);
			values.put(KEY_no_of_samples,noOfSamples_label);
			values.put(KEY_current_sample,noOfcurSamples_lable);
			db.insert(TABLE_MMS, null, values);
			db.close();
		}
		catch(Exception ex) { 
			db.close(); 
		} }

	/**
	 * Counts rows by loading the whole table into a cursor. Returns -1 when the query throws, for
	 * example when the table does not exist yet.
	 */
	public int getrowscountInTableMMS()
	{
		int result = -1;
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cur=null;
		try{ 
			String query=" select * from "+TABLE_MMS;
			cur=db.rawQuery(query,null);
			result = cur.getCount();
			cur.close();
			db.close();
			cur=null;
		}
		catch(Exception ex)
		{
			if(cur!=null)
			{
				cur.close();
				cur=null;
			}
			db.close();
		}
		return result;
	}

	/**
	 * Each column's maximum comes from its own query. cpu_usage_total is queried second but placed
	 * last in the output, so the order is cpu, cycle, mem, battery rel, battery abs, optional
	 * data, cpu total.
	 */
	public String getMaxReadings(int tableFreq, boolean isNetworkUseRecorded)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String table;

		// 1 selects the running results table, anything else the saved copy
		if(tableFreq == 1)
			table = TABLE_MMS;
		else
			table = TABLE_MMS_COPY;

		String maxCPU = "Select MAX("+KEY_CPU_USE+") AS maxCPU from " + table;
		String maxCPUTotal = "Select MAX("+KEY_CPU_USE_TOTAL+") AS maxCPUTotal from " + table;
		String maxCycle = "Select MAX("+KEY_CYCLE_USE+") AS maxCycle from " + table;
		String maxMemory = "Select MAX("+KEY_MEM_USE+") AS maxMem from " + table;
		String maxBatteryRel = "Select MAX("+KEY_BATTERY_USE_REL+") AS maxBatteryRel from " + table;
		String maxBatteryAbs = "Select MAX("+KEY_BATTERY_USE_ABS+") AS maxBatteryAbs from " + table;
		String maxDataTransf = "Select MAX("+KEY_DATA_USAGE+") AS maxDataTransf from " + table;

		String resultCPU = "";
		String resultCycle = "";
		String resultMem = "";
		String resultBatRel = "";
		String resultBatAbs = ""; 
		String resultData = "";
		String resultCPUTotal = "";

		Cursor cur = db.rawQuery(maxCPU,null);

		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCPU");
			// On an empty table MAX returns NULL, so the field becomes the text "null" in the
			// joined string.
			resultCPU = cur.getString(index);
		}
		cur.close();
		
		cur = db.rawQuery(maxCPUTotal,null);

		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCPUTotal");
			resultCPUTotal = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(maxCycle,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCycle");
			resultCycle = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(maxMemory,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxMem");
			resultMem = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(maxBatteryRel,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxBatteryRel");
			resultBatRel = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(maxBatteryAbs,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxBatteryAbs");
			resultBatAbs = cur.getString(index);
		}
		cur.close();

		// Only queries data_use when the caller says the table has that column.
		if(isNetworkUseRecorded)
		{
			cur = db.rawQuery(maxDataTransf,null);
			if(cur.moveToFirst())
			{
				int index = cur.getColumnIndex("maxDataTransf");
				resultData = cur.getString(index);
			}
			cur.close();
		}

		db.close();
		cur=null;
		if(!isNetworkUseRecorded)
			return resultCPU + "\t" +resultCycle + "\t" + resultMem + "\t" + resultBatRel + "\t" + resultBatAbs + "\t" + resultCPUTotal;
		else
			return resultCPU + "\t" +resultCycle + "\t" + resultMem + "\t" + resultBatRel + "\t" + resultBatAbs + "\t" + resultData + "\t" + resultCPUTotal;
	}

	/**
	 * Reads only the snapshot table. The aliases reuse the max names, and the data field is a SUM,
	 * not an average; the output layout matches getMaxReadings.
	 */
	public String getAvgReadings(boolean isNetworkDataNeeded)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String columns[] = {KEY_CPU_USE};
		
		String table = TABLE_MMS_COPY;
		String avgCPU = "Select AVG("+KEY_CPU_USE+") AS maxCPU from " + table;
		String avgCPUTotal = "Select AVG("+KEY_CPU_USE_TOTAL+") AS maxCPUTotal from " + table;
		String avgCycle = "Select AVG("+KEY_CYCLE_USE+") AS maxCycle from " + table;
		String avgMemory = "Select AVG("+KEY_MEM_USE+") AS maxMem from " + table;
		String avgBatteryRel = "Select AVG("+KEY_BATTERY_USE_REL+") AS maxBatteryRel from " + table;
		String avgBatteryAbs = "Select AVG("+KEY_BATTERY_USE_ABS+") AS maxBatteryAbs from " + table;
		// Total transferred data over all snapshot rows, not a per-row mean.
		String avgDataTransf = "Select sum("+KEY_DATA_USAGE+") AS maxDataTransf from " + table;
		
		String resultCPU = "";
		String resultCycle = "";
		String resultMem = "";
		String resultBatRel = "";
		String resultBatAbs = ""; 
		String resultData = "";
		String resultCPUTotal = "";

		Cursor cur = db.rawQuery(avgCPU,null);

		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCPU");
			resultCPU = cur.getString(index);
		}
		cur.close();
		
		cur = db.rawQuery(avgCPUTotal,null);

		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCPUTotal");
			resultCPUTotal = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(avgCycle,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxCycle");
			resultCycle = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(avgMemory,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxMem");
			resultMem = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(avgBatteryRel,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxBatteryRel");
			resultBatRel = cur.getString(index);
		}
		cur.close();

		cur = db.rawQuery(avgBatteryAbs,null);
		if(cur.moveToFirst())
		{
			int index = cur.getColumnIndex("maxBatteryAbs");
			resultBatAbs = cur.getString(index);
		}
		cur.close();

		if(isNetworkDataNeeded)
		{
			cur = db.rawQuery(avgDataTransf,null);
			if(cur.moveToFirst())
			{
				int index = cur.getColumnIndex("maxDataTransf");
				resultData = cur.getString(index);
			}
			cur.close();
		}

		db.close();
		if(!isNetworkDataNeeded)
			return resultCPU + "\t" +resultCycle + "\t" + resultMem + "\t" + resultBatRel + "\t" + resultBatAbs + "\t" + resultCPUTotal;
		else
			return resultCPU + "\t" +resultCycle + "\t" + resultMem + "\t" + resultBatRel + "\t" + resultBatAbs + "\t" + resultData + "\t" + resultCPUTotal;
	}

	/**
	 * Returns "start\tend": the time of key 1 and the time of the key equal to the row count. With
	 * 3 rows keyed 1 to 3, that is the times of keys 1 and 3. This relies on keys being contiguous
	 * from 1.
	 */
	public String getTimeValues()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String table = TABLE_MMS_COPY;
		String query = "Select " + KEY_TIME + " as starttime from "+ table+ " where " + KEY + "=1";
		Cursor cur=db.rawQuery(query,null);
		int index = -1;
		String time = "-1";

		// A key matches at most one row; with none, time stays "-1".
		while(cur.moveToNext())
		{
			index = cur.getColumnIndex("starttime");
			time = cur.getString(index);
		}

		cur.close();
		
		query = "Select count(*) as count from " + table;
		cur = db.rawQuery(query, null);
		String count = "";
		while(cur.moveToNext())
		{
			index = cur.getColumnIndex("count");
			count  = cur.getString(index);
		}
		cur.close();
		cur= null;

		// The count string is spliced into the SQL. On an empty table it is "0", no row matches,
		// and the result is "-1\t-1".
		query = "Select " + KEY_TIME + " as endtime from "+ table+ " where " + KEY + "=" + count;
		cur=db.rawQuery(query,null);
		index = -1;
		String time2 = "-1";

		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("endtime");
			time2 = cur.getString(index);
		}

		cur.close();
		db.close();

		return time + "\t" + time2;
	}


	/**
	 * Dumps every snapshot column, the key included, in table order. An empty table yields "", and
	 * NULL cells print as "null".
	 */
	public String getEntireResults()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String table = TABLE_MMS_COPY;
		String query = "Select * from "+ table;
		Cursor cur=db.rawQuery(query,null);			
		StringBuffer values = new StringBuffer();
		int j;

		int columnCount = cur.getColumnNames().length;

		// one comma separated line per row
		while(cur.moveToNext())
		{
			for(j = 0; j < columnCount-1; j++)
			{
				values.append(cur.getString(j) + ",");
			}
			// After the loop j equals columnCount-1, so the last column is written without a
			// trailing comma.
			values.append(cur.getString(j));
			values.append("\n");
		}
		cur.close();
		db.close();
		return values.toString();
	}


	// values of the last row followed by the maximum readings
	public String getLatestRecords(boolean isNetworkDataNeeded)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		// The row count is used as the key of the newest row, which holds only while keys run 1..n
		// in the running table.
		String query = "Select count(*) as count from "+ TABLE_MMS;
		Cursor cur=db.rawQuery(query,null);
		int index = -1;
		String maxRows = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("count");
			maxRows = cur.getString(index);
		}
		cur.close();
		// Each metric of that row is read with its own query. If no row has that key, the field
		// stays "".
		query = "Select " + KEY_CPU_USE + " as cpu from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String cpuUse = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("cpu");
			cpuUse = cur.getString(index);
		}
		cur.close();
		
		query = "Select " + KEY_CYCLE_USE + " as cycle from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String cycleUse = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("cycle");
			cycleUse = cur.getString(index);
		}
		cur.close();

		query = "Select " + KEY_MEM_USE + " as mem from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String memUse = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("mem");
			memUse = cur.getString(index);
		}
		cur.close();

		query = "Select " + KEY_BATTERY_USE_REL + " as bat from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String batUse = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("bat");
			batUse = cur.getString(index);
		}
		cur.close();
		
		query = "Select " + KEY_BATTERY_USE_ABS + " as bat from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String batUse_abs = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("bat");
			batUse_abs = cur.getString(index);
		}
		cur.close();
		
		String datUse = "";
		if(isNetworkDataNeeded)
		{
			query = "Select " + KEY_DATA_USAGE + " as dataTransf from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
			cur=db.rawQuery(query,null);
			index = -1;

			if(cur.moveToFirst())
			{
				index = cur.getColumnIndex("dataTransf");
				datUse = cur.getString(index);
			}
			cur.close();
		}
		
		query = "Select " + KEY_CPU_USE_TOTAL + " as cpuTotal from "+ TABLE_MMS + " where " + KEY + "=" + maxRows ;
		cur=db.rawQuery(query,null);
		index = -1;
		String cpu_Total = "";
		if(cur.moveToFirst())
		{
			index = cur.getColumnIndex("cpuTotal");
			cpu_Total = cur.getString(index);
		}
		cur.close();
		
		// The maxima string is itself tab-joined, so the result is: last-row cpu, cycle, mem,
		// battery rel, battery abs, optional data, then the six or seven max fields, then last-row
		// cpu total.
		String maxResult = getMaxReadings(1,isNetworkDataNeeded);

		String res;

		if(isNetworkDataNeeded)
			res = cpuUse + "\t" + cycleUse + "\t" + memUse + "\t" + batUse + "\t" + batUse_abs + "\t" + datUse + "\t" + maxResult+ "\t" + cpu_Total;			
		else
			res = cpuUse + "\t" + cycleUse + "\t" + memUse + "\t" + batUse + "\t" + batUse_abs + "\t" + maxResult+ "\t" + cpu_Total;

		return res;
	}

	/**
	 * Reads the sample count and current sample of the last cursor row, each followed by a comma
	 * (for example "10.0,3.0,"). An empty table gives "".
	 */
	public String getsampledata()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String table = TABLE_MMS;
		String query = "Select " + KEY_no_of_samples + ","+KEY_current_sample+" from " + table;
		Cursor cur=db.rawQuery(query,null);
		int j;
		StringBuffer values = new StringBuffer();
		if(cur.moveToLast())
		{
			for(j = 0; j < 2; j++)
			{	
				values.append(cur.getString(j) + ",");
			}
		}
		cur.close();
		db.close();
		return values.toString();
	}


	/**
	 * Builds one line per snapshot row, starting with the time. Type 1 adds cpu and cpu total, 2
	 * cycle, 3 memory, 4 battery rel and abs, and 5 data_use.
	 */
	public String getRecordsOfType(int type)
	{	
		SQLiteDatabase db=this.getReadableDatabase();

		String result = null;
		String table;
		table = TABLE_MMS_COPY;

		String query = "";
		if(type == 1)
			query = "Select " + KEY_TIME + "  as time, " + KEY_CPU_USE+" as keyAbs, "+KEY_CPU_USE_TOTAL+" as keyTotal from "+ table ;
		else if(type == 2)
			query = "Select " + KEY_TIME + "  as time, " +KEY_CYCLE_USE+ " as key from "+ table ;
		else if(type == 3)
			query = "Select " + KEY_TIME + "  as time, "+KEY_MEM_USE+ " as key from "+ table ;
		else if(type == 4)
			query = "Select " + KEY_TIME + "  as time, "+KEY_BATTERY_USE_REL+ " as keyRel, " + KEY_BATTERY_USE_ABS+" as keyAbs from "+ table ;
		else if(type == 5)
			query = "Select " + KEY_TIME + "  as time, "+KEY_DATA_USAGE+ " as key from "+ table ;
	
		// Type 4 reads two differently named value columns, so it takes its own branch. Types 2, 3
		// and 5 share the single "key" alias.
		if(type != 4)
		{
			Cursor cur=db.rawQuery(query,null);
			int index;
			String time = "", keyVal = "",keyTotal="";
			StringBuffer values = new StringBuffer();
			
			if(type == 1)
			{
				while(cur.moveToNext())
				{
					index = cur.getColumnIndex("time");
					time = cur.getString(index);

					values.append(time);

					index = cur.getColumnIndex("keyAbs");
					keyVal = cur.getString(index);
					
					values.append("\t" + keyVal);
					
					index = cur.getColumnIndex("keyTotal");
					keyTotal= cur.getString(index);
					
					values.append("\t" + keyTotal + "\n");
				}
				
				cur.close();
				db.close();
				System.out.println("TRACEvalues \n" + values);
				result = values.toString();
			}
			else
			{
				while(cur.moveToNext())
				{
					index = cur.getColumnIndex("time");
					time = cur.getString(index);

					values.append(time);

					index = cur.getColumnIndex("key");
					keyVal = cur.getString(index);

					values.append("\t" + keyVal + "\n");
				}
				cur.close();
				db.close();
				result = values.toString();
			}
		}
		else
		{
			Cursor cur=db.rawQuery(query,null);
			int index;
			String time = "", keyRel = "", keyAbs = "";
			StringBuffer values = new StringBuffer();
			
			while(cur.moveToNext())
			{
				index = cur.getColumnIndex("time");
				time = cur.getString(index);

				values.append(time);

				index = cur.getColumnIndex("keyRel");
				keyRel = cur.getString(index);
				
				values.append("\t" + keyRel);

				index = cur.getColumnIndex("keyAbs");
				keyAbs = cur.getString(index);
				
				values.append("\t" + keyAbs + "\n");
			}
			cur.close();
			db.close();

			result = values.toString();
		}
		
		return result;
	}
	
	/**
	 * Drops only the running table; the snapshot copy is left in place.
	 */
	public void dropTable()
	{
		SQLiteDatabase db=this.getWritableDatabase();		
			String query = "Drop table if exists "+TABLE_MMS;
			db.execSQL(query);
		db.close();
	}

	/**
	 * Recreates the copy table and fills it with INSERT ... SELECT *. This copies by position, so
	 * both tables need the same number and order of columns for the chosen flag.
	 */
	public void saveTable(boolean isNetworkDataNeeded)
	{
		String query;
		SQLiteDatabase db=this.getWritableDatabase();

			// Dropping first means each save replaces the previous snapshot instead of adding to
			// it.
			query = "Drop table if exists " +TABLE_MMS_COPY;
			db.execSQL(query);
			String CREATE_copy_TABLE;
			if(!isNetworkDataNeeded)
			{
				CREATE_copy_TABLE = "CREATE TABLE " + TABLE_MMS_COPY + "("
						+ KEY + " INTEGER PRIMARY KEY," + KEY_TIME + "," +KEY_CPU_USE + " REAL,"+ 
						KEY_CPU_USE_TOTAL + " REAL,"+KEY_CYCLE_USE + " REAL," +KEY_MEM_USE + " REAL,"
						+KEY_BATTERY_USE_REL + " REAL," +KEY_BATTERY_USE_ABS + " REAL," +KEY_no_of_samples+"REAL," + KEY_current_sample+" REAL)";
			}
			else
			{
				CREATE_copy_TABLE = "CREATE TABLE " + TABLE_MMS_COPY + "("
						+ KEY + " INTEGER PRIMARY KEY," + KEY_TIME + "," +KEY_CPU_USE + " REAL,"+KEY_CPU_USE_TOTAL + " REAL,"+
						KEY_CYCLE_USE + " REAL," +KEY_MEM_USE + " REAL,"
						+KEY_BATTERY_USE_REL + " REAL," +KEY_BATTERY_USE_ABS + " REAL," +KEY_DATA_USAGE + " REAL,"+KEY_no_of_samples+"REAL," + KEY_current_sample+ " REAL)";
			}
			db.execSQL(CREATE_copy_TABLE);

			query = "Insert into "+ TABLE_MMS_COPY+"  " +
					"select * from "+ TABLE_MMS;
			db.execSQL(query);
		
		// drop the running table once all samples are taken
			if(AlarmBroadcastReceiver.currentSample<AlarmBroadcastReceiver.noOfSamples)
			{
				
			}
			else
			{
				// Runs once currentSample reaches noOfSamples. Until then the running table stays
				// so more samples can be appended.
				dropTable();
			}
		
		db.close();
	}
	
	/**
	 * Any exception from querying the running table, such as a missing table, yields false.
	 */
	private boolean checkIfResultsOrigExists()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		boolean result;
		Cursor cur = null;
		try
		{
			String query = " select count(*) from "+TABLE_MMS;
			cur=db.rawQuery(query,null);
			cur.close();
			db.close();
			cur=null; 
			result = true;
		}
		catch(Exception ex)
		{
			if(cur != null)
			{
				cur.close();
				cur = null;
			}
	
			db.close();
			result =false;
		}
		
		return result;
	}

	/**
	 * Same check against the snapshot table: true if saveTable has built it and the count query
	 * runs.
	 */
	public boolean checkIfResultsExist() 
	{
		SQLiteDatabase db=this.getReadableDatabase();
		boolean result;
		Cursor cur = null;
		try
		{
			String query = " select count(*) from "+TABLE_MMS_COPY;
			cur=db.rawQuery(query,null);

			cur.close();
			db.close();
			cur=null; 
			result = true;
		}
		catch(Exception ex)
		{
			if(cur != null)
			{
				cur.close();
				cur= null;
			}
			
			db.close();
			result =false;

		}
		
		return result;

	}
			
	// adds the cpu_usage_total column to databases of version 1
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Checks the version stored in the file; during onUpgrade this still equals oldVersion,
		// since the helper writes newVersion only afterwards.
		if(db.getVersion() == 1)
		{
			try 
			{				  
				COMMAND_UPGRADE_TABLE_MMS = "alter table MMS_Performance_Results ADD COLUMN cpu_usage_total REAL;";
				COMMAND_UPGRADE_TABLE_MMS_COPY = "alter table MMS_Results_latest ADD COLUMN cpu_usage_total REAL;";
				// If either table is missing, its ALTER throws and the exception is swallowed. A
				// missing running table does not skip the copy's ALTER. The helper still records
				// version 2 afterwards, so this block is not run again.
				try { db.execSQL(COMMAND_UPGRADE_TABLE_MMS); } catch(SQLiteException e) {}
				db.execSQL(COMMAND_UPGRADE_TABLE_MMS_COPY);
				// Also written by the helper when onUpgrade returns, so the value matches either
				// way.
				db.setVersion(2);
			}
			catch(SQLiteException e) {}
		}
	}
}
