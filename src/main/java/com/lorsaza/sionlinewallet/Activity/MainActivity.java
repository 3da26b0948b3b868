/*
 * Runs the app's main screen. onCreate hooks the drawer fragment to this activity, asks for
 * Constant.PERMISSIONS when any is missing, and shows the dashboard. Each drawer pick goes through
 * onDrawerItemSelected, which stores the next screen in the static Constant.fragment and commits
 * it into container_main 275 ms later. Position 18 commits nothing and instead offers logout or
 * login. Back presses close the drawer first, then use the back stack, and exit only on a second
 * press within 2000 ms; snakBar works from any class through the static mDrawerLayout.
 */
package com.lorsaza.sionlinewallet.Activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Bus.Modal.OnSeatSelected;
import com.lorsaza.sionlinewallet.Fragment.ProfileFragment;
import com.lorsaza.sionlinewallet.Fragment.fragment_AboutUs;
import com.lorsaza.sionlinewallet.Fragment.fragment_Account_Statement;
import com.lorsaza.sionlinewallet.Fragment.fragment_AddBank_Deposite;
import com.lorsaza.sionlinewallet.Fragment.fragment_Ask_QuestionList;
import com.lorsaza.sionlinewallet.Fragment.fragment_BankAccount_Details;
import com.lorsaza.sionlinewallet.Fragment.fragment_Certificate;
import com.lorsaza.sionlinewallet.Fragment.fragment_Complain;
import com.lorsaza.sionlinewallet.Fragment.fragment_CustomerCare;
import com.lorsaza.sionlinewallet.Fragment.fragment_Dashboard;
import com.lorsaza.sionlinewallet.Fragment.fragment_Error;
import com.lorsaza.sionlinewallet.Fragment.fragment_FAQ;
import com.lorsaza.sionlinewallet.Fragment.fragment_Payment_Getway;
import com.lorsaza.sionlinewallet.Fragment.fragment_Proposal;
import com.lorsaza.sionlinewallet.Fragment.fragment_SMS_ShortCode;
import com.lorsaza.sionlinewallet.Fragment.fragment_Terms_andConditions;
import com.lorsaza.sionlinewallet.Fragment.fragment_TransactionReport;
import com.lorsaza.sionlinewallet.Fragment.fragment_ViewMargin;
import com.lorsaza.sionlinewallet.NavgationDrawerUtils.FragmentDrawer;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

/**
 * Hosts the navigation drawer and one content container; each drawer pick swaps the fragment shown
 * in container_main. The OnSeatSelected callback hands the seat count on to the screen shown.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, OnSeatSelected {
    private FragmentDrawer drawerFragment;
    /**
     * Static so that the static snakBar can reach it without an activity instance; it is only
     * assigned in onCreate, so snakBar depends on onCreate having run first.
     */
    public static DrawerLayout mDrawerLayout;
    private static View frameLayout;
    /**
     * True only during the 2000 ms after a back press on an empty back stack; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the soft keyboard closed when the screen opens, even if a field in the first
        // fragment takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameLayout = (FrameLayout) findViewById(R.id.container_main);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp binds the drawer fragment to the layout; setDrawerListener routes its item picks
        // to onDrawerItemSelected below.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mDrawerLayout);
        drawerFragment.setDrawerListener(this);
        // The request only runs when at least one permission is missing; the dashboard below is
        // committed at once either way, without waiting for the user's answer.
        if (!Constant.hasPermissions(MainActivity.this, Constant.PERMISSIONS)) {
            ActivityCompat.requestPermissions(MainActivity.this, Constant.PERMISSIONS, Constant.PERMISSION_ALL);
        }

        // Storing the dashboard in Constant.fragment as well keeps that shared field pointing at
        // the screen first shown; the replace adds nothing to the back stack.
        Constant.fragment = new fragment_Dashboard();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_main, Constant.fragment).commit();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes precedence: the press only closes it and goes no further.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // This branch only runs when the support back stack has entries, so the press returns
            // to an earlier screen rather than starting the exit prompt.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStackImmediate();
                super.onBackPressed();

            } else {
                // A second press while the flag is still set lets the default handling close the
                // activity.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms; with presses 2.5 s apart, each press only shows
                // the toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }

        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Cleared first so that position 18 and unknown positions leave it null, and the null
        // check below then skips the delayed commit.
        Constant.fragment = null;
        getString(R.string.app_name);
        switch (position) {

            case 0:
                Constant.fragment = new fragment_Dashboard();
                break;

            case 1:
                Constant.fragment = new fragment_Payment_Getway();
                break;

            case 2:
                Constant.fragment = new fragment_AddBank_Deposite();
                break;

            case 3:
                Constant.fragment = new ProfileFragment();
                break;

            case 4:
                Constant.fragment = new fragment_BankAccount_Details();
                break;

            case 5:
                Constant.fragment = new fragment_SMS_ShortCode();
                break;

            case 6:
                Constant.fragment = new fragment_Account_Statement();
                break;

            case 7:
                Constant.fragment = new fragment_TransactionReport();
                break;

            case 8:
                Constant.fragment = new fragment_Complain();
                break;
            case 9:
                Constant.fragment = new fragment_ViewMargin();
                break;
            case 10:
                Constant.fragment = new fragment_CustomerCare();
                break;
            case 11:
                Constant.fragment = new fragment_Ask_QuestionList();
                break;

            case 12:
                Constant.fragment = new fragment_Proposal();
                break;

            case 13:
                Constant.fragment = new fragment_Certificate();
                break;

            case 14:
                Constant.fragment = new fragment_Terms_andConditions();
                break;
            case 15:
                Constant.fragment = new fragment_FAQ();
                break;

            case 16:
                Constant.fragment = new fragment_Error();
                break;

            case 17:
                Constant.fragment = new fragment_AboutUs();
                break;

            case 18:
                // A non-null LoggedIn preference counts as a session: that case gets the logout
                // confirmation, and every other case goes to Constant.login.
                if (StorePrefs.getDefaults("LoggedIn", MainActivity.this) != null) {
                    logout();
                } else {
                    Constant.login(MainActivity.this);
                }
                break;

            default:
                break;
        }

        if (Constant.fragment != null) {
            // The runnable reads Constant.fragment when it runs, 275 ms later, not when it is
            // posted. Two picks within 275 ms therefore both commit the later fragment, and a
            // later pick of position 18 or an unknown one leaves it null: nothing is committed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.fragment == null) return;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The fade animations must be set before replace for this transaction to use
                    // them.
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    // The new screen is not added to the back stack, so back from a drawer screen
                    // does not return to the one it replaced; it goes to the exit prompt instead.
                    fragmentTransaction.replace(R.id.container_main, Constant.fragment).commit();

                }
            }, 275);
        }
    }

    @Override
    public void onSeatSelected(int count) {
        // The seat adapters report to the activity; the seat screen shown shows the count.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (shown instanceof OnSeatSelected) {
            ((OnSeatSelected) shown).onSeatSelected(count);
        }
    }

    /**
     * Asks for confirmation before logging out. setCancelable(false) means only Yes or No closes
     * the dialog. Only Yes starts PostClass_Logout, with this activity passed in, and No just
     * dismisses the dialog.
     */
    public void logout() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to Logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        new PostClass_Logout(MainActivity.this).execute();

                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Shows a message on the drawer layout with a dark gray background. setDuration(3000) replaces
     * LENGTH_LONG, so it stays for 3000 ms.
     */
    public static void snakBar(String mesg) {
        Snackbar snackbar
                = Snackbar
                .make(mDrawerLayout, mesg, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.DKGRAY);
        snackbar.setDuration(3000).show();
    }
}
