/*
 * Shows a web page in a WebView, taking the URL, screen title and two other strings from the
 * fragment arguments. A progress dialog opens before the page loads and closes when a page
 * finishes loading. The inflated view is cached in thisView, so later onCreateView calls reuse it
 * after detaching it from its old parent. A Back key-up on the focused view goes to onBackPressed,
 * and onBackPressedIntercept steps back through the WebView history when there is a page to return
 * to. The JSON, popup, click and destroy overrides only call the base class.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BackPressInterceptor;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.R;

public class  WebViewFragment extends BaseFragment implements BackPressInterceptor {
    /**
     * Null until the first onCreateView; after that it holds the same inflated tree for the life
     * of this fragment instance.
     */
    private View thisView;
    private Context context;
    private DialogProgressBar loadingDialog;
    private Handler handler;
    private String layerId, type, fragment,urlString;
    private EditText txtEmail;
    private TextView lblSubmit1;
    private ConnectionAsyncTask stampAsyncTask;
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;
    private String title;

    @BindView(R.id.webView)
    protected WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        // Both callback fields can hold this only because the BaseFragment chain implements
        // JsonCallback and PopupCallback; WebViewFragment itself declares only
        // BackPressInterceptor.
        jsonCallback = this;
        popupCallback = this;
        // A view can have only one parent, so re-adding the cached view without removing it first
        // would throw IllegalStateException.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.webview, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            // The analytics name is the "Alert" argument and is null when that argument is absent.
            callingGoogleAnalytic(title);
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // The view must be focusable and focused, or the key listener below never receives key
        // events.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, so one press calls onBackPressed once;
                // every other event, including the matching key-down, returns false and continues
                // to other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return thisView;
    }

    /**
     * Missing keys leave the fields null, and a non-String value under any of these keys throws
     * ClassCastException at the cast.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            urlString = (String) getArguments().get("URL");
            title = (String) getArguments().get("Alert");
            type = (String) getArguments().get("TYPE");
        }
    }
    public void initUI() {
        loadingDialog();
        WebSettings webSettings = webView.getSettings();
        // Overview mode together with a wide viewport zooms the page out so its content fits the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once per load, for example on redirects;
                // dismissDialog nulls the field, so later calls do nothing.
                dismissDialog();
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself rather than passing it
                // to another app.
                return false;
            }
        });
        try {
            webView.loadUrl(urlString);
        } catch (Exception e) {
        }
    }

    /**
     * Nulling the field lets loadingDialog create a fresh dialog on the next load.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The null check keeps at most one dialog on screen when this is called repeatedly.
     */
    public void loadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogProgressBar(context, true);
            loadingDialog.show();
        }
    }

    @Override
    public void callbackJson(Object result, int serviceUrl, int returnCode, View view) {
        super.callbackJson(result, serviceUrl, returnCode, view);
    }

    @Override
    public void callBackPopup(Object result, int serviceUrl, int returnCode, Object value) {
        super.callBackPopup(result, serviceUrl, returnCode, value);
    }

    @Override
    public void jsonError(String error, int serviceUrl) {
        super.jsonError(error, serviceUrl);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A title containing "FAQs" selects the first menu setup; any other title, or null,
        // selects the second and passes "" in place of a null title.
        if (title !=null && title.contains("FAQs")){
            setMenuVisibility(true, 5, (title==null) ? "" : title,0);
        }else {
            setMenuVisibility(true, 0, (title==null) ? "" : title,6);
        }
        setTabVisibility(false);
    }

    @Override
    public boolean onBackPressedIntercept() {
        // Returns true after going back one page; returns false on the first page so the caller
        // handles Back itself.
        if (webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return false;
    }
}
