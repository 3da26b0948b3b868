/*
 * Robolectric tests walk the flight booking flow from the dashboard's Flight tile: the trip tabs,
 * the departure calendar, the result lists, the price filter, the review and the traveller dialog.
 * Each test starts the app again through openFlightSearch or searchFlights, then clicks views and
 * checks which fragment shown() reports and what the views hold. pickDay and monthView pick a
 * calendar day through the accessibility node provider of the month view, as a screen reader
 * would, instead of touching its pixels. travellerName reads a traveller row after laying the list
 * out. A settle call follows every click or touch whose effects run later.
 */
package com.lorsaza.sionlinewallet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Flight.Fragment.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The flight flow, from the dashboard's Flight tile. */
public class FlightTest extends AppTestBase {

    /** From the app's start: the Flight tile (last, after Bus). */
    private void openFlightSearch() {
        startApp();
        // Row 10 of the services list is the Flight tile, and the assert that follows catches any
        // change in tile order.
        clickRow(R.id.Servicesrecyclerview, 10);
        assertTrue(shown() instanceof fragment_FligntHome);
    }

    private void searchFlights() {
        openFlightSearch();
        // Submits without entering anything, and the assert shows the search screen accepts that,
        // so tests past the search need no date.
        click(R.id.btn_Submit);
        assertTrue(shown() instanceof fragment_FlightSearchResultList);
    }

    @Test
    public void theFlightTileOpensTheSearchWithItsTabsCalendarAndResults() {
        openFlightSearch();
        // The chosen tab is known by its text colour: primary for the selected tab and white for
        // the others.
        int primary = ContextCompat.getColor(activity, R.color.colorPrimary);
        click(R.id.tv_roundTrip);
        assertEquals(View.VISIBLE, view(R.id.ll_roundtrip).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_onewayDeptrature).getVisibility());
        assertEquals(primary, ((TextView) view(R.id.tv_roundTrip)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) view(R.id.tv_oneWay)).getCurrentTextColor());
        click(R.id.tv_MulticityTrip);
        assertEquals(View.VISIBLE, view(R.id.flight_multicity).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_oneway).getVisibility());
        assertEquals(primary, ((TextView) view(R.id.tv_MulticityTrip)).getCurrentTextColor());
        // One-way is selected last, so the date and search steps below run in the one-way layout.
        click(R.id.tv_oneWay);
        assertEquals(View.VISIBLE, view(R.id.ll_onewayDeptrature).getVisibility());
        assertEquals(View.GONE, view(R.id.flight_multicity).getVisibility());
        assertEquals(primary, ((TextView) view(R.id.tv_oneWay)).getCurrentTextColor());

        click(R.id.tv_flightDate);
        assertTrue(shown() instanceof fragment_Flight_Calander);
        view(R.id.calendarView_flight);
        click(R.id.btn_back);
        assertTrue(shown() instanceof fragment_FligntHome);
        // Going back from the calendar picks nothing, so the field keeps its placeholder text.
        assertEquals("Departure date", text(R.id.tv_flightDate));
        click(R.id.tv_flightDate);
        Calendar day = Calendar.getInstance();
        // The last day of the current month is never earlier than today, so the pick is always
        // today or a later day.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickDay(view(R.id.calendarView_flight), day.get(Calendar.DAY_OF_MONTH));
        assertTrue(shown() instanceof fragment_FligntHome);
        // The field shows day, month and year joined by dashes, with an unpadded month counted
        // from 1 because Calendar.MONTH counts from 0. For example, day 30 with Calendar.MONTH 3
        // reads "30-4-" followed by the year.
        String picked = day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
        assertEquals(picked, text(R.id.tv_flightDate));

        click(R.id.btn_Submit);
        assertTrue(shown() instanceof fragment_FlightSearchResultList);
        RecyclerView dates = view(R.id.recyclerviewDate_Price);
        layOut(dates);
        // The strip's first entries are fixed texts that don't follow the picked date. The fare
        // list holds 11 rows.
        assertEquals(10, dates.getAdapter().getItemCount());
        assertEquals(Arrays.asList("05 feb", "06 feb"), texts(dates).subList(0, 2));
        RecyclerView fares = view(R.id.recyclerviewFlightList);
        layOut(fares);
        assertEquals(11, fares.getAdapter().getItemCount());
        assertTrue(texts(fares).containsAll(Arrays.asList("5930", "9530", "8560")));
        // Going back from the results keeps the picked date on the search screen.
        click(R.id.btn_back);
        assertEquals(picked, text(R.id.tv_flightDate));
    }

    /** Taps this day of the month the calendar shows, as TalkBack does, through the month's node provider. */
    private void pickDay(View calendar, int dayOfMonth) {
        // The layout must run first so that the month view exists and its provider can resolve
        // virtual day ids.
        layOut(calendar);
        View month = monthView(calendar);
        // The day number itself is passed as the virtual view id, so this relies on the month view
        // numbering its day nodes that way.
        month.getAccessibilityNodeProvider().performAction(dayOfMonth, AccessibilityNodeInfo.ACTION_CLICK, null);
        // The pick returns to fragment_FligntHome, and settle lets that switch finish before the
        // caller checks.
        settle();
    }

    /** The shown month: the first view under the calendar with virtual day views. */
    private static View monthView(View view) {
        // A depth-first search in child order returns the first view that has a node provider. It
        // returns null when no view in the subtree has one.
        if (view.getAccessibilityNodeProvider() != null) {
            return view;
        }
        // Putting the instanceof test in the loop condition keeps a plain View from being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View month = monthView(((ViewGroup) view).getChildAt(i));
            if (month != null) {
                return month;
            }
        }
        return null;
    }

    @Test
    public void thePriceBarOfTheFilterShowsTheChosenMaximum() {
        searchFlights();
        click(R.id.btn_filter);
        assertTrue(shown() instanceof fragment_Flight_Filter);
        SeekBar bar = view(R.id.seek_price);
        // With a zero width every touch below would land at x 0, so the drag would test nothing.
        assertTrue("the bar is laid out", bar.getWidth() > 0);
        float y = bar.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The touch goes down at 80% of the width and lifts at 40%. On a 1000 px bar that is down
        // at x 800 and up at x 400, so the progress ends below the top price.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.4f, y, 0));
        settle();
        assertTrue("dragged below the top price", bar.getProgress() > 0 && bar.getProgress() < 20000);
        // The label is the rupee sign, a space and the raw progress, so a progress of 8000 shows
        // "₹ 8000".
        assertEquals("₹ " + bar.getProgress(), text(R.id.tv_flightfilter_maxPrice));
    }

    @Test
    public void aFlightRowOpensTheReviewWithItsSummaryAndLeadsToTheTravellers() {
        searchFlights();
        // The review for fare row 2 lists two carrier rows in its summary.
        clickRow(R.id.recyclerviewFlightList, 2);
        assertTrue(shown() instanceof fragment_FlightReView);
        RecyclerView summary = view(R.id.recyclerviewFlightSummary);
        layOut(summary);
        assertEquals(Arrays.asList("SpiceJet", "Jet"), texts(summary));
        click(R.id.btn_flightReview_continue);
        assertTrue(shown() instanceof fragment_TravellerDetails);
    }

    @Test
    public void doneNeedsATitleAndThenTheRowShowsTheTraveller() {
        searchFlights();
        clickRow(R.id.recyclerviewFlightList, 0);
        click(R.id.btn_flightReview_continue);

        // Row 0 is the first adult, so its dialog shows the adult title spinner.
        clickRow(R.id.recyclerviewtraveller, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_TravelerAdult).getVisibility());
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelFirstname)).setText("Ravi");
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelLastname)).setText("Kumar");
        // With names filled but no title chosen, Done is refused with a toast and the dialog stays
        // open.
        dialog.findViewById(R.id.btn_dialog_travellerDone).performClick();
        settle();
        assertEquals("Please fill passanger details", latestToast());
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.spin_TravelerAdult)).setSelection(1);
        // Once title position 1 is chosen, the saved row reads as title, first name and last name
        // joined by single spaces.
        settle();
        dialog.findViewById(R.id.btn_dialog_travellerDone).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Mr Ravi Kumar", travellerName(0));

        // Row 1 is a second adult. A new row starts with no title, even after row 0 was given one.
        clickRow(R.id.recyclerviewtraveller, 1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelFirstname)).setText("Meena");
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelLastname)).setText("Kumar");
        dialog.findViewById(R.id.btn_dialog_travellerDone).performClick();
        settle();
        assertTrue("a new traveller starts with no title", dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.spin_TravelerAdult)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelFirstname)).setText("");
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelLastname)).setText(" ");
        // A title with an empty first name and a blank last name is still refused, and the row
        // keeps its default label.
        settle();
        dialog.findViewById(R.id.btn_dialog_travellerDone).performClick();
        settle();
        assertTrue("a title alone is not a traveller", dialog.isShowing());
        assertEquals("Adult 2", travellerName(1));
        // The dialog is dismissed so that row 1 stays unsaved before the next row opens.
        dialog.dismiss();

        // Row 2 is a child row, so the dialog shows the child title spinner and hides the adult
        // one.
        clickRow(R.id.recyclerviewtraveller, 2);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_TravelerChild).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_TravelerAdult).getVisibility());
        ((Spinner) dialog.findViewById(R.id.spin_Child)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelFirstname)).setText("Asha");
        ((EditText) dialog.findViewById(R.id.edi_dialogTravelLastname)).setText("Kumar");
        settle();
        dialog.findViewById(R.id.btn_dialog_travellerDone).performClick();
        settle();
        assertEquals("Mstr Asha Kumar", travellerName(2));

        // Reopening the saved row 0 checks that the row's type, not a leftover from row 2, decides
        // which title set is shown.
        clickRow(R.id.recyclerviewtraveller, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("a saved adult is still offered adult titles",
                View.VISIBLE, dialog.findViewById(R.id.ll_TravelerAdult).getVisibility());
    }

    private String travellerName(int position) {
        RecyclerView rows = view(R.id.recyclerviewtraveller);
        layOut(rows);
        // The layout creates the holder for this position. A position outside the laid-out rows
        // would give a null holder here.
        TextView name = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_flight_traveller_name);
        return name.getText().toString();
    }
}
