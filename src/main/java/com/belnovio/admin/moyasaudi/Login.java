/*
 * Logs a user in through three requests chained one inside the next: a password-grant token
 * request, then the user's settings sent with that token, then the company profiles. Each answer
 * body is stored in private preferences under its own key as soon as it arrives, so the token is
 * saved before the settings request is made. Once all three succeed, the home screen opens in a
 * cleared task. Every request uses the inner Step callback: a successful body goes on to the next
 * link, and anything else shows a toast and gives the button back.
 */
package com.belnovio.admin.moyasaudi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The launcher. Logs in with the token endpoint, then keeps the token, the user's settings and the
 * company profile in the "login_shared" preferences that the other screens read.
 */
public class Login extends AppCompatActivity {
    private EditText userName;
    private EditText password;
    private Button login;
    private ProgressBar progressBar;
    /**
     * Built once in onCreate with no converter factory, so every call here answers with a raw
     * ResponseBody that the code parses itself.
     */
    private IMoyaService moyaService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = findViewById(R.id.userNameTxt);
        password = findViewById(R.id.passwordTxt);
        login = findViewById(R.id.loginBtn);
        progressBar = findViewById(R.id.progressLogin);
        // The spinner stays hidden until loginClick starts a request; Step.fail hides it again
        // when any link of the chain fails.
        progressBar.setVisibility(View.GONE);
        moyaService = new Retrofit.Builder().baseUrl(MoyaSharedPrefrence.URL).build()
                .create(IMoyaService.class);
    }

    public void toastLogin(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void forgetPasswordClick(View view) {
        new PopupForgetPassword().show(getSupportFragmentManager(), null);
    }

    public void openRegister(View view) {
        startActivity(new Intent(this, Register.class));
    }

    public void loginClick(View view) {
        // Only the first empty field gets an error, and nothing is sent; the user name is checked
        // before the password.
        if (TextUtils.isEmpty(userName.getText())) {
            userName.setError("من فضلك ادخل اسم المستخدم");
            return;
        } else if (TextUtils.isEmpty(password.getText())) {
            password.setError("من فضلك ادخل الرقم السرى");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // While the chain runs, the button is hidden, so another tap cannot start a second chain;
        // it comes back only through Step.fail.
        login.setVisibility(View.GONE);
        // Password grant: the scope, client id and client secret come from string resources, and
        // the user name and password come from the two fields.
        moyaService.LoginReturnToken("password", userName.getText().toString(),
                password.getText().toString(), getString(R.string.login_scope),
                getString(R.string.login_client_id), getString(R.string.login_client_secret))
                .enqueue(new Step() {
                    @Override
                    void next(String body) throws JSONException {
                        // getString throws JSONException if the body has no "access_token", and
                        // Step.onResponse turns that into the same error toast as a refused
                        // response.
                        final String token = new JSONObject(body).getString("access_token");
                        save(MoyaSharedPrefrence.TOKEN, token);
                        // Only the settings request carries the token, as "Bearer " followed by
                        // the saved value; the company profile request below sends no header.
                        moyaService.getUserSetting("Bearer " + token).enqueue(new Step() {
                            @Override
                            void next(String body) {
                                save(MoyaSharedPrefrence.USER_SETTING, body);
                                moyaService.getCompanyProfiles().enqueue(new Step() {
                                    @Override
                                    void next(String body) {
                                        save(MoyaSharedPrefrence.COMPANY_PROFILE, body);
                                        toastLogin("تم الدخول بنجاح");
                                        Intent in = new Intent(Login.this, MainActivity.class);
                                        // CLEAR_TASK with NEW_TASK removes Login from the back
                                        // stack, so pressing back on the home screen leaves the
                                        // app instead of returning here.
                                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(in);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * apply writes to disk in the background, but the new value is visible right away to later
     * reads of the same preferences file in this process.
     */
    private void save(String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences(MoyaSharedPrefrence.LOGIN_SHARED, MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * One request of the log-in chain: a successful answer's body goes to next, anything else
     * shows the error and gives the button back.
     */
    private abstract class Step implements Callback<ResponseBody> {
        /**
         * Receives the body already read as a string; it may throw JSONException, which onResponse
         * catches.
         */
        abstract void next(String body) throws JSONException;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                // A non-2xx answer falls through to fail with the credentials message, whichever
                // link of the chain it came from.
                if (response.isSuccessful()) {
                    // string() reads the whole body, and an IOException while reading is also
                    // reported through fail.
                    next(response.body().string());
                    return;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            fail("خطا فى اسم المستخدم او الرقم السرى");
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Called when no HTTP answer arrives at all, for example on a network error, so it
            // shows the retry message and not the credentials one.
            fail("من فضلك حاول مرة اخرى");
        }

        /**
         * Undoes the swap made in loginClick so the user can try again.
         */
        private void fail(String msg) {
            progressBar.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            toastLogin(msg);
        }
    }
}
