/*
 * Shows the company's about text: onCreate reads the company_profile JSON string from the
 * login_shared preferences and puts its aboutUs value into the aboutTxt view.
 */
package com.belnovio.admin.moyasaudi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class About extends AppCompatActivity {
    TextView aboutText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        aboutText=findViewById(R.id.aboutTxt);

        SharedPreferences preferences = getSharedPreferences("login_shared",
                MODE_PRIVATE);
        // An absent key yields an empty string, on which new JSONObject throws; the exception is
        // only printed and the view keeps its layout text.
        String profile = preferences.getString("company_profile", "");
        JSONObject company_profile;

        try {
            company_profile = new JSONObject(profile);

            String aboutUs = company_profile.getString("aboutUs");

            aboutText.setText(aboutUs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
