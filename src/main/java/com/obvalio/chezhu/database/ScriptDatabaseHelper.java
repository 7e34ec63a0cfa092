/*
 * SQLiteOpenHelper that builds a new database by running a SQL script from the app's assets, split
 * into statements on semicolons. onCreate runs db/v1.sql when the database file is first created.
 * onUpgrade is empty, so raising the version runs no script.
 */
package com.obvalio.chezhu.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

public class ScriptDatabaseHelper extends SQLiteOpenHelper {

	private ErrorLogger logger;
	private Context context;

	public ScriptDatabaseHelper(Context context, String name, int version) {
		// SQLiteOpenHelper 子类实现的构造函数
		// SQLiteOpenHelper(Context context,String name, SQLiteDatabase.CursorFactory
		// factory, int version)
		// context :上下文环境
		// name ：数据库名字
		// factory ： 游标工厂默认为null
		// version ： 表示当前数据库的版本号,必须为大于0的整数
		super(context, name, null, version);
		this.context = context;
		logger = new ErrorLogger(context);
	}

	/**
	 * 这些建表，插入数据等操作都写成sql脚本，之后通过这个函数读取sql脚本来执行这些操作
	 * 
	 * @param db
	 * @param assetsPath
	 *      asset 下的相对路径
	 */
	private void executeScript(SQLiteDatabase db, String assetsPath) {
		logger.setTitle("创建数据库");
		try {
			InputStream is = this.context.getAssets().open(assetsPath);
			// available() is taken as the full file size, and a single read fills the buffer.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String script = new String(buffer, "UTF-8");// 读取文件到一个字符串

			String[] array = StringUtil.split(script, ";");// 通过；拆分sql脚本到一个字符串数组
			for (String sql : array) {
				sql = StringUtil.trimLeading(sql);
				// Pieces that are empty after trimming leading whitespace, or that begin with a --
				// comment, are skipped; for example, whitespace after the final semicolon trims to
				// an empty piece.
				if (!sql.equals("") && !sql.startsWith("--")) {
					db.execSQL(sql);// 执行这些脚本。
				}
			}
		} catch (IOException e) {
			// IO and SQL errors are logged under the title set above and are not rethrown, so
			// onCreate returns normally even after a failed statement.
			logger.setMessage(e.toString());
			logger.save();
			e.printStackTrace();
		} catch (SQLException e) {
			logger.setMessage(e.toString());
			logger.save();
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		executeScript(db, "db/v1.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion:更新前的数据库的版本号,newVersion:现在的新版本号
	}
}
