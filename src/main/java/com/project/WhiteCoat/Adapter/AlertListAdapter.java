/*
 * Shows a list of alerts, each with its message, the time it was pushed and a strip whose colour
 * marks it as read or unread. getView reuses or inflates a row, fills it from the list and makes a
 * tap open the alert's details through the PopupCallback. The list is replaced with setNotiInfos,
 * after which the caller must call notifyDataSetChanged.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AlertInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class AlertListAdapter extends BaseAdapter {
	int resource = 0;
	private List<AlertInfo> alertInfos;
	Context context;
	private PopupCallback popupCallback;

	public AlertListAdapter(Context c, List<AlertInfo> notiInfos, PopupCallback cb) {
		this.alertInfos = notiInfos;
		this.context = c;
		this.popupCallback = cb;
	}

	public void setNotiInfos(List<AlertInfo> notiInfos) {
		this.alertInfos = notiInfos;
	}

	@Override
	public int getCount() {
		return alertInfos != null ? alertInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alertInfos != null ? alertInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.noti_list_detail, null);
		}
		ImageView imgNoti = (ImageView) convertView.findViewById(R.id.imgNoti);
		TextView lblMessage = (TextView) convertView.findViewById(R.id.lblNotiText);
		TextView lblTime = (TextView) convertView.findViewById(R.id.lblTime);
		final RelativeLayout notiLayout = (RelativeLayout) convertView.findViewById(R.id.notiLayout);
		View viewRead = convertView.findViewById(R.id.viewRead);



		// With a null or empty list the row is returned without data.
		if (alertInfos == null ||
				alertInfos.size() <= 0)
			return convertView;
		final AlertInfo alertInfo = alertInfos.get(position);

		lblMessage.setText(alertInfo.getMessage());
		lblTime.setText(alertInfo.getPushOn());
		notiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The position argument carries the read state instead of the row index: 1 when
				// already read, 0 when not.
				popupCallback.callBackPopup(alertInfo, APIConstants.POPUP_NOTI_DETAIL, alertInfo.isRead() ? 1 : 0, null);
			}
		});
		// Gray means read and blue means unread; both cases are set because rows are recycled.
		if (alertInfo.isRead()) {
			viewRead.setBackgroundColor(context.getResources().getColor(R.color.gray1));
		} else {
			viewRead.setBackgroundColor(context.getResources().getColor(R.color.blue));
		}

		return convertView;
	}
}
