/*
 * Robolectric tests of the account flows, driven through the AppTestBase helpers. Each test starts
 * the app, acts on views by id or calls the activity directly, then checks which fragment is
 * shown, the latest toast, the stored preferences and the backend's tokens and posted bodies.
 * Drawer positions follow FragmentDrawer's titles, so 0 is Dashboard, 3 is Profile and 18 is the
 * Login or Logout row.
 */
package com.lorsaza.sionlinewallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorsaza.sionlinewallet.Activity.activity_forgotPassword;
import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Fragment.fragment_CheckInternet;
import com.lorsaza.sionlinewallet.Fragment.fragment_Dashboard;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the remembered login, sign-up, forgot password, logout and the no-network screen. */
public class AccountTest extends AppTestBase {

    /**
     * Reads the default shared preferences that the app writes; null means the key is unset, which
     * the logout and failed-login checks rely on.
     */
    private String pref(String key) {
        return StorePrefs.getDefaults(key, activity);
    }

    @Test
    public void loginStoresTheSessionAndReturnsToWhereTheUserWas() {
        startApp();
        logIn("9876543210", "ravi@123");
        assertTrue(shown() instanceof fragment_Dashboard);
        assertEquals("yes", pref("LoggedIn"));
        assertEquals("R1001", pref("id"));
        // The stored token must map back to the member id in the backend, which ties the saved
        // session to the one the server issued.
        assertEquals("R1001", backend.tokens.get(pref("token")));
        assertEquals("Ravi", pref("firstname"));
        assertEquals("ravi@example.com", pref("email"));
        assertEquals("1", pref("ekyc"));
    }

    @Test
    public void loginRefusesAnEmptyUserAShortPasswordAndAWrongPassword() {
        startApp();
        logIn("", "ravi@123");
        assertEquals("Please Enter Valid User Name", latestToast());
        type(R.id.edi_login_mobileEmail, "9876543210");
        type(R.id.edi_login_Password, "ravi1");
        click(R.id.btn_login);
        assertEquals("Please enter at least 6 length password", latestToast());
        assertTrue(backend.tokens.isEmpty());

        type(R.id.edi_login_Password, "wrong-password");
        click(R.id.btn_login);
        assertEquals("Invalid Login Details", latestToast());
        assertTrue(shown() instanceof fragment_Login);
        assertNull(pref("LoggedIn"));
        assertNull(pref("token"));
    }

    @Test
    public void theLoginFormIsFilledWithTheLastUserNameButNeverThePassword() {
        startApp();
        logIn("ravi@example.com", "ravi@123");
        // Logging in with an email leaves no saved password, while the user name is kept for the
        // next form.
        assertNull("the password is not kept", pref("lpassword"));
        activity.logout();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ravi@example.com", text(R.id.edi_login_mobileEmail));
        assertEquals("", text(R.id.edi_login_Password));
        // The clear control empties the field and also removes the saved user name.
        click(R.id.tvclearText);
        assertEquals("", text(R.id.edi_login_mobileEmail));
        assertNull(pref("luserName"));

        EditText password = view(R.id.edi_login_Password);
        // An ACTION_UP at the right edge, 5 px down, taps the eye; the first tap shows the text
        // and the second hides it again.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 5, 0));
        assertEquals("the eye shows the password as text",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 5, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void aDrawerPickFollowedAtOnceByLoginShowsTheLoginScreen() {
        startApp();
        // Both picks happen before settle, so the later Login pick must win over the pending
        // Profile screen.
        activity.onDrawerItemSelected(null, 3);
        activity.onDrawerItemSelected(null, 18);
        settle();
        assertTrue(shown() instanceof fragment_Login);
    }

    @Test
    public void signUpLoadsStatesAndCitiesAndSendsTheRegistration() throws Exception {
        startApp();
        openDrawerEntry(18);
        click(R.id.radioButtonSignup);
        click(R.id.btn_signup);
        assertEquals("Please Enter Your Name", latestToast());
        type(R.id.edi_SignUp_name, "Asha Rao");
        // Each invalid value is fixed in turn, so every toast checks one validation in the form's
        // order, and nothing is posted until all of them pass.
        type(R.id.edi_SignUp_mobile, "98450");
        click(R.id.btn_signup);
        assertEquals("Please Enter 10 Digit Mobile No", latestToast());
        type(R.id.edi_SignUp_mobile, "9845012345");
        type(R.id.edi_SignUp_Email, "asha@example");
        click(R.id.btn_signup);
        assertEquals("Please Enter Valid Email", latestToast());
        type(R.id.edi_SignUp_Email, "asha@example.com");
        click(R.id.btn_signup);
        assertEquals("Please select your state and city", latestToast());
        assertFalse(backend.posted.containsKey("signup"));

        Spinner states = view(R.id.spin_State);
        // Item 0 is the prompt, so Rajasthan at index 2 is the second real state; choosing it
        // loads its cities, and settle lets that finish before the city list is read.
        assertEquals("Select your state", states.getAdapter().getItem(0));
        assertEquals("Rajasthan", states.getAdapter().getItem(2));
        states.setSelection(2);
        settle();
        Spinner cities = view(R.id.spin_City);
        assertEquals("Jaipur", cities.getAdapter().getItem(0));
        // Index 1 of the cities is Udaipur, the value expected in the posted body.
        cities.setSelection(1);
        settle();
        click(R.id.btn_signup);

        JSONObject registration = backend.posted.get("signup").get(0);
        assertEquals("Asha Rao", registration.getString("name"));
        assertEquals("9845012345", registration.getString("mobile"));
        assertEquals("Rajasthan", registration.getString("state"));
        assertEquals("Udaipur", registration.getString("city"));
        // Country is sent as India even though the test never sets it.
        assertEquals("India", registration.getString("country"));
        assertTrue(latestToast().startsWith("Thank you Asha Rao"));
        // A successful sign-up empties the form.
        assertEquals("", text(R.id.edi_SignUp_name));
    }

    @Test
    public void forgotPasswordButtonsReturnToTheLoginScreen() {
        startApp();
        openDrawerEntry(18);
        // The loop runs once per button, each time starting a fresh forgot-password activity from
        // the intent that the login screen fired.
        for (int button : new int[]{R.id.btn_back, R.id.btn_next}) {
            click(R.id.tvForgotPassword);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity_forgotPassword.class.getName(), started.getComponent().getClassName());
            Activity forgot = Robolectric.buildActivity(activity_forgotPassword.class, started).setup().get();
            forgot.findViewById(button).performClick();
            // Either button just finishes that activity, leaving the login fragment in place.
            assertTrue(forgot.isFinishing());
            assertTrue(shown() instanceof fragment_Login);
        }
    }

    @Test
    public void logoutAsksFirstAndClearsTheSession() {
        startApp();
        logIn("9876543210", "ravi@123");
        String token = pref("token");
        // Once logged in, row 18 reads Logout and asks for confirmation first; the negative button
        // keeps the session.
        openDrawerEntry(18);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("yes", pref("LoggedIn"));

        openDrawerEntry(18);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(pref("LoggedIn"));
        assertNull(pref("token"));
        assertNull(pref("id"));
        // The old token is gone from the backend, so logout is expected to end the session there
        // as well as locally.
        assertFalse(backend.tokens.containsKey(token));
        assertTrue(shown() instanceof fragment_Login);
    }

    @Test
    public void withoutANetworkTheNoInternetScreenRetriesOnceConnected() {
        startApp();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A disconnected WiFi network makes isConnected false, so retry stays on the no-network
        // screen with a toast until the state is switched to connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        openDrawerEntry(0);
        assertTrue(shown() instanceof fragment_CheckInternet);
        click(R.id.btn_retry);
        assertEquals("Please Check Internet Connection", latestToast());
        assertTrue(shown() instanceof fragment_CheckInternet);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        click(R.id.btn_retry);
        assertTrue(shown() instanceof fragment_Dashboard);
    }

    private void clickDialogButton(int which) {
        // Takes the most recently shown dialog, so it must be called right after the action that
        // opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        settle();
    }
}
