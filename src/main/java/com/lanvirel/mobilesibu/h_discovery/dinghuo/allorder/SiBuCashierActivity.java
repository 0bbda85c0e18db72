/*
 * Cashier screen in which each payment-option handler passes its own fixed label to T.showShort,
 * using the stored context. The handlers are public, return void and take one View, which is the
 * signature a layout's android:onClick attribute needs. Renaming any of them would break such a
 * binding.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.allorder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

/**
 * 收银台
 *
 */
 public class SiBuCashierActivity extends Activity{
	 
	 /**
	  * Set in onCreate, so the handlers below rely on onCreate having run before any click
	  * arrives.
	  */
	 private Context context;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_si_bu_cashier);
			context = this;
			
			
		}
		
		/**
		 * 使用余额
		 * @param v
		 */
		public void shiYongYuE(View v){
			T.showShort(context, "使用余额");
		}
		/**
		 * 快捷支付
		 * @param v
		 */
		public void kuaiJieZhiFu(View v){
			T.showShort(context, "快捷支付");
		}
		
		
		/**
		 * 添加其他银行卡支付
		 * @param v
		 */
		public void addCard(View v){
			T.showShort(context, "添加其他银行卡");
		}
		
		/**
		 * 微信支付
		 * @param v
		 */
		public void weiXinZhiFu(View v){
			T.showShort(context, "微信支付");
		}
		
		/**
		 * 支付宝
		 * @param v
		 */
		public void zhiFuBao(View v){
			T.showShort(context, "支付宝");
		}
		
		/**
		 * 银联支付
		 * @param v
		 */
		public void yinLianZhiFu(View v){
			T.showShort(context, "银联支付");
		}
		
		/**
		 * 付款
		 * @param v
		 */
		public void fuKuan(View v){
			T.showShort(context, "付款");
		}
}
