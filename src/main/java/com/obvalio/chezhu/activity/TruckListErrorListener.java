/*
 * On a failed truck-list load for CheyuanRelease, shows the connection-error toast and closes the
 * progress dialog. The plate spinner gets no adapter from this path.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class TruckListErrorListener implements Response.ErrorListener {
    final CheyuanRelease release;

    TruckListErrorListener(CheyuanRelease activity) {
        this.release = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.release, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.release.progressDialog.dismiss();
    }
}
