/*
 * Home tab: shows an auto-scrolling banner whose data is requested from the server at start, plus
 * four icons. Each icon's target depends on the session's user level, and for some icons on the
 * user state or type. Every routing decision reads AppSession at tap time, so a changed level
 * takes effect without recreating the screen. When the level is "0" at creation, a centred dialog
 * urging the user to complete their information is shown. Its two buttons get listener objects
 * that are given the dialog.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.banner.AutoScrollViewPager;
import com.obvalio.chezhu.banner.ViewPagerIndicator;
import com.obvalio.chezhu.model.AdItem;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//货源
public class MainOne extends Activity implements View.OnClickListener{
	
	private App app;  
	private RequestQueue requestQueue; 
	ErrorLogger errorLogger; 
	
	private ImageView cargoButton,orderButton,vehicleButton,publishButton;   //货源  订单 车辆 发布
	AutoScrollViewPager bannerPager; // 轮播控件
	LinearLayout indicatorLayout; // 轮播点容器
	BannerPagerAdapter bannerAdapter;  
	ViewPagerIndicator bannerIndicator; 
	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	List<AdItem> adList = new ArrayList<AdItem>();  //轮播数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.a_mainone);
		initViews();
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops this tab's own request queue.
		requestQueue.stop();
	}
	
	
	// 初始化界面
	private void initViews() {
		ActivityStack.addActivity(MainOne.this);
		app = (App) getApplication();
		requestQueue = Volley.newRequestQueue(this); 
		errorLogger = new ErrorLogger(this);

		cargoButton = (ImageView) findViewById(R.id.im_lahuo);
		cargoButton.setOnClickListener(this);
		
		orderButton = (ImageView) findViewById(R.id.im_dingdan);
		orderButton.setOnClickListener(this);
		
		vehicleButton = (ImageView) findViewById(R.id.im_cheliang);
		vehicleButton.setOnClickListener(this);
		
		publishButton = (ImageView) findViewById(R.id.im_fabu);
		publishButton.setOnClickListener(this);
		
		indicatorLayout = (LinearLayout) findViewById(R.id.linearIndicator); // 轮播点容器
		bannerPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager); 
		 bannerPager.setBorderAnimation(false);
		 bannerPager.setInterval(5000); // 设置循环滚动的时间间隔
		 bannerPager.setAutoScrollDurationFactor(5);
		 bannerPager.startAutoScroll();
		// The banner request is queued right away, with no network check and no progress dialog.
		loadBanners();    // 加载轮播图片
		
		// Checked once at creation, so a later level change does not show the dialog again until
		// the activity is recreated. getUserLevel() must not be null, or equals throws.
		if (AppSession.getInstance().getUserLevel().equals("0")) {
			Display display = getWindowManager().getDefaultDisplay();
			final Dialog d = new Dialog(this, R.style.exit_dialog);
			LayoutInflater inflater = getLayoutInflater();
			View dialogContent = inflater.inflate(R.layout.d_exit, null);

			TextView textview = (TextView) dialogContent
					.findViewById(R.id.txt_one);
			Button button = (Button) dialogContent.findViewById(R.id.btn_sure);

			button.setText("去完善");
			button.setOnClickListener(new InformationDialogClickListener(this,
					d));

			Button button1 = (Button) dialogContent
					.findViewById(R.id.btn_cancle);
			button1.setText("再等等");
			button1.setOnClickListener(new MainOneDismissClickListener(this, d));

			textview.setText("老大，您还不是我们的认证车主，马上完善信息成为认证用户，体验高级服务的快感吧！");

			d.setContentView(dialogContent);
			Window window = d.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			// The dialog is 80% of the display width, truncated to int: on a 1080 px wide display
			// it is 864 px. Its height wraps the content.
			layoutParams.width = (int) (display.getWidth() * 0.8);
			window.setAttributes(layoutParams);
			// Touching outside the dialog also cancels it, in addition to the two buttons.
			d.setCanceledOnTouchOutside(true);
			d.show();
		}
	}
	
	// 获取轮播条数据
	private void loadBanners() {
		// The banner request body is an empty JSON object.
		Map params = new HashMap();
		JSONObject jsonObject = new JSONObject(params);
		BannerRequest homePageRequest = new BannerRequest(this,
				Method.POST, "http://203.0.113.10:28080/Server/App/ad", jsonObject,
				new BannerLoadListener(this), new BannerErrorListener(this));
		requestQueue.add(homePageRequest);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.im_lahuo:
			// Level "0": state "1" opens LevelFail and state "0" opens FreeMarket; any other state
			// does nothing. Level "1" opens Information and level "2" opens FreeMarket; any other
			// level ignores the tap.
			if (AppSession.getInstance().getUserLevel().equals("0")) {
				if (AppSession.getInstance().getUserState().equals("1")) {
					Intent intent = new Intent(this, LevelFail.class);
					startActivity(intent);
				} else if (AppSession.getInstance().getUserState().equals("0")) {
					Intent intent = new Intent(this, FreeMarket.class);
					startActivity(intent);
				}
			}else  if (AppSession.getInstance().getUserLevel().equals("1")) {
			Intent intent = new Intent(MainOne.this, Information.class);
			startActivity(intent);
				
			}else  if (AppSession.getInstance().getUserLevel().equals("2")) {
			Intent intent = new Intent(MainOne.this, FreeMarket.class);
			startActivity(intent);
				
			}
			break;
		case R.id.im_cheliang:
			// User type "2" is refused first, whatever the level. Otherwise level "0" goes
			// straight to LevelFail, without the state check the cargo icon makes. Level "1" opens
			// Information and level "2" opens CarManagement.
			if (AppSession.getInstance().getUserType().equals("2")) {
				Toast.makeText(
						MainOne.this,
						"您不是车主，不能进行车辆管理，请登录车主账户再进行车辆管理。",
						Toast.LENGTH_SHORT).show();
			} else if (AppSession.getInstance().getUserLevel().equals("0")) {
				Intent intent = new Intent(this, LevelFail.class);
				startActivity(intent);
			}else if (AppSession.getInstance().getUserLevel().equals("1")) {
			Intent intent = new Intent(MainOne.this, Information.class);
			startActivity(intent);
			}else if (AppSession.getInstance().getUserLevel().equals("2")) {
			Intent intent = new Intent(MainOne.this, CarManagement.class);
			startActivity(intent);
			}
		break;
	case R.id.im_dingdan:
		// Same level and state rules as the cargo icon, but both allowed paths open OrderCenter.
		if (AppSession.getInstance().getUserLevel().equals("0")) {
			if (AppSession.getInstance().getUserState().equals("1")) {
				Intent intent = new Intent(this, LevelFail.class);
				startActivity(intent);
			} else if (AppSession.getInstance().getUserState().equals("0")) {
				Intent intent = new Intent(this, OrderCenter.class);
				startActivity(intent);
			}
		}else  if (AppSession.getInstance().getUserLevel().equals("1")) {
		Intent intent = new Intent(MainOne.this, Information.class);
		startActivity(intent);
			
		}else  if (AppSession.getInstance().getUserLevel().equals("2")) {
		Intent intent = new Intent(this, OrderCenter.class);
		startActivity(intent);
			
		}
		
		break;
	case R.id.im_fabu:
		// Uses the level only, with no state check: "0" opens LevelFail, "1" opens Information,
		// "2" opens CheyuanRelease; other levels do nothing.
		if (AppSession.getInstance().getUserLevel().equals("0")) {
			Intent intent = new Intent(this, LevelFail.class);
			startActivity(intent);
		}else if (AppSession.getInstance().getUserLevel().equals("1")) {
		Intent intent = new Intent(MainOne.this, Information.class);
		startActivity(intent);
		}else if (AppSession.getInstance().getUserLevel().equals("2")) {
		Intent intent = new Intent(MainOne.this, CheyuanRelease.class);
		startActivity(intent);
		}
		break;
		default:
			break;
		}
	}

}
