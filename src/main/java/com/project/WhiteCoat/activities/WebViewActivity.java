/*
 * Shows a web page under a title. getCallingIntent stores the title and the URL, and onCreate sets
 * the toolbar from the title before handing the URL to a WebFragment as the first screen.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.WebFragment;

/**
 * A web page under a title, such as the terms of use; back steps through the page's history
 * first.
 */
public class WebViewActivity extends ScreenHostActivity {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_URL = "EXTRA_URL";

    public static Intent getCallingIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra leaves the toolbar empty rather than passing null on to it.
        setToolbarTitle(title == null ? "" : title);
        showFirstScreen(WebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)));
    }
}
