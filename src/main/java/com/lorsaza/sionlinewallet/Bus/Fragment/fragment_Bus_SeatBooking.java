/*
 * Builds a two-deck seat picker. onCreateView builds the lower deck grid at once; the lower and
 * upper tab labels switch which RecyclerView is visible, and the upper grid is built on its first
 * tap. Both decks use the same row pattern in a four-column GridLayoutManager, and each item's
 * label is its index. onSeatSelected rewrites the booking label from a count. The continue button
 * replaces this screen with passenger details on the back stack.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_Seatbook_item_Adapter;
import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_UpperSeatbook_item_Adapter;
import com.lorsaza.sionlinewallet.Bus.Modal.AbstractItem;
import com.lorsaza.sionlinewallet.Bus.Modal.CenterItem;
import com.lorsaza.sionlinewallet.Bus.Modal.EdgeItem;
import com.lorsaza.sionlinewallet.Bus.Modal.EmptyItem;
import com.lorsaza.sionlinewallet.Bus.Modal.OnSeatSelected;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

public class fragment_Bus_SeatBooking extends Fragment implements OnSeatSelected, View.OnClickListener {
    /**
     * Grid span for both decks, and the length of the seat loops' row pattern.
     */
    private static final int COLUMNS = 4;
    /**
     * Holds whichever deck list was built last. Each adapter keeps the list it was given, so
     * reassigning this field does not change a grid that is already shown.
     */
    List<AbstractItem> items;
    Bus_Seatbook_item_Adapter adapter;
    Bus_UpperSeatbook_item_Adapter upperadapter;
    RecyclerView recyclerView,recyclerview_Upperseat;
    ImageView btn_back;
    TextView tv_upper,tv_lower;
    TextView tvheader;
    Button btnBus_continue;
    private TextView txtSeatSelected;

    public fragment_Bus_SeatBooking() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bus_seat_book, container, false);

        tvheader = v.findViewById(R.id.tvheader);
        btn_back = v.findViewById(R.id.btn_back);
        btnBus_continue = v.findViewById(R.id.btnBus_continue);
        tv_lower = v.findViewById(R.id.tv_lower);
        tv_upper = v.findViewById(R.id.tv_upper);
        txtSeatSelected = v.findViewById(R.id.txt_seat_selected);
        recyclerView = v.findViewById(R.id.recyclerview_seat);
        recyclerview_Upperseat = v.findViewById(R.id.recyclerview_Upperseat);
        // The lower tab starts selected to match the lower grid that Lower builds next. Both tab
        // labels send their clicks to this class's onClick.
        tv_lower.setSelected(true);
        tv_lower.setOnClickListener(this);
        tv_upper.setOnClickListener(this);
        Lower();

        recyclerView.setVisibility(View.VISIBLE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        btnBus_continue.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {

            // The passenger screen is stored in Constant.fragment and replaces this one with
            // addToBackStack, so back returns to the seat grids.
            Constant.fragment=new fragment_Bus_PassangerDetailss();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
            fragmentTransaction .replace(R.id.container_main, Constant.fragment).addToBackStack(null).commit();
        }
        });
        return v;
    }


    // Grid row layout: first column is an edge seat, second is the aisle gap, the rest are center seats
    private void Lower() {
        // The loop runs over 33 cells. Indices 0, 4, …, 32 become 9 edge seats, indices 1, 5, …,
        // 29 become 8 aisle gaps, and the other 16 are center seats. At four per row this gives 8
        // full rows and a last row holding only cell 32.
        items = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            if (i % COLUMNS == 0 || i % COLUMNS == COLUMNS) {
                items.add(new EdgeItem(String.valueOf(i)));
                Log.d("item", "===if===" + items.size());
            } else {
                if (i % COLUMNS == 1) {
                    items.add(new EmptyItem(String.valueOf(i)));
                    Log.d("item", "=else=====" + items.size());
                } else {
                    items.add(new CenterItem(String.valueOf(i)));
                    Log.d("item", "=else==if===" + items.size());
                }
            }
        }

        // A span count of COLUMNS makes each run of four consecutive items one row, which lines up
        // the modulo pattern with the grid's columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), COLUMNS);
        recyclerView.setLayoutManager(manager);
        adapter = new Bus_Seatbook_item_Adapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

    }

    private void Upper() {
        // The same pattern runs over 22 cells: 6 edge seats (0 to 20, step 4), 6 gaps (1 to 21,
        // step 4) and 10 center seats. The last row therefore holds only cells 20 and 21.
        items = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            if (i % COLUMNS == 0 || i % COLUMNS == COLUMNS) {
                items.add(new EdgeItem(String.valueOf(i)));
                Log.d("item", "===if===" + items.size());
            } else {
                if (i % COLUMNS == 1) {
                    items.add(new EmptyItem(String.valueOf(i)));
                    Log.d("item", "=else=====" + items.size());
                } else {
                    items.add(new CenterItem(String.valueOf(i)));
                    Log.d("item", "=else==if===" + items.size());
                }
            }
        }
        recyclerview_Upperseat.invalidate();
        GridLayoutManager    manager =  new GridLayoutManager(getContext(), COLUMNS);
        recyclerview_Upperseat.setLayoutManager(manager);
        upperadapter = new Bus_UpperSeatbook_item_Adapter(getActivity(), items);
        recyclerview_Upperseat.setAdapter(upperadapter);

    }

    @Override
    public void onSeatSelected(int count) {
        // For a count of 3 the label reads "Book 3 seats". The count is inserted as given, so a
        // count of 1 also reads "seats".
        txtSeatSelected.setText("Book " + count + " seats");
    }


    @Override
    public void onClick(View v) {
        // Only the two tab labels are registered with this listener. Each case shows one grid,
        // hides the other and flips the two tabs' selected state.
        switch (v.getId()) {
            case R.id.tv_lower:
                tv_lower.setSelected(true);
                tv_upper.setSelected(false);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerview_Upperseat.setVisibility(View.GONE);
                // Each deck's grid is built once for this view, so the seats chosen on it stay
                // selected across tab switches.
                if (recyclerView.getAdapter() == null) Lower();
                break;

            case R.id.tv_upper:
                // The upper grid is built on the first tap, before it is made visible.
                if (recyclerview_Upperseat.getAdapter() == null) Upper();
                recyclerView.setVisibility(View.GONE);
                recyclerview_Upperseat.setVisibility(View.VISIBLE);
                tv_upper.setSelected(true);
                tv_lower.setSelected(false);
                break;
        }
    }
}
