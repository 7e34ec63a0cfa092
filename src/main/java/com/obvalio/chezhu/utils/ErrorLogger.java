/*
 * Keeps error reports in the "ErrorData" shared preferences as three parallel ';'-joined strings
 * of titles, messages and times. Callers set a title and message, then save appends them with the
 * current time. toJson splits the strings back into entries and builds an info array, and clear
 * removes all three keys.
 */
package com.obvalio.chezhu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogger {
	
	private Context context;
	
	private App app;
	
	private String title = "";
	
	private String message = "";
	
	private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	
	public ErrorLogger(Context context){
		this.context = context;
		this.app = (App)context.getApplicationContext();
	}
	
	public void save(){
		SharedPreferences sp = context.getSharedPreferences("ErrorData", Context.MODE_PRIVATE);
		String errorTitleData = sp.getString("errorTitle", "");
		String errorMsgData = sp.getString("errorMsg", "");
		String errorTimeData = sp.getString("errorTime", "");
		String timeText = timeFormat.format(new Date());
		Editor editor = sp.edit();
		// An empty stored title string means nothing has been saved yet, so the first entry gets
		// no leading ';'; saving "A" and then "B" gives "A;B".
		if(!"".equals(errorTitleData)){
			editor.putString("errorTitle",errorTitleData + ";" + this.title);
			editor.putString("errorMsg",errorMsgData + ";" + this.message);
			editor.putString("errorTime",errorTimeData + ";" + timeText);
		}else{
			editor.putString("errorTitle", this.title);
			editor.putString("errorMsg", this.message);
			editor.putString("errorTime", timeText);
		}
		editor.commit();
	}
	
	public void setTitle(String title){
		this.title = title.replace(";", "；"); // 同setMessage：";" 分隔各条记录
	}
	
	public JSONObject toJson(){
		SharedPreferences sp = context.getSharedPreferences("ErrorData", Context.MODE_PRIVATE);
		JSONObject json = null;
		if(!"".equals(sp.getString("errorTitle", ""))){
			String[] errorTitles = sp.getString("errorTitle", "").split(";");
			// The -1 limit keeps trailing empty messages, so a blank message still holds its slot.
			String[] errorMsgs = sp.getString("errorMsg", "").split(";", -1);
			String[] errorTimes = sp.getString("errorTime", "").split(";");
			String[] errorTitleAndMsg = sp.getString("errorTitle", "").split(";");
			int length = errorTitleAndMsg.length;
			String errorMsg = "{\"info\":[";
			for(int i=0;i<length;i++){
				// Titles and messages pass through JSONObject.quote; the user id and time are
				// inserted as they are.
				errorMsg += "{\"title\":" + JSONObject.quote(errorTitles[i]) + ",\"sender\":\"android\",\"msg\":" + JSONObject.quote(errorMsgs[i]) + ",\"id\":\"" + AppSession.getInstance().getUserId() + "\",\"time\":\"" + errorTimes[i] + "\"},";
			}
			// Drops the comma after the last entry before closing the array.
			errorMsg = errorMsg.substring(0,errorMsg.length() - 1) + "]}";
			try {
				json = new JSONObject(errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null when nothing is stored or when the built text fails to parse.
		return json;
	}
	
	public void setMessage(String message){
		this.message = message.replace(";", "；"); // ";" 分隔各条记录（如堆栈中的 "[Ljava.lang.String;"）
	}
	
	public void clear(){
		SharedPreferences sp = context.getSharedPreferences("ErrorData", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("errorMsg");
		editor.remove("errorTitle");
		editor.remove("errorTime");
		editor.commit();
	}
	
}
