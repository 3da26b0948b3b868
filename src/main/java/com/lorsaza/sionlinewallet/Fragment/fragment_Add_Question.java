/*
 * Collects a name, mobile number, email and question, checks them in turn when Submit is pressed,
 * and posts them as a form to the add-question endpoint from a background task. The click handler
 * copies the four texts into the fragment's fields Name, MobileNo, Email and Question, and the
 * nested task reads those same fields when it builds the request body, so they must be set before
 * the task runs. The task returns the server's "status" string, "NoInternet" or null.
 * onPostExecute uses that value to pick a snackbar or a toast, and on "Success" it pops back to
 * the previous screen.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Add_Question extends Fragment {

    TextView tvheader, edi_email, edi_askQuestionname, edi_askQuestionMobile, edi_question;
    ImageView btn_back;
    Button btn_Submit;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * These are written by the Submit click and read by PostClass_AddQuestion.doInBackground. They
     * keep the last submitted values.
     */
    String Name,MobileNo,Email,Question;

    public fragment_Add_Question() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_question, container, false);

        tvheader = view.findViewById(R.id.tvheader);
        btn_back = view.findViewById(R.id.btn_back);
        edi_askQuestionname = view.findViewById(R.id.edi_askQuestionname);
        edi_askQuestionMobile = view.findViewById(R.id.edi_askQuestionMobile);
        edi_email = view.findViewById(R.id.edi_email);
        edi_question = view.findViewById(R.id.edi_question);
        btn_Submit = view.findViewById(R.id.btn_Submit);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Name = edi_askQuestionname.getText().toString();
                MobileNo = edi_askQuestionMobile.getText().toString();
                Email = edi_email.getText().toString();
                Question = edi_question.getText().toString();
                // The checks run in the order name, mobile, email, question, and only the first
                // one that fails shows its toast. A name needs at least 2 characters. A mobile
                // number needs 10 or more characters, so "12345" fails and "12345678901" passes,
                // and the characters themselves are not checked here.
                if (Name.length() != 0 && Name.length() >= 2) {
                    if (MobileNo.length() != 0 && MobileNo.length() >= 10) {
                        if (!Email.matches(emailPattern)) {
                            Toast.makeText(getContext(), "Please enter valid email id!", Toast.LENGTH_SHORT).show();
                        } else {
                            // A question of 0 to 2 characters is rejected with "Please enter
                            // Question!".
                            if (Question.length() < 3) {
                                Toast.makeText(getContext(), "Please enter Question!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The activity is passed as the context that the ProgressDialog is
                                // built on and that supplies the connectivity service.
                                new PostClass_AddQuestion(getActivity()).execute();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Please enter 10 digit mobile no!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please enter valid name!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * The String result drives onPostExecute: null means no usable reply, "NoInternet" means there
     * is no active connection, and any other value is the server's status.
     */
    class PostClass_AddQuestion extends AsyncTask<String, Void, String> {
        private Context context;
        ProgressDialog progress;
        JSONObject jObject;
        /**
         * Holds "results" as a plain string when isError equals ERROR_TYPE_0, and as the text of a
         * JSON object when it equals ERROR_TYPE_1. For any other isError value it stays null.
         */
        String jsonreplyMsg ;

        public PostClass_AddQuestion(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no active, connected network the task returns "NoInternet" straight away and
            // sends no request.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("name", Name)
                            .add("email", Email)
                            .add("mobile",MobileNo)
                            .add("question",Question)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.addquestionsUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    // execute() blocks until the reply arrives, which is why this runs in
                    // doInBackground.
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println(getClass().getCanonicalName()+"==Url===="+ Constant.addquestionsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // If isError matches neither constant, neither branch returns and control
                        // reaches the null return below.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("results");
                            return  jObject.getString("status");

                        }
                        else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)){
                            jsonreplyMsg = jObject.getJSONObject("results").toString();
                            return  jObject.getString("status");
                        }

                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Reached on an IOException, a JSONException or an unknown isError, and shown as
                // "Server not responding!".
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
            } else if (s.equalsIgnoreCase("Success")) {
            Toast.makeText(getContext(),jsonreplyMsg,Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            } else if(s.equals("NoInternet")){
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else{
                // Any other status shows jsonreplyMsg, which on ERROR_TYPE_1 is the text of the
                // results object.
                Toast.makeText(getContext(),jsonreplyMsg,Toast.LENGTH_SHORT).show();
            }
        }
    }

}
