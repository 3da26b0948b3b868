/*
 * Robolectric tests cover the money transfer menu: its rows, DMT registration by OTP, adding and
 * viewing beneficiaries, sending money with its status screen, and the eKYC upgrade in a WebView.
 * Each test logs a member in through openMoneyMenu and taps menu rows. It then checks toasts, the
 * shown fragment, and what the backend's data, posted requests, balances and ledger hold
 * afterwards. OTPs are read back from what the backend posted, so no test has to know them in
 * advance. Other tests recreate the activity or send the app away in the middle of a request,
 * through turn and leaveAndComeBack, and check where the outcome lands.
 */
package com.lorsaza.sionlinewallet;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Fragment.fragment_Dashboard;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_AddBeneficiary;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_DMT_Registration;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_KYCUpgrade;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_MoneyTransaction_Status;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_MoneyTransfer;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_SendMoney;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_ViewBenefaciary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTransferTest extends AppTestBase {
    /**
     * The address the eKYC form posts to. Tests check the form's action against it and report
     * finished pages at it.
     */
    static final String PROVIDER = "https://www.wallet-provider.example/WalletEkycV1/requestEKYC";

    @Test
    public void theMenuOpensItsScreensAndSendMoneyWaitsForABeneficiary() throws Exception {
        // The member's seeded beneficiaries are set aside and emptied so that Send Money refuses,
        // and they are put back later in the test.
        JSONArray seeded = money().getJSONObject("beneficiaries").getJSONArray("R1001");
        money().getJSONObject("beneficiaries").put("R1001", new JSONArray());
        openMoneyMenu("9876543210", "ravi@123");
        RecyclerView rows = view(R.id.MoneyRecyclerview);
        layOut(rows);
        assertTrue(texts(rows).containsAll(Arrays.asList("DMT Register", "Send Money", "Add Benaficiary",
                "View Benaficiary", "View Money Request", "History")));

        // Row 1, Send Money, gives a toast when there is no beneficiary, and the menu stays shown.
        clickRow(R.id.MoneyRecyclerview, 1);
        assertEquals("Please add first Beneficiary", latestToast());
        assertTrue(shown() instanceof fragment_MoneyTransfer);
        // The array is indexed by row number, and slot 1 is null because the loop skips row 1.
        Class<?>[] screens = {fragment_DMT_Registration.class, null, fragment_AddBeneficiary.class, fragment_ViewBenefaciary.class};
        for (int row : new int[]{0, 2, 3}) {
            clickRow(R.id.MoneyRecyclerview, row);
            assertEquals(screens[row], shown().getClass());
            // Back returns to the menu after each screen, ready for the next row.
            activity.onBackPressed();
            settle();
        }

        money().getJSONObject("beneficiaries").put("R1001", seeded);
        // The menu is left and reopened after the beneficiaries are restored. Row 1 then opens
        // fragment_SendMoney.
        activity.onBackPressed();
        settle();
        clickRow(R.id.Servicesrecyclerview, 0);
        clickRow(R.id.MoneyRecyclerview, 1);
        assertTrue(shown() instanceof fragment_SendMoney);
    }

    @Test
    public void dmtRegistrationAsksForTheOtpTheStandInSent() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 0);
        // The toast masks all but the last four digits of the login mobile, so 9876543210 shows as
        // XXXXXX3210.
        assertEquals("OTP sent to XXXXXX3210", latestToast());
        assertEquals(View.VISIBLE, view(R.id.llOtp).getVisibility());

        type(R.id.edi_otp, "123");
        click(R.id.btn_Submit);
        assertEquals("Please enter 6 digit otp", latestToast());
        // This picks a code that is always wrong: 000000, or 111111 when 000000 is the real OTP.
        type(R.id.edi_otp, lastOtp().equals("000000") ? "111111" : "000000");
        click(R.id.btn_Submit);
        assertEquals("Invalid OTP", latestToast());
        // The sender flag stays "0" after a wrong OTP and changes to "1" only with the right one.
        assertEquals("0", money().getJSONObject("senders").getString("R1001"));

        type(R.id.edi_otp, lastOtp());
        click(R.id.btn_Submit);
        assertTrue(shown() instanceof fragment_MoneyTransfer);
        assertEquals("1", money().getJSONObject("senders").getString("R1001"));

        // A second registration is refused with the server's message, and the menu stays shown.
        clickRow(R.id.MoneyRecyclerview, 0);
        assertEquals("WALLET IS ALREADY CREATED BY REQUESTED MOBILE NO. (WLTREQ003)", latestToast());
        assertTrue(shown() instanceof fragment_MoneyTransfer);
    }

    @Test
    public void addBeneficiaryChecksTheFormThenConfirmsWithTheOtp() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 2);
        // Each step fills the form and expects the toast for the first missing or wrong field, in
        // the order name, account, confirmation, IFSC. The messages keep their trailing spaces and
        // must match exactly.
        String[][] steps = {
                {"", "", "", "", "Please enter beneficiary name"},
                {"Kiran Rao", "", "", "", "Please enter beneficiary Account no "},
                {"Kiran Rao", "123456789012", "123456789013", "", "Conform Account No  is not match "},
                {"Kiran Rao", "123456789012", "123456789012", "", "Please enter beneficiary Ifsc Code "}};
        for (String[] step : steps) {
            fillBeneficiary(step[0], step[1], step[2], step[3]);
            assertEquals(step[4], latestToast());
        }
        // None of the refused steps asked for an OTP.
        assertNull(backend.posted.get("otp"));

        fillBeneficiary("Kiran Rao", "123456789012", "123456789012", "ICIC0004321");
        assertEquals("OTP sent to XXXXXX3210", latestToast());
        assertEquals(View.VISIBLE, view(R.id.ll_otp).getVisibility());
        assertEquals("Conform OTP", text(R.id.tvheader));
        type(R.id.edi_Conformotp, lastOtp());
        click(R.id.btn_COnformOtp);
        assertEquals(View.VISIBLE, view(R.id.ll_BenefDetails).getVisibility());
        // The confirmed beneficiary is the third, next to the two seeded ones.
        assertEquals(3, money().getJSONObject("beneficiaries").getJSONArray("R1001").length());

        activity.onBackPressed();
        settle();
        // From the menu, the view screen now lists the new card.
        clickRow(R.id.MoneyRecyclerview, 3);
        RecyclerView cards = view(R.id.ViewBenfrecyclerview);
        layOut(cards);
        assertTrue(texts(cards).containsAll(Arrays.asList("Kiran Rao", "123456789012", "ICIC0004321")));
    }

    @Test
    public void viewBeneficiariesShowsCardsAndOpensSendMoney() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 3);
        RecyclerView cards = view(R.id.ViewBenfrecyclerview);
        layOut(cards);
        // Two seeded cards are shown, and texts() flattens both into one list for the check.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(texts(cards).containsAll(Arrays.asList("A", "Anil Sharma", "IMPS", "30012345678", "Savings",
                "SBIN0001234", "Y", "N", "M", "Meena Joshi", "50100234567890", "HDFC0000456")));

        click(R.id.btnSendMoney);
        assertTrue(shown() instanceof fragment_SendMoney);
        Spinner banks = view(R.id.spin_Bank);
        // The bank spinner on Send Money offers the same two beneficiaries.
        assertEquals(2, banks.getAdapter().getCount());
    }

    @Test
    public void sendMoneyShowsTheOutcomeGreenOrRed() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 1);
        // Choosing position 0 fills in that beneficiary's account number.
        pickBeneficiary(0);
        assertEquals("30012345678", text(R.id.tv_AccountNo));
        type(R.id.edi_amount, "1200");
        click(R.id.btn_Submit);

        assertTrue(shown() instanceof fragment_MoneyTransaction_Status);
        assertEquals("Transaction Successful", text(R.id.tvheader));
        // The header colour tells success, in green, from failure, in red.
        assertEquals(color(R.color.colorGreenLight), ((ColorDrawable) view(R.id.header).getBackground()).getColor());
        JSONObject sent = backend.posted.get("transfer").get(0);
        // The transfer ids are read from the posted transfer, not from fixed values.
        assertEquals(Arrays.asList("Transfer Status: SUCCESS", "Rs 1200.00 sent to Anil Sharma", sent.getString("FundTransno"),
                sent.getString("PaymentId"), "Anil Sharma", "State Bank of India", "30012345678", "₹ 1200"),
                Arrays.asList(text(R.id.tv_status), text(R.id.tv_message), text(R.id.tv_FundTransno), text(R.id.tv_PaymentId),
                        text(R.id.tv_name), text(R.id.tv_bank), text(R.id.tv_Accno), text(R.id.tv_amount)));
        // The 5000.00 balance less 1200 leaves 3800.00, with one ledger debit of 1200.00.
        assertEquals("3800.00", backend.member("R1001").getString("balance"));
        assertEquals(1, backend.ledger.size());
        assertEquals("1200.00", backend.ledger.get(0).getString("debit"));

        // Drawer entry 0 returns to the dashboard so a second transfer can start.
        openDrawerEntry(0);
        clickRow(R.id.Servicesrecyclerview, 0);
        clickRow(R.id.MoneyRecyclerview, 1);
        // The transfer to the second beneficiary fails, and balance and ledger stay as they were
        // after the first.
        pickBeneficiary(1);
        type(R.id.edi_amount, "100");
        click(R.id.btn_Submit);
        assertEquals("Transaction Failed", text(R.id.tvheader));
        assertEquals(color(R.color.colorRedLight), ((ColorDrawable) view(R.id.header).getBackground()).getColor());
        assertEquals("Transfer Status: FAILED", text(R.id.tv_status));
        assertEquals("3800.00", backend.member("R1001").getString("balance"));
        assertEquals(1, backend.ledger.size());
    }

    @Test
    public void ekycUpgradeConfirmsOnTheProvidersSuccessPage() throws Exception {
        openMoneyMenu("9123456780", "sita@123");
        // This member has no eKYC, so tile 0 opens fragment_KYCUpgrade instead of the menu.
        assertTrue(shown() instanceof fragment_KYCUpgrade);
        click(R.id.tv_KYCMessage);
        WebView web = view(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        String page = shadowOf(web).getLastLoadData().data;
        // The WebView loads generated markup whose form posts the member's mobile to PROVIDER.
        assertTrue(page.contains("action=\"" + PROVIDER + "\"") && page.contains("9123456780"));

        // The WebView reports its pages through the client the app installed; the provider's own
        // page can't be reached here, so its finished load is reported as the WebView would.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        // Success text reported from a page other than PROVIDER leaves the ekyc preference
        // unchanged.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("<html>E-KYC Successful</html>");
        settle();
        shadowOf(web).getWebViewClient().onPageFinished(web, PROVIDER);
        // A failure page at PROVIDER also leaves the preference at "0".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("<html><body><h3>E-KYC Failed</h3></body></html>");
        settle();
        assertEquals("0", prefs("ekyc"));

        shadowOf(web).getWebViewClient().onPageFinished(web, PROVIDER);
        // A success page at PROVIDER stores "1" in the preferences and on the member and opens the
        // dashboard, after which tile 0 leads to the menu.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("<html><body><h3>E-KYC Successful</h3></body></html>");
        settle();
        assertEquals("eKYC completed", latestToast());
        assertEquals("1", prefs("ekyc"));
        assertEquals("1", backend.member("R1002").getString("ekyc"));
        assertTrue(shown() instanceof fragment_Dashboard);
        clickRow(R.id.Servicesrecyclerview, 0);
        assertTrue(shown() instanceof fragment_MoneyTransfer);
    }

    @Test
    public void aTransferAboveTheBalanceAndAWrongOtpAreRefused() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 1);
        pickBeneficiary(0);
        // 5001 is one rupee over the 5000.00 balance, so it is refused before any debit or ledger
        // entry.
        type(R.id.edi_amount, "5001");
        click(R.id.btn_Submit);
        assertEquals("Insufficient balance: your wallet has Rs 5000.00", latestToast());
        assertTrue(shown() instanceof fragment_SendMoney);
        assertEquals("5000.00", backend.member("R1001").getString("balance"));
        assertTrue(backend.ledger.isEmpty());

        activity.onBackPressed();
        settle();
        clickRow(R.id.MoneyRecyclerview, 2);
        fillBeneficiary("Kiran Rao", "123456789012", "123456789012", "ICIC0004321");
        // A wrong confirmation OTP keeps the OTP panel shown and adds no beneficiary.
        type(R.id.edi_Conformotp, lastOtp().equals("000000") ? "111111" : "000000");
        click(R.id.btn_COnformOtp);
        assertEquals("Invalid OTP", latestToast());
        assertEquals(View.VISIBLE, view(R.id.ll_otp).getVisibility());
        assertEquals(2, money().getJSONObject("beneficiaries").getJSONArray("R1001").length());
    }

    @Test
    public void aSessionTheStandInNoLongerKnowsLogsTheMemberOut() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        // After the tokens are cleared the session is unknown to the backend. The next call then
        // shows the expiry toast, returns to fragment_Login and removes the stored token.
        backend.tokens.clear();
        clickRow(R.id.MoneyRecyclerview, 3);
        assertTrue(ShadowToast.showedToast("Your session has been expired. Please login again."));
        assertTrue(shown() instanceof fragment_Login);
        assertNull(prefs("token"));
    }

    @Test
    public void aTransferEndingWhileTheAppIsAwayShowsItsOutcomeOnReturn() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        startTransfer("1200");
        // The transfer finishes while the app is away, and its status screen shows once the app
        // returns.
        leaveAndComeBack();
        assertEquals("Transaction Successful", text(R.id.tvheader));
        assertEquals("3800.00", backend.member("R1001").getString("balance"));
    }

    @Test
    public void repliesReachingAScreenTheDeviceTurnedAwayFromAreDropped() throws Exception {
        openMoneyMenu("9876543210", "ravi@123");
        clickRow(R.id.MoneyRecyclerview, 0);
        type(R.id.edi_otp, lastOtp());
        // performClick with no settle leaves the request running while the activity is recreated.
        view(R.id.btn_Submit).performClick();
        turn();
        // The backend still records the sender, even though the reply reaches a screen that no
        // longer exists.
        assertEquals("1", money().getJSONObject("senders").getString("R1001"));

        clickRow(R.id.Servicesrecyclerview, 0);
        startTransfer("1200");
        turn();
        assertEquals("3800.00", backend.member("R1001").getString("balance"));
        // The debit goes through, yet the recreated activity shows the dashboard, not the status
        // screen.
        assertTrue(shown() instanceof fragment_Dashboard);
    }

    @Test
    public void anEkycConfirmedWhileTheDeviceTurnsIsKeptByTheServer() throws Exception {
        openMoneyMenu("9123456780", "sita@123");
        click(R.id.tv_KYCMessage);
        WebView web = view(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, PROVIDER);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("<html><body><h3>E-KYC Successful</h3></body></html>");
        // The confirmation was sent before the activity was recreated, and the backend keeps it.
        turn();
        assertEquals("1", backend.member("R1002").getString("ekyc"));
        assertTrue(shown() instanceof fragment_Dashboard);
    }

    // ---------------------------------------------------------------- helpers

    /** From the app's start: log in, then dashboard tile 0. */
    private void openMoneyMenu(String username, String password) {
        startApp();
        logIn(username, password);
        clickRow(R.id.Servicesrecyclerview, 0);
    }

    /** Sends this amount to the first beneficiary, leaving the request running. */
    private void startTransfer(String amount) {
        clickRow(R.id.MoneyRecyclerview, 1);
        pickBeneficiary(0);
        type(R.id.edi_amount, amount);
        // No settle follows the click, so the request is still pending when the caller takes over.
        view(R.id.btn_Submit).performClick();
    }

    /** The device turns: MainActivity is made anew while the screen's request is still out. */
    private void turn() {
        // The field is reassigned so that later view lookups go to the new activity.
        activity = app.recreate().get();
        settle();
    }

    private static JSONObject money() throws Exception {
        return backend.data.getJSONObject("money");
    }

    /** The last OTP the stand-in sent, as the member reads it in the SMS. */
    private static String lastOtp() throws Exception {
        List<JSONObject> sent = backend.posted.get("otp");
        // The most recent OTP post. This throws if no OTP has been posted yet.
        return sent.get(sent.size() - 1).getString("otp");
    }

    private void fillBeneficiary(String name, String account, String confirm, String ifsc) {
        type(R.id.edi_BenefiName, name);
        type(R.id.edi_AccountNo, account);
        type(R.id.edi_ConformAccountNo, confirm);
        type(R.id.edi_IFSCCODE, ifsc);
        click(R.id.btn_Submit);
    }

    private void pickBeneficiary(int position) {
        Spinner banks = view(R.id.spin_Bank);
        banks.setSelection(position);
        // Layout and settle let the selection reach the screen before the caller reads
        // tv_AccountNo.
        layOut(shown().getView());
        settle();
    }

    private String prefs(String key) {
        // Reads the default shared preferences and returns null when the key is missing, as the
        // token is after a logout.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null);
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }
}
