package com.lorsaza.sionlinewallet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Enquiry page opened from the login screen: the customer-care contacts, which need no login,
 * under its own header.
 */
public class fragment_SIOnline_Inquery extends fragment_CustomerCare {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvheader.setText("Enquiry");
        return view;
    }
}
