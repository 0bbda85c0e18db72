/*
 * Builds and shows a centered update prompt from a layout and returns its confirm button so the
 * caller attaches its own action. The close icon dismisses the dialog and finishes the hosting
 * screen, so the context passed in must be an Activity. dismiss depends on alertDialog having run
 * first, since dialog is assigned only there.
 */
package com.lanvirel.sibuhome_v3.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;

public class UpdateVersionDialog {
    Dialog dialog;
    Context context;
    Button confirm;
    ImageView cancel;
    Window window;

    public UpdateVersionDialog(Context context) {
        this.context = context;
    }

    public Button alertDialog() {
        View view = View.inflate(context, R.layout.update_version_dialog, null);
        dialog = new Dialog(context, R.style.dialog_show_style);
        dialog.setContentView(view);
        // Back presses and outside taps cannot close it; only the close icon or a call to dismiss
        // can.
        dialog.setCancelable(false);
        dialog.show();
        window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.my_style);
        confirm = (Button) view.findViewById(R.id.confirm);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        return confirm;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
