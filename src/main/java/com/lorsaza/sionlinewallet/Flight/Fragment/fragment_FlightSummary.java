/*
 * Shows a vertical list of two fixed airline names through Flight_summary_item_adapter. The layout
 * manager, list and adapter are all built in onCreateView. Each time the view is recreated, the
 * list starts again from these two entries and replays the entry animation.
 */
package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.sionlinewallet.Flight.Adapter.Flight_summary_item_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

public class fragment_FlightSummary extends Fragment {

    List<String> airlineList;
    RecyclerView recyclerviewFlightSummary;
    Flight_summary_item_adapter flight_summary_item_adapter;


    public fragment_FlightSummary() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_summary, container, false);

        recyclerviewFlightSummary = (RecyclerView) view.findViewById(R.id.recyclerviewFlightSummary);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter reads this list directly, so its two entries decide the item count and the
        // order in which the names appear.
        airlineList = new ArrayList<>();
        airlineList.add("SpiceJet");
        airlineList.add("Jet");
        recyclerviewFlightSummary.setLayoutManager(layoutManager);
        flight_summary_item_adapter = new Flight_summary_item_adapter(getActivity(), airlineList);
        recyclerviewFlightSummary.setAdapter(flight_summary_item_adapter);


        return view;


    }


}
