package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;

import com.lorsaza.sionlinewallet.Bus.Modal.AbstractItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

/**
 * Upper deck (sleeper) seat grid: the lower deck's grid with taller berths.
 */
public class Bus_UpperSeatbook_item_Adapter extends Bus_Seatbook_item_Adapter {

    public Bus_UpperSeatbook_item_Adapter(Context mContext, List<AbstractItem> seatList) {
        super(mContext, seatList);
    }

    @Override
    int seatLayout() {
        return R.layout.card_view_bus_upperseat_item;
    }
}
