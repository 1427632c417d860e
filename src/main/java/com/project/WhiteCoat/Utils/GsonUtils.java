/*
 * Lazy process-wide singleton around one Gson built with a Uri hierarchy adapter; callers share
 * that parser through getInstance().getParser().
 */
package com.project.WhiteCoat.Utils;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.WhiteCoat.Parser.UriTypeHierarchyAdapter;

/**
 * Holds the one shared Gson parser. It writes android.net.Uri values (and their subclasses) as
 * their string form and reads them back, which plain Gson cannot do.
 */
public class GsonUtils {
    private static volatile GsonUtils gsonUtils;
    private final Gson parser;

    private GsonUtils() {
        parser = new GsonBuilder()
                .registerTypeHierarchyAdapter(Uri.class, new UriTypeHierarchyAdapter())
                .create();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see only a
     * fully built instance, and the lock ensures just one is created.
     */
    public static GsonUtils getInstance() {
        if (gsonUtils == null) {
            synchronized (GsonUtils.class) {
                if (gsonUtils == null) {
                    gsonUtils = new GsonUtils();
                }
            }
        }
        return gsonUtils;
    }

    public Gson getParser() {
        return parser;
    }
}
