package com.lanvirel.mobilesibu.i_sibu.life;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 *@ClassName: HoldView
 *@Description: 生活listView的holdView
 */
class HoldView {
	/**
	 * Filled once per inflated row in LifeAdapter.getView and kept as the row's tag, so recycled
	 * rows skip findViewById.
	 */
	ImageView life_red_state;//new红色的标记
	TextView life_love_anmition;//点赞的+1或-1动画
	ImageView life_clock;//闹钟图片
	LinearLayout life_food_ll;//底部的背景
	ImageView iv_existTop_smile;//头部展示的图片
	TextView tv_exisInfo;//底部的说明内容
	TextView tv_existTile;//头部title内容
	TextView life_love_count;//点赞个数
	ImageView life_love_iv;//未赞的图片
	LinearLayout life_love_ll;//点赞按钮，未赞的显示在其中
}
