/*
 * RecyclerView adapter for the refill medicine list. Each row shows the name, price, bolded refill
 * count and bolded end date. A tick area toggles the row's selection, and a prescription area
 * reports the medicine to the PopupCallback with POPUP_VIEW_PRESCRIPTION. CustomViewHolder looks
 * up the row views once, and onBindViewHolder refills them on every bind. The selection is each
 * MedicineInfo's showDetail flag, so it stays with the shared list and not with the recycled rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class RefillMedicineListAdapter extends RecyclerView.Adapter<RefillMedicineListAdapter.CustomViewHolder> {
	

	private Context mContext;
	private List<MedicineInfo> medicineInfos;
	private PopupCallback popupCallback;
	
    public RefillMedicineListAdapter(Context context ,List<MedicineInfo> medicineInfos, PopupCallback popupCallback){
        this.medicineInfos = medicineInfos;
		this.mContext = context;
		this.popupCallback = popupCallback;
    }
    
    /**
     * Does not notify, so the caller must call notifyDataSetChanged before the RecyclerView shows
     * the new list.
     */
    public void setMedicineInfos(List<MedicineInfo> medicineInfos) {
    	this.medicineInfos = medicineInfos;
    }
    
	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with a null parent means the layout_ attributes on the row's root in XML are
		// not turned into layout params.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.refill_medicine_list_detail,null);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) 
	{
		// With an empty or null list a bound holder keeps its old content and listeners.
		if ( medicineInfos != null && medicineInfos.size() > 0 )
		{
			final MedicineInfo medicineInfo = medicineInfos.get(position);
			if ( medicineInfo != null )
			{
				customViewHolder.lblMedicineName.setText(medicineInfo.getName());
	    		// A price of 12.5 becomes "$ 12.50". The decimal separator follows the device's
	    		// default locale.
	    		String price = String.format("$ %.2f", medicineInfo.getPrice());
	    		customViewHolder.lblPrice.setText(price);
	    		
	    		// The count is inserted into number_refill, and the first occurrence of its digits
	    		// in the finished label is bolded. Example: a count of 2 bolds the first "2".
	    		customViewHolder.lblRefillLeft.setText(mContext.getString(R.string.number_refill, "" + medicineInfo.getNoOfRefillLeft()));
	    		customViewHolder.lblRefillLeft.setMovementMethod(LinkMovementMethod.getInstance());
                // The LinkMovementMethod set just before makes TextView keep its text as a
                // Spannable, which is what lets this cast succeed.
                Spannable spannable = (Spannable) customViewHolder.lblRefillLeft.getText();
                int start = customViewHolder.lblRefillLeft.getText().toString().indexOf(String.valueOf(medicineInfo.getNoOfRefillLeft()));

                if (start != -1) {
                       spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start+ String.valueOf(medicineInfo.getNoOfRefillLeft()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }  
                
                // Both branches set both the tick and the border, so a recycled holder never keeps
                // another row's selected look.
                if (medicineInfo.isShowDetail())
                {
                	customViewHolder.imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                	customViewHolder.borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                }
                else
                {
                	customViewHolder.borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                	customViewHolder.imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                }
                
                
                final String untilWhen = medicineInfo.getUntilWhen();
                customViewHolder.lblUntil.setText(mContext.getString(R.string.until, untilWhen));
	    		
                customViewHolder.lblUntil.setMovementMethod(LinkMovementMethod.getInstance());
                Spannable spannable1 = (Spannable) customViewHolder.lblUntil.getText();
                // Finds the date text inside the formatted "until" string so that only the date
                // gets the bold span.
                int start1 = customViewHolder.lblUntil.getText().toString().indexOf(untilWhen);


                if (start1 != -1) {
                       spannable1.setSpan(new StyleSpan(Typeface.BOLD), start1, start1+ untilWhen.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }  
	    		
                // Listeners are replaced on every bind, so each one holds the medicineInfo of the
                // row as it was last bound.
                customViewHolder.viewDetailLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{

				        Object objects[] = null;
				        // Sends index 0 and a null objects array, so the receiver must not read
				        // either for this popup id.
				        popupCallback.callBackPopup(medicineInfo, APIConstants.POPUP_VIEW_PRESCRIPTION, 0, objects);
						
					}
					
				});
                
                customViewHolder.tickLayout.setOnClickListener(new View.OnClickListener() 
                {
					
					@Override
					public void onClick(View v) 
					{
						// Flips showDetail, writes the item back at the position it was bound with
						// (the list must accept set), then calls notifyDataSetChanged. That
						// rebinds every row, so each listener gets a fresh position and the tick
						// and border show the new state.
						medicineInfo.setShowDetail(!medicineInfo.isShowDetail());
						medicineInfos.set(position, medicineInfo);
						notifyDataSetChanged();
						
					}
				});
			}
			
		}

	}


	@Override
	public int getItemCount() {
		// Returns 0 when there is no list, so a null list renders as empty.
		return (medicineInfos != null) ? medicineInfos.size() : 0;
	}



	/**
	 * View holder for a single medicine row
	 */
	class CustomViewHolder extends RecyclerView.ViewHolder 
	{
		protected RelativeLayout tickLayout;
		protected ImageView imgTick;
		protected TextView lblMedicineName;
		protected TextView lblPrice;
		protected TextView lblRefillLeft;
		protected TextView lblUntil;
		protected LinearLayout viewDetailLayout;
		protected RelativeLayout borderLayout;

	    
	    /**
	     * Each view lookup runs once per holder, so binds reuse these references. lblPrice is read
	     * from the lblToalBillPrice id.
	     */
	    public CustomViewHolder(View view) 
	    {
	        super(view);
	        
	        this.tickLayout = (RelativeLayout) view.findViewById(R.id.tickLayout);
	        this.imgTick = (ImageView) view.findViewById(R.id.imgTick);
	        this.lblMedicineName = (TextView) view.findViewById(R.id.lblMedicineName);
	        this.lblPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
	        this.lblRefillLeft = (TextView) view.findViewById(R.id.lblRefillLeft);
	        this.lblUntil = (TextView) view.findViewById(R.id.lblUntil);
	        this.viewDetailLayout = (LinearLayout) view.findViewById(R.id.viewPrescriptionLayout);
	        this.borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
	    }
	    
	    
	    
	  }
}
