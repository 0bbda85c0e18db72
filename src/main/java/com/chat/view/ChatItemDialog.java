/*
 * Shows a list of strings in a styled dialog and passes the tapped row to a caller-supplied
 * listener before the dialog closes itself. The four-argument constructor stores the strings and
 * the listener. When the dialog is first shown, onCreate inflates the list layout, binds the
 * strings through an ArrayAdapter and installs the click handler. Both values must therefore be
 * set before then.
 */
package com.chat.view;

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
	/**
	 * Starts empty, so a dialog built by any of the first three constructors shows no rows.
	 */
	String [] functions = new String[] { };

	public ChatItemDialog(Context context) {
		super(context);
	}

	public ChatItemDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChatItemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor sets context, listener and functions; onCreate routes clicks to
	 * listener.
	 */
	public ChatItemDialog(Context context, String[] functions, ItemDialogClickListener listener) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		this.listener = listener;
		this.functions = functions;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_dialog_listview);
		ListView lv_functions = (ListView) findViewById(R.id.lv_functions);
		BaseAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.chat_dialog_listview_item, R.id.tv_function, functions);
		lv_functions.setAdapter(adapter);
		lv_functions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener runs before dismiss, so it gets the list view and the row's
				// zero-based position in the functions array while the dialog is still open.
				listener.OnItemClick(parent, view, position, id);
				ChatItemDialog.this.dismiss();
			}
		});
	}

	public interface ItemDialogClickListener {
		public void OnItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	ItemDialogClickListener listener;
	
	
}
