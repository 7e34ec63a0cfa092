/*
 * Replaces the default uncaught-exception handler with a process-wide singleton. App.onCreate
 * calls getInstance and then init, and init must run before any crash so that context, reporter
 * and the previous handler are set. On a crash, the stack trace and each chained cause are written
 * through ErrorLogger and a toast thread is started. It then sets a one-second alarm to relaunch
 * Welcome and exits the process.
 */
package com.obvalio.chezhu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obvalio.chezhu.activity.Welcome;
import com.obvalio.chezhu.utils.ErrorLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

// 全局异常处理类.
public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private App app;
    private ErrorLogger reporter;
    Context context;

    private CrashHandler() {}

    /**
     * Lazily created on first call, without synchronization.
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        app = (App)context.getApplicationContext();

        reporter = new ErrorLogger(context);

        // The previous handler is saved before this one is installed, so that uncaughtException
        // can delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 在某个线程过程中出现未捕获异常时调用此方法，
     * 记录异常后安排重启并结束进程。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // 弹出友好的提示.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义处理没有处理，就交给系统默认处理.
            defaultHandler.uncaughtException(thread, ex);
        }
        //设置一秒后重新启动程序
        Intent intent = new Intent(context.getApplicationContext(), Welcome.class);
        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        // 关闭APP
       System.exit(0);
    }

    /**
     * 自定义错误异常的处理.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            // 后台写日志信息
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            Throwable cause = ex.getCause();
            // Each nested cause is also printed, so a chain of A caused by B caused by C adds
            // three traces to the same string.
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();

            String result = writer.toString();

            reporter.setTitle("系统崩溃");
            reporter.setMessage(result);
            reporter.save();

            ex.printStackTrace();
          new CrashToastThread(this).start();

        }
        return true;
    }

}
