/*
 * Fills the drop-down of an AutoCompleteTextView with country names, bolds the part of each name
 * that matches the search text, and handles picking one. getView reuses or inflates a row, sets
 * the name, and attaches a click listener to the label. That listener writes the name into the
 * text field, reports the CountryInfo through PopupCallback with POPUP_SELECTED_COUNTRY and the
 * index given at construction, and closes the drop-down. The list and search text are set only in
 * the constructor.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CountryInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryInfo> {

	private List<CountryInfo> countryInfos;
	int resource = 0;
	private Typeface tf = null;
	private Typeface typeFace = null;
	Context context;

	private String searchText;
	private AutoCompleteTextView autoCompleteTextView;
	private PopupCallback popupCallback;
	private int index;
	private DisplayImageOptions options;

	public CountryAdapter(Context context, List<CountryInfo> countryInfos, String searchText, AutoCompleteTextView textView, PopupCallback popupCallback, int index) {
		// The superclass gets the same list, but getCount and getItem read countryInfos directly,
		// so a null list counts as empty.
		super(context, R.layout.string_list_detail, countryInfos);

		this.countryInfos = countryInfos;
		this.searchText=searchText;
		this.context = context;
		this.autoCompleteTextView = textView;
		this.popupCallback = popupCallback;
		this.index = index;
	}

	@Override
	public int getCount() {
		return countryInfos != null ?  countryInfos.size() : 0;
	}

	@Override
	public CountryInfo getItem(int position) {
		return countryInfos != null ?  countryInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.string_list_detail, null);
		}

		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rowLayout);

		TextView tvLocation = (TextView) convertView.findViewById(R.id.lblText);

		if(countryInfos != null && countryInfos.size() > 0){

			final CountryInfo countryInfo = countryInfos.get(position);

			tvLocation.setText(countryInfo.getName());
			// Setting a movement method makes the TextView keep its text as a Spannable, which is
			// what lets the cast below succeed.
			tvLocation.setMovementMethod(LinkMovementMethod.getInstance());
			Spannable WordtoSpan = (Spannable) tvLocation.getText();

			// Matching is case-insensitive because both sides are uppercased. With the name
			// "Singapore" and the search "gap", the match starts at 3 and the span covers 3 to 6,
			// so "gap" is shown bold.
			int startIndex = countryInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());

			// An empty search text would match at 0 with zero length, so it is excluded.
			if (startIndex != -1 && !searchText.equals("")) {

				WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startIndex , (startIndex + searchText.toString().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// A new listener is made on each bind and captures this row's countryInfo, so a reused
			// row selects its current country.
			tvLocation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					autoCompleteTextView.setText(countryInfo.getName());
					popupCallback.callBackPopup(countryInfo, APIConstants.POPUP_SELECTED_COUNTRY, index,null);
					autoCompleteTextView.dismissDropDown();
				}
			});

		}
		return convertView;
	}
}
