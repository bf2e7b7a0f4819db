/*
 * Creates and versions the local address-history table. Any version change drops the table and
 * creates it again, so stored addresses do not survive an upgrade.
 */
package com.calneza.washcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：地址历史表 address。AddressDataHelper 按下标读取列，列的顺序不能改。
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT, ca_address TEXT, ca_name TEXT, ca_lat REAL, ca_lng REAL, "
				+ "province TEXT, city TEXT, district TEXT, street TEXT, streetNumber TEXT, userId INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只是地址历史，升级时重建
		db.execSQL("DROP TABLE IF EXISTS address");
		// Reusing onCreate gives the rebuilt table exactly the columns a fresh install gets.
		onCreate(db);
	}
}
