/*
 * On a network failure while publishing from CheyuanRelease, shows the connection-error toast and
 * dismisses the progress dialog. The activity is not finished.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class ReleaseErrorListener implements Response.ErrorListener {
    final CheyuanRelease release;

    ReleaseErrorListener(CheyuanRelease activity) {
        this.release = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.release, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        release.progressDialog.dismiss();
    }
}
