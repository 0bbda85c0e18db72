/*
 * Hosts four tab fragments in one container and switches them by hiding and showing, so each keeps
 * its views while off screen. The radio group drives showFragment, which remembers the visible
 * index. Fragments the system restores after recreation are found by tag and reused. The activity
 * also turns a gallery pick into a scaled-down avatar file for the last tab. It needs two back
 * presses within two seconds before calling the application's exit.
 */
package com.raldezo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.home.AuditFragment;
import com.raldezo.activity.home.DealerFragment;
import com.raldezo.activity.home.IndexFragment;
import com.raldezo.activity.home.MineFragment;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 主界面：底部四个标签（邀请码、审核、经销商、我的）切换对应的 Fragment。
 * 处理“我的”页面从相册选择头像的结果。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_SIZE = 300;// 头像保存的最大边长

	/**
	 * Prefix plus tab index (main_tab_0 to main_tab_3) tags each fragment in the manager, which is
	 * how onCreate finds them again.
	 */
	private static final String TAG_TAB = "main_tab_";

	private Fragment[] mFragments;
	/**
	 * -1 means no tab has been shown yet, so the first selection always goes through.
	 */
	private int mCurrentIndex = -1;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raldezo_main);
		ExampleApplication.getInstance().addActivity(this);
		// Fresh instances are created every time and then replaced by any fragment the manager
		// already holds under the same tag.
		mFragments = new Fragment[] { new IndexFragment(), new AuditFragment(), new DealerFragment(), new MineFragment() };
		// 界面重建时沿用系统恢复的 Fragment，避免重复添加
		for (int i = 0; i < mFragments.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG_TAB + i);
			if (restored != null) {
				mFragments[i] = restored;
			}
		}
		RadioGroup rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
		rg_main_tab.setOnCheckedChangeListener(this);
		// Checking the first button fires onCheckedChanged, which shows tab 0; without this call
		// the container starts empty.
		rg_main_tab.check(R.id.rb_main_index);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_index:
			showFragment(0);
			break;
		case R.id.rb_main_audit:
			showFragment(1);
			break;
		case R.id.rb_main_dealer:
			showFragment(2);
			break;
		case R.id.rb_main_mine:
			showFragment(3);
			break;
		default:
			break;
		}
	}

	private void showFragment(int index) {
		if (index == mCurrentIndex) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The other added fragments are hidden, not removed, so their view hierarchies survive tab
		// changes.
		for (int i = 0; i < mFragments.length; i++) {
			if (i != index && mFragments[i].isAdded()) {
				ft.hide(mFragments[i]);
			}
		}
		// A fragment is added with its tag only the first time its tab is shown; later visits just
		// show it.
		if (mFragments[index].isAdded()) {
			ft.show(mFragments[index]);
		} else {
			ft.add(R.id.fl_main_content, mFragments[index], TAG_TAB + index);
		}
		// Commits even after state has been saved; such a change can be lost if the activity is
		// then recreated.
		ft.commitAllowingStateLoss();
		mCurrentIndex = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 交给各 Fragment（含嵌套的子 Fragment）处理它们自己的请求
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick carrying a URI is handled here; other request codes are
		// left to the fragments through super.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
			savePhoto(data.getData());
		}
	}

	/**
	 * 把相册选中的图片缩小后保存为 <filesDir>/temp_photo_<uid>，路径前缀记在 photoaddress 中。
	 */
	private void savePhoto(Uri uri) {
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// The file is written as this base path plus "_" and the uid, but only the base path is
		// saved, so whoever loads the photo must add the same suffix.
		String address = new File(getFilesDir(), "temp_photo").getAbsolutePath();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the dimensions, so no pixel memory is used.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample while the halved long side stays at least 300 px: a 4000x3000
			// photo stops at sample 8 and decodes to 500x375.
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= PHOTO_SIZE) {
				sample *= 2;
			}
			// New options for the real decode, since the old ones only ask for bounds; the stream
			// is reopened because the first pass consumed it.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A null bitmap means the content could not be decoded as an image.
			if (bitmap == null) {
				Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// The avatar is saved as JPEG at quality 90; afterwards the last tab is told to
			// refresh its photo.
			FileOutputStream out = new FileOutputStream(address + "_" + uid);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			SharedPreferencesUitls.saveString(this, "photoaddress", address);
			((MineFragment) mFragments[3]).changePhoto();
		} catch (Exception e) {
			// Any failure while reading, writing or refreshing shows this single toast.
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 两次点击返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// If more than 2 seconds have passed since the last press, a hint is shown and the
			// window restarts; a second press inside it exits through the application object.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次回到手机思埠！", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				ExampleApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
