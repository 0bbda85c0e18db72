/*
 * Shows a focusable, white, content-sized popup listing the given strings; tapping a row copies
 * that string into edit, clears answer and closes the popup. All wiring happens in the
 * constructor, so the caller only has to show the popup afterwards.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvirel.sibuhome_v3.R;

import java.util.List;

public class WalletPwdProtectPop  extends PopupWindow{

    private View mMenuView;
    
    @SuppressWarnings("deprecation")
	public WalletPwdProtectPop(Context context,final  List<String> data, final  EditText edit,final EditText answer){
    	 LayoutInflater inflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 mMenuView = inflater.inflate(R.layout.pop_pwd_pro_question,null);
    	 setContentView(mMenuView);
         //设置宽度
         setWidth(LayoutParams.WRAP_CONTENT);
         //设置高度
         setHeight(LayoutParams.WRAP_CONTENT);
         //设置可获取焦点
         setFocusable(true);
        
         ColorDrawable dw=new ColorDrawable(0xffffffff);
         //为弹出窗口设置白色背景
         setBackgroundDrawable(dw);
         
         ListView pop_pwd_pro_questiom_lv=(ListView) mMenuView.findViewById(R.id.pop_pwd_pro_questiom_lv);
		// With null data no adapter is set, so the list stays empty and the click listener below
		// can never fire.
		if (data != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.pop_listview_item, data);
			pop_pwd_pro_questiom_lv.setAdapter(adapter);
		}
		pop_pwd_pro_questiom_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position and indexes data directly; answer is emptied
				// so it never keeps text typed under the previously chosen item.
				edit.setText(data.get(arg2).toString());
				answer.setText("");
				dismiss();
			}
		});

    }
}
