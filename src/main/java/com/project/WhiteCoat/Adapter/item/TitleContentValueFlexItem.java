/*
 * A list row that shows a title, a value text and one text line for each entry of a content list,
 * and can hide the title and the divider. The two setters only change stored flags, which
 * bindViewHolder applies on its next run, so they must be called before the row is bound or
 * rebound to show.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.baseView.MTextView;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TitleContentValueFlexItem
		extends AbstractFlexibleItem<TitleContentValueFlexItem.ViewHolder> {
	private String title;
	private List<String> content;
	private String value;
	private boolean hideTitle = false;
	/**
	 * The divider shows unless setShowDevider(false) is called.
	 */
	private boolean showDevider = true;

	public TitleContentValueFlexItem(String title, List<String> result, String value) {
		this.title = title;
		this.content = result;
		this.value = value;
	}

	public void setHideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}

	public void setShowDevider(boolean showDevider) {
		this.showDevider = showDevider;
	}

	@Override
	public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
		return new ViewHolder(view, adapter);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
	                           List<Object> payloads) {
		Context context = holder.itemView.getContext();
		holder.tvTitle.setText(title);
		holder.tvPrice.setText(value);

		// lnTime is cleared first, so rebinding a recycled holder shows only this item's lines.
		holder.lnTime.removeAllViews();
		// Each content string gets its own MTextView, appended in list order.
		for (String item : this.content) {
			MTextView time = new MTextView(context);
			time.setText(item);
			holder.lnTime.addView(time);

		}
		// Both visibilities are set on every bind, so a recycled holder never keeps another item's
		// title or divider state.
		holder.tvTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
		holder.viewDivider.setVisibility(showDevider ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean equals(Object inObject) {
		// Reports no object as equal, not even this same item.
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.item_title_content_value;
	}

	static class ViewHolder extends FlexibleViewHolder {
		@BindView(R.id.tv_title)
		TextView tvTitle;
		@BindView(R.id.tv_value)
		TextView tvPrice;
		@BindView(R.id.ln_item)
		LinearLayout lnTime;
		@BindView(R.id.view_divider)
		View viewDivider;

		/**
		 * ButterKnife.bind fills the four annotated fields from the row view.
		 */
		public ViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
			ButterKnife.bind(this, view);
		}
	}
}
