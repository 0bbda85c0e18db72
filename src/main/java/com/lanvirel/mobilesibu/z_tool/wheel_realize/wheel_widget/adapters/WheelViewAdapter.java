package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取总共的视图数
     * @return the items count
     */
    int getItemsCount();

    /**
     * 提供视图或刷新一个视图
     * item对应的数据在数据层更新
     * @param index 根据索引容器来提供视图 the item number
     * @param convertView View对象的旧视图需要用来刷新
     * @param parent the parent view
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个视图在wheel的开始和末尾项之间显示
     * @param convertView View对象的旧视图需要用来刷新
     * @param parent the parent view
     * @return the wheel item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册DataSetObserver
     * @param observer Observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注消DataSetObserver
     * @param observer Observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
