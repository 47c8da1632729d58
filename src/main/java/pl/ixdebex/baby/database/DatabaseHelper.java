/*
 * Reads the drug tables of a SQLite database into lists of TableModel rows and answers single
 * lookups. Four init methods each run one query over a whole table, clear a shared static list and
 * refill it row by row. The matching getters return those same lists without querying, so the init
 * call has to come first. Lookups by barcode or by short-info id bind their argument as a query
 * parameter and return an empty string or list when nothing matches. Every public query method
 * opens its own database handle and closes it before returning.
 */
package pl.ixdebex.baby.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends DBHelper {
	
		private static final int DATABASE_VERSION = 1;
		private static ArrayList<TableModel> ac_list_local = new ArrayList<TableModel>();
		/**
		 * These lists are static, so every DatabaseHelper instance shares them. Each init method
		 * clears and refills its list, and each getter hands out the same list object, so a getter
		 * returns whatever the last init call loaded, or an empty list before any.
		 */
		public static ArrayList<TableModel> all_sub = new ArrayList<TableModel>();
		public static ArrayList<TableModel> all_drug_info = new ArrayList<TableModel>();
		public static ArrayList<TableModel> all_multi_ac = new ArrayList<TableModel>();
		public static ArrayList<TableModel> drugs_list_local = new ArrayList<TableModel>();
		public static List<String> all_drug = new ArrayList<String>();
		/**
		 * Each of these strings is a column name passed to getColumnIndex; the value read goes
		 * into the TableModel field of the same name.
		 */
		private static String Id = "Id";
		private static String DrugName = "DrugName";
		private static String Id_Active_substance = "Id_Active_Substance";
		private static String Value = "Value";
		private static String Id_Drug = "Id_Drug";
		private static String Id_Preg_shortinfo = "Id_Preg_shortinfo";
		private static String Id_Lac_shortinfo = "Id_Lac_shortinfo";
		private static String Lac_interaction = "Lac_interaction";
		private static String Preg_interaction = "Preg_interaction";
		
		public ArrayList<TableModel> getSub() {
			return all_sub;			
	    };
	    
	    public List<String> getList(){
			return all_drug;	    	
	    };
	    
	    public ArrayList<TableModel> getDrugsList(){
			return all_drug_info;	    	
	    };
	    
	    public ArrayList<TableModel> getMultiAc(){
			return all_multi_ac;	    	
	    };
				
		/**
		 * The table name in from_db is put into the SQL text rather than bound, so it must be a
		 * plain table name. count(*) always yields exactly one row, so moveToFirst needs no check.
		 */
		public Integer count(String from_db){
		    SQLiteDatabase database = this.getWritableDatabase();
		    String count = "SELECT count(*) FROM " + from_db + " ";
		    Cursor mcursor = database.rawQuery(count, null);
		    mcursor.moveToFirst();
		    int icount = mcursor.getInt(0);
		    mcursor.close();
		    database.close();
		    return icount;
		};
				
		/**
		 * Loads every PoketDrug row into all_drug_info, with its name, pregnancy and lactation
		 * short-info ids and interaction texts. getDrugsList later serves this same list.
		 */
		public ArrayList<TableModel> initDrugBy() {
			
			Log.i("initDrugBy", "load");
			all_drug_info.clear();
			ac_list_local.clear();
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select * from PoketDrug";
			
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 TableModel item = new TableModel();
				         item.Id = cursor.getString(cursor
				        		 .getColumnIndex(Id));
				         item.DrugName = cursor.getString(cursor
				        		 .getColumnIndex(DrugName));
				         item.Id_Preg_shortinfo=cursor.getString(cursor.getColumnIndex(Id_Preg_shortinfo));
				         item.Id_Lac_shortinfo=cursor.getString(cursor.getColumnIndex(Id_Lac_shortinfo));
				         item.Lac_interaction=cursor.getString(cursor.getColumnIndex(Lac_interaction));
				         item.Preg_interaction=cursor.getString(cursor.getColumnIndex(Preg_interaction));
				         all_drug_info.add(item);
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			Log.i("all_drug_info", String.valueOf(all_drug_info.size()));
			return all_drug_info;
		}
		
		/**
		 * Loads PoketSubActive as Id/Value pairs into all_sub; every other TableModel field keeps
		 * its empty default.
		 */
		public ArrayList<TableModel> initSubAc() {
			all_sub.clear();
			Log.i("initSubAc", "load");
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select * from PoketSubActive";
			
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 TableModel item = new TableModel();
				         item.Id = cursor.getString(cursor
				        		 .getColumnIndex(Id));
				         item.Value = cursor.getString(cursor
				        		 .getColumnIndex(Value));
				         all_sub.add(item);
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			Log.i("all_sub", String.valueOf(all_sub.size()));
			return all_sub;
		}
		
		/**
		 * Loads PoketMultiAc rows into all_multi_ac; each row pairs one Id_Drug with one
		 * Id_Active_substance.
		 */
		public ArrayList<TableModel> initMultiAc() {
			Log.i("initMultiAc", "load");
			all_multi_ac.clear();
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select * from PoketMultiAc";
			
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 TableModel item = new TableModel();
				         item.Id = cursor.getString(cursor
				        		 .getColumnIndex(Id));
				         item.Id_Drug = cursor.getString(cursor.getColumnIndex(Id_Drug));
				         item.Id_Active_substance = cursor.getString(cursor.getColumnIndex(Id_Active_substance));
				         all_multi_ac.add(item);
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			Log.i("all_multi_ac", String.valueOf(all_multi_ac.size()));
			return all_multi_ac;
		}
		
		/**
		 * Fills all_drug with each distinct drug name once, in ascending SQL order, so PoketDrug
		 * rows that repeat a name give a single entry. Main reads this list through getList and
		 * inserts its section headers into it.
		 */
		public List<String> initDrugs() {
			Log.i("initDrugs", "load");
			all_drug.clear();
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select DISTINCT(DrugName) from PoketDrug ORDER BY DrugName ASC";
			
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 TableModel item = new TableModel();
				         item.DrugName = cursor.getString(cursor.getColumnIndex(DrugName));
				         all_drug.add(item.DrugName);
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			Log.i("all_drug", String.valueOf(all_drug.size()));
			return all_drug;
		}
		
		/**
		 * Collects the drugs whose PoketEan Value equals ean and resolves each Id_Drug to a name
		 * while the database is still open, which is why it is closed only after the loop. The
		 * result is drugs_list_local itself, so the next call clears a list an earlier caller may
		 * still hold.
		 */
		public ArrayList<TableModel> checkEan(String ean) {
			drugs_list_local.clear();
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select Id_Drug from PoketEan WHERE Value=?";
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(ean) });
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 TableModel item = new TableModel();
				         item.Id_Drug = cursor.getString(cursor.getColumnIndex(Id_Drug));
				         // trim removes padding around the stored id before it is used as the key;
				         // an id with no PoketDrug row yields an empty name.
				         item.DrugName = getNameFromDrugId(database,item.Id_Drug.trim());
				         drugs_list_local.add(item);
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			return drugs_list_local;
		}
		
		// Uses the caller's open database, which the caller closes
		private String getNameFromDrugId(SQLiteDatabase database, String id){
			// Stays "" when no row has this id; if several rows match, the last one read wins.
			String name = "";
			String query = "select DrugName from PoketDrug where Id = ?";
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(id) });
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 name = cursor.getString(cursor.getColumnIndex(DrugName));
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			return name;
		}
		
		public DatabaseHelper(Context context, String database_name) {
			super(context, database_name, null, DATABASE_VERSION);
		}

		/**
		 * Creates no tables, and onUpgrade only forwards here, so this class adds no schema; every
		 * Poket table queried above must already exist in the database file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		};
		
		/**
		 * Opens and at once closes a writable handle. Any exception is printed rather than thrown,
		 * so callers need no error handling.
		 */
		public void empty(){
			try{
				SQLiteDatabase db=this.getWritableDatabase();
				db.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		};
		
		public void clearList(){
		};
		
		/**
		 * Returns the Value of the PoketPregShortinfo row with the given Id. It returns "" when
		 * there is no such row, and the last row's Value when several rows match.
		 */
		public String getPregInfo(String temp_preg){
			String infoPreg = "";
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select Value from PoketPregShortinfo where Id = ?";
			
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(temp_preg) });
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 infoPreg = cursor.getString(cursor.getColumnIndex(Value));
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			return infoPreg;
		}
		
		/**
		 * Same lookup as getPregInfo, but against PoketLacShortinfo.
		 */
		public String getLacInfo(String temp_lac){
			String infoLac = "";
			SQLiteDatabase database = this.getWritableDatabase();
			String query = "select Value from PoketLacShortinfo where Id = ?";
			
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(temp_lac) });
			if (cursor.getCount() != 0) {
			    if (cursor.moveToFirst()) {
			         do {
			        	 infoLac = cursor.getString(cursor.getColumnIndex(Value));
			        } while (cursor.moveToNext());
			    }
			}
			cursor.close();
			database.close();
			return infoLac;
		}
	}
