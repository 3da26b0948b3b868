/*
 * Lets a logged-in user report a bank deposit by filling a form and attaching a receipt image,
 * which are sent together as one multipart POST. When the view is created, two background tasks
 * fetch the bank list and the deposit-mode list; each replaces its list field and rebinds its
 * spinner when done. The spinner listeners copy the chosen entry's short code into BenfBank and
 * DepositeMode, the date picker fills date, and camera or gallery results are saved as a JPEG
 * whose path goes into filepath. The submit handler checks the fields in a fixed order, then
 * passes their values to PostClass_Deposite, which clears the form when the server reports
 * success.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Bank_item_adapter;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanDepositeMode;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for the beneficiary-bank spinner; the deposit-mode spinner
 * gets its own anonymous listener instead.
 */
public class fragment_AddBank_Deposite extends Fragment implements AdapterView.OnItemSelectedListener {

    TextView tvheader,tv_date,tv_filename;
    ImageView btn_drawer;
    Button btn_submitRequest;
    EditText edi_Amount,edi_TransactionId,edi_SenderName,edi_SenderAccNo,edi_SenderBankName;
    TextView tv_Browse;
    /**
     * Both request codes, 12345 and 6352, fit in the low 16 bits, which support-library fragments
     * require for codes passed to startActivityForResult.
     */
    private final int PICK_IMAGE = 12345;
    private final int TAKE_PICTURE = 6352;
    private static final int REQUEST_CAMERA_ACCESS_PERMISSION = 5674;
    private Bitmap bitmap;
    /**
     * Absolute path of the saved receipt JPEG. Null means nothing is attached, and submit stays
     * blocked until AttatchedFile sets it; a successful upload sets it back to null.
     */
    String filepath;
    Spinner spin_ModeOfDeposite,spin_BeneficiaryBank;
    Spiner_Bank_item_adapter spinDepositeadapter ;
    List<BeanDepositeMode> depositModeList;
    List<BeanDepositeMode> bankList;
    /**
     * Form state shared across listeners: BenfBank, DepositeMode and date are written by the
     * spinner and date-picker callbacks, the other five are read from the text fields when submit
     * is pressed.
     */
    String TrannsId,Amountn,Send_Name,Send_AccNo,Send_Bank,BenfBank,DepositeMode,date;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_addbank_deposite, container, false);
        tvheader=(TextView)view.findViewById(R.id.tvheader);
        btn_drawer=(ImageView)view.findViewById(R.id.btn_drawer);
        tv_date=(TextView)view.findViewById(R.id.tv_date);

        edi_Amount=(EditText)view.findViewById(R.id.edi_Amount);
        edi_TransactionId=(EditText)view.findViewById(R.id.edi_TransactionId);
        edi_SenderName=(EditText)view.findViewById(R.id.edi_SenderName);
        edi_SenderAccNo=(EditText)view.findViewById(R.id.edi_SenderAccNo);
        edi_SenderBankName=(EditText)view.findViewById(R.id.edi_SenderBankName);

        tv_Browse=(TextView)view.findViewById(R.id.tv_Browse);
        tv_filename=(TextView)view.findViewById(R.id.tv_filename);

        spin_ModeOfDeposite=(Spinner)view.findViewById(R.id.spin_ModeOfDeposite);
        spin_BeneficiaryBank=(Spinner)view.findViewById(R.id.spin_BeneficiaryBank);
        btn_submitRequest=(Button)view.findViewById(R.id.btn_submitRequest);


        // The two list fetches start only when a "LoggedIn" preference exists; otherwise
        // Constant.login is called and both spinners keep the empty lists bound further down.
        if (StorePrefs.getDefaults("LoggedIn",getContext()) !=null)
        {
            new PostClass_BankInfo(getActivity()).execute();
            new PostClass_PaymentMode(getActivity()).execute();
        }
        else
        {
            Constant.login(getContext());
        }


        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through the static layout field held by MainActivity, so that
                // activity must have set it before this button is tapped.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // The checks run top to bottom and only the first failing one shows a toast; the upload
        // task starts only when every check passes.
        btn_submitRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amountn = edi_Amount.getText().toString();
                TrannsId = edi_TransactionId.getText().toString();
                Send_Name = edi_SenderName.getText().toString();
                Send_AccNo = edi_SenderAccNo.getText().toString();
                Send_Bank = edi_SenderBankName.getText().toString();

                // Index 0 in both spinners is the placeholder entry the fetch tasks insert first,
                // so position 0 means no real choice has been made.
                if (spin_BeneficiaryBank.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity()," please select beneficiary  bank name ",Toast.LENGTH_SHORT).show();
                }else if (tv_date.getText().length()==0) {
                    Toast.makeText(getActivity(),"please set deposited date",Toast.LENGTH_LONG).show();
                }  else if (spin_ModeOfDeposite.getSelectedItemPosition() ==0) {
                    Toast.makeText(getActivity(),"please select payment mode ",Toast.LENGTH_LONG).show();
                } else if (edi_Amount.getText().length() == 0 || edi_Amount.getText().toString().equals("0")) {
                    Toast.makeText(getActivity(),"enter valid amount  ",Toast.LENGTH_LONG).show();
                }else if (edi_TransactionId.getText().length() <= 3) {
                    Toast.makeText(getActivity()," transaction id is required",Toast.LENGTH_LONG).show();
                } else if (edi_SenderName.getText().length() == 0 || edi_SenderName.getText().length() <= 2) {
                    Toast.makeText(getActivity(),"enter sender account holder name ",Toast.LENGTH_LONG).show();
                }else if (edi_SenderAccNo.getText().length() == 0 || edi_SenderAccNo.getText().length()<6) {
                    Toast.makeText(getActivity(),"enter sender account no ",Toast.LENGTH_LONG).show();
            }else if (edi_SenderBankName.getText().length() == 0 || edi_SenderBankName.getText().length() == 0) {
                    Toast.makeText(getActivity(),"enter sender bank name ",Toast.LENGTH_LONG).show();
                }
                else if (filepath==null) {
                    Toast.makeText(getActivity(),"please upload file ",Toast.LENGTH_LONG).show();
                }
                else {
                    // The task receives the values as constructor arguments and keeps its own
                    // references, so edits to the form after this call do not change a request
                    // already running.
                    new PostClass_Deposite(getActivity(),BenfBank,date,DepositeMode,Amountn,TrannsId,Send_Name,Send_AccNo,Send_Bank,filepath).execute();
                }
            }
        });



        // Builds day-month-year text from the picker, adding 1 to the month because DatePicker
        // months start at 0, then parses and reformats it so day and month get two digits.
        // Example: day 5 with month index 2 gives "5-3-yyyy", which is formatted as " 05-03-yyyy";
        // the leading space in the output pattern is kept in both date and tv_date.
        final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                String year1  = String.valueOf(selectedYear);
                String month1 = String.valueOf(selectedMonth + 1);
                String day1   = String.valueOf(selectedDay);

                String result = day1 + "-" + month1 + "-" + year1;
                // set selected date into textview
                try {
                    Date currentDt = new SimpleDateFormat("dd-MM-yyyy").parse(result);

                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat(" dd-MM-yyyy");

                    String output = simpleDateFormat.format(currentDt);
                    date = output;
                    tv_date.setText(output);

                } catch (Exception e) {
                    // If parsing fails, date and tv_date keep whatever values they had before.
                    e.printStackTrace();
                }

            }
        };
        // Only an ACTION_UP whose x lies within the right compound drawable's width from the
        // view's right edge opens the picker, and that touch is consumed; every other event
        // returns false so normal touch handling continues.
        tv_date.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (tv_date.getWidth() - tv_date.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // The picker opens on today's date in the device's default time zone.
                        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

                        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), datePickerListener,
                                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH));

                        // Back presses and outside touches do not close the picker; only its own
                        // buttons do.
                        datePicker.setCancelable(false);
                        datePicker.setTitle("Select the date");
                        // The deposit has already been made, so from API 20 up the picker's
                        // maximum date is now: today or an earlier day can be chosen. On older
                        // versions no maximum is set.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                        }

                        datePicker.show();
                        return true;
                    }
                }
                return false;
            }
        });

        // Both lists start empty and are later replaced by the fetch tasks. Their onPostExecute
        // runs on the main thread only after this method returns, so the adapters they install
        // replace these ones rather than being overwritten by them.
        depositModeList=new ArrayList<>();
        spinDepositeadapter=new Spiner_Bank_item_adapter(getContext(),depositModeList);
        spin_ModeOfDeposite.setAdapter(spinDepositeadapter);

        bankList=new ArrayList<>();
        // spinDepositeadapter is reused and ends up referring to whichever adapter was created
        // last; the deposit-mode spinner keeps its own adapter through setAdapter.
        spinDepositeadapter=new Spiner_Bank_item_adapter(getContext(),bankList);
        spin_BeneficiaryBank.setAdapter(spinDepositeadapter);

        spin_BeneficiaryBank.setOnItemSelectedListener(this);

        spin_ModeOfDeposite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing the placeholder again leaves DepositeMode at the earlier choice; the
                // submit check on position 0 still stops the request.
                if (position>0) {
                    DepositeMode = depositModeList.get(position).getShortcode();
                    Log.d("position","========="+position);
                    Log.d("Mode","========="+DepositeMode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_Browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing permissions are requested here, but the chooser dialog below is shown at
                // once without waiting for the user's answer.
                if (!Constant.hasPermissions(getActivity(), Constant.PERMISSIONS)) {
                    ActivityCompat.requestPermissions(getActivity(), Constant.PERMISSIONS, Constant.PERMISSION_ALL);
                }

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_gallery);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_gallery, null);
                TextView tvCamera = (TextView) dialogView.findViewById(R.id.tv_camera);
                TextView tvGallery = (TextView) dialogView.findViewById(R.id.tv_gallery);
                // The second setContentView replaces the first with dialogView, the one whose text
                // views get the click listeners below.
                dialog.setContentView(dialogView);
                tvCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // When no app can handle the capture intent, nothing is started and the
                        // dialog simply closes.
                        if (takePicture.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(takePicture, TAKE_PICTURE);
                        }
                        dialog.dismiss();
                    }
                });

                tvGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // Asks for any image through a system chooser; the picked content URI
                        // comes back to onActivityResult under PICK_IMAGE.
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        if (intent.resolveActivity(getActivity().getPackageManager()) !=null) {
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return view;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only REQUEST_CAMERA_ACCESS_PERMISSION and looks at the first grant result alone;
        // when it is granted, the camera opens straight away. All other codes go to the
        // superclass.
        if (requestCode == REQUEST_CAMERA_ACCESS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, TAKE_PICTURE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            // Cancelled picks leave the earlier attachment in place.
            if (resultCode == Activity.RESULT_OK) {
                // try-with-resources closes the stream after decoding; an IOException while
                // opening or reading skips AttatchedFile, so filepath keeps its previous value.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    AttatchedFile(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The capture intent is sent without an output location, so the camera returns a
                // small bitmap in the "data" extra rather than a full-size file.
                bitmap = (Bitmap) data.getExtras().get("data");
                AttatchedFile(bitmap);
            }
        }
    }

    /**
     * Writes the bitmap at JPEG quality 100 to a new file named "SI" plus the current milliseconds
     * plus ".jpg" in the app's internal files directory, then records the path and shows the file
     * name. Each call creates a separate file.
     */
    public void AttatchedFile(Bitmap bitmap) {

        File filesDir = getActivity().getFilesDir();
        Log.d("attach","====="+"filesDir"+"========"+filesDir);
        File imageFile = new File(filesDir, "SI" + System.currentTimeMillis()+".jpg");

        try (OutputStream os = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            // Nothing is attached, so the earlier attachment (if any) stays in place.
            return;
        }
        // filepath is assigned only once the bitmap has been written.
        filepath=String.valueOf(imageFile);
        tv_filename.setText(imageFile.getName());
        Log.d("attach","====="+"filepath"+"========"+filepath);
    }

    /**
     * Same placeholder rule as the deposit-mode listener: only positions above 0 update BenfBank.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position>0) {
            BenfBank = bankList.get(position).getShortcode();
            Log.d("BenfBank", "===========" + BenfBank);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Uploads the deposit. doInBackground returns the server's status string, "NoInternet" when
     * there is no connected network, or null when the call or the JSON parsing fails or isError
     * matches neither constant. onPostExecute then picks a branch from that value.
     */
    public class PostClass_Deposite extends AsyncTask<String, Void, String>
    {

        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg;

        /**
         * These fields share names with the fragment's fields and hide them inside the task, so
         * the request body is built from the values given to the constructor.
         */
        String BeneBank="",date="",DepositeMode="",Amountn="",TrannsId="",Send_Name="",Send_AccNo="",Send_Bank="",Filepath="";

        public PostClass_Deposite(Context c, String BeneBank, String date, String DepositeMode, String Amountn, String TrannsId, String Send_Name, String Send_AccNo, String Send_Bank, String Filepath) {
            this.context = c;
          this.BeneBank  =    BeneBank;
          this.date = date;
          this.DepositeMode = DepositeMode;
          this.Amountn  = Amountn;
          this.TrannsId  = TrannsId;
          this.Send_Name = Send_Name;
          this.Send_AccNo  = Send_AccNo;
          this.Send_Bank = Send_Bank;
          this.Filepath  = Filepath;


        }

        @Override
        protected void onPreExecute()
        {
            progress = new ProgressDialog(context);
            progress.setMessage("Submitting Request...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected String doInBackground(String... params)
        {
            // A missing or disconnected active network short-circuits to "NoInternet" without
            // building any request.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {

                try {
                    // Member id and auth token come from stored preferences and are sent as the
                    // MemberId and Authorization headers below.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    // Unlike the other lines here, BenfBank refers to the fragment's field, not
                    // the task's BeneBank.
                    System.out.println("BenfBank===============" + BenfBank);
                    System.out.println("date===============" + date);
                    System.out.println("DepositeMode===============" + DepositeMode);
                    System.out.println("Amountn===============" + Amountn);
                    System.out.println("TrannsId===============" + TrannsId);
                    System.out.println("Send_Name===============" + Send_Name);
                    System.out.println("Send_AccNo===============" + Send_AccNo);
                    System.out.println("Send_Bank===============" + Send_Bank);
                    System.out.println("Filepath===============" + Filepath);

                    OkHttpClient client = new OkHttpClient();


                    File uploadFile = new File(Filepath);
                    Log.d("uploadFile :", " FILE ========" + uploadFile.getAbsolutePath());
                    MediaType MEDIA_TYPE_IMAGE = MediaType.parse("application/image");
                    Log.d("uploadFile :", " FILE ===name==MEDIA_TYPE_IMAGE===" + RequestBody.create(MEDIA_TYPE_IMAGE, uploadFile));

                    // The form has nine parts: eight text fields and the receipt file under
                    // "userfile", sent with the file's own name and the media type parsed above.
                    RequestBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("benf_bank", BeneBank)
                            .addFormDataPart("benf_date", date)
                            .addFormDataPart("benf_mode", DepositeMode)
                            .addFormDataPart("benf_transid", TrannsId)
                            .addFormDataPart("benf_amount", Amountn)
                            .addFormDataPart("sender_name", Send_Name)
                            .addFormDataPart("sender_accno", Send_AccNo)
                            .addFormDataPart("sender_bank", Send_Bank)
                            .addFormDataPart("userfile", uploadFile.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, uploadFile.getCanonicalFile()))
                            .build();

                    Request request = new Request.Builder()
                                .url(Constant.bankDepositeUrl)
                                .post(body)
                                .addHeader("Authorization",token)
                                .addHeader("x-api-key",Constant.X_Api_key)
                                .addHeader("Client-Service",Constant.Client_Service)
                                .addHeader("MemberId",id)
                                .addHeader("Cache-Control", "no-cache")
                                .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                                .build();

                        // The HTTP status code is not consulted; the body is parsed as JSON either
                        // way, and a body that is not JSON ends in the JSONException branch and a
                        // null result.
                        okhttp3.Response response = client.newCall(request).execute();
                        String responseBody = response.body().string();

                        System.out.println("response===============" + responseBody);

                        final String message = response.message();

                        System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.bankDepositeUrl);

                        try {

                            jObject = new JSONObject(responseBody);
                            // Both isError values are handled the same way: the server message is
                            // kept for display and status is returned, so onPostExecute decides by
                            // the status text alone.
                            if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                                jsonreplyMsg = jObject.getString("message");

                                return jObject.getString("status");
                            }
                            else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {

                                jsonreplyMsg = jObject.getString("message");
                                return jObject.getString("status");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }


                } catch (IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
                return null;
            }
            else
            {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Returns before any view or spinner is touched if the fragment is no longer attached
            // to its activity.
            if (!isAdded()) return;
            progress.dismiss();
            // Success is matched ignoring case. The reset also clears filepath, so the next
            // request needs a new attachment.
            if (result==null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }else if (result.equalsIgnoreCase("Success"))
            {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                spin_BeneficiaryBank.setSelection(0);
                spin_ModeOfDeposite.setSelection(0);
                tv_date.setText("");
                edi_Amount.setText("");
                edi_TransactionId.setText("");
                edi_SenderAccNo.setText("");
                edi_SenderName.setText("");
                edi_SenderBankName.setText("");
                tv_filename.setText("");
                filepath=null;
            }
            else if (result.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection",Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {

                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }

             else {
                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the beneficiary banks with a GET request to Constant.bankinfoUrl, using the same
     * headers as the upload, and rebuilds bankList for the spinner.
     */
    public class PostClass_BankInfo extends AsyncTask<String, Void, String>
    {

        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg;

        public PostClass_BankInfo(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute()
        {
            progress = new ProgressDialog(context);
            progress.setMessage("");
         }

        @Override
        protected String doInBackground(String... params)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {

                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();

                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(JSON, "");


                    Request request = new Request.Builder()
                                .url(Constant.bankinfoUrl)
                               .get()
                               .addHeader("Authorization",token)
                                .addHeader("x-api-key",Constant.X_Api_key)
                                .addHeader("Client-Service",Constant.Client_Service)
                                .addHeader("MemberId",id)
                                .addHeader("Cache-Control", "no-cache")
                                .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                                .build();


                        Response response = client.newCall(request).execute();
                        String responseBody = response.body().string();

                        System.out.println("response===============" + responseBody);

                        final String message = response.message();

                        System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.bankinfoUrl);

                        try {

                            jObject = new JSONObject(responseBody);
                            if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                                JSONArray arrayResult = jObject.getJSONArray("results");
                                  // A new list replaces the field: the placeholder at index 0,
                                  // then one entry per result pairing bank_name with alias. This
                                  // keeps the spinner positions one above the result indexes.
                                  bankList= new ArrayList<>();
                                bankList.add(new BeanDepositeMode("Select Beneficiary Bank",""));
                                for (int i = 0; i < arrayResult.length(); i++) {
                                    JSONObject object = arrayResult.getJSONObject(i);
                                    System.out.println("object===============" + object);
                                    bankList.add(new BeanDepositeMode(object.getString("bank_name"), object.getString("alias")));
                                }
                                return jObject.getString("status");
                            }
                            else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {

                                jsonreplyMsg = jObject.getString("message");
                                return jObject.getString("status");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }


                } catch (IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
                return null;
            }
            else
            {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progress.dismiss();
            // A null result returns before the rebind, so the spinner keeps its current adapter;
            // every other result, errors included, falls through to the rebind at the end.
            if (result==null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
                return;
            }else if (result.equals("Success") || result.equals("success"))
            {

            }
            else if (result.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection",Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {

                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }

            else {
                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
            }

            // A new adapter is needed because bankList now refers to a different list object from
            // the one the earlier adapter was given.
            spinDepositeadapter=new Spiner_Bank_item_adapter(getContext(),bankList);
            spin_BeneficiaryBank.setAdapter(spinDepositeadapter);

        }
    }

    /**
     * Same flow as PostClass_BankInfo, but for deposit modes from Constant.depositeModesUrl,
     * pairing each result's name with its shortcode.
     */
    public class PostClass_PaymentMode extends AsyncTask<String, Void, String>
    {

        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg;

        public PostClass_PaymentMode(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute()
        {
            progress = new ProgressDialog(context);
            progress.setMessage("");

        }

        @Override
        protected String doInBackground(String... params)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {

                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();

                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(JSON, "");


                    Request request = new Request.Builder()
                            .url(Constant.depositeModesUrl)
                            .get()
                            .addHeader("Authorization",token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId",id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();


                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();

                    System.out.println("response===============" + responseBody);

                    final String message = response.message();

                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.depositeModesUrl);

                    try {

                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            JSONArray arrayResult = jObject.getJSONArray("results");

                            // The "Select Deposit Mode" placeholder at index 0 is what the submit
                            // check treats as no selection.
                            depositModeList= new ArrayList<>();
                            depositModeList.add(new BeanDepositeMode("Select Deposit Mode",""));
                            for (int i = 0; i < arrayResult.length(); i++) {
                                JSONObject object = arrayResult.getJSONObject(i);
                                System.out.println("object===============" + object);
                                depositModeList.add(new BeanDepositeMode(object.getString("name"), object.getString("shortcode")));
                            }
                            return jObject.getString("status");
                        }
                        else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {

                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
                return null;
            }
            else
            {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progress.dismiss();
            if (result==null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
                return;
            }else if (result.equalsIgnoreCase("Success"))
            {

            }
            else if (result.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection",Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {

                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }

            else {
                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
            }

            // Rebinds for the same reason as the bank task: depositModeList now refers to a new
            // list, and the previously bound adapter still holds the old one.
            spinDepositeadapter=new Spiner_Bank_item_adapter(getContext(),depositModeList);
            spin_ModeOfDeposite.setAdapter(spinDepositeadapter);

        }
    }
}
