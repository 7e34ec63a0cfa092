package com.obvalio.chezhu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

	public static String getPref(Context context, String key) {
		return context.getSharedPreferences("controlmsg",
				Context.MODE_PRIVATE).getString(key, "");	//取出本地键值对
	}

	public static void putPref(Context context, String key, String value) {
		SharedPreferences.Editor editor;
		editor = context.getSharedPreferences("controlmsg",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);	//存入本地键值对
		editor.commit();
	}

	public static void copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream outStream = null;
		File newFile = new File(newPath);
		if (newFile.exists())
			newFile.delete();
		try {
			int bytesum = 0;
			int byteread = 0;	//字节数
			File oldfile = new File(oldPath);
			if (oldfile.exists()) // 文件存在时
			{
				inStream = new FileInputStream(oldPath); // 读入原文件
				outStream = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024 * 10];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					outStream.write(buffer, 0, byteread);
				}
				inStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean ensureDirectory(String dir) {
		boolean result = false;
		File path = null;
		try {
			path = new File(dir);
			if (path.isDirectory()) {//路径是目录？
				result = true;
			} else {
				File parent = path.getParentFile();
				if (!parent.exists())
					ensureDirectory(parent.getAbsolutePath());
				result = path.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap decodeBitmap(String url) {
		// 每次都新创建
		BitmapFactory.Options option = new BitmapFactory.Options();
		// true仅仅解析出图片的边长宽等信息，false会加载图片到内存
		option.inJustDecodeBounds = false;
		option.inPurgeable = true;
		option.inInputShareable = true;
		// inSampleSize 若为4，说明缩小图片的长和宽到原尺寸的1／4
		option.inSampleSize = 1;
		// 使用RGB_565解码
		option.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(url, option);
	}
}
