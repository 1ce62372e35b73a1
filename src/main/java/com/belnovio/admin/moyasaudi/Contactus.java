/*
 * Shows company contact details: onCreate parses the company_profile JSON from the login_shared
 * preferences and fills the email, mobile and address views from it.
 */
package com.belnovio.admin.moyasaudi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class Contactus extends AppCompatActivity {
    TextView email,mobiles,address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        email=findViewById(R.id.emailTxt);
        mobiles=findViewById(R.id.mobileTxt);
        address=findViewById(R.id.addressTxt);

        SharedPreferences preferences = getSharedPreferences("login_shared",
                MODE_PRIVATE);
        String profile = preferences.getString("company_profile", "");
        JSONObject company_profile;

        try {
            company_profile = new JSONObject(profile);

            String emailText = company_profile.getString("email");
            email.setText(emailText);

            // Joins mobile1 and mobile2 with a bare comma, so 0501 and 0502 show as "0501,0502". A
            // missing key throws at that step; views already set keep their new text and later
            // ones keep their layout text.
            String mblStr=company_profile.getString("mobile1")+","+company_profile.getString("mobile2");
            mobiles.setText(mblStr);

            String addressStr=company_profile.getString("address");
            address.setText(addressStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
