/*
 * Supplies the drop-down rows for an AutoCompleteTextView of medicine suggestions, using a list
 * that is passed in through a constructor or setData instead of narrowing it here. The custom
 * Filter returns whatever list is current for any non-null typed text, then asks the adapter to
 * redraw, so the drop-down shows the list that was last set. Each row bolds the first
 * case-insensitive match of the search text inside the medicine name. Tapping a row writes the
 * name into the text field, hides the keyboard, closes the drop-down and passes the chosen
 * MedicineInfo, processID, index and the given layouts to the PopupCallback.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class MedicineAutoCompleteListAdapter extends ArrayAdapter<MedicineInfo> {

	/**
	 * The filter, getCount, getItem and getView all read this field rather than the superclass's
	 * list, so a list swapped in by setData is what the rows show.
	 */
	private List<MedicineInfo> medicineInfos;
	/**
	 * Matched case-insensitively against each name in getView, and it must not be null because
	 * getView calls toUpperCase on it; an empty value turns bolding off.
	 */
	private String searchText;
	private DisplayImageOptions options;
	
	/**
	 * Neither layout is used here; both are handed back unchanged inside the objects array of the
	 * callback.
	 */
	private RelativeLayout trashLayout,coverMedicationLayout;
	private PopupCallback popupCallback;
	/**
	 * Passed through as the index argument of callBackPopup, and replaced by setData.
	 */
	private int index;
	private AutoCompleteTextView autoCompleteTextView;
	/**
	 * Passed unchanged as the id argument of callBackPopup when a row is tapped.
	 */
	private int processID;
	Context context;
	private Typeface tf = null,typeFace=null;
	int resource = 0;
	
	/**
	 * When true, the callback array also carries the AutoCompleteTextView. Only the second
	 * constructor sets it, so the first constructor leaves it false.
	 */
	private boolean multiReturn = false;
	  /**
	   * Leaves multiReturn false, so a tapped row sends the two-element array {trashLayout,
	   * coverMedicationLayout}.
	   */
	  public MedicineAutoCompleteListAdapter(Context context,List<MedicineInfo> medicineInfos,
					 					  String searchText,AutoCompleteTextView autoCompleteTextView,
					 					  PopupCallback popupCallback,int index,RelativeLayout trashLayout,
					 					  RelativeLayout coverMedicationLayout,int processID) 
	  {
	    // Uses the same string_list_detail layout and lblText id that getView inflates and fills,
	    // so the superclass and this adapter agree on the row view.
	    super(context, R.layout.string_list_detail, R.id.lblText,medicineInfos);
	    // Cache the dataList information
	    this.medicineInfos = medicineInfos; 
	    this.searchText = searchText;
	    this.context = context;
	    this.trashLayout = trashLayout;
	    this.popupCallback = popupCallback;
	    this.index = index;
	    this.coverMedicationLayout = coverMedicationLayout;
	    this.autoCompleteTextView = autoCompleteTextView;
	    this.processID = processID;
	   
	  }
	  
	  /**
	   * Identical to the first constructor, except that it sets multiReturn, which controls the
	   * shape of the array sent to the callback.
	   */
	  public MedicineAutoCompleteListAdapter(Context context,List<MedicineInfo> medicineInfos,
				String searchText,AutoCompleteTextView autoCompleteTextView,
				PopupCallback popupCallback,int index,RelativeLayout trashLayout,
				RelativeLayout coverMedicationLayout,int processID,boolean multiReturn) 
{
		super(context, R.layout.string_list_detail, R.id.lblText,medicineInfos);
		// Cache the dataList information
		this.medicineInfos = medicineInfos; 
		this.searchText = searchText;
		this.context = context;
		this.trashLayout = trashLayout;
		this.popupCallback = popupCallback;
		this.coverMedicationLayout = coverMedicationLayout;
		this.index = index;
		this.multiReturn = multiReturn;
		this.autoCompleteTextView = autoCompleteTextView;
		this.processID = processID;
	
}
	  /**
	   * Replaces the list, the highlight text and the index without notifying. Rows change only
	   * when the filter next publishes or when the caller calls notifyDataSetChanged. For example,
	   * setData(matches, "par", 2) followed by typing redraws the rows with "par" in bold.
	   */
	  public void setData(List<MedicineInfo> medicineInfos, String searchText,int index) {
	    this.medicineInfos = medicineInfos; 
	    this.searchText = searchText;
	    this.index = index;
	  }

	  @Override
	  public Filter getFilter() {
	    Filter customFilter = new Filter() {

	      @Override
	      public String convertResultToString(Object resultValue) {
	    	  MedicineInfo medicineInfo = (MedicineInfo) resultValue;
	        return medicineInfo.getName();
	      }

	      @Override
	      protected FilterResults performFiltering(CharSequence constraint) {
	        // A non-null constraint returns the whole current list and its size, without narrowing
	        // it by the constraint. A null constraint returns empty results with a count of 0.
	        if (constraint != null) {
	          Filter.FilterResults suggestions = new Filter.FilterResults();
	          suggestions.values = medicineInfos;
	          suggestions.count = medicineInfos != null ? medicineInfos.size():0;
	          
	          
	          return suggestions;
	        } else {
	          return new Filter.FilterResults();
	        }
	      }

	      @Override
	      protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
	        // The results are ignored. Redrawing makes getCount and getView read medicineInfos
	        // directly.
	        notifyDataSetChanged();
	      }

	    };
	    return customFilter;
	  }
	  
	  @Override
		public int getCount() {
		return (medicineInfos != null) ? medicineInfos.size():0; 
		}
		
	@Override
	public MedicineInfo getItem(int position) {
		// Returns null when there is no list. Otherwise position must be inside the list's bounds,
		// or List.get throws.
		return (medicineInfos != null) ? medicineInfos.get(position):null; 
	}
	  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          if (convertView == null)
          {
                LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.string_list_detail, null);
  
          }

          TextView textView = (TextView) convertView.findViewById(R.id.lblText);
          
          // An empty or null list leaves the reused or new view with whatever text it already
          // holds, and no listener is set.
          if (medicineInfos!=null&&medicineInfos.size()>0)
          {
        	  final MedicineInfo medicineInfo = medicineInfos.get(position);
        	  textView.setText(medicineInfo.getName());
              textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Setting LinkMovementMethod just before makes TextView store its text as a
                // Spannable, which is what lets this cast and the setSpan below work.
                Spannable spannable = (Spannable) textView.getText();
                // Both strings are upper-cased so the match ignores case. Example: "Paracetamol"
                // with searchText "ceta" gives "PARACETAMOL".indexOf("CETA") = 4, so characters 4
                // to 8 are bolded. Only the first match is found.
                int start = medicineInfo.getName().toUpperCase().indexOf(searchText.toUpperCase().toString());

                // indexOf("") returns 0, so the empty-string check is what stops a zero-length
                // span for an empty search.
                if (start != -1&&!searchText.equals("")) {
                       spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start+ searchText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }  
                
                // The listener is set on the TextView and replaced on every getView, so it always
                // holds this row's medicineInfo, even when the view is recycled.
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) 
                    {
                    	autoCompleteTextView.setText(medicineInfo.getName());
                    	Utility.hideKeyboard(context, autoCompleteTextView);
                    	// The drop-down is closed after the name is written into the field, so it
                    	// is not left open for the new text.
                    	autoCompleteTextView.dismissDropDown();
                    	
                    	if (multiReturn)
                    	{
                    		// Array order is {trashLayout, autoCompleteTextView,
                    		// coverMedicationLayout}, and the receiver must read it in that order.
                    		Object objects[] = {trashLayout,autoCompleteTextView,coverMedicationLayout};
                            popupCallback.callBackPopup(medicineInfo, processID, index, objects);
                    	}
                    	else
                    	{
                            Object objects[] = {trashLayout,coverMedicationLayout};
                            popupCallback.callBackPopup(medicineInfo, processID, index, objects);
                    	}
                    	
                            
                    }
                });
          }
          
          
          
          return convertView;
    }
	  
	 
}
