/*
 * Caches the text view of one route row so that a recycled row skips findViewById.
 */
package com.obvalio.chezhu.activity;

import android.widget.TextView;

class RouteDetailViewHolder {

    final RouteDetailAdapter adapter;

    RouteDetailViewHolder(RouteDetailAdapter routeDetailAdapter) {

        this.adapter = routeDetailAdapter;
    }

    TextView textView;
}
