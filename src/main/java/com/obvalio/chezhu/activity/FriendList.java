package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.Contact;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.StringUtil;
import com.obvalio.chezhu.widget.LetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	App app;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;
	private RequestQueue requestQueue;
	
	private ImageButton leftButton;
	private TextView titleView;
	private LinearLayout emptyLayout;
	private Button refreshButton;
	private LinearLayout contentLayout;
	
	ListView friendListView;
	TextView emptyText;
	
	LetterListView letterListView;
	
	RelativeLayout bottomLayout;
	CheckBox selectAllBox;
	TextView countView;
	private Button submitButton;
	FriendListAdapter adapter;
	ArrayList<Contact> friendList;
	HashMap<String, Integer> friendMap;
	List<Boolean> checkedStates;
	int selectedCount;
	boolean ignoreCheckChange;
	List<String> letters;
	
	public FriendList(){
		friendList = new ArrayList();
		friendMap = new HashMap();
		checkedStates = new ArrayList();
		selectedCount = 0;
		ignoreCheckChange = false;
		letters = Arrays.asList(LetterListView.LETTERS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_friendlist);
		
		initViews();
	}
	
	private void initViews(){
		ActivityStack.addActivity(this);
		
		app = (App)getApplication();
		requestQueue = Volley.newRequestQueue(this);
		errorLogger = new ErrorLogger(this);
		progressDialog = new ProgressDialog(this,R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		leftButton = (ImageButton)findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.textview_title);
		titleView.setText("推荐好友");
		
		emptyLayout = (LinearLayout)findViewById(R.id.ll_nodate);
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		contentLayout = (LinearLayout)findViewById(R.id.ll_date);
		
		friendListView = (ListView)findViewById(R.id.list);
		friendListView.setOnItemClickListener(this);
		emptyText = (TextView)findViewById(R.id.tv_nopeople);
		
		letterListView = (LetterListView)findViewById(R.id.myLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new FriendListLetterListener(this));
		
		bottomLayout = (RelativeLayout)findViewById(R.id.rl_bottom);
		selectAllBox = (CheckBox)findViewById(R.id.cb_all);
		selectAllBox.setChecked(false);
		selectAllBox.setOnCheckedChangeListener(this);
		countView = (TextView)findViewById(R.id.tv_number);
		countView.setText(""+selectedCount);
		submitButton = (Button)findViewById(R.id.btn_submit); 
		submitButton.setOnClickListener(this);
		
		ContactsLoadTask loadTask = new ContactsLoadTask(this);
		loadTask.execute("");
	}
	
	private void addFriend(String name,String phone){
		for(int i=0;i<friendList.size();i++){
			if(friendList.get(i).getPhone().equals(phone)){
				return;
			}
		}
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		friendList.add(c);
	}
	
	final void loadContacts(){
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(c.getCount()>0){
			while(c.moveToNext()){
				String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
				String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				
				Cursor phones = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID+" = ?", new String[]{id}, null);
				while(phones.moveToNext()){
					String phone = normalizePhone(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					Pattern pt = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
					Matcher m = pt.matcher(phone);
					boolean isMatch = m.matches();
					if(isMatch){
						addFriend(name,phone);
						break;
					}
				}
				phones.close();
			}
		}
		c.close();
	}
	
	public static String normalizePhone(String str){
		String result = "";
		if(StringUtil.isValid(str)){
			result = str.replaceAll("-", "");
			result = result.replaceAll(" ", "");
			if(result.startsWith("+86")){
				result = result.substring(3);
			}else if(result.startsWith("86")){
				result = result.substring(2);
			}else if(result.startsWith("12593")){
				result = result.substring(5);
			}
		}
		return result;
	}
	
	final void loadContactsFromUri(String contactId){
		try{
			Intent intent = new Intent();
			intent.setData(Uri.parse(contactId));
			Uri uri = intent.getData();
			ContentResolver cr = getContentResolver();
			Cursor c = cr.query(uri, null, null, null, null);
			if(c!=null){
				while(c.moveToNext()){
					String name = c.getString(c.getColumnIndex("name"));
					String phone = normalizePhone(c.getString(c.getColumnIndex("number")));
					Pattern pt = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
					Matcher m = pt.matcher(phone);
					boolean isMatch = m.matches();
					if(isMatch){
						addFriend(name,phone);
					}
				}
				c.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	final void requestFriendList(){
		String phones = "{\"cellPhones\":[";
		for(int i=0;i<friendList.size();i++){
			phones = phones+"{\"cellPhone\":\""+friendList.get(i).getPhone()+"\","+
							"\"name\":"+JSONObject.quote(friendList.get(i).getName())+"},";
		}
		phones = phones.substring(0,phones.length()-1)+"]}";
		JSONObject jsonObj = null;
		try{
			jsonObj = new JSONObject(phones);
		}catch(JSONException e){
			e.printStackTrace();
		}
		if(jsonObj==null){
			progressDialog.dismiss();
			showEmpty();
			return;
		}
		if(app.getNetworkMng().isConnected()){
			showContent();
			FriendListRequest request = new FriendListRequest(this,Request.Method.POST,"http://203.0.113.10:28080/Cargo/App/getFriendList"
					,jsonObj,new FriendListLoadListener(this), new FriendListErrorListener(this));
			requestQueue.add(request);
		}else{
			Toast.makeText(this,R.string.no_network,
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			showEmpty();
		}
	}
	
	final void showEmpty(){
		emptyLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}
	
	final void showContent(){
		emptyLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(ignoreCheckChange){
			ignoreCheckChange = false;
		}else{
			checkedStates.clear();
			selectedCount = 0;
			for(int i=0;i<friendList.size();i++){
				if(friendList.get(i).getFlag().equals("1")){
					checkedStates.add(i, false);
				}else{
					checkedStates.add(i,isChecked);
					if(isChecked){
						selectedCount = selectedCount+1;
					}
				}
			}
			countView.setText(""+selectedCount);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			ContactsLoadTask loadTask = new ContactsLoadTask(this);
			loadTask.execute("");
			break;
		case R.id.btn_submit:
			if(selectedCount==0){
				Toast.makeText(this,"请选择您要推荐的好友",Toast.LENGTH_SHORT).show();
			}else{
				String phones = "{\"cellPhones\":[";
				for(int i=0;i<checkedStates.size();i++){
					if(checkedStates.get(i)){
						phones = phones+"{\"cellPhone\":\""+friendList.get(i).getPhone()+"\"},";
					}
				}
				phones = phones.substring(0,phones.length()-1)+"]}";
				JSONObject jsonObj = null;
				try{
					jsonObj = new JSONObject(phones);
				}catch(JSONException e){
					e.printStackTrace();
				}
				if(jsonObj!=null){
					if(app.getNetworkMng().isConnected()){
						progressDialog.show();
						progressDialog.setContentView(R.layout.d_progressbar);
						RecommendRequest request = new RecommendRequest(this,Request.Method.POST,"http://203.0.113.10:28080/Cargo/App/recommendFriend"
								,jsonObj,new RecommendResponseListener(this), new RecommendErrorListener(this));
						requestQueue.add(request);
					}else{
						Toast.makeText(this,R.string.no_network,
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
		requestQueue.stop();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(((Contact)adapter.getItem(position)).getFlag().equals("0")){
			LinearLayout llCheckBox = (LinearLayout)((LinearLayout)view).getChildAt(1);
			CheckBox checkBox = (CheckBox)llCheckBox.getChildAt(0);
			checkBox.setChecked(checkBox.isChecked()?false:true);
		}
	}


	
	
}
