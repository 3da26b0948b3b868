/*
 * Logs the member out on the server in the background and, on success, clears the stored session
 * and replaces the current screen with the login fragment. onPreExecute shows a non-cancellable
 * progress dialog. doInBackground checks connectivity, posts an empty body with the stored id and
 * token in headers, and reduces the reply to its status string. onPostExecute dismisses the dialog
 * and branches on that string. The reply's message travels from the background step to the UI step
 * in jsonreplyMsg. The payment tasks in this package also start this task when the server reports
 * an expired session.
 */
package com.lorsaza.sionlinewallet.AsyncTaskClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.R;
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

/**
 * The result string is null after a network or parse failure or an unknown isError value,
 * "NoInternet" when there is no connection, and otherwise the server's status field.
 */
public class PostClass_Logout extends AsyncTask<String, Void, String> {
    private Context context;
    ProgressDialog progress;
    String jsonreplyMsg;
    JSONObject jObject = null;

    /**
     * The context must be a FragmentActivity, since the success path casts it to run a fragment
     * transaction; it also hosts the progress dialog and toasts.
     */
    public PostClass_Logout(Context c) {
        context = c;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context) ;
        progress.setMessage("Logout from Si Online...");
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active connected network, the task returns "NoInternet" without contacting the
        // server.
        if (netInfo != null && netInfo.isConnected()) {

            try {
                // The id and token come from StorePrefs and are sent as the MemberId and
                // Authorization headers; the endpoint identifies the member only through these
                // headers.
                String id = StorePrefs.getDefaults("id", context);
                String token = StorePrefs.getDefaults("token", context);
                System.out.println("id===============" + id);

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                // The body is empty but typed as JSON, so the request is a POST with no payload.
                RequestBody body = RequestBody.create(mediaType, "");
                Request request = new Request.Builder()
                        .url(Constant.logoutUrl)
                        .post(body)
                        .addHeader("Authorization", token)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("MemberId", id)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

                // execute() blocks this worker thread until the reply arrives; a network failure
                // throws IOException, which is caught below and leads to a null result.
                Response response = client.newCall(request).execute();
                String responseBody=response.body().string();
                System.out.println("response==============="+responseBody);
                response.message();
                System.out.println(getClass().getCanonicalName()+"======Url==="+ Constant.logoutUrl);
                try {
                    jObject = new JSONObject(responseBody);
                    // Both isError values are handled the same way, so the outcome depends on the
                    // status field alone. Any other isError value falls through to return null,
                    // and a missing key throws JSONException with the same result.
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
            // Reached after a caught exception or an unrecognised isError value.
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
            // Removes every session key one by one, so later reads of id and token find nothing
            // and the user must log in again.
            StorePrefs.clearDefaults("LoggedIn", context);
            StorePrefs.clearDefaults("id", context);
            StorePrefs.clearDefaults("token", context);
            StorePrefs.clearDefaults("email", context);
            StorePrefs.clearDefaults("firstname", context);
            StorePrefs.clearDefaults("ekyc", context);
            StorePrefs.clearDefaults("CheckedPostPaid", context);
            StorePrefs.clearDefaults("key", context);
            StorePrefs.clearDefaults("salt", context);

            Fragment fragment = new fragment_Login();
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
            // Replaces whatever is in container_main with the login fragment, sliding it in with
            // the custom animations.
            fragmentTransaction.replace(R.id.container_main, fragment).commit();
        } else if (s.equals("NoInternet")) {
            Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            MainActivity.snakBar("Please Check Internet Connection");
        } else {
            // Any other status only shows the server's message; stored session data is left as it
            // was.
            Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
