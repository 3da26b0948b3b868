/*
 * Shows six fixed passenger slots in a list and lets the user fill each one through a dialog that
 * asks for a title, a first name and a last name. The fragment builds the slot list and hands it
 * to an inner adapter. Tapping a row records the row index and its passenger type, then opens the
 * dialog. The two title spinners write into one shared Nametitle field, and Done checks it with
 * the names before replacing that row's label with "title first last". The adapter's pos,
 * pasangerType and Nametitle fields always belong to the most recently opened dialog.
 */
package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Adapter.Spiner_Countrylist_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

public class fragment_TravellerDetails extends Fragment {
    /**
     * Static, so every instance of this fragment shares it; the dialog's Done handler in the inner
     * adapter calls invalidate on it.
     */
    public static RecyclerView recyclerviewtraveller;
    Flight_traveller_item_adapter flight_traveller_item_adapter;
    ImageView btn_back;
    List<String> flightTravelerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.fragment_flight_traveller_details, container, false);
        btn_back = (ImageView) v.findViewById(R.id.btn_back);
        recyclerviewtraveller = (RecyclerView) v.findViewById(R.id.recyclerviewtraveller);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the hosting activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        // Six fixed slots, two per passenger type. Each row's first label is its passenger type,
        // which the adapter keeps when a name replaces the label.
        flightTravelerList = new ArrayList<>();
        flightTravelerList.add("Adult 1");
        flightTravelerList.add("Adult 2");
        flightTravelerList.add("Child 1");
        flightTravelerList.add("Child 2");
        flightTravelerList.add("Infant 1");
        flightTravelerList.add("Infant 2");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerviewtraveller.setLayoutManager(mLayoutManager);
        flight_traveller_item_adapter = new Flight_traveller_item_adapter(getActivity(), flightTravelerList);
        recyclerviewtraveller.setAdapter(flight_traveller_item_adapter);
        return v;
    }

    /**
     * The adapter also acts as the selection listener for the adult title spinner; the child
     * spinner gets an anonymous listener instead.
     */
    public class Flight_traveller_item_adapter extends RecyclerView.Adapter<Flight_traveller_item_adapter.MyViewHolder>
            implements AdapterView.OnItemSelectedListener {

        private List<String> travellerList;
        /** The rows' first labels, which stay their passenger types once a name replaces them. */
        private List<String> types;
        private Context mContext;
        /**
         * pos, pasangerType and Nametitle carry state from the row click and the spinners to the
         * Done handler of the same dialog.
         */
        Integer pos;
        Dialog dialog_traveler;
        String pasangerType,Nametitle,fname,lname,fullName,Dob;


        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_flight_traveller_name, tv_flight_traveller_no;


            public MyViewHolder(View view) {
                super(view);
                tv_flight_traveller_name = (TextView) view.findViewById(R.id.tv_flight_traveller_name);
                tv_flight_traveller_no = (TextView) view.findViewById(R.id.tv_flight_traveller_no);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Both fields must be set before DialogTraveller runs. The dialog reads
                // pasangerType to pick its title set, and the Done handler writes back to row pos.
                pos = getPosition();
                pasangerType = types.get(getPosition());
                DialogTraveller();

            }

        }



        public Flight_traveller_item_adapter(Context mContext, List<String> travellerList) {
            this.mContext = mContext;
            this.travellerList = travellerList;
            // This is a copy, so set calls on travellerList leave it unchanged; after row 0
            // becomes "Mr A B", types.get(0) still returns "Adult 1".
            this.types = new ArrayList<>(travellerList);

        }

        /**
         * Swaps in the list reference and rebinds every row; the Done handler passes in the same
         * list it already holds.
         */
        public void updateData(List<String> travellerList){
            this.travellerList = travellerList;
            notifyDataSetChanged();
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_flight_traveller_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The row shows either its slot label or the full name saved by the dialog;
            // tv_flight_traveller_no is not set here.
            holder.tv_flight_traveller_name.setText(travellerList.get(position));

        }


        @Override
        public int getItemCount() {
            return travellerList.size();

        }

        /**
         * A new Dialog is built on every row click, so fields, spinners and the title always start
         * empty.
         */
        private void DialogTraveller() {
            // The reset stops a title chosen in an earlier dialog from letting this one pass the
            // Done check without a fresh pick.
            Nametitle = null;
            dialog_traveler = new Dialog(mContext);
            dialog_traveler.setContentView(R.layout.activity_flight_traveller_add_presonal_details);

            // Index 0 is a placeholder, and both selection listeners ignore position 0.
            final List<String> titleList = new ArrayList<>();
            titleList.add("Select Title ");
            titleList.add("Mr");
            titleList.add("Mrs");
            titleList.add("Ms");

            Spinner spin_TravelerAdult = (Spinner) dialog_traveler.findViewById(R.id.spin_TravelerAdult);
            Spinner spin_Child = (Spinner) dialog_traveler.findViewById(R.id.spin_Child);
            ImageView btn_back=(ImageView)dialog_traveler.findViewById(R.id.btn_back);
            final EditText edi_dialogTravelFirstname=(EditText)dialog_traveler.findViewById(R.id.edi_dialogTravelFirstname);
            final EditText edi_dialogTravelLastname=(EditText)dialog_traveler.findViewById(R.id.edi_dialogTravelLastname);
            LinearLayout ll_TravelerAdult=(LinearLayout)dialog_traveler.findViewById(R.id.ll_TravelerAdult);
            LinearLayout ll_TravelerChild=(LinearLayout)dialog_traveler.findViewById(R.id.ll_TravelerChild);
            Button btn_dialog_travellerDone=(Button)dialog_traveler.findViewById(R.id.btn_dialog_travellerDone);

            // The adult spinner reports to this adapter's onItemSelected; the child spinner below
            // writes to the same Nametitle.
            spin_TravelerAdult.setOnItemSelectedListener(this);


            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here saves nothing, so the row keeps its current label.
                    dialog_traveler.dismiss();
                }
            });

            btn_dialog_travellerDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first name is trimmed before use, but the last name is trimmed only for
                    // the emptiness check, so any spaces around it stay in fullName.
                    fname =edi_dialogTravelFirstname.getText().toString().trim();
                    lname=edi_dialogTravelLastname.getText().toString();
                    // This is built before validation, so with no title it reads "null A B", but
                    // the check below stops it from being saved; with "Mr", "A" and "B" it becomes
                    // "Mr A B".
                    fullName = Nametitle + " " + fname + " " + lname;

                    // Nametitle stays null until a real title is picked in either spinner, which
                    // blocks saving, as does an empty first or last name.
                    if (Nametitle ==null || fname.isEmpty() || lname.trim().isEmpty()) {

                            Toast.makeText(mContext,
                                    "Please fill passanger details",
                                    Toast.LENGTH_SHORT).show();

                    }else{

                        // travellerList is the same list the fragment created, so the fragment's
                        // flightTravelerList changes too. The row's label is replaced by the full
                        // name.
                        travellerList.set(pos, fullName);

                        // The list is changed in place, so a rebind is needed before the new name
                        // shows; updateData below triggers that.
                        recyclerviewtraveller.invalidate();

                        flight_traveller_item_adapter.updateData(travellerList);
                        flight_traveller_item_adapter.notifyDataSetChanged();
                        dialog_traveler.dismiss();
                    }



                }
            });

            // Only a row whose first label contains "Adult" gets adult titles. Child and Infant rows both get
            // the child title set.
            if (pasangerType.contains("Adult"))
            {

                ll_TravelerAdult.setVisibility(View.VISIBLE);
                ll_TravelerChild.setVisibility(View.GONE);
            } else {
                ll_TravelerAdult.setVisibility(View.GONE);
                ll_TravelerChild.setVisibility(View.VISIBLE);
            }

            // Only the adult spinner uses this adapter; the variable is pointed at a new adapter
            // for the child titles further down.
            Spiner_Countrylist_adapter spiner_countrylist_adapter = new Spiner_Countrylist_adapter(mContext, titleList);
            spin_TravelerAdult.setAdapter(spiner_countrylist_adapter);

            final List<String> childTitleList = new ArrayList<>();
            childTitleList.add("Select Title ");
            childTitleList.add("Mstr");
            childTitleList.add("Ms");

            // A separate adapter for the child list; the adult spinner keeps the one set above.
            spiner_countrylist_adapter = new Spiner_Countrylist_adapter(mContext, childTitleList);
            spin_Child.setAdapter(spiner_countrylist_adapter);
            spin_Child.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Choosing the placeholder again after a real title leaves the earlier title
                    // in Nametitle, so Done still accepts it.
                    if (position > 0) {

                        Nametitle = parent.getSelectedItem().toString();

                    }

                    Log.d("====child title==", "" + Nametitle);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The dialog is shown only after every view, adapter and listener is wired up.
            dialog_traveler.show();
        }


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // This works like the child listener: position 0 is the "Select Title " placeholder
            // and never overwrites Nametitle, while picking "Mrs" at position 2 stores "Mrs".
            if (position > 0) {

                Nametitle = parent.getSelectedItem().toString();

            }

            Log.d("====adult title==", "" + Nametitle);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
