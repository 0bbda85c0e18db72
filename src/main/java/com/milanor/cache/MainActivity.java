/*
 * Shows a grid of remote images. onCreate builds an ImageFetcher, attaches the shared ImageCache
 * instance, and then hands a GridAdapter to the GridView. The adapter serves a fixed array of
 * image URLs, one per cell. For every cell it binds, it passes that cell's URL and ImageView to
 * the loader along with a drawable resource id. The loader is assigned before the adapter is set,
 * so it already exists when the grid first asks for cell views.
 */
package com.milanor.cache;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.milanor.cache.cache.ImageCache;
import com.milanor.cache.cache.loader.ImageFetcher;
import com.milanor.cache.cache.loader.ImageWorker;

public class MainActivity extends Activity {
	private GridView mGridView;
	private BaseAdapter mAdapter;
	private ImageWorker mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG", "-----");
		setContentView(R.layout.activity__life);
		
		mImageLoader = new ImageFetcher(this);
		// The cache must be attached before any cell is bound, since getView hands work to this
		// loader as soon as the grid lays out its cells.
		mImageLoader.setImageCache(ImageCache.getInstance(this));
		
		mGridView = (GridView) findViewById(R.id.background_tab_pressed);
		mAdapter = new GridAdapter();
		mGridView.setAdapter(mAdapter);
	}

	class GridAdapter extends BaseAdapter {
		/**
		 * The array fixes both the number and the order of cells; the same e.hiphotos URL appears
		 * at indexes 4 and 18, so those two cells request identical images.
		 */
		private String imgURLArray[] = {
				"http://h.hiphotos.bdimg.com/wisegame/pic/item/fd2f070828381f303eb867adab014c086e06f016.jpg",
				"http://d.hiphotos.bdimg.com/wisegame/pic/item/e30a19d8bc3eb13568d06daea41ea8d3fd1f4494.jpg",
				"http://g.hiphotos.bdimg.com/wisegame/pic/item/86dde71190ef76c6290657699f16fdfaae516798.jpg",
				"http://h.hiphotos.bdimg.com/wisegame/pic/item/b21373f082025aaf83ad2e85f9edab64024f1ae4.jpg",
				"http://e.hiphotos.bdimg.com/wisegame/pic/item/3166d0160924ab18b3bc837b37fae6cd7a890bd7.jpg",
				"http://h.hiphotos.bdimg.com/wisegame/pic/item/5adbb6fd5266d016901d4aa5962bd40735fa3533.jpg",
				"http://g.hiphotos.bdimg.com/wisegame/pic/item/a81349540923dd54b0d5ca37d309b3de9d8248cf.jpg",
				"http://c.hiphotos.bdimg.com/wisegame/pic/item/69d162d9f2d3572cdbd7508f8813632762d0c3a9.jpg",
				"http://f.hiphotos.bdimg.com/wisegame/pic/item/afbf6c81800a19d84909e2b631fa828ba61e467f.jpg",
				"http://c.hiphotos.bdimg.com/wisegame/pic/item/eeb1cb1349540923376f05cd9058d109b3de497b.jpg",
				"http://f.hiphotos.bdimg.com/wisegame/pic/item/fc3df8dcd100baa1c04821084510b912c8fc2e18.jpg",
				"http://c.hiphotos.bdimg.com/wisegame/pic/item/91d3572c11dfa9ecf89430a460d0f703908fc1cf.jpg",
				"http://b.hiphotos.bdimg.com/wisegame/pic/item/c3ec08fa513d2697409688ed57fbb2fb4316d83d.jpg",
				"http://d.hiphotos.bdimg.com/wisegame/pic/item/557adab44aed2e73086e9a638501a18b86d6fafe.jpg",
				"http://c.hiphotos.bdimg.com/wisegame/pic/item/1c3e6709c93d70cf0908b665fadcd100bba12be3.jpg",
				"http://f.hiphotos.bdimg.com/wisegame/pic/item/f3ef76c6a7efce1bf0284014ae51f3deb58f65e9.jpg",
				"http://d.hiphotos.bdimg.com/wisegame/pic/item/86dde71190ef76c68caf33f59c16fdfaae5167eb.jpg",
				"http://d.hiphotos.bdimg.com/wisegame/pic/item/ce4bd11373f08202012f947749fbfbedab641b3c.jpg",
				"http://e.hiphotos.bdimg.com/wisegame/pic/item/3166d0160924ab18b3bc837b37fae6cd7a890bd7.jpg",
				"http://h.hiphotos.bdimg.com/wisegame/pic/item/562ac65c10385343a42a2d409113b07ecb8088ee.jpg",
				"http://f.hiphotos.bdimg.com/wisegame/pic/item/e401a18b87d6277ff33c41fd29381f30e824fccd.jpg",
				"http://g.hiphotos.bdimg.com/wisegame/pic/item/ee1001e93901213f1e490f2655e736d12e2e95d6.jpg",
				"http://a.hiphotos.bdimg.com/wisegame/pic/item/579b033b5bb5c9ea15bbc5f6d739b6003af3b35f.jpg",
				"http://b.hiphotos.bdimg.com/wisegame/pic/item/e2cb39dbb6fd5266718ed1cfaa18972bd5073640.jpg",
				"http://c.hiphotos.bdimg.com/wisegame/pic/item/bec451da81cb39db8c876e6ed2160924ab183046.jpg",
				"http://a.hiphotos.bdimg.com/wisegame/pic/item/c51ea8d3fd1f413427e391a6241f95cad0c85e16.jpg" };

		public GridAdapter() {
			Log.e("TAG", "-----");
		}

		@Override
		public int getCount() {
			// Returns 26, one cell per URL.
			return imgURLArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Position must lie in 0..25, or the array access throws
			// ArrayIndexOutOfBoundsException.
			return imgURLArray[position];
		}

		@Override
		public long getItemId(int position) {
			// The array never changes, so using the position as the id keeps ids stable.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; inflation happens only when the grid has none to
			// offer. Passing parent with attachToRoot false gives the view the grid's layout
			// params without adding it to the grid here.
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity__purseresult_dialog, parent, false);
			}
			// Looked up on every call, because a recycled view may have last shown a different
			// position.
			ImageView imageView = (ImageView) convertView.findViewById(R.id.indicator_color);
			// Runs on every bind, including recycled views, so an ImageView that is reused is
			// handed the URL of its new position each time.
			mImageLoader.loadImage(imgURLArray[position], imageView, R.drawable.a1);
			return convertView;
		}
	}
}
