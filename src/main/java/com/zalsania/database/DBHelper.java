package com.zalsania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens ZalsaNia.db at DB_VERSION. onCreate runs only when the file does not exist yet. onUpgrade
 * runs when DB_VERSION is higher than the version stored in the file.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_FILENAME = "ZalsaNia.db";
	/**
	 * Raising this number makes existing installs run onUpgrade on their next open.
	 */
	private static int DB_VERSION = 1;
	/**
	 * collocation_is_favourite defaults to 0 when an insert leaves it out. user_favourite_num is a
	 * text column but is read back with getLong.
	 */
	private static final String CREATE_TABLE_COLLOCATION = "CREATE TABLE tb_collocation ( _rowid integer primary key autoincrement,"
			+ "collocation_id long,collocationImageWidth long,collocationImageHeight long,"
			+ "collocation_category_id integer,collocation_name text,collocation_desc text,"
			+ "collocation_image_url text,collocation_price double,collocation_wap_detail_url text,"
			+ "user_favourite_num text,collocation_is_favourite integer DEFAULT 0);";

	private static final String CREATE_TABLE_PRODUCT = "CREATE TABLE tb_product ( _rowid integer primary key autoincrement,"
			+ "product_id long,product_category_id integer,product_name text,product_desc text,"
			+ "product_image_url text,product_price double,product_wap_detail_url text,"
			+ "user_favourite_num text,product_is_favourite integer DEFAULT 1);";

	private static final String CREATE_TABLE_STAR = "CREATE TABLE tb_star ( _rowid integer primary key autoincrement,"
			+ "star_id long,_name text,_logo text,_letter text);";

	public DBHelper(Context context) {
		super(context, DATABASE_FILENAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates tb_collocation and tb_star. CREATE_TABLE_PRODUCT is not executed here.
		db.execSQL(CREATE_TABLE_COLLOCATION);
		db.execSQL(CREATE_TABLE_STAR);
		System.out.println("数据库创建成功!");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables onCreate makes are dropped first, so it can make them again.
		db.execSQL("DROP TABLE IF EXISTS tb_product");
		db.execSQL("DROP TABLE IF EXISTS tb_collocation");
		db.execSQL("DROP TABLE IF EXISTS tb_star");
		onCreate(db);
	}

}
