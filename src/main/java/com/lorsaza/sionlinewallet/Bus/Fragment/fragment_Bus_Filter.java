/*
 * Shows the bus filter screen with two vertical lists: four filter categories and four show-only
 * options. A tap on a category row stores its position in the static BusFilter and opens
 * fragment_Bus_Bottomsheet. The sheet reads that field while building its dialog to choose which
 * list to show. The back button defers to the host activity.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_ShowOnly_filter_item_adapter;
import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_filter_item_adapter;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class fragment_Bus_Filter extends Fragment {

    TextView tvheader , tv_busTravelfilter;
    ImageView btn_back;
    Bus_filter_item_adapter bus_filter_item_adapter;
    Bus_ShowOnly_filter_item_adapter bus_showOnly_filter_item_adapter;

    List<String> busFilterList;
    RecyclerView recyclerviewFilterBusTraveles, recyclerviewFilterBusONLYSHOW;
    /**
     * The value is shared with fragment_Bus_Bottomsheet through the class rather than through
     * fragment arguments, so it keeps the last tapped position until the next tap. Its default of
     * 0 maps to the travels list.
     */
    public static int BusFilter;

    public fragment_Bus_Filter()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_bus_filter, container, false);

        tvheader=v.findViewById(R.id.tvheader);
        btn_back=v.findViewById(R.id.btn_back);
        tv_busTravelfilter=v.findViewById(R.id.tv_busTravelfilter);
        recyclerviewFilterBusTraveles=v.findViewById(R.id.recyclerviewFilterBusTraveles);
        recyclerviewFilterBusONLYSHOW=v.findViewById(R.id.recyclerviewFilterBusONLYSHOW);

        tv_busTravelfilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The row order fixes what each position means: 0 to 3 match Travel, BoardingLoaction,
        // DropingLoaction and Amenities in the bottom sheet.
        busFilterList= new ArrayList<>();
        busFilterList.add("Traveles");
        busFilterList.add("Boarding points");
        busFilterList.add("Dropping points");
        busFilterList.add("Buses with these Amenities");
        recyclerviewFilterBusTraveles.setLayoutManager(layoutManager);
        bus_filter_item_adapter =new Bus_filter_item_adapter(getActivity(),busFilterList);
        recyclerviewFilterBusTraveles.setAdapter(bus_filter_item_adapter);

        // The listener's onClick receives a row position, and that position is the value stored
        // into BusFilter below.
        recyclerviewFilterBusTraveles.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerviewFilterBusTraveles, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, final int position)
            {
                // The bottom sheet reads this index to pick which filter list to show
                BusFilter=position;

                // A new sheet is created for each tap and shown through the fragment manager. It
                // must come after the assignment above so that its setupDialog sees the new value.
                fragment_Bus_Bottomsheet fr = new fragment_Bus_Bottomsheet();
                fr.show(getFragmentManager(), fr.getTag());
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        // busFilterList is reassigned here. The category adapter keeps the first list, so these
        // options reach only the second RecyclerView.
        busFilterList= new ArrayList<>();
        busFilterList.add("High Reted Busses");
        busFilterList.add("Buses with Live Tracking ");
        busFilterList.add("RED DEALES Buses");
        busFilterList.add("On Time Gaurentee Buses");
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewFilterBusONLYSHOW.setLayoutManager(layoutManager1);
        bus_showOnly_filter_item_adapter =new Bus_ShowOnly_filter_item_adapter(getActivity(),busFilterList);
        recyclerviewFilterBusONLYSHOW.setAdapter(bus_showOnly_filter_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
        });
        return  v;
    }
}
