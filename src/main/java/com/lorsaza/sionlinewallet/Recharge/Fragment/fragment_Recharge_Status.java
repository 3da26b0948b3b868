/*
 * Shows the outcome of a finished recharge from values passed in the fragment's arguments.
 * onCreateView reads seven string entries from the bundle, picks an icon by recharge type and
 * fills the summary views. RechargeStatus then colours the header, status and remark areas green
 * for success or red otherwise.
 */
package com.lorsaza.sionlinewallet.Recharge.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

public class fragment_Recharge_Status extends Fragment {

    TextView tvheader;
    ImageView btn_back, img_recharge_icon;
    TextView tv_mobileNo, tv_recharge_type, tv_operator, tv_amount,tv_result, tv_status, tv_transactionId;
    String type = "", rechargeStatus = "", transactionId = "", operator, amount, mobileNo, result = "";
    RelativeLayout headerll;
    LinearLayout llRemark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_status, container, false);

        tvheader = (TextView) v.findViewById(R.id.tvheader);
        btn_back = (ImageView) v.findViewById(R.id.btn_back);
        img_recharge_icon = (ImageView) v.findViewById(R.id.img_recharge_icon);
        tv_mobileNo = (TextView) v.findViewById(R.id.tv_mobileNo);
        tv_recharge_type = (TextView) v.findViewById(R.id.tv_recharge_type);
        tv_operator = (TextView) v.findViewById(R.id.tv_operator);
        tv_amount = (TextView) v.findViewById(R.id.tv_amount);
        tv_result = (TextView) v.findViewById(R.id.tv_result);
        tv_status = (TextView) v.findViewById(R.id.tv_status);
        tv_transactionId = (TextView) v.findViewById(R.id.tv_transactionId);
        headerll = (RelativeLayout) v.findViewById(R.id.header);
        llRemark = (LinearLayout) v.findViewById(R.id.llRemark);

        tvheader.setText("Recharge Summary");
        Bundle bundle = getArguments();
        // All seven keys must be present in the arguments. get returns null for a missing key, and
        // calling toString on that null throws a NullPointerException.
        rechargeStatus = bundle.get("rechargeStatus").toString();
        result = bundle.get("result").toString();
        transactionId = bundle.get("transactionId").toString();
        mobileNo = bundle.get("mobileno").toString();
        type = bundle.get("type").toString();
        operator = bundle.get("operator").toString();
        amount = bundle.get("amount").toString();

        // Type matching is exact and case-sensitive. Any other value, such as "prepaid" in
        // lowercase, falls back to the data-card icon.
        if (type.equals("Prepaid")) {
            img_recharge_icon.setImageResource(R.drawable.ic_recharge);
        } else if (type.equals("Postpaid")) {
            img_recharge_icon.setImageResource(R.drawable.ic_postpaid);
        } else if (type.equals("DTH")) {
            img_recharge_icon.setImageResource(R.drawable.ic_dth);
        } else if (type.equals("Electricity")) {
            img_recharge_icon.setImageResource(R.drawable.ic_electracity);
        } else if (type.equals("Landline")) {
            img_recharge_icon.setImageResource(R.drawable.ic_landline);
        } else if (type.equals("GAS")) {
            img_recharge_icon.setImageResource(R.drawable.ic_gas);
        } else if (type.equals("Insurance")) {
            img_recharge_icon.setImageResource(R.drawable.ic_insurance);
        } else {
            img_recharge_icon.setImageResource(R.drawable.ic_data_card);
        }
        // Status and result are parsed as HTML, so any markup in the server text is rendered
        // rather than shown literally.
        tv_status.setText(Html.fromHtml("Status: " + rechargeStatus));
        tv_result.setText(Html.fromHtml(result));
        tv_transactionId.setText(transactionId);
        tv_mobileNo.setText(mobileNo);
        tv_recharge_type.setText(type + " Recharge for");
        tv_operator.setText(operator);
        tv_amount.setText("\u20B9 " + amount);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Called after all views are bound, because it sets backgrounds on the header, status and
        // remark views.
        RechargeStatus(rechargeStatus);
        return v;
    }

    /**
     * Only a status equal to "success", ignoring case, gives the green colouring. Every other
     * value, including an empty string, gives red.
     */
    private void RechargeStatus(String rechargeStatus) {
        if (rechargeStatus.equalsIgnoreCase("success")) {
            tv_status.setBackgroundResource(R.color.colorGreenLight);
            headerll.setBackgroundResource(R.color.colorGreenLight);
            llRemark.setBackgroundResource(R.color.colorGreenLight);
        } else {
            headerll.setBackgroundResource(R.color.colorRedLight);
            tv_status.setBackgroundResource(R.color.colorRedLight);
            llRemark.setBackgroundResource(R.color.colorRedLight);
        }
    }

}
