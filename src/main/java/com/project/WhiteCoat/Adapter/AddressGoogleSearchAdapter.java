/*
 * Lists address suggestions for a search and can add one extra row at the end that offers the
 * typed text as a free-text address. The extra row exists only while the search text is non-blank,
 * and getCount, isFreeTextRow, getItemViewType and getItem all work from that same rule. getView
 * inflates a different layout for each of the two row types. Taps on the extra row go to the
 * SearchAddressListener instead of the popup callback.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class AddressGoogleSearchAdapter extends BaseAdapter {
    int resource = 0;
    private List<AddressPredictionInfo> autocompletePredictionList;
    Context context;
    private DisplayImageOptions options;
    private String mSearchText;
    private SearchAddressListener mListener;

    public AddressGoogleSearchAdapter(Context c, List<AddressPredictionInfo> addressInfos, String searchText,
                                      PopupCallback popupCallback) {
        this.autocompletePredictionList = addressInfos;
        this.mSearchText = searchText;
        this.context = c;
    }

    /**
     * Set the suggestions and the search text together, because the free-text row depends on the
     * text; the caller must then call notifyDataSetChanged.
     */
    public void setAddressInfos(List<AddressPredictionInfo> addressInfos, String searchText) {
        this.autocompletePredictionList = addressInfos;
        this.mSearchText = searchText;
    }
    
    public void setSearchAddressListener(SearchAddressListener listener) {
    	mListener = listener;
    }

    /**
     * Two layouts are used, so the list recycles each row type only into rows of the same type.
     */
    @Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the free-text row only when a non-blank search text added it.
		if (isFreeTextRow(position)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * For example, with 3 suggestions and text "abc" the count is 4, so position 3 is the
	 * free-text row; with text "  " the count is 3 and no position matches.
	 */
	private boolean isFreeTextRow(int position) {
		return position == getCount() - 1 && mSearchText != null && mSearchText.trim().length() > 0;
	}
    
    @Override
    public int getCount() {
    	int count = 0;
    	if (autocompletePredictionList != null) {
    		count += autocompletePredictionList.size();
    	}
    	// Blank or whitespace-only text adds no extra row.
    	if (mSearchText != null && mSearchText.trim().length() > 0) {
    		count++;
    	}
        return count;
    }
    
    @Override
    public Object getItem(int position) {
    	// last row is the free-text address item
    	if (isFreeTextRow(position)) {
    		// The free-text row has no suggestion behind it, so callers get null for that
    		// position.
    		return null;
    	}
        return autocompletePredictionList != null ? autocompletePredictionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	int type = getItemViewType(position);
    	
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {
            	convertView = mInflater.inflate(R.layout.addresslist_google_detail, null);
            } else {
            	convertView = mInflater.inflate(R.layout.no_search_address_item, null);
            	TextView lblAdd = (TextView) convertView.findViewById(R.id.lblAdd);
            	// Set only when the row is inflated, yet it reads mSearchText at tap time, so a
            	// reused row reports the current search text. With no listener set, a tap does
            	// nothing.
            	lblAdd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onAddFreeTextAddress(mSearchText);
						}
					}
				});
            }
        }

        if (type == 0) {
        	

            final TextView lblAddress = (TextView) convertView.findViewById(R.id.lblAddress);
            final RelativeLayout addressLayout = (RelativeLayout) convertView.findViewById(R.id.addressLayout);

            if (autocompletePredictionList == null ||
                    autocompletePredictionList.size() <= 0)
                return convertView;
            // Only type 0 rows reach here, and they sit before the free-text row, so the position
            // indexes the suggestion list directly.
            final AddressPredictionInfo addressInfo = autocompletePredictionList.get(position);
            if (addressInfo == null)
                return convertView;
            if (addressInfo != null)
                lblAddress.setText(addressInfo.getAddressString().toString());
        } else {
            TextView lblFreeText = (TextView) convertView.findViewById(R.id.lblFreeText);

            lblFreeText.setText(mSearchText);
        }
        return convertView;
    }


    public interface SearchAddressListener {
    	void onAddFreeTextAddress(String freeText);
    }
}
