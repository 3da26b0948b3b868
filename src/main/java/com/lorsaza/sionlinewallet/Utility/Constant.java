/*
 * Holds app-wide static settings and helpers: server endpoint strings, request header values,
 * shared runtime objects and a required-permission list, plus methods for checking permissions,
 * showing a styled toast and swapping the main fragment. Every endpoint is built by string
 * concatenation during class initialization, so the URLs are fixed once the class loads. The UI
 * helpers cast the given Context to Activity or FragmentActivity, so callers must pass an activity
 * rather than an application context.
 */
package com.lorsaza.sionlinewallet.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Fragment.fragment_CheckInternet;
import com.lorsaza.sionlinewallet.R;

public class Constant {
    public static String PaymentGatway_merchantKey = "";
    public static String PaymentGatway_Salt = "";


    /**
     * Static mutable state shared across screens; whatever assigns these fields also owns their
     * lifetime, since nothing here clears them.
     */
    public static BroadcastReceiver mRegistrationBroadcastReceiver;
    public static String fcm_tokan="";
    public static Context Conscontext;
    public static  String  Your_session_has_been_expired="expired";
    public static  String  Your_account_is_deactivated="Your account is deactivated. please contact examplepay";

    public static  String X_Api_key="YOUR_API_KEY";
    public static  String Client_Service="sionline-client";

    public static  String ERROR_TYPE_0="0";
    public static  String ERROR_TYPE_1="1";
    public static  String ERROR_TYPE_2="2";

    /**
     * The server every URL below is built on. The system property "sionline.server" points the app
     * at another one (it must end with a slash), such as a local test server.
     */
    public static  String Server=System.getProperty("sionline.server","https://examplepay.example/");

    /**
     * Static initializers run in textual order, so Server must stay declared above this line.
     * Assigning Server later does not rebuild any URL already computed from it.
     */
    public static  String StateUrl=Server+"android_services/stateData";
    public static  String CityUrl=Server+"android_services/cityData";

    /**
     * Unlike StateUrl and CityUrl, which sit directly under Server, every URL below hangs off this
     * retailer path.
     */
    public static  String BaseUrl=Server+"android_retailer/";

    public static  String loginUrl=BaseUrl+"login";
    public static  String logoutUrl=BaseUrl+"logout";
    public static  String signupUrl=BaseUrl+"signup";

    public static  String BankDetailsUrl=BaseUrl+"bankinfo";
    public static  String shortcodesUrl=BaseUrl+"shortcodes";
    public static  String rechargecodesUrl=BaseUrl+"rechargecodes";
    /**
     * Postpaid, electricity, landline, gas and insurance codes all hit the same postpaidcodes
     * endpoint and differ only in the type query value.
     */
    public static  String postpaidcodesUrl=BaseUrl+"postpaidcodes?type=4";
    public static  String electricitycodesUrl=BaseUrl+"postpaidcodes?type=5";
    public static  String landlinecodesUrl=BaseUrl+"postpaidcodes?type=6";

    public static  String gascodesUrl=BaseUrl+"postpaidcodes?type=7";
    public static  String insurancecodesUrl=BaseUrl+"postpaidcodes?type=8";
    public static  String fetchBillParamsUrl=BaseUrl+"fetchBillParams";
    public static  String preBillUrl=BaseUrl+"preBill";

    public static  String ViewPlansUrl=BaseUrl+"plans.php";

    public static  String questionsUrl=BaseUrl+"questions";
    public static  String addquestionsUrl=BaseUrl+"addquestions";

    public static String conditionsUrl=BaseUrl+"conditions";
    public static String proposalUrl=BaseUrl+"proposal";
    public static String aboutusUrl=BaseUrl+"aboutus";

    public static String customercareUrl=BaseUrl+"customercare";
    public static String faqUrl=BaseUrl+"faq";
    public static String retailerinfoUrl=BaseUrl+"retailerinfo";
    public static String complaintUrl=BaseUrl+"complaint";
    public static String certificateUrl=BaseUrl+"certificate";

    public static  String transactionsUrl=BaseUrl+"transactions";
    public static  String rechargehistoryUrl=BaseUrl+"rechargehistory";
    public static  String profileUrl=BaseUrl+"profile";


    public static  String walletkeysUrl=BaseUrl+"walletkeys";
    public static  String minimumWalletUrl=BaseUrl+"minimumWallet";
    public static  String paymentSuccessUrl=BaseUrl+"paymentSuccess";
    public static  String paymentFailureUrl=BaseUrl+"paymentFailure";
    public static  String depositeModesUrl=BaseUrl+"depositeModes";
    public static  String bankinfoUrl=BaseUrl+"bankinfo";
    public static  String bankDepositeUrl=BaseUrl+"bankDeposite";
    public static  String rechargeUrl=BaseUrl+"recharge";

    public static String kycdmtRegisterUrl=BaseUrl+"dmtRegister";
    public static String ekycConfirmUrl=BaseUrl+"ekycConfirm";


    public static String beneficiarylistUrl=BaseUrl+"beneficiarylist";





    /**
     * The login and CheckInternet helpers declare a local variable of the same name, so they never
     * update this field.
     */
    public static Fragment fragment;

    public static int PERMISSION_ALL = 999;
    public static int RQS_PICK_CONTACT=1;

    /**
     * The full set to pass to hasPermissions, for example hasPermissions(ctx, PERMISSIONS).
     */
    public static  String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET
    };

    /**
     * Runtime permissions are only checked on API 23 (M) and above. Below that, or when context or
     * permissions is null, the method reports true without checking.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted. If CAMERA is denied but the rest are
                // granted, the loop returns false on the fifth entry.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Context must be an Activity, because it is cast to look up the custom_toast_layout root. An
     * application context throws ClassCastException here.
     */
    public static void  showToastMessage(Context context,String Message){

        LayoutInflater inflater = LayoutInflater.from(context);
        //Inflate the Layout
        View layout = inflater.inflate( com.lorsaza.sionlinewallet.R.layout.custom_toast,
                (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_layout));
        // Background depends on the message shown
        if(Message.equals("Invalid Login Details"))
            layout.setBackgroundResource(R.drawable.tost_shap_grey);
        else
        if(Message.equals("please check Internet connection"))
            layout.setBackgroundColor(Color.DKGRAY);

        TextView toast_message = (TextView) layout.findViewById(R.id.custom_toast_message); // Finding the Elements on the Custom Toast Layout
        toast_message.setText(Message);
        // A Toast with a custom view shows the inflated layout instead of the default toast look.
        Toast toast = new Toast(context); // Creating a new Toast
        toast. setGravity(Gravity. CENTER_VERTICAL, 0, 0); // Vertically centered, no X/Y offset
        toast.setDuration(Toast.LENGTH_LONG); // Toast Showing Duration
        toast.setView(layout); // Set the layouts on the Toast
        toast.show(); // The Toast Showing
    }

    /**
     * Context must be a FragmentActivity. The login screen replaces whatever is in container_main
     * with the fade animations. Because the transaction goes on the back stack, pressing back
     * returns to the replaced fragment.
     */
    public  static  void  login(Context context){
        Fragment fragment = new fragment_Login();
        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
        // commit() schedules the change rather than applying it at once. Calling it after the
        // activity has saved its state throws IllegalStateException.
        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
    }

    /**
     * Works the same way as login but shows the connectivity-check fragment in container_main,
     * also added to the back stack.
     */
    public  static  void  CheckInternet(Context context){
        Fragment fragment = new fragment_CheckInternet();
        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
    }


}
