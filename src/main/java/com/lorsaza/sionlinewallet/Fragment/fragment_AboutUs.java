/*
 * Shows the about-us text: the view is inflated, the drawer button is wired, and a background task
 * is started at once to fetch the content. PostClass_AboutUs shows a blocking progress dialog,
 * checks connectivity, sends a GET to Constant.aboutusUrl and parses the JSON reply into the
 * fragment's Aboutus field, then returns a status word. onPostExecute runs on the UI thread and
 * maps that word either to the HTML-rendered text or to a snackbar message. Aboutus is therefore
 * written in the background and read only after the task has finished.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_AboutUs extends Fragment {
    TextView tvheader,tv_aboutus;
    ImageView btn_drawer;
    /**
     * Holds the HTML content from the last fetch; it starts empty, and an empty value renders as
     * blank text.
     */
    String Aboutus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_aboutus,container,false);
        tvheader   = (TextView) view.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        tv_aboutus=(TextView) view.findViewById(R.id.tv_aboutus);
        btn_drawer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    });

        // A new task starts on every view creation, so the content is fetched again each time the
        // view is rebuilt; getActivity() supplies the Context used for the dialog and for the
        // connectivity service.
        new PostClass_AboutUs(getActivity()).execute();

        return view;
    }


    /**
     * The String result is a small protocol with onPostExecute: null means no usable reply,
     * NoInternet means no connection, and anything else is the server's status field.
     */
    class PostClass_AboutUs extends AsyncTask<String,Void,String> {

        JSONObject jObject;
        String jsonreplyMsg;
        private Context context;
        ProgressDialog progress;
        public PostClass_AboutUs(Context c){
            this.context=c;
        }

        @Override
        protected void onPreExecute() {           //This method is execute first ( Starting point
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {           //This method is execute Secondly after onPreExecute()

            // Check Internet connection
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network, as when no network is available, counts as offline, and no
            // request is made.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            //Internet connection checked

            if (isConnected)
            {
                try {
//setTimeOut
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect, read and write may each take up to 180 seconds before OkHttp gives
                    // up and throws IOException, which lands in the outer catch and yields null.
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();
                    Request request = new Request.Builder()
            .url(Constant.aboutusUrl)
                            .get()
                .addHeader("x-api-key", Constant.X_Api_key) .addHeader("Cache-Control", "no-cache")
            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
            .build();

        Response response = client.newCall(request).execute();
        String responseBody=  response.body().string();
                    System.out.println("response===============" + responseBody);
                    System.out.println("response===Html============" + Html.fromHtml(responseBody).toString());
        response.message();
                    System.out.println(getClass().getCanonicalName() + "======aboutusUrl=========" + Constant.aboutusUrl);


                    try {
                        jObject = new JSONObject(responseBody);
                        // isError is compared as a string against the two Constant codes; a value
                        // matching neither falls through to return null, as does a parse failure.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        jsonreplyMsg=jObject.getString("status");
                        JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            System.out.println("======jsonArrayresults=========" +jsonArrayresults);

                            if (jsonArrayresults != null) {
                                // Every entry overwrites Aboutus, so only the last result's
                                // content is kept. An empty array leaves Aboutus as it was, which
                                // is empty on the first load.
                                for (int i = 0; i < jsonArrayresults.length(); i++) {
                                    JSONObject jsonObject = jsonArrayresults.getJSONObject(i);
                                    System.out.println("======jsonObject=========" + jsonObject);
                                    Aboutus=jsonObject.getString("content");
                                }
                            }

                            // The status is returned as is; onPostExecute renders Aboutus only
                            // when it equals Success ignoring case, and otherwise shows the status
                            // text itself in a snackbar.
                            return jObject.getString("status");

                        }else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            return jObject.getString("status");
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }    catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                return null;

            }
            else
            {
                return "NoInternet";
            }


        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment has been detached while the request ran, the method returns here
            // before touching the dialog or the views.
            if (!isAdded()) return;
            progress.dismiss();

            if (s==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if (s.equalsIgnoreCase("Success"))
            {
                // Html.fromHtml turns the server's markup into styled text, so the tags show as
                // formatting rather than as raw characters.
                tv_aboutus.setText(Html.fromHtml(Aboutus));
            }
            else if (s.equals("NoInternet"))
            {
                MainActivity.snakBar("Please Check Internet Connection");
            }

            else
            {
              // Any other status, such as one sent with isError equal to ERROR_TYPE_1, is shown
              // verbatim.
              MainActivity.snakBar(s);
            }
        }
    }



}
