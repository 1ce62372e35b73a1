/*
 * A screen that shows the signed-in user's name, mobile and address from the JSON cached under
 * "user_setting" in the "login_shared" preferences, and sends edits back to the server.
 * updateProfile posts the three fields with the stored bearer token and the Firebase instance
 * token. On a non-empty reply it overwrites the cached "user_setting" with the reply body. While
 * it waits, the window ignores touches and a progress bar replaces the button. editProfile instead
 * downloads the user settings, caches them, and restarts MainActivity as a fresh task.
 */
package com.belnovio.admin.moyasaudi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Profile extends AppCompatActivity {
    private EditText address;

    private EditText fullName;
    private EditText mobile;
    private Button editProfile;
    private ProgressBar progressBar;
    /**
     * A shared Retrofit instance on the common base URL with no converter, so every reply here is
     * read as raw text from a ResponseBody.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(MoyaSharedPrefrence.URL);

    public static Retrofit retrofit = builder.build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
       editProfile=findViewById(R.id.editProfileBtn);
      progressBar=findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        fullName=findViewById(R.id.fullNameTxt);
        mobile=findViewById(R.id.mobileTxt);
        address=findViewById(R.id.addressTxt);

        // With nothing cached, the empty default makes JSONObject throw, so all three fields stay
        // blank. The keys are read in order: phone, then name, then address. A missing key throws
        // and skips the rest, so a missing "fullName" also leaves the address empty.
        SharedPreferences prefs = getSharedPreferences("login_shared", MODE_PRIVATE);
        String json = prefs.getString("user_setting", "");
        try {
            JSONObject jsonObject=new JSONObject(json);
            mobile.setText(MoyaSharedPrefrence.convertToString(jsonObject.getString("phoneNumber")));
            fullName.setText(MoyaSharedPrefrence.convertToString(jsonObject.getString("fullName")));
            address.setText(MoyaSharedPrefrence.convertToString(jsonObject.getString("address")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The public void method taking a View has the shape that an android:onClick layout attribute
     * needs. It only forwards to updateProfile.
     */
    public void editProfileClick(View view) {
        updateProfile(view);
    }


    private void  editProfile(){
        // An absent token gives "", so the header is sent as the bare "Bearer ".
        String token=getSharedPreferences("login_shared", MODE_PRIVATE).getString("token","");

        retrofit.create(IMoyaService.class).
                getUserSetting("Bearer "+token)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-2xx reply is handled by the same toast as a network failure.
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }
                        try {
                            String json=response.body().string();
                             // The fresh settings are cached before MainActivity starts, so the
                             // next screen reads the updated JSON.
                             getSharedPreferences("login_shared", MODE_PRIVATE).edit().putString("user_setting",json).apply();
                            Toast.makeText(Profile.this,"تم الدخول بنجاح",Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(Profile.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // does not return to this screen.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(Profile.this,"حاول مرة اخرى..",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateProfile(View v){
progressBar.setVisibility(View.VISIBLE);
editProfile.setVisibility(View.GONE);
// Touches are blocked until a reply arrives. onFailure and both normal onResponse branches clear
// the flag and restore the button.
getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        String token= MoyaSharedPrefrence.SHARED_RETURN("login_shared","token",this);
        IMoyaService userService = retrofit.create(IMoyaService.class);
        // The Firebase token is sent with the profile. It can be null if the instance token has
        // not been generated yet.
        String android_id=FirebaseInstanceId.getInstance().getToken();
        userService.updateProfile("application/x-www-form-urlencoded","Bearer "+token,fullName.getText().toString(),address.getText().toString(),mobile.getText().toString(),android_id)
                .enqueue(new retrofit2.Callback<ResponseBody>() {


                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String s;
                        try {
                            // Retrofit gives a null body for error replies, and that is treated
                            // like an empty body. An error status therefore takes the "error"
                            // toast branch here rather than onFailure.
                            s= response.body()==null?"": response.body().string();
                            if(s.isEmpty()) {
                                Toast.makeText(Profile.this, "خطا ,,", Toast.LENGTH_SHORT).show();

                              progressBar.setVisibility(View.GONE);
                                editProfile.setVisibility(View.VISIBLE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                return;
                            }
                         // The cached "user_setting" is replaced with the server's reply, so
                         // onCreate fills the fields from that version next time.
                         SharedPreferences.Editor edit=  getSharedPreferences("login_shared", MODE_PRIVATE).edit();
                            edit.putString("user_setting",s);
                            edit.apply();
                            progressBar.setVisibility(View.GONE);
                            editProfile.setVisibility(View.VISIBLE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    // Only transport failures reach here, such as no connection or a timeout.
                    // Server error codes are handled in onResponse.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        editProfile.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Toast.makeText(Profile.this,"حاول مرة اخرى",Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
