package com.lorsaza.sionlinewallet.Flight.Adapter;

import android.content.Context;

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_Date_item_adapter;

import java.util.List;

/**
 * Horizontal date strip above the flight results: the bus search's date strip, one cell per date,
 * the tapped date shown selected.
 */
public class flight_Date_item_adapter extends Bus_Date_item_adapter {

    public flight_Date_item_adapter(Context mContext, List<String> dateList) {
        super(mContext, dateList);
    }
}
