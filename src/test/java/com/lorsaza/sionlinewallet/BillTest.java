/*
 * Drives the bill screens end to end against the test backend: log in, pick a dashboard tile,
 * choose a biller and type a number, which triggers a bill lookup. Each lookup is recorded under
 * "preBill" in backend.posted. The test then submits to a confirm screen and pays. Assertions read
 * the screen, the latest toast, and the backend's recorded recharges and member balances. Some
 * tests edit backend.data before or during the run to change bills, number formats or the payment
 * reply; freshBackend resets it before each test.
 */
package com.lorsaza.sionlinewallet;

import android.view.View;

import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Conform_GasBill;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Conform_LandLineRecharge;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Electricity;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Gas;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_LandLineBill;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The electricity, gas and landline bills and their confirm screens. */
public class BillTest extends RechargeScreens {

    /**
     * The three paid tests leave R1001 at 3760.00, 4088.00 and 4440.00 after bills of 1240.00,
     * 912.00 and 560.00. Each pair sums to 5000.00, so each debit equals the fetched amount.
     */
    @Test
    public void electricityBillIsFetchedOnceForTheNumberThenPaid() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 5);
        assertEquals("MSEDCL Maharashtra", operator(R.id.spin_Billername, 1));
        select(R.id.spin_Billername, 1);
        assertEquals("Enter 12 digits Consumer Number", text(R.id.tv_consumerNumber));
        assertEquals("Due Date: 15 days from bill date", text(R.id.tv_DueDate));
        type(R.id.edi_ConsumerNumber, "170012345678");
        // The typed 1 does not stick: the fetched bill writes 1240.00 over it. Typing in the
        // amount field starts no lookup of its own, as the single preBill post shows.
        type(R.id.edi_amount, "1");
        assertEquals("1240.00", text(R.id.edi_amount));
        assertEquals("one number, one fetch", 1, backend.posted.get("preBill").size());

        click(R.id.btn_Submit);
        // Back from the confirm screen, the electricity form needs the biller, number and amount
        // again, and typing the same number fetches the bill anew.
        activity.onBackPressed();
        settle();
        select(R.id.spin_Billername, 1);
        type(R.id.edi_ConsumerNumber, "170012345678");
        type(R.id.edi_amount, "1");
        assertEquals("back on the form, the biller's number is fetched again", "1240.00", text(R.id.edi_amount));
        click(R.id.btn_Submit);
        assertEquals("170012345678", text(R.id.tv_mobileNo));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("Electricity", backend.recharges.get(0).getString("type"));
        assertEquals("3760.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void gasBillWithAnAccountNumberIsFetchedAndPaid() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 6);
        assertEquals("Adani Gas", operator(R.id.spin_gas, 3));
        // Adani Gas at position 3 has no account row; position 4 shows one with an 8-digit Bill
        // Group Number label.
        select(R.id.spin_gas, 3);
        assertEquals(View.GONE, view(R.id.ll_accountno).getVisibility());
        select(R.id.spin_gas, 4);
        assertEquals(View.VISIBLE, view(R.id.ll_accountno).getVisibility());
        assertEquals("Enter 8 digits Bill Group Number", text(R.id.tv_Accountno));
        type(R.id.edi_gasNo, "210000123456");
        type(R.id.edi_gasAccountNo, "77001234");
        // Once both numbers are typed, the amount field holds the fetched 912.00.
        assertEquals("912.00", text(R.id.edi_gasBillAmount));

        click(R.id.btn_gasSubmit);
        assertEquals("77001234", text(R.id.tv_AccountNo));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("GAS", backend.recharges.get(0).getString("type"));
        assertEquals("4088.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void landlineBillShowsTheRowsItsOperatorNeedsThenIsPaid() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 4);
        // Landline operator 1 hides both the connection type row and the account field; operator 2
        // shows them, along with its own due-date text.
        select(R.id.spin_landline, 1);
        assertEquals("Enter 11 Digits along with STD Code Landline No", text(R.id.tv_ladlinNO));
        assertEquals(View.GONE, view(R.id.ll_connectionType).getVisibility());
        assertEquals(View.GONE, view(R.id.edi_landlineAccountNo).getVisibility());
        select(R.id.spin_landline, 2);
        assertEquals(View.VISIBLE, view(R.id.ll_connectionType).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.edi_landlineAccountNo).getVisibility());
        assertEquals("Due Date: 12th of every month", text(R.id.tv_DueDate));
        type(R.id.edi_landlinePhoneNo, "0141234567");
        type(R.id.edi_landlineAccountNo, "1234567890");
        select(R.id.spin_landlineConnectionType, 1);
        assertEquals("560.00", text(R.id.edi_landlineBillAmount));

        click(R.id.btn_landlineSubmit);
        assertEquals("1234567890", text(R.id.tv_AccountNo));
        // The confirm screen shows the account number and "LLI" as the process cycle for this
        // operator and connection type.
        assertEquals("LLI", text(R.id.tv_ProcessCycle));
        click(R.id.btn_makepayment);
        assertStatus("Success", R.color.colorGreenLight);
        assertEquals("Landline", backend.recharges.get(0).getString("type"));
        assertEquals("4440.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void numbersAndAmountsTheScreensRefuseAreNotSent() {
        startApp();
        logIn("9876543210", "ravi@123");
        // The toasts give the validation order: operator first, then the 12-digit consumer number,
        // then the amount, where 0 is refused even with a valid number. Each refusal leaves the
        // form shown.
        clickRow(TILES, 5);
        click(R.id.btn_Submit);
        assertEquals("Please select operator", latestToast());
        select(R.id.spin_Billername, 1);
        type(R.id.edi_amount, "0");
        click(R.id.btn_Submit);
        assertEquals("Please Enter 12 digits Consumer Number", latestToast());
        type(R.id.edi_ConsumerNumber, "170012345678");
        click(R.id.btn_Submit);
        assertEquals("Please enter valid amount ", latestToast());
        assertTrue(shown() instanceof fragment_Electricity);

        activity.onBackPressed();
        settle();
        clickRow(TILES, 6);
        // On gas operator 4, a missing 8-digit Bill Group Number is refused even with the number
        // and amount typed, and backend.recharges stays empty for the whole test.
        select(R.id.spin_gas, 4);
        type(R.id.edi_gasNo, "210000123456");
        type(R.id.edi_gasBillAmount, "912");
        click(R.id.btn_gasSubmit);
        assertEquals("Please Enter 8 digits Bill Group Number", latestToast());
        assertTrue(shown() instanceof fragment_Gas);
        assertTrue(backend.recharges.isEmpty());
    }

    @Test
    public void aPaymentAboveTheBalanceShowsTheRedStatusWithTheMessage() throws Exception {
        // Member R1002 holds 1000.00, under the 1240.00 bill, so the payment fails, the server's
        // message appears in tv_result and the balance is left as it was.
        confirmElectricityBill("9123456780", "sita@123");
        click(R.id.btn_makepayment);
        assertStatus("Failed", R.color.colorRedLight);
        assertEquals("Insufficient balance: Rs 1000.00 available, Rs 1240.00 needed", text(R.id.tv_result));
        assertEquals("1000.00", backend.member("R1002").getString("balance"));
    }

    @Test
    public void aGasNumberIsLookedUpOnlyOnceItIsLongEnough() throws Exception {
        // Adds a 300.00 bill for number 1000123456 under INDRA before the app starts, so the gas
        // lookup has a bill to find.
        backend.data.getJSONObject("recharge").getJSONObject("bills")
                .put("INDRA", new JSONObject().put("1000123456", new JSONObject().put("amount", "300.00")));
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 6);
        select(R.id.spin_gas, 1);
        // Nine digits trigger no lookup; the tenth digit sends the first preBill post.
        type(R.id.edi_gasNo, "100012345");
        assertNull("no lookup for the cleared or a short number", backend.posted.get("preBill"));
        type(R.id.edi_gasNo, "1000123456");
        assertEquals("300.00", text(R.id.edi_gasBillAmount));
        click(R.id.btn_gasSubmit);
        assertTrue(shown() instanceof fragment_Conform_GasBill);
        // Submitting clears the form behind the confirm screen, and that clearing is asserted to
        // fire no second lookup, so the count stays at 1.
        assertEquals("the form cleared behind the confirm screen looks nothing up", 1, backend.posted.get("preBill").size());
    }

    @Test
    public void aNumberFormatNotStartingWithDigitsShowsTheServerErrorAndTheFormStays() throws Exception {
        // Gives the GGCL and E101 parameter entries formats that don't start with digits. Choosing
        // gas operator 2 and electricity biller 1 then shows the server error text while the form
        // stays open.
        JSONObject params = backend.data.getJSONObject("recharge").getJSONObject("billParams");
        params.getJSONObject("GGCL").put("length_Format_of_number", "Up to 10 digits");
        params.getJSONObject("E101").put("length_Format_of_number", "Up to 12 digits");
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 6);
        select(R.id.spin_gas, 2);
        assertTrue(shown() instanceof fragment_Gas);
        // texts() walks the whole decor view, so the message is found in any visible view of the
        // window, not only inside the fragment.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Server not responding! Please try again later."));

        activity.onBackPressed();
        settle();
        clickRow(TILES, 5);
        select(R.id.spin_Billername, 1);
        assertTrue(shown() instanceof fragment_Electricity);
    }

    @Test
    public void changingTheLandlineOperatorWhileLoggedOutLooksNothingUp() {
        // With nobody logged in, switching landline operators updates the number label but posts
        // no preBill, even with a number and account typed.
        startApp();
        clickRow(TILES, 4);
        select(R.id.spin_landline, 2);
        type(R.id.edi_landlinePhoneNo, "23456789");
        type(R.id.edi_landlineAccountNo, "2000123456");
        select(R.id.spin_landline, 3);
        assertTrue(shown() instanceof fragment_LandLineBill);
        assertEquals("Enter 8 digits Landline Number", text(R.id.tv_ladlinNO));
        assertNull(backend.posted.get("preBill"));
    }

    @Test
    public void aBillPaymentTheServerHasNotSettledShowsItsMessage() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        clickRow(TILES, 6);
        select(R.id.spin_gas, 3);
        type(R.id.edi_gasNo, "1000456789");
        click(R.id.btn_gasSubmit);
        // With replyStatus set to "Pending", the backend answers the taken payment as pending. The
        // app stays on the confirm screen and toasts the retresponse the backend stored for that
        // recharge.
        payWhileTheServerAnswers("Pending");
        assertTrue(shown() instanceof fragment_Conform_GasBill);
        assertEquals(backend.recharges.get(0).getString("retresponse"), latestToast());

        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        clickRow(TILES, 4);
        select(R.id.spin_landline, 1);
        type(R.id.edi_landlinePhoneNo, "02226543210");
        click(R.id.btn_landlineSubmit);
        payWhileTheServerAnswers("Pending");
        assertTrue(shown() instanceof fragment_Conform_LandLineRecharge);
        // Index 1 is the landline payment, since the gas payment was stored first.
        assertEquals(backend.recharges.get(1).getString("retresponse"), latestToast());
    }

    @Test
    public void aPaymentAnsweredWhileTheAppIsInTheBackgroundShowsItsStatusOnReturn() throws Exception {
        confirmElectricityBill("9876543210", "ravi@123");
        // performClick without settle leaves the payment call queued. leaveAndComeBack stops the
        // activity, runs the queued work while it is stopped, then resumes it, and the status must
        // still appear.
        view(R.id.btn_makepayment).performClick();
        leaveAndComeBack();
        assertStatus("Success", R.color.colorGreenLight);
    }

    /** From the app's start: this member's electricity bill, fetched and on the confirm screen. */
    private void confirmElectricityBill(String username, String password) {
        startApp();
        logIn(username, password);
        clickRow(TILES, 5);
        select(R.id.spin_Billername, 1);
        type(R.id.edi_ConsumerNumber, "170012345678");
        type(R.id.edi_amount, "1");
        click(R.id.btn_Submit);
    }

    /** Pays on the confirm screen while the server answers a taken payment with this status. */
    private void payWhileTheServerAnswers(String status) throws Exception {
        JSONObject recharge = backend.data.getJSONObject("recharge");
        // Set only for this click: click() settles, so the reply has arrived before the key is
        // removed, and later payments in the same test get the normal reply.
        recharge.put("replyStatus", status);
        click(R.id.btn_makepayment);
        recharge.remove("replyStatus");
    }
}
