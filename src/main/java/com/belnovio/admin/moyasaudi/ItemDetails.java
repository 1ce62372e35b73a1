/*
 * Activity that only sets activity_item_details as its content; it reads no extras and loads no
 * data.
 */
package com.belnovio.admin.moyasaudi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ItemDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
    }
}
