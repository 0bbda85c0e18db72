/*
 * Dialog that lists text options and passes a tap on one to an ItemDialogClickListener before
 * closing itself. The list is built in onCreate from the functions array given to the constructor.
 */
package core.chat.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanvirel.sibuhome_v3.R;

public class ChatItemDialog extends AlertDialog {
    Context context;
    ItemDialogClickListener listener;
    /**
     * Starts as an empty array, so dialogs built by the other constructors show an empty list.
     */
    String[] functions = {};

    public ChatItemDialog(Context context) {
        super(context);
    }

    public ChatItemDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChatItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor sets context and listener. A tap calls listener.
     */
    public ChatItemDialog(Context context, String[] functions, ItemDialogClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.functions = functions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_listview);
        ListView lv_functions = (ListView)
                findViewById(R.id.lv_functions);
        // Each string is shown in the tv_function view of one chat_dialog_listview_item row, in
        // array order.
        BaseAdapter adapter = new ArrayAdapter<String>(getContext(),
                R.layout.chat_dialog_listview_item,
                R.id.tv_function, functions);
        lv_functions.setAdapter(adapter);
        lv_functions.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                                            AdapterView<?> parent,
                                            View view,
                                            int position,
                                            long id) {
                        // position is the index into functions: with {"Copy", "Delete"}, a tap on
                        // the second row passes 1. The listener is called before dismiss closes
                        // the dialog.
                        listener.OnItemClick(parent, view, position, id);
                        dismiss();
                    }
                }
        );
    }
    /**
     * Receives the ListView's click arguments unchanged.
     */
    public interface ItemDialogClickListener {
        void OnItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
