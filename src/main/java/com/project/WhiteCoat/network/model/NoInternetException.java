/*
 * IOException whose message is the localized no_internet_connection string, so
 * MyApplication.context must be set before construction.
 */
package com.project.WhiteCoat.network.model;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.R;

import java.io.IOException;

public class NoInternetException extends IOException {
    public NoInternetException() {

        super(MyApplication.context.getString(R.string.no_internet_connection));
    }
}
