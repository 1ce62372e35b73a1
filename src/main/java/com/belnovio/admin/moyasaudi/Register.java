/*
 * A registration screen. registerClick checks the input and then calls postRetro, which posts the
 * fields through Retrofit along with the Firebase instance token. The reply must be JSON holding
 * "statusCode", "errorMessage" and "status". A "statusCode" of "1" opens Login in a fresh task,
 * and any other code shows a toast. postRegister and postRegisterForm build Volley requests to the
 * same Account/MobileRegister path: the first with a JSON body, the second with form parameters.
 * While a request runs, the window ignores touches and a progress bar replaces the register
 * button.
 */
package com.belnovio.admin.moyasaudi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class Register extends AppCompatActivity {

    private EditText userName;
    private EditText email;
    private EditText mobile;
    private EditText password;
    private Button register;
    /**
     * An OkHttp client with 60-second read and connect timeouts.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build();


    private static final String URL_STRING = "Account/MobileRegister";
    private String android_id;
    private ProgressBar progressBar;
    /**
     * Both are static and reassigned in every onCreate, so all instances share whichever Retrofit
     * was built last.
     */
    private static Retrofit.Builder builder;
    public static Retrofit retrofit;
EditText address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        userName=findViewById(R.id.userNameTxt);
        email=findViewById(R.id.emailTxt);
        mobile=findViewById(R.id.mobileTxt);
        password=findViewById(R.id.passwordTxt);
        register=findViewById(R.id.registerBtn);
        progressBar=findViewById(R.id.progressRegister);
        address=findViewById(R.id.addressTxt);

        progressBar.setVisibility(View.GONE);
        builder=  new Retrofit.Builder()

                .baseUrl(MoyaSharedPrefrence.URL);
         retrofit = builder.build();
    }


    /**
     * Checks run in a fixed order: email present, email pattern, mobile, password, address. Each
     * check stops at the first failure and marks only that field. For example, a valid email with
     * an empty mobile sets the mobile error and returns before the password is looked at.
     */
    public void registerClick(View view) {
        if(TextUtils.isEmpty(email.getText())){
            email.setError("من فضلك ادخل البريد الالكترونى");
            return;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())
        {
            email.setError("من فضلك ادخل بريد الكترونى صحيح..");
            return;
        }
        else if(TextUtils.isEmpty(mobile.getText())){
            mobile.setError("من فضلك ادخل الجوال");
            return;
        }
        else if(TextUtils.isEmpty(password.getText())){
            password.setError("من فضلك ادخل الرقم السرى");
            return;
        }
        else if(TextUtils.isEmpty(address.getText())){
            address.setError("من فضلك ادخل العنوان");
            return;
        }
        postRetro();
    }

    public void postRegister() {
        // "UserName" and "FullName" both take the user name field, and "ConfirmPassword" repeats
        // the password. "Token" is the literal text "Token".
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("UserName", userName.getText().toString());
            jsobj.put("Password", password.getText().toString());
            jsobj.put("FullName", userName.getText().toString());
            jsobj.put("ConfirmPassword",password.getText().toString());
            jsobj.put("Email", email.getText().toString());
            jsobj.put("PhoneNumber", mobile.getText().toString());
            jsobj.put("MobileType", "android");
            jsobj.put("Token", "Token");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);
        register.setVisibility(View.GONE);
        // Touches stay blocked until either listener below clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        JsonObjectRequest jsonObject = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.service.example/Account/MobileRegister",
                jsobj, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                register.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent in = new Intent(Register.this, Login.class);
                // getText() returns the Editable itself, so the extras are stored as CharSequence
                // values, not Strings.
                in.putExtra("userName",userName.getText());
                in.putExtra("password",password.getText());
                startActivity(in);


            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Register.this, "Error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                register.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                Toast.makeText(Register.this,"خطا فى التسجيل..",Toast.LENGTH_SHORT).show();

            }
        }) {
            // This header is set alongside the body content type that Volley reads from
            // getBodyContentType below.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Each attempt may take up to 50000 ms. retry rethrows the error at once, so Volley makes
        // no second attempt and the failure goes straight to the error listener.
        jsonObject.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    /**
     * A StringRequest whose body Volley encodes from getParams as form data. The server's reply
     * text is shown as a toast, and errors show "Error".
     */
    public void postRegisterForm() {
        StringRequest stringrequest = new StringRequest(Request.Method.POST, "https://api.service.example/Account/MobileRegister", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Toast.makeText(Register.this, response, Toast.LENGTH_SHORT).show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Register.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls this to build the form-encoded body when the request is sent, so the
            // fields are read at that moment.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();



                parameters.put("UserName", password.getText().toString());
                parameters.put("Password", email.getText().toString());
                parameters.put("FullName", userName.getText().toString());
                parameters.put("ConfirmPassword",password.getText().toString());
                parameters.put("Email", email.getText().toString());
                parameters.put("PhoneNumber", mobile.getText().toString());
                parameters.put("MobileType", "android");
                parameters.put("Token", "Token");
                return parameters;
            }
          @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };


    }

    public void postRetro(){
       // The same Firebase token is sent to the server and later saved under "token" in the
       // preferences. It can be null if Firebase has not produced one yet.
       android_id=FirebaseInstanceId.getInstance().getToken();
        progressBar.setVisibility(View.VISIBLE);
        register.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        IMoyaService userService = retrofit.create(IMoyaService.class);



        // The arguments are positional. The user name is passed twice (user name and full name)
        // and the password twice (password and confirmation), followed by email, mobile, the
        // literal "android", the token and the address.
        userService.sendUserRegister(userName.getText().toString(),password.getText().toString(),
                userName.getText().toString(),password.getText().toString(),
                email.getText().toString(),mobile.getText().toString(),
                "android",android_id,address.getText().toString())
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                           // A non-2xx reply becomes "", which makes the JSONObject constructor
                           // throw. The inner catch then shows the registration error toast, and
                           // no preferences are written.
                           String json= response.isSuccessful() ? response.body().string() : "";
                            try {
                               JSONObject jsonObj = new JSONObject(json);
                                // getString throws if any key is missing, which skips the saving
                                // below. The two unused reads act only as checks that the keys
                                // exist. A numeric code comes back as text, so 1 is read as "1".
                                String statusCode=jsonObj.getString("statusCode");
                                jsonObj.getString("errorMessage");
                                jsonObj.getString("status");

                                // The user's details are saved before the status is checked, so
                                // they are written even when the server rejects the email. Any
                                // stored password is removed.
                                SharedPreferences.Editor edit=  getSharedPreferences("login_shared", MODE_PRIVATE).edit();
                                edit.putString("user_name",userName.getText().toString());
                                edit.remove("password");
                                edit.putString("email",email.getText().toString());
                                edit.putString("mobiles",mobile.getText().toString());

                                edit.putString("token",android_id);
                                edit.apply();

                                // Only "1" counts as success. NEW_TASK together with CLEAR_TASK
                                // clears the back stack, so Back from Login does not return here.
                                if("1".equals(statusCode)){
                                    Toast.makeText(Register.this,"تم التسجيل بنجاح",Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(Register.this, Login.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(in);
                                }
                                else{
                                    Toast.makeText(Register.this,",من فضلك جرب ايميل اخر",Toast.LENGTH_SHORT).show();
                                }
                            }  catch (Throwable t) {
                                Toast.makeText(Register.this,"خطا فى التسجيل..",Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // This runs after every onResponse outcome, including a parse failure and
                        // an IOException while reading the body, so the screen is always unlocked.
                        progressBar.setVisibility(View.GONE);
                        register.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    }

                    // Only transport failures reach here. Server error codes are handled by the
                    // empty-string path in onResponse.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        register.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                         Toast.makeText(Register.this,"Error",Toast.LENGTH_SHORT).show();
                    }

                    });
    }

}
