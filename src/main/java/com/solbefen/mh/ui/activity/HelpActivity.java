/*
 * Shows a help video page in a WebView and chooses the page by the app language. The entrance
 * extra, read in initData, decides both the base setup and the look. Values 1 or 2 run the base
 * initData. Values 0 or 2 swap the back button for a close icon and make finishSelf slide the
 * screen out downward. The progress bar follows the page load and hides at 100, and onDestroy
 * destroys the WebView.
 */
package com.solbefen.mh.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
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
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.AppUtils;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseDeviceActivity {
    @BindView(R.id.aiv_activity_right)
    AppCompatImageView aivActivityRight;
    @BindView(R.id.webView_help)
    WebView webViewHelp;
    @BindView(R.id.web_load_progressBar)
    ProgressBar webLoadProgressBar;
    /**
     * Stays -1 until initData reads it. A value of -1, or any value not listed, gets neither the
     * base setup nor the close icon.
     */
    private int entrance = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_help);
    }

    @Override
    protected void initData() {
        entrance = getIntent().getIntExtra("entrance", -1);
        // Entrance 0, which the login screen sends, skips the base initData entirely.
        if (entrance == 1 || entrance == 2) {
            super.initData();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        if (entrance == 0 || entrance == 2) {
            backButton.setVisibility(View.GONE);
            aivActivityRight.setVisibility(View.VISIBLE);
            aivActivityRight.setImageResource(R.drawable.ic_activity_close);
        }
        WebSettings webSettings = webViewHelp.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No caching, so every open fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is allowed only from Lollipop on, because this setting does not exist
            // before that API level.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webViewHelp.setBackgroundColor(getResources().getColor(R.color.grey_5));
        webViewHelp.loadUrl(getVideoUrl());
        webViewHelp.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webLoadProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    webLoadProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Returning false lets the WebView load followed links itself instead of handing them to
        // another app.
        webViewHelp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });
    }

    /**
     * 根据语言获取视频页面地址
     */
    private String getVideoUrl() {
        // The base host comes from the solbefen.web system property, with a built-in default. The
        // English page is the starting value, so any language other than cn, en or jp also gets
        // it.
        String web = System.getProperty("solbefen.web", "http://web.vendor.example");
        String url = web + "/app-webview/explanation-video-us.html";
        String language = AppUtils.getLanguage(activity, false);
        switch (language) {
            case "cn":
                url = web + "/app-webview/explanation-video.html";
                break;
            case "en":
                url = web + "/app-webview/explanation-video-us.html";
                break;
            case "jp":
                url = web + "/app-webview/explanation-video-jp.html";
                break;
        }
        return url;
    }

    @Override
    protected void finishSelf() {
        super.finishSelf();
        // Only the entrances that show the close icon use the slide-down exit animation; the
        // others keep the base transition.
        if (entrance == 0 || entrance == 2) {
            overridePendingTransition(R.anim.anim_blank, R.anim.push_bottom_out);
        }
    }

    @OnClick(R.id.aiv_activity_right)
    public void onViewClicked() {
        finishSelf();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base onDestroy runs.
        webViewHelp.onFinishTemporaryDetach();
        webViewHelp.destroy();
        super.onDestroy();
    }
}
