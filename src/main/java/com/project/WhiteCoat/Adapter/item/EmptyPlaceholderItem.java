/*
 * A list row for an empty state, with an optional title, description and call-to-action button,
 * assembled through Builder and drawn by a FlexibleAdapter. Builder copies its settings into a new
 * item in build(). createViewHolder sets the row height once per holder, and bindViewHolder shows
 * or hides each view depending on whether its text is empty. The item is itself the button's click
 * listener and passes clicks on to the OnCTAButtonClickListener given to the builder, if there is
 * one.
 */
package com.project.WhiteCoat.Adapter.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class EmptyPlaceholderItem extends AbstractFlexibleItem<EmptyPlaceholderItem.ViewHolder>
    implements View.OnClickListener {

  private String title;
  private String desc;
  private int titleColor;
  private int descColor;
  private String buttonCTATitle;
  /**
   * Selects WRAP_CONTENT when true and MATCH_PARENT when false for the row height in
   * createViewHolder.
   */
  private boolean heightWrapContent;
  private OnCTAButtonClickListener listener;

  /**
   * Private, so instances come only from Builder.build().
   */
  private EmptyPlaceholderItem() { }

  @Override public EmptyPlaceholderItem.ViewHolder createViewHolder(View view,
      FlexibleAdapter<IFlexible> adapter) {
    ViewHolder viewHolder = new ViewHolder(view, adapter);
    // The height is set when the holder is created, not on each bind, and getLayoutParams() is
    // dereferenced directly, so the inflated row must already carry layout params.
    viewHolder.itemView.getLayoutParams().height =
        heightWrapContent ? RecyclerView.LayoutParams.WRAP_CONTENT
            : RecyclerView.LayoutParams.MATCH_PARENT;
    return viewHolder;
  }

  @Override public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
      EmptyPlaceholderItem.ViewHolder holder, int position, List<Object> payloads) {
    // A null or empty title hides the view with GONE so it takes no space; the color is applied
    // only when text is shown.
    if (!TextUtils.isEmpty(title)) {
      holder.tvTitle.setVisibility(View.VISIBLE);
      holder.tvTitle.setText(title);
      holder.tvTitle.setTextColor(titleColor);
    } else {
      holder.tvTitle.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(desc)) {
      holder.tvDesc.setVisibility(View.VISIBLE);
      holder.tvDesc.setText(desc);
      holder.tvDesc.setTextColor(descColor);
    } else {
      holder.tvDesc.setVisibility(View.GONE);
    }

    // When a button title is set, the button's clicks are routed to this item's onClick.
    if (!TextUtils.isEmpty(buttonCTATitle)) {
      holder.btnCTA.setVisibility(View.VISIBLE);
      holder.btnCTA.setText(buttonCTATitle);
      holder.btnCTA.setOnClickListener(this);
    } else {
      holder.btnCTA.setVisibility(View.GONE);
    }
  }

  @Override public void onClick(View v) {
    // Clicks are dropped when no listener was supplied.
    if (listener != null) listener.onCTAButtonClick(v);
  }

  @Override public int getLayoutRes() {
    return R.layout.item_empty_placeholder;
  }

  @Override public boolean equals(Object o) {
    // Every comparison returns false, so the adapter never treats this item as equal to another
    // item, not even to itself.
    return false;
  }

  static class ViewHolder extends FlexibleViewHolder {

    @BindView(R.id.item_empty_tvTitle) TextView tvTitle;
    @BindView(R.id.item_empty_tvDesc) TextView tvDesc;
    @BindView(R.id.item_empty_btnCTA) TextView btnCTA;

    ViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);
      ButterKnife.bind(this, view);
    }
  }

  public static class Builder {

    private String title;
    private String desc;
    /**
     * Both colors stay black unless titleColor or descColor is called.
     */
    private int titleColor = Color.BLACK;
    private int descColor = Color.BLACK;
    private String buttonCTATitle;
    private boolean heightWrapContent = false;
    private OnCTAButtonClickListener listener;

    public Builder() { }

    /**
     * This shortcut leaves both colors black and the height at MATCH_PARENT.
     */
    public Builder(String title, String desc, String buttonCTATitle, OnCTAButtonClickListener listener) {
      this.title = title;
      this.desc = desc;
      this.buttonCTATitle = buttonCTATitle;
      this.listener = listener;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder desc(String desc) {
      this.desc = desc;
      return this;
    }

    public Builder titleColor(int color) {
      this.titleColor = color;
      return this;
    }

    public Builder descColor(int color) {
      this.descColor = color;
      return this;
    }

    public Builder buttonCTATitle(String title) {
      this.buttonCTATitle = title;
      return this;
    }

    public Builder onCTAButtonClick(OnCTAButtonClickListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder heightWrapContent(boolean value) {
      this.heightWrapContent = value;
      return this;
    }

    /**
     * Each call returns a new item holding the builder's current values, so one builder can
     * produce several items.
     */
    public EmptyPlaceholderItem build() {
      EmptyPlaceholderItem item = new EmptyPlaceholderItem();
      item.title = this.title;
      item.desc = this.desc;
      item.titleColor = this.titleColor;
      item.descColor = this.descColor;
      item.buttonCTATitle = this.buttonCTATitle;
      item.listener = this.listener;
      item.heightWrapContent = this.heightWrapContent;
      return item;
    }
  }

  public interface OnCTAButtonClickListener {
    void onCTAButtonClick(View v);
  }
}
