/*
 * Shows search results as two lists, a horizontal strip of dates and a vertical list of bus
 * operators, both filled from fixed strings in onCreateView. Each list gets its own layout manager
 * and adapter from the Bus.Adapter package. The back button defers to the host activity. The
 * filter button replaces this screen with the filter screen and keeps it on the back stack.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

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

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_Date_item_adapter;
import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_SearchList_item_adapter;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

public class fragment_BusSearchResultList extends Fragment {

    TextView tvheader;
    ImageView btn_back;
    Bus_Date_item_adapter bus_date_item_adapter;
    Bus_SearchList_item_adapter bus_searchList_item_adapter;
    RecyclerView recyclerviewBusDate_Price,recyclerviewBusList;
    List<String> dateList;
    ImageView btn_filter;
    public fragment_BusSearchResultList()
    {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_bus_searchresult_list, container, false);

        tvheader=v.findViewById(R.id.tvheader);
        btn_back=v.findViewById(R.id.btn_back);
        btn_filter=v.findViewById(R.id.btn_filter);
        recyclerviewBusDate_Price=v.findViewById(R.id.recyclerviewBusDate_Price);
        recyclerviewBusList=v.findViewById(R.id.recyclerviewBusList);

        // There are ten day labels, "05 feb" through "14 feb", and each becomes one item in the
        // horizontal strip.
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
         recyclerviewBusDate_Price.setLayoutManager(layoutManager);

        bus_date_item_adapter = new Bus_Date_item_adapter(getActivity(),dateList);
        recyclerviewBusDate_Price.setAdapter(bus_date_item_adapter);

        // The field now points to a fresh list. The date adapter keeps the list it was handed, so
        // the operator names added below never reach the date strip.
        dateList=new ArrayList<>();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // This gives nine rows: the same three operator names repeated three times, each shown as
        // its own row.
        dateList.add("Shrinat Travels");
        dateList.add("Gujrat Travels");
        dateList.add("Vikash Travels");
        dateList.add("Shrinat Travels");
        dateList.add("Gujrat Travels");
        dateList.add("Vikash Travels");
        dateList.add("Shrinat Travels");
        dateList.add("Gujrat Travels");
        dateList.add("Vikash Travels");
        recyclerviewBusList.setLayoutManager(layoutManager1);
        bus_searchList_item_adapter = new Bus_SearchList_item_adapter(getActivity(),dateList);
        recyclerviewBusList.setAdapter(bus_searchList_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
        });

            btn_filter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The new filter fragment is stored in Constant.fragment and also passed to
                    // replace. addToBackStack lets back return to these results, with the same
                    // fade animations as the search screen uses.
                    Constant.fragment=new fragment_Bus_Filter();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    fragmentTransaction .replace(R.id.container_main,Constant.fragment).addToBackStack(null).commit();
                }
            });
        return  v;
    }
}
