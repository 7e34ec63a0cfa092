/*
 * Supplies the plate keypad as one styled Button per entry of keys. Each button is wired to a
 * PlateKeyClickListener that knows its position.
 */
package com.obvalio.chezhu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obvalio.chezhu.R;

class PlateKeypadAdapter extends BaseAdapter {

    final Plate owner;

    private Context context;
    private String[] keys;

    public PlateKeypadAdapter(Plate plate, Context context, String[] keys) {

        super();
        this.owner = plate;
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return this.keys.length;
    }

    @Override
    public Object getItem(int position) {
        return this.keys[position];
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, so ids cannot tell keys apart.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Button button;
        // Only a new Button gets its size, padding, background and colour. A recycled one keeps
        // that styling, so only its text and listener are reset below.
        if (convertView == null)
        {
            button = new Button(context);
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            button.setPadding(8, 8, 8, 8);
            // setBackground exists from API 16, the JELLY_BEAN level named by TargetApi.
            button.setBackground(owner.getResources().getDrawable(R.drawable.btn_blue));
            button.setTextColor(owner.getResources().getColor(R.color.white));
            button.setTextSize(24);
        }
        else
        {
            button = (Button) convertView;
        }
        button.setText(keys[position]);
        // Replaced on every bind so that a recycled button reports its new position. The label
        // comes from keys, while a tap appends owner.currentItems at the same index.
        button.setOnClickListener(new PlateKeyClickListener(this, position));

        return button;
    }
}
