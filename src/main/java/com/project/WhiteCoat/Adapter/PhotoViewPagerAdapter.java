/*
 * Shows a list of image Uris in a JazzyViewPager, one full-width page per Uri. Each page is
 * inflated from photo_detail_view, and Utility.loadImage fills its ImageView. Every created page
 * is added to the container, registered with the pager through setObjectForPosition, and returned
 * as its own key. The page the pager reports as primary is kept in mCurrentView. The page count
 * follows the list, and setBitmaps swaps the list without notifying.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

@SuppressWarnings("deprecation")
public class PhotoViewPagerAdapter extends PagerAdapter {
	/**
	 * Supplies the context used for inflation and receives each new page through
	 * setObjectForPosition.
	 */
	private JazzyViewPager viewPager;
	public boolean showAdvanceTimer;
	public int currentPostion;
	private List<Uri> bitmapUriList;
	private Context context;
	private PopupCallback popupCallback;
	private int processID;

	private int NUM_VIEWS;
	public  View mCurrentView;


	public PhotoViewPagerAdapter(Context context,List<Uri> bitmapUriList, JazzyViewPager viewPager) {
		this.viewPager = viewPager;
		this.bitmapUriList = bitmapUriList;
		this.context = context;
		this.popupCallback = popupCallback;
		this.processID = processID;
	}

	/**
	 * Does not notify, so the caller must call notifyDataSetChanged before the pager shows the new
	 * count.
	 */
	public void setBitmaps(List<Uri> bitmapUriList)
	{
		this.bitmapUriList = bitmapUriList;
	}
	
	@Override
	public float getPageWidth(int position) {
		return (1f);
	}

	@Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object is the page view itself, because instantiateItem returns its view as the key.
        mCurrentView = (View) object;
    }

	@Override
	public int getCount() {
		return (bitmapUriList != null) ? bitmapUriList.size(): 0;
	}
	
	/**
	 * Calls notifyDataSetChanged after storing the flag, so the pager re-checks its pages.
	 */
	public void setShowAdvanceTimer(boolean showAdvanceTimer) {
		this.showAdvanceTimer = showAdvanceTimer;
		notifyDataSetChanged();
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(viewPager.getContext());
        if (position == 0) 
        {
            view = ((LayoutInflater) viewPager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photo_detail_view, null);
        } else 
        {
            view = ((LayoutInflater) viewPager.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photo_detail_view, null);
        }
        
        // With an empty or null list the inflated page is still added, but no image is loaded into
        // it.
        if (bitmapUriList != null && bitmapUriList.size() > 0)
        {
        	final ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
        	final Uri uri = bitmapUriList.get(position);
        	Utility.loadImage(view.getContext(), uri, imgPhoto);
        }
        
        
        
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		viewPager.setObjectForPosition(view, position);
		
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because each key is its own page view.
		return (view == (View) object);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
	public void startInimate() {
		}
	
}
