/*
 * Shows the service statement web page in a WebView, with a close icon instead of the back button.
 * A progress bar tracks loading until it is hidden at 100, links open inside the same view, and
 * closing slides the screen out toward the bottom.
 */
package com.solbefen.mh.ui.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.base.BaseActivity;

public class StatementActivity extends BaseActivity {
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.webView_statement)
    WebView webViewStatement;
    @BindView(R.id.web_load_progressBar)
    ProgressBar webLoadProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statement;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_statement);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The back button is hidden, so the close icon is the only on-screen way out.
        backButton.setVisibility(View.GONE);
        aivActivityRight.setVisibility(View.VISIBLE);
        aivActivityRight.setImageResource(R.drawable.ic_activity_close);
        WebSettings webSettings = webViewStatement.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // The wide viewport and overview mode together fit the page to the screen width, since
        // zoom is off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webViewStatement.setBackgroundColor(getResources().getColor(R.color.grey_5));
        // The page base comes from the solbefen.web system property, with a built-in default.
        webViewStatement.loadUrl(System.getProperty("solbefen.web", "http://www.vendor.example") + "/service.html");
        webViewStatement.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webLoadProgressBar.setProgress(newProgress);
                // The bar disappears only when progress reaches exactly 100.
                if (newProgress == 100) {
                    webLoadProgressBar.setVisibility(View.GONE);
                }
            }
        });
        webViewStatement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    protected void finishSelf() {
        super.finishSelf();
        // Pairs the default finish with a push-out-to-bottom exit animation.
        overridePendingTransition(R.anim.anim_blank, R.anim.push_bottom_out);
    }

    @OnClick(R.id.aiv_activity_right)
    public void onViewClicked() {
        finishSelf();
    }
}
