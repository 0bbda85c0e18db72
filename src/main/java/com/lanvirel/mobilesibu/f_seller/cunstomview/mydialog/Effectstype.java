/*
 * Entrance animations for a dialog view. start builds one AnimatorSet for the chosen effect, plays
 * all its property animators together and runs them for the given duration.
 */
package com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现时的动画效果
 */
public enum Effectstype {
	/** 旋转着放大出现 */
	Newspager,
	/** 从底部滑入 */
	SlideBottom,
	/** 左右抖动 */
	Shake,
	/** 水平翻转出现 */
	Fliph;

	/** 对 view 播放本效果，时长 duration 毫秒 */
	public void start(View view, long duration) {
		AnimatorSet set = new AnimatorSet();
		switch (this) {
		case Newspager:
			set.playTogether(ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1),
					ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1),
					ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1));
			break;
		case SlideBottom:
			set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 300, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			break;
		case Shake:
			set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0));
			break;
		case Fliph:
			set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0.25f, 1));
			break;
		}
		// A negative duration is made positive, so -1 runs for 1 ms; AnimatorSet.setDuration would
		// otherwise throw.
		set.setDuration(Math.abs(duration));
		set.start();
	}
}
