/*
 * Shows the receipt image of the waybill held in AppSession. That waybill's qsd value serves both
 * as the file name under pictureDir and as the last path segment of the download URL. The
 * title-bar back button and the back key both close the screen.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.utils.ActivityStack;
import com.obvalio.chezhu.utils.ImageLoader;

import java.io.File;

/**
 * Read-only view of the signed receipt photo for the waybill held in the session, the same
 * waybill OrderDetail works from.
 */
public class Qianshoudan extends Activity implements OnClickListener
{
    private ImageButton titleBackButton;
    private TextView titleText;

    private ImageView signPhotoView;

    private void initViews()
    {
        //添加activity到activity管理堆栈
        ActivityStack.addActivity(this);

        titleBackButton = (ImageButton) findViewById(R.id.btn_title_left);
        titleBackButton.setVisibility(View.VISIBLE);
        titleBackButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleText.setText("签收单");

        signPhotoView = (ImageView)findViewById(R.id.im_photo);
        // The session waybill must be set, and its qsd must be non-null, because loadPhoto calls
        // equals on it.
        WaybillInfo waybill = AppSession.getInstance().getWaybill();
        String photoName = waybill.getQsd();
        // The URL is built even when qsd is empty, but in that case loadPhoto shows the empty icon
        // and never uses it.
        String url = "http://203.0.113.1:28080/Freight/App/picDown/"+waybill.getQsd();
        loadPhoto(photoName, url, signPhotoView);
    }

    /**
     * Follows the same steps as OrderDetail.loadPhoto. An empty name gives the empty icon. An
     * existing file under pictureDir is loaded with Glide. Otherwise the wait icon is set and
     * ImageLoader.load is called with the local path and the URL.
     */
    private void loadPhoto(String photoName, String url, ImageView photoView)
    {
        if (photoName.equals(""))
        {
            photoView.setImageResource(R.mipmap.icon_empty);
        }
        else
        {
            String localPath = StoragePaths.pictureDir+photoName;
            File file = new File(localPath);
            if (file.exists())
            {
                // Glide is given the application context, so this load follows the application's
                // lifecycle rather than this activity's.
                Glide.with(Qianshoudan.this.getApplicationContext()).load(localPath).into(photoView);
            }
            else
            {
                photoView.setImageResource(R.mipmap.icon_wait);
                ImageLoader.load(photoView, localPath, url, "1", "1", Qianshoudan.this);  //从网络加载图片
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.a_qianshoudan);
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
    }

    /**
     *
     * @param keyCode   按键代码
     * @param event 事件
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes the activity, and the event is still passed on to super.onKeyDown,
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
