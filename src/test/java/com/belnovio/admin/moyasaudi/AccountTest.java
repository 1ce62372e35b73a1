/*
 * Robolectric tests of log-in, registration, forgotten password, the profile screen and the about
 * and contact screens, run against the backend that setUp prepares. Requests answer
 * asynchronously, so each test waits for a toast or a started activity before it checks anything.
 * Results are read from field errors, toasts, button visibility, started activities and the
 * "login_shared" preferences file.
 */
package com.belnovio.admin.moyasaudi;

import static com.belnovio.admin.moyasaudi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test talks to a prepared backend.
        backend();
    }

    private static SharedPreferences prefs() {
        // The same file Login writes; the tests read its "token", "user_setting" and
        // "company_profile" keys.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_shared", Context.MODE_PRIVATE);
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Waits for an exact toast text, because the answer arrives in a callback after the click
        // returns.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills all five register fields and clicks, so a caller can leave one field empty by passing
     * an empty value.
     */
    private static void fillRegister(Register register, String email, String address) {
        type(register, R.id.userNameTxt, "Sara");
        type(register, R.id.emailTxt, email);
        type(register, R.id.mobileTxt, "0555111222");
        type(register, R.id.passwordTxt, PASSWORD);
        type(register, R.id.addressTxt, address);
        register.findViewById(R.id.registerBtn).performClick();
    }

    @Test
    public void launcherIsLogin() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        // Checks that the manifest's launch intent resolves to Login itself.
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        assertNotNull(login.findViewById(R.id.userNameTxt));
    }

    @Test
    public void logInStoresTokenSettingsAndProfileThenOpensHome() throws Exception {
        logIn();
        assertEquals("تم الدخول بنجاح", ShadowToast.getTextOfLatestToast());
        // Checks that each of the three links of the log-in chain stored its value.
        assertFalse(prefs().getString("token", "").isEmpty());
        assertTrue(new JSONObject(prefs().getString("user_setting", "")).getString("fullName").startsWith("User "));
        assertTrue(new JSONObject(prefs().getString("company_profile", "")).has("aboutUs"));
    }

    @Test
    public void logInRefusesEmptyPasswordAndWrongPassword() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.userNameTxt, newUser());
        // The first click has an empty password. It must set a field error and make no request,
        // which is why no toast exists yet.
        login.findViewById(R.id.loginBtn).performClick();
        assertNotNull(((TextView) login.findViewById(R.id.passwordTxt)).getError());
        assertNull(ShadowToast.getLatestToast());

        type(login, R.id.passwordTxt, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password must reach Step.fail, which brings the button back and starts no
        // activity.
        waitForToast("خطا فى اسم المستخدم او الرقم السرى");
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginBtn).getVisibility());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registerNewUserWhoCanLogInThenRefuseSameEmail() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.registerBtn).performClick();
        Register register = next(login, Register.class);
        String email = "sara@mail.example";
        // An empty address is refused on the form itself, with a field error and no toast.
        fillRegister(register, email, "");
        assertNotNull(((TextView) register.findViewById(R.id.addressTxt)).getError());
        assertNull(ShadowToast.getLatestToast());
        type(register, R.id.addressTxt, "Olaya street");
        // With the address filled but the name emptied, the request is sent and refused, and the
        // button comes back.
        type(register, R.id.userNameTxt, "");
        register.findViewById(R.id.registerBtn).performClick();
        waitForToast("خطا فى التسجيل..");
        assertEquals(View.VISIBLE, register.findViewById(R.id.registerBtn).getVisibility());

        fillRegister(register, email, "Olaya street");
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("تم التسجيل بنجاح", ShadowToast.getTextOfLatestToast());
        // A successful registration must not leave the password in the preferences.
        assertFalse(prefs().contains("password"));
        Login again = next(register, Login.class);
        type(again, R.id.userNameTxt, email);
        type(again, R.id.passwordTxt, PASSWORD);
        again.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MainActivity.class);

        Register twice = Robolectric.buildActivity(Register.class).setup().get();
        // A second registration with the same e-mail must end in a different toast and start no
        // activity.
        fillRegister(twice, email, "Olaya street");
        waitForToast(",من فضلك جرب ايميل اخر");
        assertNull(shadowOf(twice).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordNeedsAKnownNameThenSendsAndCloses() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgetPasswordBtn).performClick();
        // Idling the main looper commits the dialog's show transaction, so getFragments can find
        // the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupForgetPassword popup = (PopupForgetPassword) login.getSupportFragmentManager().getFragments().get(0);
        TextView name = popup.getView().findViewById(R.id.emailForget);
        popup.getView().findViewById(R.id.senEmailBtn).performClick();
        // An empty name is refused in the dialog with a field error and sends nothing.
        assertEquals("Please Insert User Name..", name.getError().toString());

        name.setText("nobody@mail.example");
        popup.getView().findViewById(R.id.senEmailBtn).performClick();
        waitForToast("من فضلك حاول مرة اخرى");
        // An unknown name gives the retry toast, and the dialog stays open.
        assertTrue(popup.isAdded());

        name.setText(newUser());
        popup.getView().findViewById(R.id.senEmailBtn).performClick();
        waitForToast("تم ارسال رسالة لتغيير الرقم السرى");
        // A known name sends the request; idling again lets the dismissal commit before isAdded is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(popup.isAdded());
    }

    @Test
    public void profileShowsSettingsAndSavesAnEdit() throws Exception {
        MainActivity home = logIn();
        home.findViewById(R.id.profileBtn).performClick();
        Profile profile = next(home, Profile.class);
        assertTrue(text(profile, R.id.fullNameTxt).startsWith("User "));

        type(profile, R.id.fullNameTxt, "Nora");
        profile.findViewById(R.id.editProfileBtn).performClick();
        // The button reappearing is the sign that the save request has finished.
        waitFor(() -> profile.findViewById(R.id.editProfileBtn).getVisibility() == View.VISIBLE);
        assertEquals("Nora", new JSONObject(prefs().getString("user_setting", "")).getString("fullName"));
        assertEquals(View.GONE, profile.findViewById(R.id.progressBar).getVisibility());
        // A zero result means the window flag that blocks touches was cleared after saving.
        assertEquals(0, profile.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A fresh Profile reads the saved settings back from the preferences, so it must show the
        // edited name.
        Profile reopened = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("Nora", text(reopened, R.id.fullNameTxt));
    }

    @Test
    public void aboutAndContactUsShowTheCompanyProfile() throws Exception {
        // About and Contactus read the company profile that the log-in chain stored. The contact
        // test expects several mobile numbers joined with a comma.
        MainActivity home = logIn();
        home.findViewById(R.id.aboutBtn).performClick();
        assertEquals("شركة توصيل مياه الشرب الى المنازل والمكاتب.", text(next(home, About.class), R.id.aboutTxt));
        home.findViewById(R.id.contactusBtn).performClick();
        Contactus contact = next(home, Contactus.class);
        assertEquals("info@water.example", text(contact, R.id.emailTxt));
        assertEquals("0500000001,0500000002", text(contact, R.id.mobileTxt));
        assertEquals("الرياض، حى الملز", text(contact, R.id.addressTxt));
    }
}
