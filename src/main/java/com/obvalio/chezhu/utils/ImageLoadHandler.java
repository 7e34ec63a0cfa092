/*
 * Handler side of ImageLoader.load. When DownloadThread reports message 0 and the cache flag is
 * "1", it shows the file at localPath in the ImageView through Glide.
 */
package com.obvalio.chezhu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ImageLoadHandler extends Handler {

	final String cacheFlag;

	final String localPath;

	final Context context;

	final ImageView imageView;

	ImageLoadHandler(String cacheFlag, String localPath, Context context,
			ImageView imageView) {
		this.cacheFlag = cacheFlag;
		this.localPath = localPath;
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 0:
			if(cacheFlag.equals("0")){
	    		
	    	}else if(cacheFlag.equals("1")){
	    		// Decoding the file first skips Glide when the file is missing or is not an image.
	    		Drawable drawable = Drawable.createFromPath(localPath);
	    		if (drawable != null) {
					try {
						 // A fresh timestamp signature gives each load a new Glide cache key, so a
						 // rewritten file at the same path is not served from the cache.
						 String stamp = new SimpleDateFormat(
						 "yyyyMMddHHmmssSSS",
						 Locale.CHINA).format(new Date());
						 Glide.with(context)
						 .load(localPath)
						 .signature(
						 new StringSignature(stamp))
						 .into(imageView);
					} catch (Exception e) {
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	
}
