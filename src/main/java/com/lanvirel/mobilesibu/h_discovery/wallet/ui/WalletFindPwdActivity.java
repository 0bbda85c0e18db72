/*
 * Loads a security question from the server, lets the user answer it, and opens the
 * set-new-password screen when the server accepts the answer. getQuestion and postQuestion send
 * requests through WalletHttpRequest. The results come back as ForgetPayPassworEvent and
 * AnswerQuestionEvent on EventBus and are handled in the onEventMainThread overloads on the UI
 * thread, so the activity registers in onCreate and unregisters in onDestroy. isClick blocks a
 * second commit or question change while a request is in flight, and both handlers clear it. The
 * static change index is passed with each question request.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.AnswerQuestionEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ForgetPayPassworEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

/**
 * 找回支付密码界面
 *
 */
public class WalletFindPwdActivity extends Activity implements OnClickListener {
	private TextView activity_wallet_finpwd_question;
	private TextView activity_wallet_finpwd_other;
	private EditText activity_wallet_finpwd_answer;
	private ImageView activity_wallet_finpwd_clear;
	private Button activity_wallet_finpwd_commit;
	private LinearLayout activity_wallet_finpwd_forget;
	/**
	 * Static, so the value survives when this screen is closed and opened again; the
	 * other-question button cycles it through 1, 2, 3.
	 */
	private static int change=1;//初始值为1
	/**
	 * Set when a request is sent; cleared by either event handler or by a local validation
	 * failure.
	 */
	public boolean isClick=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_findpwd);
		// Registers before getQuestion sends its first request, so this activity is already
		// subscribed when the response event is posted.
		EventBus.getDefault().register(this);
		findView();
		getQuestion();
	}
	public void findView(){
		activity_wallet_finpwd_question = (TextView) findViewById(R.id.activity_wallet_finpwd_question);
		activity_wallet_finpwd_other = (TextView) findViewById(R.id.activity_wallet_finpwd_other);
		activity_wallet_finpwd_answer = (EditText) findViewById(R.id.activity_wallet_finpwd_answer);
		activity_wallet_finpwd_clear = (ImageView) findViewById(R.id.activity_wallet_finpwd_clear);
		activity_wallet_finpwd_commit = (Button) findViewById(R.id.activity_wallet_finpwd_commit);
		activity_wallet_finpwd_forget = (LinearLayout) findViewById(R.id.activity_wallet_finpwd_forget);
        activity_wallet_finpwd_commit.setOnClickListener(this);
        activity_wallet_finpwd_forget.setOnClickListener(this);
        activity_wallet_finpwd_other.setOnClickListener(this);
        activity_wallet_finpwd_clear.setOnClickListener(this);
	}
	public void getQuestion(){
		WalletHttpRequest mHttpRequest=WalletHttpRequest.getInstance(this);
		// Sends the current change index with this activity; the result is delivered as a
		// ForgetPayPassworEvent.
		mHttpRequest.forgetPayPasswor(change, this);
	}
	public void postQuestion(String answerstr){
		WalletHttpRequest mHttpRequest=WalletHttpRequest.getInstance(this);
		// Only the answer text is sent, not the question; the result is delivered as an
		// AnswerQuestionEvent.
		mHttpRequest.answerQuestion(answerstr, this);
	}
	/**
	 * Code "0" shows the returned question, unlisted codes show a short toast, and a null event
	 * shows an error dialog. Every path clears isClick first, so the buttons work again.
	 */
	public void onEventMainThread(ForgetPayPassworEvent event){
		isClick=false;
		if(event!=null){
			L.e("获取密保问题"+"code"+event.code+"msg"+event.msg+"question"+event.question);
			if("0".equals(event.code)){
				activity_wallet_finpwd_question.setText(event.question);
			}else if("40009".equals(event.code)){//账号被锁定
				new ShowErrorDialog(this).showDialog("钱包被锁定，请到官网解锁");
			}else if("1".equals(event.code)){//账号登录状态失效
				new ShowErrorDialog(this).showDialog("请重新登录!");
			}else{
				T.showShort(this, "请求失败！");
			}
		}else{
			new ShowErrorDialog(this).showDialog("请求失败！");
		}
	}
	/**
	 * On "0" this opens WalletFindSetPwdActivity and finishes itself, so back does not return
	 * here. On the wrong-answer code it clears the answer and shows the error dialog. A null event
	 * is only logged.
	 */
	public void onEventMainThread(AnswerQuestionEvent event){
		isClick=false;
		if(event!=null){
			L.e("提交密保问题"+"code"+event.code+"msg"+event.msg);
			if("0".equals(event.code)){
				WalletFindSetPwdActivity.jumpWalletFindSetPwdActivity(this);
				finish();
			}else if("40109".equals(event.code)){//密保问题错误
				activity_wallet_finpwd_answer.setText("");
				showDialog();
			}else if("40009".equals(event.code)){//账号被锁定
				new ShowErrorDialog(this).showDialog("钱包被锁定，请到官网解锁");
			}else if("1".equals(event.code)){//账号登录状态失效
				new ShowErrorDialog(this).showDialog("请重新登录!");
			}else{
				T.showShort(this, "请求失败！");
			}
		}else{
			L.e("提交失败");
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_wallet_finpwd_clear:
			activity_wallet_finpwd_answer.setText("");
			break;
		case R.id.activity_wallet_finpwd_commit:
			L.e("isClick"+isClick);
			// Guards against a second submit before the response arrives; each path that sends no
			// request resets isClick, so the button does not stay locked.
			if(!isClick){
				isClick=true;
				String qStr=activity_wallet_finpwd_question.getText().toString().trim();
				String aStr=activity_wallet_finpwd_answer.getText().toString().trim();
				if(qStr.length()>0&&aStr.length()>0){
					// If the question view still shows this placeholder after trimming, nothing is
					// sent and a toast asks the user to choose a question.
					if("请选择密保问题".equals(qStr)){
						T.showShort(this, "请选择问题！");
						isClick=false;
					}else{
						postQuestion(aStr);
					}
				}else{
					isClick=false;
					T.showShort(this, "请完整填写资料！");
				}
			}
			break;
		case R.id.activity_wallet_finpwd_other://换一个
			L.e("isClick"+isClick);
			if(!isClick){
				isClick=true;
				// Example: change 3 becomes 4, which wraps back to 1, so successive taps give 2,
				// 3, 1, 2.
				change=change+1;
				if(change==4){
					change=1;
				}
				// isClick stays true until the ForgetPayPassworEvent handler clears it.
				getQuestion();
			}
			break;
		case R.id.activity_wallet_finpwd_forget://忘记密保问题
			WalletFindForgetQuestionActivity.jumpWalletFindForgetQuestionActivity(this);
			break;
		}
	}
	/**
	 * Also clears the answer field, so the user types a new answer after dismissing. The dialog
	 * wraps its content, is centred, and closes on a tap on its layout or on back, because it is
	 * cancelable.
	 */
	public void showDialog(){
		View dialogView = View.inflate(this, R.layout.dialog_wallet_error, null);
		final Dialog dialogShow = new Dialog(this, R.style.dialog_show_style);
		dialogShow.setContentView(dialogView);
		dialogShow.setCancelable(true);
		dialogShow.show();
		Window Dialog_window = dialogShow.getWindow();
		Dialog_window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog_window.setGravity(Gravity.CENTER);
		LinearLayout dialog_wallet_error_layout=(LinearLayout)dialogView.findViewById(R.id.dialog_wallet_error_layout);
		TextView dialog_wallet_error_tv=(TextView)dialogView.findViewById(R.id.dialog_wallet_error_tv);
		dialog_wallet_error_tv.setText("密保问题回答错误，请重新填写");
		activity_wallet_finpwd_answer.setText("");
		dialog_wallet_error_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});
	}
	public static void jumpWalletFindPwdActivity(Context context){
		Intent intent=new Intent(context,WalletFindPwdActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from keeping a reference to the destroyed activity or
		// delivering further events to it.
		EventBus.getDefault().unregister(this);
	}
}
