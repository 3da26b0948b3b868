/*
 * Shows a ripple animation for four seconds and then opens MainActivity. When the delay ends, a
 * saved theme colour, if any, is parsed and applied to the status bar and several shared
 * drawables. The splash then finishes so that back from the main screen does not return to it.
 */
package com.lorsaza.sionlinewallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Circle;

public class activity_Splash extends Activity {


    // Splash screen timer
    private static int SPLASH_TIME_OUT = 4000;
    public static Context mcontext;

    private ShapeRipple ripple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ripple = (ShapeRipple) findViewById(R.id.ripple);
        ripple.setRippleShape(new Circle());
        // Each ripple lasts 1555 ms, so about 4000 / 1555 ≈ 2.6 cycles play before the delayed
        // runnable runs; six rings spread out to a 450 radius at most.
        ripple.setRippleDuration(1555);
        ripple.setRippleCount(6);
        ripple.setRippleMaximumRadius(450.0f);
        // With the transition on, each ring fades from blue to red as it grows.
        ripple.setEnableColorTransition(true);
        ripple.setRippleColor(Color.RED);
        ripple.setRippleFromColor(Color.BLUE);
        ripple.postDelayed(new Runnable() {
            // setStatusBarColor and setTint need API 21; the annotation only informs lint and adds
            // no runtime check.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                // theme_color must hold a decimal integer string, since every use goes through
                // Integer.parseInt; a non-numeric value throws NumberFormatException inside this
                // runnable.
                if (StorePrefs.getDefaults("theme_color", activity_Splash.this) != null) {
                    String ThemeColor = StorePrefs.getDefaults("theme_color", activity_Splash.this);
                    getWindow().setStatusBarColor(Integer.parseInt(ThemeColor));
                    Drawable drawable = activity_Splash.this.getResources().getDrawable(R.drawable.button_background_blue);
                    drawable.setTint(Integer.parseInt(ThemeColor));
                    drawable = activity_Splash.this.getResources().getDrawable(R.drawable.header_shadow);
                    drawable.setTint(Integer.parseInt(ThemeColor));
                    drawable = activity_Splash.this.getResources().getDrawable(R.drawable.side_nav_bar);
                    drawable.setTint(Integer.parseInt(ThemeColor));
                }

                // Both branches open MainActivity; the logged-in branch only adds a debug log of
                // the stored fullname.
                if (StorePrefs.getDefaults("LoggedIn", activity_Splash.this) != null) {
                    Log.d("fullname", "" + StorePrefs.getDefaults("fullname", activity_Splash.this));
                    Intent intent = new Intent(activity_Splash.this, MainActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(activity_Splash.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the task, so back from MainActivity does not
                // show it again.
                finish();

            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Applies the same saved colour as the delayed runnable, to the status bar and the button and
     * header drawables but not to side_nav_bar. It does nothing when theme_color is unset.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void ThemeChange() {

        if (StorePrefs.getDefaults("theme_color", activity_Splash.this) != null) {
            String ThemeColor = StorePrefs.getDefaults("theme_color", activity_Splash.this);
            getWindow().setStatusBarColor(Integer.parseInt(ThemeColor));
            Drawable drawable = activity_Splash.this.getResources().getDrawable(R.drawable.button_background_blue);
            drawable.setTint(Integer.parseInt(ThemeColor));
            drawable = activity_Splash.this.getResources().getDrawable(R.drawable.header_shadow);
            drawable.setTint(Integer.parseInt(ThemeColor));
        }
    }

}
