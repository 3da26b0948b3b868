/*
 * Fetches the payment gateway key and salt from the wallet-keys endpoint on a background thread
 * while a blocking progress dialog is shown. onPreExecute shows the dialog, and doInBackground
 * checks connectivity and sends a GET request that carries the stored member id and token as
 * headers. It then parses the JSON reply and, on success, writes key and salt into Constant's
 * static fields and into preferences. doInBackground returns the reply's status, "NoInternet" or
 * null, and onPostExecute uses that value, plus the text kept in jsonreplyMsg, to choose a
 * snackbar, a toast or a logout.
 */
package com.lorsaza.sionlinewallet.AsyncTaskClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostClass_Walletkeys extends AsyncTask<String, Void, String> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute; the exception handlers in
     * doInBackground also dismiss it.
     */
    ProgressDialog progress;
    private Context context;
    /**
     * Holds the reply's status on success or its message on error; onPostExecute shows it as toast
     * text when the returned status is not a success value.
     */
    String jsonreplyMsg;
    JSONObject jObject;

    public PostClass_Walletkeys(Context c) {
        this.context = c;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Without an active, connected network no request is sent and "NoInternet" is returned.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            try {

                // Both values are read from preferences and go out as the MemberId and
                // Authorization headers.
                final String id = StorePrefs.getDefaults("id", context);
                final String token = StorePrefs.getDefaults("token", context);
                System.out.println("id===============" + id);


                OkHttpClient client = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(mediaType, "");
                Request request = new Request.Builder()
                        .url(Constant.walletkeysUrl)
                        .get()
                        .addHeader("Authorization", token)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("MemberId", id)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

                // Synchronous call, which is allowed here because doInBackground runs off the main
                // thread; an IOException dismisses the dialog and falls through to return null.
                Response response = client.newCall(request).execute();
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                response.message();

                System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.walletkeysUrl);

                try {

                    jObject = new JSONObject(responseBody);

                    // An isError value matching neither constant, or a missing key (getString
                    // throws JSONException), leads to the final return of null.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        jsonreplyMsg = jObject.getString("status");
                        JSONObject objectResult = jObject.getJSONObject("result");
                        // Key and salt go into static fields for immediate use by other code and
                        // into preferences, so they also outlive this task.
                        Constant.PaymentGatway_merchantKey = objectResult.getString("key");
                        Constant.PaymentGatway_Salt = objectResult.getString("salt");

                        // set key and salt on pref
                        StorePrefs.setDefaults("key", Constant.PaymentGatway_merchantKey, context);
                        StorePrefs.setDefaults("salt", Constant.PaymentGatway_Salt, context);

                        // onPostExecute treats "Success" or "success" as a silent success.
                        return jObject.getString("status");
                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                        jsonreplyMsg = jObject.getString("message");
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
        } else {
            return "NoInternet";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progress.dismiss();
        // Null covers every failure path: no parseable reply, an unknown isError value, or an I/O
        // error.
        if (s == null) {
            MainActivity.snakBar("Server not responding! Please try again later.");
        } else if (s.equals("Success") || s.equals("success")) {
            // nothing to show on success
        } else if (s.equals("NoInternet")) {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            MainActivity.snakBar("Please Check Internet Connection");
        } else {
            // For any other status, a message containing the session-expired text shows a toast
            // and then starts PostClass_Logout; any other message only shows a toast.
            if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

                new PostClass_Logout(context).execute();
            } else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }

        }

    }


}
