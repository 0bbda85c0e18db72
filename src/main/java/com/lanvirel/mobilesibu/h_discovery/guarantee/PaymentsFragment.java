/*
 * Shows one step of an order form, chosen by the integer argument "fillOrderItemID". initView maps
 * the address row id to the address layout and any other non-zero id to fragment_a, and
 * onCreateView inflates that layout. For the address case, onStart looks up the input fields and
 * the confirm view through the activity, so that wiring waits until the layout has been inflated.
 * Tapping confirm collects the trimmed name, phone and address into textStrMap. If they are long
 * enough, it swaps a MakeAddressFragment into the container and keeps this step on the back stack.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentsFragment extends BackHandleFragment {

    private Context mContext;
    /**
     * Layout resource chosen in initView and inflated in onCreateView; it stays 0 when the
     * argument is 0 or missing.
     */
    private int fillLayoutId;
    /**
     * Id of the order row that opened this step; onStart switches on it again to decide whether to
     * wire the address form.
     */
    private int fillOrderItemId;
    private EditText editName;
    private EditText editPhoneNum;
    private EditText editCity;
    private EditText editAddress;
    private List<String> editTextList;
    private View orderButtonView;
    /**
     * Filled by the confirm listener just before makeAddress, which hands it to the new
     * MakeAddressFragment.
     */
    private Map<String, String> textStrMap;
    private boolean hadIntercept;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        // Must run before the inflate below, because it sets fillLayoutId.
        initView();
        orderButtonView = inflater.inflate(fillLayoutId, container, false);
        // Clickable so the page's root consumes taps that land on its empty areas.
        orderButtonView.setClickable(true);


        return orderButtonView;
    }
    private void initView() {

        // getArguments must not be null; a missing key reads as 0 because Bundle.getInt defaults
        // to 0, and 0 skips the switch.
        fillOrderItemId = getArguments().getInt("fillOrderItemID");
        Log.e("fillOrderItemID", ""+fillOrderItemId);
        if(fillOrderItemId!=0){

            // Only the address row gets its own layout; the other cases and the default all use
            // fragment_a.
            switch(fillOrderItemId){
                case R.id.fill_address_relayout://收货地址
                    fillLayoutId = R.layout.fill_address_fragment;
                    break;
                case R.id.wares_relayout: //体验商品
                    fillLayoutId = R.layout.fragment_a;
                    break;
                case R.id.pay_style: //支付方式
                    fillLayoutId = R.layout.fragment_a;
                    break;
                case R.id.send_style://送货方式
                    fillLayoutId = R.layout.fragment_a;
                    break;
                case R.id.bill_massage: //发票信息
                    fillLayoutId = R.layout.fragment_a;
                    break;
                case R.id.goto_pay_button: //提交
                    fillLayoutId = R.layout.fragment_a;
                    break;
               default:
                   fillLayoutId = R.layout.fragment_a;
           }
        }
    }

    @Override
    public void onStart() {

        // Only the address case needs wiring; other ids fall through to the empty default.
        if(fillOrderItemId!=0){
            switch(fillOrderItemId){
                case R.id.fill_address_relayout://收货地址
                    makeSureAddress();
                    break;
                default:

            }
        }


        super.onStart();
    }

    private void makeSureAddress() {
        // Looked up in the activity's whole view tree, so the first view with each id is the one
        // used.
        editName = (EditText)getActivity().findViewById(R.id.fill_name_receipt);
        editPhoneNum = (EditText)getActivity().findViewById(R.id.fill_phone_num);
        editCity = (EditText)getActivity().findViewById(R.id.fill_heard_address);
        editAddress = (EditText)getActivity().findViewById(R.id.fill_details_address);
        int[] ids = new int[]{R.id.make_sure_linlayout,R.id.fill_name_receipt,R.id.fill_phone_num,R.id.fill_heard_address,R.id.fill_details_address};
        // ids[0] is the confirm view; only that entry of the array is read here.
        View makeSureView = getActivity().findViewById(ids[0]);
        makeSureView.setOnClickListener(makeSureOnclickListener );

    }
    private View.OnClickListener makeSureOnclickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v != null){
                String editNameStr = editName.getText().toString().trim();
                String editPhoneStr = editPhoneNum.getText().toString().trim();
                String editAddressStr = editAddress.getText().toString().trim();
                Log.e("String", "1"+editNameStr+"2"+editPhoneStr+"3"+editAddressStr);
                // Example: a 2-character name, an 11-digit phone and a 7-character address total
                // 20 and are rejected, while one more character passes. The city field is not part
                // of this check.
                String all = editNameStr+editPhoneStr+editAddressStr;
                if(all.length()>20){
                    textStrMap = new HashMap<String, String>();
                    textStrMap.put("name", editNameStr);
                    textStrMap.put("phone", editPhoneStr);
                    textStrMap.put("address", editAddressStr);
                    // Reads textStrMap, so the map must be filled first.
                    makeAddress();
                }else{
                    T.showShort(getActivity(), "请您编写完全收货信息！");
                }


            }

        }

    };
    private void makeAddress() {
        MakeAddressFragment makeAddressFragment = new MakeAddressFragment(textStrMap);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Enter, exit, pop-enter and pop-exit animations; the last two play when the back stack is
        // popped.
        ft.setCustomAnimations(R.anim.fpush_left_in, R.anim.fpush_left_out, R.anim.fback_left_in, R.anim.fback_right_out);
        ft.replace(R.id.makesure_linlayout, makeAddressFragment, "GuaranteeActivity");
        // Back-stack entry, so pressing back returns to this step.
        ft.addToBackStack("tag3");
        ft.commit();
    }
    /**
     * 拦截按钮
     */
    @Override
    public boolean onBackPressed() {
        return false;

    }

}
