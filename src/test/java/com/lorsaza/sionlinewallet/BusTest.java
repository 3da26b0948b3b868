/*
 * Walks the bus screens from the dashboard's Bus tile: the search results, the filter and its
 * bottom sheet, the two-deck seat grid and the passenger rows. Every test starts through
 * searchBuses, which asserts each screen it lands on; none logs in. Lists are laid out at
 * 1080×1920 before their rows are read, because RecyclerView builds no row views until it is laid
 * out.
 */
package com.lorsaza.sionlinewallet;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.sionlinewallet.Bus.Fragment.*;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bus flow, from the dashboard's Bus tile. */
public class BusTest extends AppTestBase {

    /** From the app's start: the Bus tile (after Data Card), then Submit on the search screen. */
    private void searchBuses() {
        startApp();
        // Position 9, counted from zero, is the tenth of the dashboard's tiles.
        clickRow(R.id.Servicesrecyclerview, 9);
        assertTrue(shown() instanceof fragment_BusHome);
        click(R.id.btn_Submit);
        assertTrue(shown() instanceof fragment_BusSearchResultList);
    }

    @Test
    public void theBusTileOpensTheSearchAndSubmitShowsTheDatesAndTheBuses() {
        searchBuses();
        RecyclerView dates = view(R.id.recyclerviewBusDate_Price);
        layOut(dates);
        assertEquals(10, dates.getAdapter().getItemCount());
        assertEquals(Arrays.asList("05 feb", "06 feb"), texts(dates).subList(0, 2));
        RecyclerView buses = view(R.id.recyclerviewBusList);
        layOut(buses);
        assertEquals(9, buses.getAdapter().getItemCount());
        assertTrue(texts(buses).containsAll(Arrays.asList("Shrinat Travels", "Gujrat Travels", "Vikash Travels")));
    }

    @Test
    public void aFilterCategoryOpensTheBottomSheetWithItsOptions() {
        searchBuses();
        click(R.id.btn_filter);
        assertTrue(shown() instanceof fragment_Bus_Filter);
        // Row 1 is touched with down and up events rather than performClick, because this list
        // reacts to touches (see tapRow).
        tapRow(R.id.recyclerviewFilterBusTraveles, 1);

        fragment_Bus_Bottomsheet sheet = null;
        // The sheet isn't in container_main, so it is searched for among all the activity's
        // fragments; if several matched, the last would be kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment_Bus_Bottomsheet) {
                sheet = (fragment_Bus_Bottomsheet) f;
            }
        }
        assertNotNull("the bottom sheet is shown", sheet);
        // Its options live in the sheet's dialog window, not in the activity's view tree, so they
        // are looked up through getDialog().
        RecyclerView options = sheet.getDialog().findViewById(R.id.recyclerviewbusFlter);
        layOut(options);
        assertEquals(Arrays.asList("Jaipur", "Delhi", "Mumbai", "Kota"), texts(options));
    }

    @Test
    public void seatsOnBothDecksSelectAndUnselectAndBookFollowsTheCount() {
        searchBuses();
        clickRow(R.id.recyclerviewBusList, 0);
        assertTrue(shown() instanceof fragment_Bus_SeatBooking);
        assertEquals("Book 0 seats", text(R.id.txt_seat_selected));

        RecyclerView lower = view(R.id.recyclerview_seat);
        // The lower deck grid has 33 cells, some of them aisle gaps with no seat view, as cell 1
        // shows.
        assertEquals(33, lower.getAdapter().getItemCount());
        assertEquals("0", seat(lower, 0).getText().toString());
        assertNull("cell 1 is the aisle", seat(lower, 1));
        // Tapping a seat toggles it: seats 0 and 2 give 2, and tapping 0 again drops the count to
        // 1 and leaves 2 selected. Taps are settled before the label is read.
        seat(lower, 0).performClick();
        seat(lower, 2).performClick();
        settle();
        assertEquals("Book 2 seats", text(R.id.txt_seat_selected));
        assertTrue(seat(lower, 0).isSelected());
        seat(lower, 0).performClick();
        settle();
        assertEquals("Book 1 seats", text(R.id.txt_seat_selected));
        assertFalse(seat(lower, 0).isSelected());
        assertTrue(seat(lower, 2).isSelected());

        // tv_upper hides the lower grid and shows the upper one of 22 cells, whose last cell, 21,
        // is an aisle gap.
        click(R.id.tv_upper);
        RecyclerView upper = view(R.id.recyclerview_Upperseat);
        assertEquals(View.GONE, lower.getVisibility());
        assertEquals(View.VISIBLE, upper.getVisibility());
        assertEquals(22, upper.getAdapter().getItemCount());
        assertNull("cell 21 is the aisle", seat(upper, 21));
        seat(upper, 3).performClick();
        seat(upper, 20).performClick();
        settle();
        assertEquals("Book 2 seats", text(R.id.txt_seat_selected));
        assertTrue(seat(upper, 20).isSelected());

        click(R.id.tv_lower);
        assertTrue("switching decks keeps the chosen seats", seat(lower, 2).isSelected());
        click(R.id.tv_upper);
        assertTrue(seat(upper, 20).isSelected());
    }

    @Test
    public void continueOnTheSeatScreenOpensThePassengerRows() {
        searchBuses();
        clickRow(R.id.recyclerviewBusList, 0);
        // Continue is pressed with no seat chosen, yet the passenger list still has three rows,
        // for seats J, K and L.
        click(R.id.btnBus_continue);
        assertTrue(shown() instanceof fragment_Bus_PassangerDetailss);
        RecyclerView rows = view(R.id.recyclerview_passenger);
        layOut(rows);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).containsAll(Arrays.asList("Seat No J", "Seat No K", "Seat No L")));
    }

    /** The seat view of a grid cell (laying the grid out first); null for an aisle gap. */
    private static android.widget.TextView seat(RecyclerView grid, int position) {
        layOut(grid);
        // findViewById returns null when the cell has no tv_seat_no, which is how aisle gaps are
        // told apart.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_seat_no);
    }

    /** Touches a list row as a finger does (down, then up), for lists that watch touches. */
    private void tapRow(int listId, int position) {
        RecyclerView list = view(listId);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The coordinates are the row's centre relative to the list, which is what
        // dispatchTouchEvent on the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time, and the up follows 50 ms later, so the pair reads as
        // one short tap.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
