package com.lorsaza.sionlinewallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Activity.activity_Splash;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the backend stand-in on this machine, the "sionline.server"
 * setting pointed at it, then activity_Splash, which opens MainActivity. Helpers tap views, wait
 * for the app's background calls and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    protected MainActivity activity;
    /** MainActivity's controller, to send the app away or turn the device. */
    protected ActivityController<MainActivity> app;
    /** Where the app's AsyncTasks run; settle() and waitUntil() run them. */
    protected final PausedExecutorService background = new PausedExecutorService();

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new Backend(0).start();
            System.setProperty("sionline.server", backend.url());
        }
    }

    @Before
    public void freshBackend() throws Exception {
        backend.reset();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Starts the app from its launcher and follows the splash into MainActivity. */
    protected MainActivity startApp() {
        activity_Splash splash = Robolectric.buildActivity(activity_Splash.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        app = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = app.get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper and the app's background tasks (AsyncTask's executor is paused in
     * tests) until neither has work left.
     */
    protected void settle() {
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        } while (background.runAll() > 0);
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the looper until the condition holds (at most 10 s). */
    protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            background.runAll();
            sleep(10);
        }
    }

    /** The user leaves the app (Home) while its calls run, and comes back once they are done. */
    protected void leaveAndComeBack() {
        app.pause().saveInstanceState(new Bundle()).stop();
        settle();
        app.restart().resume();
        settle();
    }

    /** Opens the drawer, taps its row at this position and lets the screen open. */
    protected Fragment openDrawerEntry(int position) {
        tapDrawerEntry(position);
        settle();
        assertFalse("the drawer closes", MainActivity.mDrawerLayout.isDrawerOpen(Gravity.START));
        return shown();
    }

    /** Logs in through the login screen (drawer entry 18 while logged out). */
    protected void logIn(String username, String password) {
        openDrawerEntry(18);
        type(R.id.edi_login_mobileEmail, username);
        type(R.id.edi_login_Password, password);
        click(R.id.btn_login);
    }

    /** Opens the drawer and taps its row at this position. */
    protected void tapDrawerEntry(int position) {
        MainActivity.mDrawerLayout.openDrawer(Gravity.START);
        settle();
        RecyclerView rows = activity.findViewById(R.id.fragment_navigation_drawer);
        rows.scrollToPosition(position);
        settle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The fragment shown in container_main. */
    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    protected <T extends View> T view(int id) {
        T view = shown().getView().findViewById(id);
        assertNotNull("view " + id, view);
        return view;
    }

    protected void type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
        settle();
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the list row at this position (laying the list out first). */
    protected void clickRow(int listId, int position) {
        RecyclerView list = view(listId);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under this view, depth first. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
