/*
 * A section header row that displays a title. Its holder is built with the sticky flag set.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class HeaderItem extends AbstractHeaderItem<HeaderItem.HeaderVH> {

  private String title;

  public HeaderItem(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof HeaderItem) {
      HeaderItem inItem = (HeaderItem) o;
      // Titles are compared ignoring case, so headers titled "Today" and "today" are equal.
      return title.equalsIgnoreCase(inItem.title);
    }
    return false;
  }

  @Override public HeaderVH createViewHolder(View view, FlexibleAdapter adapter) {
    // The true argument is the sticky flag passed through to FlexibleViewHolder.
    return new HeaderVH(view, adapter, true);
  }

  @Override public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, HeaderVH vh,
      int position, List<Object> payloads) {
    vh.tvHeaderTitle.setText(title);
  }

  @Override public int getLayoutRes() {
    return R.layout.item_header;
  }

  /**
   * The constructor passes the sticky flag to FlexibleViewHolder before binding the title view.
   */
  static class HeaderVH extends FlexibleViewHolder {

    @BindView(R.id.tvHeaderTitle) TextView tvHeaderTitle;

    public HeaderVH(View view, FlexibleAdapter adapter, boolean sticky) {
      super(view, adapter, sticky);
      ButterKnife.bind(this, view);
    }
  }
}
