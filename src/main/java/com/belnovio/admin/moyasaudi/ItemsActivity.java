/*
 * Loads the item catalogue from the server and lists it. onCreate shows the progress bar, sets up
 * the RecyclerView and calls requestItems. requestItems sends a Volley GET to
 * MoyaSharedPrefrence.URL plus a fixed path, turns each entry of the response's items array into
 * an ItemsDTO and hands the list to an ItemsViewAdaptor. Each outcome hides the progress bar, and
 * failures also show an Error toast. onDestroy stops the request queue.
 */
package com.belnovio.admin.moyasaudi;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belnovio.admin.moyasaudi.Data.ItemsViewAdaptor;
import com.belnovio.admin.moyasaudi.Models.ItemsDTO;
import com.belnovio.admin.moyasaudi.Utils.MoyaSharedPrefrence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsActivity extends AppCompatActivity {
    private List<ItemsDTO> itemsDTOList;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    /**
     * Appended directly to MoyaSharedPrefrence.URL, so the full address relies on that base ending
     * with a slash.
     */
    private static final String Url_String="api/Mobile/GetItems";
    private ItemsViewAdaptor itemsViewAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        progressBar = findViewById(R.id.progressRequest);
        progressBar.setVisibility(View.VISIBLE);
        itemsDTOList = new ArrayList<>();
        recyclerView = findViewById(R.id.requestList);
        recyclerView.setHasFixedSize(true);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a relayout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        requestItems();
    }
    public void requestItems(){


        // A new queue is created on each call and kept in the field that onDestroy stops.
        requestQueue= Volley.newRequestQueue(this);


        // The response must be an object holding an "items" array. Otherwise the catch runs, hides
        // the progress bar and shows the error toast.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, MoyaSharedPrefrence.URL+Url_String, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray jsonArray = response.getJSONArray("items");


                    // A JSONException on any entry skips the adapter step; entries parsed before
                    // it stay in itemsDTOList but are never shown.
                    for(int i=0; i<jsonArray.length(); i++){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        ItemsDTO itemsDTO = new ItemsDTO();
                        itemsDTO.setId(jsonObject.getInt("id"));
                        itemsDTO.setNameEn(jsonObject.getString("nameEn"));
                        itemsDTO.setNameAr(jsonObject.getString("nameAr"));
                        itemsDTO.setType(jsonObject.getString("itemTypeNameAr"));
                        itemsDTO.setSupplierId(jsonObject.getInt("supplierId"));
                        itemsDTO.setSupplier(jsonObject.getString("supplierNameAr"));
                        itemsDTO.setPrice(jsonObject.getInt("price"));

                        itemsDTOList.add(itemsDTO);

                    }

                    // The adapter is set only after the whole list is built; Volley delivers
                    // responses on the main thread, so the views can be changed here.
                    itemsViewAdaptor = new ItemsViewAdaptor(ItemsActivity.this,itemsDTOList);
                    recyclerView.setAdapter(itemsViewAdaptor);
                    progressBar.setVisibility(View.GONE);
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(ItemsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached for network errors, non-2xx replies, unparsable bodies and the timeout
                // set below.
                Toast.makeText(ItemsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

        // Each attempt waits up to 50000 ms (50 s). retry() throws, so Volley gives up after a
        // timed-out attempt and the error listener runs. getCurrentRetryCount only reports 50000.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Adding starts the request, since Volley.newRequestQueue returns a queue that is already
        // started.
        requestQueue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity is destroyed, so queued requests no
        // longer run for it.
        requestQueue.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
