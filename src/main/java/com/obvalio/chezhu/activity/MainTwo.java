/*
 * Runs the signed-in user's profile screen, with the avatar, points, a menu of account pages, an
 * update check and logout. onCreate calls initViews, which creates the Volley queue and the
 * dialogs, wires every row to onClick, and restores the saved avatar from SharedPreferences.
 * onClick opens other activities, shows confirm dialogs, or starts the camera or gallery for a new
 * avatar. onActivityResult then shows the new avatar and saves its file name. picPath and
 * avatarFileName carry state between the camera click and its result. The update path runs in
 * order: showUpdateDialog, then startDownload, then downloadApk, then installApk.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.chezhu.App;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.BottomDialog;
import com.obvalio.chezhu.utils.ErrorLogger;
import com.obvalio.chezhu.utils.FileUtil;
import com.obvalio.chezhu.utils.StringUtil;
import com.obvalio.chezhu.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainTwo extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_maintwo);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the bottom sheet built in initViews. Its take, pick and cancel buttons route
            // back to this same onClick.
            case R.id.im_photo:
                picPopup.show();
                break;
            case R.id.ll_integral:
                Intent intent2 = new Intent(this, Account.class);
                // Account is opened with type 0.
                intent2.putExtra("type", 0);
                startActivity(intent2);
                break;
            case R.id.ll_beans:
                startActivity(new Intent(this, BeansList.class));
                break;
            case R.id.rl_jbxx://个人信息
                Intent intent3 = new Intent(this, Information.class);
                startActivity(intent3);
                break;
            case R.id.rl_zhxx://商城
                // Only users whose level is "2" reach IntegralMall. Other users get a dialog whose
                // confirm button goes to InfoDialogClickListener and whose cancel button dismisses
                // it.
                if (!AppSession.getInstance().getUserLevel().equals("2")) {
                    Display display = getWindowManager().getDefaultDisplay();
                    final Dialog dialog = new Dialog(this, R.style.exit_dialog);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.d_exit, null);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.txt_one);

                    Button exit = (Button) dialogView.findViewById(R.id.btn_sure);
                    exit.setText("去完善");
                    exit.setOnClickListener(new InfoDialogClickListener(this, dialog));
                    Button cancel = (Button) dialogView.findViewById(R.id.btn_cancle);
                    cancel.setText("再等等");
                    cancel.setOnClickListener(new MainTwoDismissClickListener(this, dialog));
                    messageText.setText("老大，您还不是我们的认证车主，马上完善信息成为认证用户，体验高级服务的快感吧！");

                    dialog.setContentView(dialogView);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    window.setGravity(Gravity.CENTER);

                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The dialog is 80% of the screen width, so a display 1080 pixels wide gives
                    // an 864-pixel dialog.
                    layoutParams.width = (int) (display.getWidth() * 0.8);

                    window.setAttributes(layoutParams);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    Intent intent4 = new Intent(this, IntegralMall.class);
                    startActivity(intent4);
                }
                break;
            case R.id.rl_yqhy://邀请好友
                Intent intent5 = new Intent(this, InviteFriends.class);
                startActivity(intent5);
                break;
            case R.id.rl_wybz://我要保障
                Intent intent6 = new Intent(this, MainFour.class);
                startActivity(intent6);
                break;
            case R.id.rl_sz://设置
                Intent intent7 = new Intent(this, Setting.class);
                startActivity(intent7);
                break;
            case R.id.rl_mmxg://密码修改
                Intent intent8 = new Intent(this, ChangePassword.class);
                startActivity(intent8);
                break;
            case R.id.rl_bbgx://检测版本更新
                // Network availability is checked first, then the session's update flag. Each
                // negative case only shows a toast.
                if (app.getNetworkMng().isConnected()) {
                    if (AppSession.getInstance().isUpdateAvailable()) {
                        loadingDialog.show();
                        // The content view is set after show(), so the dialog's own layout,
                        // installed when it is first shown, does not replace d_progressbar.
                        loadingDialog.setContentView(R.layout.d_progressbar);
                        Map<String, String> params = new HashMap<>();
                        params.put("version", AppSession.getInstance().getVersionName());
                        params.put("type", "1");
                        params.put("phoneType", "android");
                        // The POST body is a JSON object with version, type "1" and phoneType
                        // "android".
                        JSONObject jsonObject = new JSONObject(params);
                        // Both listeners receive this activity. The request goes on the queue
                        // created in initViews, which onDestroy cancels and stops.
                        UpdateCheckRequest request = new UpdateCheckRequest(this, Request.Method.POST, "http://203.0.113.1:28080/Server/App/version", jsonObject,
                                new UpdateCheckResponseListener(this), new UpdateCheckErrorListener(this));
                        requestQueue.add(request);
                    } else
                        Toast.makeText(this, "当前版本为" + AppSession.getInstance().getVersionName() + "，无需更新，谢谢使用！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_gywm://关于我们
                Intent intent9 = new Intent(this, AboutUs.class);
                startActivity(intent9);
                break;
            case R.id.rl_aqtc://安全退出
                // Reuses the d_exit layout. Its confirm button exits the app through
                // ExitAppClickListener, and its cancel button switches user through
                // LogoutClickListener.
                final Display display = getWindowManager().getDefaultDisplay();
                final Dialog dialog = new Dialog(this, R.style.exit_dialog);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.d_exit, null);
                TextView messageText = (TextView) dialogView.findViewById(R.id.txt_one);

                Button exit = (Button) dialogView.findViewById(R.id.btn_sure);
                exit.setText("安全退出");
                exit.setOnClickListener(new ExitAppClickListener(this, dialog));
                Button cancel = (Button) dialogView.findViewById(R.id.btn_cancle);
                cancel.setText("切换用户");
                cancel.setOnClickListener(new LogoutClickListener(this, dialog));
                messageText.setText("确定要退出?");

                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = (int) (display.getWidth() * 0.8);
                window.setAttributes(layoutParams);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.take_photo_button:
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The name combines the user id, "_toux_" and a twelve-digit minute timestamp. For
                // example, user 57 gets "57_toux_" plus those twelve digits plus ".png".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
                String d = sdf.format(new Date());
                avatarFileName = AppSession.getInstance().getUserId() + "_toux_" + d + ".png";
                picPath = StoragePaths.pictureDir + avatarFileName;
                // EXTRA_OUTPUT makes the camera write the full image to picPath. Case 10002 of
                // onActivityResult reads it back from that same field.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(picPath)));
                // Request codes 10002 (camera) and 10001 (gallery) must match the cases in
                // onActivityResult.
                startActivityForResult(openCameraIntent, 10002);
                picPopup.dismiss();
                break;
            case R.id.pick_photo_button:
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openAlbumIntent, 10001);
                picPopup.dismiss();
                break;
            case R.id.cancel_button:
                picPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and stopping the queue happens before the dialog reference is dropped.
        requestQueue.cancelAll(request -> true); // 页面已去，迟到的应答不再交给它
        requestQueue.stop();
        if (loadingDialog != null) {
            // The dialog is dismissed before the reference is cleared, so its window does not
            // outlive the activity.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, so changes made on other screens appear on return. The badge
        // and real name are only ever made visible here, never hidden again.
        if (AppSession.getInstance().getUserLevel().equals("2")) {
            authImage.setVisibility(View.VISIBLE);
            if (StringUtil.isValid(AppSession.getInstance().getRealName())) {
                realNameText.setVisibility(View.VISIBLE);
                realNameText.setText(AppSession.getInstance().getRealName());
            }
        }
        // The beans count always resets to a placeholder; nothing in this class fills in a real
        // value.
        beansText.setText("--");
        // An invalid point value from the session, as judged by StringUtil.isValid, is shown as
        // "0".
        if (StringUtil.isValid(AppSession.getInstance().getPoint()))
            integralText.setText(AppSession.getInstance().getPoint());
        else
            integralText.setText("0");
    }

    private void initViews() {
        ActivityStack.addActivity(this);
        app = (App) getApplication();
        // The queue belongs to this activity and is used only for the version-check request.
        requestQueue = Volley.newRequestQueue(this);
        //warn dialog helper start
        errorLogger = new ErrorLogger(this);
        //warn dialog helper end
        //loading dialog start
        loadingDialog = new ProgressDialog(this, R.style.loading_dialog);
        // Indeterminate and not cancelable, so the back key cannot close it; only code calling
        // dismiss can.
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        //loading dialog end
        //info start
        avatarImage = (CircleImageView) findViewById(R.id.im_photo);
        avatarImage.setOnClickListener(this);
        authImage = (ImageView) findViewById(R.id.im_renzheng);
        nameText = (TextView) findViewById(R.id.tv_one);
        realNameText = (TextView) findViewById(R.id.tv_two);
        nameText.setText(AppSession.getInstance().getUserName());
        //info end
        //account start
        beansLayout = (LinearLayout) findViewById(R.id.ll_beans);
        beansLayout.setOnClickListener(this);
        integralLayout = (LinearLayout) findViewById(R.id.ll_integral);
        integralLayout.setOnClickListener(this);
        beansText = (TextView) findViewById(R.id.tv_beans);
        integralText = (TextView) findViewById(R.id.tv_integral);
        //account end
        //buttons start
        personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_jbxx);
        personalInfoLayout.setOnClickListener(this);
        accountInfoLayout = (RelativeLayout) findViewById(R.id.rl_zhxx);
        accountInfoLayout.setOnClickListener(this);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_yqhy);
        inviteLayout.setOnClickListener(this);
        guaranteeLayout = (RelativeLayout) findViewById(R.id.rl_wybz);
        guaranteeLayout.setOnClickListener(this);
        settingsLayout = (RelativeLayout) findViewById(R.id.rl_sz);
        settingsLayout.setOnClickListener(this);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_mmxg);
        changePasswordLayout.setOnClickListener(this);
        // A user type of "2" hides the password-change row entirely.
        if (AppSession.getInstance().getUserType().equals("2"))
            changePasswordLayout.setVisibility(View.GONE);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_bbgx);
        versionLayout.setOnClickListener(this);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_gywm);
        aboutUsLayout.setOnClickListener(this);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_aqtc);
        logoutLayout.setOnClickListener(this);
        //buttons end
        //pic popup start
        View picMenuView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pic_popup_window_new, null);
        picMenuView.findViewById(R.id.take_photo_button).setOnClickListener(this);
        picMenuView.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        picMenuView.findViewById(R.id.cancel_button).setOnClickListener(this);
        picPopup = new BottomDialog(this, picMenuView);
        //pic popup end
        //initialize head icon, get picture path
        prefs = getSharedPreferences("FirstConfig", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        avatarFileName = prefs.getString("touxiang", "");
        //assign value, if default value "" means no path
        if (!avatarFileName.equals("")) {
            picPath = StoragePaths.pictureDir + avatarFileName;
            // BitmapFactory.decodeFile returns null when the file is gone or unreadable, in which
            // case the image view is given a null bitmap.
            Bitmap picBitmap = BitmapFactory.decodeFile(picPath);
            avatarImage.setImageBitmap(picBitmap);
            avatarImage.setBorderWidth(2);
            avatarImage.setBorderColorResource(R.color.white);
        }
        //avatar reading end
    }

    /**
     * Builds a confirm/cancel AlertDialog and keeps it in updateDialog. Key events on the dialog
     * go to DialogBackKeyListener.
     */
    final void showUpdateDialog(Boolean isForce) {
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("已检测到新版本，是否升级？")
                .setPositiveButton("确定", new UpdateConfirmClickListener(this))
                .setNegativeButton("取消", new CancelDialogClickListener(this))
                .create();
        updateDialog.setOnKeyListener(new DialogBackKeyListener(this));
        updateDialog.show();
    }
    final void startDownload() {
        // Sets the logger title first, so anything saved during the download is filed under it.
        errorLogger.setTitle("下载APK");
        new ApkDownloadThread(this).start();
    }
    /**
     * Uses blocking network and file I/O and is started through ApkDownloadThread. It sends the
     * session cookie, streams the body to StoragePaths.apkPath, updates downloadProgress, and then
     * hands the file to installApk.
     */
    final void downloadApk() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            try {
                URL url = new URL("http://download.example/app/chezhu.apk");
                URLConnection conn = url.openConnection();
                conn.setRequestProperty("Cookie", AppSession.getInstance().getCookie());
                conn.connect();
                is = conn.getInputStream();
                int totalSize = conn.getContentLength();
                // A server that reports no length, such as -1, aborts the download before the
                // existing APK is touched.
                if (totalSize <= 0) {
                    throw new RuntimeException("无法获知文件大小 ");
                }
                if (is == null) {
                    throw new RuntimeException("stream is null");
                }
                String apkPath = StoragePaths.apkPath;
                File apk = new File(apkPath);
                // Any earlier APK is deleted so that the new stream writes a fresh file.
                if (apk.exists()) {
                    apk.delete();
                }
                fos = new FileOutputStream(apkPath);

                byte[] buf = new byte[4096];
                // downloadProgress must already exist here, because setMax is called on it without
                // a null check. Its maximum is the total byte count.
                downloadProgress.setMax(totalSize);
                //currentSize表示累计下载的大小，readCount表示循环次数，即从输入流里读出的次数
                int currentSize = 0, readCount = 0;
                while (true) {
                    int readSize = is.read(buf);
                    if (readSize == -1)
                        break;
                    fos.write(buf, 0, readSize);
                    currentSize += readSize;

                    // Progress updates on reads 0, 10, 20 and so on. For example, 40960 bytes of
                    // 409600 gives p = 40960 * 100 / 409600 = 10.
                    if (readCount % 10 == 0) {
                        downloadProgress.setProgress(currentSize);
                        int p = currentSize * 100 / totalSize;
                        downloadProgress.setProgress(currentSize);
                        downloadProgress.incrementProgressBy(p);
                    }
                    ++readCount;
                }
                // A failure to close the input here is logged through errorLogger, under the title
                // set by startDownload, rather than thrown.
                try {
                    is.close();
                } catch (Exception e) {
                    errorLogger.setMessage(e.toString());
                    errorLogger.save();
                }
            } finally {
                // The finally block closes both streams whether or not the copy succeeded. An
                // input close failure is swallowed, while an output close failure is rethrown.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
            // Reached only when the download and both closes finished without an exception.
            installApk();
        } catch (Throwable t) {
            // Every failure, checked or not, leaves downloadApk unchanged and without being
            // declared, so the calling thread sees the original throwable.
            throw sneakyThrow(t);
        }
    }
    private void installApk() {
        // The progress dialog is closed before the system installer takes over.
        if (downloadProgress != null && downloadProgress.isShowing())
            downloadProgress.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://"
                    + StoragePaths.apkPath), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, such as a cancelled pick or capture, are ignored entirely.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 10001:
                    if(intent != null){
                        Uri uri = intent.getData();
                        String path;
                        String szUri = uri.toString();
                        //兼容从其他目录选图的情况
                        if (szUri.indexOf("file://") != -1)
                            path = szUri.substring(7, szUri.length());
                        else {
                            // Otherwise the real path is looked up in the MediaStore DATA column,
                            // and a null cursor ends handling.
                            String[] projection = { MediaStore.Images.Media.DATA };

                            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null) {
                                boolean found = cursor.moveToFirst();
                                int columnIndex = cursor
                                        .getColumnIndex(projection[0]);

                                // The path is null when the cursor has no rows or lacks the
                                // column. The check below then stops processing.
                                path = found && columnIndex != -1 ? cursor.getString(columnIndex) : null;
                                cursor.close();
                            } else
                                break;
                        }
                        if (path == null) // 图库未给出图片的路径
                            break;
                        File avatarFile = new File(path);
                        // The picture is copied into pictureDir under a fresh name, so the saved
                        // avatar does not depend on the gallery file. commit writes the preference
                        // synchronously.
                        if(avatarFile.exists()){
                            Bitmap picBitmap = BitmapFactory.decodeFile(path);
                            avatarImage.setImageBitmap(picBitmap);
                            avatarImage.setBorderWidth(2);
                            avatarImage.setBorderColorResource(R.color.white);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
                            String d = sdf.format(new Date());
                            avatarFileName = AppSession.getInstance().getUserId() + "_toux_" + d + ".png";

                            FileUtil.copyFile(path, StoragePaths.pictureDir + avatarFileName);
                            prefsEditor.putString("touxiang", avatarFileName);
                            prefsEditor.commit();
                        }
                    }
                    break;
                case 10002:
                    // Relies on picPath and avatarFileName set by the take_photo_button branch of
                    // onClick before the camera started.
                    File avatarFile = new File(picPath);
                    if(avatarFile.exists()){
                        Bitmap picBitmap = BitmapFactory.decodeFile(picPath);
                        avatarImage.setImageBitmap(picBitmap);
                        avatarImage.setBorderWidth(2);
                        avatarImage.setBorderColorResource(R.color.white);

                        prefsEditor.putString("touxiang", avatarFileName);
                        prefsEditor.commit();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no runtime check and the original throwable is thrown
        // as is. The RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * The view fields are looked up once in initViews. onResume and onActivityResult update them
     * later.
     */
    private CircleImageView avatarImage;
    private ImageView authImage;
    private TextView nameText, realNameText;
    private LinearLayout beansLayout, integralLayout;
    private TextView beansText, integralText;
    private RelativeLayout personalInfoLayout, accountInfoLayout, inviteLayout, guaranteeLayout, settingsLayout,
                           changePasswordLayout, versionLayout, aboutUsLayout, logoutLayout;

    /**
     * The bottom sheet offering camera, gallery or cancel for the avatar.
     */
    private BottomDialog picPopup;

    /**
     * Both point at the "FirstConfig" preferences file, which holds the avatar file name under
     * "touxiang".
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * These fields have package access, so helper classes in this package that are given this
     * activity can reach them.
     */
    App app;
    private RequestQueue requestQueue;
    ProgressDialog loadingDialog;
    Dialog updateDialog;
    ProgressDialog downloadProgress;
    ErrorLogger errorLogger;

    /**
     * Both start as "". initViews, the camera click and onActivityResult all read or replace them.
     */
    private String picPath = "", avatarFileName = "";
}
