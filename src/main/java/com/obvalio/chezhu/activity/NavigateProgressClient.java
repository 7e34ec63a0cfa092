/*
 * Mirrors WebView page-load progress on the EasyNavigate progress bar. The bar shows at 0 and
 * hides at 100, and values in between only update the progress amount.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NavigateProgressClient extends WebChromeClient {
    final EasyNavigate navigate;
    NavigateProgressClient(EasyNavigate activity){
        navigate = activity;
    }
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        navigate.progressBar.setProgress(newProgress);
        if(newProgress == 0)
            navigate.progressBar.setVisibility(View.VISIBLE);
        else if(newProgress == 100)
            navigate.progressBar.setVisibility(View.GONE);
    }
}
