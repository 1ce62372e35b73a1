/*
 * An activity that only inflates the activity_test_constraint layout and has no logic of its own.
 */
package com.belnovio.admin.moyasaudi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestConstraint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_constraint);
    }
}
