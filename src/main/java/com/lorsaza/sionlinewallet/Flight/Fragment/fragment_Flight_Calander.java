package com.lorsaza.sionlinewallet.Flight.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

/**
 * Calendar for picking the travel date. Picking a date stores it on the flight search form (the
 * target fragment) and, like the back button, returns to that form.
 */
public class fragment_Flight_Calander extends Fragment {

    TextView tvheader;
    ImageView btn_back;
    CalendarView calendarView_flight;

    public fragment_Flight_Calander() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_calander, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        calendarView_flight = (CalendarView) view.findViewById(R.id.calendarView_flight);

        // A flight cannot be booked for a day that has already passed.
        calendarView_flight.setMinDate(System.currentTimeMillis() - 1000);

        calendarView_flight.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                // Months are 0-based, hence the +1; shown day-month-year, for example 31-12-2026.
                ((fragment_FligntHome) getTargetFragment()).flightDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                getActivity().onBackPressed();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }
}
