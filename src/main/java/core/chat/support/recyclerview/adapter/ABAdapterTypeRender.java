package core.chat.support.recyclerview.adapter;

/**
 * 某一种item类型的渲染器：提供可复用的组件（ViewHolder），绑定事件和数据
 */
public interface ABAdapterTypeRender<T> {
    /**
     * 可复用的组件，RecyclerView中即ViewHolder
     */
    T getReusableComponent();

    /**
     * 创建时调用一次，绑定事件
     */
    void fitEvents();

    /**
     * 每次绑定时调用，填充position处的数据
     */
    void fitDatas(int position);
}
