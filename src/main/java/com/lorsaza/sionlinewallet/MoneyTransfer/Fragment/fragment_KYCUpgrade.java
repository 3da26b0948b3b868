/*
 * Runs the e-KYC upgrade inside a WebView. Tapping the message requests the upgrade page if the
 * member is logged in, otherwise it hands off to login. The page arrives URL-encoded in the JSON
 * reply, is decoded, and is loaded into a JavaScript-enabled WebView. After each page load the
 * view's HTML is read back through a script. When the expected page reports success, a second task
 * posts a confirmation to a separate endpoint, and that task's success stores the "ekyc" flag and
 * leaves the screen. KycPage carries the page from the background thread to the UI thread, and
 * both tasks report back with the same null / "NoInternet" / status convention.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_KYCUpgrade extends Fragment {


    ImageView btn_back;
    TextView tvheader, tv_KYCMessage;
    WebView webView;
    /**
     * Encoded page markup from a successful reply; written in doInBackground and decoded in
     * onPostExecute, and empty until then.
     */
    String KycPage = "";

    public fragment_KYCUpgrade() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kyc_upgrade, container, false);

        webView = (WebView) view.findViewById(R.id.webview);





        tvheader = (TextView) view.findViewById(R.id.tvheader);
        tv_KYCMessage = (TextView) view.findViewById(R.id.tv_KYCMessage);

        btn_back = (ImageView) view.findViewById(R.id.btn_back);


        tvheader.setText(R.string.KycUpgrate);
        tv_KYCMessage.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes links inside the KYC message text respond to taps.
        tv_KYCMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tv_KYCMessage.setText(R.string.KYC);

        tv_KYCMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored "LoggedIn" value counts as logged in; only a null result sends the
                // user to the login flow.
                String Loogin = StorePrefs.getDefaults("LoggedIn", getContext());
                if (Loogin != null) {
                    // The message is swapped for the WebView right away, before the page has been
                    // fetched, so a failed request leaves a blank view.
                    tv_KYCMessage.setVisibility(View.GONE);
                    new PostClass_KYC(getActivity()).execute();
                    webView.setVisibility(View.VISIBLE);
                } else {
                    Constant.login(getContext());
                }

            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });
        return view;
    }


    /**
     * Fetches the e-KYC page and, on success, loads it and watches each finished page for the
     * success marker that triggers PostClass_KYCConfirm.
     */
    class PostClass_KYC extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        /**
         * Starts as "" because a good reply sets no message; a non-success status from that branch
         * reaches the contains() and toast below with an empty string rather than null.
         */
        String jsonreplyMsg = "";

        public PostClass_KYC(Context c) {
            this.context = c;

        }


        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage(" Please wait...");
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

                    OkHttpClient client = new OkHttpClient();

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // mtype 44 with mode "ekyc" asks the shared endpoint for the upgrade page.
                    RequestBody body = new FormBody.Builder().add("mtype", "44").add("mode", "ekyc").build();
                    Request request = new Request.Builder()
                            .url(Constant.kycdmtRegisterUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replymsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.kycdmtRegisterUrl);
                    try {
                        jObject = new JSONObject(responseBody);

                        // An expired session is detected by raw text, and its message and status
                        // are read from the top level rather than from "results".
                        if (responseBody.contains(Constant.Your_session_has_been_expired)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        } else {
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);
                            if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                                // The good-reply branch keeps only the page and sets no message.
                                KycPage = jsonObjectResult.getString("ekyc");
                                System.out.println("KycPage===============" + KycPage);
                                return jsonObjectResult.getString("status");
                            } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");

                            }


                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Exceptions and an unrecognised error flag both end here and show the "server not
                // responding" message.
                return null;
            } else return "NoInternet";

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("success")) {
                String afterDecode = null;
                try {
                    // Standard form decoding: "%3Cp%3EHi+there%3C%2Fp%3E" becomes "<p>Hi
                    // there</p>", with each '+' turned into a space.
                    afterDecode = URLDecoder.decode(KycPage, "UTF-8");
                    Log.d("afterDecode", "-===========" + afterDecode);
                    // JavaScript is switched on before the page is loaded, so the page's own
                    // scripts can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    // loadData gets the charset through the MIME type and a null encoding, so the
                    // decoded markup is passed in as plain text.
                    webView.loadData(afterDecode, "text/html; charset=UTF-8", null);
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);


                        }

                        @Override
                        public void onPageFinished(final WebView view, final String url) {

                            // Called for every page that finishes loading in this view, including
                            // pages the loaded form leads to, so the check below runs on each one.
                            Log.d("WebView", "your current url when webpage loading.. finish======" + url);
                            super.onPageFinished(view, url);
                            // Read the loaded page to detect the provider's e-KYC success message
                            view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                                    new ValueCallback<String>() {

                                        @Override
                                        public void onReceiveValue(String html) {
                                            // evaluateJavascript hands back its result as a
                                            // JSON-encoded string, so quotes in the markup arrive
                                            // escaped; a plain phrase like the one tested still
                                            // matches.
                                            Log.d("FULL HTML=====", html);
                                            // Both conditions must hold: the finished page's URL
                                            // equals this exact address and its markup contains
                                            // the success phrase.
                                            if (url.equals("https://www.wallet-provider.example/WalletEkycV1/requestEKYC") && html.contains("E-KYC Successful")) {
                                                Toast.makeText(getContext(), "Sucess", Toast.LENGTH_LONG).show();
                                                System.out.print("FULL HTML=====" + html);
                                                // Each matching page finish starts its own
                                                // confirmation request.
                                                new PostClass_KYCConfirm(getActivity()).execute();
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this path is not
                    // expected to run; if it did, the WebView would stay empty.
                    e.printStackTrace();
                }
            } else if (s.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            } else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Reports a completed e-KYC back to the server and, on success, marks it done in local
     * preferences before closing the screen.
     */
    class PostClass_KYCConfirm extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        String jsonreplyMsg;

        public PostClass_KYCConfirm(Context c) {
            this.context = c;

        }


        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage(" Please wait...");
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

                    OkHttpClient client = new OkHttpClient();

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // Only the member id and a status flag of 1 are posted; the same id also goes
                    // out in the MemberId header.
                    RequestBody body = new FormBody.Builder().add("memberid", id).add("statusflag", "1").build();
                    Request request = new Request.Builder()
                            .url(Constant.ekycConfirmUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replymsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.ekycConfirmUrl);
                    try {
                        jObject = new JSONObject(responseBody);

                        // "results" must exist even when the flag is read from the top level;
                        // without it a JSONException leads to the null result.
                        JSONObject jsonObjectResult = jObject.getJSONObject("results");
                        System.out.println("jsonObjectResult===============" + jsonObjectResult);
                        // The flag and message sit at the top level, or inside results as in the other requests
                        JSONObject jsonObjectReply = jObject.has("isErrror") ? jObject : jsonObjectResult;
                        if (jsonObjectReply.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jsonObjectReply.getString("message");
                            return jsonObjectReply.getString("status");
                        } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jsonObjectReply.getString("message");
                            return jsonObjectResult.getString("status");

                        }

                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // null here covers exceptions and a flag that matches neither constant.
                return null;
            } else return "NoInternet";

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("success")) {
                Toast.makeText(getContext(), jsonreplyMsg, Toast.LENGTH_LONG).show();
                // The stored "ekyc" value of "1" records locally that the upgrade finished, before
                // the screen is closed.
                StorePrefs.setDefaults("ekyc","1",getContext());
                getActivity().onBackPressed();
            } else if (s.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                progress.dismiss();
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_SHORT).show();

            }
        }
    }

}
