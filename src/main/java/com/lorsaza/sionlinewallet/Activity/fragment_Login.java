/*
 * Provides a screen with two tabs, one to log in with a user name and password and one to register
 * with name, mobile, email, country, state and city, plus links to password recovery and an
 * inquiry form. onCreateView wires the widgets and then calls Signup(), which starts a background
 * download of states. Picking a state downloads its cities, and the chosen state name and city are
 * kept in fragment fields that the sign-up request reads later. Each network action is an inner
 * AsyncTask that checks connectivity, calls the server with OkHttp on a worker thread, parses the
 * JSON reply and reports back on the UI thread. A successful login saves the returned profile
 * fields and token with StorePrefs and leaves the screen through closeLogin, while the shared
 * retryRequest field decides which request the snackbar's Retry button reruns.
 */
package com.lorsaza.sionlinewallet.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Adapter.Spiner_City_item_adapter;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Countrylist_adapter;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Statelist_adapter;
import com.lorsaza.sionlinewallet.Fragment.fragment_SIOnline_Inquery;
import com.lorsaza.sionlinewallet.Modal.BeanStateClass;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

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

/**
 * Listens to the state spinner itself through onItemSelected below; the city spinner gets its own
 * anonymous listener in Signup().
 */
public class   fragment_Login extends Fragment implements AdapterView.OnItemSelectedListener {

    Button btn_login,btn_signup;
    ImageView img_home;
    TextView tvForgotPassword,tv_appVersion,tv_exquiry,tv_logindemo,tvclearText;
    EditText edi_login_mobileEmail,edi_login_Password,edi_SignUp_name,edi_SignUp_Email,edi_createPassword,edi_SignUp_mobile;
    View view;
    RadioButton radioButtonLogin,radioButtonSignup;
    LinearLayout ll_radio_login,ll_radio_signup,ll_signup,ll_login;
    Spinner spin_City,spin_country,spin_State;
    /**
     * beanCitylist starts with a single placeholder and is reused by PostClass_CityList, which
     * clears and refills it for each chosen state.
     */
    List<String> beanCountrylist,beanCitylist;
    /**
     * Index 0 holds a placeholder with id "0" and the server's states follow, so list indices line
     * up with state spinner positions.
     */
    List<BeanStateClass> beanStatelist;
    Spiner_Countrylist_adapter spiner_countrylist_adapter;
    Spiner_City_item_adapter spiner_city_item_adapter;
    Spiner_Statelist_adapter spiner_statelist_adapter;
    /**
     * Set by the state spinner listener: Statename is the spinner's text, which is the placeholder
     * text while nothing is chosen, and stateId is the id sent with the city request and reused by
     * Retry.
     */
    String stateId,Statename;
    String App_Version;
    /**
     * retryRequest names the request the snackbar Retry button repeats. It is "state" at start and
     * becomes "login" or "city" as those tasks begin; PostClass_StateList does not change it.
     * userName and password also feed the login retry.
     */
    String city,userName,password,retryRequest="state";
    /**
     * Tracks whether the password field currently shows plain text; it is toggled by touches on
     * the eye icon.
     */
    boolean passVisible=false;




    /**
     * Builds the login and sign-up layout, restores a stored user name and installs the click and
     * touch handlers. It calls Signup() last so the spinners are looked up before the state
     * request runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     view =inflater.inflate(R.layout.activity_login,container,false);


         btn_login=(Button)view.findViewById(R.id.btn_login);
         btn_signup=(Button)view.findViewById(R.id.btn_signup);
         img_home=(ImageView)view.findViewById(R.id.img_home);
         tv_appVersion=(TextView)view.findViewById(R.id.tv_appVersion);
         ll_radio_login=(LinearLayout)view.findViewById(R.id.ll_radio_login);
         ll_radio_signup=(LinearLayout)view.findViewById(R.id.ll_radio_signup);
         ll_signup=(LinearLayout)view.findViewById(R.id.ll_signup);
         ll_login=(LinearLayout)view.findViewById(R.id.ll_login);
         radioButtonLogin=(RadioButton)view.findViewById(R.id.radioButtonLogin);
         radioButtonSignup=(RadioButton)view.findViewById(R.id.radioButtonSignup);
         edi_login_mobileEmail=(EditText)view.findViewById(R.id.edi_login_mobileEmail);
         edi_login_Password=(EditText)view.findViewById(R.id.edi_login_Password);
         tvForgotPassword=(TextView)view.findViewById(R.id.tvForgotPassword);
         tv_exquiry=(TextView)view.findViewById(R.id.tv_exquiry);
         tv_logindemo=(TextView)view.findViewById(R.id.tv_logindemo);
         tvclearText=(TextView)view.findViewById(R.id.tvclearText);

         edi_SignUp_name=(EditText)view.findViewById(R.id.edi_SignUp_name);
         edi_SignUp_mobile=(EditText)view.findViewById(R.id.edi_SignUp_mobile);
         edi_SignUp_Email=(EditText)view.findViewById(R.id.edi_SignUp_Email);


        // The login panel is shown and its tab checked at start; the sign-up panel keeps whatever
        // visibility the layout gives it.
        ll_login.setVisibility(View.VISIBLE);
        radioButtonLogin.setChecked(true);

        ///************for  permisions dynamically******************///

        if (!Constant.hasPermissions(getContext(), Constant.PERMISSIONS)) {
            // Asks for Constant.PERMISSIONS when Constant.hasPermissions reports they are not
            // held; the result is delivered to the host activity, not to this fragment.
            ActivityCompat.requestPermissions(getActivity(), Constant.PERMISSIONS, Constant.PERMISSION_ALL);
        }

//*******************************get app version********************************************

        try {
            // versionName is shown on screen and is also sent with each login request; if the
            // package lookup fails, App_Version stays null.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            App_Version = pInfo.versionName;
            Log.d("App_Version","========" + App_Version);
            tv_appVersion.setText("Version "+App_Version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLogin();

            }
        });

//****************************set stored login username (and a password kept by an earlier version)************
          if(StorePrefs.getDefaults("luserName",getActivity())!=null)
          {

              // Prefills the form only when a user name is stored. The password preference is read
              // as well and may be null, which leaves the field empty.
              userName = StorePrefs.getDefaults("luserName",getActivity());
              password = StorePrefs.getDefaults("lpassword",getActivity());
              edi_login_mobileEmail.setText(userName);
              edi_login_Password.setText(password);
          }



        tvclearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the remembered values from preferences as well as from the fields and
                // the form, so the next launch starts blank.
                StorePrefs.clearDefaults("luserName",getActivity());
                StorePrefs.clearDefaults("lpassword",getActivity());
                userName="";
                password="";
                edi_login_mobileEmail.setText("");
                edi_login_Password.setText("");

            }
        });


   /********************************** hide keyboard onetime open login********************************/

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The two tab handlers mirror each other: the chosen radio button turns bold and checked,
        // its strip turns white, the other strip turns light gray, and only the matching panel
        // stays visible.
        radioButtonSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButtonSignup.setTypeface(null, Typeface.BOLD);
                radioButtonLogin.setTypeface(null,Typeface.NORMAL);
                radioButtonLogin.setChecked(false);
                radioButtonSignup.setChecked(true);


                ll_radio_signup.setBackgroundResource(R.color.colorWhite);
                ll_radio_login.setBackgroundResource(R.color.colorLightGray);
                ll_signup.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);

            }
        });


        radioButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButtonSignup.setTypeface(null, Typeface.NORMAL);
                radioButtonLogin.setTypeface(null,Typeface.BOLD);
                radioButtonLogin.setChecked(true);
                radioButtonSignup.setChecked(false);

                ll_radio_login.setBackgroundResource(R.color.colorWhite);
                ll_radio_signup.setBackgroundResource(R.color.colorLightGray);
                ll_signup.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
            }
        });

//******************************show hide password***********************************************


        Drawable d = getResources().getDrawable(R.drawable.ic_eye);
        // The eye icon is wrapped so it can be retinted; gray marks hidden text and dark gray
        // marks visible text.
        final Drawable finalDrawableEye = DrawableCompat.wrap(d);
        DrawableCompat.setTint(finalDrawableEye, Color.GRAY);
        DrawableCompat.setTintMode(finalDrawableEye, PorterDuff.Mode.SRC_IN);
        edi_login_Password.setCompoundDrawablesWithIntrinsicBounds(null, null, finalDrawableEye, null);

        edi_login_Password.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Acts when the finger lifts, and only if it lands over the right-hand icon. With
                // a 600 px wide field and a 48 px icon, an x of 552 or more toggles, and anything
                // less falls through to normal editing.
                if(event.getAction() == MotionEvent.ACTION_UP)
                {

                    // index 2 is the right-hand compound drawable (the eye icon)
                    if(event.getX() >= (edi_login_Password.getWidth() - edi_login_Password.getCompoundDrawables()[2].getBounds().width()))
                    {

                        // Switching the input type between the visible-password and password
                        // variants shows or masks the text; the drawable is set again after
                        // retinting so the field redraws the icon.
                        if(!passVisible) {
                            edi_login_Password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            passVisible=true;
                            DrawableCompat.setTint(finalDrawableEye, Color.DKGRAY);
                            DrawableCompat.setTintMode(finalDrawableEye, PorterDuff.Mode.SRC_IN);

                            edi_login_Password.setCompoundDrawablesWithIntrinsicBounds(null, null, finalDrawableEye, null);

                        }else {
                            edi_login_Password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            passVisible=false;
                            DrawableCompat.setTint(finalDrawableEye, Color.GRAY);
                            DrawableCompat.setTintMode(finalDrawableEye, PorterDuff.Mode.SRC_IN);
                            edi_login_Password.setCompoundDrawablesWithIntrinsicBounds(null, null, finalDrawableEye, null);

                        }
                        // Consuming the event keeps a tap on the icon from also being handled as a
                        // normal touch on the text.
                        return true;
                    }
                }
                // Other touches are not consumed, so cursor placement and typing work as usual.
                return false;            }
        });




        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edi_SignUp_name.getText().toString().trim();
                String mobile = edi_SignUp_mobile.getText().toString().trim();
                String email = edi_SignUp_Email.getText().toString().trim();
                // Checks run in order and stop at the first failure, each marking its own field
                // red and resetting the one before. The name must be non-empty, and the mobile
                // must be exactly 10 characters: "98765" fails at length 5, and the characters
                // themselves are not checked. The email must match the platform email pattern, and
                // a state past the placeholder plus a city other than its placeholder must be
                // chosen.
                if (name.length() == 0) {
                    edi_SignUp_name.setBackgroundResource(R.drawable.border_edittext_red);
                    Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else if (mobile.length() != 10) {
                    edi_SignUp_name.setBackgroundResource(R.drawable.border_edittext_1);
                    edi_SignUp_mobile.setBackgroundResource(R.drawable.border_edittext_red);
                    Toast.makeText(getActivity(), "Please Enter 10 Digit Mobile No", Toast.LENGTH_SHORT).show();
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    edi_SignUp_mobile.setBackgroundResource(R.drawable.border_edittext_1);
                    edi_SignUp_Email.setBackgroundResource(R.drawable.border_edittext_red);
                    Toast.makeText(getActivity(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                } else if (spin_State.getSelectedItemPosition() <= 0 || city == null || city.equals("Select your city")) {
                    edi_SignUp_Email.setBackgroundResource(R.drawable.border_edittext_1);
                    Toast.makeText(getActivity(), "Please select your state and city", Toast.LENGTH_SHORT).show();
                } else {
                    edi_SignUp_Email.setBackgroundResource(R.drawable.border_edittext_1);
                    // Country is whatever the country spinner shows, and Signup() fills it with
                    // "India" alone; state and city are read by the task from the fragment fields.
                    new PostClass_Signup(getActivity(), name, mobile, email, String.valueOf(spin_country.getSelectedItem())).execute();
                }
            }
        });


// Opens the password recovery activity on top of this one.
tvForgotPassword.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent i=new Intent(getActivity(), activity_forgotPassword.class);
        startActivity(i);
    }
});



        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),activity_forgotPassword.class);
                startActivity(i);
            }
        });

 //*************************open fragment_SIOnline_Inquery  for contact with exquiry ************************

        tv_exquiry.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Replaces the fragment in container_main with the inquiry screen and adds the
               // transaction to the back stack, so going back returns to this login screen.
               Fragment fragment = new fragment_SIOnline_Inquery();
               FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
               fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
               fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
           }
       });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values go into fragment fields, not just locals, because the snackbar Retry
                // for a login reuses userName and password.
                userName = edi_login_mobileEmail.getText().toString().trim();
                password = edi_login_Password.getText().toString().trim();

                // A password of five characters or fewer is rejected after trimming: "abc12"
                // fails, while "abc123" goes on to the request.
                if (userName.length() == 0) {
                        edi_login_mobileEmail.setFocusable(true);
                        edi_login_mobileEmail.setBackgroundResource(R.drawable.border_edittext_red);
                        Toast.makeText(getActivity(), "Please Enter Valid User Name", Toast.LENGTH_SHORT).show();

                } else if (password.length() <= 5) {
                    edi_login_mobileEmail.setBackgroundResource(R.drawable.border_edittext_1);
                    edi_login_mobileEmail.clearFocus();
                    edi_login_Password.setFocusable(true);
                    edi_login_Password.setBackgroundResource(R.drawable.border_edittext_red);
                    Toast.makeText(getActivity(), "Please enter at least 6 length password", Toast.LENGTH_SHORT).show();
                } else{
                    edi_login_mobileEmail.clearFocus();
                    edi_login_Password.clearFocus();
                    edi_login_mobileEmail.setBackgroundResource(R.drawable.border_edittext_1);
                    edi_login_Password.setBackgroundResource(R.drawable.border_edittext_1);
                    // Passes the activity as context, which the task uses for its dialog, toasts,
                    // connectivity check and preferences.
                    new PostClass_Login(getActivity(), userName, password).execute();
                }

            }
        });

        // Gives the root view focus so no text field takes it when the screen opens.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Signup() must run after view is inflated, since it looks up the spinners in it and
        // starts the state request.
        Signup();

        return view;
    }

    /**
     * Sets up the three sign-up spinners: country with one fixed entry, state filled from the
     * server, and city showing a placeholder until a state is picked.
     */
    private void Signup(){

        spin_country=(Spinner)view.findViewById(R.id.spin_country);
        spin_State=(Spinner)view.findViewById(R.id.spin_State);
        spin_City=(Spinner)view.findViewById(R.id.spin_City);
       // Starts loading states; the state spinner gets its adapter only when that task gets a
       // reply with isError "0".
       new PostClass_StateList(getActivity()).execute();
        spin_State.setOnItemSelectedListener(this);


        beanCountrylist=new ArrayList<>();
        beanCountrylist.add("India");
        spiner_countrylist_adapter=new Spiner_Countrylist_adapter(getContext(),beanCountrylist);
        spin_country.setAdapter(spiner_countrylist_adapter);

        // The placeholder text doubles as the "no city" marker that the sign-up validation checks
        // for.
        beanCitylist=new ArrayList<>();
        beanCitylist.add("Select your city");
        spiner_city_item_adapter=new Spiner_City_item_adapter(getActivity(),beanCitylist);
        spin_City.setAdapter(spiner_city_item_adapter);

        spin_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Stores the selected text in city, which the sign-up request sends; while the
                 // placeholder is selected, city equals "Select your city".
                 city=String.valueOf(parent.getSelectedItem());
                Log.d("City","========="+city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so only later positions look up the matching
        // BeanStateClass and start a city request with its id. For example, position 3 selects
        // beanStatelist.get(3), the third state the server returned.
        Statename= parent.getSelectedItem().toString();
        Log.d("Statename","======="+Statename);
        if(position>0)
        {
            stateId=beanStatelist.get(position).getId();
            new PostClass_CityList(getActivity(),stateId).execute();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows a dark snackbar anchored to the login panel. Its Retry action reruns the request named
     * by retryRequest and then dismisses the snackbar.
     */
    public void loginsnakBar(String mesg) {

       final Snackbar snackbar = Snackbar.make(ll_login, mesg, Snackbar.LENGTH_LONG);
        snackbar.setAction("Retry", new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The choice depends on the last task that set retryRequest, not on the one that
                // showed the snackbar; any other value makes Retry just dismiss.
                if (retryRequest.equals("state")) {
                    new PostClass_StateList(getActivity()).execute();
                } else if (retryRequest.equals("city")) {
                    new PostClass_CityList(getActivity(),stateId).execute();
                } else if(retryRequest.equals("login")) {
                    new PostClass_Login(getActivity(), userName, password).execute();
                }
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.YELLOW);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // The explicit 10000 ms duration replaces the LENGTH_LONG given to make.
        snackbar.setDuration(10000).show();
    }

 /************************** Back press to exit in fragment ********************************/

    private void closeLogin(){

        // If the back stack has entries, the top one is popped at once; otherwise the host
        // activity is finished and MainActivity is started.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else {
            getActivity().finish();
            Intent i=new Intent(getActivity(),MainActivity.class);
            getActivity().startActivity(i);
        }

    }

    /**
     * Not a Fragment callback; a caller gets closeLogin followed by the activity's own back
     * handling.
     */
    public void onBackPressed() {
        closeLogin();
        getActivity().onBackPressed();

    }


    //**************************************Login class************************************************
    class PostClass_Login extends AsyncTask<String, Void, String>{

        /**
         * jsonreplyMsg carries the server message from doInBackground to onPostExecute for the
         * toast.
         */
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        String UserName,Password,jsonreplyMsg;

        public PostClass_Login(Context c, String userName, String password){
            context = c;
            UserName=userName;
            Password=password;

        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks the screen until onPostExecute or a caught
            // exception dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage("Logging...");
            progress.setCancelable(false);
            progress.show();
            // Marks login as the request that a snackbar Retry will repeat.
            retryRequest="login";

        }


        @Override
        protected String doInBackground(String... params) {

            // Without an active, connected network no request is made and the marker "NoInternet"
            // is returned instead.
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {

            try {
                OkHttpClient client = new OkHttpClient();

                // Sends the credentials as a form together with the app version read in
                // onCreateView.
                RequestBody body = new FormBody.Builder()
                        .add("username", UserName)
                        .add("password", Password)
                        .add("version", App_Version)
                        .build();

                Request request = new Request.Builder()
                        .url(Constant.loginUrl)
                        .post(body)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service",Constant.Client_Service)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

               // A blocking call, which runs here because doInBackground is off the UI thread; the
               // body string is read once and parsed below.
               Response response = client.newCall(request).execute();
        final String responseBody=  response.body().string();

                // the login reply carries the session token, so only the status code is logged
                System.out.println("response===============" +response.code());

                response.message();
                System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.loginUrl);

                try {
                    jObject = new JSONObject(responseBody);


                    // isError picks the branch: ERROR_TYPE_0 stores the profile and token,
                    // ERROR_TYPE_1 just passes the message on, and ERROR_TYPE_2 carries a JSON
                    // array as its message. All three return the reply's status, and any other
                    // value falls through to null.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {

                        // These preferences are written before onPostExecute looks at the status
                        // string, so they are saved whenever isError equals ERROR_TYPE_0.
                        StorePrefs.setDefaults("id",jObject.getString("id") ,context);
                        StorePrefs.setDefaults("firstname",jObject.getString("firstname") ,context);
                        StorePrefs.setDefaults("email",jObject.getString("email") ,context);
                        StorePrefs.setDefaults("ekyc",jObject.getString("ekyc") ,context);
                        StorePrefs.setDefaults("token",jObject.getString("token") ,context);

                        jsonreplyMsg = jObject.getString("message");
                        return jObject.getString("status");

                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {


                        jsonreplyMsg = jObject.getString("message");
                        return jObject.getString("status");

                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_2)) {

                        // The array is kept as its JSON text, so the toast shows it with brackets
                        // and quotes.
                        jsonreplyMsg = jObject.getJSONArray("message").toString();
                        return jObject.getString("status");

                    }

                }  catch (JSONException e) {
                    // A parse or network failure dismisses the dialog here and ends at the null
                    // return, which onPostExecute reports as the server not responding.
                    progress.dismiss();
                    e.printStackTrace();
                }
            } catch (IOException e) {
                progress.dismiss();
                e.printStackTrace();
            }

            // Reached after a caught exception or an isError value that matches none of the three
            // types.
            return null;

            } else{
                return "NoInternet";
            }

              }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();

            // Outcomes: null shows MainActivity's server snackbar, "Success" or "success"
            // completes the login, "NoInternet" offers a retry, and any other status shows the
            // server message.
            if (s==null){
                MainActivity.snakBar("Server not responding! Please try again later.");
            }else if (s.equals("Success") || s.equals("success")) {

                Log.d("===================","");
                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
                // Saves LoggedIn as "yes" along with the user name that was just accepted.
                StorePrefs.setDefaults("LoggedIn", "yes",context);
                StorePrefs.setDefaults("luserName", UserName,context);
                // Only the user name is remembered; a password stored before is removed.
                StorePrefs.clearDefaults("lpassword",context);

                // Leaves the login screen by popping the back stack or returning to MainActivity.
                closeLogin();


            }else if(s.equals("NoInternet")){
                // Both a toast and the retry snackbar are shown; Retry reruns the login because
                // onPreExecute set retryRequest to "login".
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                loginsnakBar("Please Check Internet Connection");
                }

            else {
                // Other statuses show the server message, which may be the array text from
                // ERROR_TYPE_2.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }
           }
        }



    //**************************************Sign up class************************************************
    class PostClass_Signup extends AsyncTask<String, Void, String> {

        /**
         * This task does not set retryRequest, and it reports a missing connection with a toast
         * alone.
         */
        ProgressDialog progress;
        private Context context;
        String Name, Mobile, Email, Country, jsonreplyMsg;

        public PostClass_Signup(Context c, String name, String mobile, String email, String country) {
            context = c;
            Name = name;
            Mobile = mobile;
            Email = email;
            Country = country;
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
            if (netInfo == null || !netInfo.isConnected()) {
                return "NoInternet";
            }
            try {
                OkHttpClient client = new OkHttpClient();
                // State and city come from the fragment fields as they stand when the task runs,
                // set earlier by the spinner listeners.
                RequestBody body = new FormBody.Builder()
                        .add("name", Name)
                        .add("mobile", Mobile)
                        .add("email", Email)
                        .add("country", Country)
                        .add("state", Statename)
                        .add("city", city)
                        .build();
                Request request = new Request.Builder()
                        .url(Constant.signupUrl)
                        .post(body)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();
                Response response = client.newCall(request).execute();
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                JSONObject jObject = new JSONObject(responseBody);
                // ERROR_TYPE_0 and ERROR_TYPE_1 both carry a plain message and return the status;
                // any other value, a parse error or a network error leads to null.
                if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0) || jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                    jsonreplyMsg = jObject.getString("message");
                    return jObject.getString("status");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                // The text fields are cleared when the status is success in any letter case; the
                // spinners keep their selection.
                if (s.equalsIgnoreCase("Success")) {
                    edi_SignUp_name.setText("");
                    edi_SignUp_mobile.setText("");
                    edi_SignUp_Email.setText("");
                }
            }
        }
    }

    //*******************************   State  class                      *******************************
    public class PostClass_StateList extends AsyncTask<String, Void, Void> {
        /**
         * Fetches the state list with a GET and rebuilds the state spinner. Widget work is wrapped
         * in runOnUiThread because it starts from doInBackground.
         */
        private final Context context;
        ProgressDialog progress;
        JSONObject jObject;

        public PostClass_StateList(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created here but this task never calls show on it.
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
        }

        @Override
        protected Void doInBackground(String... params) {

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {


                try {
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(Constant.StateUrl)
                            .get()
                            .addHeader("cache-control", "no-cache")
                            .addHeader("postman-token", "a81ce6d7-f698-13c9-9279-f3cf93962bdb")
                            .build();

                    Response response = client.newCall(request).execute();
                    final String responseBody = response.body().string();

                    System.out.println("response===============" + responseBody);

                    response.message();


                    try {
                        jObject = new JSONObject(responseBody);

                        // The reply nests its fields in a "results" object, whose isError is
                        // compared with the string "0".
                        final JSONObject jsonResults = jObject.getJSONObject("results");

                        if (jsonResults.getString("isError").equals("0")) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // jsonResults is final so the UI-thread runnable can still
                                    // read it after doInBackground has moved on.
                                    progress.dismiss();
                                    try {

                                        JSONArray jsonArrayData = jsonResults.getJSONArray("stateInfo");

                                         // A new list with a fresh placeholder is built on each
                                         // load, so repeated loads do not duplicate states.
                                         beanStatelist=new ArrayList<>();
                                        beanStatelist.add(new BeanStateClass("Select your state","0"));
                                        for (int i=0;i<jsonArrayData.length();i++ ) {

                                            JSONObject stateobj = jsonArrayData.getJSONObject(i);

                                            beanStatelist.add(new BeanStateClass(stateobj.getString("state_name"),stateobj.getString("state_id")));

                                        }
                                        // Installs a new adapter over the rebuilt list so the
                                        // spinner shows the loaded states.
                                        spiner_statelist_adapter=new Spiner_Statelist_adapter(getActivity(),beanStatelist);
                                        spin_State.setAdapter(spiner_statelist_adapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else{
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.dismiss();

                                    try {
                                        // Server-side errors are shown from the reply's msg field.
                                        Constant.showToastMessage(context, jsonResults.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }


                    }catch (JSONException e){
                        // On malformed JSON or a network failure, the task ends with only a stack
                        // trace and the spinner keeps its earlier content.
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }else{
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    // With no connection the retry snackbar is shown; Retry reloads states only
                    // while retryRequest is still "state".
                    fragment_Login.this.loginsnakBar("Please Check Internet Connection!");
                        }
                });


            }

             return null;
        }
    }





    //*******************************   City  class                      *******************************
    public class PostClass_CityList extends AsyncTask<String, Void, Void> {
        /**
         * Loads the cities for one state id and refills the city spinner, clearing the previous
         * state's cities first.
         */
        private final Context context;
        ProgressDialog progress;
        JSONObject jObject;
        /**
         * Captured at construction, so a later state change does not alter a request already
         * running.
         */
        String Stateid="";

        public PostClass_CityList(Context c,String stateid) {
            context = c;
            Stateid=stateid;
        }

        @Override
        protected void onPreExecute() {
            // Clearing in onPreExecute happens on the UI thread before the request starts. It also
            // removes the "Select your city" placeholder, so after a load the spinner starts on
            // the first server city.
            beanCitylist.clear();
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // Marks cities as the request a snackbar Retry repeats, using the fragment's stateId
            // at that moment.
            retryRequest="city";
        }

        @Override
        protected Void doInBackground(String... params) {

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {

                try {
                    OkHttpClient client = new OkHttpClient();

                    // The state id is sent as the form field stateId.
                    RequestBody formBody = new FormBody.Builder()
                            .add("stateId", Stateid)
                            .build();

                    Request request = new Request.Builder()
                            .url(Constant.CityUrl)
                            .post(formBody)
                            .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "c2a4f137-bf95-9cbf-6c78-d3094113592e")
                            .build();


                    Response response = client.newCall(request).execute();
                    final String responseBody = response.body().string();

                    System.out.println("response===============" + responseBody);

                    response.message();

                    try {
                        jObject = new JSONObject(responseBody);

                        final JSONObject jsonResults = jObject.getJSONObject("results");

                        if (jsonResults.getString("isError").equals("0")) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    try {
                                        // Server cities are appended to the cleared list in reply
                                        // order.
                                        JSONArray jsonArrayData = jsonResults.getJSONArray("cityInfo");

                                        for (int i=0;i<jsonArrayData.length();i++ ) {

                                            JSONObject Cityobj = jsonArrayData.getJSONObject(i);
                                            beanCitylist.add(Cityobj.getString("city_name"));

                                        }
                                        Log.d("","===Beancitylist====size======="+beanCitylist.size());

                                        // A new adapter over the refilled list replaces the old
                                        // one so the spinner shows the new cities.
                                        spiner_city_item_adapter=new Spiner_City_item_adapter(getActivity(),beanCitylist);
                                        spin_City.setAdapter(spiner_city_item_adapter);

                                              progress.dismiss();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else{
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a server error the msg text is shown and beanCitylist
                                    // stays empty after the clear in onPreExecute.
                                    progress.dismiss();

                                    try {
                                        Constant.showToastMessage(context, jsonResults.getString("msg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }


                    }catch (JSONException e){
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }else{
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        // No connection shows the retry snackbar, which reruns this city request
                        // because onPreExecute set retryRequest to "city".
                        loginsnakBar("Please Check Internet Connection!");
                        }
                });


            }

             return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


           ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed again here so it closes whichever branch
                    // doInBackground took, including the branches that already dismissed it.
                    progress.dismiss();
                }
            });


        }
    }



}
