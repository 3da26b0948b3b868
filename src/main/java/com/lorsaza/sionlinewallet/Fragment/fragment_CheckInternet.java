/*
 * Offers a retry when no connection is found. Each tap asks the ConnectivityManager for the active
 * network. If that network is connected, the top back stack entry is popped, returning to the
 * screen beneath. Otherwise a toast asks the user to check the connection and this screen stays.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.R;

/**
 * Shown by Constant.CheckInternet when a screen finds no connection. Retry goes back to that
 * screen, which reloads as its view is created again, once a connection is back.
 */
public class fragment_CheckInternet extends Fragment {
    Button btn_retry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_internet, container, false);
        btn_retry = (Button) view.findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Null here means there is no network at all. A network that exists but is not
                // connected is refused as well.
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    // Pops only the most recent back stack entry; with an empty stack nothing
                    // changes.
                    getFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
