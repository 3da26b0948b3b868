/*
 * Builds the flight search result screen from fixed sample data. It shows a horizontal strip of
 * ten date labels through flight_Date_item_adapter and a vertical list of eleven price strings
 * through Flight_List_item_adapter. Everything is set up in onCreateView, so returning to this
 * screen from the back stack rebuilds both lists. The back icon defers to the activity's back
 * handling. The filter icon replaces container_main with fragment_Flight_Filter and adds the
 * change to the back stack.
 */
package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Flight.Adapter.Flight_List_item_adapter;
import com.lorsaza.sionlinewallet.Flight.Adapter.flight_Date_item_adapter;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

public class fragment_FlightSearchResultList extends Fragment {

    TextView tvheader, tv_PromoCode;
    ImageView btn_back, btn_filter;
    List<String> dateList;
    RecyclerView recyclerviewDate_Price,recyclerviewFlightList;
    flight_Date_item_adapter flight_date_item_adapter;
    Flight_List_item_adapter flight_list_item_adapter;

    public fragment_FlightSearchResultList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_searchresult_list, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_filter = (ImageView) view.findViewById(R.id.btn_filter);
        recyclerviewDate_Price = (RecyclerView) view.findViewById(R.id.recyclerviewDate_Price);
        recyclerviewFlightList = (RecyclerView) view.findViewById(R.id.recyclerviewFlightList);
        tv_PromoCode = (TextView) view.findViewById(R.id.tv_PromoCode);

        // Ten consecutive labels, "05 feb" to "14 feb", are plain strings; nothing here parses
        // them as dates.
        dateList=new ArrayList<>();
        dateList.add("05 feb");
        dateList.add("06 feb");
        dateList.add("07 feb");
        dateList.add("08 feb");
        dateList.add("09 feb");
        dateList.add("10 feb");
        dateList.add("11 feb");
        dateList.add("12 feb");
        dateList.add("13 feb");
        dateList.add("14 feb");
        // HORIZONTAL with reverseLayout false lays the dates out left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerviewDate_Price.setLayoutManager(layoutManager);
        flight_date_item_adapter = new flight_Date_item_adapter(getActivity(), dateList);
        recyclerviewDate_Price.setAdapter(flight_date_item_adapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A fresh list is created instead of clearing the old one, so the object already handed to
        // the date adapter keeps its ten entries. From here on, the field refers to the price
        // list.
        dateList=new ArrayList<>();
        // There are eleven prices. Duplicates such as 9530 and 4530 are not merged; each becomes
        // its own card.
        dateList.add("5930");
        dateList.add("9530");
        dateList.add("8560");
        dateList.add("5533");
        dateList.add("6530");
        dateList.add("9530");
        dateList.add("2530");
        dateList.add("4530");
        dateList.add("3530");
        dateList.add("7530");
        dateList.add("4530");
        recyclerviewFlightList.setLayoutManager(layoutManager1);
        // Flight_List_item_adapter casts this context to FragmentActivity when a card is tapped.
        flight_list_item_adapter = new Flight_List_item_adapter(getActivity(), dateList);
        recyclerviewFlightList.setAdapter(flight_list_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constant.fragment is shared with Flight_List_item_adapter, which stores the
                // review screen there on a card tap. It holds whichever screen either of them
                // opened last.
                Constant.fragment = new fragment_Flight_Filter();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                // Adding to the back stack lets back from the filter screen return here, which
                // reruns onCreateView and rebuilds both lists.
                fragmentTransaction.replace(R.id.container_main, Constant.fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });


        return view;
    }


}
