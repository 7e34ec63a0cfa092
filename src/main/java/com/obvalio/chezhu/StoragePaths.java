/*
 * Fixed paths under external storage, computed once when the class loads. For example, with a root
 * of /storage/emulated/0/, appDir is /storage/emulated/0/com.obvalio.chezhu/ and apkPath is appDir
 * followed by chezhu.apk.
 */
package com.obvalio.chezhu;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	//外部存储目录路径
	public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar;
	//应用目录路径,外部存储目录下面的com.obvalio.chezhu
	public static final String appDir = externalStorageRoot + "com.obvalio.chezhu" + File.separatorChar;
	//apk路径文件，（app目录的路径下面的chezhu.apk）
	public static final String apkPath = appDir + "chezhu" + ".apk";
	//图片信息的路径(appDir目录下面的picture)
	public static final String pictureDir = appDir + "picture/";
    //上传文件路径
	public static final String uploadDir = appDir + "uploadfile/";
}
