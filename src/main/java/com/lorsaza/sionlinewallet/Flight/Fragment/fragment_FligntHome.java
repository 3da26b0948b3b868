/*
 * Flight search form with three trip-type tabs, a date field and a submit button, all wired in
 * onCreateView. Tapping a tab runs this fragment's onClick, which highlights that tab and switches
 * which form sections are visible. Tapping the date opens fragment_Flight_Calander with this
 * fragment as its target, and submit opens fragment_FlightSearchResultList. Both replace
 * container_main and go on the back stack, so back returns here and onCreateView runs again.
 */
package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

public class fragment_FligntHome extends Fragment implements View.OnClickListener {


    TextView tvheader, tv_oneWay, tv_roundTrip, tv_MulticityTrip, tv_flightDate;
    ImageView btn_back;
    LinearLayout ll_oneway, ll_roundtrip, ll_onewayDeptrature;
    View flight_multicity;
    Button btn_Submit;
    /** The travel date picked in fragment_Flight_Calander; null until one is picked. */
    String flightDate;

    public fragment_FligntHome() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flight_home, container, false);


        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        tv_oneWay = (TextView) view.findViewById(R.id.tv_oneWay);
        tv_roundTrip = (TextView) view.findViewById(R.id.tv_roundTrip);
        tv_MulticityTrip = (TextView) view.findViewById(R.id.tv_MulticityTrip);
        tv_flightDate = (TextView) view.findViewById(R.id.tv_flightDate);
        btn_Submit = (Button) view.findViewById(R.id.btn_Submit);
        flight_multicity = view.findViewById(R.id.flight_multicity);

        ll_oneway = (LinearLayout) view.findViewById(R.id.ll_oneway);
        ll_roundtrip = (LinearLayout) view.findViewById(R.id.ll_roundtrip);
        ll_onewayDeptrature = (LinearLayout) view.findViewById(R.id.ll_onewayDeptrature);

        // The view starts in the one-way state with its route and departure rows visible. The
        // other sections are left as the layout defines them, and no tab is recoloured.
        ll_oneway.setVisibility(View.VISIBLE);
        ll_onewayDeptrature.setVisibility(View.VISIBLE);
        tvheader.setText(R.string.FlightSearch);
        // The field lives on the fragment instance, not on the view, so after the calendar screen
        // is popped off the back stack the recreated view shows any date set meanwhile. While the
        // field is null, the layout's own text stays.
        if (flightDate != null) {
            tv_flightDate.setText(flightDate);
        }


        // All three tabs share the onClick below, which tells them apart by view id.
        tv_oneWay.setOnClickListener(this);
        tv_roundTrip.setOnClickListener(this);
        tv_MulticityTrip.setOnClickListener(this);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new result screen is created on each press, and no form values are passed to
                // it.
                Fragment fragment = new fragment_FlightSearchResultList();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                fragmentTransaction.replace(R.id.container_main, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        tv_flightDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new fragment_Flight_Calander();
                // Request code 0 marks this fragment as the calendar's target, which lets the
                // calendar reach this instance through getTargetFragment.
                fragment.setTargetFragment(fragment_FligntHome.this, 0);
                // Unlike submit, no custom animation is set here. The back-stack entry is what
                // lets back return to this form.
                getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).addToBackStack(null).commit();
            }
        });

        return view;
    }

    /**
     * Highlights the tapped tab and resets the other two to white text on a white border.
     */
    @Override
    public void onClick(View v) {

        // A view id that matches no case leaves every tab and section unchanged.
        switch (v.getId()) {

            case R.id.tv_oneWay:
                // getContext() is needed for the colour lookup, so this only works while the
                // fragment is attached.
                tv_oneWay.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tv_oneWay.setBackgroundResource(R.drawable.button_background_white);
                // One way hides the multi-city section and the return-date row, and shows the
                // route row together with the departure row.
                flight_multicity.setVisibility(View.GONE);
                ll_oneway.setVisibility(View.VISIBLE);
                ll_onewayDeptrature.setVisibility(View.VISIBLE);
                ll_roundtrip.setVisibility(View.GONE);
                tv_roundTrip.setTextColor(Color.WHITE);
                tv_roundTrip.setBackgroundResource(R.drawable.button_border_white);
                tv_MulticityTrip.setTextColor(Color.WHITE);
                tv_MulticityTrip.setBackgroundResource(R.drawable.button_border_white);

                break;


            case R.id.tv_roundTrip:
                tv_roundTrip.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tv_roundTrip.setBackgroundResource(R.drawable.button_background_white);
                flight_multicity.setVisibility(View.GONE);
                ll_oneway.setVisibility(View.VISIBLE);
                // Round trip keeps the route row but swaps the departure row for ll_roundtrip.
                ll_onewayDeptrature.setVisibility(View.GONE);
                ll_roundtrip.setVisibility(View.VISIBLE);
                tv_oneWay.setTextColor(Color.WHITE);
                tv_oneWay.setBackgroundResource(R.drawable.button_border_white);
                tv_MulticityTrip.setTextColor(Color.WHITE);
                tv_MulticityTrip.setBackgroundResource(R.drawable.button_border_white);

                break;


            case R.id.tv_MulticityTrip:
                tv_MulticityTrip.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                tv_MulticityTrip.setBackgroundResource(R.drawable.button_background_white);
                // Multi city hides the whole route row and shows flight_multicity.
                // ll_onewayDeptrature and ll_roundtrip keep their previous visibility; the other
                // two cases set both again when chosen.
                flight_multicity.setVisibility(View.VISIBLE);
                ll_oneway.setVisibility(View.GONE);
                tv_oneWay.setTextColor(Color.WHITE);
                tv_oneWay.setBackgroundResource(R.drawable.button_border_white);
                tv_roundTrip.setTextColor(Color.WHITE);
                tv_roundTrip.setBackgroundResource(R.drawable.button_border_white);

                break;
        }

    }
}
