/*
 * Adapts a list of area records to a wheel picker: each row shows the record's areaname, and
 * getCurrentItem maps the wheel's current position back to its record.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget.adapters;

import android.content.Context;

import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.RecodeEntity;
import com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressWheelAdapter extends AbstractWheelTextAdapter {

	private WheelView view;
	// Area entries
	private List<RecodeEntity> list;

	/**
	 * Constructor
	 */
	public AddressWheelAdapter(Context context, List<RecodeEntity> list, WheelView view) {
		super(context);
		// A null list is swapped for an empty one, so getItemsCount returns 0 rather than
		// throwing.
		if (list == null) {
			list = new ArrayList<RecodeEntity>();
		}
		this.view = view;
		this.list = list;
	}

	public RecodeEntity getCurrentItem() {
		RecodeEntity recodeEntity;
		// With no entries, a placeholder whose id and parentid are -1 is returned instead of
		// indexing the list.
		if (list == null || list.size() == 0) {
			recodeEntity = new RecodeEntity();
			recodeEntity.id = -1;
			recodeEntity.areaname = "";
			recodeEntity.parentid = -1;
		} else {
			recodeEntity = list.get(view.getCurrentItem());
		}
		return recodeEntity;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list.get(index).areaname;
	}

}
