package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Flight.Adapter.Flight_filter_item_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen with a list of four fixed airline names and a price seek bar. The fragment is the
 * bar's own listener: every progress change is copied into ProgressChage as a string and logged.
 * The visible max-price label changes only when the user lifts their finger from the bar. The back
 * icon defers to the activity's back handling.
 */
public class fragment_Flight_Filter extends Fragment implements SeekBar.OnSeekBarChangeListener {

    TextView tvheader;
    ImageView btn_back;
    RecyclerView recyclerviewFilterFlightname;
    List<String> flightList;
    Flight_filter_item_adapter flight_filter_item_adapter;
    SeekBar seek_price;
    TextView tv_flightfilter_maxPrice;
    String ProgressChage;

    public fragment_Flight_Filter() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_filter, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        recyclerviewFilterFlightname = (RecyclerView) view.findViewById(R.id.recyclerviewFilterFlightname);
        tv_flightfilter_maxPrice = (TextView) view.findViewById(R.id.tv_flightfilter_maxPrice);
        seek_price = (SeekBar) view.findViewById(R.id.seek_price);
        // Registering here means every later progress change reaches onProgressChanged, and every
        // finished touch reaches onStopTrackingTouch.
        seek_price.setOnSeekBarChangeListener(this);


        // Four names in display order; the adapter shows one row per entry.
        flightList = new ArrayList<>();
        flightList.add("Air India");
        flightList.add("IndiGo");
        flightList.add("Jet Airways");
        flightList.add("Singapore Airlines");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewFilterFlightname.setLayoutManager(layoutManager);
        flight_filter_item_adapter = new Flight_filter_item_adapter(getActivity(), flightList);
        recyclerviewFilterFlightname.setAdapter(flight_filter_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so changes made in code are stored too. For example, progress
        // 40 becomes "40".
        ProgressChage = String.valueOf(progress);
        // Logs each reported change as "progress" followed by the value, for example "progress40".
        Log.d("======", "progress" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The label shows the bar's progress after a rupee sign, for example "₹ 40" for
        // progress 40, also when the bar was touched without moving.
        tv_flightfilter_maxPrice.setText("₹ "+seekBar.getProgress());

    }
}
