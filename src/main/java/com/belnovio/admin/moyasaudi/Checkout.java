/*
 * Screen for picking a delivery date and time and confirming a request. addDate and addTime each
 * show a PopupDateTime dialog fragment, passing true for a date and false for a time.
 * setDateOrTime writes a given string into the text view that matches that same flag.
 */
package com.belnovio.admin.moyasaudi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Checkout extends AppCompatActivity {
    TextView dateTxt,timeTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        dateTxt=findViewById(R.id.dateTxt);
        timeTxt=findViewById(R.id.timeTxt);
    }

    /**
     * Takes a View so its signature fits a layout click handler; the dialog is shown through a new
     * fragment transaction without a tag.
     */
    public void addDate(View view) {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        PopupDateTime datePicker = new PopupDateTime( true);
        datePicker.show(manager, null);
    }
    public void addTime(View view) {
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        PopupDateTime timePicker = new PopupDateTime(false);
        timePicker.show(manager, null);
    }
    /**
     * No field here keeps the value; it lives only in the text view.
     */
    public void setDateOrTime(String dateOrTimeAsString, boolean isDate){
        if (isDate){
            dateTxt.setText(dateOrTimeAsString);
        }else{
            timeTxt.setText(dateOrTimeAsString);
        }

    }

    /**
     * Both button listeners are empty, so either choice just dismisses the dialog and nothing else
     * happens.
     */
    public void sendRequest(View view) {
        new AlertDialog.Builder(this)
                .setMessage("هل تريد تاكيد طلب المياة ؟")
                .setIcon(R.drawable.ic_add_circle_)

                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
