package com.lorsaza.sionlinewallet.NavgationDrawerUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.RecyclerTouchListener;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a list of the 19 screens, the last row reading "Logout" when a user is
 * logged in and "Login" otherwise. A tapped row is reported to the listener with its position and
 * the drawer closes.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Row titles in the order of MainActivity's switch and of the adapter's icons; the last row's
     * title is replaced by "Login" or "Logout".
     */
    private static final String[] TITLES = {
            "Dashboard", "Payment Gateway", "Add Bank Deposit", "Profile", "Bank Account Details",
            "SMS Short Codes", "Account Statement", "Transaction Report", "Complain", "View Margin",
            "Customer Care", "Ask Question", "Proposal", "Certificate", "Terms & Conditions", "FAQ",
            "Error Report", "About Us", "Login"};

    private RecyclerView recyclerView;
    private NavigationDrawerAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);

        adapter = new NavigationDrawerAdapter(getActivity(), getData());
        // Without animateRows the adapter binds every row shifted left at 10% alpha.
        adapter.animateRows = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if (drawerListener != null) {
                            drawerListener.onDrawerItemSelected(view, position);
                        }
                        if (mDrawerLayout != null && containerView != null) {
                            mDrawerLayout.closeDrawer(containerView);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        return layout;
    }

    /**
     * Remembers the drawer view (the fragment's own container, by id) and the DrawerLayout, and
     * refreshes the rows each time the drawer opens so the last row follows the login state.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (adapter != null) {
                    adapter.refreshEvents(getData());
                    adapter.animateRows = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A fresh list of the rows; "Logout" ends it when the "LoggedIn" preference is set.
     */
    private List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();
        for (int i = 0; i < TITLES.length - 1; i++) {
            data.add(new NavDrawerItem(false, TITLES[i]));
        }
        boolean loggedIn = StorePrefs.getDefaults("LoggedIn", getActivity()) != null;
        data.add(new NavDrawerItem(false, loggedIn ? "Logout" : TITLES[TITLES.length - 1]));
        return data;
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
