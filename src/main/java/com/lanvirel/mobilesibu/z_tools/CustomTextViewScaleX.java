/*
 * A TextView with adjustable spacing between characters. Whenever the text or spacing changes, it
 * rebuilds the shown text from the stored original. It puts a no-break space between each pair of
 * characters and scales only those spaces horizontally. The spacing therefore changes but the
 * characters themselves keep their width.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可调字间距的 TextView：在每两个字之间插入一个不换行空格，用 ScaleXSpan 按
 * (letterSpacing + 1) / 10 缩放它的宽度，letterSpacing 为 10 时约为一个空格宽。
 */
public class CustomTextViewScaleX extends TextView {
	private float letterSpacing;
	/**
	 * The unspaced text, kept so each rebuild starts again from it instead of spacing
	 * already-spaced text.
	 */
	private CharSequence originalText;

	public CustomTextViewScaleX(Context context) {
		super(context);
	}

	public CustomTextViewScaleX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextViewScaleX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
		applyLetterSpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every setText call, including calls from the TextView constructors, is routed through
		// the spacing rebuild.
		originalText = text;
		applyLetterSpacing();
	}

	private void applyLetterSpacing() {
		CharSequence text = originalText == null ? "" : originalText;
		StringBuilder builder = new StringBuilder();
		// "abc" becomes "a", space, "b", space, "c". An empty or null text gives an empty string.
		for (int i = 0; i < text.length(); i++) {
			builder.append(text.charAt(i));
			if (i + 1 < text.length()) {
				builder.append('\u00A0');
			}
		}
		SpannableString finalText = new SpannableString(builder.toString());
		// The inserted spaces sit at the odd indexes, 1, 3, 5 and so on.
		for (int i = 1; i < builder.length(); i += 2) {
			// The scale factor is (letterSpacing + 1) / 10: 0 gives 0.1 of a space, 9 gives a full
			// space and 19 gives two spaces.
			finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Calls the superclass so the override above is not entered again.
		super.setText(finalText, BufferType.SPANNABLE);
	}
}
