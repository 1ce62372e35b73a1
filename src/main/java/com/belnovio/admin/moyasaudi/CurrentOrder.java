/*
 * Shows the pending order stored in the local orderDetails table with the user's contact data, and
 * sends it to the server. onCreate wires the views, builds the Retrofit client from
 * MoyaSharedPrefrence.URL and calls getCurrentOrder, which fills the contact fields from the
 * user_setting JSON and lists the stored rows. setDateOrTime records the chosen delivery date and
 * time. requestNowBtn asks for confirmation and calls addOrder, which turns the rows into a form
 * map and posts them through IMoyaService.AddOrder. A successful send and a confirmed cancelOrder
 * both end in deleteOrder, which clears the rows and restarts MainActivity.
 */
package com.belnovio.admin.moyasaudi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.belnovio.admin.moyasaudi.Data.CurrentOrderItemViewAdaptor;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Models.OrderDetailsDTO;
import com.belnovio.admin.moyasaudi.Models.OrdersDTO;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CurrentOrder extends AppCompatActivity {

    private CurrentOrderItemViewAdaptor currentOrderItemViewAdaptor;
    private List<OrderDetailsDTO> orderDetailsDTOList;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private ProgressBar progressBar,sendOrderProgress;
    TextView email,mobile,fullName,dateTxt,timeTxt;
    EditText address;
    private DataSource dataSource;
    /**
     * Both are rebuilt in each onCreate; retrofit is public static, so it holds the client of the
     * most recently created instance, and addOrder uses it.
     */
    private static Retrofit.Builder builder;
    private Button addOrderBtn;

    public static Retrofit retrofit;

    /**
     * Written only by setDateOrTime; addOrder refuses to send while either still holds its initial
     * value.
     */
    private String dateString ="", timeString="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_order);


        progressBar = findViewById(R.id.progressOrders);
        addOrderBtn=findViewById(R.id.requestNow);
        // Visible until getCurrentOrder has built the adapter; sendOrderProgress stays hidden
        // until addOrder starts a send.
        progressBar.setVisibility(View.VISIBLE);
        sendOrderProgress = findViewById(R.id.sendOrderProgress);
        sendOrderProgress.setVisibility(View.GONE);

        orderDetailsDTOList = new ArrayList<>();

        recyclerView = findViewById(R.id.currentordertList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        dataSource = new DataSource(this);
        dateTxt = findViewById(R.id.dateTxt);
        timeTxt = findViewById(R.id.timeTxt);

        builder = new Retrofit.Builder()
                .baseUrl(MoyaSharedPrefrence.URL);

        retrofit = builder.build();

        email=findViewById(R.id.emailTxt);
        mobile=findViewById(R.id.mobileTxt);
        fullName=findViewById(R.id.fullNameTxt);
        address=findViewById(R.id.addressTxt);


        // Runs the local load before onCreate returns, so the list and the contact fields are
        // filled on first display.
        getCurrentOrder();
    }

    public void getCurrentOrder(){
        SharedPreferences preferences = getSharedPreferences("login_shared",
                MODE_PRIVATE);
        String userSetting = preferences.getString("user_setting", "");
        JSONObject user_setting;
        // A missing or malformed user_setting, or a missing key, stops at the first failing
        // getString; fields set before it keep their new text and the rest keep their layout text.
        try {
            user_setting = new JSONObject(userSetting);
            email.setText(MoyaSharedPrefrence.convertToString(user_setting
                    .getString("email")));
            mobile.setText(MoyaSharedPrefrence.convertToString(user_setting
                    .getString("phoneNumber")));
            fullName.setText(MoyaSharedPrefrence.convertToString(user_setting
                    .getString("fullName")));
            address.setText(MoyaSharedPrefrence.convertToString(user_setting
                    .getString("address")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaced rather than cleared, so each call hands the new adapter its own list.
        orderDetailsDTOList = new ArrayList<>();
        dataSource.open();
        // Each cursor row becomes one OrderDetailsDTO, read by column name, in the order the
        // cursor returns the rows.
        Cursor result = dataSource.getAllData("orderDetails",new ArrayList<>());
        while (result.moveToNext()) {
            OrderDetailsDTO orderDetailsDTO = new OrderDetailsDTO();
            orderDetailsDTO.setId(result.getInt(result.getColumnIndex("itemId")));
            orderDetailsDTO.setItemId(result.getInt(result.getColumnIndex("itemId")));
            orderDetailsDTO.setItemNameAr(result.getString(result.getColumnIndex("itemName")));
            orderDetailsDTO.setQty(result.getInt(result.getColumnIndex("qty")));
            orderDetailsDTO.setPrice(result.getDouble(result.getColumnIndex("price")));



            orderDetailsDTOList.add(orderDetailsDTO);

        }

        // The cursor is closed before the data source so it does not outlive the connection it
        // reads from.
        result.close();
        currentOrderItemViewAdaptor =new CurrentOrderItemViewAdaptor(this, orderDetailsDTOList);
        recyclerView.setAdapter(currentOrderItemViewAdaptor);
        progressBar.setVisibility(View.GONE);
        dataSource.close();
    }

    /**
     * Only the positive button calls addOrder; the negative button just dismisses the dialog.
     */
    public void requestNowBtn(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("هل تريد ارسال الطلب ؟");
        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addOrder();
            }
        });
        builder.setNegativeButton(" لا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setIcon(R.drawable.ic_add_shopping_cart_black_24dp);
        builder.setTitle("تاكيد ارسال الطلب");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    public void  addOrder(){
             // Proceeds only once setDateOrTime has stored both a date and a time; otherwise the
             // else branch shows a toast and nothing is sent.
             if( dateString !="" && timeString !=""){

            // Returns before any UI change, so the button stays visible, touches still work and
            // the error shows on the address field.
            if (TextUtils.isEmpty(address.getText())) {
                address.setError("من فضلك ادخل العنوان..");
                return;
            }

            sendOrderProgress.setVisibility(View.VISIBLE);
            addOrderBtn.setVisibility(View.GONE);
            // Block touches while the order is being sent
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);



            IMoyaService iMoyaService = retrofit.create(IMoyaService.class);

            SharedPreferences preferences = getSharedPreferences("login_shared",
                    MODE_PRIVATE);
            // The stored token is passed, prefixed with "Bearer ", as the first argument of the
            // AddOrder call below.
            String token = preferences.getString("token", "");
            String userSetting = preferences.getString("user_setting", "");
            JSONObject user_setting;
            try {
                user_setting = new JSONObject(userSetting);
                email.setText(MoyaSharedPrefrence.convertToString(user_setting
                        .getString("email")));
                email.setText(MoyaSharedPrefrence.convertToString(user_setting
                        .getString("phoneNumber")));
                email.setText(MoyaSharedPrefrence.convertToString(user_setting
                        .getString("fullName")));
                email.setText(MoyaSharedPrefrence.convertToString(user_setting
                        .getString("address")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            OrdersDTO orders= new OrdersDTO();
            orderDetailsDTOList = new ArrayList<>();
            orders.setTotalPrice(220);
            orders.setPaymentTypeId(1);
            orders.setAddress("");
            orders.setRequesterName("Sample Requester");
            orders.setRequesterMobile("0100000000");

            orders.setDateString(dateTxt.getText().toString());
            orders.setTimeString(timeTxt.getText().toString());

            // i indexes rows so each gets its own keys: a first row with price 5.0, qty 3 and
            // itemId 7 adds Details[0][Price]=5.0, Details[0][Quantity]=3 and
            // Details[0][ItemId]=7.
            int i=0;
            Map<String,String> items = new HashMap<>();
            dataSource.open();
            Cursor result = dataSource.getAllData("orderDetails",new ArrayList<>());
            Double price=0.0;
            while (result.moveToNext()) {
                Double itemPrice=result.getDouble(result.getColumnIndex("price"));
                int qty=result.getInt(result.getColumnIndex("qty"));
                String itemId=result.getString(result.getColumnIndex("itemId"));
                String prefix="Details["+i+"][";
                // Concatenating the Double with an empty string gives its Java text, so 5.0 is
                // sent as "5.0", not "5".
                items.put(prefix+"Price]",itemPrice+"");
                items.put(prefix+"Quantity]",qty+"");
                items.put(prefix+"ItemId]",itemId);
                i++;

                // Running total of qty times price: rows 3 × 5.0 and 2 × 10.0 give 35.0, which
                // becomes the price argument to AddOrder.
                price=price+(qty*itemPrice);

            }
            result.close();
            dataSource.close();
            orders.Details = (ArrayList) orderDetailsDTOList;
            // The computed total and the items map are sent alongside the address, name, mobile,
            // date and time, all read from the views at this moment.
            Call<ResponseBody> call = iMoyaService.AddOrder("Bearer "+token,
                    price,
                    1,
                    address.getText().toString(),
                    "",
                    "",
                    "",
                    "",
                    fullName.getText().toString(),
                    mobile.getText().toString(),
                    dateTxt.getText().toString(),
                    timeTxt.getText().toString(),
                    items);
            // enqueue runs the request off the main thread; on Android Retrofit delivers both
            // callbacks on the main thread, which lets them update views.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply is passed to onFailure with a null Throwable, so both
                    // failure kinds share one path; onFailure never reads t.
                    if (!response.isSuccessful()) {
                        onFailure(call, null);
                        return;
                    }

                    // The send UI is restored before deleteOrder, so the screen is usable again if
                    // deleting the local rows fails.
                    sendOrderProgress.setVisibility(View.GONE);
                    addOrderBtn.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    deleteOrder("تم ارسال الطلب");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Restores the button and touch input and leaves the local rows alone, so the
                    // user can retry the same order.
                    sendOrderProgress.setVisibility(View.GONE);
                    addOrderBtn.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(CurrentOrder.this,"من فضلك حاول مرة اخرى",Toast.LENGTH_SHORT).show();

                }
            });
        }else{
            Toast.makeText(this,"من فضلك اختار تاريخ و وقت للتوصيل",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * addDate passes true and addTime passes false, the same convention setDateOrTime uses for
     * isDate.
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
     * Keeps each text view and its matching field in step: addOrder checks the fields but sends
     * the text views' text.
     */
    public void setDateOrTime(String dateOrTimeAsString, boolean isDate){
        if (isDate){
            dateTxt.setText(dateOrTimeAsString);
            dateString = dateOrTimeAsString;
        }else{
            timeTxt.setText(dateOrTimeAsString);
            timeString = dateOrTimeAsString;
        }

    }

    /**
     * Only the positive button deletes; the message passed to deleteOrder becomes its success
     * toast.
     */
    public void cancelOrder(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("هل تريد الغاء الطلب ؟");
        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteOrder("تم حذف الطلب");
            }
        });
        builder.setNegativeButton(" لا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setIcon(R.drawable.closeicon);
        builder.setTitle("تاكيد الغاء الطلب");
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the data source itself and closes it at the end on both branches, so callers need no
     * open connection.
     */
    public void deleteOrder(String Msg){
        dataSource.open();
        boolean deleteRequestItem = dataSource.deleteItem("orderDetails",new ArrayList<>());
        if (deleteRequestItem) {
            // NEW_TASK with CLEAR_TASK finishes every activity in the task, including this one, so
            // back does not return to the cleared order.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
            startActivity(intent);
        }else {
            Toast.makeText(this, "خطا فى حذف الطلب حاول مرة اخرى", Toast.LENGTH_SHORT).show();
        }
        dataSource.close();
    }

}
