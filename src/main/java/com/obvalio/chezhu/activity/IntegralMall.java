package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.banner.AutoScrollViewPager;
import com.obvalio.chezhu.banner.ViewPagerIndicator;
import com.obvalio.chezhu.model.CommodityDetail;
import com.obvalio.chezhu.pulltorefresh.ILoadingLayout;
import com.obvalio.chezhu.pulltorefresh.Mode;
import com.obvalio.chezhu.pulltorefresh.PullToRefreshGridView;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分商城
 */
public class IntegralMall extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	App app;
	ErrorLogger errorLogger;
	ProgressDialog progressDialog;
	private RequestQueue requestQueue;

	private ImageButton leftButton;
	private TextView titleView;
	private LinearLayout emptyLayout;
	private Button refreshButton;
	private LinearLayout contentLayout;
	
	AutoScrollViewPager bannerPager;
	LinearLayout indicatorLayout;
	BannerAdapter bannerAdapter;
	ViewPagerIndicator bannerIndicator;
	
	private LinearLayout integralLayout;
	TextView integralView;
	private LinearLayout recordLayout;
	
	PullToRefreshGridView gridView;
	IntegralMallAdapter productAdapter;
	List banners = new ArrayList();
	List productList = new ArrayList();
	int pageIndex;
	boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_integralmall);
		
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
		titleView.setText("积分商城");
		
		emptyLayout = (LinearLayout)findViewById(R.id.ll_nodate);
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		contentLayout = (LinearLayout)findViewById(R.id.ll_integralmall);
		
		
		indicatorLayout = (LinearLayout)findViewById(R.id.linearIndicator);
		bannerPager = (AutoScrollViewPager)findViewById(R.id.banner_viewpager);
		bannerPager.setBorderAnimation(false);
		bannerPager.setInterval(5000L);
		bannerPager.setAutoScrollDurationFactor(5);
        bannerPager.startAutoScroll();
        
        integralLayout = (LinearLayout)findViewById(R.id.ll_integral);
        integralLayout.setOnClickListener(this);
        integralView = (TextView)findViewById(R.id.tv_integral);
        recordLayout = (LinearLayout)findViewById(R.id.ll_record);
        recordLayout.setOnClickListener(this);
        
        gridView = (PullToRefreshGridView)findViewById(R.id.list);
		gridView.setMode(Mode.BOTH);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(new MallRefreshListener(this));
		ILoadingLayout startLabels = gridView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getResources().getString(
				R.string.header_hint_refresh_normal));
		startLabels.setRefreshingLabel(getResources().getString(
				R.string.header_hint_refresh_loading));
		startLabels.setReleaseLabel(getResources().getString(
				R.string.header_hint_refresh_ready));
		ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel(getResources().getString(
				R.string.footer_hint_load_normal));
		endLabels.setRefreshingLabel(getResources().getString(
				R.string.footer_hint_load_loading));
		endLabels.setReleaseLabel(getResources().getString(
				R.string.footer_hint_load_ready));
        loadBanners();
	}
	
	final String currentTime(){
	    return new SimpleDateFormat("MM-dd HH:mm",
	      Locale.CHINA).format(new Date());
	}
	
	private void loadBanners(){
		HashMap hashmap = new HashMap();
		JSONObject jsonobject = new JSONObject(hashmap);
		MallAdsRequest adRequest = new MallAdsRequest(this,Request.Method.POST,"http://203.0.113.10:28080/Cargo/App/mallAd",
				jsonobject,new MallAdsListener(this),new MallAdsErrorListener(this));
		requestQueue.add(adRequest);
	}
	
	private void loadProducts(){
		if(app.getNetworkMng().isConnected()){
			showContent();
			pageIndex = 0;
			progressDialog.show();
			progressDialog.setContentView(R.layout.d_progressbar);
			Map params = new HashMap();
			params.put("pid", ""+pageIndex);
			JSONObject jsonobject = new JSONObject(params);
			MallProductsRequest productsRequest = new MallProductsRequest(this,Request.Method.POST,"http://203.0.113.10:28080/Cargo/App/productList",
					jsonobject,new MallProductsListener(this),new MallProductsErrorListener(this));
			requestQueue.add(productsRequest);
		}else{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			showEmpty();
		}
	}
	
	final void loadMoreProducts(){
		if(app.getNetworkMng().isConnected()){
			showContent();
			Map params = new HashMap();
			params.put("pid", ""+pageIndex);
			JSONObject jsonobject = new JSONObject(params);
			MallPagedRequest productsRequest = new MallPagedRequest(this,Request.Method.POST,"http://203.0.113.10:28080/Cargo/App/productList",
					jsonobject,new MallPagedProductsListener(this),new MallPagedErrorListener(this));
			requestQueue.add(productsRequest);
		}else{
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			if(!refreshing){
				pageIndex = pageIndex - 1;
			}
			gridView.finishLoad();
		}
	}
	
	final void showEmpty(){
		emptyLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}
	
	private void showContent(){
		emptyLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
            case R.id.btn_title_left:
            	finish();
                break;
            case R.id.ll_integral:
            	Intent intent = new Intent(this,Account.class);
            	intent.putExtra("type", 1);
            	startActivity(intent);
            	break;
            case R.id.ll_record:
            	startActivity(new Intent(this,ExchangeRecord.class));
            	break;
            case R.id.btn_refresh:
            	loadProducts();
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
		loadProducts();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		AppSession.getInstance().setCommodity((CommodityDetail)productList.get(position));
		startActivity(new Intent(this,CommodityDetails.class));
	}


}
