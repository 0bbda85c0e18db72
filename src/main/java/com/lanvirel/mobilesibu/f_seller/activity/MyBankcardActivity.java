/*
 * Lets a seller add a bank card: the bank is picked from a dialog list, the card number is typed
 * in, and both are sent through HttpRestClient.addCrad with the token and sysid that login stored
 * in ExampleApplication. The holder name shown comes from the "name" key that LoginActivity writes
 * into the "realName" preferences, with a fixed default when none is stored. The bottom register
 * button and the title bar's next-step text run the same checks before add_crad. Result code "0"
 * opens ItemBankcardActivity and closes this screen.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankcardActivity extends BaseActivity implements View.OnClickListener{
   private TextView textTitle,mybank_person_name,wancheng;
   private EditText my_card;
   private Button my_bank,first_registercard;
   private ImageView back;
   private RelativeLayout  mycard_title;
   /**
    * Kept as a field so the list's item listener can dismiss it. It is rebuilt on every tap of the
    * bank button.
    */
   private NiftyDialogBuilder dialogBuilder;
   private Effectstype effect;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_mybankcard);
	my_bank=(Button) findViewById(R.id.my_bank);
	my_card=(EditText) findViewById(R.id.my_card);
	mycard_title=(RelativeLayout) findViewById(R.id.mycard_title);
	// The title bar's first child is cast to TextView and used as the title. The wancheng view in
	// the same bar is made visible and relabelled as the next-step action.
	textTitle=(TextView) mycard_title.getChildAt(0);
	wancheng=(TextView)mycard_title.findViewById(R.id.wancheng);
	
	mybank_person_name=(TextView)findViewById(R.id.mybank_person_name);
	SharedPreferences preferences = getSharedPreferences("realName", MODE_PRIVATE);
	String  name=preferences.getString("name", "张三");
	mybank_person_name.setText(name);
	
	back=(ImageView) mycard_title.findViewById(R.id.back_icon);
	first_registercard=(Button) findViewById(R.id.first_registercard);
	wancheng.setVisibility(View.VISIBLE);
	wancheng.setText("下一步");
	wancheng.setGravity(Gravity.CENTER);
	textTitle.setText("我的银行卡");
	// One drawable is shared by the bank button and the card field, so both get the same red
	// border.
	GradientDrawable drawable = new GradientDrawable();
	drawable.setShape(GradientDrawable.RECTANGLE);
	drawable.setStroke(1, Color.RED);
	drawable.setColor(2376970);
	my_bank.setBackgroundDrawable(drawable);
	my_card.setBackgroundDrawable(drawable);
	wancheng.setOnClickListener(this);
	back.setOnClickListener(this);
	my_bank.setOnClickListener(this);
	first_registercard.setOnClickListener(this);
	// On press the button turns white with red text. On release the login_redbtn background and
	// white text come back. Returning false lets the click still reach onClick.
	first_registercard.setOnTouchListener(new View.OnTouchListener() {
		@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() ==  MotionEvent.ACTION_DOWN){
				first_registercard.setBackgroundColor(Color.WHITE);
				first_registercard.setTextColor(Color.RED);
			}		
			if(event.getAction() ==  MotionEvent.ACTION_UP){
				first_registercard.setBackgroundResource(R.drawable.login_redbtn);
				first_registercard.setTextColor(Color.WHITE);
			}
			return false;
		}
	});
}

@SuppressLint("InflateParams")
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.first_registercard:
		String cradNum = my_card.getText().toString();
		// The bank counts as chosen only once the button text differs from this placeholder.
		// Picking an item in the dialog replaces that text.
		if(my_bank.getText().toString().equals("请选择开户银行")){
			Toast.makeText(this, "请先选择开户行", Toast.LENGTH_SHORT).show();
		}else{
			// Only the length is checked. A 16- or 19-character entry is sent; an 18-character
			// entry shows the toast.
			if(cradNum.length()==16||cradNum.length()==19){
				add_crad(cradNum);
			}else{
				Toast.makeText(this, "银行卡号为16或19位纯数字组成", Toast.LENGTH_SHORT).show();
			}
		}
		break;
	// Same checks and request as the register button, reached from the title bar.
	case R.id.wancheng:
		String cradNum3 = my_card.getText().toString();
		if(my_bank.getText().toString().equals("请选择开户银行")){
			Toast.makeText(this, "请先选择开户行", Toast.LENGTH_SHORT).show();
		}
		else{
			if(cradNum3.length()==16||cradNum3.length()==19){
				add_crad(cradNum3);
			}else{
				Toast.makeText(this, "银行卡号为16或19位纯数字组成", Toast.LENGTH_SHORT).show();
			}
		}
		break;
	case R.id.my_bank:
		dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		effect = Effectstype.SlideBottom;
		View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_addgoods, null);
		TextView choose_title =(TextView) view.findViewById(R.id.choose_title);
		choose_title.setText("请选择开户行");
		ListView listview = (ListView) view.findViewById(R.id.common_listview);
		// Each map holds one bank name mapped to its image id. The adapter ignores the item and
		// reads resource.BANK and resource.imageId by position, so the two arrays must keep the
		// same length and order.
		List<HashMap<String, Integer>> list = new ArrayList<HashMap<String,Integer>>();
		for(int i=0;i<resource.BANK.length;i++){
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(resource.BANK[i], resource.imageId[i]);
			list.add(map);
		}
		listview.setAdapter(new CommonAdapter<HashMap<String, Integer>>(this, list, R.layout.item_sibuseller_goods) {
			@Override
			public void convert(ViewHolder helper, HashMap<String, Integer> item, int position) {
				helper.setText(R.id.goods_text, resource.BANK[position]);
				helper.setImageResource(R.id.goods_image, resource.imageId[position]);
			}
		});
		// Shows the list as the dialog's custom view, with the slide-from-bottom effect. Touching
		// outside the dialog closes it.
		dialogBuilder.withMessage(null).withIcon(getResources().getDrawable(R.drawable.icon))
		.isCancelableOnTouchOutside(true).withDuration(700).withEffect(effect).setCustomView(view, this).show();
		// The item listener is attached after show. This works because item clicks only arrive
		// later, from user input.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen bank name becomes the button text, which add_crad later sends as the
				// bank.
				my_bank.setText(resource.BANK[position]);
				dialogBuilder.dismiss();
			}
		});
		break;
	case R.id.back_icon://返回
		finish();
		break;
	default:
		break;
	}
}
private void add_crad(String cradNum){
	// Sends the bank button's text and the card number with the token and sysid that a successful
	// login put into ExampleApplication.
	HttpRestClient.addCrad(this, ExampleApplication.token, ExampleApplication.sysid,my_bank.getText().toString(), cradNum, new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(JSONObject response) {
			super.onSuccess(response);
			Log.i("MyBankcardActivity", response.toString());
			try {
				// Code "0" opens the card list and finishes this screen, so Back does not return
				// here. Code "40105" shows a toast, and any other code shows nothing.
				if(response.getString("code").equals("0")){
					Intent intent = new Intent(MyBankcardActivity.this, ItemBankcardActivity.class);
					startActivity(intent);
					finish();
				}else if(response.getString("code").equals("40105")){
					Toast.makeText(MyBankcardActivity.this, "您的操作有误", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			super.onFailure(e, errorResponse);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	});
}
}
