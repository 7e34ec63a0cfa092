/*
 * Opens the app database file db_chezhu.db at schema version 1.
 */
package com.obvalio.chezhu.database;

import android.content.Context;

public class ChezhuDatabaseHelper extends ScriptDatabaseHelper {
	public ChezhuDatabaseHelper(Context context) {
		super(context, "db_chezhu.db", 1);
	}
}
