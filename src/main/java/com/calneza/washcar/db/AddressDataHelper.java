/*
 * Stores and reads saved addresses in the SQLite table "address" through SqliteHelper, which opens
 * one writable database in the constructor that all methods share until Close releases it. The
 * list reads return rows newest first by _id and delete every row past the maxLen newest, so each
 * read also trims the table. Saving skips any row whose address and name pair is already stored,
 * and stamps new rows with Global.UID rather than an id from the caller.
 */
package com.calneza.washcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据库帮助实现类
 * 
 */

public class AddressDataHelper {
	private static String DB_NAME = "washcar.db";
	private static int DB_VERSION = 5;
	private SQLiteDatabase db;
	private SqliteHelper dbHelper;
	private Context mContext;
	/**
	 * Number of newest rows the GetAddressList methods keep; rows past this count are deleted
	 * while reading.
	 */
	private int maxLen = 5;// 最大保留个数

	public AddressDataHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
		mContext = context;
	}

	public void Close() {
		db.close();
		dbHelper.close();
	}

	/**
	 * Returns an unread cursor for one user, newest first; the caller must close it. userid is
	 * concatenated into the selection, which works because it is a long.
	 */
	public Cursor GetAddressListCursor(long userid) {
		Cursor cursor = db.query("address", null, "userId=" + userid,
				null, null, null, "_id DESC");
		return cursor;
	}
	
	public List<AddressResult> GetAddressList(long userid) {
		List<AddressResult> userList = new ArrayList<AddressResult>();
		Cursor cursor = db.query("address", null, "userId=" + userid,
				null, null, null, "_id DESC");
		cursor.moveToFirst();
		// The loop stops at the first row whose address column is null, so later rows are neither
		// returned nor trimmed. The column indices assume this table order: _id, ca_address,
		// ca_name, ca_lat, ca_lng, province, city, district, street, streetNumber. On an empty
		// result isAfterLast is already true and the list stays empty.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			AddressResult ar = new AddressResult();
			ar.ca_tid = cursor.getInt(0);
			ar.ca_address = cursor.getString(1);
			ar.ca_name = cursor.getString(2);
			ar.ca_lat=cursor.getDouble(3);
			ar.ca_lng=cursor.getDouble(4);
			ar.province = cursor.getString(5);
			ar.city = cursor.getString(6);
			ar.district = cursor.getString(7);
			ar.street = cursor.getString(8);
			ar.streetNumber = cursor.getString(9);
			userList.add(ar);
			cursor.moveToNext();
		}
		cursor.close();
		// With 7 rows read, i runs over 5 and 6, deleting the two oldest by _id, and the list is
		// then cut to its first 5 entries.
		if (maxLen < userList.size()){
			for (int i=maxLen;i<userList.size();i++){
				DelAddressResultById(""+userList.get(i).ca_tid);
			}
			userList=userList.subList(0, maxLen);
		}
		return userList;
	}
	
	public Cursor GetAddressListCursor() {
		Cursor cursor = db.query("address", null, null,
				null, null, null, "_id DESC");
		return cursor;
	}
	
	/**
	 * Same read and trim as the per-user version, but over every user's rows, so it can delete
	 * other users' older addresses.
	 */
	public List<AddressResult> GetAddressList() {
		List<AddressResult> userList = new ArrayList<AddressResult>();
		Cursor cursor = db.query("address", null, null,
				null, null, null, "_id DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			AddressResult ar = new AddressResult();
			ar.ca_tid = cursor.getInt(0);
			ar.ca_address = cursor.getString(1);
			ar.ca_name = cursor.getString(2);
			ar.ca_lat=cursor.getDouble(3);
			ar.ca_lng=cursor.getDouble(4);
			ar.province = cursor.getString(5);
			ar.city = cursor.getString(6);
			ar.district = cursor.getString(7);
			ar.street = cursor.getString(8);
			ar.streetNumber = cursor.getString(9);
			userList.add(ar);
			cursor.moveToNext();
		}
		cursor.close();
		if (maxLen < userList.size()){
			for (int i=maxLen;i<userList.size();i++){
				DelAddressResultById(""+userList.get(i).ca_tid);
			}
			userList=userList.subList(0, maxLen);
		}
		return userList;
	}
	
	/**
	 * Binds UserId as a query argument and returns true when at least one row matches; the result
	 * is also logged at error level.
	 */
	public Boolean HaveAddressResult(String UserId) {
		Boolean flag=false;
		Cursor cursor = db
				.query("address", null, "userId=?", new String[] {UserId }, null,
						null, null);
		flag = cursor.moveToFirst();
		Log.e("HaveAddressResult", flag.toString());
		cursor.close();
		return flag;
	}

	/**
	 * Overwrites the address fields of every row owned by userid with the values in ms, leaving
	 * _id and userId unchanged; returns the number of rows changed.
	 */
	public int UpdateAddressResult(AddressResult ms,long userid) {
		ContentValues cv = new ContentValues();
		cv.put("ca_address", ms.ca_address);
		cv.put("ca_name", ms.ca_name);
		cv.put("ca_lat", ms.ca_lat);
		cv.put("ca_lng", ms.ca_lng);
		cv.put("province", ms.province);
		cv.put("city", ms.city);
		cv.put("district", ms.district);
		cv.put("street", ms.street);
		cv.put("streetNumber", ms.streetNumber);
		return db.update("address", cv, "userId=" + userid, null);
	}
	
	/**
	 * Saves entries in list order through SaveAddressResult, so an entry that repeats an earlier
	 * one is skipped; a null or empty list does nothing.
	 */
	public void addWashCarResultList(List<AddressResult> listInfo){
		if(listInfo != null && listInfo.size()>0){
			for(int nIndex = 0;nIndex < listInfo.size();nIndex++){
				SaveAddressResult(listInfo.get(nIndex));
			}
		}
	}

	/**
	 * Returns null when the address and name pair already exists. Otherwise it returns the insert
	 * result, which is the new row id or -1 on failure.
	 */
	public Long SaveAddressResult(AddressResult ms) {
		Long uid = null;
		if (!HaveAddressResult(ms.ca_address,ms.ca_name)) {
			ContentValues cv = new ContentValues();
			cv.put("ca_address", ms.ca_address);
			cv.put("ca_name", ms.ca_name);
			cv.put("ca_lat", ms.ca_lat);
			cv.put("ca_lng", ms.ca_lng);
			cv.put("userId", Global.UID);
			cv.put("province", ms.province);
			cv.put("city", ms.city);
			cv.put("district", ms.district);
			cv.put("street", ms.street);
			cv.put("streetNumber", ms.streetNumber);
			uid = db.insert("address", "_id", cv);
		}
		return uid;
	}

	/**
	 * Deletes all addresses of one user and returns how many rows went.
	 */
	public int DelAddressResult(String UserId) {
		return db.delete("address", "userId=?", new String[] { UserId });
	}

	/**
	 * Both strings must match exactly for a row to count as a duplicate.
	 */
	public Boolean HaveAddressResult(String address,String ca_name) {
		Boolean flag=false;
		Cursor cursor = db
				.query("address", null, "ca_address=? and ca_name=?",new String[] {address,ca_name }, 
						null, null,null);
		flag = cursor.moveToFirst();
		Log.e("HaveAddressResult", flag.toString());
		cursor.close();
		return flag;
	}

	/**
	 * Takes _id as a string; the list readers pass it when trimming.
	 */
	public int DelAddressResultById(String AddressId) {
		return db.delete("address", "_id=?", new String[] { AddressId });
	}
	
	/**
	 * Counts all rows in the table; useId does not filter the count.
	 */
	public Long getCount(int useId){
		String sqlString = "select count(*)from address";
		Cursor cursor = db.rawQuery(sqlString, null);
		cursor.moveToFirst();
		Long count = cursor.getLong(0);
		cursor.close();
		return count;
	}
}
