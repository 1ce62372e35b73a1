/*
 * Lists catalogue items with their Arabic name and price, and adds an item to the orderDetails
 * table when its cart button is tapped. The cart handler opens the DataSource and looks up rows
 * with the item's id. It either adds one to the stored quantity of each match or, when none
 * exists, creates a new row with quantity one. It then closes the cursor and the DataSource. Apart
 * from a toast, no view changes on a tap.
 */
package com.belnovio.admin.moyasaudi.Data;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Models.ItemsDTO;
import com.belnovio.admin.moyasaudi.Models.KeyValueDTO;
import com.belnovio.admin.moyasaudi.R;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.util.ArrayList;
import java.util.List;

public class ItemsViewAdaptor extends RecyclerView.Adapter<ItemsViewAdaptor.ViewHolder> {

    /**
     * Held by reference; the cart handler reads the tapped item from it by adapter position.
     */
    private List<ItemsDTO> itemsDTOList;
    /**
     * One DataSource per adapter, opened and closed around each cart tap.
     */
    private DataSource dataSource;

    private Context context;

    public ItemsViewAdaptor(Context context, List<ItemsDTO> itemsDTOList) {
        this.context = context;
        this.itemsDTOList = itemsDTOList;
        this.dataSource = new DataSource(context);
    }

    @NonNull
    @Override
    public ItemsViewAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_items_list, parent, false);
        return new ItemsViewAdaptor.ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemsDTO dto = itemsDTOList.get(position);
        holder.itemName.setText(dto.getNameAr());
        holder.description.setText(dto.getNameAr());
        holder.price.setText("" + dto.getPrice());
    }

    @Override
    public int getItemCount() {
        return this.itemsDTOList.size();
    }

    /**
     * Non-static so its handler reaches the adapter's list and DataSource.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView description;
        TextView price;
        ImageButton cartBtn;

        public ViewHolder(View itemView, final Context ctx) {
            super(itemView);
            // Assigns the adapter's context field.
            context = ctx;
            itemName = itemView.findViewById(R.id.itemName);
            description = itemView.findViewById(R.id.description);
            price = itemView.findViewById(R.id.price);
            cartBtn = itemView.findViewById(R.id.cartBtn);

            //if you want to add a click event to the card ,, so you need to add click event to the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opened first and closed only after the cursor, on both the update and the
                    // insert path.
                    dataSource.open();
                    ItemsDTO dto = itemsDTOList.get(getAdapterPosition());
                    //select from `orderDetails` where `itemId` = itemId
                    List<KeyValueDTO> conditions = new ArrayList<>();
                    // Matches on itemId alone, the same key the basket adapter uses for its
                    // updates and deletes.
                    conditions.add(new KeyValueDTO("itemId", "" + dto.getId(), "="));
                    Cursor cursor = dataSource.getAllData("orderDetails", conditions);
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Existing line: stored qty 1 and price 8.0 become qty 2 and
                            // totalPrice 16.0, written back with the same itemId condition.
                            int qty = cursor.getInt(cursor.getColumnIndex("qty")) + 1;
                            double totalPrice = qty * cursor.getDouble(cursor.getColumnIndex("price"));
                            List<KeyValueDTO> dtos = new ArrayList<>();
                            dtos.add(new KeyValueDTO("qty", "" + qty));
                            dtos.add(new KeyValueDTO("totalPrice", "" + totalPrice));
                            dataSource.updateItem(dtos, "orderDetails", conditions);
                            Toast.makeText(ctx, "Add To Basket.. edit", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // New line: item id, Arabic name (also used for description and supplier),
                        // price, qty 1 and a total equal to the price, with type, sortPosition and
                        // image fixed at "1".
                        List<KeyValueDTO> dtos = new ArrayList<>();
                        dtos.add(new KeyValueDTO("itemId", "" + dto.getId()));
                        dtos.add(new KeyValueDTO("itemName", dto.getNameAr()));
                        dtos.add(new KeyValueDTO("description", dto.getNameAr()));
                        dtos.add(new KeyValueDTO("supplier", dto.getNameAr()));
                        dtos.add(new KeyValueDTO("type", "1"));
                        dtos.add(new KeyValueDTO("sortPosition", "1"));
                        dtos.add(new KeyValueDTO("price", "" + dto.getPrice()));
                        dtos.add(new KeyValueDTO("qty", "1"));
                        // Multiplying by 1.0 makes the total a floating-point value, like the
                        // totals the update path writes.
                        dtos.add(new KeyValueDTO("totalPrice", "" + (dto.getPrice() * 1.0)));
                        dtos.add(new KeyValueDTO("image", "1"));
                        dataSource.createItem(dtos, "orderDetails");
                        Toast.makeText(ctx, "Add To Basket.. add ", Toast.LENGTH_SHORT).show();
                    }
                    cursor.close();
                    dataSource.close();
                }
            });
        }


    }
}
