/*
 * Pairs a language's display name with its code and builds the selectable list. getLanguages gives
 * the options, getLanguageString their names in the same order, and getLangByCode the index of a
 * code, so one index picks the same language in both lists.
 */
package com.project.WhiteCoat.model;

import android.content.Context;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageModel {
    String language;
    String code;

    public LanguageModel(String language, String code) {
        this.language = language;
        this.code = code;
    }

    public static List<LanguageModel> getLanguages(Context context, boolean isEnglish) {
        List<LanguageModel> list = new ArrayList<>();
        list.add(new LanguageModel(context.getResources().getString(R.string.english), "en"));
        // Bahasa Indonesia ("id") is added only when isEnglish is true; otherwise the list holds
        // English alone.
        if (isEnglish)
            list.add(new LanguageModel(context.getResources().getString(R.string.bahasa_indonesia), "id"));
        return list;
    }

    public static int getLangByCode(List<LanguageModel> allLanguage, String langCode) {
        for (int i = 0; i < allLanguage.size(); i++) {
            if (allLanguage.get(i).getCode().equals(langCode))
                return i;
        }

        // No match, including a null langCode, gives -1; for example, "id" in the two-item list
        // gives 1 and "fr" gives -1.
        return -1;
    }

    public static List<String> getLanguageString(List<LanguageModel> allLanguage) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < allLanguage.size(); i++)
            list.add(allLanguage.get(i).getLanguage());

        return list;
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }
}
