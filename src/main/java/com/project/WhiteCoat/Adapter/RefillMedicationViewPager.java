/*
 * Pager adapter with one page per title string. The page count is fixed from the array length when
 * the adapter is built. Positions 0 to 2 inflate refill_medication, and position 3 and above
 * inflate symptoms_vp4. Only page 0's ListView is kept in medicineListView. Each page view is its
 * own key, and mCurrentView tracks the page the pager reports as primary. showMessage opens a
 * DialogOK with a given title and message.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.R;

@SuppressWarnings("deprecation")
public class RefillMedicationViewPager extends PagerAdapter {

	private String[] titles;

	private String typeOfCar;
	
	private Context context;
	
	private ViewPager viewPager;
	/**
	 * Set once from the title array's length, so changing the array afterwards does not change the
	 * page count.
	 */
	private int NUM_VIEWS;
	
	private PopupCallback popupCallback;
	private TextView lblTitle;
	public int currentPostion;
	public View mCurrentView;
	public boolean showAdvanceTimer;

	/**
	 * Assigned only when page 0 is created. It stays null until then and is replaced each time
	 * page 0 is created again after being destroyed.
	 */
	private ListView medicineListView;

	public RefillMedicationViewPager(Context context, String[] title, PopupCallback popupCallback, TextView lblTitle, ViewPager viewPager) {
		this.titles = title;
		this.context = context;
		this.lblTitle = lblTitle;
		this.popupCallback = popupCallback;
		this.viewPager = viewPager;
		
		// The title array must not be null, or reading its length throws during construction.
		NUM_VIEWS = title.length;
		
	}

	@Override
	public float getPageWidth(int position) {
		return (1f);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mCurrentView = (View) object;
	}

	@Override
	public int getCount() {
		return NUM_VIEWS;
	}
	
	/**
	 * Creates and shows a new DialogOK each time it is called, using the context passed to the
	 * constructor.
	 */
	public void showMessage(String title, String message) {
		DialogOK dialogOK = new DialogOK(context, title, message);
		dialogOK.show();
	}

	@SuppressWarnings("static-access")
	@Override
	public Object instantiateItem(View container, final int position) {
		// Positions 0, 1 and 2 share the refill_medication layout, but only position 0 keeps a
		// reference to its ListView.
		if (position == 0)
		{
			View view = new View(container.getContext());
			view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refill_medication, null);
			
			medicineListView = (ListView) view.findViewById(R.id.medicineListView);
		
			((ViewPager) container).addView(view, 0);
			
			return view;
		} 
		else if (position == 1) 
		{
			View view = new View(container.getContext());
			view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refill_medication, null);
		
			((ViewPager) container).addView(view, 0);
			return view;
		} 
		else if ( position == 2 ) 
        {
			View view = new View(container.getContext());
			view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refill_medication, null);
		
			((ViewPager) container).addView(view, 0);
			return view;
        } 
		else if ( position == 3 ) 
        {
			View view = new View(container.getContext());
			view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.symptoms_vp4, null);
			
			
			((ViewPager) container).addView(view, 0);
			return view;
        }
		else
		{
		
			View view = new View(container.getContext());
			view = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.symptoms_vp4, null);
			
		
			((ViewPager) container).addView(view, 0);
			return view;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check works because each key is its own page view.
		return (view == (View) object);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public void startInimate() {
	}
	

}
