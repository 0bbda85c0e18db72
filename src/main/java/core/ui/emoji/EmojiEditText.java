/*
 * An EditText subclass that only forwards each of the three standard view constructors to
 * EditText. Emoji arrive as ordinary Unicode text, for example through EmojiKeyboard.input.
 */
package core.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情（Unicode emoji）的输入框
 */
public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
