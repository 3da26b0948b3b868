/*
 * Reports a failed payment to the server and shows the server's reply. The data and request
 * strings given to the constructor are posted as form fields, with the stored id and token in
 * headers. onPreExecute shows a non-cancellable dialog, and doInBackground checks connectivity,
 * sends a blocking request and reduces the JSON reply to its status string. On the UI thread, a
 * reply whose message contains the expired-session text starts PostClass_Logout, which clears the
 * session and opens the login screen.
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostClass_PayUFailure extends AsyncTask<String, Void, String> {
    private Context context;
    ProgressDialog progress;
    String Requests,Data;
    String jsonreplyMsg;
    JSONObject jObject = null;

    /**
     * The data and request values are sent as given under the form keys "data" and "request";
     * arguments passed to execute are ignored.
     */
    public PostClass_PayUFailure(Context c, String data, String requests) {

        context = c;
        this.Data=data;
        this.Requests=requests;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context) ;
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {

            try {
                String id = StorePrefs.getDefaults("id", context);
                String token = StorePrefs.getDefaults("token", context);
                System.out.println("id===============" + id);
                System.out.println("Data===============" + Data);
                System.out.println("Request===============" + Requests);

                OkHttpClient client = new OkHttpClient();

                // FormBody URL-encodes both fields, so the strings can contain any characters.
                RequestBody body = new FormBody.Builder()
                        .add("data", Data)
                        .add("request", Requests)
                        .build();
                Request request = new Request.Builder()
                        .url(Constant.paymentFailureUrl)
                        .post(body)
                        .addHeader("Authorization", token)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("MemberId", id)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

                Response response = client.newCall(request).execute();
                String responseBody=response.body().string();
                System.out.println("response==============="+responseBody);
                response.message();
                System.out.println(getClass().getCanonicalName()+"======Url==="+ Constant.paymentFailureUrl);
                try {
                    jObject = new JSONObject(responseBody);
                    // As in the logout task, either isError value returns the status; anything
                    // else, or a missing key, ends in null.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        jsonreplyMsg = jObject.getString("message");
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
            // Reached after a caught exception or an unrecognised isError value; onPostExecute
            // reports this as a server that is not responding.
            return null;
        } else {
            return "NoInternet";
        }


    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progress.dismiss();

        if (s == null) {
            MainActivity.snakBar("Server not responding! Please try again later.");
        } else if (s.equals("Success")||s.equals("success")) {
            Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
        } else if (s.equals("NoInternet")) {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            MainActivity.snakBar("Please Check Internet Connection");
        } else  if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
            Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            // The logout task reuses this context, so the same context must also meet that task's
            // need to be a FragmentActivity.
            new  PostClass_Logout(context).execute();
        }else {
            Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
        }

    }
}
