/*
 * Lists area entries by their areaname, one province_item row each. A null list is shown as empty.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.RecodeEntity;
import com.lanvirel.sibuhome_v3.R;

import java.util.List;

/**
 * 省/市/区列表，每行显示areaname
 */
public class ProvinceAdapter extends BaseAdapter {
	private List<RecodeEntity> data;
	private Context context;

	public ProvinceAdapter(List<RecodeEntity> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not identify an area across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no view to reuse; a recycled row just gets
		// its text replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.province_item, null);
		}
		((TextView) convertView.findViewById(R.id.province_item_name)).setText(data.get(position).areaname);
		return convertView;
	}
}
