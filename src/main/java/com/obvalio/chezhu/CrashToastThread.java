/*
 * Shows the crash toast from a fresh thread. Looper.prepare gives the thread the message queue
 * that Toast needs, and Looper.loop keeps it processing.
 */
package com.obvalio.chezhu;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler handler;

    CrashToastThread(final CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉,程序出现异常",
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
