/*
 * Collects a vehicle's plate, type, size, load, up to three routes, driver, phone and three
 * required photos, and posts them as JSON to a server. The screen works in one of two modes,
 * chosen by the intent extra "type": 0 starts empty, and 1 fills the form from the CarInfo held by
 * AppSession and adjusts it to that record's audit state. Clicks, field blur and spinner selection
 * all arrive at this one instance and are dispatched by view id. Route rows and photo slots keep
 * their state in shared fields. photoSlot is set before a camera or gallery intent starts and is
 * read again in onActivityResult, which stores the chosen file and sets the matching uploaded flag
 * that save requires.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.BottomDialog;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.ImageLoader;
import com.obvalio.chezhu.utils.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One instance serves as the click, focus and spinner listener for every wired view, so each
 * callback switches on the view id; an id with no case falls through and does nothing.
 */
public class AddCars extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener {
    private TextView titleView;
    private ImageButton backButton;
    private LinearLayout reasonLayout;
    private TextView reasonView;
    private EditText plateEdit;
    private ImageView keyboardButton;
    private Spinner carTypeSpinner;
    /**
     * Entries come from the car_type string array, and the spinner position into this array is
     * what gets saved as the type.
     */
    private String[] carTypes;
    private EditText lengthEdit;
    private EditText widthEdit;
    private EditText loadEdit;
    private RelativeLayout cityLayout1;
    TextView city1View;//第一条线路
    ImageView icon1;
    RelativeLayout cityLayout2;
    TextView city2View;
    ImageView icon2;
    RelativeLayout cityLayout3;
    TextView city3View;
    ImageView icon3;
    private EditText driverEdit;
    private EditText phoneEdit;
    private LinearLayout photo2Layout;
    private ImageView photo2Image;
    private TextView photo2Label;
    private ImageView photo3Image;
    private LinearLayout photo3Layout;
    private TextView photo3Label;
    private ImageView photo4Image;
    private LinearLayout photo4Layout;
    private TextView photo4Label;
    private Button saveButton;
    private BottomDialog photoPopup;
    /**
     * 网络请求队列
     */
    private RequestQueue requestQueue;
    /**
     * APP类
     */
    App app;
    /**
     * 等待对话框
     */
    ProgressDialog progressDialog;
    ErrorLogger errorLogger;

    /**
     * Set only in mode 1; it stays null when adding a car, and every read of it sits on a mode 1
     * path.
     */
    private CarInfo carInfo;
    /**
     * Holds the intent's "type" as a string, "0" or "1"; any other extra value leaves it empty and
     * leaves the title unset. It is sent as opType and decides whether userId is added.
     */
    private String opType = "";//0 添加车辆  1 车辆信息
    /**
     * Decimal string of the spinner position, written by onItemSelected; save rejects "0", the
     * first entry.
     */
    private String carTypeIndex = "";
    /**
     * The three flags are raised either by a camera or gallery result for their slot, or all
     * together by markPhotosUploaded; save goes ahead only when all three are true.
     */
    private boolean jszUploaded = false;
    private boolean xszUploaded = false;
    private boolean rczUploaded = false;
    /**
     * Written when a photo row is tapped and read later in the camera and gallery result handling
     * to decide which slot receives the image.
     */
    private int photoSlot = 0; //0 未点击    2 驾驶证    3 行驶证     4 人车合影证
    /**
     * The camera is told to write here, and on return the file's existence is the only sign that a
     * shot was taken.
     */
    private String tempPhotoPath = "";
    /**
     * Local path of the image last chosen for each slot, used to show it in that slot's ImageView.
     */
    String jszPath = "";
    String xszPath = "";
    String rczPath = "";
    /**
     * File names sent to the server as jsz, xsz and rcz, in the form userId_jsz_yyyyMMddHHmmss.png
     * (with xsz or rcz as the middle tag), or the stored names in mode 1.
     */
    String jszName = "";
    String xszName = "";
    String rczName = "";

    /**
     * 初始化界面
     */
    private void initViews() {
        // Registers this screen with ActivityStack before any view work.
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        // Each screen gets its own Volley queue, and onDestroy cancels and stops it.
        requestQueue = Volley.newRequestQueue(AddCars.this);
        errorLogger = new ErrorLogger(this);
        // The dialog is indeterminate and cannot be cancelled, so a user cannot dismiss it while a
        // submit is in flight.
        progressDialog = new ProgressDialog(AddCars.this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // 图像
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pic_popup_window_new, null);
        // The popup's three buttons route to this same onClick, alongside the screen's own views.
        contentView.findViewById(R.id.take_photo_button).setOnClickListener(this);
        contentView.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_button).setOnClickListener(this);
        photoPopup = new BottomDialog(this, contentView);

        backButton = (ImageButton) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textview_title);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        plateEdit = (EditText) findViewById(R.id.et_chepaihao);
        keyboardButton = (ImageView) findViewById(R.id.im_keyboard);
        keyboardButton.setOnClickListener(this);
        carTypeSpinner = (Spinner) findViewById(R.id.sp_cllx);
        // The same array backs the adapter, so spinner positions line up with the saved type
        // index.
        carTypes = getResources().getStringArray(R.array.car_type);
        ArrayAdapter<String> carTypeAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, carTypes);
        carTypeAdapter.setDropDownViewResource(R.layout.myspinnerlist);
        carTypeSpinner.setAdapter(carTypeAdapter);
        carTypeSpinner.setOnItemSelectedListener(this);
        lengthEdit = (EditText) findViewById(R.id.et_length);
        // The three numeric fields get focus listeners so they are checked and reformatted when
        // the user leaves them.
        lengthEdit.setOnFocusChangeListener(this);
        widthEdit = (EditText) findViewById(R.id.et_width);
        widthEdit.setOnFocusChangeListener(this);
        loadEdit = (EditText) findViewById(R.id.et_zaizhong);
        loadEdit.setOnFocusChangeListener(this);
        cityLayout1 = (RelativeLayout) this.findViewById(R.id.rl_cpxl1);
        city1View = (TextView) findViewById(R.id.tv_cpxl1);
        city1View.setOnClickListener(this);
        icon1 = (ImageView) findViewById(R.id.im_icon1);
        icon1.setOnClickListener(this);
        cityLayout2 = (RelativeLayout) this.findViewById(R.id.rl_cpxl2);
        city2View = (TextView) findViewById(R.id.tv_cpxl2);
        city2View.setOnClickListener(this);
        icon2 = (ImageView) findViewById(R.id.im_icon2);
        icon2.setOnClickListener(this);
        cityLayout3 = (RelativeLayout) this.findViewById(R.id.rl_cpxl3);
        city3View = (TextView) findViewById(R.id.tv_cpxl3);
        city3View.setOnClickListener(this);
        icon3 = (ImageView) findViewById(R.id.im_icon3);
        icon3.setOnClickListener(this);
        // A new form starts with one route row whose icon is the add icon; mode 1 may raise the
        // count below.
        routeCount = 1;
        icon1.setBackgroundResource(R.mipmap.icon_xladd);
        driverEdit = (EditText) findViewById(R.id.et_siji);
        phoneEdit = (EditText) findViewById(R.id.et_suichephone);
        photo2Layout = (LinearLayout) findViewById(R.id.ll_photo2);
        photo2Layout.setOnClickListener(this);
        photo2Image = (ImageView) findViewById(R.id.im_photo2);
        photo2Label = (TextView) findViewById(R.id.tv_text2);
        // Html.fromHtml renders a red asterisk in front of each photo label to mark it as
        // required.
        photo2Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>驾驶证照片"));
        photo3Layout = (LinearLayout) findViewById(R.id.ll_photo3);
        photo3Layout.setOnClickListener(this);
        photo3Image = (ImageView) findViewById(R.id.im_photo3);
        photo3Label = (TextView) findViewById(R.id.tv_text3);
        photo3Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>行驶证照片"));
        photo4Image = (ImageView) findViewById(R.id.im_photo4);
        photo4Layout = (LinearLayout) findViewById(R.id.ll_photo4);
        photo4Layout.setOnClickListener(this);
        photo4Label = (TextView) findViewById(R.id.tv_text4);
        photo4Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>人车合影照片"));
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        //是否是添加车辆
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            //添加车辆
            saveButton.setVisibility(View.VISIBLE);
            opType = type + "";
            titleView.setText("添加车辆");
        } else if (type == 1) {
            //进入车辆信息界面
            opType = type + "";
            titleView.setText("车辆信息");

            // The stored record comes from the AppSession singleton rather than from the intent.
            carInfo = AppSession.getInstance().getCar();
            plateEdit.setText(this.carInfo.getTruckNo());
            // The stored type string is read as a spinner position, matching how carTypeIndex is
            // saved; onItemSelected then records that position.
            carTypeSpinner.setSelection(Integer.parseInt(this.carInfo.getType()), true);
            lengthEdit.setText(this.carInfo.getLength());
            widthEdit.setText(this.carInfo.getWidth());
            loadEdit.setText(this.carInfo.getWeight());
            // The row count comes from the highest route whose sending city is valid. For example,
            // a record with sndCity2 set but sndCity3 empty gets two rows, with a delete icon on
            // row 1 and an add icon on row 2.
            if (StringUtil.isValid(carInfo.getSndCity3())) {
                routeCount = 3;
                sndCity1 = carInfo.getSndCity1();
                sndCity2 = carInfo.getSndCity2();
                sndCity3 = carInfo.getSndCity3();
                rcvCity1 = carInfo.getRcvCity1();
                rcvCity2 = carInfo.getRcvCity2();
                rcvCity3 = carInfo.getRcvCity3();
                city1View.setText(sndCity1 + " --- " + rcvCity1);
                city2View.setText(sndCity2 + " --- " + rcvCity2);
                city3View.setText(sndCity3 + " --- " + rcvCity3);
                cityLayout2.setVisibility(View.VISIBLE);
                cityLayout3.setVisibility(View.VISIBLE);
                icon1.setBackgroundResource(R.mipmap.icon_xldelete);
                icon2.setBackgroundResource(R.mipmap.icon_xldelete);
                icon3.setBackgroundResource(R.mipmap.icon_xldelete);
            } else if (StringUtil.isValid(carInfo.getSndCity2())) {
                routeCount = 2;
                sndCity1 = carInfo.getSndCity1();
                sndCity2 = carInfo.getSndCity2();
                rcvCity1 = carInfo.getRcvCity1();
                rcvCity2 = carInfo.getRcvCity2();
                city1View.setText(sndCity1 + " --- " + rcvCity1);
                city2View.setText(sndCity2 + " --- " + rcvCity2);
                cityLayout2.setVisibility(View.VISIBLE);
                icon1.setBackgroundResource(R.mipmap.icon_xldelete);
                icon2.setBackgroundResource(R.mipmap.icon_xladd);
            } else {
                routeCount = 1;
                sndCity1 = carInfo.getSndCity1();
                rcvCity1 = carInfo.getRcvCity1();
                // Row 1 text is filled only when a first route exists, so an empty record leaves
                // the row blank, and icon1Click checks for that blank text.
                if (StringUtil.isValid(carInfo.getSndCity1())) {
                    city1View.setText(sndCity1 + " --- " + rcvCity1);
                }
                icon1.setBackgroundResource(R.mipmap.icon_xladd);
            }
            driverEdit.setText(this.carInfo.getDriver());
            phoneEdit.setText(this.carInfo.getCellPhoneD());

            // Each photo's download URL is the picDown endpoint followed by the stored file name.
            loadPhoto(this.carInfo.getJsz(), "http://203.0.113.10:28080/Example/App/picDown/" + this.carInfo.getJsz(), photo2Image);
            loadPhoto(this.carInfo.getXsz(), "http://203.0.113.10:28080/Example/App/picDown/" + this.carInfo.getXsz(), photo3Image);
            loadPhoto(this.carInfo.getRcz(), "http://203.0.113.10:28080/Example/App/picDown/" + this.carInfo.getRcz(), photo4Image);
            //根据审核状态设置界面
            if (this.carInfo.getAudit().equals("0")) {
                reasonLayout.setVisibility(View.VISIBLE);
                reasonView.setText(this.carInfo.getAuditIdea());
                saveButton.setVisibility(View.VISIBLE);
                markPhotosUploaded();
            } else if (this.carInfo.getAudit().equals("1")) {
                reasonLayout.setVisibility(View.VISIBLE);
                reasonView.setText("您提交的资料已经成功上传，客服人员会在第一时间为您审核，请耐心等待。");
            } else if (this.carInfo.getAudit().equals("2")) {
                // Photos are marked before the editing is locked, so a save in this state passes
                // the photo check with the stored names.
                markPhotosUploaded();
                disableEditing();
                saveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses between three outcomes. An empty name shows the empty icon. A file already under
     * StoragePaths.pictureDir is shown through Glide. Any other name shows the wait icon and hands
     * the local path and download URL to ImageLoader.
     */
    private void loadPhoto(String path, String url, ImageView view) {
        if (path.equals("")) {
            view.setImageResource(R.mipmap.icon_empty);
        } else {
            String fullPath = StoragePaths.pictureDir + path;
            File file = new File(fullPath);
            if (file.exists()) {
                Glide.with(getApplicationContext())
                        .load(fullPath)
                        .into(view);
            } else {
                view.setImageResource(R.mipmap.icon_wait);
                ImageLoader.load(view, fullPath, url, "1", "1", this);
            }
        }
    }

    /**
     * These flags are the only photo check at save time. Setting them lets photos already stored
     * with the car pass without a new pick or shot, sent again under their stored names.
     */
    private void markPhotosUploaded() {
        jszUploaded = true;
        xszUploaded = true;
        rczUploaded = true;
        // Copying the stored names means the request carries the same jsz, xsz and rcz values the
        // record already had.
        jszName = carInfo.getJsz();
        xszName = carInfo.getXsz();
        rczName = carInfo.getRcz();
    }

    /**
     * Greys out text with the login_hint color and disables the vehicle and photo controls;
     * driver, phone and route rows stay editable.
     */
    private void disableEditing() {
        plateEdit.setEnabled(false);
        plateEdit.setTextColor(getResources().getColor(R.color.login_hint));
        keyboardButton.setEnabled(false);
        carTypeSpinner.setEnabled(false);
        lengthEdit.setEnabled(false);
        lengthEdit.setTextColor(getResources().getColor(R.color.login_hint));
        widthEdit.setEnabled(false);
        widthEdit.setTextColor(getResources().getColor(R.color.login_hint));
        loadEdit.setEnabled(false);
        loadEdit.setTextColor(getResources().getColor(R.color.login_hint));
        photo2Layout.setEnabled(false);
        photo3Layout.setEnabled(false);
        photo4Layout.setEnabled(false);
    }


    /**
     * These are rebound to the views of whichever route dialog was built last, so results 10003
     * and 10004 write into that dialog.
     */
    TextView startCityView;
    TextView destCityView;

    /**
     * Hold the last "shi" values returned for the start and destination pickers.
     */
    String startCity = "";
    String destCity = "";

    /**
     * Builds a new dialog on each call, binding the start and destination views and the confirm
     * and cancel buttons to listener objects that each receive this activity. cityPickIndex and
     * routeAppend are set before the call so they describe this dialog.
     */
    private void showCityDialog() {
        Display display = AddCars.this.getWindowManager().getDefaultDisplay();
        final Dialog routeDialog = new Dialog(AddCars.this, R.style.exit_dialog);

        View contentView = AddCars.this.getLayoutInflater().inflate(R.layout.d_cpxl, null);

        startCityView = (TextView) contentView.findViewById(R.id.tv_qsd);
        startCityView.setOnClickListener(new OriginCityClickListener(this));
        destCityView = (TextView) contentView.findViewById(R.id.tv_mdd);
        destCityView.setOnClickListener(new DestinationCityClickListener(this));
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_sure);
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(new AddCarsRouteConfirmListener(this, routeDialog));
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancle);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, routeDialog));

        routeDialog.setContentView(contentView);
        Window dialogWindow = routeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Sizes the dialog to 80% of the display width; on a 1080 px wide display that gives 864
        // px, while the height wraps its content.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        // Tapping outside closes the dialog without confirming.
        routeDialog.setCanceledOnTouchOutside(true);
        routeDialog.show();
    }

    /**
     * Parallel slots for up to three routes, index 1 to 3; after a delete, the slots beyond
     * routeCount are set back to empty strings.
     */
    String sndCity1 = "";
    String sndCity2 = "";
    String sndCity3 = "";
    String rcvCity1 = "";
    String rcvCity2 = "";
    String rcvCity3 = "";

    /**
     * Blank row 1 text opens the dialog to fill row 1. Otherwise the icon acts as delete at 2 or 3
     * rows and as add at 1 row. Delete shifts the later rows up: with routes A→B, C→D, E→F, a tap
     * leaves C→D, E→F and a count of 2.
     */
    private void icon1Click() {
        if (city1View.getText().toString().replaceAll(" ", "").equals("")) {
            routeAppend = false;
            cityPickIndex = 1;
            showCityDialog();
        } else {
            if (routeCount == 3) {
                routeCount = 2;
                sndCity1 = sndCity2;
                rcvCity1 = rcvCity2;
                city1View.setText(sndCity1 + " --- " + rcvCity1);
                sndCity2 = sndCity3;
                rcvCity2 = rcvCity3;
                city2View.setText(sndCity2 + " --- " + rcvCity2);
                sndCity3 = "";
                rcvCity3 = "";
                cityLayout3.setVisibility(View.GONE);
                icon2.setBackgroundResource(R.mipmap.icon_xladd);
            } else if (routeCount == 2) {
                routeCount = 1;
                sndCity1 = sndCity2;
                rcvCity1 = rcvCity2;
                city1View.setText(sndCity1 + " --- " + rcvCity1);
                sndCity2 = "";
                rcvCity2 = "";
                cityLayout2.setVisibility(View.GONE);
                // With one row left, icon 1 goes back to being the add icon.
                icon1.setBackgroundResource(R.mipmap.icon_xladd);
            } else if (routeCount == 1) {
                routeAppend = true;
                cityPickIndex = 1;
                showCityDialog();
            }
        }
    }

    /**
     * At three rows icon 2 deletes row 2 and moves row 3 up; at two rows it is the add icon and
     * opens the dialog to append. At one row it does nothing.
     */
    private void icon2Click() {
        if (routeCount == 3) {
            routeCount = 2;
            sndCity2 = sndCity3;
            rcvCity2 = rcvCity3;
            city2View.setText(sndCity2 + " --- " + rcvCity2);
            sndCity3 = "";
            rcvCity3 = "";
            cityLayout3.setVisibility(View.GONE);
            icon2.setBackgroundResource(R.mipmap.icon_xladd);
        } else if (routeCount == 2) {
            routeAppend = true;
            cityPickIndex = 2;
            showCityDialog();
        }
    }

    /**
     * Row 3 is visible only when the count is 3, so this always drops the count back to 2 and
     * clears the third route.
     */
    private void icon3Click() {
        routeCount = 2;
        sndCity3 = "";
        rcvCity3 = "";
        cityLayout3.setVisibility(View.GONE);
        icon2.setBackgroundResource(R.mipmap.icon_xladd);
    }

    /**
     * cityPickIndex is the route row (1 to 3) the dialog is for. routeAppend is true when the
     * dialog was opened from an add icon and false when it was opened by tapping a row's text.
     */
    int cityPickIndex = 0;
    /**
     * routeCount is the number of visible route rows, 1 to 3. Row 2 shows only at 2 or more and row
     * 3 only at 3. The last visible row's icon is the add icon and the rows above it show delete,
     * except that at 3 all three show delete.
     */
    int routeCount = 0;
    /**
     * A boxed Boolean, but it is always assigned true or false before use.
     */
    Boolean routeAppend = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:// 退出
                finish();
                break;
            case R.id.im_keyboard:
                // Opens the Plate screen with the current text under "cph"; result 10005 writes
                // the returned "cph" back into the field.
                Intent plateIntent = new Intent(this, Plate.class);
                plateIntent.putExtra("cph", plateEdit.getText().toString());
                startActivityForResult(plateIntent, 10005);
                break;
            case R.id.im_icon1:
                icon1Click();
                break;
            case R.id.tv_cpxl1:
                // Tapping a row's text edits that row in place rather than appending, which is why
                // routeAppend is false here.
                routeAppend = false;
                cityPickIndex = 1;
                showCityDialog();
                break;
            case R.id.im_icon2:
                icon2Click();
                break;
            case R.id.tv_cpxl2:
                routeAppend = false;
                cityPickIndex = 2;
                showCityDialog();
                break;
            case R.id.im_icon3:
                icon3Click();
                break;
            case R.id.tv_cpxl3:
                routeAppend = false;
                cityPickIndex = 3;
                showCityDialog();
                break;
            case R.id.ll_photo2:
                // Remembers the target slot before showing the popup; the camera or gallery result
                // reads it once it returns.
                photoSlot = 2;
                photoPopup.show();
                break;
            case R.id.ll_photo3:
                photoSlot = 3;
                photoPopup.show();
                break;
            case R.id.ll_photo4:
                photoSlot = 4;
                photoPopup.show();
                break;
            case R.id.btn_save:
                // Spaces are removed from all inputs, and the plate is upper-cased before it is
                // checked.
                String plate = plateEdit.getText().toString().replaceAll(" ", "").toUpperCase();
                String length = lengthEdit.getText().toString().replaceAll(" ", "");
                String width = widthEdit.getText().toString().replaceAll(" ", "");
                String load = loadEdit.getText().toString().replaceAll(" ", "");
                String driver = driverEdit.getText().toString().replaceAll(" ", "");
                String phone = phoneEdit.getText().toString().replaceAll(" ", "");
                // Each check that fails shows one toast and breaks out of the switch, so a tap
                // reports only the first problem found.
                if (plate.equals("")) {
                    Toast.makeText(AddCars.this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // After stripping spaces the plate must be exactly seven characters long.
                if (plate.length() != 7) {
                    Toast.makeText(AddCars.this, "请填写正确的车牌号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (carTypeIndex.equals("0")) {
                    Toast.makeText(AddCars.this, "请选择车辆类型", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!length.equals("")) {
                    // A leading or trailing dot, such as ".5" or "12.", is rejected before
                    // parsing; input like "1.2.3" fails in parseDouble and ends in the catch.
                    if (length.indexOf(".") == 0 || length.indexOf(".") == length.length() - 1) {
                        Toast.makeText(AddCars.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        Double d = Double.parseDouble(length);
                        // The length must be from 3 to 20 inclusive. It is then written back with
                        // "#.#", so 12.34 becomes 12.3 and 12.0 becomes 12; the request later
                        // reads that rewritten text.
                        if (d < 3 || d > 20) {
                            Toast.makeText(AddCars.this, "车长要求3~20米", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        DecimalFormat df = new DecimalFormat("#.#");
                        lengthEdit.setText(df.format(d) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddCars.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (!width.equals("")) {
                    if (width.indexOf(".") == 0 || width.indexOf(".") == width.length() - 1) {
                        Toast.makeText(AddCars.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        Double d = Double.parseDouble(width);
                        // The width must be from 1.5 to 3 inclusive and is reformatted the same
                        // way as the length.
                        if (d < 1.5 || d > 3) {
                            Toast.makeText(AddCars.this, "车宽要求1.5~3米", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        DecimalFormat df = new DecimalFormat("#.#");
                        widthEdit.setText(df.format(d) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddCars.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Load is optional; when present it is read as a whole number and must be from 10
                // to 150.
                if (!load.equals("") && (Integer.parseInt(load) < 10 || Integer.parseInt(load) > 150)) {
                    Toast.makeText(AddCars.this, "载重范围要求10~150吨", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (driver.equals("")) {
                    Toast.makeText(AddCars.this, "请输入司机姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (phone.equals("")) {
                    Toast.makeText(AddCars.this, "请输入随车电话", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The phone must be one of the listed three-digit mobile prefixes followed by
                // eight digits, eleven digits in all.
                if (!Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$").matcher(phone).matches()) {
                    Toast.makeText(AddCars.this, "请填写正确的随车电话", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the flags are checked, not the files; photo checks come last, after all
                // field checks pass.
                if (jszUploaded && xszUploaded && rczUploaded) {
                    if (app.getNetworkMng().isConnected()) {
                        progressDialog.show(); // dismissed by the answer; until then the screen stays
                        progressDialog.setContentView(R.layout.d_progressbar);
                        Map<String, Object> paramsMap = new HashMap<>();
                        // The owning userId is sent only in mode 1, taken from the stored record.
                        if (opType.equals("1")) {
                            paramsMap.put("userId", carInfo.getUserId());
                        }
                        paramsMap.put("opType", opType);
                        paramsMap.put("truckNo", plate);
                        paramsMap.put("type", carTypeIndex);
                        // Length and width are read again from the fields so the formatted values
                        // are sent; weight uses the stripped local value.
                        paramsMap.put("length", lengthEdit.getText().toString().replaceAll(" ", ""));
                        paramsMap.put("width", widthEdit.getText().toString().replaceAll(" ", ""));
                        paramsMap.put("weight", load);
                        // All three route pairs are always sent, with empty strings for the unused
                        // ones.
                        paramsMap.put("sndCity1", sndCity1);
                        paramsMap.put("rcvCity1", rcvCity1);
                        paramsMap.put("sndCity2", sndCity2);
                        paramsMap.put("rcvCity2", rcvCity2);
                        paramsMap.put("sndCity3", sndCity3);
                        paramsMap.put("rcvCity3", rcvCity3);
                        paramsMap.put("driver", driver);
                        paramsMap.put("cellPhoneD", phone);
                        paramsMap.put("jsz", jszName);
                        paramsMap.put("xsz", xszName);
                        paramsMap.put("rcz", rczName);
                        JSONObject jsonRequest = new JSONObject(paramsMap);
                        // Posts to the truckAudit endpoint; the submit and error listener objects
                        // each receive this activity.
                        AddCarsRequest request = new AddCarsRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Example/App/truckAudit", jsonRequest, new AddCarsSubmitListener(this), new AddCarsErrorListener(this));
                        requestQueue.add(request);
                        // Leaving here skips the no-network and missing-photo toasts below.
                        break;
                    }
                    Toast.makeText(AddCars.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(AddCars.this, "请上传必要的照片", Toast.LENGTH_SHORT).show();
                break;
            case R.id.take_photo_button:// 拍照
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // A seconds-level timestamp, in yyyyMMddHHmmss form, makes each shot's file name
                // distinct within one slot.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                Date now = new Date();
                String time = dateFormat.format(now);
                if (photoSlot == 2) {
                    tempPhotoPath = StoragePaths.pictureDir + AppSession.getInstance().getUserId() + "_jsz_" + time + ".png";
                } else if (photoSlot == 3) {
                    tempPhotoPath = StoragePaths.pictureDir + AppSession.getInstance().getUserId() + "_xsz_" + time + ".png";
                } else if (photoSlot == 4) {
                    tempPhotoPath = StoragePaths.pictureDir + AppSession.getInstance().getUserId() + "_rcz_" + time + ".png";
                }

                // The camera writes the full image to tempPhotoPath through EXTRA_OUTPUT as a file
                // Uri, so the result intent's data is never read.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
                startActivityForResult(takeIntent, 10002);
                photoPopup.dismiss();
                break;
            case R.id.pick_photo_button:
                // Picks from external image storage; the result comes back as request 10001.
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
                pickPhotoIntent.setType("image/*");
                pickPhotoIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(pickPhotoIntent, 10001);
                photoPopup.dismiss();
                break;
            case R.id.cancel_button:
                photoPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK = -1
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:// 挑选照片
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String path;
                        String tempPath = selectedImage.toString();
                        if (tempPath.indexOf("file://") != -1) {
                            path = tempPath.substring(7, tempPath.length());
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor == null) {
                                break;
                            }
                            // An empty cursor or a missing DATA value gives a null path, and the
                            // result is then dropped.
                            boolean found = cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            path = found ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            if (path == null) {
                                break;
                            }
                        }

                        File file = new File(path);
                        // The picked file stays where it is: only a new timestamped name is made
                        // for it, while the stored path points to the original location.
                        if (file.exists()) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            Date now = new Date();
                            String time = dateFormat.format(now);

                            if (photoSlot == 2) {
                                jszName = AppSession.getInstance().getUserId() + "_jsz_" + time + ".png";
                                jszPath = path;
                                // The time signature stops Glide from serving a cached image when
                                // the same path is picked again.
                                Glide.with(getApplicationContext())
                                        .load(path)
                                        .signature(new StringSignature(time))
                                        .into(photo2Image);
                                jszUploaded = true;
                            } else if (photoSlot == 3) {
                                xszName = AppSession.getInstance().getUserId() + "_xsz_" + time + ".png";
                                xszPath = path;
                                Glide.with(getApplicationContext())
                                        .load(path)
                                        .signature(new StringSignature(time))
                                        .into(photo3Image);
                                xszUploaded = true;
                            } else if (photoSlot == 4) {
                                rczName = AppSession.getInstance().getUserId() + "_rcz_" + time + ".png";
                                rczPath = path;
                                Glide.with(getApplicationContext())
                                        .load(path)
                                        .signature(new StringSignature(time))
                                        .into(photo4Image);
                                rczUploaded = true;
                            }
                        }
                    }
                    break;
                case 10002:// 相机拍照
                    // The file name of the shot is already in the userId_tag_time form, so it is
                    // sent as taken.
                    if (new File(tempPhotoPath).exists()) {
                        if (photoSlot == 2) {
                            jszPath = tempPhotoPath;
                            jszName = new File(tempPhotoPath).getName();
                            Glide.with(getApplicationContext())
                                    .load(jszPath)
                                    .into(photo2Image);
                            jszUploaded = true;
                        } else if (photoSlot == 3) {
                            xszPath = tempPhotoPath;
                            xszName = new File(tempPhotoPath).getName();
                            Glide.with(getApplicationContext())
                                    .load(xszPath)
                                    .into(photo3Image);
                            xszUploaded = true;
                        } else if (photoSlot == 4) {
                            rczPath = tempPhotoPath;
                            rczName = new File(tempPhotoPath).getName();
                            Glide.with(getApplicationContext())
                                    .load(rczPath)
                                    .into(photo4Image);
                            rczUploaded = true;
                        }
                    }
                    break;
                // Results 10003 and 10004 carry the city under "shi" and fill the start and
                // destination views of the dialog built last.
                case 10003:
                    Bundle startExtra = data.getExtras();
                    startCity = startExtra.getString("shi");
                    startCityView.setText(startCity);
                    break;
                case 10004:
                    Bundle endExtra = data.getExtras();
                    destCity = endExtra.getString("shi");
                    destCityView.setText(destCity);
                    break;
                // Plate text returned from the Plate screen replaces the field.
                case 10005: {
                    Bundle extra = data.getExtras();
                    String cph = extra.getString("cph");
                    plateEdit.setText(cph);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_addcars);
        initViews();// 初始化布局界面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        // Stopping the queue halts its dispatch threads after the pending requests are dropped.
        requestQueue.stop();
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // and the reference is cleared.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_length:
                if (!hasFocus) {
                    String length = lengthEdit.getText().toString().replaceAll(" ", "");
                    if (!length.equals("")) {

                        if (length.indexOf(".") == 0 || length.indexOf(".") == length.length() - 1) {
                            lengthEdit.setText("");
                            Toast.makeText(AddCars.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Double d = Double.parseDouble(length);
                                if (d < 3 || d > 20) {
                                    lengthEdit.setText("");
                                    Toast.makeText(AddCars.this, "车长要求3~20米", Toast.LENGTH_SHORT).show();
                                } else {
                                    DecimalFormat df = new DecimalFormat("#.#");
                                    // Valid input is reformatted in place; for example 4.25
                                    // becomes 4.2 under HALF_EVEN, the default rounding of
                                    // DecimalFormat.
                                    lengthEdit.setText(df.format(d) + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                lengthEdit.setText("");
                                Toast.makeText(AddCars.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.et_width:
                if (!hasFocus) {
                    String width = widthEdit.getText().toString().replaceAll(" ", "");
                    if (!width.equals("")) {

                        if (width.indexOf(".") == 0 || width.indexOf(".") == width.length() - 1) {
                            widthEdit.setText("");
                            Toast.makeText(AddCars.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Double d = Double.parseDouble(width);
                                if (d < 1.5 || d > 3) {
                                    widthEdit.setText("");
                                    Toast.makeText(AddCars.this, "车宽要求1.5~3米", Toast.LENGTH_SHORT).show();
                                } else {
                                    DecimalFormat df = new DecimalFormat("#.#");
                                    widthEdit.setText(df.format(d) + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                widthEdit.setText("");
                                Toast.makeText(AddCars.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.et_zaizhong:
                if (!hasFocus) {
                    String weight = loadEdit.getText().toString().replaceAll(" ", "");
                    // A load outside 10 to 150 tons clears the field.
                    if (!weight.equals("") && (Integer.parseInt(weight) < 10 || Integer.parseInt(weight) > 150)) {
                        loadEdit.setText("");
                        Toast.makeText(AddCars.this, "载重范围要求10~150吨", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the vehicle type spinner is handled; the position is saved as a string for the
        // request.
        switch (parent.getId()) {
            case R.id.sp_cllx:
                carTypeIndex = position + "";
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
