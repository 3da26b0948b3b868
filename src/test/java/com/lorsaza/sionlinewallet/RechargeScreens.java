package com.lorsaza.sionlinewallet;

import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;

import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Recharge_Status;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the recharge and bill tests share: the dashboard tiles, operator spinners, the status screen. */
abstract class RechargeScreens extends AppTestBase {
    static final int TILES = R.id.Servicesrecyclerview;

    /** Picks the spinner's row at this position and lets its listener run. */
    void select(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        spinner.setSelection(position);
        layOut(activity.getWindow().getDecorView());
        settle();
    }

    String operator(int spinnerId, int position) {
        return (String) ((Spinner) view(spinnerId)).getAdapter().getItem(position);
    }

    /** The status screen shows the last recorded recharge: its status, id, remark and colour. */
    void assertStatus(String status, int color) throws Exception {
        assertTrue(shown() instanceof fragment_Recharge_Status);
        JSONObject row = backend.recharges.get(backend.recharges.size() - 1);
        assertEquals(status, row.getString("status"));
        assertEquals("Status: " + status, text(R.id.tv_status));
        assertEquals(row.getString("recharge_id"), text(R.id.tv_transactionId));
        assertEquals(row.getString("retresponse"), text(R.id.tv_result));
        assertEquals(activity.getResources().getColor(color), ((ColorDrawable) view(R.id.header).getBackground()).getColor());
    }
}
