/*
 * Background thread that makes one ImageLoader.downloadImage call, then sends message 0 to the
 * handler once that call returns, early returns included.
 */
package com.obvalio.chezhu.utils;

import android.os.Handler;

final class DownloadThread extends Thread {

	final String url;
	
	final String localPath;
	
	final String overwrite;
	
	final String cacheFlag;
	
	final Handler handler;
	
	DownloadThread(String url,String localPath,String overwrite,String cacheFlag,Handler handler)
	{
		this.url = url;
		this.localPath = localPath;
		this.overwrite = overwrite;
		this.cacheFlag = cacheFlag;
		this.handler = handler;
	}
	@Override
	public void run() {
		super.run();
		ImageLoader.downloadImage(url, localPath, overwrite, cacheFlag);
		this.handler.sendEmptyMessage(0);
	}
	
}
