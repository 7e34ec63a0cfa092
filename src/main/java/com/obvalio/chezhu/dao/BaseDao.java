/*
 * Base for data-access classes: keeps a Context and opens the database held by the App application
 * object, writable or readable, on each call.
 */
package com.obvalio.chezhu.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvalio.chezhu.App;

public class BaseDao {

	protected Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	protected SQLiteDatabase getWritableDb() {
		return ((App) context.getApplicationContext()).getDatabase()
				.getWritableDatabase();
	}

	protected SQLiteDatabase getReadableDb() {
		return ((App) context.getApplicationContext()).getDatabase()
				.getReadableDatabase();
	}
}
