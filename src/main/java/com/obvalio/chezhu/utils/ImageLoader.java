/*
 * Shows an image from a URL by way of a local file. load pairs a DownloadThread, which writes the
 * file, with an ImageLoadHandler, which displays it once the thread signals.
 */
package com.obvalio.chezhu.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.obvalio.chezhu.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader {
	
	public static void load(ImageView imageView,String path,String url,String flag,String isDelete,Context context)
	{
		Handler handler = new ImageLoadHandler(flag, path, context, imageView);
		new DownloadThread(url, path, isDelete, flag, handler).start();
	}
		
	static void downloadImage(String url,String path,String isDelete,String flag)
	{
		// A null or empty URL, or the text "null", means nothing to fetch; the thread still
		// notifies the handler.
		if(url == null || url.equals("") || url.equals("null")){
			return;
		}
		File imgFile = new File(path);
		File file = new File(path.substring(0,path.lastIndexOf("/")+1));
		// Downloads only when the file is missing or empty, or when isDelete is "1", which forces
		// a fresh copy.
		if (!imgFile.exists() || imgFile.length()==0 || isDelete.equals("1")) {
			FileOutputStream fos;
			InputStream iStream;
			if (!file.exists()) {
				FileUtil.ensureDirectory(path.substring(0,
						path.lastIndexOf("/") + 1));
			}
			try {
				fos = new FileOutputStream(imgFile);
				URL imgUrl = new URL(url);
		        URLConnection connection = imgUrl.openConnection();
		        // Sends the current session cookie with the request.
		        connection.setRequestProperty("Cookie", AppSession.getInstance().getCookie());
				iStream = connection.getInputStream();

				int i = iStream.read();
				while (i != -1) {
					fos.write(i);
					i = iStream.read();
				}
				fos.close();
				iStream.close();
			} catch (IOException e) {
				// A failed download deletes the partial file, so the missing-or-empty check tries
				// again next time.
				imgFile.delete();
			}
		}
	}
    
	
}
