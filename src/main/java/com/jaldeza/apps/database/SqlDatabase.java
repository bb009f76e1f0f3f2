/*
 * Keeps a shopping app's cart, product descriptions, quotes, address and login details in a local
 * SQLite file with six tables, each keyed by an autoincrement _id. A caller builds the wrapper
 * with a Context and must call open() before any other method, because the SQLiteDatabase handle
 * is set only there; close() releases it. Insert methods copy their String arguments into
 * ContentValues and return the new row id. Query methods return a Cursor already moved to its
 * first or last row. Delete methods report whether any row was removed.
 */
package com.jaldeza.apps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Column names are shared across tables: the cart and description tables both use the quantity,
 * rating, flow, pressure, bathroom, SKU and product-id columns. Renaming a constant therefore
 * changes the schema of every table that uses it.
 */
public class SqlDatabase {
	
   // Sql Table Name
	
 private static final String CART_TABLE = "cartTable";
 /**
  * Its columns are written as literal strings in onCreate. Those strings equal USER_CUSTOMERID and
  * CART_QUOTE, so editing those constants does not rename this table's columns.
  */
 private static final String USER_QUOTE_TABLE = "user_quote_table";
 public static final String LOGIN_TABLE = "login_table";
 public static final String ADDRESS_TABLE = "addr_table";
 public static final String DESCRIPTION_TABLE = "desc_table";
 public static final String CART_QUOTE_TABLE = "cart_quote_table";
   
 
 // Table --> Cart
 
 public static final String KEY_ROWID = "_id";
 public static final String KEY_NAME = "name";
 public static final String KEY_BRAND = "brand";
 public static final String KEY_IMAGE = "image";
 public static final String KEY_MRP = "product_mrp";
 public static final String KEY_YOUPAY = "product_youpay";
 public static final String KEY_DETAIL = "detail";
 public static final String KEY_PERCENTAGE_OFF = "percentage_off";
 public static final String KEY_SAVE_PRICE = "save_price";
 public static final String KEY_QUANTITY = "quantity";
 public static final String KEY_AVAILSTATE="avail_state";
 public static final String KEY_FLOW_RATE = "flow_rate";
 public static final String KEY_PROD_PRESS = "pressure";
 public static final String KEY_NO_ROOMS = "no_bathrooms";
 /**
  * Used both in the cart table and in the login table. deleteCartValue and updateCartQuantity
  * select cart rows by this value together with DESC_PRODID.
  */
 public static final String USER_CUSTOMERID ="usr_custId";
 public static final String KEY_RATE_HP ="rate_hp";
 public static final String KEY_RATE_KW ="rate_kw";
 public static final String PROD_SKU ="prod_sku";
 
 //Table --> Description
 
 public static final String DESC_PRODID = "desc_prod_id";
 public static final String DESC_CATNM = "desc_cat_nm";
 public static final String DESC_UPAY = "desc_u_pay";
 public static final String DSEC_MRP = "desc_mrp";
 public static final String DESC_PRODNM = "desc_prod_nm";
 public static final String DESC_BRAND = "desc_brand";
 public static final String DESC_DTLS = "desc_dtls";
 public static final String DESC_IMG = "desc_img";
 public static final String DESC_CATID = "desc_cat_id";
 public static final String DESC_PEROFF = "desc_per_off";
 public static final String DESC_SAVEPRICE = "desc_sv_price";
 
 
 // Table --> Cart quote
 
 public static final String CART_QUOTE="quote_id";
 public static final String CART_CUSTOMER="cust_id";
 
 
 //Table --> Address
 
 public static final String FIRST_NAME = "firstNm";
 public static final String LAST_NAME = "lastNm";
 public static final String CMP_NAME = "cmpNm";
 public static final String KEY_EMAIL = "emailId";
 public static final String ADDRESS_ONE = "addressOne";
 public static final String CITY_NAME = "cityNm";
 public static final String STATE_NAME = "stateNm";
 public static final String ZIP_CODE = "zipCode";
 public static final String COUNTRY_NAME = "countryNm";
 public static final String TEL_NUMBER = "telNo";
 public static final String FAX_NUMBER = "faxNo";
 
//Table --> Login
 
 public static final String USER_FIRSTNAME = "first_name";
 public static final String USER_SECNAME = "sec_name";
 public static final String USER_EMAIL = "usr_email";
 public static final String USER_STOREID = "usr_storeid"; 
 public static final String USER_PSWD = "usr_pswd";
 
   
	
  private static final String DATABASE_NAME = "CartDB";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. That drops and
   * rebuilds all six tables, so every stored row is lost.
   */
  private static final int DATABASE_VERSION = 8;

  /**
   * Null until open() runs; close() closes the helper but leaves this reference set.
   */
  private DbHelper mHelper;
  /**
   * Handle used by every query, insert and delete. Calling any of them before open() dereferences
   * null.
   */
  private SQLiteDatabase mDatabase;
  private final Context mContext;

 

 /**
  * Creates or upgrades the CartDB file on the first getWritableDatabase call made from open().
  */
 private static class DbHelper extends SQLiteOpenHelper {

   public DbHelper(Context context) {
     super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
	   // Runs only when the database file does not exist yet. Every non-id column in every table
	   // is TEXT NOT NULL, so SQLite rejects any insert that leaves one of them null. Prices,
	   // quantities and rates are therefore stored and read back as strings.
	   db.execSQL("CREATE TABLE " + CART_TABLE  
				+ " ("   +KEY_ROWID      +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			    +KEY_NAME    +" TEXT NOT NULL, "
				+KEY_BRAND   +" TEXT NOT NULL, "
				+KEY_IMAGE   +" TEXT NOT NULL, "
				+KEY_MRP     +" TEXT NOT NULL, "
				+KEY_YOUPAY  +" TEXT NOT NULL, "
				+KEY_DETAIL  +" TEXT NOT NULL, "
				+KEY_PERCENTAGE_OFF  +" TEXT NOT NULL, "
				+KEY_SAVE_PRICE  +" TEXT NOT NULL, "
				+KEY_QUANTITY    +" TEXT NOT NULL, "
				+KEY_AVAILSTATE    +" TEXT NOT NULL, "
				+KEY_RATE_HP    +" TEXT NOT NULL, "
				+KEY_RATE_KW    +" TEXT NOT NULL, "
				+KEY_FLOW_RATE    +" TEXT NOT NULL, "
				+KEY_PROD_PRESS    +" TEXT NOT NULL, "
				+KEY_NO_ROOMS    +" TEXT NOT NULL, "
				+USER_CUSTOMERID    +" TEXT NOT NULL, "
				+DESC_PRODID    +" TEXT NOT NULL, "
				+PROD_SKU    +" TEXT NOT NULL);");


	   // Holds the billing or shipping address. getUserAddressDetails reads the row its cursor
	   // meets last.
	   db.execSQL("CREATE TABLE " + ADDRESS_TABLE  + " ("   
				+KEY_ROWID      +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			    +FIRST_NAME    +" TEXT NOT NULL, "
				+LAST_NAME   +" TEXT NOT NULL, "
				+CMP_NAME   +" TEXT NOT NULL, "
				+KEY_EMAIL     +" TEXT NOT NULL, "
				+ADDRESS_ONE  +" TEXT NOT NULL, "
				+CITY_NAME  +" TEXT NOT NULL, "
				+STATE_NAME  +" TEXT NOT NULL, "
				+ZIP_CODE    +" TEXT NOT NULL, "
				+COUNTRY_NAME    +" TEXT NOT NULL, "
				+TEL_NUMBER    +" TEXT NOT NULL, "
				+FAX_NUMBER    +" TEXT NOT NULL);");
	   
	   
	   // Product detail rows, filled by createDescDetailsEntry and cleared in one step by
	   // deleteDescValue.
	   db.execSQL("CREATE TABLE " + DESCRIPTION_TABLE 
			   +" ("+KEY_ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
			      +DESC_PRODID    +" TEXT NOT NULL, "
			      +DESC_CATNM    +" TEXT NOT NULL, "
			      +DESC_UPAY    +" TEXT NOT NULL, "
			      +DSEC_MRP    +" TEXT NOT NULL, "
			      +DESC_PRODNM  +" TEXT NOT NULL, "
			      +DESC_BRAND  +" TEXT NOT NULL, "
			      +DESC_DTLS  +" TEXT NOT NULL, "
			      +DESC_IMG    +" TEXT NOT NULL, "
			      +DESC_CATID    +" TEXT NOT NULL, "
			      +DESC_PEROFF    +" TEXT NOT NULL, "
			      +DESC_SAVEPRICE    +" TEXT NOT NULL, "
			      +KEY_QUANTITY    +" TEXT NOT NULL, "
			      +KEY_AVAILSTATE    +" TEXT NOT NULL, "
			      +KEY_RATE_HP    +" TEXT NOT NULL, "
			      +KEY_RATE_KW    +" TEXT NOT NULL, "
			      +KEY_FLOW_RATE    +" TEXT NOT NULL, "
			      +KEY_PROD_PRESS    +" TEXT NOT NULL, "
			      +KEY_NO_ROOMS    +" TEXT NOT NULL, "
			      +PROD_SKU    +" TEXT NOT NULL);");


	   // Only deleteUserQuoteData touches this table among the methods here.
	   db.execSQL("CREATE TABLE "+USER_QUOTE_TABLE 
			   +" ("+KEY_ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
				  +"usr_custId TEXT NOT NULL, "
				  +"quote_id TEXT NOT NULL);");

	   
	   // Each row pairs a quote id with the customer value passed to createCartQuoteInfo.
	   db.execSQL("CREATE TABLE "+CART_QUOTE_TABLE 
			   +" ("+KEY_ROWID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
				  +CART_QUOTE+" TEXT NOT NULL, "
				  +CART_CUSTOMER+" TEXT NOT NULL);");
	   
	   // The password column receives whatever string createEntryUserInfo is given.
	   db.execSQL("CREATE TABLE " + LOGIN_TABLE  
				+ " ("   +KEY_ROWID      +" INTEGER PRIMARY KEY AUTOINCREMENT, "
			    +USER_FIRSTNAME    +" TEXT NOT NULL, "
				+USER_SECNAME   +" TEXT NOT NULL, "
				+USER_EMAIL     +" TEXT NOT NULL, "
				+USER_STOREID   +" TEXT NOT NULL, "
				+USER_CUSTOMERID  +" TEXT NOT NULL, "
				+USER_PSWD    +" TEXT NOT NULL);");   
	   
       Log.d("TAG1", "Created Table1......................");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   Log.d("TAG1", "On Upgrade Table......................");
	   // IF EXISTS keeps the upgrade from failing when an older file lacks one of the tables. No
	   // table declares a foreign key, so the drop order carries no dependency.
	   db.execSQL("DROP TABLE IF EXISTS " + LOGIN_TABLE);
	   db.execSQL("DROP TABLE IF EXISTS " + CART_QUOTE_TABLE);
	   db.execSQL("DROP TABLE IF EXISTS " + USER_QUOTE_TABLE);
	   db.execSQL("DROP TABLE IF EXISTS " + DESCRIPTION_TABLE);
	   db.execSQL("DROP TABLE IF EXISTS " + ADDRESS_TABLE);
	   db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
       // Rebuilds the schema at the new version on the same connection.
       onCreate(db);

   }
 
}
 /**
  * Stores the Context only. No file is opened until open().
  */
 public SqlDatabase(Context c){
      mContext = c;
   }
 
 /**
  * Each call makes a fresh helper. Chained use such as new SqlDatabase(ctx).open() returns the
  * same object ready for queries.
  */
 public SqlDatabase open() throws SQLException 
  {
      mHelper = new DbHelper(mContext);
      // May create the file (onCreate) or migrate it (onUpgrade) before returning. It throws if
      // the database cannot be opened for writing.
      mDatabase = mHelper.getWritableDatabase();
      return this;
  }
 
 // -----------Close Database----------------------------- 
 public SqlDatabase close() throws SQLException 
  {
        // Closes the helper's database, after which cursors from this object and further calls
        // through mDatabase fail until open() is called again.
        mHelper.close();
        return this;
  }
 
 //-----------Delete User Quote Data--------------------------
 
 public boolean deleteUserQuoteData() {

     // A null where clause deletes every row and returns the count removed. On an already empty
     // table this yields 0, so the method returns false.
     return mDatabase.delete(USER_QUOTE_TABLE, null, null) > 0;
 }
 
 //------------Delete Cart Value---------------------------------------------------------
 
	public boolean deleteCartValue(String descProdID,String custId) {
		// Deletes only rows matching both values. String.valueOf turns a null argument into the
		// text "null", which matches no real id. Example: ("p7","c3") removes every row for
		// product p7 and customer c3 and returns true if at least one existed.
		return mDatabase.delete(CART_TABLE, DESC_PRODID+"=?" 
	        		 + " AND " + USER_CUSTOMERID+"=?",
	        		 new String[] { String.valueOf(descProdID), String.valueOf(custId) }) > 0;
	    }

	
	
	//----------Get Description Details------------------------------------------------
	
	public Cursor getDescDetails() throws SQLException 
	 {
	     // The projection order fixes the column indexes callers read. Index 0 is _id, 1 is
	     // product id, and PROD_SKU is the last column, at 18.
	     Cursor c = 	mDatabase.query(DESCRIPTION_TABLE, new String[] {
	    			KEY_ROWID,DESC_PRODID,DESC_CATNM,DESC_UPAY,DSEC_MRP,
	    			DESC_PRODNM,DESC_BRAND,DESC_DTLS,DESC_IMG,DESC_CATID,DESC_PEROFF,DESC_SAVEPRICE,
	    			KEY_AVAILSTATE, KEY_RATE_HP,KEY_RATE_KW,KEY_FLOW_RATE,KEY_PROD_PRESS,KEY_NO_ROOMS,PROD_SKU},
								   null, 
	    	                       null,
					               null,
					               null, 
					               null,
					               null);
	        if (c != null) {
	            // On an empty table moveToFirst returns false and the cursor stays before the
	            // first row. Callers must check getCount before reading.
	            c.moveToFirst();
	        }
	        return c;
	 }
	

	   //----------------------------- Delete Description Record---------------------------------------
	
	public boolean deleteDescValue() {

	    return mDatabase.delete(DESCRIPTION_TABLE, null, null) > 0;
	}


	/**
	 * Empties the cart for every customer, not just one.
	 */
	public boolean deleteCartTable() {

	    return mDatabase.delete(CART_TABLE, null, null) > 0;
	}
	
	 //--------------------------------Get User Address Details------------------------
	
	public Cursor getUserAddressDetails() throws SQLException 
	 {
	     // No ORDER BY is given. moveToLast picks the final row SQLite returns, which is normally
	     // the highest rowid, though SQL does not promise that order.
	     Cursor c = 	mDatabase.query(ADDRESS_TABLE, 
								               	new String[] {FIRST_NAME,
								     						  LAST_NAME,
								     						  CMP_NAME,
					 			                              KEY_EMAIL, 
					                             			  ADDRESS_ONE, 
							  			                      CITY_NAME,
					 				                          STATE_NAME,
					 				                          ZIP_CODE,COUNTRY_NAME,
					 				                          TEL_NUMBER,FAX_NUMBER},
								               null, 
								               null,
								               null,
								               null, 
								               null,
								               null);
	        if (c != null) {
	            c.moveToLast();
	        }
	        return c;
	 }
	
	  //----------------------------- Delete Address Record---------------------------------------
	
	public boolean deleteAddresDetails() {

	    return mDatabase.delete(ADDRESS_TABLE, null, null) > 0;
	}
	 
  // -----------------------------------Insert Address Data-------------------------------------------------
	
    public long insertAddressData(String firstName, String lastName,
			   String cmpnyName,String emailID,String addressOne,String
			    cityName,String stateName,String zipCode,
			    String countryName,String telNo,String faxNo){
   
   ContentValues cv = new ContentValues();
   
   cv.put(FIRST_NAME, firstName);
   cv.put(LAST_NAME, lastName);
   cv.put(CMP_NAME, cmpnyName);
   cv.put(KEY_EMAIL, emailID);
   cv.put(ADDRESS_ONE, addressOne);
   cv.put(CITY_NAME, cityName);
   cv.put(STATE_NAME, stateName);
   cv.put(ZIP_CODE, zipCode);
   cv.put(COUNTRY_NAME, countryName);
   cv.put(TEL_NUMBER, telNo);
   cv.put(FAX_NUMBER, faxNo);
   Log.d("TAG1", "SAved......................");
   // CONFLICT_NONE issues a plain INSERT. The return value is the new _id, and a null argument
   // breaks a NOT NULL rule so the row is not stored.
   return mDatabase.insertWithOnConflict(ADDRESS_TABLE, null, cv,SQLiteDatabase.CONFLICT_NONE);
   }
    
    
    //--------------------------------Create Desc Entry------------------------------------------------
    
    
    public long createDescDetailsEntry(String desc_prodId,String desc_catNm,String desc_uPay,String desc_mrp,
       		 String desc_prodNm,String desc_brand,String desc_dtls,String desc_img,
       		 String desc_cat_Id,String desc_perOff,String save_price,String quantity,String availState,
       		 String rateHp, String rateKW, String flowRate, String prodPressure,String noBathrooms,String prodSku)
	  {
	      ContentValues cv = new ContentValues();
	      // The SKU alone is turned from null into an empty string to satisfy its NOT NULL column.
	      // Every other argument must already be non-null.
	      if(prodSku==null){
	    	  prodSku  = "";
	      }
	      cv.put(DESC_PRODID, desc_prodId);
	      cv.put(DESC_CATNM, desc_catNm);
	      cv.put(DESC_UPAY, desc_uPay);
	      cv.put(DSEC_MRP, desc_mrp);
	      cv.put(DESC_PRODNM, desc_prodNm);
	      cv.put(DESC_BRAND, desc_brand);
	      cv.put(DESC_DTLS, desc_dtls);
	      cv.put(DESC_IMG, desc_img);
	      cv.put(DESC_CATID, desc_cat_Id);
	      cv.put(DESC_PEROFF, desc_perOff);
	      cv.put(DESC_SAVEPRICE, save_price);
	      cv.put(KEY_QUANTITY, quantity);
	      cv.put(KEY_AVAILSTATE, availState);
	      cv.put(KEY_RATE_HP, rateHp);
	      cv.put(KEY_RATE_KW, rateKW);
	      cv.put(KEY_FLOW_RATE, flowRate);
	      cv.put(KEY_PROD_PRESS, prodPressure);
	      cv.put(KEY_NO_ROOMS, noBathrooms);
	      cv.put(PROD_SKU, prodSku);
	      Log.d("TAG1", "SAved......................");
	      // Returns the new _id of the description row.
	      return mDatabase.insertWithOnConflict(DESCRIPTION_TABLE, null, cv,SQLiteDatabase.CONFLICT_NONE);
	  }
    
   //-------------------------Create Entry Into CART QUOTE TABLE-----------------------------------------
    
    
    public long createCartQuoteInfo(String quoteId,String customerName)
	  {
	      ContentValues cv = new ContentValues();
	      // getCartQuoteId and deleteCartQuoteId look the row up by the value stored here.
	      cv.put(CART_QUOTE, quoteId);
	      // The argument is named customerName but lands in cust_id, so later lookups must pass
	      // the same value.
	      cv.put(CART_CUSTOMER, customerName);
	      Log.d("TAG1", "SAved CART INFO......................");
	      return mDatabase.insertWithOnConflict(CART_QUOTE_TABLE, null, cv,SQLiteDatabase.CONFLICT_NONE);
	  }
    
    //---------------------------Enter user Details----------------------------------
    
    public long createEntryUserInfo(String usrName,String lastName,String email,
   		 String storeId,String customerId,String hashPs) {

      ContentValues cv = new ContentValues();
      // Argument order maps first name, last name, email, store id, customer id, password onto the
      // login columns one to one.
      cv.put(USER_FIRSTNAME, usrName);
      cv.put(USER_SECNAME, lastName);
      cv.put(USER_EMAIL, email);
      cv.put(USER_STOREID, storeId);
      cv.put(USER_CUSTOMERID, customerId);
      cv.put(USER_PSWD, hashPs);
      Log.d("TAG1", "SAved......................");
      return mDatabase.insertWithOnConflict(LOGIN_TABLE, null, cv,SQLiteDatabase.CONFLICT_NONE);    
  }
    
    
  //--------------------------Delete User Info---------------------------------------
   
   public boolean deleteUserInfo() {

       // Clears all stored login rows, in effect signing every stored user out locally.
       return mDatabase.delete(LOGIN_TABLE, null, null) > 0;
   }
   
   //--------------------Get User Details--------------------------------------------------
   
   public Cursor getUserDetails() throws SQLException 
	 {
	     // Customer id is not in this projection; the cursor's indexes run from 0 (first name) to
	     // 4 (password).
	     Cursor c = 	mDatabase.query(LOGIN_TABLE, 
								               	new String[] { USER_FIRSTNAME, USER_SECNAME,USER_EMAIL,USER_STOREID,USER_PSWD},
								               null, 
								               null,
								               null,
								               null, 
								               null,
								               null);
	        if (c != null) {
	            // The cursor is left on the last row read, so with several login rows the caller
	            // sees that one.
	            c.moveToLast();
	        }
	        return c;
	 }
  
    
   //--------------------Insert Entry Into Local Table------------------------------------
    
    
	    public long createEntry(String name,String brand,String image,
	    		 String mrp,String youpay,String detail,String off,
	    		 String save,String quantity,String avaliSt,String rateHp,String rateKw,
	    		 String flowRate,String pressure,String bathrooms,String custId,String prodID,String prodSku) {

	        // Argument order differs from column order only in the last three: custId, prodID,
	        // prodSku go to USER_CUSTOMERID, DESC_PRODID and PROD_SKU.
	        ContentValues cv = new ContentValues();
	        cv.put(KEY_NAME, name);
	        cv.put(KEY_BRAND, brand);
	        cv.put(KEY_IMAGE, image);
	        cv.put(KEY_MRP, mrp);
	        cv.put(KEY_YOUPAY, youpay);
	        cv.put(KEY_DETAIL, detail);
	        cv.put(KEY_PERCENTAGE_OFF, off);
	        cv.put(KEY_SAVE_PRICE, save);
	        cv.put(KEY_QUANTITY, quantity);
	        cv.put(KEY_AVAILSTATE, avaliSt);
	        cv.put(KEY_RATE_HP, rateHp);
	        cv.put(KEY_RATE_KW, rateKw);
	        cv.put(KEY_FLOW_RATE, flowRate);
	        cv.put(KEY_PROD_PRESS, pressure);
	        cv.put(KEY_NO_ROOMS, bathrooms);
	        cv.put(USER_CUSTOMERID, custId);
	        cv.put(DESC_PRODID, prodID);
	        cv.put(PROD_SKU, prodSku);
	        
	        Log.d("TAG1", "SAved......................");
	        // Adds a new cart row each call. Nothing here stops the same product and customer from
	        // appearing twice.
	        return mDatabase.insertWithOnConflict(CART_TABLE, null, cv,SQLiteDatabase.CONFLICT_NONE);
	    }


	    //----------------------------Get Cart Details--------------------------------------------------
	    
	    
		    public Cursor getLocalCartDetails() throws SQLException 
		 {
		     // Eighteen columns, with no _id. Index 15 is customer id, 16 product id and 17 SKU.
		     Cursor c = 	mDatabase.query(CART_TABLE, new String[] {KEY_NAME, KEY_BRAND,KEY_IMAGE,KEY_MRP,KEY_YOUPAY,KEY_DETAIL,KEY_PERCENTAGE_OFF,
		    			                                             KEY_SAVE_PRICE,KEY_QUANTITY,KEY_AVAILSTATE, KEY_RATE_HP,KEY_RATE_KW,
		                                                             KEY_FLOW_RATE,KEY_PROD_PRESS,KEY_NO_ROOMS,USER_CUSTOMERID,DESC_PRODID,PROD_SKU},
									   null, 
		    	                       null,
						               null,
						               null, 
						               null,
						               null);
		        if (c != null) {
		            c.moveToLast();
		        }
		        return c;
		 }
		    
		    
		    
		public Cursor getCartDetails() throws SQLException 
		{
			// Returns only the keys of each cart row, positioned on the last row.
			Cursor c = mDatabase.query(CART_TABLE, new String[] { DESC_PRODID, USER_CUSTOMERID,PROD_SKU},
								               null, 
								               null,
								               null,
								               null, 
								               null,
								               null);
			if (c != null) {
				c.moveToLast();
			}
			return c;
		} 
		
		/**
		 * Matches on product id alone, across all customers. If two customers hold the same
		 * product, the first row read may belong to either.
		 */
		public Cursor getCartDetails(String prodID) {
		String query = "select quantity from cartTable where desc_prod_id=?;";
	
	
		// The product id is bound as a parameter rather than spliced into the SQL.
		Cursor c = mDatabase.rawQuery(query, new String[] { String.valueOf(prodID) });

				
		if (c != null) 
		{
		c.moveToFirst();
		}
		return c;
		}
		
		//-----------------------Update Cart Details Quantity------------------------------------------------------------
		
		public long updateCartQuantity(String quantity,String prodID,String custId) {
	       
	        ContentValues args = new ContentValues();
	        // Only the quantity column changes; the stored price columns are left as they were.
	        args.put(KEY_QUANTITY, quantity);
	        // Returns how many rows were updated: 0 when no row has that product and customer
	        // pair, more than 1 when duplicates exist.
	        return mDatabase.update(CART_TABLE, args, DESC_PRODID+"=?" 
	        		 + " AND " + USER_CUSTOMERID+"=?",
	        		 new String[] { String.valueOf(prodID), String.valueOf(custId) });
	    }
		
		
		
		public Cursor getCartQuoteId(String customerId) {
			// A customer may have several quote rows. The returned cursor starts on the first, and
			// with no ORDER BY which one that is stays unspecified.
			String query = "select quote_id from cart_quote_table where cust_id=?;";
			
			Cursor c = mDatabase.rawQuery(query, new String[] { String.valueOf(customerId) });
			int count = c.getCount();
			c.close();
			String query1 = "select quote_id from cart_quote_table where cust_id=?;";
			// The second query is the same as the first, so the cursor returned here always holds
			// the same rows as the one whose count was taken, which is closed.
			c = mDatabase.rawQuery(query1, new String[] { String.valueOf(customerId) });
			if (c != null) {
				c.moveToFirst();
			}
			return c;
		}
		
		
		public boolean deleteCartQuoteId(String custId) {

		    // Removes only that customer's quote rows and returns true when at least one went.
		    return mDatabase.delete(CART_QUOTE_TABLE, "cust_id" + "=?", new String[] { String.valueOf(custId) }) > 0;
		}
	
}
