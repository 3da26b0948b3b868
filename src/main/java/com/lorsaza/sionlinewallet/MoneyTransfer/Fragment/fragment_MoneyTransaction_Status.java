/*
 * Shows the outcome of one money transfer. onCreateView finds the views, reads eight values from
 * the argument Bundle into the String fields and writes them into the text views. It then calls
 * TransactionStatus, which sets the heading and colours the header, status line and remark area
 * green or red. The arguments must be set before the view is created, because each value is read
 * with get(key).toString(). Bundle.get returns null for an absent key, so one missing key ends
 * onCreateView with a NullPointerException.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Fragment;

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

public class fragment_MoneyTransaction_Status extends Fragment {

    RelativeLayout headerll;
    LinearLayout llRemark;
    TextView tvheader, tv_status, tv_message, tv_FundTransno, tv_PaymentId, tv_name,
            tv_bank, tv_Accno, tv_amount;
    ImageView btn_back, img_recharge_icon;
    /**
     * These start empty but are always overwritten in onCreateView before any of them is shown.
     */
    String Name = "", Bank = "", AccountNo = "", amount = "",
            TransferStatus = "", FundTransno = "", PaymentId = "", message = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conrainer,Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.fragment_money_transaction_status, conrainer, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        img_recharge_icon = (ImageView) view.findViewById(R.id.img_recharge_icon);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_FundTransno = (TextView) view.findViewById(R.id.tv_FundTransno);
        tv_PaymentId = (TextView) view.findViewById(R.id.tv_PaymentId);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_bank = (TextView) view.findViewById(R.id.tv_bank);
        tv_Accno = (TextView) view.findViewById(R.id.tv_Accno);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        headerll = (RelativeLayout) view.findViewById(R.id.header);
        llRemark = (LinearLayout) view.findViewById(R.id.llRemark);

        // getArguments is null when the fragment was created without arguments, and the first get
        // below then throws.
        Bundle bundle = this.getArguments();
        TransferStatus = bundle.get("TransferStatus").toString();
        message = bundle.get("message").toString();
        FundTransno = bundle.get("FundTransno").toString();
        PaymentId = bundle.get("PaymentId").toString();
        Name = bundle.get("name").toString();
        Bank = bundle.get("BankName").toString();
        AccountNo = bundle.get("AccountNo").toString();
        amount = bundle.get("amount").toString();

        // Only the status and the message go through Html.fromHtml, so markup in those server
        // texts is rendered. The other fields are shown as plain text.
        tv_status.setText(Html.fromHtml("Transfer Status: " + TransferStatus));
        tv_message.setText(Html.fromHtml(message));
        tv_FundTransno.setText(FundTransno);
        tv_PaymentId.setText(PaymentId);
        tv_name.setText(Name);
        tv_bank.setText(Bank);
        tv_Accno.setText(AccountNo);
        // The amount is shown exactly as received, with only the rupee sign put in front, so "500"
        // appears as "₹ 500".
        tv_amount.setText("₹ " +amount);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // This must run after the views above are found, since it writes to tvheader, tv_status,
        // headerll and llRemark.
        TransactionStatus(TransferStatus);

        return view;
    }

    private void TransactionStatus(String status) {
        // Only these three spellings count as success. "SUCCESS" turns the screen green, while
        // "sUccess", "Pending" or an empty string all fall to the red "Transaction Failed" branch.
        if (status.equals("SUCCESS") || status.equals("Success")
                || status.equals("success")) {
            tvheader.setText("Transaction Successful");
            tv_status.setBackgroundResource(R.color.colorGreenLight);
            headerll.setBackgroundResource(R.color.colorGreenLight);
            llRemark.setBackgroundResource(R.color.colorGreenLight);
        } else {
            tvheader.setText("Transaction Failed");
            headerll.setBackgroundResource(R.color.colorRedLight);
           tv_status.setBackgroundResource(R.color.colorRedLight);
            llRemark.setBackgroundResource(R.color.colorRedLight);
        }
    }
}
