/*
 * Lets the user pick three security questions from lists fetched from the server and type an
 * answer to each, then sends all six values in one request. onCreate registers with EventBus
 * before getQuestionData starts the request, so both server replies arrive through the
 * onEventMainThread overloads and fill data1 to data3 or finish the screen. Tapping a question row
 * opens a WalletPwdProtectPop drop-down built from getData, which hands it the question and answer
 * EditTexts. Each answer field filters its own text as the user types, and isSubmitted stops a
 * second submit while a request is pending.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.pop.WalletPwdProtectPop;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.GetPasswordQuestionEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ModifyPaymentPassworEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*
 * 密保问题
 */

public class WalletPwdProtectActivity extends Activity implements View.OnClickListener{

    /**
     * Questions and answers are kept in pairs by suffix, and the same suffix links a row layout, a
     * clear icon and a question list (data1 to data3).
     */
    private EditText activity_wallet_pwd_protect_edit_question1,activity_wallet_pwd_protect_edit_answer1,activity_wallet_pwd_protect_edit_question2
	,activity_wallet_pwd_protect_edit_answer2,activity_wallet_pwd_protect_edit_question3,activity_wallet_pwd_protect_edit_answer3;

    private ImageView activity_wallet_pwd_protect_clear1,activity_wallet_pwd_protect_clear2,activity_wallet_pwd_protect_clear3;
    private LinearLayout activity_wallet_pwd_protect_edit_layout1,activity_wallet_pwd_protect_edit_layout2,activity_wallet_pwd_protect_edit_layout3;
    private Button activity_wallet_pwd_protect_commit;

    /**
     * Reassigned on every row tap, so it holds only the most recently shown drop-down.
     */
    private WalletPwdProtectPop walletPwdProtectPop;
    /**
     * Start empty in onCreate and are only appended to by the question callback, so a row tapped
     * before the server answers shows an empty list.
     */
    private List<String> data1;
    private List<String> data2;
    private List<String> data3;

    /**
     * Set true once a submit request is sent and cleared only by the re-login reply; every other
     * reply finishes the activity.
     */
    public boolean isSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wallet_pwd_protect);
	// Registration must come before getQuestionData, or a fast reply could be posted before this
	// activity receives events.
	EventBus.getDefault().register(this);
	this.data1 = new ArrayList<String>();
	this.data2 = new ArrayList<String>();
	this.data3 = new ArrayList<String>();
	findView();
	getQuestionData();
    }

    public void findView() {
	activity_wallet_pwd_protect_edit_question1 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_question1);
	activity_wallet_pwd_protect_edit_question2 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_question2);
	activity_wallet_pwd_protect_edit_question3 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_question3);
	activity_wallet_pwd_protect_edit_answer1 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_answer1);
	activity_wallet_pwd_protect_edit_answer2 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_answer2);
	activity_wallet_pwd_protect_edit_answer3 = (EditText) findViewById(R.id.activity_wallet_pwd_protect_edit_answer3);
	activity_wallet_pwd_protect_clear1 = (ImageView) findViewById(R.id.activity_wallet_pwd_protect_clear1);
	activity_wallet_pwd_protect_clear2 = (ImageView) findViewById(R.id.activity_wallet_pwd_protect_clear2);
	activity_wallet_pwd_protect_clear3 = (ImageView) findViewById(R.id.activity_wallet_pwd_protect_clear3);
	activity_wallet_pwd_protect_edit_layout1 = (LinearLayout) findViewById(R.id.activity_wallet_pwd_protect_edit_layout1);
	activity_wallet_pwd_protect_edit_layout2 = (LinearLayout) findViewById(R.id.activity_wallet_pwd_protect_edit_layout2);
	activity_wallet_pwd_protect_edit_layout3 = (LinearLayout) findViewById(R.id.activity_wallet_pwd_protect_edit_layout3);
	activity_wallet_pwd_protect_commit = (Button) findViewById(R.id.activity_wallet_pwd_protect_commit);

	activity_wallet_pwd_protect_clear1.setOnClickListener(this);
	activity_wallet_pwd_protect_clear2.setOnClickListener(this);
	activity_wallet_pwd_protect_clear3.setOnClickListener(this);
	activity_wallet_pwd_protect_edit_layout1.setOnClickListener(this);
	activity_wallet_pwd_protect_edit_layout2.setOnClickListener(this);
	activity_wallet_pwd_protect_edit_layout3.setOnClickListener(this);
	activity_wallet_pwd_protect_commit.setOnClickListener(this);


	// Each watcher runs on every edit and hands its own question and answer pair to regexStr.
	activity_wallet_pwd_protect_edit_answer1.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		regexStr(activity_wallet_pwd_protect_edit_question1,activity_wallet_pwd_protect_edit_answer1);
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});

	activity_wallet_pwd_protect_edit_answer2.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		regexStr(activity_wallet_pwd_protect_edit_question2,activity_wallet_pwd_protect_edit_answer2);
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});

	activity_wallet_pwd_protect_edit_answer3.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		regexStr(activity_wallet_pwd_protect_edit_question3,activity_wallet_pwd_protect_edit_answer3);
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});
    }

    public void regexStr(EditText question,EditText answer){
	question.getText().toString().trim();
	// The answer is filtered without trimming first; the pattern removes spaces anyway. For
	// example "ab c!1" becomes "abc1", which is written back with the cursor at the end, index 4.
	String answer_str = answer.getText().toString();
	String result = FilterWordAndNum(answer_str.toString());
	// Text is only rewritten when the filter changed it. The setText call fires this watcher
	// again, but the filtered text then equals itself, so the watchers do not loop.
	if(!answer_str.equals(result)){
	    answer.setText(result);
	    answer.setSelection(result.length());
	}
    }

    /**
     * The reply comes back as a GetPasswordQuestionEvent handled by onEventMainThread.
     */
    public void getQuestionData(){
	WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(this);
	walletHttpRequest.getPasswordQuestion(this);
    }

    public static void jumpWalletPwdProtectActivity(Context context){
	Intent intent = new Intent(context,WalletPwdProtectActivity.class);
	context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.activity_wallet_pwd_protect_edit_layout1:
		// The popup gets the question and answer fields so it can write the chosen question into
		// the row.
		List<String> cache1 = getData(activity_wallet_pwd_protect_edit_question1,1);
		walletPwdProtectPop = new WalletPwdProtectPop(this,cache1,activity_wallet_pwd_protect_edit_question1,activity_wallet_pwd_protect_edit_answer1);
		walletPwdProtectPop.showAsDropDown(activity_wallet_pwd_protect_edit_layout1);
		break;
	    case R.id.activity_wallet_pwd_protect_clear1:
		activity_wallet_pwd_protect_edit_answer1.setText("");
		break;
	    case R.id.activity_wallet_pwd_protect_edit_layout2:
		List<String> cache2 = getData(activity_wallet_pwd_protect_edit_question2,2);
		walletPwdProtectPop = new WalletPwdProtectPop(this,cache2,activity_wallet_pwd_protect_edit_question2,activity_wallet_pwd_protect_edit_answer2);
		walletPwdProtectPop.showAsDropDown(activity_wallet_pwd_protect_edit_layout2);
		break;
	    case R.id.activity_wallet_pwd_protect_clear2:
		activity_wallet_pwd_protect_edit_answer2.setText("");
		break;
	    case R.id.activity_wallet_pwd_protect_edit_layout3:
		List<String> cache3 = getData(activity_wallet_pwd_protect_edit_question3,3);
		walletPwdProtectPop = new WalletPwdProtectPop(this,cache3,activity_wallet_pwd_protect_edit_question3,activity_wallet_pwd_protect_edit_answer3);
		walletPwdProtectPop.showAsDropDown(activity_wallet_pwd_protect_edit_layout3);
		break;
	    case R.id.activity_wallet_pwd_protect_clear3:
		activity_wallet_pwd_protect_edit_answer3.setText("");
		break;
	    case R.id.activity_wallet_pwd_protect_commit:
		L.e("flag>>"+isSubmitted);
		String questionLet1 = activity_wallet_pwd_protect_edit_question1.getText().toString().trim();
		String questionLet2 = activity_wallet_pwd_protect_edit_question2.getText().toString().trim();
		String questionLet3 = activity_wallet_pwd_protect_edit_question3.getText().toString().trim();
		String answerLet1 = activity_wallet_pwd_protect_edit_answer1.getText().toString().trim();
		String answerLet2 = activity_wallet_pwd_protect_edit_answer2.getText().toString().trim();
		String answerLet3 = activity_wallet_pwd_protect_edit_answer3.getText().toString().trim();
		// All six trimmed values must be non-empty; one blank field only shows the toast and sends
		// nothing.
		if(questionLet1.length() > 0 && questionLet2.length() > 0 && questionLet3.length() > 0
			&& answerLet1.length() > 0 && answerLet2.length() > 0&& answerLet3.length() > 0){
		    // Repeated taps while a request is pending do nothing. The reply arrives as a
		    // ModifyPaymentPassworEvent.
		    if(!isSubmitted){
			WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(this);
			walletHttpRequest.modifyPaymentPasswor(questionLet1, answerLet1, questionLet2, answerLet2, questionLet3, answerLet3,this);
			isSubmitted = true;
		    }
		}else{
		    T.showShort(this,"请把密保问题填写完整！");
		}
		break;
	}
    }

    /*
     * et：当前选中的问题
     * index：第几个问题列表
     */
    public List<String> getData(EditText et,int index){
	// Works on a copy so removing the current question never changes data1 to data3.
	List<String> cache_data = new ArrayList<String>();
	if(index == 1){
	    cache_data.addAll(data1);
	}else if(index == 2){
	    cache_data.addAll(data2);
	}else   if(index == 3){
	    cache_data.addAll(data3);
	}
	// If the row already shows a question, that entry is dropped from the copy, so with data1 =
	// [A, B, C] and B selected the popup lists [A, C]. An empty row returns the full copy.
	String s1 = et.getText().toString();
	if(!"".equals(s1)){
	    for (int i = 0; i < cache_data.size(); i++) {
		if(s1.equals(cache_data.get(i))){
		    cache_data.remove(i);
		}
	    }
	    return cache_data;
	}
	return cache_data;
    }

    /**
     * Same as FilterWordAndNum but digits are removed too, so "a1b" gives "ab".
     */
    public String FilterWord(String str) throws PatternSyntaxException {
	String regEx = "[^a-zA-Z\u4e00-\u9fa5]";
	Pattern p = Pattern.compile(regEx);
	Matcher m = p.matcher(str);
	return m.replaceAll("").trim();

    }

    /**过滤输入框只能输入数字、字母、汉字
     */
    public String FilterWordAndNum(String str) throws PatternSyntaxException {
	// The character class is negated, so every character outside letters, digits and the Chinese
	// range is replaced by nothing, then the result is trimmed.
	String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";
	Pattern p = Pattern.compile(regEx);
	Matcher m = p.matcher(str);
	return m.replaceAll("").trim();

    }

    //获取密保问题回调
    public void onEventMainThread(GetPasswordQuestionEvent event) {
	// A null event is treated like a failed request.
	if(event != null){
	    if("0".equals(event.code)){
		// Each list is appended only when present, so a reply missing one list leaves that row's
		// list empty rather than throwing.
		if (event.QuestionList != null) data1.addAll(event.QuestionList);
		if (event.QuestionListTwo != null) data2.addAll(event.QuestionListTwo);
		if (event.QuestionListThree != null) data3.addAll(event.QuestionListThree);
	    }else if("1".equals(event.code)){
			new ShowErrorDialog(this).showDialog("请重新登录！");
	    }else{
			new ShowErrorDialog(this).showDialog("获取密保问题失败！");
	    }
	}else{
	    new ShowErrorDialog(this).showDialog("获取密保问题失败！");
	}
    }

    //修改支付密码回调
    public void onEventMainThread(ModifyPaymentPassworEvent event) {
	if(event != null){
	    L.e("ModifyPaymentPassworEvent"+event.toString());
	    // On "0" the result screen is opened with SETPP_OK and this screen closes.
	    if("0".equals(event.code)){
		WalletResultActivity.jumpWalletResultActivity(this,WalletResultActivity.SETPP_OK);
		this.finish();
	    }else if("1".equals(event.code)){
			new ShowErrorDialog(this).showDialog("请重新登录！");
		// Only this branch keeps the screen open, so it clears the flag to let the user submit
		// again.
		isSubmitted = false;
	    }else{
		// Any other code, or a null event, opens the result screen with SETPP_FAIL and closes this
		// one.
		WalletResultActivity.jumpWalletResultActivity(this,WalletResultActivity.SETPP_FAIL);
		this.finish();
	    }
	}else{
	    WalletResultActivity.jumpWalletResultActivity(this,WalletResultActivity.SETPP_FAIL);
	    this.finish();
	}
    }
    
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Unregistering here matches the register in onCreate, so a destroyed activity stops receiving
	// events.
	EventBus.getDefault().unregister(this);
    }

}
