/*
 * Shows a bottom sheet whose single list depends on the row the user tapped in the filter screen.
 * setupDialog reads the static fragment_Bus_Filter.BusFilter and runs one of four private builders
 * to fill busFilterList and layoutManager. It then attaches a new
 * Bus_BottomSheetfilter_item_adapter to the list. BusFilter must therefore be set before the sheet
 * is shown, and the back icon dismisses the dialog handed to setupDialog.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorsaza.sionlinewallet.Bus.Adapter.Bus_BottomSheetfilter_item_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

public class fragment_Bus_Bottomsheet extends BottomSheetDialogFragment
{
    ImageView btn_back;

    Bus_BottomSheetfilter_item_adapter bus_bottomSheetfilter_item_adapter;

    List<String> busFilterList;
    RecyclerView recyclerviewbusFlter;
    LinearLayoutManager layoutManager;

    /**
     * Overriding setupDialog uses an API that the support library marks restricted, and this
     * annotation silences that lint check.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
         // The view is inflated with a null root because setContentView, not a container, gives it
         // a parent inside the dialog.
         View contentView = View.inflate(getContext(), R.layout.fragment_bus_bottomsheet, null);
        dialog.setContentView(contentView);
        btn_back =contentView.findViewById(R.id.btn_back);
        recyclerviewbusFlter =contentView.findViewById(R.id.recyclerviewbusFlter);

        btn_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {
            dialog.dismiss();
        }
        });
        // The index follows the row order of the filter screen: 0 travels, 1 boarding points, 2
        // dropping points, 3 amenities. For example, a tap on "Boarding points" gives 1, and the
        // sheet then lists Jaipur, Delhi, Mumbai and Kota. Only values 0 to 3 choose a list.
        if(fragment_Bus_Filter.BusFilter==0)
        {
            Travel();
        }
        if(fragment_Bus_Filter.BusFilter==1)
        {
           BoardingLoaction();
        }
        if(fragment_Bus_Filter.BusFilter==2)
        {
            DropingLoaction();
        }
        if(fragment_Bus_Filter.BusFilter==3)
        {
           Amenities();
        }
        // Whichever branch ran, these lines set its layout manager and a new adapter over its
        // list. Travel depends on them, since it only fills the two fields.
        recyclerviewbusFlter.setLayoutManager(layoutManager);
        bus_bottomSheetfilter_item_adapter =new Bus_BottomSheetfilter_item_adapter(getActivity(),busFilterList);
        recyclerviewbusFlter.setAdapter(bus_bottomSheetfilter_item_adapter);

    }


    /**
     * Builds a vertical layout manager and thirteen operator rows. Names repeat, and each repeat
     * appears as its own row. Attaching them to the list is left to setupDialog.
     */
    private void Travel()
    {
         layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        busFilterList= new ArrayList<>();
        busFilterList.add("Shrinath Trevels");
        busFilterList.add("Gujrat Trevels");
        busFilterList.add("Maa Vaishno Trevels");
        busFilterList.add("Hans Trevels");
        busFilterList.add("Shrinath Trevels");
        busFilterList.add("Gujrat Trevels");
        busFilterList.add("Maa Vaishno Trevels");
        busFilterList.add("Hans Trevels");
        busFilterList.add("Hans Trevels");
        busFilterList.add("Shrinath Trevels");
        busFilterList.add("Gujrat Trevels");
        busFilterList.add("Maa Vaishno Trevels");
        busFilterList.add("Hans Trevels");
    }

    /**
     * Fills four boarding cities and attaches them to the list at once, using a vertical layout
     * manager.
     */
    private void BoardingLoaction()
    {
          busFilterList= new ArrayList<>();
        busFilterList.add("Jaipur");
        busFilterList.add("Delhi");
        busFilterList.add("Mumbai");
        busFilterList.add("Kota");
         layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewbusFlter.setLayoutManager(layoutManager);
        bus_bottomSheetfilter_item_adapter =new Bus_BottomSheetfilter_item_adapter(getActivity(),busFilterList);
        recyclerviewbusFlter.setAdapter(bus_bottomSheetfilter_item_adapter);
    }

    /**
     * Follows the same steps as BoardingLoaction, with four drop-off cities.
     */
    private void DropingLoaction()
    {
         busFilterList= new ArrayList<>();
        busFilterList.add("Ajmer");
        busFilterList.add("Udaipur");
        busFilterList.add("Gujrat");
        busFilterList.add("Nasik");
         layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewbusFlter.setLayoutManager(layoutManager);
        bus_bottomSheetfilter_item_adapter =new Bus_BottomSheetfilter_item_adapter(getActivity(),busFilterList);
        recyclerviewbusFlter.setAdapter(bus_bottomSheetfilter_item_adapter);
    }

    /**
     * Follows the same steps as BoardingLoaction, with five amenity labels.
     */
    private void Amenities()
    {
         busFilterList= new ArrayList<>();
        busFilterList.add("CCTV");
        busFilterList.add("Movie");
        busFilterList.add("Pillow");
        busFilterList.add("Charging Poin");
        busFilterList.add("Wifi");

         layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewbusFlter.setLayoutManager(layoutManager);
        bus_bottomSheetfilter_item_adapter =new Bus_BottomSheetfilter_item_adapter(getActivity(),busFilterList);
        recyclerviewbusFlter.setAdapter(bus_bottomSheetfilter_item_adapter);
    }
}
