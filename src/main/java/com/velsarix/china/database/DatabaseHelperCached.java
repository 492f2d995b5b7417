/*
 * Serves a bundled SQLite product database, opened through SQLiteAssetHelper, from one shared
 * helper that callers get from getHelperCachedInstance. Lookups and bulk updates wrap their work
 * in an open call and closeDB. Those calls share a reference count, so one connection in db serves
 * overlapping users and is closed only when the last one leaves. Most read methods choose the
 * writable, write-ahead-logging path or the readable path from a static flag. They run a
 * parameterised query over products, product_groups or product_group_switch and turn the cursor
 * into model items, a count or a message string. The three update methods each replace rows in
 * bulk inside one transaction.
 */
package com.velsarix.china.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velsarix.china.models.ListProductItem;
import com.velsarix.china.models.ProductGroupItem;
import com.velsarix.china.models.ProductGroupSwitchItem;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelperCached extends SQLiteAssetHelper {

		/**
		 * Passed to SQLiteAssetHelper as the schema version; with the forced upgrade set in the
		 * constructor, raising it makes the library replace the local file with the bundled copy.
		 */
		private static final int DATABASE_VERSION = 1;
		/**
		 * SQLiteAssetHelper looks this name up among the app's bundled database assets and copies
		 * that file on first open.
		 */
		private static final String DATABASE_NAME = "velsarix_cn";
		private Context mContext;
		/**
		 * Number of callers that currently hold db open; it goes from 0 to 1 on the first open and
		 * back to 0 on the matching last close.
		 */
		private AtomicInteger mOpenCounter = new AtomicInteger();
		private static DatabaseHelperCached helperCachedInstance = null;
		/**
		 * Shared handle set by the first opener; it is meaningful only while mOpenCounter is above
		 * zero, and every query method reads it directly.
		 */
		SQLiteDatabase db;
		/**
		 * Static, so the choice between the writable and readable open paths is shared by every
		 * caller of the read methods.
		 */
		private static boolean dbIsInWALMode = false;
		private static final String TAG = "com.george.velsarix.database.DatabaseHelperCached";
		/**
		 * Private so that instances come only from getHelperCachedInstance; setForcedUpgrade makes
		 * a version increase overwrite the stored database instead of running an upgrade script.
		 */
		private DatabaseHelperCached(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			dbIsInWALMode = false;
			mContext = context;
			setForcedUpgrade();
			
		}
		
	
	
	/**
	 * Returns a one-row, one-column cursor holding the number of products; the cursor reads
	 * through db, so db has to stay open while the caller uses it.
	 */
	public Cursor getCountProducts() {
		openDB();
		String countQuery = "SELECT count(product_index) FROM products";
		return db.rawQuery(countQuery, new String[0]);
	}

	/**
	 * Reference-counted open. With two callers, the first call takes the count to 1 and opens db,
	 * the second takes it to 2 and reuses the same handle.
	 */
	public void openDB() {
		Log.e(TAG, "::openDB:+++++++++++++++++mOpenCounter = ="+mOpenCounter);
		// Whichever open method moves the count from 0 to 1 decides the handle kind; a later
		// openDBtoWrite while a readable handle is held gets that readable handle.
		if(mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			db = getReadableDatabase();
		}
	}
	public void openDBtoWrite() {
		Log.e(TAG, "::openDBtoWrite:+++++++++++++++++mOpenCounter = ="+mOpenCounter);
		if(mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			db =getWritableDatabase();
			// Write-ahead logging is switched on only here, on the first open, so it is not
			// applied when the handle was already open.
			db.enableWriteAheadLogging(); 
		}
	}

	/**
	 * Must be called once for each openDB or openDBtoWrite; with two holders the first close takes
	 * the count to 1 and leaves db open, and the second takes it to 0 and closes it.
	 */
	public void closeDB() {
		if(mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			Log.e(TAG, "::closeDB:+++++++++++++++++mOpenCounter = ="+mOpenCounter);
			db.close();
		}
	}
	
	/**
	 * Makes the read methods below take the openDB path from now on, for every instance.
	 */
	public static void disableWALMode(){
		dbIsInWALMode = false;
	}
	/**
	 * Looks up one product by its gtin and builds it from the first row, or returns null when none
	 * matches.
	 */
	public ProductItem findProductsForBarcode(String barcode) {
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		

		try {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE gtin=? LIMIT 1", new String[] { barcode });
			// The inner finally closes the cursor before the outer finally releases the
			// connection, so the cursor is never read after db may have closed.
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG",
							"::findProductsForBarcode:" + cursor.toString());
					return ProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return null;
	}
	/**
	 * Writes every group in one transaction and returns true only when all rows went in; an empty
	 * list commits nothing and still returns true.
	 */
	public boolean updateGroupProductTable(ArrayList<ProductGroupItem> products) {
		// open connection to set up components for insert
		Log.e(TAG, "::updateGroupProductTable:");
		
		openDBtoWrite();
		try {
			
			// Starts an immediate-mode transaction; the writer takes its lock at the start, and
			// under write-ahead logging readers on other connections can keep reading.
			db.beginTransactionNonExclusive();
			
			// No column list is given, so the nine bound values must follow the table's column
			// order exactly; INSERT OR REPLACE overwrites a row whose key already exists.
			SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO product_groups VALUES "+ "(?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int i = 0; i < products.size(); i++) {
				ProductGroupItem p_item = products.get(i);
				// Every value is bound as text and SQLite converts it by column affinity; a null
				// string from a getter makes the bind throw, which lands in the catch.
				stmt.bindAllArgsAsStrings(new String[] {
						Integer.toString(p_item.getId_product_group()), p_item.getFood_group_code(), p_item.getName(),
						Integer.toString(p_item.getId_parent()), Integer.toString(p_item.getId_root()),
						Integer.toString(p_item.getIs_drink()), Integer.toString(p_item.getIs_liquid()),
						Integer.toString(p_item.getIs_added_sugar()), Integer.toString(p_item.getGlutten_status())});
				stmt.execute();
			}
			// Only when this is reached does endTransaction commit; after an exception the whole
			// batch is rolled back, not just the failing row.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "::Exceptions updateGroupProductTable:" + e.getMessage());
			return false;
		} finally {
			Log.e(TAG, "::endTransaction");
			// Runs on both paths, so the transaction is always ended and the open count lowered
			// before the method returns.
			db.endTransaction();
			closeDB();
		}
		return true;
	}
	/**
	 * Insert a bunch of rows into our database
	 */
	public boolean updateProductTable(ArrayList<ProductItem> products) {
		// open connection to set up components for insert
		Log.e(TAG, "::updateProductTable:");
		openDBtoWrite();
		
		try {
			// Same pattern as updateGroupProductTable: one transaction for the batch, committed
			// only if the loop finishes.
			db.beginTransactionNonExclusive();
			
			SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO products VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?  )");
			for (int i = 0; i < products.size(); i++) {
				ProductItem p_item = products.get(i);
				// Array order is the table's column order, from id_product through gluten_status;
				// adding a column means changing this array and the placeholder list together.
				stmt.bindAllArgsAsStrings(new String[] {
						Integer.toString(p_item.getId_product()),
						Integer.toString(p_item.getId_group()), p_item.getFood_group_code(),
						p_item.getBarcode(), p_item.getName(), Integer.toString(p_item.getServing_unit()),
						Double.toString(p_item.getServing_size()), Integer.toString(p_item.getNip_type()),
						Integer.toString(p_item.getIs_concentrate()), Integer.toString(p_item.getIs_drink()),
						Integer.toString(p_item.getHsr_points()), Double.toString(p_item.getHsr_score()),
						Integer.toString(p_item.getStatus()), Double.toString(p_item.getEnergy_serve_kj()),
						Double.toString(p_item.getEnergy_100_kj()), Double.toString(p_item.getEnergy_daily_percent()),
						Double.toString(p_item.getEnergy_serve_kcal()),
						Double.toString(p_item.getEnergy_100_kcal()), Double.toString(p_item.getFat_serve()),
						Double.toString(p_item.getFat_100()), Integer.toString(p_item.getFat_color()),
						Double.toString(p_item.getFat_daily_percent()),
						Double.toString(p_item.getSat_fat_serve()),
						Double.toString(p_item.getSat_fat_100()), Integer.toString(p_item.getSat_fat_color()),
						Double.toString(p_item.getSat_fat_daily_percent()),
						Double.toString(p_item.getSugars_serve()), Double.toString(p_item.getSugars_100()),
						Integer.toString(p_item.getSugars_color()),
						Double.toString(p_item.getSugar_daily_percent()),
						Double.toString(p_item.getSalt_serve()), Double.toString(p_item.getSalt_100()),
						Integer.toString(p_item.getSalt_color()),
						Double.toString(p_item.getSalt_daily_percent()),
						Double.toString(p_item.getSodium_serve()), Double.toString(p_item.getSodium_100()),
						Integer.toString(p_item.getShow_in_hc()),
						Integer.toString(p_item.getGluten_status()) });
				stmt.execute();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("com.george.velsarix.database.DatabaseHelperCached", " failure updateProductTable "+e.getMessage());
			
			// The finally block still runs before this value is returned, so the transaction is
			// rolled back and the open count lowered.
			return false;
			
		} finally {
			Log.d("com.george.velsarix.database.DatabaseHelperCached", " endTransaction");
			db.endTransaction();
			closeDB();
		}
		return true;
	}
	
	/**
	 * Returns the switch settings for a group from its first matching row, or null when the group
	 * has none.
	 */
	public ProductGroupSwitchItem getProductGroupSwitch(int id_group) {

		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM product_group_switch"
							+ " WHERE id_group=? LIMIT 1",
					new String[] { Integer.toString(id_group) });
			try {
				if (cursor.moveToFirst()) {
					return ProductGroupSwitchItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return null;
	}

	/**
	 * Finds alternatives in the same group and nip_type with fewer HSR points, shown, status 3,
	 * with a per-100 value above -1 in at least one of five nutrients, and no colour worse than
	 * the item's.
	 */
	public List<ProductItem> isLessScoreAndBetterColour(ProductItem item) {
		Log.d("TAG", "::isLessScoreAndBetterColour");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		
		try {
			// For an item with hsr_points 12 and salt_color 2, only rows with at most 11 points
			// and salt_color at most 2 qualify, and these come fewest points first.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND(status==3)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(sugars_color<=?)AND(salt_color<=?)AND(fat_color<=?)AND(sat_fat_color<=?)) ORDER BY hsr_points ASC",
					new String[] { Integer.toString(item.getId_group()),
							Integer.toString(item.getNip_type()),
							Integer.toString(item.getHsr_points()),
							Integer.toString(item.getSugars_color()),
							Integer.toString(item.getSalt_color()), 
							Integer.toString(item.getFat_color()), 
							Integer.toString(item.getSat_fat_color())});
			
			
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG", "::isLessScoreAndBetterColour:"
							+ cursor.toString());
					
					// With no match the method returns null rather than an empty list, so callers
					// must check for null.
					return ListProductItem.buildFromCursor(cursor);
					
				 }
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}

	/**
	 * Alternatives with fewer HSR points whose chosen nutrient per 100 is below salt_serve and
	 * whose colour for it is green, lowest value first; null when none match.
	 */
	public List<ProductItem> getSaltGreenFilter(int id_group, int nip_type,
			int hsr_score, Double salt_serve, String type) {
		Log.d("TAG", "::getSaltGreenFilter");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			// type is pasted in as a column prefix and must name one, for example "salt" gives
			// salt_100 < ?, salt_color == green and ORDER BY salt_100.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND("
							+ type
							+ "_100<?)"
							+ "AND("
							+ type
							+ "_color==?)) ORDER BY "+type+"_100 ASC",
					new String[] { Integer.toString(id_group),
							Integer.toString(nip_type),
							Integer.toString(hsr_score),
							Double.toString(salt_serve), Integer.toString(Constants.COLOR_GREEN) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG", "::getSaltGreenFilter:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}


	/**
	 * Counts rows passing the same filter as getSaltAmberFilter; the colour test allows any value
	 * not above Constants.COLOR_YELLOW.
	 */
	public int getSaltAmberFilterCount(int id_group, int nip_type,
			int hsr_score, Double salt_serve, String type) {
		Log.d("TAG", "::getSaltAmberFilterCount");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND("
							+ type + "_100<?)" + "AND(" + type
							+ "_color<=?))",
					new String[] { Integer.toString(id_group),
							Integer.toString(nip_type),
							Integer.toString(hsr_score),
							Double.toString(salt_serve), Integer.toString(Constants.COLOR_YELLOW) });
			try {
				// getCount is the number of rows in the whole result, not the position, so three
				// matches return 3; when nothing matches, moveToFirst fails and the method falls
				// through to 0.
				if (null != cursor && cursor.moveToFirst()) {
					Log.d("TAG",
							"::getSaltAmberFilterCount ==" + cursor.getCount());
					return cursor.getCount();
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * Like getSaltAmberFilterCount but the colour must equal Constants.COLOR_GREEN exactly.
	 */
	public int getSaltGreenFilterCount(int id_group, int nip_type,
			int hsr_score, Double salt_serve, String type) {
		Log.d("TAG", "::getSaltGreenFilterCount");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND("
							+ type + "_100<?)" + "AND(" + type
							+ "_color==?))",
					new String[] { Integer.toString(id_group),
							Integer.toString(nip_type),
							Integer.toString(hsr_score),
							Double.toString(salt_serve), Integer.toString(Constants.COLOR_GREEN) });
			try {
				if (null != cursor && cursor.moveToFirst()) {
					Log.d("TAG",
							"::getSaltGreenFilterCount ==" + cursor.getCount());
					return cursor.getCount();
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * Returns the rows counted by getSaltAmberFilterCount as items, lowest value of the chosen
	 * nutrient per 100 first, or null when none match.
	 */
	public List<ProductItem> getSaltAmberFilter(int id_group, int nip_type,
			int hsr_score, Double salt_serve, String type) {
		Log.d("TAG", "::getSaltAmberFilter");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM products"
							+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND("
							+ type + "_100<?)AND(" + type
							+ "_color<=?))ORDER BY " + type + "_100 ASC",
					new String[] { Integer.toString(id_group),
							Integer.toString(nip_type),
							Double.toString(hsr_score),
							Double.toString(salt_serve), Integer.toString(Constants.COLOR_YELLOW) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG", "::getSaltAmberFilter:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}

	/**
	 * Counts shown, status-3 products in the group and nip_type with gluten_status 1, leaving out
	 * the product whose gtin equals barcode; returns 0 when none.
	 */
	public int getGlutenFilter(int id_group, int nip_type, String barcode) {
		Log.d("TAG", "::getGlutenFilter");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_group==?)AND(nip_type==?)AND(gluten_status==1)AND(gtin<>?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3))ORDER BY hsr_points ASC",
							new String[] { Integer.toString(id_group),
									Integer.toString(nip_type), barcode });
			try {
				if (null != cursor && cursor.moveToFirst()) {
					Log.d("TAG",
							"::getGlutenFilter ==" + cursor.getCount());
					return cursor.getCount();
				} 
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		 return 0;
	}

	/**
	 * Lists the same kind of gluten_status 1 products as getGlutenFilter, but excludes the current
	 * product by id_product instead of by gtin; fewest HSR points first.
	 */
	public List<ProductItem> getGlutenFreeChoices(int product_id,
			int id_product_grp, int nip_type) {

		Log.d("TAG", "::getGlutenFreeChoices");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_product<>?)AND(id_group==?)AND(nip_type==?)AND(gluten_status==1) AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3))ORDER BY hsr_points ASC",
							new String[] { Integer.toString(product_id),
									Integer.toString(id_product_grp),
									Integer.toString(nip_type) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG",
							"::getGlutenFreeChoices:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;

	}


	/**
	 * Alternatives with fewer HSR points whose energy_100_kj is at or below the given value
	 * (inclusive, where isLessEnergyScore uses strict less-than), lowest energy first.
	 */
	public List<ProductItem> getEnergyFilter(int id_group, int nip_type,
			int hsr_score, int hsr_points, int salt_color,
			int sat_fat_color, int fat_color, Double salt_100,
			Double energy_100_kj) {
		Log.d("TAG", "::getEnergyFilter");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND(energy_100_kj<=?))ORDER BY energy_100_kj ASC",
							new String[] { Integer.toString(id_group),
									Integer.toString(nip_type),
									Double.toString(hsr_score),
									Double.toString(energy_100_kj) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG", "::ProductGroupSwitchItem:"
							+ cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}

	/**
	 * Reads is_added_sugar for one product group; only that column is selected, so it sits at
	 * index 0. A missing group gives 0, the same value as a flag of 0.
	 */
	public int checkSugarFlag(int id_product_group) {
		Log.d("TAG", "::checkSugarFlag");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT product_groups.is_added_sugar"
									+ " FROM product_groups"
									+ " WHERE (id_product_group==?)",
							new String[] { Integer.toString(id_product_group) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG",
							"::checkSugarFlag:" + cursor.toString());
					return cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return 0;
	}

	/**
	 * The plain form of the alternatives query: only group, nip_type, fewer HSR points and the
	 * shared visibility and data checks, fewest points first.
	 */
	public List<ProductItem> isLessScore(int id_group, int nip_type,
			int hsr_score) {
		Log.d("TAG", "::isLessScore");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3))ORDER BY hsr_points ASC",
							new String[] { Integer.toString(id_group),
									Integer.toString(nip_type),
									Integer.toString(hsr_score) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG", "::isLessScore:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}

	/**
	 * Same base filter as isLessScore plus energy_100_kj strictly below the given value, ordered
	 * by energy ascending.
	 */
	public List<ProductItem> isLessEnergyScore(int id_group, int nip_type,
			int hsr_score, Double energy_100_kj, Double calculates_percent) {
		Log.d("TAG", "::isLessEnergyScore");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_group==?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND(nip_type==?)AND(hsr_points<?)AND(energy_100_kj<?))ORDER BY energy_100_kj ASC",
							new String[] { Integer.toString(id_group),
									Integer.toString(nip_type),
									Double.toString(hsr_score),
									Double.toString(energy_100_kj) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG",
							"::isLessEnergyScore:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}

		return null;
	}
	/**
	 * field is pasted in as a column prefix, as in getSaltGreenFilter; "fat" with serve 3.5 keeps
	 * rows whose fat_100 is below 3.5, smallest first.
	 */
	public List<ProductItem> isLessSaltFatScore(int id_group, int nip_type,
			int hsr_score, Double serve, String field) {
		Log.d("TAG", "::isLessSaltFatScore");
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		
		try {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM products"
									+ " WHERE ((id_group==?)AND(nip_type==?)AND(hsr_points<?)AND(show_in_hc==1)AND((energy_100_kj > -1)OR(sodium_100 > -1)OR(sugars_100 > -1)OR(fat_100 > -1)OR(sat_fat_100 > -1))AND(status==3)AND("
									+ field + "_100<?)) ORDER BY " + field + "_100 ASC",
							new String[] { Integer.toString(id_group),
									Integer.toString(nip_type),
									Double.toString(hsr_score),
									Double.toString(serve) });
			try {
				if (cursor.moveToFirst()) {
					Log.i("TAG",
							"::isLessSaltFatScore:" + cursor.toString());
					return ListProductItem.buildFromCursor(cursor);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		return null;
	}
	
	/**
	 * Returns the message column picked by labelType and filter for the first switch row of the
	 * group, or an empty string when the group has no row.
	 */
	public String getMessFromDoc(int id_group, int labelType, int filter) {
		Log.d("TAG", "::getMessFromDoc");
		String mess = "";
		if(dbIsInWALMode){
			openDBtoWrite();
		}else{
			openDB();
		}
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM product_group_switch"
					+ " WHERE (id_group==?)",
					new String[] { Integer.toString(id_group) });
			try {
				// Only the first returned row is used when a group has several switch rows.
				if (!cursor.moveToFirst()) {
					mess = "";
				} else {
					mess = buildMessFromCursor(cursor, labelType, filter);
				}
			} finally {
				cursor.close();
			}
		} finally {
			closeDB();
		}
		Log.d("TAG", "::getMessFromDoc mess=" + mess);
		return mess;
	}

	// Column indexes follow the product_group_switch layout: odd = traffic light text, the next one = HSR text
	private String buildMessFromCursor(Cursor c, int labelType, int filter) {
		int offset = 0;
		String mess = "";
		// Any label type other than HSR keeps offset 0.
		if (labelType == Constants.LABEL_HEALTH_STAR_RATING){
			// The health-star-rating label picks the column right after the traffic-light one. For
			// example, with filter FILTER_SALT_SWITCH, index 5 becomes 6, hsr_salt_switch in
			// updateProductGroupSwitchTable's value order.
			offset = 1;
		}
		switch (filter) {
		case Constants.FILTER_CLASSIC_MODE:
			mess = getStringFromCursor(c, 3 + offset);
			break;
		case Constants.FILTER_SALT_SWITCH:
			mess = getStringFromCursor(c, 5 + offset);
			break;
		// The energy filter maps to column 11, not 7; the case order does not follow the column
		// order.
		case Constants.FILTER_ENERGY_SWITCH:
			mess = getStringFromCursor(c, 11 + offset);
			break;
		case Constants.FILTER_GLUTEN_SWITCH:
			mess = getStringFromCursor(c, 7 + offset);
			break;
		case Constants.FILTER_FAT_SWITCH:
			mess = getStringFromCursor(c, 9 + offset);
			break;
		case Constants.FILTER_SUGAR_SWITCH:
			mess = getStringFromCursor(c, 13 + offset);
			break;
		// An unknown filter leaves the message empty rather than failing.
		default:
			break;
		}
		return mess;
	}

	/**
	 * Maps SQL NULL to an empty string, so callers of getMessFromDoc never receive null from a
	 * stored column.
	 */
	private String getStringFromCursor(Cursor c, int index) {
		String mess = "";
		if(!c.isNull(index)){
			mess = c.getString(index);
		}
		return mess;
	}


	/**
	 * Writes the switch rows in one transaction. The 15 values must stay in column order, because
	 * buildMessFromCursor reads them back by fixed index.
	 */
	public boolean updateProductGroupSwitchTable(ArrayList<ProductGroupSwitchItem> products) {

		Log.e(TAG, "::updateProductGroupSwitchTable:");
		// open connection to set up components for insert
		openDBtoWrite();
		// Called again here because openDBtoWrite enables write-ahead logging only when it
		// performs the first open.
		db.enableWriteAheadLogging();

		try {
			
			db.beginTransactionNonExclusive();
			SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO product_group_switch VALUES "+ "( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
			for (int i = 0; i < products.size(); i++) {
				ProductGroupSwitchItem p_item = products.get(i);
				stmt.bindAllArgsAsStrings(new String[] {
						Integer.toString(p_item.getId()), Integer.toString(p_item.getId_group()),
						Integer.toString(p_item.getState()), p_item.getTl_classic_mode(),
						p_item.getHsr_classic_mode(), p_item.getTl_salt_switch(), p_item.getHsr_salt_switch(),
						p_item.getTl_gluten_switch(), p_item.getHsr_gluten_switch(), p_item.getTl_fat_switch(),
						p_item.getHsr_fat_switch(), p_item.getTl_energy_switch(), p_item.getHsr_energy_switch(),
						p_item.getTl_sugar_switch(), p_item.getHsr_sugar_switch()});
				stmt.execute();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("com.george.velsarix.database.DatabaseHelperCached", " failure updateProductTable "+e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			closeDB();
		}
		return true;
	}


	/**
	 * Opening and closing straight away makes SQLiteAssetHelper copy the bundled database if it is
	 * not yet present. When others hold the connection, only the count moves.
	 */
	public void checkDataBase() {
		openDB();
		closeDB();
	}

	/**
	 * The context given on the first call is kept for the life of the process; contexts passed
	 * later are ignored.
	 */
	public static  DatabaseHelperCached getHelperCachedInstance(
			Context context) {
		//not thread-safe
		if (null == helperCachedInstance) {
			helperCachedInstance = new DatabaseHelperCached(context);
		}
		return helperCachedInstance;
	}

	
}
