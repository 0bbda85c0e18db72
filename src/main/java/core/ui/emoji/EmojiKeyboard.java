/*
 * Builds an emoji panel in code: a grid of code points turned into strings, eight per row, above a
 * delete button aligned to the end. Taps go to a single EventListener, which receives either the
 * emoji string or a backspace request, and nothing happens while no listener is set. The static
 * input and backspace helpers apply those two edits to any EditText and do not depend on a panel
 * instance.
 */
package core.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情键盘：表情网格和删除键，点选通过EventListener回调
 */
public class EmojiKeyboard extends LinearLayout {

    public interface EventListener {
        void onEmojiSelected(String emoji);

        void onBackspace();
    }

    /**
     * Unicode code points. Values above 0xFFFF need two Java chars each.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616,
            0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62A, 0x1F62D, 0x1F630,
            0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F,
            0x1F4AA, 0x1F48B, 0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F389, 0x1F37A, 0x2615, 0x1F4B0
    };

    private EventListener eventListener;

    public EmojiKeyboard(Context context) {
        this(context, null);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] emojis = new String[EMOJI_CODES.length];
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            // Character.toChars returns a surrogate pair for supplementary code points and one
            // char otherwise, so each string has length 2 or 1.
            emojis[i] = new String(Character.toChars(EMOJI_CODES[i]));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        // simple_list_item_1 is a single TextView, which is why the cast in getView holds. The
        // override only centres and enlarges text on the view ArrayAdapter built or reused.
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventListener != null) {
                    // getItemAtPosition returns the adapter's string at that position, so the
                    // listener receives the same text the cell shows.
                    eventListener.onEmojiSelected((String) parent.getItemAtPosition(position));
                }
            }
        });
        // A height of 0 with weight 1 makes the grid fill whatever space the delete button leaves.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        Button backspace = new Button(context);
        backspace.setText("删除");
        backspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onBackspace();
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        addView(backspace, lp);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 在光标处插入表情（替换选中的文字）
     */
    public static void input(EditText editText, String emoji) {
        if (editText == null || emoji == null) return;
        // A selection index of -1, meaning no cursor, is clamped to 0, so the emoji is then
        // inserted at the start of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max put a backward selection in order. For example, start 5 and end 2 replaces
        // characters 2 to 5, and an empty selection is a plain insertion of the whole emoji.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
    }

    /**
     * 删除光标前的一个字符（表情作为一个整体）
     */
    public static void backspace(EditText editText) {
        if (editText == null) return;
        // Rather than editing the text directly, a DEL press and release go through the view's own
        // key handling, so deletion follows the same rules as the hardware delete key, including
        // any selection.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
