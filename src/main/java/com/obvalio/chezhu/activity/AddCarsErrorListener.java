/*
 * On any Volley error from an AddCars request, shows the connection-error toast and dismisses the
 * activity's progress dialog, which must already be set.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class AddCarsErrorListener implements Response.ErrorListener {
    final AddCars addCars;

    AddCarsErrorListener(AddCars addCars) {
        this.addCars = addCars; }

    public void onErrorResponse(VolleyError error)
      {
        Toast.makeText(this.addCars, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        this.addCars.progressDialog.dismiss();
      }
}
