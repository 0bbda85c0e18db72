/*
 * Supplies menu rows for an adapter view. Each row is an icon followed by a text, both taken from
 * two parallel arrays at the same position and built in code rather than inflated.
 */
package com.lanvirel.mobilesibu.j_maintab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.DensityUtils;
import com.lanvirel.sibuhome_v3.R;

public class MenuAdapter extends BaseAdapter {
    /**
     * Drawable ids; this array needs at least as many entries as texts, since getCount uses
     * texts.length.
     */
    private int[] images;
    /**
     * String resource ids, passed to TextView.setText(int).
     */
    private int[] texts;
    private Context context;

    public MenuAdapter(int[] images, int[] texts, Context context) {
        super();
        this.context = context;
        this.images = images;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new row layout.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets a 17 dp gap between the icon and its text.
        params.setMargins(DensityUtils.dp2px(context, 17), 0, 0, 0);
        LinearLayout layout = new LinearLayout(context);
        ImageView imageView = new ImageView(context);
        TextView textView = new TextView(context);
        
        imageView.setImageResource(images[position]);
        textView.setText(texts[position]);
        textView.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.color.menu_item_bg);
        // The first row gets 20 dp of top padding instead of 10 dp, leaving extra space above the
        // list.
        if (position == 0) {
            layout.setPadding(DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 10));
        } else {
            layout.setPadding(DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
        }

        // The row shows this drawable, since it replaces the menu_item_bg background set above.
        layout.setBackgroundResource(R.drawable.setting_bg_color);
        
        layout.addView(imageView);
        layout.addView(textView);
        return layout;
    }
}
