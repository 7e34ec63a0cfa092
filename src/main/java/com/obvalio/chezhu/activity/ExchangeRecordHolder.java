/*
 * Holds the four views of one exchange-record row so the adapter can fill them after looking them
 * up. A new holder is created for every row.
 */
package com.obvalio.chezhu.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ExchangeRecordHolder
{
    final ExchangeRecordAdapter adapter;
    public ImageView photo;
    public TextView points;
    public TextView state;
    public TextView name;

    ExchangeRecordHolder(ExchangeRecordAdapter adapter){
        super();
        this.adapter=adapter;
    }
}
