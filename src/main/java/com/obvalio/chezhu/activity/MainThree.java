/*
 * Shows a grid of nine nearby-service categories. Tapping a category opens MapService with that
 * category's Chinese search term in the "keyword" extra. onCreate loads the a_mainthree layout and
 * then calls initViews. initViews registers the activity with ActivityStack, sets the title, and
 * attaches this activity as the click listener of every category tile. onClick tells the tiles
 * apart by view id.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;

public class MainThree extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_mainthree);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Only the nine ids wired in initViews are handled, and any other id falls through without
        // effect. For example, tapping ll_canguan starts MapService with keyword "餐馆".
        switch (view.getId()) {
            case R.id.ll_jiayouzhan://加油站
                // Each case builds its own Intent. The cases differ only in the keyword string
                // that MapService receives under the "keyword" extra.
                Intent intent = new Intent(this, MapService.class);
                intent.putExtra("keyword", "加油站");
                startActivity(intent);
                break;
            case R.id.ll_canguan://餐馆
                Intent intent2 = new Intent(this, MapService.class);
                intent2.putExtra("keyword", "餐馆");
                startActivity(intent2);
                break;
            case R.id.ll_zhusu://住宿
                Intent intent3 = new Intent(this, MapService.class);
                intent3.putExtra("keyword", "住宿");
                startActivity(intent3);
                break;
            case R.id.ll_yinhang://银行
                Intent intent4 = new Intent(this, MapService.class);
                intent4.putExtra("keyword", "银行");
                startActivity(intent4);
                break;
            case R.id.ll_fuwuqu://服务区
                Intent intent5 = new Intent(this, MapService.class);
                intent5.putExtra("keyword", "服务区");
                startActivity(intent5);
                break;
            case R.id.ll_tingchechang://停车场
                Intent intent6 = new Intent(this, MapService.class);
                intent6.putExtra("keyword", "停车场");
                startActivity(intent6);
                break;
            case R.id.ll_wuliuyuanqu://物流园区
                Intent intent7 = new Intent(this, MapService.class);
                intent7.putExtra("keyword", "物流园区");
                startActivity(intent7);
                break;
            case R.id.ll_chaoshi://超市
                Intent intent8 = new Intent(this, MapService.class);
                intent8.putExtra("keyword", "超市");
                startActivity(intent8);
                break;
            case R.id.ll_weixiuzhan://汽车维修
                Intent intent9 = new Intent(this, MapService.class);
                intent9.putExtra("keyword", "汽车维修");
                startActivity(intent9);
                break;
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // Runs on every onCreate, so each new instance of this screen is added to ActivityStack.
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        //title bar start
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("周边服务");
        //title bar end
        //info start
        jiayouzhanLayout = (LinearLayout) findViewById(R.id.ll_jiayouzhan);
        canguanLayout = (LinearLayout) findViewById(R.id.ll_canguan);
        zhusuLayout = (LinearLayout) findViewById(R.id.ll_zhusu);
        yinhangLayout = (LinearLayout) findViewById(R.id.ll_yinhang);
        fuwuquLayout = (LinearLayout) findViewById(R.id.ll_fuwuqu);
        tingchechangLayout = (LinearLayout) findViewById(R.id.ll_tingchechang);
        wuliuyuanquLayout = (LinearLayout) findViewById(R.id.ll_wuliuyuanqu);
        chaoshiLayout = (LinearLayout) findViewById(R.id.ll_chaoshi);
        weixiuzhanLayout = (LinearLayout) findViewById(R.id.ll_weixiuzhan);

        // All nine tiles share one listener, which is why onClick switches on the clicked view's
        // id.
        jiayouzhanLayout.setOnClickListener(this);
        canguanLayout.setOnClickListener(this);
        zhusuLayout.setOnClickListener(this);
        yinhangLayout.setOnClickListener(this);
        fuwuquLayout.setOnClickListener(this);
        tingchechangLayout.setOnClickListener(this);
        wuliuyuanquLayout.setOnClickListener(this);
        chaoshiLayout.setOnClickListener(this);
        weixiuzhanLayout.setOnClickListener(this);
        //info end
    }

    /*******************************
     * private variables start
     ********************************/
    private App app;
    private TextView titleText;
    /**
     * One field per category tile. Each is set in initViews and kept only so that its click
     * listener can be attached.
     */
    private LinearLayout jiayouzhanLayout;
    private LinearLayout canguanLayout;
    private LinearLayout zhusuLayout;
    private LinearLayout yinhangLayout;
    private LinearLayout fuwuquLayout;
    private LinearLayout tingchechangLayout;
    private LinearLayout wuliuyuanquLayout;
    private LinearLayout chaoshiLayout;
    private LinearLayout weixiuzhanLayout;
    /*******************************
     * private variables end
     ********************************/
}
