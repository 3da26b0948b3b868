/*
 * Shows the review of a chosen flight, with a summary fragment nested inside it, and moves on to
 * traveller details. onCreateView builds the view and adds the summary into its own child
 * container once. It wires the back button to the activity's back handling, and Continue to a
 * transaction that swaps the main container and records itself on the back stack.
 */
package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

/**
 * Review of the chosen flight: embeds fragment_FlightSummary, and Continue opens the traveller
 * details screen.
 */
public class fragment_FlightReView extends Fragment {

    TextView tvheader;
    ImageView btn_back;
    Button btn_flightReview_continue;

    public fragment_FlightReView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_review, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_flightReview_continue = (Button) view.findViewById(R.id.btn_flightReview_continue);

        // The child manager keeps the summary across a return from the back stack, so it is only
        // added once.
        if (getChildFragmentManager().findFragmentById(R.id.container_flightSummary) == null) {
            // replace on the child manager fills only container_flightSummary inside this view and
            // leaves the activity's main container alone.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container_flightSummary, new fragment_FlightSummary())
                    .commit();
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the activity, so the same back stack that the Continue transaction
                // adds to is the one that gets popped.
                getActivity().onBackPressed();
            }
        });

        btn_flightReview_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The traveller details screen is stored in the shared static Constant.fragment as
                // well as placed in the container.
                Constant.fragment = new fragment_TravellerDetails();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Set before replace, because custom animations apply to the operations added
                // after them in the transaction.
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                // addToBackStack lets back remove traveller details and show this review again,
                // with its view created anew.
                fragmentTransaction.replace(R.id.container_main, Constant.fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }
}
