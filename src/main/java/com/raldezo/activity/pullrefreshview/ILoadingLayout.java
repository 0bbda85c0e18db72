package com.raldezo.activity.pullrefreshview;

public interface ILoadingLayout {

    public enum State {

        /**
         * 初始状态
         */
        NONE,
        /**
         * 释放刷新的初始化状态
         */
        RESET,
        /**
         * 下拉刷新
         */
        PULL_TO_REFRESH,
        /**
         * 松开刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 刷新中
         */
        REFRESHING,
        /**
         * 加载中
         */
        @Deprecated
        LOADING,

        /**
         * 没有数据
         */
        NO_MORE_DATA;
    }

    /**
     * 1、滑动状态发生改变时,在这个方法中处理显示图片、文字等<br>
     * 2、根据不同状态,进行布局显示或隐藏的设置，以普通的加载更多为例<br>
     * <br>
     * 例如：滑动状态为： 下滑到列表底部：显示加载中布局，隐藏滑动状态为：列表滑动中、滑动释放后布局<br>
     * <br>
     * @param state 新的状态
     */
    public void setState(State state);

    /**
     * 获取当前的状态
     */
    public State getState();

    /**
     * 这个方法是根据拉动的滑动距离,自动做出一些变化<br>
     * 例如：控制箭头等
     * <p>
     * Called when the user is dragging
     * 
     * @param scale 拉动的距离
     */
    public void onPull(float scale);

    /**
     * 获取内容的大小
     */
    public int getContentSize();
}
