package com.belnovio.admin.moyasaudi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.standin.BackendStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;

/** One backend stand-in for all tests, the app's backendurl pointed at it, and a few steps. */
final class TestSupport {
    static final String PASSWORD = "secret1";
    private static BackendStandIn backend;
    private static int users;
    /** The email of the user that logIn logged in last. */
    static String user;

    static BackendStandIn backend() throws Exception {
        if (backend == null) {
            // As on a device: Retrofit then hands its callbacks to the main looper.
            System.setProperty("java.vm.name", "Dalvik");
            backend = BackendStandIn.start(0);
            System.setProperty("backendurl", backend.url());
        }
        return backend;
    }

    /** Idles the main looper until the condition holds: the answers come from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A user that the stand-in knows, registered through the app's own service interface. */
    static String newUser() throws Exception {
        String email = "user" + (++users) + "@mail.example";
        new Retrofit.Builder().baseUrl(backend().url()).build().create(IMoyaService.class)
                .sendUserRegister("user" + users, PASSWORD, "User " + users, PASSWORD, email,
                        "0555000" + users, "android", "device", "Street " + users).execute();
        return email;
    }

    /** Logs a new user in on the Login screen and answers the home screen it opens. */
    static MainActivity logIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.userNameTxt, user = newUser());
        type(login, R.id.passwordTxt, PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** Clicks the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one started last, which must be of the class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list shows rows, laid out. */
    static RecyclerView rows(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
