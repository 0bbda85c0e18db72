/*
 * Shows the success screen after a goods item is added. onCreate reads the item's name, describe,
 * imageResource and id extras. It also relabels a reused action row as "继续添加" with its icon and
 * sends every click to onClick. onClick switches on the view id. Depending on the id, it closes
 * the screen, opens goods management, shares the item, hands the item to EditGoodsActivity, shows
 * a placeholder preview dialog, or restarts adding with an "add" flag.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

/**
 * 商品添加成功的界面
 * @ClassName: AddGoodSuccessActivity
 */
public class AddGoodSuccessActivity extends BaseActivity  implements View.OnClickListener {
	private RelativeLayout add_success;
	private ImageView back;
	private LinearLayout addsuccess_shared;//分享的父布局
	private LinearLayout continue_add_layout;//继续添加的父布局
	private TextView can_change_textview2;
	private ImageView to_change;
	private LinearLayout shard;// 分享的的父布局 
    private LinearLayout eidt_layout;// 编辑的父布局
    private LinearLayout preview_layout;// 预览的父布局
    private TextView wancheng,text;

    private String goodsName;// 商品名字
	private String goodsDescribe;// 商品描述
	private String goodsImageResource;// 商品图片
	private String goodsId;// 商品id
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgoodsuccess);
		add_success=(RelativeLayout) findViewById(R.id.add_success);
		back=(ImageView) add_success.findViewById(R.id.back_icon);
		addsuccess_shared=(LinearLayout) findViewById(R.id.addsuccess_shared);
		// The action rows are looked up inside addsuccess_shared, so their ids only need to be
		// unique within that block.
		shard=(LinearLayout) addsuccess_shared.findViewById(R.id.shard);//分享
		eidt_layout=(LinearLayout) addsuccess_shared.findViewById(R.id.eidt_layout);//编辑
		preview_layout=(LinearLayout) addsuccess_shared.findViewById(R.id.preview_layout);//预览
		continue_add_layout=(LinearLayout) addsuccess_shared.findViewById(R.id.continue_add_layout);//继续添加
		can_change_textview2=(TextView) addsuccess_shared.findViewById(R.id.can_change_textview2);
		// The same text and icon views are also used in other layouts, so here they are given the
		// continue-add label and image.
		can_change_textview2.setText("继续添加");
		to_change=(ImageView) addsuccess_shared.findViewById(R.id.to_change);
		to_change.setImageResource(R.drawable.commodity_goadd);
		// The title TextView is taken as the first child of add_success, not by id.
		text=(TextView) add_success.getChildAt(0);
		wancheng=(TextView) add_success.findViewById(R.id.wancheng);
		text.setText("添加成功");
		//获取由addgood跳转过来传递的值
		Intent intent = getIntent();
		goodsName = intent.getStringExtra("name");
		goodsDescribe = intent.getStringExtra("describe");
		goodsImageResource = intent.getStringExtra("imageResource");
		goodsId = intent.getStringExtra("id");
		wancheng.setVisibility(View.VISIBLE);
		wancheng.setOnClickListener(this);
		//点击事件
		back.setOnClickListener(this);
		shard.setOnClickListener(this);
		eidt_layout.setOnClickListener(this);
		preview_layout.setOnClickListener(this);
		continue_add_layout.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		 // Every listener set in onCreate points here, so each id registered there needs a case or
		 // its click is ignored.
		 switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.wancheng:
			// The success screen finishes, so back from goods management does not return to it.
			Intent intent = new Intent(this, One_GoodsManageActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.shard:
			// Any field whose extra was missing stays null when passed to realizeShare. The share
			// link always comes from ExampleApplication.shopurl, not from the item.
			String shard_title=null;
			String shard_content=null;
			String shard_imageresoure=null;
			if(goodsName!=null){
				shard_title=goodsName;
			}
			if(goodsDescribe!=null){
				shard_content=goodsDescribe;
			}
			if(goodsImageResource!=null){
				shard_imageresoure=goodsImageResource;
			}
			String shard_url=ExampleApplication.shopurl;
			ToolClass.realizeShare(this, shard_title, shard_content, shard_imageresoure,shard_url);
			break;
		case R.id.eidt_layout://编辑时传递商品id过去，判断是持续添加成功执行编辑还是直接点击更改执行的
			// All four item extras received in onCreate are passed on unchanged, along with the
			// "add" marker.
			Intent intent3 = new Intent(this, EditGoodsActivity.class);
			intent3.putExtra("continue_addGoods", "add");
			intent3.putExtra("id",goodsId);
			intent3.putExtra("name",goodsName);
			intent3.putExtra("imageResource",goodsImageResource);
			intent3.putExtra("describe",goodsDescribe);
			startActivity(intent3);
			finish();
			break;
		case R.id.preview_layout://预览
			// A new dialog builder and preview view are made on each tap, so repeated taps do not
			// reuse an old dialog.
			dialogBuilder=new NiftyDialogBuilder(this,R.style.dialog_untran);
			effect=Effectstype.Newspager;
			// Inflating with a null root means the layout params of item_no_preview's root are not
			// applied.
			View  previewView=LayoutInflater.from(this). inflate(R.layout.item_no_preview, null);
			ImageView imageView=(ImageView) previewView.findViewById(R.id.no_preview);
			imageView.setBackgroundResource(R.drawable.item_nopreview);
			// The dialog has no message, a 700 ms Newspager entry effect, and closes on a touch
			// outside. The placeholder image is shown as its custom view.
			dialogBuilder
			.withMessage(null)
			.withIcon(getResources().getDrawable(R.drawable.icon))
			.isCancelableOnTouchOutside(true)
			.withDuration(700)
			.withEffect(effect)
			.setCustomView(previewView, this)
			.show();//预览的图片
			break;	
		case R.id.continue_add_layout://"add"是继续添加的标示
			Intent intentGoodAgain = new Intent(this, One_GoodsManageActivity.class);
			// Unlike the wancheng case, this passes the "add" marker so One_GoodsManageActivity
			// can tell the two routes apart.
			intentGoodAgain.putExtra("continue_addGoods", "add");
			startActivity(intentGoodAgain);
			finish();
			break;
	}
	}
}
