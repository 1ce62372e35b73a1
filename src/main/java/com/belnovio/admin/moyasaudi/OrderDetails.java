/*
 * Shows the lines of a single order. It reads the "orderId" extra, asks for that order with the
 * saved bearer token, parses the JSON array answer into OrderDetailsDTO objects and hands them to
 * the adapter. Any failure, whether a network error, a non-success status or a missing key, hides
 * the spinner and shows the retry toast.
 */
package com.belnovio.admin.moyasaudi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Data.OrderDetailsViewAdaptor;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Models.OrderDetailsDTO;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the lines of the order whose id comes in the "orderId" extra.
 */
public class OrderDetails extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        progressBar = findViewById(R.id.progressOrderDetails);
        recyclerView = findViewById(R.id.orderDetailsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The id is sent in the request's parameter map as a string.
        HashMap<String, String> params = new HashMap<>();
        // A missing extra gives 0, so the request then asks for id "0". The empty-string
        // concatenation turns the int into decimal text, for example 9999 becomes "9999".
        params.put("id", "" + getIntent().getIntExtra("orderId", 0));
        // The raw token is read here, and "Bearer " is added where the call is made.
        String token = MoyaSharedPrefrence.SHARED_RETURN(MoyaSharedPrefrence.LOGIN_SHARED, MoyaSharedPrefrence.TOKEN, this);
        new Retrofit.Builder().baseUrl(MoyaSharedPrefrence.URL).build().create(IMoyaService.class)
                .getOrderById("Bearer " + token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // For an unknown order such as 9999, the answer is not a success and body() is
                    // null, so parsing throws and ends in the retry toast.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    List<OrderDetailsDTO> lines = new ArrayList<>();
                    // The JSON "quantity" key fills qty. Each of the six keys must be present, or
                    // the whole list is dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        OrderDetailsDTO line = new OrderDetailsDTO();
                        line.setId(jsonObject.getInt("id"));
                        line.setItemId(jsonObject.getInt("itemId"));
                        line.setItemNameAr(jsonObject.getString("itemNameAr"));
                        line.setQty(jsonObject.getInt("quantity"));
                        line.setPrice(jsonObject.getDouble("price"));
                        line.setTotalPrice(jsonObject.getDouble("totalPrice"));
                        lines.add(line);
                    }
                    // An adapter is installed only when every line has parsed.
                    recyclerView.setAdapter(new OrderDetailsViewAdaptor(OrderDetails.this, lines));
                } catch (Exception e) {
                    // Reuses onFailure, so a parse error and a network error look the same to the
                    // user.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(OrderDetails.this, "من فضلك حاول مرة اخرى", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
