/*
 * An EditText subclass that adds no behaviour of its own; each of its three constructors only
 * forwards to the matching EditText constructor.
 */
package com.lanvirel.mobilesibu.n_comment.definedView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinesEditText extends EditText {

	public LinesEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinesEditText(Context context) {
		super(context);
	}

}
