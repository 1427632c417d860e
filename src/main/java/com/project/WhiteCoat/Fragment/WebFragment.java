/*
 * Shows the page given by the url argument in a WebView, with a loading overlay that appears when
 * a page starts and hides when it finishes. Links open inside the same WebView, and the back
 * action walks its history before deferring to the base fragment. The WebView is destroyed along
 * with the fragment's view.
 */
package com.project.WhiteCoat.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.R;

public class WebFragment extends BaseFragmentNew {
    private static final String TAG = "WebFragment";

    /**
     * Bundle key for the page address, visible to subclasses.
     */
    protected static final String ARG_URL = "url";

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loadingView)
    View loadingView;

    /**
     * Null when the fragment has no arguments, in which case onViewCreated loads nothing.
     */
    protected String url;

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
    }

    /**
     * Protected and returning the settings so subclasses can adjust them further. JavaScript is
     * enabled for every page loaded, while file and content access are disabled.
     */
    protected WebSettings setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        return webSettings;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings are applied before the load below, so the first page already runs with them.
        setupWebSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }

            // Returning false makes the WebView load every link itself rather than passing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // With an empty or missing url, the WebView stays blank and the overlay keeps its state
        // from the layout.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroying releases the WebView's resources; it must not be used again after this.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedIntercept() {
        // Consumes the back action while the WebView has history. Only on the first page does the
        // base class decide.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedIntercept();
    }
}
