/*
 * Caches the name text and delete icon of one saved-account row.
 */
package com.obvalio.chezhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

class LoginAccountViewHolder {
    TextView title;
    ImageView deleteButton;
}
