/*
 * A dialog that shows either a date picker or a time picker and passes the chosen value back to
 * the activity that opened it. The boolean "isdate" picks the mode. The one-argument constructor
 * stores it in the arguments bundle, and onCreateView reads it back from there, so the mode
 * survives when the framework re-creates the dialog through the empty constructor. On the button
 * press, onClick formats the chosen value, calls setDateOrTime on the host (a Checkout or a
 * CurrentOrder), and then dismisses the dialog.
 */
package com.belnovio.admin.moyasaudi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class PopupDateTime extends DialogFragment implements View.OnClickListener {
    private View view;

    Button selectBtn;
    DatePicker datePicker;
    TimePicker timePicker;
/**
 * True shows the date picker and false the time picker. The same flag is sent back with the value,
 * so the host knows which of the two it received.
 */
boolean isdate;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.popup_date_time, container, false);
        // The flag is read from the arguments rather than trusted from the field, because a
        // re-created fragment comes back through the empty constructor with the field false. If
        // there are no arguments, the dialog opens in time mode.
        isdate = getArguments() != null && getArguments().getBoolean("isdate");
        selectBtn = view.findViewById(R.id.selectBtn) ;

        datePicker=view.findViewById(R.id.dateOrder);
        timePicker=view.findViewById(R.id.timeOrder);
        // The earliest selectable date is now, so days before today cannot be picked.
        datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());

        selectBtn.setOnClickListener(this);
        if (isdate) {

            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        }
        else{
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);

        }


        return view;

    }

    /**
     * The framework needs this empty constructor to re-create the fragment. Built this way with no
     * arguments, the dialog shows the time picker.
     */
    public PopupDateTime(){}
    @SuppressLint("ValidFragment")
    public PopupDateTime(boolean isDate){
        this.isdate=isDate;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isdate", isDate);
        setArguments(arguments);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        String dateOrTime;
            if (isdate)
                dateOrTime = datePicker.getDayOfMonth() + "/" + (datePicker.getMonth()+1) + "/" + datePicker.getYear();
            else
                dateOrTime = timePicker.getHour() + ":" + timePicker.getMinute() + ":" + "00";
        // The host must be a Checkout or a CurrentOrder. Any host that is not a Checkout is cast
        // to CurrentOrder, so any other activity fails that cast.
        if (getActivity() instanceof Checkout)
            ((Checkout) getActivity()).setDateOrTime(dateOrTime, isdate);
        else
            ((CurrentOrder) getActivity()).setDateOrTime(dateOrTime, isdate);
        dismiss();
    }
}
