/*
 * Opens the bus search screen: onCreateView inflates the layout, sets the header from a string
 * resource and wires two buttons. The back button hands control to the host activity's back
 * handling, and the submit button swaps the search result list into the activity's main container.
 */
package com.lorsaza.sionlinewallet.Bus.Fragment;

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

public class fragment_BusHome extends Fragment {

    TextView tvheader;
    ImageView btn_back;
    Button btn_Submit;
    View flight_multicity;

    public fragment_BusHome()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View v=inflater.inflate(R.layout.fragment_bus_home, container, false);

        tvheader=v.findViewById(R.id.tvheader);
        btn_back=v.findViewById(R.id.btn_back);
        btn_Submit=v.findViewById(R.id.btn_Submit);
        flight_multicity=v.findViewById(R.id.flight_multicity);
        tvheader.setText(R.string.BusSearch);


        btn_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v)
        {
            getActivity().onBackPressed();
        }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            Fragment fragment=new fragment_BusSearchResultList();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
            // addToBackStack(null) records the replace, so back restores this search screen. The
            // first animation plays on the incoming list and the second on this screen as it
            // leaves.
            fragmentTransaction .replace(R.id.container_main,fragment).addToBackStack(null).commit();
        }
        });

        return  v;
    }
}
