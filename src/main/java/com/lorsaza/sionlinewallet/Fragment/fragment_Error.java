package com.lorsaza.sionlinewallet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Error report screen. Reporting an error is filing a complaint for a retailer: the same lookup by
 * mobile, subject and text, sent to complaintUrl, under its own header.
 */
public class fragment_Error extends fragment_Complain {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvheader.setText("Error Report");
        return view;
    }
}
