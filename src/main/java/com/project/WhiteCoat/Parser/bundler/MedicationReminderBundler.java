/*
 * Saves and restores a list of medication reminders in an Android Bundle as one JSON string under
 * the given key, using the app-wide Gson instance for both directions so the written and read
 * formats match.
 */
package com.project.WhiteCoat.Parser.bundler;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.MedicationReminder;

import icepick.Bundler;

import java.util.List;

public class MedicationReminderBundler implements Bundler<List<MedicationReminder>> {

    @Override

    public void put(String key, List<MedicationReminder> value, Bundle bundle) {
        bundle.putString(key, MyApplication.GSON.toJson(value));
    }

    @Override
    public List<MedicationReminder> get(String key, Bundle bundle) {
        String rawList = bundle.getString(key);
        // The anonymous TypeToken keeps the generic element type, so Gson rebuilds
        // MedicationReminder objects instead of generic maps.
        return MyApplication.GSON.fromJson(rawList, new TypeToken<List<MedicationReminder>>() {
        }.getType());
    }
}
