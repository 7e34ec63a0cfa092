/*
 * Stores local user records in the _user table. Text columns (name, password, level, type, contact
 * and points) go through CryptoUtil on write and back on read, while userId, auto_login and
 * loginTime are stored as they are. saveUser inserts or updates by userId and stamps the login
 * time, which listUsers uses to put the most recent user first. findAutoLoginUser and
 * clearAutoLogin work on the auto_login flag, which saveUser clears on every row before it saves a
 * user with the flag set.
 */
package com.obvalio.chezhu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvalio.chezhu.model.UserInfo;
import com.obvalio.chezhu.utils.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对user表的操作
 * 
 * 
 */

public class UserDao extends BaseDao {

	private CryptoUtil crypto;

	public UserDao(Context context) {
		super(context);
		crypto = CryptoUtil.getInstance();
	}

	/**
	 * Turns the flag off for one user only; any failure is printed and ignored.
	 */
	public void clearAutoLogin(int userId) {
		SQLiteDatabase db = getWritableDb();
		try {
			db.execSQL("update _user set auto_login='0' where userId='" + userId
					+ "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteUser(UserInfo user) {
		SQLiteDatabase db = getWritableDb();
		// A null user is ignored rather than treated as an error.
		if (user != null) {
			try {
				db.execSQL("delete from _user where userId = ?",
						new Object[] { user.getUserId() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the id in a blank UserInfo so deletion goes through the same path.
	 */
	public void deleteUser(int userId) {
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		deleteUser(user);
	}

	/**
	 * Returns rows with the newest loginTime first; with no rows the list is empty, and an error
	 * stops reading and returns whatever was read so far.
	 */
	public List listUsers() {
		List<UserInfo> userList = new ArrayList<UserInfo>();
		SQLiteDatabase db = getReadableDb();
		try {
			Cursor cursor = db.rawQuery(
					"select * from _user order by loginTime Desc", null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						userList.add(readUser(cursor));
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userList;
	}

	/**
	 * Never returns null: when no row is flagged, or on error, the result is a blank UserInfo, and
	 * if several rows are flagged the last one read wins.
	 */
	public UserInfo findAutoLoginUser() {
		UserInfo user = new UserInfo();
		SQLiteDatabase db = getReadableDb();
		try {
			Cursor cursor = db.rawQuery(
					"select * from _user where auto_login=1", null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						user = readUser(cursor);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 保存用户信息
	 */
	public void saveUser(UserInfo user) {
		boolean userExisted = false;
		boolean isAutoLoginTable = false;
		long loginTime = System.currentTimeMillis();
		SQLiteDatabase db = getWritableDb();
		Cursor c = null;
		try {
			// One scan answers two questions: whether this userId already has a row, and whether
			// the table has any rows at all.
			c = db.rawQuery("select userId from _user", null);
			if (null != c) {
				while (c.moveToNext()) {
					isAutoLoginTable = true;
					int userId = c.getInt(c.getColumnIndex("userId"));
					if (userId == user.getUserId()) {
						userExisted = true;
						break;
					}
				}
			}
			// 清除其他的自动登陆用户
			if (user.getAutoLogin() == 1 && isAutoLoginTable) {
				// Turns the flag off on every row, this user's own included, before the write
				// below sets it again, e.g. with users 7 and 9 flagged, saving 9 with the flag on
				// leaves only 9 flagged.
				db.execSQL("update _user set auto_login=?", new Object[] { 0 });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		// The update or insert runs outside the try, so a database error here reaches the caller
		// instead of being printed.
		if (userExisted) {
			db.execSQL(
					"update _user set userName = ?,userPassword = ?,userLevel = ?,userType = ?,auto_login = ?,loginTime = ?,linkMan = ?,linkPhone = ?,ingetral = ? where userId = ?",
					new Object[] { crypto.encrypt("YOUR_SECRET_KEY_", user.getUserName()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserPassword()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserLevel()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserType()),
							user.getAutoLogin(), loginTime,
							crypto.encrypt("YOUR_SECRET_KEY_", user.getLinkMan()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getLinkPhone()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getIntegral()),
							user.getUserId() });
		} else {
			db.execSQL(
					"insert into _user (userId, userName, userPassword, userLevel,userType,auto_login,loginTime,linkMan,linkPhone,ingetral) values(?,?,?,?,?,?,?,?,?,?)",
					new Object[] { user.getUserId(),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserName()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserPassword()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserLevel()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getUserType()),
							user.getAutoLogin(), loginTime,
							crypto.encrypt("YOUR_SECRET_KEY_", user.getLinkMan()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getLinkPhone()),
							crypto.encrypt("YOUR_SECRET_KEY_", user.getIntegral()) });

		}
	}

	/**
	 * Expects a cursor holding every _user column; each text column is decrypted with the same key
	 * that saveUser uses.
	 */
	private UserInfo readUser(Cursor cursor) {
		UserInfo user = new UserInfo();
		user.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
		user.setUserName(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("userName"))));
		user.setUserPassword(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("userPassword"))));
		user.setUserLevel(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("userLevel"))));
		user.setUserType(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("userType"))));
		user.setAutoLogin(cursor.getInt(cursor.getColumnIndex("auto_login")));
		user.setLoginTime(cursor.getLong(cursor.getColumnIndex("loginTime")));
		user.setLinkMan(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("linkMan"))));
		user.setLinkPhone(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("linkPhone"))));
		// The column is spelled ingetral in the table, while the model names the field integral.
		user.setIntegral(crypto.decrypt("YOUR_SECRET_KEY_", cursor.getString(cursor.getColumnIndex("ingetral"))));
		return user;
	}
}
