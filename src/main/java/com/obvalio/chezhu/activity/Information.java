/*
 * Collects, checks and submits a truck owner's profile: personal and vehicle fields, up to three
 * routes, a driver, and four photos taken with the camera or picked from the gallery. initViews
 * either prefills a blank form for a new owner (opType "0") or asks the server for the saved
 * profile. onClick handles every button, and onActivityResult takes back photos, cities and the
 * plate under request codes 10001 to 10005. Several fields carry state between these steps:
 * photoIndex is set before the photo popup opens and read when the result returns, and routeSlot
 * and routeAppend are set before each route dialog opens.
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
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.DriverInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.BottomDialog;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.IdCardValidator;
import com.obvalio.chezhu.utils.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Information extends Activity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Sent as "opType" with every submit. In this class it is set only in initViews, to "0" for a
     * level-0 owner, and otherwise stays empty.
     */
    String opType = "";

    private ImageButton titleLeftButton;
    private TextView titleText;
    LinearLayout reasonLayout;
    TextView reasonText;

    TextView userNameText;
    EditText nameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    EditText plateEdit;
    private ImageView keyboardButton;
    Spinner carTypeSpinner;
    /**
     * Labels come from the car_type string array. carTypeIndex holds the spinner position as a
     * decimal string, and save rejects "0", so the first entry counts as no choice made.
     */
    private String[] carTypes;
    private String  carTypeIndex = "";

    EditText lengthEdit;
    EditText widthEdit;
    EditText loadEdit;

    private RelativeLayout route1Layout;
    TextView route1Text;
    ImageView route1Icon;
    RelativeLayout route2Layout;
    TextView route2Text;
    ImageView route2Icon;
    RelativeLayout route3Layout;
    TextView route3Text;
    ImageView route3Icon;

    EditText driverNameEdit;
    EditText driverPhoneEdit;

    private LinearLayout photo1Layout, photo2Layout, photo3Layout, photo4Layout;
    ImageView photo1View, photo2View, photo3View, photo4View;
    private TextView photo2Label, photo3Label, photo4Label;

    Button saveButton;

    /**
     * One bottom popup (take, pick, cancel) serves all four photo slots. photoIndex tells the
     * shared handlers which slot the result belongs to.
     */
    private BottomDialog photoPopup;

    App app;

    //车主用户信息相关
    private RequestQueue requestQueue = null;
    ErrorLogger errorLogger;
    ProgressDialog progressDialog;
    DriverInfo userProfile;

    //图片相关
    private boolean hasIdPhoto = false;
    private boolean hasLicensePhoto = false;
    private boolean hasDrivingPhoto = false;
    private boolean hasVehiclePhoto = false;
    /**
     * 1 to 4 select the sfz, jsz, xsz and rcz slots (photo1View to photo4View). With 0 no photo
     * branch matches.
     */
    private int photoIndex = 0;

    /**
     * Set just before the camera starts and tested on request 10002 to see whether the camera
     * really wrote the file.
     */
    private String pendingPhotoPath = ""; //暂存拍照照片的本地路径(包括文件名)

    String idPhotoPath = "";                //身份证照片本地路径(包括文件名)
    String licensePhotoPath = "";           //驾驶证照片本地路径(包括文件名)
    String drivingPhotoPath = "";           //行驶证照片本地路径(包括文件名)
    String vehiclePhotoPath = "";           //人车合影照片本地路径(包括文件名)
    String idPhotoName = "";                //身份证照片文件名
    String licensePhotoName = "";           //驾驶证照片文件名
    String drivingPhotoName = "";           //行驶证照片文件名
    String vehiclePhotoName = "";           //人车合影照片文件名

    //路线相关
    TextView sourceText; //始发城市
    TextView destText; //目的城市
    int routeSlot = 0; //当前配置的路线槽位，限切换、配置、添加时使用，不可做判断用途
    int routeCount = 0; //配置的路线数量，仅作判断用途
    Boolean routeAppend = false; //当前弹框是配置路线还是添加路线
    String sourceCity = ""; //设置路线页面已选择的始发城市
    String destCity = ""; //设置路线页面已选择的目的城市
    /**
     * The six route strings are sent as sndCity1..3 and rcvCity1..3. An unused slot is sent as "".
     * Removing a route shifts later slots up by one, so filled slots always come first.
     */
    String route1Source = ""; //线路1始发城市，供取值传参用
    String route2Source = ""; //线路2始发城市，供取值传参用
    String route3Source = ""; //线路3始发城市，供取值传参用
    String route1Dest = ""; //线路1目的城市，供取值传参用
    String route2Dest = ""; //线路2目的城市，供取值传参用
    String route3Dest = ""; //线路3目的城市，供取值传参用

    @Override
    public void onClick(View v) {
        // Every view that uses this activity as its click listener is dispatched here by view id.
        switch (v.getId()) {
            case R.id.btn_save:
                // Spaces are removed from every field before it is checked. The plate is also
                // upper-cased, so "粤b 12345" becomes "粤B12345".
                String name = nameEdit.getText().toString().replaceAll(" ", "");
                String idCard = idCardEdit.getText().toString().replaceAll(" ", "");
                String phone = phoneEdit.getText().toString().replaceAll(" ", "");
                String carNo = plateEdit.getText().toString().replaceAll(" ", "").toUpperCase();
                String truckLength = lengthEdit.getText().toString().replaceAll(" ", "");
                String truckWidth = widthEdit.getText().toString().replaceAll(" ", "");
                String weight = loadEdit.getText().toString().replaceAll(" ", "");
                String driverName = driverNameEdit.getText().toString().replaceAll(" ", "");
                String driverPhone = driverPhoneEdit.getText().toString().replaceAll(" ", "");
                // Checks run in on-screen order. The first failure shows one toast and returns, so
                // the user sees only one error per tap and nothing is sent.
                if (name.equals("")) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idCard.equals("")) {
                    Toast.makeText(this, "请填写车主身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runs only after the empty check, so an empty ID gets the "please fill in"
                // message rather than the "invalid" one.
                if (IdCardValidator.isValid(idCard) == false) {
                    Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.equals("")) {
                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts 11 digits whose first three digits are in the listed blocks.
                // "13812345678" matches, while "15412345678" fails because 4 is not in the 15x
                // list, and "16612345678" fails because there is no 16x block.
                Pattern p = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
                Matcher m = p.matcher(phone);
                if (m.matches() == false) {
                    Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (carNo.equals("")) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After space stripping the plate must be exactly 7 characters, such as one
                // province character, one letter and five more characters.
                if (carNo.length() != 7) {
                    Toast.makeText(this, "请填写正确的车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (carTypeIndex.equals("0")) {
                    Toast.makeText(this, "请选择车辆类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is optional. A dot in first or last place is rejected before parsing:
                // ".5" and "5." both fail. Only the first dot is examined, so "1.2.3" gets through
                // here and fails in parseDouble instead.
                if (!truckLength.equals("")) {
                    if ((truckLength.indexOf(".") == 0) || (truckLength.indexOf(".") == truckLength.length()-1)) {
                        Toast.makeText(this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try{
                        Double truckLengthCheck = Double.parseDouble(truckLength);
                        // The range 3 to 20 metres includes both ends. A valid value is written
                        // back with at most one decimal place, so "12.34" becomes "12.3" and
                        // "12.0" becomes "12". The submit later reads this rewritten text from the
                        // field, not the local variable.
                        if ((truckLengthCheck < 3) || (truckLengthCheck > 20)) {
                            Toast.makeText(this, "车长要求3~20米", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            DecimalFormat format = new DecimalFormat("#.#");
                            lengthEdit.setText(""+format.format(truckLengthCheck));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Same checks as for length, with a range of 1.5 to 3 metres inclusive. "2.55"
                // passes the range and is shortened to one decimal place before it is sent.
                if (!truckWidth.equals("")) {
                    if ((truckWidth.indexOf(".") == 0) ||  (truckWidth.indexOf(".") == truckWidth.length()-1 )){
                        Toast.makeText(this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try{
                        Double truckWidthCheck = Double.parseDouble(truckWidth);
                        if ((truckWidthCheck < 1.5) || (truckWidthCheck > 3)) {
                            Toast.makeText(this, "车宽要求1.5~3米", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            DecimalFormat format = new DecimalFormat("#.#");
                            widthEdit.setText(""+format.format(truckWidthCheck));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Load is optional and must be a whole number of tonnes from 10 to 150 inclusive.
                // It is sent exactly as typed, with no reformatting.
                if (!weight.equals("")) {
                    if ((Integer.parseInt(weight) < 10) || (Integer.parseInt(weight) > 150)) {
                        Toast.makeText(this, "载重范围要求10~150吨", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (driverName.equals("")) {
                    Toast.makeText(this, "请输入司机姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (driverPhone.equals("")) {
                    Toast.makeText(this, "请输入随车电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The driver's phone uses the same number pattern as the owner's phone.
                Pattern p1 = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[0-9]|18[0-9])\\d{8}$");
                Matcher m1 = p1.matcher(driverPhone);
                if (m1.matches() == false) {
                    Toast.makeText(this, "请填写正确的随车电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only these three photos are required, which matches the red asterisks added to
                // labels 2 to 4 in initViews.
                if (hasLicensePhoto == false || hasDrivingPhoto == false || hasVehiclePhoto == false) {
                    Toast.makeText(this, "请上传必要的照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With no connection the form stays as it is and only a toast is shown. The user
                // can tap save again later.
                if (app.getNetworkMng().isConnected()) {
                    // setContentView comes after show because ProgressDialog builds its default
                    // view during its first show. Setting the custom layout earlier would be
                    // replaced by that default.
                    progressDialog.show(); //提交车主基本信息
                    progressDialog.setContentView(R.layout.d_progressbar);

                    // Only photo file names are sent, never local paths. userName comes from the
                    // read-only label rather than an input field.
                    Map params = new HashMap();
                    params.put("opType", opType);
                    params.put("userName", userNameText.getText().toString());
                    params.put("name", name);
                    params.put("iDCard", idCard);
                    params.put("cellPhone", phone);
                    params.put("truckNo", carNo);
                    params.put("type", carTypeIndex);
                    params.put("length", lengthEdit.getText().toString().replaceAll(" ", ""));
                    params.put("width", widthEdit.getText().toString().replaceAll(" ", ""));
                    params.put("weight", weight);
                    params.put("driver", driverName);
                    params.put("cellPhoneD", driverPhone);
                    params.put("sndCity1", route1Source);
                    params.put("rcvCity1", route1Dest);
                    params.put("sndCity2", route2Source);
                    params.put("rcvCity2", route2Dest);
                    params.put("sndCity3", route3Source);
                    params.put("rcvCity3", route3Dest);
                    params.put("sfz", idPhotoName);
                    params.put("jsz", licensePhotoName);
                    params.put("xsz", drivingPhotoName);
                    params.put("rcz", vehiclePhotoName);

                    JSONObject jsonObject = new JSONObject(params);

                    // The JSON body is posted. The result goes to InfoSubmitListener and failures
                    // go to InfoSubmitErrorListener, and each is given this activity so it can act
                    // on its views and fields.
                    InfoSubmitRequest request = new InfoSubmitRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Portal/App/truckOwnerAudit", jsonObject, new InfoSubmitListener(this), new InfoSubmitErrorListener(this));
                    // The request joins this activity's own queue, which is cancelled and stopped
                    // in onDestroy.
                    requestQueue.add(request);
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.im_keyboard:
                // The current plate text is passed as "cph". The edited plate comes back under
                // request 10005.
                Intent intent = new Intent(this, Plate.class);
                intent.putExtra("cph", plateEdit.getText().toString());
                startActivityForResult(intent, 10005);
                break;
            case R.id.im_icon1:
                // A blank first row means no route is set yet, so tapping the icon opens the
                // dialog to configure slot 1.
                if (route1Text.getText().toString().replaceAll(" ", "").equals("")) {
                    routeAppend = false;
                    routeSlot = 1;
                    showRouteDialog();
                } else {
                    // With routes filled, this icon deletes route 1. Given A→B, C→D and E→F, a tap
                    // leaves C→D and E→F with routeCount 2, hides row 3, and turns row 2's icon
                    // into the add icon.
                    if (routeCount == 3) {
                        routeCount = 2;
                        route1Source = route2Source;
                        route1Dest = route2Dest;
                        route1Text.setText(route1Source + " --- " + route1Dest);
                        route2Source = route3Source;
                        route2Dest = route3Dest;
                        route2Text.setText(route2Source + " --- " + route2Dest);
                        route3Source = "";
                        route3Dest = "";
                        route3Layout.setVisibility(View.GONE);
                        route2Icon.setBackgroundResource(R.mipmap.icon_xladd);
                    } else if (routeCount == 2) {
                        routeCount = 1;
                        route1Source = route2Source;
                        route1Dest = route2Dest;
                        route1Text.setText(route1Source + " --- " + route1Dest);
                        route2Source = "";
                        route2Dest = "";
                        route2Layout.setVisibility(View.GONE);
                        route1Icon.setBackgroundResource(R.mipmap.icon_xladd);
                    } else if (routeCount == 1) {
                        routeAppend = true;
                        routeSlot = 1;
                        showRouteDialog();
                    }
                }
                break;
            // Tapping a route's text edits that slot in place rather than adding a new one.
            case R.id.tv_cpxl1:
                routeAppend = false;
                routeSlot = 1;
                showRouteDialog();
                break;
            case R.id.im_icon2:
                // With three routes, deleting route 2 pulls route 3 up. With two routes this icon
                // is the add button and appends after slot 2. With one route it does nothing.
                if (routeCount == 3) {
                    routeCount = 2;
                    route2Source = route3Source;
                    route2Dest = route3Dest;
                    route2Text.setText(route2Source + " --- " + route2Dest);
                    route3Source = "";
                    route3Dest = "";
                    route3Layout.setVisibility(View.GONE);
                    route2Icon.setBackgroundResource(R.mipmap.icon_xladd);
                } else if (routeCount == 2) {
                    routeAppend = true;
                    routeSlot = 2;
                    showRouteDialog();
                }
                break;
            case R.id.tv_cpxl2:
                routeAppend = false;
                routeSlot = 2;
                showRouteDialog();
                break;
            case R.id.im_icon3:
                // Removing route 3 always leaves exactly two routes, so the count is set to 2
                // directly rather than decremented.
                routeCount = 2;
                route3Source = "";
                route3Dest = "";
                route3Layout.setVisibility(View.GONE);
                route2Icon.setBackgroundResource(R.mipmap.icon_xladd);
                break;
            case R.id.tv_cpxl3:
                routeAppend = false;
                routeSlot = 3;
                showRouteDialog();
                break;
            case R.id.ll_photo1:
                // Each photo tile records its slot before the shared popup opens. The take, pick
                // and cancel handlers below rely on this value.
                photoIndex = 1;
                photoPopup.show();
                break;
            case R.id.ll_photo2:
                photoIndex = 2;
                photoPopup.show();
                break;
            case R.id.ll_photo3:
                photoIndex = 3;
                photoPopup.show();
                break;
            case R.id.ll_photo4:
                photoIndex = 4;
                photoPopup.show();
                break;
            case R.id.pick_photo_button:
                // The picked image's upload name is built only when the result comes back under
                // 10001, after the file is known to exist.
                Intent pickIntent = new Intent(
                        Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, 10001);
                photoPopup.dismiss();
                break;
            case R.id.take_photo_button:
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.addCategory(Intent.CATEGORY_DEFAULT);

                // The 14-digit yyyyMMddHHmmss timestamp makes each capture's name unique per user
                // and slot, for example userId + "_sfz_" + timestamp + ".png".
                SimpleDateFormat sdf_image = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String curDateTime = sdf_image.format(new Date());

                // The name and path must be fixed before the camera starts, because the camera
                // writes straight to the EXTRA_OUTPUT file given below.
                if (photoIndex == 1) {
                    idPhotoName = AppSession.getInstance().getUserId() + "_sfz_" + curDateTime +".png";
                    idPhotoPath = StoragePaths.pictureDir + idPhotoName;
                    pendingPhotoPath = StoragePaths.pictureDir + idPhotoName;
                } else if (photoIndex == 2) {
                    licensePhotoName = AppSession.getInstance().getUserId() + "_jsz_" + curDateTime +".png";
                    licensePhotoPath = StoragePaths.pictureDir + licensePhotoName;
                    pendingPhotoPath = StoragePaths.pictureDir + licensePhotoName;
                } else if (photoIndex == 3) {
                    drivingPhotoName = AppSession.getInstance().getUserId() + "_xsz_" + curDateTime +".png";
                    drivingPhotoPath = StoragePaths.pictureDir + drivingPhotoName;
                    pendingPhotoPath = StoragePaths.pictureDir + drivingPhotoName;
                } else if (photoIndex == 4) {
                    vehiclePhotoName = AppSession.getInstance().getUserId() + "_rcz_" + curDateTime +".png";
                    vehiclePhotoPath = StoragePaths.pictureDir + vehiclePhotoName;
                    pendingPhotoPath = StoragePaths.pictureDir + vehiclePhotoName;
                }

                // The camera saves the full image to pendingPhotoPath. On return, request 10002
                // checks that this file exists before showing it.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPhotoPath)));
                startActivityForResult(takeIntent, 10002);
                photoPopup.dismiss();
                break;
            case R.id.cancel_button:
                photoPopup.dismiss();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent , View view, int position, long id) {
        if (userProfile != null) {
            if (userProfile.getAudit().equals("2")) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.login_hint)); //灰色
            }
        }
        switch (parent.getId()) {
            case R.id.sp_cllx:
                carTypeIndex = "" + position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.a_infomation);

        initViews();
    }

    private void initViews() {
        // The activity registers itself with ActivityStack. It also creates its own Volley queue,
        // which onDestroy cancels and stops, and a progress dialog that can't be cancelled, so the
        // user can't leave it open while a request is running.
        ActivityStack.addActivity(Information.this);
        app = (App)Information.this.getApplication();
        requestQueue = Volley.newRequestQueue(this);
        errorLogger = new ErrorLogger(this);
        progressDialog = new ProgressDialog(Information.this, R.style.loading_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // The popup buttons send clicks back to onClick, where take_photo_button,
        // pick_photo_button and cancel_button have their own cases.
        View takePhotoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pic_popup_window_new, null);
        takePhotoView.findViewById(R.id.take_photo_button).setOnClickListener(this);
        takePhotoView.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        takePhotoView.findViewById(R.id.cancel_button).setOnClickListener(this);
        photoPopup = new BottomDialog(Information.this, takePhotoView);

        titleLeftButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("基本信息");

        reasonLayout = (LinearLayout)findViewById(R.id.ll_reason);
        reasonText = (TextView)findViewById(R.id.tv_reason);

        userNameText = (TextView)findViewById(R.id.tv_yonghuming);
        nameEdit = (EditText)findViewById(R.id.et_xingming);
        idCardEdit = (EditText)findViewById(R.id.et_sfzh);
        phoneEdit = (EditText)findViewById(R.id.et_phone);
        plateEdit = (EditText)findViewById(R.id.et_chepaihao);
        keyboardButton = (ImageView) findViewById(R.id.im_keyboard);
        keyboardButton.setOnClickListener(this);
        carTypeSpinner = (Spinner) findViewById(R.id.sp_cllx);
        carTypes = getResources().getStringArray(R.array.car_type);
        ArrayAdapter<String> carTypeAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, carTypes);
        carTypeAdapter.setDropDownViewResource(R.layout.myspinnerlist);
        carTypeSpinner.setAdapter(carTypeAdapter);
        carTypeSpinner.setOnItemSelectedListener(this);
        lengthEdit = (EditText)findViewById(R.id.et_length);
        lengthEdit.setOnFocusChangeListener(this);
        widthEdit = (EditText)findViewById(R.id.et_width);
        widthEdit.setOnFocusChangeListener(this);
        loadEdit = (EditText)findViewById(R.id.et_zaizhong);
        loadEdit.setOnFocusChangeListener(this);

        route1Layout = (RelativeLayout)findViewById(R.id.rl_cpxl1);
        route1Text = (TextView)findViewById(R.id.tv_cpxl1);
        route1Text.setOnClickListener(this);
        route1Icon = (ImageView)findViewById(R.id.im_icon1);
        route1Icon.setOnClickListener(this);
        route2Layout = (RelativeLayout)findViewById(R.id.rl_cpxl2);
        route2Text = (TextView)findViewById(R.id.tv_cpxl2);
        route2Text.setOnClickListener(this);
        route2Icon = (ImageView)findViewById(R.id.im_icon2);
        route2Icon.setOnClickListener(this);
        route3Layout = (RelativeLayout)findViewById(R.id.rl_cpxl3);
        route3Text = (TextView)findViewById(R.id.tv_cpxl3);
        route3Text.setOnClickListener(this);
        route3Icon = (ImageView)findViewById(R.id.im_icon3);
        route3Icon.setOnClickListener(this);
        // The form starts with one visible route row, and its icon acts as the add button.
        routeCount = 1;
        route1Icon.setBackgroundResource(R.mipmap.icon_xladd);

        driverNameEdit = (EditText)findViewById(R.id.et_siji);
        driverPhoneEdit = (EditText)findViewById(R.id.et_suichephone);
        photo1Layout = (LinearLayout)findViewById(R.id.ll_photo1);
        photo1Layout.setOnClickListener(this);
        photo1View = (ImageView)findViewById(R.id.im_photo1);
        photo2Layout = (LinearLayout)findViewById(R.id.ll_photo2);
        photo2Layout.setOnClickListener(this);
        photo2View = (ImageView)findViewById(R.id.im_photo2);
        photo2Label = (TextView)findViewById(R.id.tv_text2);
        // The red asterisk drawn through Html marks photos 2 to 4 as required, matching the photo
        // check in save. Photo 1's label gets none.
        photo2Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>" + "驾驶证照片"));
        photo3Layout = (LinearLayout)findViewById(R.id.ll_photo3);
        photo3Layout.setOnClickListener(this);
        photo3View = (ImageView)findViewById(R.id.im_photo3);
        photo3Label = (TextView)findViewById(R.id.tv_text3);
        photo3Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>" + "行驶证照片"));
        photo4View = (ImageView)findViewById(R.id.im_photo4);
        photo4Layout = (LinearLayout)findViewById(R.id.ll_photo4);
        photo4Layout.setOnClickListener(this);
        photo4Label = (TextView)findViewById(R.id.tv_text4);
        photo4Label.setText(Html.fromHtml("<font color=\"#ff0000\">*&#160</font>" + "人车合影照片"));

        saveButton = (Button)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        // A session of type "1" at level "0" is treated as a new owner. The user name is copied
        // into both the user-name label and the phone field, and save is shown with opType "0".
        // Every other session loads the saved profile instead.
        if (AppSession.getInstance().getUserType().equals("1")) {
            if (AppSession.getInstance().getUserLevel().equals("0")) {
                userNameText.setText(AppSession.getInstance().getUserName());
                phoneEdit.setText(AppSession.getInstance().getUserName());
                saveButton.setVisibility(View.VISIBLE);
                opType = "0";
            } else {
                //****查询车主基本信息****
                loadOwnerInfo();
            }
        } else {
            //****查询车主基本信息****
            loadOwnerInfo();
        }
    }

    //****查询车主基本信息请求及回调函数****
    private void loadOwnerInfo() {
        if (app.getNetworkMng().isConnected()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.d_progressbar);

            Map params = new HashMap();
            JSONObject jsonObject = new JSONObject(params);

            InformationRequest request = new InformationRequest(this, Request.Method.POST, "http://203.0.113.10:28080/Portal/App/truckOwnerInfo", jsonObject, new InformationResponseListener(this), new InformationErrorListener(this));
            requestQueue.add(request);
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty name shows the empty placeholder. If a file with that name already exists in
     * pictureDir, it is shown directly. Otherwise the waiting placeholder is shown and ImageLoader
     * is given both the local target path and the remote URL.
     */
    final void loadPhoto(String photoName, String photoUrl, ImageView imageView) {
        if (photoName.equals("")) {
            imageView.setImageResource(R.mipmap.icon_empty);
        } else {
            String localPicPath = StoragePaths.pictureDir + photoName;
            File localPic = new File(localPicPath);
            if (localPic.exists()) {
                Glide.with(getApplicationContext()).load(localPicPath).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.icon_wait);
                ImageLoader.load(imageView, localPicPath, photoUrl, "1", "1", this); //取车主图片路径
            }
        }
    }

    /**
     * Treats the saved profile's photos as already uploaded, so a resubmit passes the photo check
     * and sends the stored names without new photos. userProfile must be non-null. The local paths
     * and the ID-photo flag are left unchanged.
     */
    final void markPhotosReady() {
        hasLicensePhoto = true;
        hasDrivingPhoto = true;
        hasVehiclePhoto = true;
        idPhotoName = userProfile.getSfz();
        licensePhotoName = userProfile.getJsz();
        drivingPhotoName = userProfile.getXsz();
        vehiclePhotoName = userProfile.getRcz();
    }

    /**
     * Locks the identity and vehicle fields and all four photo tiles, greying their text. The
     * phone field, driver name, driver phone, route rows and save button stay enabled.
     */
    final void disableEditing() {
        //disable输入
        userNameText.setTextColor(getResources().getColor(R.color.login_hint));
        nameEdit.setEnabled(false);
        nameEdit.setTextColor(getResources().getColor(R.color.login_hint));
        idCardEdit.setEnabled(false);
        idCardEdit.setTextColor(getResources().getColor(R.color.login_hint));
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
        photo1Layout.setEnabled(false);
        photo2Layout.setEnabled(false);
        photo3Layout.setEnabled(false);
        photo4Layout.setEnabled(false);
    }

    /**
     * Builds a new dialog on every call and points sourceText and destText at its views. City
     * results for 10003 and 10004 therefore always land in the most recently opened dialog.
     */
    private void showRouteDialog() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        final Dialog dialog = new Dialog(this, R.style.exit_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.d_cpxl, null);
        sourceText = (TextView) layout.findViewById(R.id.tv_qsd);
        // Both city listeners and the confirm listener are given this activity. The confirm
        // listener also gets the dialog, so it can close it after routeSlot and routeAppend have
        // been used.
        sourceText.setOnClickListener(new InfoStartCityClickListener(this));
        destText = (TextView) layout.findViewById(R.id.tv_mdd);
        destText.setOnClickListener(new InfoEndCityClickListener(this));

        Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
        btnSure.setText("确认");
        btnSure.setOnClickListener(new InfoRouteConfirmListener(this, dialog));
        Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);
        btnCancle.setText("取消");
        btnCancle.setOnClickListener(new DialogDismissListener(this, dialog));

        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is 80% of the screen width, so a 1080-pixel-wide display gives an 864-pixel
        // dialog.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs the same length, width and load checks as save when a field loses focus. An invalid
        // value is cleared instead of kept, and a valid length or width is rewritten with one
        // decimal place.
        switch (v.getId()) {
            case R.id.et_length:
                if (!hasFocus) {
                    //输入框失去焦点
                    String truckLength = lengthEdit.getText().toString().replaceAll(" ", "");
                    if (!truckLength.equals("")) {
                        if ((truckLength.indexOf(".") == 0) || (truckLength.indexOf(".") == truckLength.length()-1)) {
                            lengthEdit.setText("");
                            Toast.makeText(Information.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                            // This break leaves the whole switch, which skips the reformatting.
                            // The field has already been cleared.
                            break;
                        }
                        try{
                            Double truckLengthCheck = Double.parseDouble(truckLength);
                            if ((truckLengthCheck < 3) || (truckLengthCheck > 20)) {
                                lengthEdit.setText("");
                                Toast.makeText(Information.this, "车长要求3~20米", Toast.LENGTH_SHORT).show();
                                break;
                            }else{
                                DecimalFormat format = new DecimalFormat("#.#");
                                lengthEdit.setText(""+format.format(truckLengthCheck));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            lengthEdit.setText("");
                            Toast.makeText(Information.this, "请输入正确的车长", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.et_width:
                if (!hasFocus) {
                    //输入框失去焦点
                    String truckWidth = widthEdit.getText().toString().replaceAll(" ", "");
                    if (!truckWidth.equals("")) {
                        if ((truckWidth.indexOf(".") == 0) ||  (truckWidth.indexOf(".") == truckWidth.length()-1 )){
                            widthEdit.setText("");
                            Toast.makeText(Information.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try{
                            Double truckWidthCheck = Double.parseDouble(truckWidth);
                            if ((truckWidthCheck < 1.5) || (truckWidthCheck > 3)) {
                                widthEdit.setText("");
                                Toast.makeText(Information.this, "车宽要求1.5~3米", Toast.LENGTH_SHORT).show();
                                break;
                            }else{
                                DecimalFormat format = new DecimalFormat("#.#");
                                widthEdit.setText(""+format.format(truckWidthCheck));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            widthEdit.setText("");
                            Toast.makeText(Information.this, "请输入正确的车宽", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.et_zaizhong:
                if (!hasFocus) {
                    //输入框失去焦点
                    String weight = loadEdit.getText().toString().replaceAll(" ", "");
                    if (!weight.equals("")) {
                        // Load is checked for range only. A valid value is not reformatted, so
                        // "050" stays as typed.
                        if ((Integer.parseInt(weight) < 10) || (Integer.parseInt(weight) >150)) {
                            loadEdit.setText("");
                            Toast.makeText(Information.this, "载重范围要求10~150吨", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, so the slot keeps its previous image and flag.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (data != null) {
                        Uri uri = data.getData();
                        String str;
                        if (uri.toString().indexOf("file://") != -1) {
                            str = uri.toString().substring(7, uri.toString().length());
                        } else {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                            // If the content resolver returns no cursor, the pick is dropped
                            // without any message.
                            if (null == actualimagecursor) {
                                break;
                            }
                            actualimagecursor.moveToFirst();
                            int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                            str = actualimagecursor.getString(actual_image_column_index);
                            actualimagecursor.close();
                        }
                        // The picked file is not copied. Its own path is stored, and only the
                        // upload name uses the new timestamp.
                        File image = new File(str);
                        if (image.exists()) {
                            SimpleDateFormat sdf_image = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            String curDateTime = sdf_image.format(new Date());
                            if (photoIndex == 1) {
                                idPhotoName = AppSession.getInstance().getUserId() + "_sfz_" + curDateTime + ".png";
                                idPhotoPath = str;
                                // The timestamp signature makes Glide treat the image as new, even
                                // when the same file path was picked for this slot before.
                                Glide.with(getApplicationContext()).load(str).signature(new StringSignature(curDateTime)).into(photo1View);
                                hasIdPhoto = true;
                            } else if (photoIndex == 2) {
                                licensePhotoName = AppSession.getInstance().getUserId() + "_jsz_" + curDateTime + ".png";
                                licensePhotoPath = str;
                                Glide.with(getApplicationContext()).load(str).signature(new StringSignature(curDateTime)).into(photo2View);
                                hasLicensePhoto = true;
                            } else if (photoIndex == 3) {
                                drivingPhotoName = AppSession.getInstance().getUserId() + "_xsz_" + curDateTime + ".png";
                                drivingPhotoPath = str;
                                Glide.with(getApplicationContext()).load(str).signature(new StringSignature(curDateTime)).into(photo3View);
                                hasDrivingPhoto = true;
                            } else if (photoIndex == 4) {
                                vehiclePhotoName = AppSession.getInstance().getUserId() + "_rcz_" + curDateTime + ".png";
                                vehiclePhotoPath = str;
                                Glide.with(getApplicationContext()).load(str).signature(new StringSignature(curDateTime)).into(photo4View);
                                hasVehiclePhoto = true;
                            }
                        }
                    }
                    break;
                case 10002:
                    // The path set when the camera started is checked, because the camera may
                    // return OK without writing the file.
                    File image1 = new File(pendingPhotoPath);
                    if (image1.exists()) {
                        if (photoIndex == 1) {
                            Glide.with(getApplicationContext()).load(idPhotoPath).into(photo1View);
                            hasIdPhoto = true;
                        } else if (photoIndex == 2) {
                            Glide.with(getApplicationContext()).load(licensePhotoPath).into(photo2View);
                            hasLicensePhoto = true;
                        } else if (photoIndex == 3) {
                            Glide.with(getApplicationContext()).load(drivingPhotoPath).into(photo3View);
                            hasDrivingPhoto = true;
                        } else if (photoIndex == 4) {
                            Glide.with(getApplicationContext()).load(vehiclePhotoPath).into(photo4View);
                            hasVehiclePhoto = true;
                        }
                    }
                    break;
                case 10003: //返回的始发城市
                    // Both city results use the "shi" extra. The value is kept in sourceCity or
                    // destCity and also shown in the open route dialog.
                    Bundle extras1 = data.getExtras();
                    sourceCity = extras1.getString("shi");
                    sourceText.setText(sourceCity);
                    break;
                case 10004: //返回的目的城市
                    Bundle extras2 = data.getExtras();
                    destCity = extras2.getString("shi");
                    destText.setText(destCity);
                    break;
                case 10005: //车牌输入
                    Bundle extras3 = data.getExtras();
                    // The plate screen returns its text under "cph", the same key used to send it.
                    plateEdit.setText(extras3.getString("cph"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before stop keeps late responses from reaching a destroyed activity's views.
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        requestQueue.stop();
        // Dismissing the dialog if it is still showing keeps it from outliving its window. The
        // field is then set to null.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly, and the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Information.this.finish();
        }
        return super.onKeyDown(keyCode, event);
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
