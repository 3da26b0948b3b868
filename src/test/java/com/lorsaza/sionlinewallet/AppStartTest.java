/*
 * Checks the first screen a user sees and that, once logged in, each drawer row opens its own
 * fragment in container_main.
 */
package com.lorsaza.sionlinewallet;

import android.support.v7.widget.RecyclerView;

import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Fragment.*;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void startsOnTheDashboardAndTheDrawerOpensEachScreen() {
        startApp();
        assertTrue(shown() instanceof fragment_Dashboard);
        RecyclerView tiles = view(R.id.Servicesrecyclerview);
        // Before anyone logs in, the dashboard grid is asserted to hold 11 service tiles.
        assertEquals(11, tiles.getAdapter().getItemCount());

        logIn("9876543210", "ravi@123");
        // Listed in drawer order, so index i is the fragment expected from row i. Logging in first
        // matters, since while logged out row 18 is the login screen.
        Class<?>[] screens = {fragment_Dashboard.class, fragment_Payment_Getway.class, fragment_AddBank_Deposite.class,
                ProfileFragment.class, fragment_BankAccount_Details.class, fragment_SMS_ShortCode.class,
                fragment_Account_Statement.class, fragment_TransactionReport.class, fragment_Complain.class,
                fragment_ViewMargin.class, fragment_CustomerCare.class, fragment_Ask_QuestionList.class,
                fragment_Proposal.class, fragment_Certificate.class, fragment_Terms_andConditions.class,
                fragment_FAQ.class, fragment_Error.class, fragment_AboutUs.class};
        for (int position = 0; position < screens.length; position++) {
            // openDrawerEntry also asserts that the drawer has closed after each tap.
            assertEquals("drawer entry " + position, screens[position], openDrawerEntry(position).getClass());
        }
        activity.logout();
    }
}
