/*
 * Drives the recharge side of the app under Robolectric through its screens, the same way a user
 * would. Each test starts the app, usually logs in and taps a dashboard tile, fills the form and
 * submits it. It then checks the screen reached, the toast, and what the in-process backend
 * recorded in its recharges, members and ledger. Tile positions are fixed: 0 is money transfer, 1
 * prepaid, 2 postpaid, 3 DTH, 7 insurance and 8 data card. Most balance checks start from a
 * 5000.00 wallet.
 */
package com.lorsaza.sionlinewallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Fragment.fragment_Dashboard;
import com.lorsaza.sionlinewallet.Fragment.fragment_Insurance;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_KYCUpgrade;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_MoneyTransfer;
import com.lorsaza.sionlinewallet.Recharge.Fragment.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, its tiles and the recharge screens. */
public class RechargeTest extends RechargeScreens {

    @Test
    public void dashboardQuickRechargeFetchesThePostpaidBillAndOpensTheConfirmScreen() {
        // While logged out, typing a number on the dashboard replaces the services grid with the
        // quick recharge form. Pay then opens the login screen before anything is fetched.
        startApp();
        type(R.id.edi_mobileNo, "9812345670");
        assertEquals(View.VISIBLE, view(R.id.layout_recharge).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_services).getVisibility());
        assertEquals("Airtel", operator(R.id.spin_operator, 1));
        click(R.id.btn_pay);
        assertTrue("logged out, Pay opens the login screen", shown() instanceof fragment_Login);
        type(R.id.edi_login_mobileEmail, "9876543210");
        type(R.id.edi_login_Password, "ravi@123");
        click(R.id.btn_login);
        assertTrue(shown() instanceof fragment_Dashboard);

        // After login the number is typed again and Postpaid is chosen, which switches the
        // operator list to postpaid names. Selecting an operator fetches that number's bill into
        // the amount, 649.00 here.
        type(R.id.edi_mobileNo, "9812345670");
        click(R.id.radio_btn_postpaid);
        assertEquals("Airtel Postpaid", operator(R.id.spin_operator, 1));
        select(R.id.spin_operator, 1);
        assertEquals("649.00", text(R.id.edi_amount));

        // The promo dialog is reached through fragment_DTH's static field. Applying with no code
        // only shows the error, so the dialog is dismissed before Pay.
        click(R.id.tv_PromoCode);
        Dialog promo = fragment_DTH.dialogPromocode;
        promo.findViewById(R.id.tv_apply).performClick();
        assertEquals("Enter promo code", ((TextView) promo.findViewById(R.id.tv_error_promocode)).getText().toString());
        promo.dismiss();

        // The confirm screen repeats the number and operator and puts the rupee sign before the
        // fetched bill.
        click(R.id.btn_pay);
        assertTrue(shown() instanceof fragment_Conform_Payment);
        assertEquals("9812345670", text(R.id.tv_mobileNo));
        assertEquals("Airtel Postpaid", text(R.id.tv_operator));
        assertEquals("\u20B9 649.00", text(R.id.tv_amount));
    }

    @Test
    public void eachTileOpensItsScreenAndMoneyTransferPassesTheLoginAndEkycGates() {
        // Tile 0 is gated twice: logged out it opens login, and for this account it opens the KYC
        // upgrade, which the assert labels ekyc 0.
        startApp();
        clickRow(TILES, 0);
        assertTrue("logged out: login first", shown() instanceof fragment_Login);
        type(R.id.edi_login_mobileEmail, "9123456780");
        type(R.id.edi_login_Password, "sita@123");
        click(R.id.btn_login);
        clickRow(TILES, 0);
        assertTrue("ekyc 0: KYC upgrade", shown() instanceof fragment_KYCUpgrade);
        activity.onBackPressed();
        settle();
        // Index 0 is null because tile 0 is checked on its own. Every other index must match its
        // tile's grid position, and back returns to the dashboard before the next tile is tapped.
        Class<?>[] screens = {null, fragment_Prepaid.class, fragment_PostPaid.class, fragment_DTH.class,
                fragment_LandLineBill.class, fragment_Electricity.class, fragment_Gas.class,
                fragment_Insurance.class, fragment_DataCard.class};
        for (int tile = 1; tile < screens.length; tile++) {
            clickRow(TILES, tile);
            assertEquals("tile " + tile, screens[tile], shown().getClass());
            activity.onBackPressed();
            settle();
        }

        // Drawer entry 18 asks for confirmation, and its positive button leads to the login
        // screen, where a second account signs in.
        openDrawerEntry(18);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(R.id.edi_login_mobileEmail, "9876543210");
        type(R.id.edi_login_Password, "ravi@123");
        click(R.id.btn_login);
        // That login starts MainActivity again, so the test rebuilds the activity from the started
        // intent and continues on it. For this account tile 0 opens money transfer.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        clickRow(TILES, 0);
        assertTrue("ekyc 1: money transfer", shown() instanceof fragment_MoneyTransfer);
    }

    @Test
    public void prepaidRechargeIsCheckedConfirmedAndTakesTheAmountOffTheBalance() throws Exception {
        // Bad input is refused by toast in this order: a short number, no operator, then a zero
        // amount ("00"). None of them reaches the backend.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 1);
        type(R.id.edi_prepaidMobNo, "98765");
        click(R.id.btn_recharge);
        assertEquals("Please enter 10 digit mobile no", latestToast());
        type(R.id.edi_prepaidMobNo, "9876501234");
        click(R.id.btn_recharge);
        assertEquals("Please select operator", latestToast());
        select(R.id.spin_operator, 2);
        type(R.id.edi_amount, "00");
        click(R.id.btn_recharge);
        assertEquals("Enter valid recharge amount !", latestToast());
        assertTrue("nothing sent", backend.recharges.isEmpty());

        // Paying 199 takes the balance from 5000.00 to 4801.00 and writes one ledger debit of
        // 199.00.
        type(R.id.edi_amount, "199");
        click(R.id.btn_recharge);
        assertEquals("Jio", text(R.id.tv_operator));
        assertEquals("\u20B9 199", text(R.id.tv_total));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        JSONObject row = backend.recharges.get(0);
        assertEquals("PREPAID", row.getString("type"));
        assertEquals("9876501234", row.getString("mobile_number"));
        assertEquals("4801.00", backend.member("R1001").getString("balance"));
        assertEquals("199.00", backend.ledger.get(0).getString("debit"));
    }

    @Test
    public void postpaidFetchesTheBillOfTheNumberOnTheScreenThenPaysIt() throws Exception {
        // Selecting the operator fetches the bill of the number already typed, 1199.50. Paying it
        // leaves 5000.00 − 1199.50 = 3800.50.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 2);
        type(R.id.edi_PostpaidMobile, "9898989898");
        assertEquals("Vi Postpaid", operator(R.id.spin_dataCard, 2));
        select(R.id.spin_dataCard, 2);
        assertEquals("1199.50", text(R.id.edi_amount));
        click(R.id.btn_Submit);
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("POSTPAID", backend.recharges.get(0).getString("type"));
        assertEquals("3800.50", backend.member("R1001").getString("balance"));
    }

    @Test
    public void dthRechargeUsesTheDthOperators() throws Exception {
        // DTH has its own operator list and labels the number as a DTH number on the confirm
        // screen. 5000.00 − 350 = 4650.00.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 3);
        assertEquals("Dish TV", operator(R.id.spin_operator, 2));
        type(R.id.edi_dthNo, "3012345678");
        select(R.id.spin_operator, 2);
        type(R.id.edi_amount, "350");
        click(R.id.btn_recharge);
        assertEquals("DTH Number", text(R.id.tv_rechargeType));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("DTH", backend.recharges.get(0).getString("type"));
        assertEquals("Dish TV", backend.recharges.get(0).getString("operator_name"));
        assertEquals("4650.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void dataCardRechargeUsesTheDataCardOperators() throws Exception {
        // The data card list differs from the prepaid one, and 5000.00 − 249 = 4751.00.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 8);
        assertEquals("JioFi", operator(R.id.spin_dataCard, 1));
        type(R.id.edi_datacardMobile, "7012345678");
        select(R.id.spin_dataCard, 1);
        type(R.id.edi_amount, "249");
        click(R.id.btn_Submit);
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("Data Card Recharge for", text(R.id.tv_recharge_type));
        assertEquals("DATACARD", backend.recharges.get(0).getString("type"));
        assertEquals("4751.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void withNoOperatorListEachRechargeScreenStillAsksForAnOperator() throws Exception {
        // With the operator lists removed, no spinner offers a real operator. Each row below holds
        // a tile, its number field and its submit button, and every screen must stop at submit
        // with the same toast without opening the confirm screen.
        backend.data.getJSONObject("recharge").remove("lists");
        startApp();
        logIn("9876543210", "ravi@123");
        int[][] screens = {{1, R.id.edi_prepaidMobNo, R.id.btn_recharge}, {2, R.id.edi_PostpaidMobile, R.id.btn_Submit},
                {3, R.id.edi_dthNo, R.id.btn_recharge}, {8, R.id.edi_datacardMobile, R.id.btn_Submit}};
        for (int[] screen : screens) {
            clickRow(TILES, screen[0]);
            type(screen[1], "9876501234");
            type(R.id.edi_amount, "199");
            click(screen[2]);
            assertEquals("tile " + screen[0], "Please select operator", latestToast());
            assertTrue("tile " + screen[0], !(shown() instanceof fragment_Conform_Payment));
            activity.onBackPressed();
            settle();
        }
    }

    @Test
    public void aBillOrRechargeReplyOtherThanSuccessShowsTheServersMessage() throws Exception {
        // With the backend replying Pending, the bill fetch only toasts, so the amount is typed by
        // hand. The recharge then stays on the confirm screen and toasts the recorded response
        // instead of opening the status screen.
        backend.data.getJSONObject("recharge").put("replyStatus", "Pending");
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 2);
        type(R.id.edi_PostpaidMobile, "9898989898");
        select(R.id.spin_dataCard, 2);
        assertEquals("Bill fetched", latestToast());
        type(R.id.edi_amount, "199");
        click(R.id.btn_Submit);
        click(R.id.btn_makepayment);
        assertTrue(shown() instanceof fragment_Conform_Payment);
        assertEquals(backend.recharges.get(0).getString("retresponse"), latestToast());
    }

    @Test
    public void insurancePremiumIsPaidToTheInsurerAndRecordedAsInsurance() throws Exception {
        // Insurance labels the number as a policy number, and 5000.00 − 1500 = 3500.00.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 7);
        assertEquals("HDFC Life", operator(R.id.spin_operator, 2));
        type(R.id.edi_policyNo, "PL88001234");
        select(R.id.spin_operator, 2);
        type(R.id.edi_amount, "1500");
        click(R.id.btn_Submit);
        assertEquals("Policy Number", text(R.id.tv_rechargeType));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("Insurance Recharge for", text(R.id.tv_recharge_type));
        assertEquals("INSURANCE", backend.recharges.get(0).getString("type"));
        assertEquals("3500.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void lapsedSessionGoesToLoginAndARefusedRechargeShowsTheRedStatus() throws Exception {
        // The 4600 recharge reaches the confirm screen while the session is still valid.
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 1);
        type(R.id.edi_prepaidMobNo, "9876501234");
        select(R.id.spin_operator, 1);
        type(R.id.edi_amount, "4600");
        click(R.id.btn_recharge);

        // Clearing the backend's tokens makes the next call fail as expired. The app moves to
        // login and no recharge is recorded.
        backend.tokens.clear();
        click(R.id.btn_makepayment);
        assertTrue(latestToast().contains("expired"));
        assertTrue(shown() instanceof fragment_Login);
        assertTrue(backend.recharges.isEmpty());

        // After logging in again, Make payment is clicked on the confirm screen reached after
        // login. Only 4500.00 of the 5000.00 balance is available, so the 4600 is refused with a
        // red status, the balance is unchanged and no ledger row is written.
        type(R.id.edi_login_mobileEmail, "9876543210");
        type(R.id.edi_login_Password, "ravi@123");
        click(R.id.btn_login);
        click(R.id.btn_makepayment);
        assertStatus("Failed", R.color.colorRedLight);
        assertEquals("Insufficient balance: Rs 4500.00 available, Rs 4600.00 needed", text(R.id.tv_result));
        assertEquals("5000.00", backend.member("R1001").getString("balance"));
        assertTrue(backend.ledger.isEmpty());
    }

    @Test
    public void theContactIconFillsTheLastTenDigitsOfThePickedContact() throws Exception {
        // Without READ_CONTACTS, the pick only requests the permission and leaves the field empty.
        startApp();
        pickContact(R.id.edi_mobileNo, "+91 98123-45670");
        assertEquals("without the permission it is asked for and no number is read",
                Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", text(R.id.edi_mobileNo));
        // With the permission granted, separators and prefixes are dropped and the last ten digits
        // kept: "+91 98.123.45670" gives 9812345670 and "09876501234" gives 9876501234. A filled
        // number also shows the recharge form.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        pickContact(R.id.edi_mobileNo, "+91 98.123.45670");
        assertEquals("9812345670", text(R.id.edi_mobileNo));
        assertEquals(View.VISIBLE, view(R.id.layout_recharge).getVisibility());

        clickRow(TILES, 1);
        pickContact(R.id.edi_prepaidMobNo, "09876501234");
        assertEquals("9876501234", text(R.id.edi_prepaidMobNo));
    }

    /** Taps the field's contact icon and answers the picker with a contact holding this number. */
    private void pickContact(int fieldId, String number) {
        // The ACTION_UP lands at x getRight() − 1, toward the field's right end where its contact
        // icon is.
        View field = view(fieldId);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 5, 0));
        // The tap must have started a pick for result; its intent is answered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 7 is served by two cursors, one holding its _ID and one holding the phone
        // number. The app is expected to look the phone up by that id.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Collections.singletonList(ContactsContract.Contacts._ID));
        contacts.setResults(new Object[][]{{"7"}});
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phones.setResults(new Object[][]{{number}});
        shadowOf(activity.getContentResolver()).setCursor(contact, contacts);
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        // Delivering RESULT_OK with the contact uri runs the app's result handler.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        settle();
        // The phone table is queried only when the permission is granted, so its selection
        // argument is checked only then.
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            assertEquals("the phone row of the picked contact", "7", phones.selectionArgs[0]);
        }
    }
}
