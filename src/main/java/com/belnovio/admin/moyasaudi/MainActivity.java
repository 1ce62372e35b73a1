/*
 * The home screen: its click handlers start the other screens, and its two list buttons share
 * loadOrders. loadOrders fetches either the user's own orders or the orders to deliver, sending
 * the token saved at log-in. It parses the JSON array into OrdersDTO objects and installs a new
 * adapter of the matching kind. A response that cannot be parsed is reported through the same
 * toast as a network failure.
 */
package com.belnovio.admin.moyasaudi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Data.OrderDeliveryViewAdaptor;
import com.belnovio.admin.moyasaudi.Data.OrderViewAdaptor;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Models.OrdersDTO;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Home screen: opens the other screens, and lists the user's orders or the orders to deliver.
 */
public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progressMain);
        recyclerView = findViewById(R.id.ordersList);
        // The layout manager is set once; each load replaces only the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void openItems(View view) {
        startActivity(new Intent(this, ItemsActivity.class));
    }

    public void openCurrentOrder(View view) {
        startActivity(new Intent(this, CurrentOrder.class));
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, Profile.class));
    }

    public void openAbout(View view) {
        startActivity(new Intent(this, About.class));
    }

    public void openContactus(View view) {
        startActivity(new Intent(this, Contactus.class));
    }

    public void showMyOrders(View view) {
        loadOrders(false);
    }

    public void showDeliveryOrders(View view) {
        loadOrders(true);
    }

    /**
     * One flag picks both the endpoint and the adapter, so the delivery list is always drawn by
     * OrderDeliveryViewAdaptor and the user list by OrderViewAdaptor.
     */
    private void loadOrders(final boolean toDeliver) {
        progressBar.setVisibility(View.VISIBLE);
        // Reads the token that Login stored under the TOKEN key in the LOGIN_SHARED file and
        // prefixes it with "Bearer ".
        String token = "Bearer " + MoyaSharedPrefrence.SHARED_RETURN(MoyaSharedPrefrence.LOGIN_SHARED, MoyaSharedPrefrence.TOKEN, this);
        // A new Retrofit instance is built on every load. It has no converter, so the call answers
        // with a raw ResponseBody.
        IMoyaService moyaService = new Retrofit.Builder().baseUrl(MoyaSharedPrefrence.URL).build()
                .create(IMoyaService.class);
        Call<ResponseBody> call = toDeliver ? moyaService.getDriverOrders(token) : moyaService.getUserOrders(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before parsing, so the spinner is gone on both the success path and the
                // error path.
                progressBar.setVisibility(View.GONE);
                try {
                    // For a non-success response Retrofit's body() is null, so this line throws,
                    // and the catch below routes it to onFailure.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    List<OrdersDTO> orders = new ArrayList<>();
                    // Every element must have all six keys with the right types; a single missing
                    // key throws and discards the whole list. For example, an order sent with
                    // total 40.0 shows as one row whose amount reads "40.0".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        OrdersDTO order = new OrdersDTO();
                        order.setId(jsonObject.getInt("id"));
                        order.setTotalPrice(jsonObject.getDouble("totalPrice"));
                        order.setOrderDate(jsonObject.getString("orderDate"));
                        order.setStatusId(jsonObject.getInt("orderStatusId"));
                        order.setStatusName(jsonObject.getString("orderStatusNameAr"));
                        order.setAddress(jsonObject.getString("address"));
                        orders.add(order);
                    }
                    // A new adapter each time, so switching between the two lists also switches
                    // the row layout.
                    recyclerView.setAdapter(toDeliver ? new OrderDeliveryViewAdaptor(MainActivity.this, orders)
                            : new OrderViewAdaptor(MainActivity.this, orders));
                } catch (Exception e) {
                    // Reuses the failure handler so that parse errors show the same retry toast as
                    // network errors.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "من فضلك حاول مرة اخرى", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
