/*
 * Sets up and tears down process-wide state for the app. onCreate runs once per process: it
 * installs the crash handler, initializes the Baidu map SDK, opens the database helper, and reads
 * the device id, model and OS release. It then decodes the embedded RSA public key, starts
 * location tracking and network monitoring, and schedules a ScanTask on a Timer. Other components
 * reach the database, network manager, key and locationHelper through the getters and the public
 * field. exitApp and restartApp both end the process with System.exit. exitApp first releases
 * these resources, and restartApp first arms a one-second alarm that relaunches Welcome.
 */
package com.obvalio.chezhu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.activity.Login;
import com.obvalio.chezhu.activity.Welcome;
import com.obvalio.chezhu.util.LocationHelper;
import com.obvalio.chezhu.util.ScanTask;
import com.obvalio.chezhu.database.ChezhuDatabaseHelper;
import com.obvalio.chezhu.network.NetworkMng;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.Base64Codec;

import java.util.Timer;

public class App extends Application {

    private String deviceId = null;
    private String deviceModel = null;
    private String systemVersion = null;

    // 公钥信息
    private byte[] publicKey = null;

    private NetworkMng networkMng;
    public LocationHelper locationHelper;

    // 数据库
    private ChezhuDatabaseHelper database;

    // 定时任务
    private ScanTask syncTask;
    /**
     * The Timer is created with the Application, so the ScanTask schedule set in onCreate runs on
     * this Timer's single background thread.
     */
    private Timer timer = new Timer();

    /** 退出应用 **/
    public void exitApp(){
        // GpsService holds a wake lock and an upload thread that its onDestroy releases, so it is
        // stopped before the rest of the teardown.
        stopService(new Intent(this, GpsService.class));

        // 关闭数据库通道
        database.close();

        // 解绑网络管理器
        if (networkMng != null)
            networkMng.unregister();

        // 停止监听定位
        if (locationHelper != null)
            locationHelper.stop();

        // 结束所有Activity
        ActivityStack.finishAll();

        // 结束进程
        System.exit(0);
    }



    /**
     * 在别处登录的时候使用的登出方法
     */
    public void logoutOnOtherDevice(Activity activity) {

        // Removes the locally stored record of the user whose session was taken over, before
        // redirecting to Login.
        UserDao dao = new UserDao(activity);
        dao.deleteUser(AppSession.getInstance().getUserId());// 此处需要清除数据库
        Toast.makeText(activity, "您的账号已在另一设备登录，请重新登录，谢谢",
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity,Login.class); // 跳转到登录界面
        activity.startActivity(intent);
        // Login is started first and then everything except Login is finished, which leaves the
        // login screen as the one remaining in the stack.
        ActivityStack.finishAllExceptLogin();
    }


    /** 重启此App **/
    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), Welcome.class);
        // 1秒后重启
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system rather than this process, so it outlives the System.exit
        // below and launches Welcome about 1000 ms later.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        System.exit(0);
    }

    public ChezhuDatabaseHelper getDatabase() {
        return database;
    }

    public String getImei() {
        return deviceId;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public NetworkMng getNetworkMng() {
        return networkMng;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());

        SDKInitializer.initialize(this);

        // 创建数据库通道
        database = new ChezhuDatabaseHelper(this);

        /* 获取手机的硬件信息。*/
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        deviceModel = android.os.Build.MODEL; //手机型号
        systemVersion = android.os.Build.VERSION.RELEASE; //系统版本号

        /* RSA公钥信息 */
        publicKey = Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7IVy2/A4N7XBcljg0wwQZTraOaTVSLKlumSUCpi7ayCNWxD9MaJWg2KadsDpXAt1BUIjG2+23UZ2tK2J521eGIdpXHkdHp4yirKAIMj+fHFVMkflRpOvIE+pWulNEocJzCYKOuYIzT3D8CrlkQRXJ4iodO1apX6fDoRvOHNan7wIDAQAB");

        //设置定位参数
        locationHelper = new LocationHelper(this);
        //启动定位
        locationHelper.start();

        networkMng = new NetworkMng(this);

        // 监听网络连接。
        networkMng.register();

        // 新建一个ScanTask
        syncTask = new ScanTask(this);
        // 立刻开始执行，之后每隔 20 秒执行一次
        timer.schedule(syncTask, 0, 20000);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 关闭数据库通道
        database.close();

        // 解绑网络管理器
        if (networkMng != null)
            networkMng.unregister();

        // 停止监听定位
        if (locationHelper != null)
            locationHelper.stop();
    }
}
