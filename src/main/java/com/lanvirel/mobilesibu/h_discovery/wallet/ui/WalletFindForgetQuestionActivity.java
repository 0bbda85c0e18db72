/*
 * Shows two tappable rows; tapping either one opens a confirmation dialog, and confirming copies
 * that row's fixed string to the system clipboard. The screen is started through the static jump
 * method, which WalletFindPwdActivity calls from its forget row. No network requests or events are
 * involved, and nothing is kept between taps.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

/**
 * 忘记密保问题界面
 *
 */
public class WalletFindForgetQuestionActivity extends Activity implements OnClickListener {
	private LinearLayout wallet_findforgetquestion_qq1;
	private LinearLayout wallet_findforgetquestion_qq2;
	/**
	 * qq1 and qq2 are fixed values; the row that was tapped decides which one showDialog receives
	 * and copies.
	 */
	private String qq1="100000001";
	private String qq2="100000002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_findforgetquestion);
		findView();
	}
	public void findView(){
		wallet_findforgetquestion_qq1 = (LinearLayout) findViewById(R.id.wallet_findforgetquestion_qq1);
		wallet_findforgetquestion_qq2 = (LinearLayout) findViewById(R.id.wallet_findforgetquestion_qq2);
		wallet_findforgetquestion_qq1.setOnClickListener(this);
		wallet_findforgetquestion_qq2.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Clicks from any view other than the two rows fall through the switch and do nothing.
		switch (view.getId()) {
			case R.id.wallet_findforgetquestion_qq1:
				showDialog(qq1);
				break;
			case R.id.wallet_findforgetquestion_qq2:
				showDialog(qq2);
				break;
		}
	}
	/**
	 * Builds a new dialog on every call. qq is final so both anonymous listeners can capture it.
	 * Cancel only dismisses; confirm writes qq to the clipboard and then dismisses.
	 */
	public void showDialog(final String qq) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pwd_seterror, null);
	    final Dialog dialog = new Dialog(this, R.style.dialog_show_style);
	    dialog.setContentView(contentView);
		Button left_btn = (Button) contentView.findViewById(R.id.left_btn);
		Button right_btn = (Button) contentView.findViewById(R.id.right_btn);
		TextView top_title=(TextView) contentView.findViewById(R.id.top_title);
		top_title.setText("确定复制？");
		left_btn.setText("  取消   ");
		right_btn.setText("  确定   ");
		left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		right_btn.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The clipboard service is cast to the older android.text.ClipboardManager, whose
				// setText call is deprecated, hence the suppression above.
				ClipboardManager clipboard =(ClipboardManager)WalletFindForgetQuestionActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(qq);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Static helper so callers can open this screen with only a Context.
	 */
	public static void jumpWalletFindForgetQuestionActivity(Context context){
		Intent intent=new Intent(context,WalletFindForgetQuestionActivity.class);
		context.startActivity(intent);
	}
}
