/*
 * Hosts a web page for adding a payment card and reacts to where that page navigates. newInstance
 * packs the layer, the URL and the current card count into arguments, and DataFromPreviousPage
 * reads them back along with an optional title and bearer token. initUI configures the WebView and
 * loads the target with an Authorization header, as a URL, or as inline HTML. When a page starts
 * loading, its last path segment decides the outcome: "canceled" goes back, "error" shows a
 * failure popup, and "receipt" fetches the card list until it has grown past cardCount, then shows
 * a popup and posts a sticky AddPaymentCardSuccessEvent. Dismissing that popup type returns to the
 * previous screen through callBackPopup.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogMessageWithLogo;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.RetryWithDelay;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

public class AddCardWebViewFragment extends BaseFragment {
    /**
     * Argument key for the number of cards the user had before this page opened; the receipt check
     * compares the fetched list size against it.
     */
    private static final String EXTRA_CARD_COUNT = "EXTRA_CARD_COUNT";
    private View thisView;
    Context context;
    private String layerId;
    private String url;
    private String title;
    /**
     * Token sent as a bearer Authorization header when present; it comes from a BEARER argument
     * that newInstance does not set.
     */
    private String bearerValue;
    private DialogProgressBar loadingDialog;
    private WebView webView;
    /**
     * Created on the main thread in onCreateView and used to delay closing the loading dialog.
     */
    Handler handler;
    PopupCallback popupCallback;
    /**
     * Kept so that onDestroy can unsubscribe from the card-list request if the fragment goes away
     * while it is running.
     */
    private Subscription cardListSubscription;

    /**
     * Baseline card count, which is 0 when the argument is absent.
     */
    int cardCount;

    public static AddCardWebViewFragment newInstance(String layerId, String url, int cardCount) {
        Bundle argument = new Bundle();
        argument.putString("LAYER_NAME", layerId);
        argument.putString("URL_INFO", url);
        argument.putInt(EXTRA_CARD_COUNT, cardCount);

        AddCardWebViewFragment webFragment = new AddCardWebViewFragment();
        webFragment.setArguments(argument);
        return webFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void callBackPopup(Object msg, int popUpType, int isOkButton, Object flag) {
        // The card popups from the error and receipt outcomes close this screen when acknowledged;
        // every other popup type keeps BaseFragment's handling.
        if (popUpType == APIConstants.POPUP_UPDATED_CARD_INFO) {
            onBackPressed();
        } else {
            super.callBackPopup(msg, popUpType, isOkButton, flag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set in onAttach, which runs before onCreateView, and is cast here to
        // FragmentActivity.
        setFragmentActivity((FragmentActivity) context);
        // Kept as a field so that the dialogs built inside the WebViewClient report back to this
        // fragment.
        popupCallback = this;
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.cardinfo_webview, null);

            //get data from previous screen
            DataFromPreviousPage();

            // The handler must exist before initUI, because the page callbacks post to it.
            handler = new Handler();
            //init UI
            initUI();

            callingGoogleAnalytic("Add your card");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            url = (String) getArguments().get("URL_INFO");
            title = (String) getArguments().get("Alert");
            bearerValue = (String) getArguments().get("BEARER");
            cardCount = getArguments().getInt(EXTRA_CARD_COUNT, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the pending request and its retries, so no dialog or event follows
        // after the fragment is destroyed.
        if (cardListSubscription != null) {
            cardListSubscription.unsubscribe();
            cardListSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the "Alert" argument, which newInstance does not set, so the
        // default string is used unless a caller adds it.
        setMenuVisibility(true, 5, (title == null ? getString(R.string.add_your_card) : title), 0);
        setTabVisibility(false);
    }

    /**
     * Closing the dialog also clears the reference, so the next loadingDialog call can create a
     * fresh one; calling this when nothing is shown does nothing.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates a dialog only when none is held, so repeated calls, for example on page load and on
     * receipt, never stack two dialogs.
     */
    public void loadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogProgressBar(context, true);
            loadingDialog.show();
        }
    }


    public void initUI() {
        //webview
        webView = thisView.findViewById(R.id.webView);
        loadingDialog();

        WebSettings webSettings = webView.getSettings();
        // The page runs with JavaScript and DOM storage enabled, and the wide viewport with
        // overview mode fits it to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself, so redirects stay
                // in this view and onPageStarted sees each URL.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loader closes 3000 ms after a page finishes rather than at once; if it is
                // already closed, dismissDialog does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 3000);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    Uri uri = Uri.parse(url);
                    // Only the last path segment is matched, so ".../card/receipt?x=1" gives
                    // "receipt" and the query string plays no part; any other or null segment does
                    // nothing.
                    String uriString = uri.getLastPathSegment();
                    if (uriString != null) {
                        switch (uriString) {
                            case "canceled":
                                getActivity().onBackPressed();
                                break;
                            case "error":
                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_fail), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                break;
                            case "receipt":
                                loadingDialog();
                                // The new card may not be listed yet when the receipt page
                                // appears. flatMap throws while the list is null or not larger
                                // than cardCount (for example, 2 cards fetched with cardCount 2),
                                // and retryWhen with RetryWithDelay(3, 2000) decides whether to
                                // fetch again.
                                cardListSubscription = NetworkService.getCardList()
                                        .flatMap(data -> {
                                            if (data == null || data.size() <= cardCount)
                                                throw new RuntimeException("Card not added yet!");
                                            return Observable.just(data);
                                        })
                                        .retryWhen(new RetryWithDelay(3, 2000))
                                        .subscribe(new SubscriberImpl<List<CardInfo>>() {
                                            @Override
                                            public void onNext(List<CardInfo> data) {
                                                dismissDialog();
                                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_success), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                                // The event is posted as sticky, so a subscriber
                                                // that registers later still receives the latest
                                                // one.
                                                EventBus.getDefault().postSticky(new AddPaymentCardSuccessEvent());
                                            }

                                            // Reached when the request fails or the retries stop;
                                            // it closes the loader, logs the error, and shows the
                                            // same popup and event as onNext.
                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                dismissDialog();
                                                Log.e("Error", "Add card error", e);
                                                new DialogMessageWithLogo(context, getString(R.string.payment_method), getString(R.string.add_card_success), popupCallback, APIConstants.POPUP_UPDATED_CARD_INFO, "", false, true).show();
                                                EventBus.getDefault().postSticky(new AddPaymentCardSuccessEvent());
                                            }
                                        });
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calling super keeps WebViewClient's default handling of SSL errors.
                super.onReceivedSslError(view, handler, error);
            }

            // The empty body means load errors produce no message from this client.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // With a bearer token the URL is loaded with that header. Otherwise, text starting with
        // "http" is loaded as a URL and anything else is rendered as HTML markup through loadData.
        if (bearerValue != null) {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("Authorization", "Bearer " + bearerValue);
            webView.loadUrl(url, headerMap);
        } else {
            if (url.startsWith("http")) {
                webView.loadUrl(url);
            } else {
                webView.loadData(url, "text/html", null);
            }
        }

    }
}
