/*
 * Shows the password-recovery input screen and asks for Constant.PERMISSIONS when hasPermissions
 * reports any of them missing.
 */
package com.lorsaza.sionlinewallet.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

/**
 * Takes a user ID, email or mobile number. Both buttons finish this screen, which returns to the
 * login screen that opened it.
 */
public class activity_forgotPassword extends Activity {
    EditText et_newPassword, et_ConformPassword, et_userId_Email_mobile;
    ImageView btn_back;
    Button btn_Next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        if (!Constant.hasPermissions(activity_forgotPassword.this, Constant.PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity_forgotPassword.this, Constant.PERMISSIONS, Constant.PERMISSION_ALL);
        }

        // Only the user ID, email or mobile field is looked up from the layout; the two password
        // fields declared above are not.
        et_userId_Email_mobile = (EditText) findViewById(R.id.et_userId_Email_mobile);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_Next = (Button) findViewById(R.id.btn_next);

        // The back arrow does the same as the system back button: it closes this screen and
        // returns to the login screen under it.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is never read.
                finish();
            }
        });
    }
}
