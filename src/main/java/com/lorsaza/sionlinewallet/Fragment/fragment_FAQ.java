/*
 * Turns the proposal screen into the FAQ list. The parent's onCreateView builds the view and its
 * list. This class renames the header, points the load at faqUrl through listUrl, and turns each
 * JSON entry into a BeanFAQItem in showEntries.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.sionlinewallet.Adapter.FAQ_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanFAQItem;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the FAQ entries (sub-category and description) fetched from faqUrl, in the
 * expandable FAQ list; the loading is the proposal screen's.
 */
public class fragment_FAQ extends fragment_Proposal {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so that tvheader and the list exist before the header text is changed.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        tvheader.setText("FAQ");
        return rootView;
    }

    @Override
    String listUrl() {
        return Constant.faqUrl;
    }

    @Override
    void showEntries(JSONArray results) throws JSONException {
        List<BeanFAQItem> faqList = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject = results.getJSONObject(i);
            // Both fields are required. An entry missing either one makes getString throw, so no
            // adapter is set and the exception goes to the caller.
            faqList.add(new BeanFAQItem(jsonObject.getString("sub_cat"), jsonObject.getString("description")));
        }
        // An empty array still sets an adapter, which leaves the list empty.
        recyclerviewProposal.setAdapter(new FAQ_item_Adapter(getContext(), faqList));
    }
}
