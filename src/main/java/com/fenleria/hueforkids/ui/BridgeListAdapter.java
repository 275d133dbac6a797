/*
 * Feeds a list of discovered Hue access points into list rows. Rows reuse recycled views through a
 * ViewHolder kept in each view's tag. setAccessPoints swaps in a whole new list and asks the list
 * view to redraw.
 */
package com.fenleria.hueforkids.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.hueforkids.R;

import java.util.List;

public class BridgeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PHAccessPoint> accessPoints;
	private int bridgeNumber;

	
	public BridgeListAdapter(Context context, List<PHAccessPoint> accessPoints) {
		inflater = LayoutInflater.from(context);
		this.accessPoints = accessPoints;
	}

	/**
	 * Keeps the caller's list reference without copying it, so the caller's later changes show up
	 * on the next redraw.
	 */
	public void setAccessPoints(List<PHAccessPoint> accessPoints) {
		this.accessPoints = accessPoints;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return accessPoints.size();
	}

	@Override
	public Object getItem(int bridge) {
		return accessPoints.get(bridge);
	}

	@Override
	public long getItemId(int bridge) {
		return 0;
	}

	class ViewHolder {
		private TextView ipAddressText;
		private TextView macAddressText;
	}
	
	@Override
	public View getView(int bridge, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so a new one is inflated and its text
		// views are looked up once. Otherwise the holder cached in the tag is reused.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_selectbridge, null);
			viewHolder = new ViewHolder();
			viewHolder.ipAddressText = (TextView) convertView
					.findViewById(R.id.bridge_ip);
			viewHolder.macAddressText = (TextView) convertView
					.findViewById(R.id.bridge_mac);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		bridgeNumber = bridge + 1;
		viewHolder.ipAddressText.setText("Bridge " + bridgeNumber);
		viewHolder.macAddressText.setText(accessPoints.get(bridge).getIpAddress());
		return convertView;
	}


}
