/*
 * Reads the country list once from the stored master data in onCreate. After that it rebuilds the
 * FlexibleAdapter's whole item list on every change of the search text. buildItems filters the
 * countries with matches and groups the rows under two headers, suggested first. A click on a
 * country row serializes that Country with Gson and finishes with it as the result. With no master
 * data the list stays empty and only the back button does anything.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.project.WhiteCoat.Adapter.item.CountryItem;
import com.project.WhiteCoat.Adapter.item.HeaderItem;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the master data's countries, the suggested ones first, with a search by name or dial
 * code. The caller starts it for result: the chosen country comes back as JSON in the "country"
 * extra with RESULT_OK; going back returns RESULT_CANCELED.
 */
public class CountryPickerActivity extends AppCompatActivity {

    public static final String EXTRA_COUNTRY = "country";

    private List<Country> countries = new ArrayList<>();
    private FlexibleAdapter<AbstractFlexibleItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);

        // A missing setting or country list leaves the empty list, so the picker shows no rows
        // rather than failing.
        SettingInfo settingInfo = SharePreferenceData.getMasterData(this);
        if (settingInfo != null && settingInfo.countries != null) {
            countries = settingInfo.countries;
        }

        findViewById(R.id.country_picker_btnBack).setOnClickListener(view -> onBackPressed());

        RecyclerView rvCountries = findViewById(R.id.country_picker_rvCountries);
        rvCountries.setLayoutManager(new LinearLayoutManager(this));
        // The first build uses an empty query, so every country is shown.
        adapter = new FlexibleAdapter<>(buildItems(""));
        // Headers are shown from the first display, not only after a later update.
        adapter.setDisplayHeadersAtStartUp(true);
        // The cast selects the item-click listener type for addListener. Returning true marks the
        // click as handled; header rows return false and change nothing.
        adapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            AbstractFlexibleItem item = adapter.getItem(position);
            if (item instanceof CountryItem) {
                onCountrySelected(((CountryItem) item).getCountry());
                return true;
            }
            return false;
        });
        rvCountries.setAdapter(adapter);

        EditText etSearch = findViewById(R.id.country_picker_etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke builds every item again and passes the list to updateDataSet; for
                // example, typing "si" lists every country whose name contains "si".
                adapter.updateDataSet(buildItems(s.toString()));
            }
        });
    }

    /**
     * The suggested countries under their own header, then the others. An empty query lists
     * everything.
     */
    private List<AbstractFlexibleItem> buildItems(String query) {
        // The query and the names are lower-cased with the same default locale, so the match
        // ignores case; spaces around the query are ignored too.
        String key = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        // Fresh headers are made on each build, and every CountryItem holds the header of its
        // section, which is how the adapter groups the rows.
        HeaderItem suggestedHeader = new HeaderItem(getString(R.string.country_picker_suggested));
        HeaderItem otherHeader = new HeaderItem(getString(R.string.country_picker_others));
        List<AbstractFlexibleItem> suggested = new ArrayList<>();
        List<AbstractFlexibleItem> others = new ArrayList<>();
        for (Country country : countries) {
            if (!matches(country, key)) {
                continue;
            }
            // Rows are equal by country id, so each country is listed once.
            if (country.isSuggested) {
                suggested.add(new CountryItem(suggestedHeader, country));
            } else {
                others.add(new CountryItem(otherHeader, country));
            }
        }
        // All matching suggested countries come first in master order, followed by the others in
        // master order.
        List<AbstractFlexibleItem> items = new ArrayList<>(suggested);
        items.addAll(others);
        return items;
    }

    private boolean matches(Country country, String key) {
        if (key.isEmpty()) {
            return true;
        }
        if (country.name != null && country.name.toLowerCase(Locale.getDefault()).contains(key)) {
            return true;
        }
        // A leading plus is dropped before the prefix test on dial, so "+65" and "65" both test
        // dial.startsWith("65"). A query of just "+" leaves an empty key here, which matches only
        // names containing "+".
        String dialKey = key.startsWith("+") ? key.substring(1) : key;
        return !dialKey.isEmpty() && country.dial != null && country.dial.startsWith(dialKey);
    }

    private void onCountrySelected(Country country) {
        Intent data = new Intent();
        // The whole Country object is sent as one JSON string under EXTRA_COUNTRY.
        data.putExtra(EXTRA_COUNTRY, new Gson().toJson(country));
        setResult(RESULT_OK, data);
        finish();
    }
}
