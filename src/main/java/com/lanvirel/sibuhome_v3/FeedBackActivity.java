/*
 * Collects feedback text, a real name and a contact phone, checks them whenever the phone field
 * changes, and sends them as a form POST to HttpUrls.MAIN_SB_FEEDBACK_URL. The submit button
 * starts with a listener that only warns about empty fields. Each edit of the phone field
 * re-checks the feedback length and the phone, then swaps the button's listener either to post()
 * or to a phone warning. post() probes the URL on a worker thread, then reads the fields and sends
 * on the UI thread, showing a dialog on success.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.utils.InstallationId;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class FeedBackActivity extends Activity {
	private EditText ed_input_feedback,ed_realname,ed_contactinfo;
	private InputMethodManager imm;
	private ImageView iv_button;
	private String feedcontent,phoneNumber;//输入的反馈信息和手机号码
	/**
	 * Filled from the three fields and the installation id just before sending in post(), then
	 * used as the five request parameters.
	 */
	private String content,name,tel,sign,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		ed_input_feedback=(EditText)findViewById(R.id.ed_input_feedback);
		ed_realname=(EditText)findViewById(R.id.ed_realname);
		ed_contactinfo=(EditText)findViewById(R.id.ed_contactinfo);
		iv_button=(ImageView)findViewById(R.id.iv_button);
		
		//提交按钮单击事件
		iv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Initial listener: it warns when the feedback or the phone is empty and otherwise
				// does nothing. It stays in place until the phone field is first edited while the
				// feedback length is acceptable.
				if(ed_input_feedback.getText().toString().length()==0||ed_contactinfo.getText().toString().length()==0){
					Toast.makeText(getBaseContext(), "请检查反馈内容和联系电话是否填写完毕！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//监听联系电话是否输入正确
		ed_contactinfo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//全局变量传值
				feedcontent=ed_input_feedback.getText().toString();
				// Both texts are re-read only on phone edits, so feedback typed afterwards is not
				// judged until the phone changes again.
				phoneNumber=ed_contactinfo.getText().toString();
				System.out.println("phoneNumber"+phoneNumber);
				//输入反馈信息至少5个字
				if(feedcontent.length()<5){
					Toast.makeText(getBaseContext(), "亲，您输入的反馈内容最少需要5个字！", Toast.LENGTH_SHORT).show();
				}
				//输入反馈信息不多于300字
				else if(feedcontent.length()>300){
					Toast.makeText(getBaseContext(), "亲，您输入的反馈内容超过了300字！", Toast.LENGTH_SHORT).show();
				}
				
				//检测手机号
				else if(s.length()==11&&isPhoneNumber(phoneNumber)) {
					iv_button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							post();
						}
					});
				} 
				else {
					// Any other phone text, including a valid number that is later edited, turns
					// taps into the phone warning.
					iv_button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Toast.makeText(getBaseContext(), "亲，请检查您输入电话号码是否正确！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	/**
	 * Only posts when a connection to the feedback URL first answers with code 200. Any other code
	 * or any exception shows the same network toast. The connection is made off the UI thread, and
	 * the rest runs on it.
	 */
	public void post() {
		final Runnable failed = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getBaseContext(), "提交失败，请检查您的网络正常", Toast.LENGTH_SHORT).show();
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					// The same URL is first probed with a plain connection and then used for the
					// POST.
					final String strurl = HttpUrls.MAIN_SB_FEEDBACK_URL;
					URL url = new URL(strurl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Only an HTTP 200 answer leads on; any other code, or any thrown exception
					// such as an unreachable host, ends in the failed toast.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// Reading the EditTexts and building the request move back to the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								content = ed_input_feedback.getText().toString();
								name= ed_realname.getText().toString();
								tel= ed_contactinfo.getText().toString();
								sign = InstallationId.id(FeedBackActivity.this);
								type = "android";
								RequestParams params = new RequestParams();
								params.put("content", content);
								params.put("name", name);
								params.put("tel", tel);
								params.put("sign", sign);
								params.put("type", type);

								AsyncHttpClient client = new AsyncHttpClient();
								client.post(strurl, params,
										new AsyncHttpResponseHandler() {
											// A failed POST after a good probe shows no message.
											@Override
											public void onFailure(int arg0, Header[] arg1,
													byte[] arg2, Throwable arg3) {
											}

											@Override
											public void onSuccess(int arg0, Header[] arg1,
													byte[] arg2) {
												AlertDialog.Builder dialog=new AlertDialog.Builder(FeedBackActivity.this);
												dialog.setTitle("意见反馈");
												dialog.setMessage("亲，您的反馈信息发送成功！");
												dialog.create();
												dialog.setCancelable(false);
												dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														 dialog.dismiss();   
													}
												});
												// Because of setCancelable(false), the back key does
												// not close the dialog; only the OK button does.
												dialog.show();
											}

										});
							}
						});

					} else {
						runOnUiThread(failed);
					}

				} catch (Exception e) {

					e.printStackTrace();
					runOnUiThread(failed);
				}
			}
		}.start();

	}
	/*
	 * 手机号正则验证
	 * */
	public boolean isPhoneNumber(String phoneNumber) {
		// The pattern needs a 1, then 3, 5 or 8, then nine digits, so 11 digits in all; ^ and $
		// make find() match the whole string.
		String regExp = "^[1]([3]|[5]|[8])[0-9]{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNumber);
		return m.find();
	}
}
