/*
 * Holds the picture, name and point-cost views of one mall row.
 */
package com.obvalio.chezhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

class IntegralMallViewHolder {
    public ImageView photo;
    public TextView title;
    public TextView num;
}
