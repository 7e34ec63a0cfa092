/*
 * Shows one waybill's detail screen and drives the actions on it: giving the waybill up, attaching
 * a receipt image, and submitting with a weight. initViews binds every view, builds the request
 * queue, the loading dialog and the photo popup, and then calls loadWaybillInfo, which takes its
 * id from AppSession. giveUpWaybill and submitWaybill read the waybill field together with
 * stateCode, photoName and trueWeight, so those values must be in place before either runs.
 * onClick sets stateCode and starts the camera or gallery, and onActivityResult turns the returned
 * image into photoName and photoPath. onDestroy cancels and stops the queue and drops the dialog.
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.BottomDialog;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Detail page for one waybill. It loads the waybill held in the session, lets the user
 * give it up, attach a receipt photo by camera or gallery, and submit it with an entered weight.
 * All network calls share one Volley queue and one blocking loading dialog.
 */
public class OrderDetail extends Activity implements OnClickListener
{
    TextView goodsIdText;
    TextView fromText;
    TextView toText;
    TextView goodsTypeText;
    TextView weightText;
    TextView lengthText;
    TextView widthText;
    TextView companyText;
    TextView priceText;
    TextView freightText;
    LinearLayout freightLayout;
    LinearLayout applyLayout;
    LinearLayout abandonLayout;
    LinearLayout inProgressLayout;
    TextView clearingText;
    TextView payTypeText;
    TextView paySideText;
    TextView consignorName;
    TextView consignorPhone;
    TextView consigneeName;
    TextView consigneePhone;
    TextView plateNumberText;
    LinearLayout closeLayout;
    TextView closeTimeText;
    TextView closeLabel;
    LinearLayout completeLayout;
    TextView completeTimeText;
    TextView completeLabel;
    LinearLayout unloadLayout;
    TextView unloadTimeText;
    TextView unloadLabel;
    LinearLayout matchLayout;
    TextView matchTimeText;
    TextView matchLabel;
    private LinearLayout grabLayout;
    TextView grabTimeText;
    TextView grabLabel;
    private LinearLayout publishLayout;
    TextView publishTimeText;
    private TextView publishLabel;
    LinearLayout signLayout;  //签收单
    TextView signText;
    private TextView cancelText;
    private TextView confirmText;
    LinearLayout photoLayout;
    ImageView photoView;
    TextView tipsText;
    Button submitButton;

    private ImageButton titleBackButton;
    TextView titleText;

    TextView truckOwnerName; //车主联系人姓名
    TextView truckOwnerPhone; //车主联系人电话
    TextView driverName; //司机姓名
    TextView driverPhone; //司机电话
    private TextView abandonButton; //放弃

    /**
     * Read by giveUpWaybill, submitWaybill, showWeightDialog, the photo naming and the
     * photo-layout click; loadWaybillInfo does not use it and takes its id from AppSession
     * instead.
     */
    WaybillInfo waybill;
    //网络util
    private RequestQueue requestQueue;
    ErrorLogger errorLogger;
    /**
     * Indeterminate and not cancelable; shown by each of the three request methods when the
     * network is up, and dismissed and set to null in onDestroy.
     */
    ProgressDialog loadingDialog;

    //照片
    private BottomDialog photoPopup;
    /**
     * Becomes true only after a camera or gallery image has been found on disk and shown; nothing
     * in this class resets it.
     */
    private boolean photoSelected = false;
    /**
     * Full path of the image now shown: the camera file under pictureDir, or a gallery file
     * wherever it lies on disk.
     */
    String photoPath = "";
    /**
     * Sent as "qsd" by submitWaybill and empty until an image is accepted; for a gallery image it
     * is a newly built name, not the picked file's own name.
     */
    String photoName = "";
    private String shotName = ""; //相机照片的文件名，拍成后才交给 photoName
    /**
     * Sent as "state" by giveUpWaybill; the confirm view sets "2" and the cancel view sets "3"
     * just before the call.
     */
    String stateCode = "";
    /**
     * Sent as "trueWeight" by submitWaybill exactly as held; it starts as an empty string.
     */
    String trueWeight = "";

    App app;


    /**
     * 初始化界面
     */
    private void initViews()
    {
        //添加activity到activity管理堆栈
        ActivityStack.addActivity(this);

        app = (App) getApplication();
        // One queue per activity instance; onDestroy cancels all its requests and stops it, so it
        // must not be reused after that.
        requestQueue = Volley.newRequestQueue(this);//创建请求队列
        errorLogger = new ErrorLogger(this);//初始化错误log
        loadingDialog = new ProgressDialog(this, R.style.loading_dialog);
        loadingDialog.setIndeterminate(true);
        // With setCancelable(false), neither the back key nor an outside tap closes the dialog
        // while a request is running.
        loadingDialog.setCancelable(false);

        //照相弹出框
        View popupView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pic_popup_window_new, null);
        popupView.findViewById(R.id.take_photo_button).setOnClickListener(this);
        popupView.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        popupView.findViewById(R.id.cancel_button).setOnClickListener(this);
        photoPopup = new BottomDialog(OrderDetail.this, popupView);

        titleBackButton = (ImageButton)findViewById(R.id.btn_title_left);
        titleBackButton.setVisibility(View.VISIBLE);
        titleBackButton.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.textview_title);

        //货物id
        goodsIdText = (TextView)findViewById(R.id.tv_goodsId);
        //发货地和目的地
        fromText = (TextView)findViewById(R.id.tv_from);
        toText = (TextView)findViewById(R.id.tv_to);

        //货物类型，重量，长度，宽度
        goodsTypeText = (TextView)findViewById(R.id.tv_goodstype);
        weightText = (TextView)findViewById(R.id.tv_weight);
        lengthText = (TextView)findViewById(R.id.tv_length);
        widthText = (TextView)findViewById(R.id.tv_width);

        //发货公司
        companyText = (TextView)findViewById(R.id.tv_company);
        priceText = (TextView)findViewById(R.id.tv_ckyj);
        freightText = (TextView)findViewById(R.id.tv_ckyf);
        freightLayout = (LinearLayout)findViewById(R.id.ll_yunjia);
        //申请布局
        applyLayout = (LinearLayout)findViewById(R.id.ll_shenqing);
        //放弃
        abandonButton = (TextView)findViewById(R.id.tv_fangqi);
        // Tapping this view opens the give-up confirmation dialog; the request is only sent from
        // that dialog's confirm listener or from the confirm and cancel views below.
        abandonButton.setOnClickListener(this);
        //放弃布局，确认
        abandonLayout = (LinearLayout)findViewById(R.id.ll_fangqi);
        confirmText = (TextView) findViewById(R.id.tv_queren);
        // The confirm and cancel views both call giveUpWaybill, and they differ only in the
        // stateCode they set first.
        confirmText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_quxiao);
        cancelText.setOnClickListener(this);
        //是否清/欠款
        inProgressLayout = (LinearLayout)findViewById(R.id.ll_jxz);
        clearingText = (TextView)findViewById(R.id.tv_isclearing);
        //付款方式和付运费方
        payTypeText = (TextView)findViewById(R.id.tv_paytype);
        paySideText = (TextView)findViewById(R.id.tv_payside);

        //发货人，发货人电话
        consignorName = (TextView)findViewById(R.id.tv_fahuoren);
        consignorPhone = (TextView)findViewById(R.id.tv_fhrphone);
        //收货人，收货人电话
        consigneeName = (TextView)findViewById(R.id.tv_shouhuoren);
        consigneePhone = (TextView)findViewById(R.id.tv_shrphone);

        //车牌号
        plateNumberText = (TextView)findViewById(R.id.tv_cph);
        //车主，车主电话
        truckOwnerName = (TextView)findViewById(R.id.tv_chezhu);
        truckOwnerPhone = (TextView)findViewById(R.id.tv_czphone);
        //司机，司机电话
        driverName = (TextView)findViewById(R.id.tv_siji);
        driverPhone = (TextView)findViewById(R.id.tv_sjphone);

        //关闭，完成，卸货，撮合，抢单，发布
        closeLayout = (LinearLayout)findViewById(R.id.ll_guanbi);
        closeTimeText = (TextView)findViewById(R.id.tv_guanbitime);
        closeLabel = (TextView)findViewById(R.id.tv_lan6);

        completeLayout = (LinearLayout)findViewById(R.id.ll_wancheng);
        completeTimeText = (TextView)findViewById(R.id.tv_wanchengtime);
        completeLabel = (TextView)findViewById(R.id.tv_lan5);

        unloadLayout = (LinearLayout)findViewById(R.id.ll_xiehuo);
        unloadTimeText = (TextView)findViewById(R.id.tv_xiehuotime);
        unloadLabel = (TextView)findViewById(R.id.tv_lan4);

        matchLayout = (LinearLayout)findViewById(R.id.ll_cuohe);
        matchTimeText = (TextView)findViewById(R.id.tv_cuohetime);
        matchLabel = (TextView)findViewById(R.id.tv_lan3);

        grabLayout = (LinearLayout)findViewById(R.id.ll_qiangdan);
        grabTimeText = (TextView)findViewById(R.id.tv_qiangdantime);
        grabLabel = (TextView)findViewById(R.id.tv_lan2);

        publishLayout = (LinearLayout)findViewById(R.id.ll_fabu);
        publishTimeText = (TextView)findViewById(R.id.tv_fabutime);
        publishLabel = (TextView)findViewById(R.id.tv_lan1);

        //签收单
        signLayout = (LinearLayout)findViewById(R.id.ll_qianshou);
        signText = (TextView)findViewById(R.id.tv_qianshou);
        //签收单照片
        photoLayout = (LinearLayout)findViewById(R.id.ll_photo);
        // The tap either opens the receipt viewer or shows the camera/gallery popup, depending on
        // the waybill state checked in onClick.
        photoLayout.setOnClickListener(this);
        photoView = (ImageView)findViewById(R.id.im_photo);

        //提示文字
        tipsText = (TextView)findViewById(R.id.tv_tips);
        //提交按钮
        submitButton = (Button)findViewById(R.id.btn_submit);
        // Submitting first opens the weight dialog; this handler does not call submitWaybill
        // itself.
        submitButton.setOnClickListener(this);
        
        // Called after every findViewById, so all views are bound before the request goes out.
        loadWaybillInfo();  //加载运单数据
    }

    /**
     * Shows a stored image in photoView. An empty name gives the empty icon. An existing local
     * file under pictureDir is loaded with Glide. Otherwise the wait icon is set and
     * ImageLoader.load is called with the local path and the url. photoName must not be null,
     * because equals is called on it.
     */
    final void loadPhoto(String photoName, String url, ImageView photoView)
    {
        if (photoName.equals(""))
        {
            photoView.setImageResource(R.mipmap.icon_empty);
        }
        else
        {
            // The local path is plain concatenation, so the name "a.png" is looked for at
            // pictureDir followed by "a.png".
            String localPath = StoragePaths.pictureDir+photoName;
            File file = new File(localPath);
            if (file.exists())
            {
                Glide.with(this.getApplicationContext()).load(localPath).into(photoView);
            }
            else
            {
                photoView.setImageResource(R.mipmap.icon_wait);
                ImageLoader.load(photoView, localPath, url, "1", "1", OrderDetail.this);  //从网络加载图片
            }
        }
    }
    /**
     * 加载订单详情
     */
    private void loadWaybillInfo()
    {
        // Requests the waybill detail. The id comes from the session waybill, not from the waybill
        // field, so this works before any detail has been loaded. With no network it only shows a
        // toast and does not retry.
        if (app.getNetworkMng().isConnected())
        {
            loadingDialog.show();
            // The layout is set after show(), because showing the dialog for the first time sets
            // up its own content, which would replace a layout set before it.
            loadingDialog.setContentView(R.layout.d_progressbar);
            //用于stringrequest请求服务器的参数
            Map<String, String> params = new HashMap<String, String>();
            //waybillId
            params.put("waybillId", AppSession.getInstance().getWaybill().getWaybillId());

            // The JSON body holds only the one string entry, waybillId.
            JSONObject jsonObject = new JSONObject(params); //将map中参数转化为json

            String url = "http://203.0.113.1:28080/Freight/App/truckWaybillInfo";
            // The request, its listener and its error listener all receive this activity, and the
            // outcome comes back through them rather than through this method.
            OrderDetailLoadRequest request = new OrderDetailLoadRequest(OrderDetail.this, Request.Method.POST, url, jsonObject,
                    new OrderDetailLoadListener(OrderDetail.this), new OrderDetailLoadErrorListener(OrderDetail.this));

            // Adding the request to the queue sends it; loadWaybillInfo returns at once while the
            // loading dialog stays up.
            requestQueue.add(request);
        }
        else
        {
            Toast.makeText(OrderDetail.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the waybill id and stateCode to the give-up endpoint. stateCode must be set before the
     * call, and the onClick branches that call it do so. Without a network it only shows a toast.
     */
    final void giveUpWaybill()
    {
        if (app.getNetworkMng().isConnected())
        {
            loadingDialog.show();
            loadingDialog.setContentView(R.layout.d_progressbar);
            //用于stringrequest请求服务器的参数
            Map<String, String> params = new HashMap<String, String>();
            //waybillId, state
            params.put("waybillId", waybill.getWaybillId());
            params.put("state", stateCode);

            JSONObject jsonObject = new JSONObject(params); //将map中参数转化为json

            String url = "http://203.0.113.1:28080/Freight/App/giveUpWaybill";
            CancelOrderRequest request = new CancelOrderRequest(OrderDetail.this, Request.Method.POST, url, jsonObject,
                    new CancelOrderListener(OrderDetail.this), new CancelOrderErrorListener(OrderDetail.this));

            requestQueue.add(request);
        }
        else
        {
            Toast.makeText(OrderDetail.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a centered dialog that asks for the delivered weight. The confirm listener receives
     * the input field, the allowed range and the dialog. The cancel listener receives only the
     * dialog.
     */
    private void showWeightDialog()
    {
        Display d = this.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高度
        final Dialog dialog = new Dialog(OrderDetail.this, R.style.exit_dialog);
        View view = getLayoutInflater().inflate(R.layout.d_weight, null);
        TextView dialogMessageOne = (TextView)view.findViewById(R.id.txt_one);
        final EditText weightInput = (EditText)view.findViewById(R.id.et_weight);
        // waybill.getTrueWeight() must hold a decimal number, or parseDouble throws before the
        // dialog is built.
        final Double weight = Double.parseDouble(waybill.getTrueWeight());
        dialogMessageOne.setText("当前货物重量："+waybill.getTrueWeight()+"吨");
        // The range is the current weight plus or minus 10. For example, "25.5" gives 15.5 to
        // 35.5, and "4" gives -6 to 14.
        final Double minWeight = weight-10, maxWeight = weight+10;
        //确认
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);
        sureButton.setText("确认");
        sureButton.setOnClickListener(new WeightConfirmListener(OrderDetail.this, weightInput, minWeight, maxWeight, dialog));
        //取消
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancle);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new CloseDialogClickListener(OrderDetail.this, dialog));
        dialog.setContentView(view);//将布局设置给Dialog
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取Dialog窗体属性
        dialogWindow.setGravity(Gravity.CENTER);//设置Dialog居中显示
        lp.height = LayoutParams.WRAP_CONTENT;
        // Width is 80% of the display width, cut down to an int; a 1080 px wide screen gives 864.
        lp.width = (int)(d.getWidth() * 0.8); //宽度为屏幕80%
        dialogWindow.setAttributes(lp);
        // An outside tap closes the dialog the same way the cancel button does, and nothing is
        // sent.
        dialog.setCanceledOnTouchOutside(true);//设置可以取消
        dialog.show();//显示对话框
    }

    /**
     * 提交订单，等待下一步操作
     */
    final void submitWaybill()
    {
        if (app.getNetworkMng().isConnected())
        {
            loadingDialog.show();
            loadingDialog.setContentView(R.layout.d_progressbar);
            //用于stringrequest请求服务器的参数
            Map<String, String> params = new HashMap<String, String>();
            //waybillId, qsd, trueWeight
            params.put("waybillId", waybill.getWaybillId());
            params.put("qsd", photoName);
            params.put("trueWeight", trueWeight);
            JSONObject jsonObject = new JSONObject(params); //将map中参数转化为json

            String url = "http://203.0.113.1:28080/Freight/App/truckSubmit";
            OrderDetailCompleteRequest request = new OrderDetailCompleteRequest(OrderDetail.this, Request.Method.POST, url, jsonObject,
                    new OrderDetailCompleteListener(OrderDetail.this), new OrderDetailCompleteErrorListener(OrderDetail.this));

            requestQueue.add(request);
        }
        else
        {
            Toast.makeText(OrderDetail.this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Any result other than OK changes nothing here.
        if (resultCode == RESULT_OK)
        {
            // The codes match those passed to startActivityForResult in onClick: 10002 for the
            // camera and 10001 for the gallery.
            switch (requestCode)
            {
                case 10002: //相机
                    // The camera was told to write to pictureDir plus shotName, so the returned
                    // intent is not read. The file check covers an OK result where no image was
                    // written.
                    File picture = new File(StoragePaths.pictureDir+shotName); //照相成功， 拿到路径
                    if (picture.exists())
                    {
                        // photoName takes the shot's name only here, so a shot that never reached
                        // disk leaves any earlier image and name as they were.
                        photoName = shotName;
                        photoPath = StoragePaths.pictureDir+shotName;
                        Glide.with(this.getApplicationContext()).load(photoPath).into(photoView);
                        photoSelected = true;
                    }
                    break;
                case 10001: //相册
                    // A gallery result with no intent changes nothing.
                    if (intent != null)
                    {
                        Uri result = intent.getData(); //拿到图片的路径
                        String uri = result.toString();
                        String path;
                        if (uri.indexOf("file://") != -1)
                        {
                            path = uri.substring(7, uri.length());
                        }
                        else
                        {
                            // Content URI: look up the file path through the MediaStore data
                            // column. A null cursor, or no path in it, ends the handling with
                            // nothing changed.
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(result, proj, null, null, null);
                            if (cursor == null)
                                return;
                            // The path is read from the first row of the cursor.
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            int column_index = cursor.getColumnIndex(proj[0]);
                            // getColumnIndex returns -1 when the data column is absent, which
                            // gives a null path and ends the handling.
                            path = column_index == -1 ? null : cursor.getString(column_index);
                            // The cursor is closed before the path is used, so every path through
                            // this branch releases it.
                            cursor.close();
                            if (path == null)
                                return;
                        }
                        File picture2 = new File(path);
                        // The picked file must exist on disk, or nothing changes.
                        if (picture2.exists())
                        {
                            //重命名图片，并显示出来
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                            Date date = new Date(System.currentTimeMillis());
                            String today = formatter.format(date);
                            // The new name uses the same pattern as a camera shot: the waybill id,
                            // "_qsd_", 14 digits from year to second, then ".png". For waybill id
                            // "W7" that is "W7_qsd_" plus the digits plus ".png". photoPath keeps
                            // the picked file's real location.
                            photoName = waybill.getWaybillId()+"_qsd_"+today+".png";
                            photoPath = path;

                            Glide.with(this.getApplicationContext()).load(photoPath).into(photoView);
                            photoSelected = true;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // View ids from the page layout and from the popup layout are handled in one switch,
        // because both sets of views use this listener.
        switch (v.getId())
        {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_submit:
                showWeightDialog(); //输入重量对话框
                break;
            // Builds a confirmation dialog with the same window setup as showWeightDialog:
            // centered, 80% of the display width, and closable by an outside tap.
            case R.id.tv_fangqi: //放弃
                //弹出提示，确认放弃订单吗？
                Display d = this.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高度
                final Dialog dialog = new Dialog(OrderDetail.this, R.style.exit_dialog);
                View view = getLayoutInflater().inflate(R.layout.d_exit, null);
                TextView dialogTitle = (TextView)view.findViewById(R.id.tv_title);
                TextView dialogMessageOne = (TextView)view.findViewById(R.id.txt_one);
                Button sureButton = (Button) view.findViewById(R.id.btn_sure);
                sureButton.setText("确认");
                // The confirm listener is given the dialog, so it can close it; nothing is sent by
                // showing this dialog alone.
                sureButton.setOnClickListener(new GiveUpConfirmClickListener(OrderDetail.this, dialog));
                //取消
                Button cancelButton = (Button) view.findViewById(R.id.btn_cancle);
                cancelButton.setText("取消");
                cancelButton.setOnClickListener(new CloseDialogClickListener(OrderDetail.this, dialog));
                dialogTitle.setText("确认放弃这笔订单?");
                dialogMessageOne.setText("放弃订单会扣除50积分，确认要放弃吗？");
                dialog.setContentView(view);//将布局设置给Dialog
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取Dialog窗体属性
                dialogWindow.setGravity(Gravity.CENTER);//设置Dialog居中显示
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.width = (int)(d.getWidth() * 0.8); //宽度为屏幕80%
                dialogWindow.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(true);//设置可以取消
                dialog.show();//显示对话框
                break;
            case R.id.tv_queren: //确认
                stateCode = "2";
                giveUpWaybill();
                break;
            case R.id.tv_quxiao: //取消
                stateCode = "3";
                giveUpWaybill();
                break;
            case R.id.ll_photo:  //签收单照片
                // The state must be non-null here, because equals is called on it.
                String waybillState = waybill.getState();
                // State "7" or "8" opens the Qianshoudan viewer; any other state offers the
                // camera/gallery popup.
                if (waybillState.equals("7") || waybillState.equals("8"))
                {
                    startActivity(new Intent(this, Qianshoudan.class));
                } else
                {
                    photoPopup.show();
                }
                break;
            case R.id.take_photo_button: //照相
            {
                // With EXTRA_OUTPUT set, the camera writes the image to the given file, which is
                // why onActivityResult checks that file and not the returned intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //重命名图片，并显示出来
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                Date date = new Date(System.currentTimeMillis());
                String today = formatter.format(date);
                // The name is fixed before the camera starts, because onActivityResult finds the
                // shot only through it; photoName and photoPath take it once the shot is there.
                shotName = waybill.getWaybillId()+"_qsd_"+today+".png";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.pictureDir+shotName)));
                // The popup is dismissed after the camera starts, so it is already gone when the
                // user returns.
                startActivityForResult(intent, 10002);

                photoPopup.dismiss();
            }
            break;
            case R.id.pick_photo_button: //相册
            {
                // Picks from the external images collection, which usually returns a content URI
                // that onActivityResult resolves through the MediaStore branch.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 10001);

                photoPopup.dismiss();
            }
            break;
            case R.id.cancel_button: //取消
                photoPopup.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; after it, the window feature
        // can no longer be requested.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.a_orderdetail);
        // initViews runs after setContentView, because it looks up views in that layout.
        initViews();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The requests are cancelled before stop, so no response or error listener is handed this
        // finished activity.
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        requestQueue.stop();
        // A dialog still showing when the activity goes would leave its window attached, so it is
        // dismissed before the reference is dropped.
        if(loadingDialog != null)
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     *
     * @param keyCode   按键代码
     * @param event 事件
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes the activity, and the event is still passed to super.onKeyDown,
        // whose result is returned.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK: //返回键
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
