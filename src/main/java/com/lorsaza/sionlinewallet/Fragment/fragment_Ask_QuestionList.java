/*
 * Shows the server's question list in a RecyclerView that loads pages of 10. The first page, at
 * offset 0, is requested while the view is being created, and each later page is requested when
 * the list is scrolled to the bottom with an empty search box. The nested task posts offset and
 * limit, parses "results" into its own temporary list, and onPostExecute either replaces or
 * extends questionlist before handing it to the adapter. Ofset, canLoadMore and isPagination are
 * shared by the scroll listener, loadMoreItems and the task. Search text is passed to the
 * adapter's filter, and the ask button opens the add-question form on the back stack.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.AskQuestion_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanQuestionItem;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Ask_QuestionList extends Fragment implements SearchView.OnQueryTextListener {
    TextView tvheader;
    ImageView btn_drawer;
    Button btn_askQueation;

    RecyclerView recyclerviewAskQuestion;
    LinearLayoutManager layoutManager;
    /**
     * While false, a successful load replaces the list. Reaching the bottom with no search text
     * sets it true, and in this class nothing sets it back, so later loads append.
     */
    boolean isPagination = false;
    List<BeanQuestionItem> questionlist;
    /**
     * These are kept as strings because they go straight into the form body. loadMoreItems parses
     * Ofset back to an int to advance it.
     */
    String Ofset;
    String Limit;
    /**
     * 1 lets loadMoreItems fetch the next page and 0 stops it. It starts at 0, so no paging
     * happens until a first load succeeds, and it is 0 while a page is loading.
     */
    int canLoadMore;
    AskQuestion_item_Adapter askQuestion_item_adapter;
    SearchView searchView;


    public fragment_Ask_QuestionList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_question_list, container, false);

        tvheader = view.findViewById(R.id.tvheader);
        searchView = view.findViewById(R.id.search);
        btn_askQueation = view.findViewById(R.id.btn_askQueation);
        btn_drawer = view.findViewById(R.id.btn_drawer);
        questionlist = new ArrayList<>();
        recyclerviewAskQuestion = view.findViewById(R.id.recyclerviewAskQuestion);
        Ofset = String.valueOf(0);
        Limit = String.valueOf(10);
        // The first load is started before the adapter is created further down. onPostExecute runs
        // later on the main thread, after onCreateView has returned, so the adapter exists by the
        // time it is used.
        new PostClass_QuestionList(getActivity()).execute();
        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        btn_askQueation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form replaces this list in container_main and is added to the back stack. As
                // a result, the form's back press on success returns here, and a new list fragment
                // reloads page one.
                Constant.fragment = new fragment_Add_Question();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                fragmentTransaction.replace(R.id.container_main, Constant.fragment).addToBackStack(null).commit();
            }
        });

        // onScrolled can fire many times at the bottom edge. loadMoreItems sets canLoadMore to 0
        // before it starts a request, so these repeated calls start only one load.
        recyclerviewAskQuestion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list is at its bottom edge. While
                // the search box holds text, the list is a filtered copy and no page is loaded.
                if (!recyclerView.canScrollVertically(1) && searchView.getQuery().length() == 0) {
                    isPagination = true;
                    loadMoreItems();
                }
            }

        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewAskQuestion.setLayoutManager(layoutManager);
        askQuestion_item_adapter = new AskQuestion_item_Adapter(getContext(), questionlist);
        recyclerviewAskQuestion.setAdapter(askQuestion_item_adapter);

        searchView.setOnQueryTextListener(this);
        return view;
    }

    /**
     * Moves the offset forward by one page of 10, for example 0 to 10 to 20. It only does this
     * when the last load left canLoadMore at 1. A page that fails moves it back.
     */
    private void loadMoreItems() {
        if (canLoadMore == 1) {
            canLoadMore = 0;
            int lastoffset = Integer.parseInt(Ofset);
            int newoffset = lastoffset + 10;
            Ofset = String.valueOf(newoffset);
            Limit = String.valueOf(10);
            new PostClass_QuestionList(getActivity()).execute();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, because filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        System.out.println("search===text============" + newText);
        // The adapter filters on each keystroke. While this text is non-empty the scroll listener
        // requests no page.
        askQuestion_item_adapter.filter(newText);
        return false;
    }

    public class PostClass_QuestionList extends AsyncTask<String, Void, String> {
        private Context context;

        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;
        /**
         * A new list is made in onPreExecute for each task, so it only ever holds the page that
         * this task fetched.
         */
        List<BeanQuestionItem> tempquestionlist;

        public PostClass_QuestionList(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            tempquestionlist = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... params) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            System.out.println("Ofset===============" + Ofset);
            System.out.println("Limit===============" + Limit);

            if (netInfo != null && netInfo.isConnected()) {

                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("offset", Ofset)
                            .add("limit", Limit)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.questionsUrl)
                            .post(body)
                            .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======questionsUrl=========" + Constant.questionsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // Every entry in "results" must have all eight keys. A missing key throws
                        // a JSONException, the task returns null, and any entries already parsed
                        // are not shown.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            JSONObject jsonObject;
                            System.out.println("======jsonArrayresults=========" + jsonArrayresults);
                            if (jsonArrayresults != null) {
                                for (int t = 0; t < jsonArrayresults.length(); t++) {
                                    jsonObject = jsonArrayresults.getJSONObject(t);
                                    System.out.println("======jsonObject=========" + jsonObject);

                                    tempquestionlist.add(new BeanQuestionItem(jsonObject.getString("name"), jsonObject.getString("mobile"),
                                            jsonObject.getString("email"), jsonObject.getString("question"), jsonObject.getString("common_date"),
                                            jsonObject.getString("common_time"), jsonObject.getString("answer_time"), jsonObject.getString("answer")));

                                }
                            }
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // For ERROR_TYPE_1 the status is returned without reading "results".
                            // Unless that status is "Success", onPostExecute shows it as it stands
                            // in a snackbar.
                            return jObject.getString("status");
                        }

                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Null covers an IOException, a JSONException and an isError value that matches
                // neither constant.
                return null;
            } else {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment is no longer attached, this returns before the dialog, the list or
            // the adapter is touched.
            if (!isAdded()) return;
            progress.dismiss();
            // A page that failed is asked for again at the next bottom.
            if (isPagination && (s == null || !s.equalsIgnoreCase("Success"))) {
                // For example, a failed page at offset 20 moves Ofset back to 10 and sets
                // canLoadMore to 1, so the next bottom scroll asks for offset 20 again. This also
                // happens on "NoInternet".
                Ofset = String.valueOf(Integer.parseInt(Ofset) - 10);
                canLoadMore = 1;
            }
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");

            } else if (s.equalsIgnoreCase("Success")) {
                // An empty page during paging sets canLoadMore to 0 and shows "This is last page", so
                // no further pages are requested.
                if (!isPagination) {
                    // On a non-paging load, clearing first makes the new page replace the old rows
                    // instead of adding to them.
                    questionlist.clear();
                    questionlist.addAll(tempquestionlist);
                    System.out.println("=!isPagination=====questionlist=========" + questionlist.size());
                    canLoadMore = 1;
                } else {
                    // For example, if offset 20 returns 3 items, the list grows from 20 to 23 and
                    // paging stays open. If it returns 0 items, paging stops.
                    if (tempquestionlist.size() > 0) {
                        canLoadMore = 1;
                        questionlist.addAll(tempquestionlist);
                        System.out.println("======tempquestionlist=========" + tempquestionlist.size());
                        System.out.println("======questionlist=========" + questionlist.size());
                    } else {
                        canLoadMore = 0;
                        MainActivity.snakBar("This is last page");
                    }
                }
            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any status other than "Success" or "NoInternet" is shown exactly as the server
                // sent it.
                MainActivity.snakBar(s);
            }

            // This runs after every outcome, so the adapter always gets the full questionlist,
            // which is unchanged on failure.
            askQuestion_item_adapter.updateData(questionlist);
            askQuestion_item_adapter.notifyDataSetChanged();
        }
    }
}
