package com.obvalio.chezhu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.activity.Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PicUploader {
	private List paths;		//图片的路径
	private File currentFile;
	ErrorLogger errorLogger;
	private Context context;
	private App app;
	private RequestQueue requestQueue;
	Boolean failed = false;	//是否出错
	long offset = 0;		//记录文件上传的位置（字节）
	CountDownLatch answered;	//断点查询已回答
	private String currentPath = "", pendingPath = "";  //当前上传的文件的路径
	private String controlState = "1#";

	public PicUploader(List paths, Context context) {
		this.paths = paths;
		this.context = context;
	}

	// 大端序：bytes[0]为最高位字节
	private int bytesToInt(byte[] bytes) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	private String readString(BufferedInputStream is) {
		String res = "";
		byte[] len = new byte[4];
		try {
			readFully(is, len);
			int size = bytesToInt(len);
			if (size < 0)
				throw new IOException("invalid length: " + size);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int remaining = size;
			while (remaining > 0) {
				int n = is.read(buf, 0, Math.min(buf.length, remaining));
				if (n == -1)
					throw new IOException("unexpected end of stream");
				body.write(buf, 0, n);
				remaining -= n;
			}
			res = new String(body.toByteArray(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		return res;
	}

	private String fileMd5(File file) {
		MessageDigest messageDigest = null;
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				messageDigest.update(buffer, 0, len);// 把文件里面的内容通过指定的字节数组更新到messageDigest中
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BigInteger bigInt = new BigInteger(1, messageDigest.digest());
		if (bigInt.toString(16).length() < 32) {
			String temp = "";
			for (int i = 0; i < 32 - bigInt.toString(16).length(); i++) {
				temp += "0";
			}
			return temp + bigInt.toString(16);
		} else {
			return bigInt.toString(16);
		}
	}

	private void readFully(BufferedInputStream is, byte[] len) {
		int cnt = 0;
		try {
			while (cnt < len.length) {
				cnt += is.read(len, cnt, len.length - cnt); // 分次读取到b中
			}
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}

	private byte[] intToBytes(int value) {
		byte[] numArr = new byte[4];
		for (int i = 0; i < 4; i++) {
			numArr[i] = (byte) (value >> (24 - i * 8));
		}
		return numArr;
	}

	private int compressImage() {
		try {
			Bitmap image = FileUtil.decodeBitmap(currentPath);
			if (image != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				int options = 80;
				while (baos.toByteArray().length > 400 * 1024) {
					// 循环判断如果压缩后图片是否大于400kb,大于继续压缩
					baos.reset();// 清空baos
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
					options -= 10;// 每次都减少10
				}
				byte[] bytes = baos.toByteArray();
				currentFile.delete();
				currentFile = new File(currentPath);
				FileOutputStream fileOutputStream = new FileOutputStream(
						currentFile);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				bos.write(bytes);
				fileOutputStream.close();
				bos.close();
				if (image != null && !image.isRecycled())
					image.recycle();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	private void queryBreakpoint() {
		String picName = "";
		picName += currentPath.substring(currentPath.lastIndexOf("/") + 1);

		Map<String, String> postParams = new HashMap<String, String>();

		postParams.put("picName", picName);

		JSONObject jsonObject = new JSONObject(postParams);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
				"http://203.0.113.1:28080/service/App/picUpQuery", jsonObject,
				new UploadQueryListener(this), new UploadErrorListener(this));
		answered = new CountDownLatch(1);
		requestQueue.add(jsonObjReq);
		try {
			answered.await();	// 等服务器回答断点，再从断点开始上传
		} catch (InterruptedException e) {
			failed = true;
		}
	}

	private void uploadChunks() {
		String fileName = currentPath.substring(currentPath.lastIndexOf("/") + 1);
		String fileSize = String.valueOf(currentFile.length());
		String MD5 = fileMd5(currentFile);
		byte[] bytes = new byte[1024 * 100];
		BufferedInputStream bis;
		try {
			FileInputStream fis = new FileInputStream(currentFile);
			if(offset != 0)
				fis.skip(offset);
			while (true) {
				controlState = FileUtil.getPref(context, "chezhu");
				if(controlState.substring(0, 2).equals("1#"))
					return;
				int len = Math.max(fis.read(bytes), 0); // 每次读取长度（已到文件尾为0）
				String komplit = "0";	//表示未完成
				if(offset + len >= currentFile.length())
					komplit = "1";		//表示完成
				String tail = fileName + "&"
						+ fileSize + "&" + MD5 + "&"
						+ komplit + "&" + offset;	//描述数据
				byte[] data = new byte[len+512+4];
				
				byte[] prefix = intToBytes(data.length-4);
				byte[] end = tail.getBytes("UTF-8");
				
				System.arraycopy(prefix, 0, data, 0, 4);
				System.arraycopy(end, 0, data, 4, end.length);
				System.arraycopy(bytes, 0, data, 512+4, len);
				
				/* ---------------以上可以独立成一个方法 返回一个byte[data]--------------- */
				
				URL url = new URL("http://203.0.113.1:28080/service/App/picUpA");
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setUseCaches(false); // 不允许使用缓存
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setConnectTimeout(10000);
				BufferedOutputStream bos = new BufferedOutputStream(
						httpURLConnection.getOutputStream());
				bos.write(data);
				bos.flush();
				bis = new BufferedInputStream(
						httpURLConnection.getInputStream());
				String response = readString(bis);
				JSONObject jsonObj = new JSONObject(response);
				if (jsonObj.isNull("ret")) {
					failed = true;
					return;
				} else
					switch (jsonObj.getInt("ret")) {
					case 0: // 成功则读取下一段，否则直接退出
						if (komplit.equals("0"))
							offset += len;
						else if (komplit.equals("1")) {
							currentFile.delete();
							return;
						}
						break;
					default:
						return;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
	}

	public void upload() {
		app = (App) context.getApplicationContext();
		requestQueue = Volley.newRequestQueue(context);
		errorLogger = new ErrorLogger(context);
		for (int i = 0; i < paths.size(); i++) {
			controlState = FileUtil.getPref(context, "chezhu");
			if(controlState.substring(0, 2).equals("1#"))		//1#表示退出执行
				break;
			if (failed) // 出错则退出
				break;
			offset = 0;
			currentPath = (String) paths.get(i);
			currentFile = new File(currentPath);
			if (currentFile.exists()) {
				if (currentFile.length() > 409600L	//400kB压缩
						&& compressImage() == 1)
					continue;
				queryBreakpoint();
				if (failed)
					break;
				uploadChunks();
			}
		}
		requestQueue.stop();	// 每次上传都新开队列（出错后Main每10秒再来一次），用完即停
		Main.uploadIdle = true;
	}
}
