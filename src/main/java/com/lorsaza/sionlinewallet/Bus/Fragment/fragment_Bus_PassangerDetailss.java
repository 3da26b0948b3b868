/*
 * Shows the passenger details screen. onCreateView inflates its layout, fills a vertical list with
 * three fixed seat labels through Bus_passangerInfo_item_adapter, and makes the back icon return
 * through the host activity.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_passangerInfo_item_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

public class fragment_Bus_PassangerDetailss extends Fragment {

    TextView tvheader;
    ImageView btn_back;
    RecyclerView recyclerView;
    Button btnBus_continue;
    List<String> items;
    Bus_passangerInfo_item_adapter adapter;
    public fragment_Bus_PassangerDetailss()
    {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_bus_add_passanger_details, container, false);
        tvheader=v.findViewById(R.id.tvheader);
        btn_back=v.findViewById(R.id.btn_back);
        // The continue button is found under the id btnBus_passcontinue, which differs from the
        // field's name.
        btnBus_continue=v.findViewById(R.id.btnBus_passcontinue);
        recyclerView=v.findViewById(R.id.recyclerview_passenger);

        // Three labels, "Seat No J" to "Seat No L", give one row each. The list is fixed here and
        // is not taken from the seat screen.
        items = new ArrayList<>();
        items.add("Seat No J");
        items.add("Seat No K");
        items.add("Seat No L");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new Bus_passangerInfo_item_adapter(getActivity(),items);
        recyclerView.setAdapter(adapter);




        // Back defers to the activity, which pops the back stack entry that the seat screen added
        // when it opened this one.
        btn_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
        });
        return  v;
    }
}
