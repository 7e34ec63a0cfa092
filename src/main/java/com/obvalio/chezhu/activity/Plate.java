/*
 * A plate-number entry screen: a grid of keys that can show one of three sets, namely 35
 * single-character province keys, ten digits or 26 letters. initViews starts from the "cph" extra
 * and shows the province keys. The three tab buttons replace the grid adapter with a fresh copy of
 * the chosen array. Delete removes the last character. Sure returns the current text under "cph"
 * with RESULT_OK, and cancel finishes without setting a result.
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obvalio.chezhu.R;

public class Plate extends Activity implements OnClickListener
{
    /**
     * Shared by all instances and never handed out directly; only clones reach the adapter.
     */
    private static String[] provinces = {"京", "津", "沪", "渝", "黑", "吉", "辽", "苏", "浙", "闽", "皖", "赣", "湘", "晋", "冀", "鲁", "豫", "鄂", "陕", "甘", "宁", "蒙", "新", "青", "藏", "川", "贵", "云", "桂", "粤", "琼", "港", "澳", "台", "挂"};
    private static String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    private static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Copy of the key set now shown in the grid, replaced on each tab switch.
     */
    String[] currentItems;

    private GridView gridView;
    private PlateKeypadAdapter adapter;
    private Button provinceButton;
    private Button numberButton;
    private Button letterButton;
    private Button cancelButton;
    private Button deleteButton;
    private Button sureButton;
    TextView plateText; //车牌号
    /**
     * Text shown in plateText; delete shortens it and sure returns it.
     */
    String plateNumber = "";

    /**
     * 初始化界面
     */
    private void initViews()
    {
        plateText = (TextView)findViewById(R.id.plate_text);

        provinceButton = (Button)findViewById(R.id.btn_province);
        numberButton = (Button)findViewById(R.id.btn_number);
        letterButton = (Button)findViewById(R.id.btn_letter);
        cancelButton = (Button)findViewById(R.id.btn_cancle);
        deleteButton = (Button)findViewById(R.id.btn_delete);
        sureButton = (Button)findViewById(R.id.btn_sure);

        provinceButton.setOnClickListener(this);
        numberButton.setOnClickListener(this);
        letterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        deleteButton.setOnLongClickListener(new PlateClearListener(Plate.this));

        gridView = (GridView)findViewById(R.id.gridview);

        // A clone is passed, so the static arrays stay as declared whatever the adapter does with
        // its own array.
        currentItems = provinces.clone();
        adapter = new PlateKeypadAdapter(this, Plate.this, currentItems);
        gridView.setAdapter(adapter);

        // The starting intent is expected to carry a "cph" string extra; getStringExtra returns
        // null without it, and the delete branch calls length() on this value.
        plateNumber = getIntent().getStringExtra("cph");
        plateText.setText(plateNumber);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_province:
                currentItems = provinces.clone();
                // Each switch builds a new adapter over a new copy, and the old adapter is
                // dropped.
                adapter = new PlateKeypadAdapter(this, Plate.this, currentItems);
                gridView.setAdapter(adapter);
                break;
            case R.id.btn_letter:
                currentItems = letters.clone();
                adapter = new PlateKeypadAdapter(this, Plate.this, currentItems);
                gridView.setAdapter(adapter);
                break;
            case R.id.btn_number:
                currentItems = numbers.clone();
                adapter = new PlateKeypadAdapter(this, Plate.this, currentItems);
                gridView.setAdapter(adapter);
                break;
            case R.id.btn_cancle:
                // No setResult call is made here, so the caller receives RESULT_CANCELED and no
                // "cph" value.
                finish();
                break;
            case R.id.btn_delete:
                if (plateNumber.length() > 0)
                {
                    // Removes one character, so "京A123" becomes "京A12"; an empty text is left as
                    // it is.
                    plateNumber = plateNumber.substring(0, plateNumber.length()-1);
                    plateText.setText(plateNumber);
                }
                break;
            case R.id.btn_sure:
                Intent intent = new Intent();
                intent.putExtra("cph", plateNumber);
                // The result uses the same "cph" key that the starting intent is read from.
                setResult(RESULT_OK, intent);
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
        setContentView(R.layout.a_plate);
        initViews();
    }

}
