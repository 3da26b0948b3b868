/*
 * Shows the logged-in member's profile screen. onCreateView inflates the layout, binds every text
 * view and wires the drawer button. If a LoggedIn preference exists it starts PostClass_Profile;
 * otherwise it calls Constant.login. The inner task shows a blocking dialog, sends an
 * authenticated GET using the stored id and token, parses nested JSON sections into the fragment's
 * shared beanProfileItem field, and returns a status string. onPostExecute then fills the views
 * from that bean, or reports no network, a failed request, an expired session (starting logout) or
 * the server's message.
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
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanProfileItem;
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
 * The task is an inner, non-static class, so it reads and writes this fragment's views and bean
 * fields directly.
 */
public class ProfileFragment extends Fragment {
ImageView btn_drawer;
    /**
     * Set only by PostClass_Profile when the reply says Records Found; otherwise it stays null,
     * and onPostExecute checks for that before reading it.
     */
    BeanProfileItem beanProfileItem;
    /**
     * Filled from beanProfileItem in onPostExecute. YourAccountManager is always set to empty
     * text, and ChangePassword gets a fixed label rather than server data.
     */
    TextView tvProfileName,tv_mobile,name,shopName,Address,City,State,Pincode,number,email,UserId,Password,ChangePassword,
            PasswordDetails,Air,Bus,Mobile,DTH,DataCard,MoneyTransfer,SMSCharges,MMC,Renewal,TotalBalance,LockFund,ChannelDistributor,
            ClearBalance,tv_DailytxnLimit,tv_PaymentGatewayLimit,YourAccountManager,tv_GSTStatus,tv_GSTNo,Source,Type,
            PAIDExpiryDate,tvCurrentLogin,tvLastLogin,tvactivation_date,tvheader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_profile,container,false);

        // All lookups run before the task is started below, since onPostExecute writes text into
        // these fields.
        btn_drawer=(ImageView)view.findViewById(R.id.btn_drawer);
        tvheader=(TextView)view.findViewById(R.id.tvheader);
        tvProfileName=(TextView)view.findViewById(R.id.tvProfileName);
        tv_mobile=(TextView)view.findViewById(R.id.tv_mobile);
        name=(TextView)view.findViewById(R.id.name);
        shopName=(TextView)view.findViewById(R.id.shopName);
        Address=(TextView)view.findViewById(R.id.Address);
        City=(TextView)view.findViewById(R.id.City);
        State=(TextView)view.findViewById(R.id.State);
        Pincode=(TextView)view.findViewById(R.id.Pincode);
        number=(TextView)view.findViewById(R.id.number);
        email=(TextView)view.findViewById(R.id.email);
        UserId=(TextView)view.findViewById(R.id.UserId);
        Password=(TextView)view.findViewById(R.id.Password);
        ChangePassword=(TextView)view.findViewById(R.id.ChangePassword);
        PasswordDetails=(TextView)view.findViewById(R.id.PasswordDetails);
        Air=(TextView)view.findViewById(R.id.Air);
        Bus=(TextView)view.findViewById(R.id.Bus);
        Mobile=(TextView)view.findViewById(R.id.Mobile);
        DTH=(TextView)view.findViewById(R.id.DTH);
        DataCard=(TextView)view.findViewById(R.id.DataCard);
        MoneyTransfer=(TextView)view.findViewById(R.id.MoneyTransfer);
        SMSCharges=(TextView)view.findViewById(R.id.SMSCharges);
        MMC=(TextView)view.findViewById(R.id.MMC);
        Renewal=(TextView)view.findViewById(R.id.Renewal);
        TotalBalance=(TextView)view.findViewById(R.id.TotalBalance);
        LockFund=(TextView)view.findViewById(R.id.LockFund);
        ClearBalance=(TextView)view.findViewById(R.id.ClearBalance);
        tv_DailytxnLimit=(TextView)view.findViewById(R.id.tv_DailytxnLimit);
        tv_PaymentGatewayLimit=(TextView)view.findViewById(R.id.tv_PaymentGatewayLimit);
        tv_GSTStatus=(TextView)view.findViewById(R.id.tv_GSTStatus);
        tv_GSTNo=(TextView)view.findViewById(R.id.tv_GSTNo);
        Source=(TextView)view.findViewById(R.id.Source);
        Type=(TextView)view.findViewById(R.id.Type);
        PAIDExpiryDate=(TextView)view.findViewById(R.id.PAIDExpiryDate);
        ChannelDistributor=(TextView)view.findViewById(R.id.ChannelDistributor);
        YourAccountManager=(TextView)view.findViewById(R.id.YourAccountManager);
        tvCurrentLogin=(TextView)view.findViewById(R.id.tvCurrentLogin);
        tvLastLogin=(TextView)view.findViewById(R.id.tvLastLogin);
        tvactivation_date=(TextView)view.findViewById(R.id.tvactivation_date);

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through a static field on MainActivity, so mDrawerLayout must
                // be set there before this click.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        tvheader.setText("Profile");


        // Any non-null stored LoggedIn value counts as logged in; its content is not checked.
        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
            // getActivity() is passed so the dialog, toasts and connectivity lookup all use the
            // hosting activity as their context.
            new PostClass_Profile(getActivity()).execute();
        } else {
            Constant.login(getContext());
        }
        return view;
    }


    /**
     * AsyncTask order: onPreExecute on the UI thread shows the dialog, doInBackground on a worker
     * thread fetches and parses, and onPostExecute back on the UI thread updates the views. The
     * String arguments to execute are not read.
     */
    public class PostClass_Profile extends AsyncTask<String, Void, String> {
        private  Context context;
        ProgressDialog progress;
        JSONObject jObject;
        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the request
         * fails before a message is parsed.
         */
        String jsonreplyMsg;
        public PostClass_Profile(Context c) {
            this.context = c;
        }

        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            // Not cancelable, so the user cannot close it with back while the request runs; only
            // dismiss calls close it.
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // With no connected network no request is made, and the literal NoInternet is returned
            // for onPostExecute to match.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // Both values come from preferences and go into the MemberId and Authorization
                    // headers.
                    String id=StorePrefs.getDefaults("id", context);
                    String token=StorePrefs.getDefaults("token", context);

                    System.out.println("id==============="+id);

                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(mediaType, "");
                    // A GET carrying the token, API key, client-service value and member id as
                    // headers; no-cache asks caches not to serve a stored copy.
                    Request request = new Request.Builder()
                            .url(Constant.profileUrl)
                            .get()
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId",id )
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    // execute() blocks, which is fine because doInBackground runs off the UI
                    // thread. Network errors raise IOException and lead to a null result.
                    Response response = client.newCall(request).execute();
                    // A response body can be read only once, so it is kept as a string for
                    // parsing.
                    String responseBody=response.body().string();
                    String reqMsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.profileUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        JSONObject jsonObjectResult, contact_details, login_details, linked_services, schedule_charges, cappingDetails, activationHistory, channelDistributor;
                        // isError is compared as a string with Constant.ERROR_TYPE_0 and
                        // ERROR_TYPE_1. A value matching neither falls through to return null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("message");
                            // Only the exact message Records Found triggers parsing. Any other
                            // message with the same flag still returns the status, leaving
                            // beanProfileItem null.
                            if (jsonreplyMsg.equals("Records Found"))
                            {
                                // getJSONObject and getString throw JSONException when a key is
                                // missing, so one absent field aborts the whole parse and the task
                                // returns null.
                                jsonObjectResult = jObject.getJSONObject("results");
                                System.out.println("jsonObjectResult==============="+jsonObjectResult);
                                contact_details = jsonObjectResult.getJSONObject("contact_details");
                                login_details = jsonObjectResult.getJSONObject("login_details");
                                linked_services = jsonObjectResult.getJSONObject("linked_services");
                                schedule_charges = jsonObjectResult.getJSONObject("schedule_charges");
                                cappingDetails = jsonObjectResult.getJSONObject("cappingDetails");
                                activationHistory = jsonObjectResult.getJSONObject("activationHistory");
                                channelDistributor = jsonObjectResult.getJSONObject("channelDistributor");

                                // A new bean is built on each run and stored in the fragment's
                                // field, which onPostExecute reads.
                                beanProfileItem=new BeanProfileItem();

                                beanProfileItem.setMember_id(contact_details.getString("member_id"));
                                beanProfileItem.setName(contact_details.getString("name"));
                                beanProfileItem.setAgency(contact_details.getString("agency"));
                                beanProfileItem.setAddress(contact_details.getString("address"));
                                beanProfileItem.setCity(contact_details.getString("city"));
                                beanProfileItem.setState(contact_details.getString("state"));
                                beanProfileItem.setPincode(contact_details.getString("pincode"));
                                beanProfileItem.setBalance(contact_details.getString("balance"));
                                beanProfileItem.setFundlock(contact_details.getString("fundlock"));
                                beanProfileItem.setCurrent_login_history(contact_details.getString("current_login_history"));
                                beanProfileItem.setLast_login_history(contact_details.getString("last_login_history"));
                                beanProfileItem.setActivation_date(contact_details.getString("activation_date"));

                                beanProfileItem.setMobile(login_details.getString("mobile"));
                                beanProfileItem.setEmail(login_details.getString("email"));
                                // This login_details value replaces the member_id taken from
                                // contact_details above, so UserId shows this later value.
                                beanProfileItem.setMember_id(login_details.getString("Member Id"));
                                beanProfileItem.setPassword(login_details.getString("Password"));
                                beanProfileItem.setPassword_updatedon(login_details.getString("password_updatedon"));
                                beanProfileItem.setPassword_expire(login_details.getString("password_expire"));

                                JSONObject airService=linked_services.getJSONObject("airService");
                                // Each linked service becomes two lines, the service name and then
                                // its activation range: service A, activatedFrom B and activatedTo
                                // C give A, a newline, then B To C.
                                beanProfileItem.setLinkedAirService(airService.getString("service")+"\n"+airService.getString("activatedFrom")+" To "+airService.getString("activatedTo"));
                                JSONObject busservices=linked_services.getJSONObject("busservices");
                                beanProfileItem.setLinkedBusservices(busservices.getString("service")+"\n"+busservices.getString("activatedFrom")+" To "+busservices.getString("activatedTo"));
                                JSONObject mobileService=linked_services.getJSONObject("mobileService");
                                beanProfileItem.setLinkedMobileService(mobileService.getString("service")+"\n"+mobileService.getString("activatedFrom")+" To "+mobileService.getString("activatedTo"));
                                JSONObject dthService=linked_services.getJSONObject("dthService");
                                beanProfileItem.setLinkedDthService(dthService.getString("service")+"\n"+dthService.getString("activatedFrom")+" To "+dthService.getString("activatedTo"));
                                JSONObject dataCardService=linked_services.getJSONObject("dataCardService");
                                beanProfileItem.setLinkedDataCardService(dataCardService.getString("service")+"\n"+dataCardService.getString("activatedFrom")+" To "+dataCardService.getString("activatedTo"));
                                JSONObject dmtservices=linked_services.getJSONObject("dmtservices");
                                beanProfileItem.setLinkedDmtservices(dmtservices.getString("service")+"\n"+dmtservices.getString("activatedFrom")+" To "+dmtservices.getString("activatedTo"));

                                JSONObject smsCharges=schedule_charges.getJSONObject("smsCharges");
                                // Charges are prefixed with Rs.: charges 10 with range B to C
                                // gives Rs. 10, a newline, then B To C.
                                beanProfileItem.setSchedule_SMSCharges("Rs. "+smsCharges.getString("charges")+"\n"+smsCharges.getString("chargesFrom")+" To "+smsCharges.getString("chargesTo"));
                                JSONObject mmcCharges=schedule_charges.getJSONObject("mmcCharges");
                                beanProfileItem.setSchedule_MMCCharges("Rs. "+mmcCharges.getString("charges")+"\n"+mmcCharges.getString("chargesFrom")+" To "+mmcCharges.getString("chargesTo"));
                                // Renewal and the capping values are stored as the raw strings the
                                // server sent.
                                beanProfileItem.setSchedule_renewal(schedule_charges.getString("renewal"));
                                beanProfileItem.setCappingDetailsDailyLimit(cappingDetails.getString("dailyLimit"));
                                beanProfileItem.setCappingDetailsPaymentGatewayLimit(cappingDetails.getString("paymentGatewayLimit"));
                                beanProfileItem.setCappingDetailsGst_status(cappingDetails.getString("gst_status"));
                                beanProfileItem.setCappingDetailsGst_number(cappingDetails.getString("gst_number"));

                                beanProfileItem.setActivationHis_Source(activationHistory.getString("Source"));
                                beanProfileItem.setActivationHis_Type(activationHistory.getString("Type"));
                                beanProfileItem.setActivationHis_ExpireDate(activationHistory.getString("ExpireDate"));
                                beanProfileItem.setActivationHis_activationDate(activationHistory.getString("activationDate"));
                                beanProfileItem.setChannelDistributor_agent_name(channelDistributor.getString("agent_name"));
                            }
                            // The status is returned whether or not records were parsed;
                            // onPostExecute combines it with the bean to pick a branch.
                            return jObject.getString("status");
                        }
                        else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // The message is kept so onPostExecute can look for the
                            // session-expired text or show it.
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }

                    } catch (JSONException e) {
                        // After a parse failure execution falls through to return null, which
                        // onPostExecute reports as server not responding.
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Reached after a caught exception or an unrecognised isError value.
                return null;
            }else
                return "NoInternet";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment is no longer attached, the result is dropped before any of its views
            // are touched.
            if (!isAdded()) return;
            progress.dismiss();
            if(s==null){
                // Null covers network errors, parse errors and unknown isError values alike.
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            // A reply with no records sets no bean; its message is shown below instead.
            else if(s.equalsIgnoreCase("Success") && beanProfileItem != null)
            {
                // The reply message, Records Found on this path, is toasted before the views are
                // filled.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                tvProfileName.setText(beanProfileItem.getName());
                tv_mobile.setText(beanProfileItem.getMobile());
                // Only this view renders HTML markup in the name; tvProfileName shows the same
                // name as plain text.
                name.setText(Html.fromHtml(beanProfileItem.getName()));
                shopName.setText(beanProfileItem.getAgency());
                Address.setText(beanProfileItem.getAddress());
                City.setText(beanProfileItem.getCity());
                State.setText(beanProfileItem.getState());
                Pincode.setText(beanProfileItem.getPincode());
                number.setText(beanProfileItem.getMobile());
                email.setText(beanProfileItem.getEmail());
                UserId.setText(beanProfileItem.getMember_id());
                Password.setText(beanProfileItem.getPassword());
                ChangePassword.setText("Click here");
                // Both password dates go into one view, separated by a newline.
                PasswordDetails.setText("Updated on : "+beanProfileItem.getPassword_updatedon()+"\n Expire on :"+beanProfileItem.getPassword_expire());
                Air.setText(beanProfileItem.getLinkedAirService());

                Bus.setText(beanProfileItem.getLinkedBusservices());
                Mobile.setText(beanProfileItem.getLinkedMobileService());
                DTH.setText(beanProfileItem.getLinkedDthService());
                DataCard.setText(beanProfileItem.getLinkedDataCardService());
                MoneyTransfer.setText(beanProfileItem.getLinkedDmtservices());

                SMSCharges.setText(beanProfileItem.getSchedule_SMSCharges());
                MMC.setText(beanProfileItem.getSchedule_MMCCharges());
                Renewal.setText(beanProfileItem.getSchedule_renewal());
                TotalBalance.setText(beanProfileItem.getBalance());
                LockFund.setText(beanProfileItem.getFundlock());

                // Clear balance is balance minus locked funds, computed as a float. Both strings
                // must parse as numbers or parseFloat throws. Example: balance 1500.50 and
                // fundlock 200 give 1300.5, shown through String.valueOf as 1300.5.
                float bal= Float.parseFloat(beanProfileItem.getBalance());
                System.out.println("bal==============="+bal);
                float Fundbal= Float.parseFloat(beanProfileItem.getFundlock());
                String clearbal=String.valueOf(bal-Fundbal);
                ClearBalance.setText(clearbal);


                tv_DailytxnLimit.setText(beanProfileItem.getCappingDetailsDailyLimit());
                tv_PaymentGatewayLimit.setText(beanProfileItem.getCappingDetailsPaymentGatewayLimit());
                tv_GSTStatus.setText(beanProfileItem.getCappingDetailsGst_status());
                tv_GSTNo.setText(beanProfileItem.getCappingDetailsGst_number());

                Source.setText(beanProfileItem.getActivationHis_Source());
                Type.setText(beanProfileItem.getActivationHis_Type());
                PAIDExpiryDate.setText(beanProfileItem.getActivationHis_ExpireDate());
                ChannelDistributor.setText(beanProfileItem.getChannelDistributor_agent_name());
                YourAccountManager.setText("");
                tvCurrentLogin.setText(beanProfileItem.getCurrent_login_history());
                tvLastLogin.setText(beanProfileItem.getLast_login_history());
                tvactivation_date.setText(beanProfileItem.getActivation_date());
            }
            else if(s.equals("NoInternet")){
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if(jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }

            else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
