/*
 * Reads and writes the tb_star and tb_collocation tables that DBHelper creates, converting rows to
 * and from Star and Collocation objects. Every public method follows the same cycle: openReadable
 * or openWritable sets the shared db and dHelper fields, the method runs its query or change, then
 * closes both db and dHelper before returning. Because of that, each call is a complete unit that
 * leaves nothing open. saveCollocation chains two such cycles: isCollocation, then either
 * onUpgradeCollocation or addCollocation.
 */
package com.zalsania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalsania.model.Collocation;
import com.zalsania.model.Star;
import com.zalsania.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DataBaseAdapter {

	/**
	 * Log tag. Some methods log through android.util.Log and others through the app's Logger.
	 */
	private final static String TAG = DataBaseAdapter.class.getSimpleName();
	private Context mContext = null;
	/**
	 * Set by openReadable or openWritable on every call and closed again before the call returns,
	 * so it is only usable inside a method.
	 */
	private SQLiteDatabase db = null;
	/**
	 * openReadable reuses this helper if one exists, while openWritable always replaces it with a
	 * new DBHelper.
	 */
	private DBHelper dHelper = null;

	/**
	 * Table names must match the ones DBHelper creates.
	 */
	public static final String TB_COLLOCATION = "tb_collocation";
	public static final String TB_STAR = "tb_star";

	/**
	 * Replaced with a new list on every getStar call and returned to the caller.
	 */
	private ArrayList<Star> starList = null;

	/**
	 * 构造函数，同时初始化context
	 * 
	 * @param context
	 *            传入的上下文参数
	 */
	public DataBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 在一个事务中加入明星数据
	 * 
	 * @param starList
	 *            要保存的明星列表
	 */
	public void addStar(List<Star> starList) {
		openWritable();
		// Holds only the row id of the last insert, so the log shows the final row's id. It stays
		// 0 when starList is empty.
		long result = 0L;

		db.beginTransaction(); // 手动设置开始事务
		for (Star star : starList) {
			ContentValues values = new ContentValues();
			values.put("star_id", star.getStarId());
			values.put("_name", star.getName());
			values.put("_logo", star.getLogo());
			values.put("_letter", star.getLetter());

			String columns = "star_id,_name,_logo,_letter";

			result = db.insert(TB_STAR, columns, values);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成

		Log.d(TAG, "addStar result:" + result);
		db.close();
		dHelper.close();
	}

	/**
	 * 获取所有的明星数据
	 * 
	 * @return 返回ArrayList类型的値
	 */
	public ArrayList<Star> getStar() {
		openReadable();
		String sql = "SELECT * FROM " + TB_STAR;
		Cursor cursor = db.rawQuery(sql, null);

		// An empty table skips the loop, because isAfterLast is already true after moveToFirst, so
		// an empty list is returned.
		starList = new ArrayList<Star>();

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			Star star = new Star();
			// Columns are looked up by name, so the order of columns in tb_star does not matter.
			star.setStarId(cursor.getLong(cursor.getColumnIndex("star_id")));
			star.setName(cursor.getString(cursor.getColumnIndex("_name")));
			star.setLetter(cursor.getString(cursor.getColumnIndex("_letter")));
			star.setLogo(cursor.getString(cursor.getColumnIndex("_logo")));
			starList.add(star);
		}
		cursor.close();

		db.close();
		dHelper.close();
		Log.d(TAG, "getCharacter :" + starList);
		return starList;
	}

	/**
	 * 获取数据Collocation
	 * 
	 * @param collocationId
	 * 
	 * @return 返回Collocation类型的値
	 */
	public Collocation getCollocation(long collocationId) {
		openReadable();

		// collocationId is a long, so concatenating it into the SQL needs no quoting.
		String sql = "SELECT * FROM " + TB_COLLOCATION
				+ " WHERE collocation_id=" + collocationId;
		Cursor cursor = db.rawQuery(sql, null);

		// 每次只返回一组数据即可
		Collocation collocation = null;
		// Only the first matching row is read. If no row matches, the method returns null.
		if (cursor.moveToNext()) {
			collocation = new Collocation();
			collocation
					.setCollocationId(cursor.getLong(cursor
							.getColumnIndex("collocation_id")));

			collocation
					.setCollocationCategoryId(cursor.getLong(cursor
							.getColumnIndex("collocation_category_id")));
			collocation.setCollocationName(cursor.getString(cursor
					.getColumnIndex("collocation_name")));
			collocation.setCollocationDesc(cursor.getString(cursor
					.getColumnIndex("collocation_desc")));
			collocation
					.setUserFavouriteNum(cursor.getLong(cursor
							.getColumnIndex("user_favourite_num")));

			collocation.setCollocationWapDetailUrl(cursor.getString(cursor
					.getColumnIndex("collocation_wap_detail_url")));
			collocation.setCollocationImageUrl(cursor.getString(cursor
					.getColumnIndex("collocation_image_url")));

			collocation.setCollocationPrice(cursor.getDouble(cursor
					.getColumnIndex("collocation_price")));
			// Set to true whatever collocation_is_favourite holds, because any row found here
			// counts as a stored favourite. Image width and height are not read here, unlike in
			// getCollocationList.
			collocation.setIsFavourite(true);

		}

		cursor.close();
		db.close();
		dHelper.close();

		Logger.d(TAG, "getCollocation collocation:" + collocation);

		return collocation;
	}

	/**
	 * 判断用户是否收藏该页面
	 * 
	 * @param collocationId
	 * @return
	 */
	public boolean getCollectionIsFavouriteById(long collocationId) {
		openReadable();
		boolean result = false;
		String sql = "SELECT * FROM " + TB_COLLOCATION
				+ " WHERE collocation_id=" + collocationId;
		Cursor cursor = db.rawQuery(sql, null);

		// The result is true as soon as any row has this id, in any category and whatever its
		// collocation_is_favourite value is.
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		db.close();
		dHelper.close();
		return result;
	}

	/**
	 * 获取本地缓存标签下方收藏数据的集合
	 * 
	 * @return
	 */
	public ArrayList<Collocation> getCollocationList(int pageNum,
			int collocationCategoryId) {
		openReadable();
		ArrayList<Collocation> collocationList = new ArrayList<Collocation>();
		// 第一行数字表示从数据库的第几行开始向下取，第二行表示取多少条数据
		int minLineNum = (pageNum - 1) * 30;
		// In SQLite, "limit a,b" skips a rows and returns at most b rows.
		String sql = "select * from " + TB_COLLOCATION
				+ " WHERE collocation_category_id="
				+ collocationCategoryId + " limit " + minLineNum
				+ ",30;";
		Cursor cursor = db.rawQuery(sql, null);

		Collocation collocation = null;
		while (cursor.moveToNext()) {
			collocation = new Collocation();
			collocation
					.setCollocationId(cursor.getLong(cursor
							.getColumnIndex("collocation_id")));

			collocation
					.setCollocationCategoryId(cursor.getLong(cursor
							.getColumnIndex("collocation_category_id")));
			collocation.setCollocationName(cursor.getString(cursor
					.getColumnIndex("collocation_name")));
			collocation.setCollocationDesc(cursor.getString(cursor
					.getColumnIndex("collocation_desc")));
			collocation
					.setUserFavouriteNum(cursor.getLong(cursor
							.getColumnIndex("user_favourite_num")));

			collocation.setCollocationWapDetailUrl(cursor.getString(cursor
					.getColumnIndex("collocation_wap_detail_url")));
			collocation.setCollocationImageUrl(cursor.getString(cursor
					.getColumnIndex("collocation_image_url")));

			collocation.setCollocationPrice(cursor.getDouble(cursor
					.getColumnIndex("collocation_price")));
			collocation.setCollocationImageWidth(cursor.getInt(cursor
					.getColumnIndex("collocationImageWidth")));
			collocation.setCollocationImageHeight(cursor.getInt(cursor
					.getColumnIndex("collocationImageHeight")));
			collocation.setIsFavourite(true);
			collocationList.add(collocation);
		}

		cursor.close();
		db.close();
		dHelper.close();

		// Logs only the last row read, or null when the page is empty.
		Logger.d(TAG, "getCollocation collocation:" + collocation);

		return collocationList;
	}

	/**************************************************************************************************************************
	 * 以下是更新数据库的相关方法
	 **************************************************************************************************************************/

	/**
	 * 更新收藏状态
	 */
	public void updateIsFavourite(long collocationId, boolean isFavourite) {
		openWritable();

		ContentValues values = new ContentValues();
		values.put("collocation_is_favourite", (isFavourite ? 1 : 0));

		// Matches on id alone, so every category that holds this collocation_id gets the new flag.
		db.update(TB_COLLOCATION, values, "collocation_id=?",
				new String[] { String.valueOf(collocationId) });

		db.close();
		dHelper.close();
	}

	public void saveCollocation(Collocation collocation) {
		// The check and the write that follows run in separate open and close cycles of the
		// database.
		boolean isCollocation = isCollocation(collocation.getCollocationId(),
				collocation.getCollocationCategoryId());
		if (isCollocation) {
			// The existence check and the update both match by id and category.
			onUpgradeCollocation(collocation);
		} else {
			addCollocation(collocation);
		}
	}

	/**
	 * 插入一条收藏数据
	 * 
	 * @param collocation
	 */
	public void addCollocation(Collocation collocation) {
		openWritable();
		long result;
		ContentValues values = new ContentValues();
		values.put("collocationImageWidth",
				collocation.getCollocationImageWidth());
		values.put("collocationImageHeight",
				collocation.getCollocationImageHeight());
		values.put("collocation_id", collocation.getCollocationId());
		values.put("collocation_category_id",
				collocation.getCollocationCategoryId());
		values.put("collocation_name", collocation.getCollocationName());
		values.put("collocation_desc", collocation.getCollocationDesc());
		values.put("user_favourite_num", collocation.getUserFavouriteNum());
		// The boolean is stored as 1 or 0 because the column is an integer.
		values.put("collocation_is_favourite", collocation.getIsFavourite() ? 1
				: 0);
		System.out.println(collocation.getIsFavourite());
		values.put("collocation_wap_detail_url",
				collocation.getCollocationWapDetailUrl());
		values.put("collocation_image_url", collocation.getCollocationImageUrl());
		values.put("collocation_price", collocation.getCollocationPrice());
		String columns = "collocation_id,collocation_category_id,collocation_name,collocation_desc,"
				+ "collocation_is_favourite,user_favourite_num,collocation_wap_detail_url,collocation_image_url,collocationImageWidth,collocationImageHeight,"
				+ "collocation_price";
		System.out.println("collocation.getCollocationCategoryId()"
				+ collocation.getCollocationCategoryId());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		result = db.insert(TB_COLLOCATION, columns, values);
		Logger.d(TAG, "addCollocation result:" + result);
		System.out.println(result);
		db.close();
		dHelper.close();
	}

	/**
	 * 判断是否已经存在该收藏页面
	 * 
	 * @param collocationId
	 * @param collocationCategoryId
	 * @return
	 */
	public boolean isCollocation(long collocationId, long collocationCategoryId) {
		boolean result = false;
		openReadable();
		String sql = "SELECT * FROM " + TB_COLLOCATION
				+ " WHERE collocation_id=" + collocationId
				+ " and collocation_category_id=" + collocationCategoryId;
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		db.close();
		dHelper.close();
		return result;
	}

	/**
	 * 更新已存在的收藏数据
	 * 
	 * @param collocation
	 */
	public void onUpgradeCollocation(Collocation collocation) {
		openWritable();

		ContentValues values = new ContentValues();
		// collocationImageWidth and collocationImageHeight are not put here, so an update keeps
		// whatever the row held before.
		values.put("collocation_id", collocation.getCollocationId());
		values.put("collocation_category_id",
				collocation.getCollocationCategoryId());
		values.put("collocation_name", collocation.getCollocationName());
		values.put("collocation_desc", collocation.getCollocationDesc());
		values.put("user_favourite_num", collocation.getUserFavouriteNum());
		values.put("collocation_is_favourite", (collocation.getIsFavourite()
				? 1 : 0));
		values.put("collocation_wap_detail_url",
				collocation.getCollocationWapDetailUrl());
		values.put("collocation_image_url", collocation.getCollocationImageUrl());
		values.put("collocation_price", collocation.getCollocationPrice());

		// Only the row with the same id and category changes, which is the same pair that
		// isCollocation tests.
		db.update(TB_COLLOCATION, values, "collocation_id=? and collocation_category_id=?",
				new String[] { String.valueOf(collocation.getCollocationId()),
						String.valueOf(collocation.getCollocationCategoryId()) });

		db.close();
		dHelper.close();
	}

	/**
	 * 执行一条SQL语句
	 * 
	 * @param sql
	 */
	public void runSQL(String sql) {
		openWritable();
		// execSQL runs one statement that returns no rows. Any SQLException it throws reaches the
		// caller before db is closed.
		db.execSQL(sql);

		db.close();
		dHelper.close();
	}

	/**
	 * 删除一条收藏数据
	 * 
	 * @param collocation
	 */
	public void deleteCollocation(Collocation collocation) {
		int result;
		openWritable();
		long collocationId = collocation.getCollocationId();
		long typeId = collocation.getCollocationCategoryId();
		// A zero id or zero category skips the delete. The database is still opened and closed.
		if ((collocationId != 0) && (typeId != 0)) {
			result = db.delete(TB_COLLOCATION,
					"collocation_id=? and collocation_category_id=?",
					new String[] { String.valueOf(collocationId),
							String.valueOf(typeId) });
			System.out.println("result------>>>" + result);
			Logger.d(TAG, "deleteCollocation result:" + result);
		}

		db.close();
		dHelper.close();
	}

	/**
	 * 删除一种类型的全部收藏数据
	 */
	public void deleteCollocationByCategoryId(long collocationCategoryId) {
		openWritable();
		// Removes every row in the category, whatever its id or favourite flag.
		db.delete(TB_COLLOCATION, "collocation_category_id=?",
				new String[] { String.valueOf(collocationCategoryId) });
		db.close();
		dHelper.close();
	}

	/**
	 * 打开可读数据库
	 */
	private void openReadable() {
		if (dHelper == null) {
			dHelper = new DBHelper(mContext);
		}
		// getReadableDatabase may create or upgrade the file through DBHelper.onCreate or
		// onUpgrade the first time it opens.
		db = dHelper.getReadableDatabase();
	}

	/**
	 * 打开可写数据库
	 */
	private void openWritable() {
		try {
			// If creating the helper or opening the database throws, the message is printed and db
			// keeps its previous value.
			dHelper = new DBHelper(mContext);
			db = dHelper.getWritableDatabase();
		} catch (Exception exception) {
			System.out.println("openWritable错误:" + exception.getMessage());
		}
	}

	/**
	 * 获取收藏数据的条数
	 * 
	 * @return 返回数据条数
	 */
	public int getDataCount() {
		int count = 0;
		openReadable();
		// Only _rowid is selected because the rows are just counted one by one as the cursor
		// advances. An empty table gives 0.
		Cursor cursor = db.rawQuery("SELECT _rowid FROM " + TB_COLLOCATION + ";",
				null);

		while (cursor.moveToNext()) {
			count++;
		}

		cursor.close();
		db.close();
		dHelper.close();

		return count;
	}
}
