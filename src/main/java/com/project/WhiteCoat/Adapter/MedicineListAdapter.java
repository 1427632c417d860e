/*
 * Binds refill medicine rows in a ListView: each row shows the name, a two-decimal price, the
 * refills left and an end date, with the refill count and the date in bold. The selection state is
 * each MedicineInfo's showDetail flag, not the row view. Tapping the tick area flips that flag on
 * the shared list item, writes the item back at its position and redraws, which switches the tick
 * and border between red and gray. setMedicineInfos swaps the list, and the caller is responsible
 * for notifying.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class MedicineListAdapter extends BaseAdapter {
	
		private Context mContext;
		private List<MedicineInfo> medicineInfos;
		private int imageHeight = 0;
		private PopupCallback popupCallback;
		private int processID;
	
	    public MedicineListAdapter(Context context ,List<MedicineInfo> medicineInfos, PopupCallback popupCallback, int processID){
	        this.mContext = context;
	        this.medicineInfos = medicineInfos;
	    }
	    
	    /**
	     * Does not call notifyDataSetChanged, so the caller must do so before the ListView shows
	     * the new list.
	     */
	    public void setMedicineInfos(List<MedicineInfo> medicineInfos)
	    {
	    	this.medicineInfos = medicineInfos;
	    }
	    
	    
	    @Override
		public int getCount() {
			return (medicineInfos != null) ? medicineInfos.size():0; 
		}
		
		/**
		 * Returns null for every position, so row data comes from medicineInfos inside getView and
		 * not through getItem.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
	

		/**
		 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
		 * nearest pixel. Example: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, which becomes 17
		 * px.
		 */
		public int dpToPx(int dp) {
	         DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
	         return (int)(dp * (displayMetrics.density) + 0.5f);
	     }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	View view;
	        if ( convertView == null ) 
	        {
	            view = LayoutInflater.from( mContext ).inflate( R.layout.refill_medicine_list_detail, null);

	        } 
	        else 
	        {
	            view = convertView;
	        }
	        
	        
	        // No holder is cached, so each getView repeats all eight findViewById lookups on the
	        // row.
	        RelativeLayout tickLayout = (RelativeLayout) view.findViewById(R.id.tickLayout);
	        ImageView imgTick = (ImageView) view.findViewById(R.id.imgTick);
	        TextView lblMedicineName = (TextView) view.findViewById(R.id.lblMedicineName);
	        TextView lblPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
	        TextView lblRefillLeft = (TextView) view.findViewById(R.id.lblRefillLeft);
	        TextView lblUntil = (TextView) view.findViewById(R.id.lblUntil);
	        LinearLayout viewDetailLayout = (LinearLayout) view.findViewById(R.id.viewPrescriptionLayout);
	        RelativeLayout borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
	        
	        
	        if (medicineInfos != null&&medicineInfos.size()>0)
		    {
	        	final MedicineInfo medicineInfo = medicineInfos.get(position);
	        	if (medicineInfo!= null)
	        	{
	        		lblMedicineName.setText(medicineInfo.getName());
		    		// Format "$ %.2f" turns a price of 12.5 into "$ 12.50". String.format uses the
		    		// default locale, so the decimal separator follows the device locale.
		    		String price = String.format("$ %.2f", medicineInfo.getPrice());
		    		lblPrice.setText(price);
		    		
		    		// The count is inserted into the number_refill string. The first place its
		    		// digits appear in the finished label gets the bold span. Example: a count of
		    		// 3 bolds the first "3" in the label.
		    		lblRefillLeft.setText(mContext.getString(R.string.number_refill, "" + medicineInfo.getNoOfRefillLeft()));
		    		lblRefillLeft.setMovementMethod(LinkMovementMethod.getInstance());
	                // This cast only works because the LinkMovementMethod set just before makes
	                // the label keep its text as a Spannable.
	                Spannable spannable = (Spannable) lblRefillLeft.getText();
	                int start = lblRefillLeft.getText().toString().indexOf(String.valueOf(medicineInfo.getNoOfRefillLeft()));

	                if (start != -1) {
	                       spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start+ String.valueOf(medicineInfo.getNoOfRefillLeft()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }  
	                
	                // Both branches set both the tick and the border, so a recycled row never
	                // keeps the previous row's selected look.
	                if (medicineInfo.isShowDetail())
	                {
	                	imgTick.setBackgroundResource(R.drawable.icon_tick_red);
	                	borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
	                }
	                else
	                {
	                    borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
	                    imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
	                }
	                
	                
	                final String untilWhen = medicineInfo.getUntilWhen();
	                lblUntil.setText(mContext.getString(R.string.until, untilWhen));
	    		
	                lblUntil.setMovementMethod(LinkMovementMethod.getInstance());
	                Spannable spannable1 = (Spannable) lblUntil.getText();
	                // Finds where the date text sits inside the formatted "until" string, so that
	                // only the date is bolded.
	                int start1 = lblUntil.getText().toString().indexOf(untilWhen);


	                if (start1 != -1) {
	                       spannable1.setSpan(new StyleSpan(Typeface.BOLD), start1, start1+ untilWhen.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }  
	        		
	        		viewDetailLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
						
					});
	                
					// Flips showDetail on the shared MedicineInfo, puts it back at the same
					// position (the list must accept set), then redraws every row so the tick and
					// border show the new state.
					tickLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							medicineInfo.setShowDetail(!medicineInfo.isShowDetail());
							medicineInfos.set(position, medicineInfo);
							notifyDataSetChanged();
							
						}
					});
					


	    			
	        	}
	    			
	    		
			}
	        

	        return view;
	    }
	    
	    public int getCalculateHeight(Bitmap bmp){
	        
	        int width = mContext.getResources().getDisplayMetrics().widthPixels;
	        int bmpwidht = 0;

	        if (bmp != null)
	        {
	        	bmp.getHeight();
	        	bmpwidht = bmp.getWidth();
	        }
	        
	        return 0;
	    }


	    
	}
