/*
 * Robolectric tests cover the help and information screens reached from the drawer: SMS codes,
 * complaint and error report, customer care, the question list and its form, proposal,
 * certificate, terms, FAQ and about us. Each test starts the app, opens a drawer entry, and then
 * checks either row texts read through rows or what backend.posted recorded for a submitted form.
 * Some tests change backend.data before or during the run so that a load comes back empty or
 * fails. openWhileLoading stops between a screen's background load and its hand-over to the main
 * thread, so a test can see the list is still empty in that gap.
 */
package com.lorsaza.sionlinewallet;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.lorsaza.sionlinewallet.Fragment.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer entries 5, 8 and 10 to 17: the help and information screens. */
public class InfoScreensTest extends AppTestBase {

    /**
     * The texts of the list's rows, laid out on a full screen; the work that layout starts (a
     * question list that fits the screen loads its next page) is let finish.
     */
    private List<String> rows(int listId) {
        RecyclerView list = view(listId);
        layOut(list);
        List<String> shown = texts(list);
        // The texts are read before settle, so they are the rows from before any page that this
        // layout requested arrives.
        settle();
        return shown;
    }

    private int rowCount(int listId) {
        // The count comes from the adapter, so it includes rows that are not laid out.
        return ((RecyclerView) view(listId)).getAdapter().getItemCount();
    }

    private String screenTexts() {
        // Joined into one string so that a test can find a message anywhere in the activity's
        // window with contains.
        return texts(activity.getWindow().getDecorView()).toString();
    }

    /** Taps the drawer entry and runs the screen's load, but not yet what it hands back to the screen. */
    private void openWhileLoading(int position) {
        tapDrawerEntry(position);
        // Idling the main looper for 600 ms runs what the tap posted with a delay, and
        // background.runAll then runs the queued load. What the load posts back waits on the main
        // looper until the next settle.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        background.runAll();
    }

    @Test
    public void smsShortCodesByTab() {
        startApp();
        // Entry 5 shows the operator codes, and each tab swaps the rows of the same
        // recyclerviewOperator list.
        openDrawerEntry(5);
        assertTrue(rows(R.id.recyclerviewOperator).containsAll(List.of("Airtel", "Jio", "Vi", "BSNL", "RC AT <mobile> <amount>", "9223512345")));
        click(R.id.tv_DthOperator);
        assertEquals(List.of("Tata Play", "DTH TP <customer id> <amount>", "9223512346"), rows(R.id.recyclerviewOperator).subList(0, 3));
        assertEquals(9, rows(R.id.recyclerviewOperator).size());
        click(R.id.tv_Datacard);
        assertTrue(rows(R.id.recyclerviewOperator).containsAll(List.of("JioFi", "Airtel 4G Hotspot")));
        // Switching tabs replaces the DTH rows instead of adding to them.
        assertFalse(rows(R.id.recyclerviewOperator).contains("Tata Play"));
    }

    @Test
    public void complaintIsFiledForTheRetailerLookedUp() throws Exception {
        startApp();
        openDrawerEntry(8);
        // The lookup takes a 10-digit mobile and fills in the agent name and retailer id of the
        // member it finds.
        type(R.id.edi_ComplainmobileNo, "9876543210");
        click(R.id.btn_submit);
        assertEquals("Ravi Kumar", text(R.id.tv_Agentname));
        assertEquals("SIR1001", text(R.id.tvRetailerId));
        type(R.id.edi_Subject, "Recharge not credited");
        type(R.id.edi_ComplainDetails, "Airtel 199 for 9000000001 failed");
        click(R.id.btn_SubmitComplain);

        // The first complaint the backend received carries the member's internal id, which differs
        // from the retailer id shown on screen.
        JSONObject complaint = backend.posted.get("complaint").get(0);
        assertEquals("R1001", complaint.getString("member_id"));
        assertEquals("Recharge not credited", complaint.getString("subject"));
        assertEquals("Airtel 199 for 9000000001 failed", complaint.getString("complaint_text"));
        assertTrue(screenTexts().contains("Your complaint is registered as " + complaint.getString("complaint_id")));
        // After filing, the mobile row is visible again, ready for a new lookup.
        assertEquals(View.VISIBLE, view(R.id.ll_mobile).getVisibility());
    }

    @Test
    public void complainRefusesAShortMobileAnUnknownRetailerAndEmptyFields() {
        startApp();
        openDrawerEntry(8);
        // Five digits are refused before any lookup is made.
        type(R.id.edi_ComplainmobileNo, "98765");
        click(R.id.btn_submit);
        assertEquals("Please Enter 10 Digit Mobile No!", latestToast());
        // A well-formed number that no member has gets its own toast naming that number, and the
        // complaint form stays hidden.
        type(R.id.edi_ComplainmobileNo, "9000000000");
        click(R.id.btn_submit);
        assertEquals("No retailer is registered with mobile 9000000000.", latestToast());
        assertEquals(View.GONE, view(R.id.ll_complain).getVisibility());

        type(R.id.edi_ComplainmobileNo, "9123456780");
        click(R.id.btn_submit);
        // Submitting an empty form fails on the subject first. Details made only of whitespace
        // then count as empty.
        click(R.id.btn_SubmitComplain);
        assertEquals("Subject is required", latestToast());
        type(R.id.edi_Subject, "Refund");
        type(R.id.edi_ComplainDetails, "   ");
        click(R.id.btn_SubmitComplain);
        assertEquals("Please complain!", latestToast());
        // No refused step reaches the backend, so nothing was posted under "complaint".
        assertNull(backend.posted.get("complaint"));
    }

    @Test
    public void customerCareContactsAlsoFromTheLoginScreensEnquiry() {
        startApp();
        // Entry 10 is customer care, where one row's contact text joins an address and a phone
        // number with a newline.
        openDrawerEntry(10);
        assertTrue(rows(R.id.recyclerviewCare).containsAll(List.of("Recharge and bill support",
                "support@sionline.example\n01234567890", "Complaints", "care@sionline.example")));

        // Entry 18's screen offers tv_exquiry, which opens fragment_SIOnline_Inquery. That screen
        // reuses recyclerviewCare under an Enquiry header.
        openDrawerEntry(18);
        click(R.id.tv_exquiry);
        assertTrue(shown() instanceof fragment_SIOnline_Inquery);
        assertEquals("Enquiry", text(R.id.tvheader));
        assertTrue(rows(R.id.recyclerviewCare).contains("Money transfer"));
    }

    @Test
    public void listsTakeTheirRowsOnlyWhenTheLoadHandsThemOver() {
        startApp();
        // Between the load and its hand-over the adapter is still empty, and settle then delivers
        // the 4 contact rows.
        openWhileLoading(10);
        assertEquals(0, rowCount(R.id.recyclerviewCare));
        settle();
        assertEquals(4, rowCount(R.id.recyclerviewCare));
        // Entry 14, the terms list, gets the same check: empty until settle hands the rows over.
        openWhileLoading(14);
        assertEquals(0, rowCount(R.id.recyclerviewTermsConditions));
        settle();
        assertEquals("Eligibility", rows(R.id.recyclerviewTermsConditions).get(0));
    }

    @Test
    public void aLookupThatFindsNoRetailerOpensNeitherForm() throws Exception {
        // With an empty retailer_id the member exists but has no retailer, which gives a different
        // toast from an unknown mobile.
        backend.member("R1002").put("retailer_id", "");
        startApp();
        openDrawerEntry(8);
        type(R.id.edi_ComplainmobileNo, "9123456780");
        click(R.id.btn_submit);
        assertEquals("No retailer found with this mobile no!", latestToast());
        assertEquals(View.GONE, view(R.id.ll_complain).getVisibility());
        // Entry 13 runs the same lookup for the certificate. Its form stays hidden and the typed
        // mobile is kept.
        openDrawerEntry(13);
        type(R.id.edi_mobileNo, "9123456780");
        click(R.id.btn_UserSearch);
        assertEquals(View.GONE, view(R.id.ll_Certificate).getVisibility());
        assertEquals("9123456780", text(R.id.edi_mobileNo));
    }

    @Test
    public void askedQuestionIsStoredAndListedFirst() throws Exception {
        startApp();
        openDrawerEntry(11);
        // The first page holds 10 questions.
        assertEquals(10, rowCount(R.id.recyclerviewAskQuestion));
        assertEquals("How do I load money into my wallet?", rows(R.id.recyclerviewAskQuestion).get(0));
        SearchView search = view(R.id.search);
        // A query set without submitting still filters the list, and "password" leaves 1 row.
        search.setQuery("password", false);
        settle();
        assertEquals(1, rowCount(R.id.recyclerviewAskQuestion));
        assertEquals("How can I change my password?", rows(R.id.recyclerviewAskQuestion).get(0));
        // Reading rows lays out the filtered list, and reaching its end while a filter is active
        // loads no page.
        assertEquals("a search's bottom loads no page", 1, rowCount(R.id.recyclerviewAskQuestion));
        search.setQuery("profile", false);
        settle();
        assertEquals(2, rowCount(R.id.recyclerviewAskQuestion));
        search.setQuery("", false);
        settle();
        // Clearing the query brings back the 10 rows, and laying them out fetches page two, which
        // gives 12.
        assertEquals("all ten shown again, and paging goes on", 12, rowCount(R.id.recyclerviewAskQuestion));

        click(R.id.btn_askQueation);
        assertTrue(shown() instanceof fragment_Add_Question);
        type(R.id.edi_askQuestionname, "Asha");
        type(R.id.edi_askQuestionMobile, "9811122233");
        type(R.id.edi_email, "asha@example.com");
        type(R.id.edi_question, "Can I sell insurance?");
        // A valid form posts the question with its mobile and email and returns to the list. There
        // the new question is the first text and the asker's name and mobile the second.
        click(R.id.btn_Submit);
        assertEquals("Thank you Asha, your question has been submitted.", latestToast());
        JSONObject question = backend.posted.get("question").get(0);
        assertEquals("9811122233", question.getString("mobile"));
        assertEquals("asha@example.com", question.getString("email"));

        assertTrue(shown() instanceof fragment_Ask_QuestionList);
        List<String> shown = rows(R.id.recyclerviewAskQuestion);
        assertEquals("Can I sell insurance?", shown.get(0));
        assertEquals("Asha @ 9811122233", shown.get(1));
    }

    @Test
    public void addQuestionRefusesABadMobileOrEmail() {
        startApp();
        openDrawerEntry(11);
        click(R.id.btn_askQueation);
        type(R.id.edi_askQuestionname, "Asha");
        // A five-digit mobile is refused, and then an address with nothing after the domain name
        // is refused. Neither attempt posts anything or leaves the form.
        type(R.id.edi_askQuestionMobile, "98111");
        type(R.id.edi_email, "asha@example.com");
        type(R.id.edi_question, "Can I sell insurance?");
        click(R.id.btn_Submit);
        assertEquals("Please enter 10 digit mobile no!", latestToast());
        type(R.id.edi_askQuestionMobile, "9811122233");
        type(R.id.edi_email, "asha@example");
        click(R.id.btn_Submit);
        assertEquals("Please enter valid email id!", latestToast());
        assertNull(backend.posted.get("question"));
        assertTrue(shown() instanceof fragment_Add_Question);
    }

    @Test
    public void questionsLoadPageByPageAtTheBottom() {
        startApp();
        openDrawerEntry(11);
        RecyclerView list = view(R.id.recyclerviewAskQuestion);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last of the 10 rows loads page two, for 12 rows. Scrolling to its end
        // adds nothing and shows the last-page notice.
        list.scrollToPosition(9);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(screenTexts().contains("This is last page"));
    }

    @Test
    public void aQuestionPageThatFailedIsAskedForAgain() throws Exception {
        startApp();
        openDrawerEntry(11);
        RecyclerView list = view(R.id.recyclerviewAskQuestion);
        // With the questions key removed, the next page's load fails and the list keeps its 10
        // rows.
        Object questions = backend.data.getJSONObject("info").remove("questions");
        list.scrollToPosition(9);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        backend.data.getJSONObject("info").put("questions", questions);
        // Scrolling away and back to the end asks for the same page again once the data is
        // restored. So a failed load must not mark that page as loaded or the list as ended.
        list.scrollToPosition(0);
        settle();
        list.scrollToPosition(9);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void proposalEntries() {
        startApp();
        // Entry 12 reuses recyclerviewTermsConditions under a Proposal header, with headings and
        // their texts as separate rows.
        openDrawerEntry(12);
        assertEquals("Proposal", text(R.id.tvheader));
        List<String> shown = rows(R.id.recyclerviewTermsConditions);
        assertTrue(shown.containsAll(List.of("Become a distributor", "Add a new service", "Branding kit")));
        assertTrue(shown.contains("Distributors earn a share of every transaction of the retailers they add. Write to sales@sionline.example."));
    }

    @Test
    public void certificateIsRequestedForTheRetailerLookedUp() throws Exception {
        startApp();
        openDrawerEntry(13);
        type(R.id.edi_mobileNo, "9123456780");
        click(R.id.btn_UserSearch);
        assertEquals("Sita Devi", text(R.id.tv_Agentname));
        // The request needs the ticked checkbox and a print name. City and pincode are never typed
        // here, so the posted values come from the looked-up member.
        click(R.id.checkboxRequest);
        type(R.id.edi_Printname, "Sita Telecom");
        click(R.id.btn_SubmitCertificate);

        JSONObject request = backend.posted.get("certificate").get(0);
        assertEquals("R1002", request.getString("member_id"));
        assertEquals("Sita Telecom", request.getString("name"));
        assertEquals("Jaipur", request.getString("city"));
        assertEquals("302001", request.getString("pincode"));
        assertTrue(screenTexts().contains("Your certificate request " + request.getString("request_id") + " for Sita Telecom is received"));
        assertEquals(View.VISIBLE, view(R.id.ll_mobile).getVisibility());
    }

    @Test
    public void termsAndConditionsInOrder() {
        startApp();
        openDrawerEntry(14);
        List<String> shown = rows(R.id.recyclerviewTermsConditions);
        // Headings and paragraphs alternate in the list, and the list's last text is the Privacy
        // heading.
        assertEquals(List.of("Eligibility", "The retailer must hold a valid shop and a registered mobile number.", "Wallet"), shown.subList(0, 3));
        assertEquals("Privacy", shown.get(shown.size() - 1));
    }

    @Test
    public void faqEntryOpensOnTap() {
        startApp();
        openDrawerEntry(15);
        assertEquals("FAQ", text(R.id.tvheader));
        assertTrue(rows(R.id.recyclerviewTermsConditions).containsAll(List.of("What is SI Online Wallet?", "Is my money safe?")));
        // After row 2 is tapped its answer is shown, while the first question's answer stays
        // hidden.
        clickRow(R.id.recyclerviewTermsConditions, 2);
        List<String> shown = rows(R.id.recyclerviewTermsConditions);
        assertTrue(shown.contains("See Customer Care in the menu, or mail care@sionline.example."));
        assertFalse(shown.contains("A wallet for retailers to sell recharges, bill payments and money transfers."));
    }

    @Test
    public void errorReportIsFiledAsAComplaint() throws Exception {
        startApp();
        // Entry 16 is the complaint screen under an Error Report header, and it files through the
        // same complaint post.
        openDrawerEntry(16);
        assertEquals("Error Report", text(R.id.tvheader));
        type(R.id.edi_ComplainmobileNo, "9123456780");
        click(R.id.btn_submit);
        type(R.id.edi_Subject, "App error");
        type(R.id.edi_ComplainDetails, "Statement screen closes");
        click(R.id.btn_SubmitComplain);
        JSONObject complaint = backend.posted.get("complaint").get(0);
        assertEquals("R1002", complaint.getString("member_id"));
        assertEquals("App error", complaint.getString("subject"));
        assertTrue(screenTexts().contains("Your complaint is registered as " + complaint.getString("complaint_id")));
    }

    @Test
    public void aboutUsText() {
        startApp();
        openDrawerEntry(17);
        assertTrue(text(R.id.tv_aboutus).contains("SI Online serves retailers across India"));
    }

    @Test
    public void aboutUsWithNoContentStaysEmpty() throws Exception {
        // An empty aboutus array leaves tv_aboutus empty.
        backend.data.getJSONObject("info").put("aboutus", new JSONArray());
        startApp();
        openDrawerEntry(17);
        assertEquals("", text(R.id.tv_aboutus));
    }
}
