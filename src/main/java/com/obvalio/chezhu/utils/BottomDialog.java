package com.obvalio.chezhu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvalio.chezhu.R;

public class BottomDialog extends Dialog {
	
	Context context;
	
    public BottomDialog(Context context, View view) {
        super(context,R.style.processDialog);
        this.context = context;
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
