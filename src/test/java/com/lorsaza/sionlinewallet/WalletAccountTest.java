/*
 * Drives drawer entries for the wallet under Robolectric and checks both the screens and what the
 * in-process backend received or changed. It covers top-ups through the gateway, deposit requests
 * with an attached slip, the profile, the bank account cards, the account statement, the
 * transaction report and the margin table. GatewayAnswer decides whether a top-up counts as paid
 * and is reset after each test. The private helpers drive spinners, date pickers and the Browse
 * dialog, and answer the activity the app starts with a result. Balances start from a 5000.00
 * wallet.
 */
package com.lorsaza.sionlinewallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import paymentgateway.GatewayAnswer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer entries 1, 2, 3, 4, 6, 7 and 9: the wallet's top-up and deposits, profile, bank details and reports. */
public class WalletAccountTest extends AppTestBase {

    /**
     * Resets the gateway answer after every test so a paid answer set by one test does not carry
     * into the next.
     */
    @After
    public void unpaid() {
        GatewayAnswer.paid(false);
    }

    @Test
    public void aPaidTopUpIsCreditedToTheWallet() throws Exception {
        // The top-up screen states its 100 minimum before anything is typed.
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(1);
        assertEquals("Minimum amount is \u20B9 100", text(R.id.tv_minimum));

        // With the gateway answering paid, 500 is credited: 5000.00 + 500 = 5500.00. The ledger
        // credit's reference must equal the txnid posted to the payment endpoint.
        GatewayAnswer.paid(true);
        type(R.id.edi_amount, "500");
        click(R.id.btn_pay);

        assertEquals("Rs. 500.00 added to your wallet. Balance Rs. 5500.00", latestToast());
        assertEquals("5500.00", backend.member("R1001").getString("balance"));
        JSONObject row = backend.ledger.get(0);
        assertEquals("500.00", row.getString("credit"));
        assertEquals(backend.posted.get("payment").get(0).getJSONObject("data").getString("txnid"), row.getString("refnumber"));
    }

    @Test
    public void theGatewayNeedsALoginRefusesTooLittleAndReportsAnUnpaidTopUp() throws Exception {
        // The top-up entry needs a login, so while logged out it opens the login screen.
        startApp();
        assertTrue(openDrawerEntry(1) instanceof fragment_Login);
        logIn("9876543210", "ravi@123");
        openDrawerEntry(1);

        // 50 is below the 100 minimum and is refused by toast before anything is posted.
        type(R.id.edi_amount, "50");
        click(R.id.btn_pay);
        assertEquals("Minimum amount is \u20B9 100", latestToast());
        assertTrue(backend.posted.isEmpty());

        // With the gateway left unpaid, the 500 is reported to paymentFailure with its amount.
        // Neither the balance nor the ledger changes.
        type(R.id.edi_amount, "500");
        click(R.id.btn_pay);
        assertEquals("Payment not completed", latestToast());
        assertEquals("500", backend.posted.get("paymentFailure").get(0).getJSONObject("data").getString("amount"));
        assertEquals("5000.00", backend.member("R1001").getString("balance"));
        assertTrue(backend.ledger.isEmpty());
    }

    @Test
    public void aBankDepositIsSentWithItsSlipFromTheGallery() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(2);
        // The bank spinner has 4 rows and the mode spinner 5. Position 2 of each is sent as HDFC
        // and NEFT.
        Spinner banks = view(R.id.spin_BeneficiaryBank), modes = view(R.id.spin_ModeOfDeposite);
        assertEquals(4, banks.getCount());
        assertEquals(5, modes.getCount());
        select(banks, 2);
        select(modes, 2);
        // The calendar must offer yesterday, and its dd-MM-yyyy string is what the request must
        // carry.
        String yesterday = pickDepositDate(LocalDate.now().minusDays(1));
        fillDeposit("2500");

        // A PNG from the backend's files is served at a gallery content uri. The app saves it as
        // the slip under a name matching SI, digits, .jpg.
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/logos/bank_sbi.png"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        attachSlip(R.id.tv_gallery, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), new Intent().setData(picked));
        String slip = text(R.id.tv_filename);
        assertTrue(slip, slip.matches("SI\\d+\\.jpg"));

        // The posted file bytes must equal the file saved in the app's files directory under the
        // slip's name.
        click(R.id.btn_submitRequest);
        JSONObject deposit = backend.posted.get("deposit").get(0);
        assertEquals("Deposit request DEP1001 of Rs. 2500 submitted. It will be credited after verification.", latestToast());
        assertEquals("HDFC", deposit.getString("benf_bank"));
        assertEquals(yesterday, deposit.getString("benf_date"));
        assertEquals("NEFT", deposit.getString("benf_mode"));
        assertEquals("UTR20261217", deposit.getString("benf_transid"));
        assertEquals("Ravi Kumar", deposit.getString("sender_name"));
        assertEquals(slip, deposit.getString("file_name"));
        assertArrayEquals(Files.readAllBytes(new File(activity.getFilesDir(), slip).toPath()), (byte[]) deposit.get("file"));
        // After a successful submit every field resets: both spinners go to 0 and the date, amount
        // and file name are emptied.
        assertEquals(Arrays.asList(0, 0, "", "", ""), Arrays.asList(banks.getSelectedItemPosition(),
                modes.getSelectedItemPosition(), text(R.id.tv_date), text(R.id.edi_Amount), text(R.id.tv_filename)));
    }

    @Test
    public void aDepositIsRefusedUntilCompleteAndTakesACameraSlip() throws Exception {
        // An empty form is refused first for the missing bank.
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(2);
        click(R.id.btn_submitRequest);
        assertEquals(" please select beneficiary  bank name ", latestToast());

        // The checks run in order: bank, then amount (0 is refused), then file. Nothing is posted
        // while any of them fails.
        select(view(R.id.spin_BeneficiaryBank), 1);
        select(view(R.id.spin_ModeOfDeposite), 1);
        pickDepositDate(LocalDate.now());
        fillDeposit("0");
        click(R.id.btn_submitRequest);
        assertEquals("enter valid amount  ", latestToast());
        type(R.id.edi_Amount, "1000");
        click(R.id.btn_submitRequest);
        assertEquals("please upload file ", latestToast());
        assertTrue(backend.posted.isEmpty());

        // A 40×30 bitmap returned in the camera's "data" extra becomes the slip. Position 1 of
        // each spinner is sent as SBI and CASH.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        attachSlip(R.id.tv_camera, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new Intent().putExtra("data", photo));
        String slip = text(R.id.tv_filename);
        click(R.id.btn_submitRequest);
        JSONObject deposit = backend.posted.get("deposit").get(0);
        assertEquals(Arrays.asList("SBI", "CASH", "1000", slip), Arrays.asList(deposit.getString("benf_bank"),
                deposit.getString("benf_mode"), deposit.getString("benf_amount"), deposit.getString("file_name")));
    }

    @Test
    public void theProfileShowsTheMembersDetailsAndBalanceLessTheFundLock() throws Exception {
        // One 200 recharge before start lowers 5000.00 to 4800.00. With a 500.00 fund lock, the
        // clear balance is 4800 − 500 = 4300.0, shown with one decimal unlike the other amounts.
        backend.recharge(backend.member("R1001"), "PREPAID", "Recharge", "Airtel", "9876500001", 200, true, "Recharge successful");
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(3);
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi Mobile Point", "R1001", "Active\n2024-01-15 To 2027-01-14",
                "Rs. 50\n2026-04-01 To 2027-03-31", "25000", "10000", "Prakash Distributors", "4800.00", "500.00", "4300.0"),
                Arrays.asList(text(R.id.name), text(R.id.shopName), text(R.id.UserId), text(R.id.MoneyTransfer),
                        text(R.id.SMSCharges), text(R.id.tv_DailytxnLimit), text(R.id.tv_PaymentGatewayLimit),
                        text(R.id.ChannelDistributor), text(R.id.TotalBalance), text(R.id.LockFund), text(R.id.ClearBalance)));
    }

    @Test
    public void aProfileWithNoRecordsSaysSo() throws Exception {
        // With the member's profile removed, the screen toasts and leaves its fields empty.
        backend.data.getJSONObject("account").getJSONObject("profiles").remove("R1001");
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(3);
        assertEquals("No Records Found", latestToast());
        assertEquals("", text(R.id.name));
    }

    @Test
    public void theBankAccountsShowAsCardsWithTheirLogos() throws Exception {
        // The bank account list is reached without logging in.
        startApp();
        openDrawerEntry(4);
        RecyclerView cards = view(R.id.recyclerviewBankAccount);
        layOut(cards);
        assertEquals(3, cards.getAdapter().getItemCount());
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(first).containsAll(Arrays.asList("State Bank of India", "Shivaji Nagar, Pune",
                "SI Online Services Pvt Ltd", "30214567890", "SBIN0001234")));
        // The logo arrives after the list is shown, so the test waits until the image holds
        // something other than the placeholder drawable.
        ImageView logo = first.findViewById(R.id.img_banklogo);
        Drawable.ConstantState placeholder = activity.getResources().getDrawable(R.drawable.logo).getConstantState();
        waitUntil("the bank logo", () -> logo.getDrawable() != null && logo.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void theAccountStatementListsTheLedgerRowsOfTheRange() throws Exception {
        // Three recharges are made today, one of them by another member. Only R1001's two may
        // appear.
        backend.recharge(backend.member("R1001"), "PREPAID", "Recharge", "Airtel", "9876500001", 199, true, "Recharge successful");
        backend.recharge(backend.member("R1001"), "DTH", "Recharge", "Tata Sky", "1234567890", 300, true, "Recharge successful");
        backend.recharge(backend.member("R1002"), "PREPAID", "Recharge", "Jio", "9123400000", 99, true, "Recharge successful");
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(6);
        search(LocalDate.now(), LocalDate.now());
        assertEquals("Records Found", latestToast());
        RecyclerView rows = view(R.id.recyclerviewAccountStatement);
        layOut(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clicking row 1 expands its details while row 0's sublist stays hidden. Row 1 shows a
        // 300.00 debit, 0.00 credit, and balances of 4801.00 before and 4501.00 after, where 4801
        // = 5000 − 199.
        clickRow(R.id.recyclerviewAccountStatement, 1);
        layOut(rows);
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_sublist).getVisibility());
        assertTrue(texts(rows.findViewHolderForAdapterPosition(1).itemView).containsAll(
                Arrays.asList("Tata Sky", "\u20B9 300.00", "TXN1002", "300.00", "0.00", "4801.00", "4501.00")));

        // A range one to two months back holds no rows, and the list must empty rather than keep
        // the earlier results.
        search(LocalDate.now().minusMonths(2), LocalDate.now().minusMonths(1));
        assertEquals("No Records Found", latestToast());
        assertEquals(0, rows.getAdapter().getItemCount());

        // A copy of the first ledger row, dated three days ago and with a null operator, is the
        // only hit for that day. The row view that showed an operator before must now show empty
        // text.
        JSONObject noOperator = new JSONObject(backend.ledger.get(0).toString())
                .put("operator", JSONObject.NULL).put("common_date", LocalDate.now().minusDays(3) + " 10:00:00");
        backend.ledger.add(noOperator);
        search(LocalDate.now().minusDays(3), LocalDate.now().minusDays(3));
        layOut(rows);
        TextView operator = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOperator);
        assertEquals("a reused row keeps no earlier row's operator", "", operator.getText().toString());
    }

    @Test
    public void theTransactionReportShowsTheRechargeHistoryWithFailedOnesInRed() throws Exception {
        // recharges made earlier, recorded as the recharge endpoint records them
        backend.recharge(backend.member("R1001"), "PREPAID", "Recharge", "Airtel", "9876500001", 199, true, "Recharge successful");
        backend.recharge(backend.member("R1001"), "DTH", "Recharge", "Dish TV", "1234567890", 250, false, "Operator down");
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(7);
        // Both recharges are today's. The failed one shows its operator, amount and reason in red,
        // and the successful one in a different colour.
        search(LocalDate.now(), LocalDate.now());
        RecyclerView rows = view(R.id.recyclerviewTransaction);
        layOut(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView success = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        TextView failed = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_status);
        assertEquals("Failed", failed.getText().toString());
        assertTrue(texts(rows.findViewHolderForAdapterPosition(1).itemView).containsAll(Arrays.asList("Dish TV", "\u20B9 250.00", "Operator down")));
        assertEquals(activity.getResources().getColor(R.color.colorRed), failed.getCurrentTextColor());
        assertFalse(success.getCurrentTextColor() == failed.getCurrentTextColor());
    }

    @Test
    public void aLapsedSessionOnTheTransactionReportLogsOut() throws Exception {
        startApp();
        logIn("9876543210", "ravi@123");
        openDrawerEntry(7);
        // Clearing the tokens makes the search fail as expired. The app logs out, shows login and
        // removes the LoggedIn preference.
        backend.tokens.clear();
        search(LocalDate.now(), LocalDate.now());
        assertTrue(shown() instanceof fragment_Login);
        assertNull(StorePrefs.getDefaults("LoggedIn", activity));
    }

    @Test
    public void theMarginTableShowsEachServiceTab() throws Exception {
        // The margin table needs no login. Each tab click replaces the list with that service's
        // operators and percentages.
        startApp();
        openDrawerEntry(9);
        assertEquals(Arrays.asList("Airtel", "2.0 %", "Jio", "1.0 %", "Vodafone Idea", "3.0 %", "BSNL", "4.0 %"), rowTexts(R.id.recyclerviewMargin));
        click(R.id.tv_DthOperator);
        assertEquals(Arrays.asList("Tata Sky", "3.0 %", "Dish TV", "4.0 %"), rowTexts(R.id.recyclerviewMargin));
        click(R.id.tv_Datacard);
        assertEquals(Arrays.asList("Jio Fi", "1.0 %"), rowTexts(R.id.recyclerviewMargin));
    }

    private List<String> rowTexts(int listId) {
        // The list is laid out first so its rows are bound before their texts are read.
        RecyclerView list = view(listId);
        layOut(list);
        return texts(list);
    }

    private void select(Spinner spinner, int position) {
        // Setting the position and settling lets the selection listener run; unlike the recharge
        // tests' helper, no decor layout pass is forced.
        spinner.setSelection(position);
        settle();
    }

    /** Picks the day on the deposit form's calendar icon and returns it as the form sends it. */
    private String pickDepositDate(LocalDate day) {
        TextView date = view(R.id.tv_date);
        // An ACTION_UP at x 10000 is past the field's right end, where its calendar icon is hit.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 10, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's minimum date is read in the system zone; the requested day must not fall
        // before it.
        LocalDate first = Instant.ofEpochMilli(picker.getDatePicker().getMinDate()).atZone(ZoneId.systemDefault()).toLocalDate();
        assertFalse("the calendar offers " + day, first.isAfter(day));
        choose(picker, day);
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private void fillDeposit(String amount) {
        type(R.id.edi_Amount, amount);
        type(R.id.edi_TransactionId, "UTR20261217");
        type(R.id.edi_SenderName, "Ravi Kumar");
        type(R.id.edi_SenderAccNo, "001234567890");
        type(R.id.edi_SenderBankName, "Bank of Maharashtra");
    }

    /** Taps Browse, then the camera or gallery choice, and answers the app it opens with this result. */
    private void attachSlip(int choice, Intent opens, Intent result) {
        // Registers an activity that resolves this intent so the app finds a camera or gallery
        // handler for it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.pictures";
        app.activityInfo.name = "Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(opens, app);
        click(R.id.tv_Browse);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The app may wrap the request in a chooser, in which case the wrapped intent is compared.
        // The result is still sent back to the intent actually started.
        Intent asked = started.intent.hasExtra(Intent.EXTRA_INTENT)
                ? (Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT) : started.intent;
        assertTrue(asked.filterEquals(opens));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
    }

    private void search(LocalDate from, LocalDate to) {
        // The from date is set first, then the to date, each confirmed through its picker before
        // the search runs.
        click(R.id.tvfromdate);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), from);
        click(R.id.tvTodate);
        choose((DatePickerDialog) ShadowDialog.getLatestDialog(), to);
        click(R.id.btn_search);
    }

    private void choose(DatePickerDialog dialog, LocalDate day) {
        // DatePickerDialog months are zero-based, so December is passed as 11.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
