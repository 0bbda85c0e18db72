/*
 * Shows a carousel of five brand images that scrolls as if endless, with a description and logo
 * that follow the selected item, and opens a brand-specific activity on tap. The adapter reports
 * Integer.MAX_VALUE items and every index is reduced with position % 5 into the parallel arrays
 * resIds, titles and icons, so each of those arrays must hold at least five entries. getLauncher
 * fills launcherItems from the installed launcher activities before the adapter is created, and
 * composeItem reads that list.
 */
package com.lanvirel.sibuhome_v3.control;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.damain.LauncherItem;
import com.lanvirel.sibuhome_v3.dao.BeautyWater_Activity;
import com.lanvirel.sibuhome_v3.dao.BlueberryMask_activity;
import com.lanvirel.sibuhome_v3.dao.DailaimeiMask_activity;
import com.lanvirel.sibuhome_v3.dao.Icemask_Activity;
import com.lanvirel.sibuhome_v3.dao.ManMask_Activity;
import com.lanvirel.sibuhome_v3.utils.CoverFlow;
import com.lanvirel.sibuhome_v3.utils.MyImgView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends Activity implements ViewSwitcher.ViewFactory,
		AdapterView.OnItemClickListener {

	private ImageAdapter imageAdapter;    //适配器
	private TextView tvTitle;               //文本框
	private ImageView icon;              //图片框

	//品牌图标
	public int[] icons = { R.drawable.pinpai_dailaimei_logo,
			R.drawable.pinpai_tianshizhimei_logo,
			R.drawable.pinpai_tianshizhimei_logo,
			R.drawable.pinpai_tianshizhimei_logo,
			R.drawable.pinpai_tianshizhimei_logo, };
	//品牌说明
	public String[] titles = {
			"轻柔的天然纤维,轻薄、透明，同时也更贴合肌肤贴附渗透力超强，采用国外进口蚕丝面膜纸，被称为全世界最贴服的面膜载体，其贴服度可以达到面膜敷在脸上跟没敷一样",
			"美颜水加强细胞代谢活力，抑制脂质过氧化，保湿锁水，提升肌肤透亮度，调整肤色，使肌肤水嫩光泽，留住年轻光泽。随时随刻为肌肤补充水润营养。",
			"采用国外进口蚕丝面膜纸，被称为全世界最贴服的面膜载体，其贴服度可以达到面膜敷在脸上跟没敷一样",
			"28天媲美皮肤无暇的黄金标准，直击5大肌肤问题，一片修护面膜，帮你回归那个最真实并美好的初始的自己···",
			"采用国际上最奢侈的蓝莓提取物为主要原料，效果极好，不含任何的激素，成本极高，蓝莓果实中含有丰富的营养成分，具有良好的营养保健作用。" };

	/**
	 * Raw image resources read by ImageAdapter.getView, one per brand slot 0 to 4, in the same
	 * order as titles and icons.
	 */
	public Integer[] resIds = { R.drawable.pinpai_tianshizhimei_01,
			R.drawable.pinpai_tianshizhimei_02,
			R.drawable.pinpai_tianshizhimei_03,
			R.drawable.pinpai_tianshizhimei_04,
			R.drawable.pinpai_tianshizhimei_05 };
	/**
	 * Filled by getLauncher in onCreate and read by ImageAdapter.composeItem; null until onCreate
	 * runs.
	 */
	List<LauncherItem> launcherItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //设置无名窗口
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);    //设置视图
		// Runs before the adapter is built, so launcherItems is set before composeItem can read
		// it.
		getLauncher();
		imageAdapter = new ImageAdapter(this);         //加载适配器
		icon = (ImageView) findViewById(R.id.icon);			//匹配品牌图片
		tvTitle = (TextView) findViewById(R.id.tvTitle);      //匹配滚动页面的文本标题

		CoverFlow cf = new CoverFlow(this);
		cf = (CoverFlow) findViewById(R.id.gallery);
		cf.setSpacing(30);
		cf.setAdapter(imageAdapter);
		cf.setAnimationDuration(1500);
		cf.setOnItemClickListener(this);
		// Starting at 100 rather than 0 leaves room to scroll left; 100 % 5 = 0, so the first
		// brand is shown first.
		cf.setSelection(100);
		cf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {          //监听滚动页面调整文字介绍

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: position 103 gives 103 % 5 = 3, so the fourth description and logo are
				// shown.
				tvTitle.setText(titles[position % 5]);
				icon.setBackgroundResource(icons[position % 5]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	//获取屏幕的宽度
	public int getWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		// Each carousel cell is a third of the screen width, e.g. a 720 px wide screen gives 240
		// px.
		int width = display.getWidth() / 3;
		return width;
	}

	//获取屏幕的高度
	public int getHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		// An eighth of the screen height, e.g. a 1280 px tall screen gives 160 px per cell.
		int height = display.getHeight() / 8;
		return height;
	}

	@Override
	public View makeView() {
		return null;
	}

	//图片适配器
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		//获取图片的总条数
		@Override
		public int getCount() {
			// Reporting Integer.MAX_VALUE lets the carousel scroll on in either direction from
			// position 100; getItem and getItemId just echo the position, and the shown content
			// comes from position % 5.
			return Integer.MAX_VALUE;
		}

		//获取单条的图片
		@Override
		public Object getItem(int position) {
			return position;
		}

		//获取单条图片的ID
		@Override
		public long getItemId(int position) {
			return position;
		}

		//当要加载页面的时候调用
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.requestFocus();             //获取焦点
			imageView.setFocusableInTouchMode(false);       //触摸模式下不获取焦点

			Resources re = mContext.getResources();
			// Picks the image for this slot, e.g. position 7 opens resIds[2].
			InputStream is = re.openRawResource(resIds[position % 5]);
			
			BitmapDrawable mapdraw;
			// The finally block closes the stream whether or not decoding succeeds; a failure
			// while closing is ignored.
			try {
				mapdraw = new BitmapDrawable(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			Bitmap bitmap = mapdraw.getBitmap();
			imageView.setImageBitmap(MyImgView.createReflectedImage(bitmap));  //倒影效果

			// Sized by the screen-based getWidth and getHeight, so each cell is a third of the
			// width and an eighth of the height.
			imageView.setLayoutParams(new Gallery.LayoutParams(getWidth(),
					getHeight()));
			return imageView;
		}

		/**
		 * Builds a carousel cell from an installed app's launcher icon instead of a brand
		 * resource, converting the icon drawable to a bitmap before adding the reflection; the
		 * cell gets the same size as in getView.
		 */
		public View composeItem(int position) {

			ImageView iv = new ImageView(mContext);
			// Needs launcherItems to hold at least five launcher entries, or get() throws
			// IndexOutOfBoundsException.
			iv.setImageDrawable(launcherItems.get(position % 5).getIcon());
			iv.setImageBitmap(MyImgView.createReflectedImage(MyImgView
					.drawableToBitmap(launcherItems.get(position % 5)
							.getIcon())));

			iv.setLayoutParams(new Gallery.LayoutParams(getWidth(), getHeight()));
			return iv;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping updates the title bar, description and logo the same way a selection does, then
		// opens the page for that brand.
		setTitle(titles[position % 5]);
		tvTitle.setText(titles[position % 5]);
		icon.setBackgroundResource(icons[position % 5]);
		// The same position % 5 picks the activity, e.g. position 102 gives 2 and starts
		// ManMask_Activity.
		switch (position % 5) {
		case 0:
			Intent intent0 = new Intent(this, DailaimeiMask_activity.class);
			startActivity(intent0);
			break;

		case 1:
			Intent intent1 = new Intent(this, BeautyWater_Activity.class);
			startActivity(intent1);
			break;
		case 2:
			Intent inten2 = new Intent(this, ManMask_Activity.class);
			startActivity(inten2);
			break;
		case 3:
			Intent inten3 = new Intent(this, Icemask_Activity.class);
			startActivity(inten3);
			break;
		case 4:
			Intent inten4 = new Intent(this, BlueberryMask_activity.class);
			startActivity(inten4);
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds launcherItems from every activity that answers MAIN/LAUNCHER. The list is empty if none
	 * are found.
	 */
	public void getLauncher() {
		launcherItems = new ArrayList<LauncherItem>();
		PackageManager pkgMgt = getPackageManager();
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> ra = pkgMgt.queryIntentActivities(it, 0);
		for (int i = 0; i < ra.size(); i++) {
			ActivityInfo ai = ra.get(i).activityInfo;
			// Icon and label are loaded through the PackageManager for each resolved activity.
			Drawable icon = ai.loadIcon(pkgMgt);
			String label = ai.loadLabel(pkgMgt).toString();
			// Pairs the owning package with the activity class name, which identifies that exact
			// activity.
			ComponentName c = new ComponentName(ai.applicationInfo.packageName,
					ai.name);
			LauncherItem item = new LauncherItem(icon, label, c);
			launcherItems.add(item);
		}
	}

}
