/*
 * Shows the details of one route from four intent extras. The time, distance and end address go
 * straight into text views, and the route string is split on '#' into stops. The list gets a
 * RouteDetailAdapter built on this activity, and the back button uses RouteDetailBackListener.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.StringUtil;
import com.obvalio.chezhu.widget.CustomListView;

import java.util.ArrayList;

public class RouteDetail extends Activity {

    private CustomListView routeList;
    private ImageButton backButton;
    private TextView titleText;
    private TextView timeText;
    private TextView distanceText;
    private TextView endText;
    private App app;
    private ArrayList routes = new ArrayList();
    private String routeStr = "";
    private String timeStr = "";
    private String distanceStr = "";
    private String addressStr = "";
    /**
     * Stays an empty array when routeStr is rejected, because split never returns null.
     */
    String[] stops = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.a_route_detail);

        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        routeStr = this.getIntent().getStringExtra("routeStr");
        timeStr = this.getIntent().getStringExtra("timeStr");
        distanceStr = this.getIntent().getStringExtra("distanceStr");
        addressStr = this.getIntent().getStringExtra("addressStr");
        // The split runs only when StringUtil.isValid accepts routeStr. For example, "A#B#C" gives
        // three stops, and "A#B#" gives two because trailing empty parts are dropped.
        if (StringUtil.isValid(routeStr)) {
            stops = routeStr.split("#");
        }
        initViews();
    }

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();

        backButton = (ImageButton) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new RouteDetailBackListener(this));

        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("路线详情");
        timeText = (TextView) findViewById(R.id.route_text_time);
        distanceText = (TextView) findViewById(R.id.route_text_distance);
        endText = (TextView) findViewById(R.id.route_text_end);
        timeText.setText(timeStr);
        distanceText.setText(distanceStr);
        endText.setText(addressStr);

        routeList = (CustomListView) findViewById(R.id.route_list);
        routeList.setFocusable(false);
        RouteDetailAdapter routeListAdapter = new RouteDetailAdapter(RouteDetail.this);
        routeList.setAdapter(routeListAdapter);
    }

}
