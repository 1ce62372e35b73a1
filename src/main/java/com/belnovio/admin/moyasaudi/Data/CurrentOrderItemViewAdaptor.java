/*
 * Shows the lines of the order being built, each with its quantity, unit price, Arabic name and a
 * line total of price times quantity, and lets the user change a line's quantity with plus and
 * minus buttons. Each button handler first updates the quantity field. It then opens the
 * DataSource and looks up the orderDetails rows whose itemId matches the line. It writes the new
 * qty and totalPrice, or deletes the row when the quantity falls to zero, and closes the cursor
 * and then the DataSource. The adapter's list is shared with the view holders, which update or
 * remove its entries by adapter position, and removing the last line starts MainActivity.
 */
package com.belnovio.admin.moyasaudi.Data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.MainActivity;
import com.belnovio.admin.moyasaudi.Models.KeyValueDTO;
import com.belnovio.admin.moyasaudi.Models.OrderDetailsDTO;
import com.belnovio.admin.moyasaudi.R;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrderItemViewAdaptor extends RecyclerView.Adapter<CurrentOrderItemViewAdaptor.ViewHolder> {

    /**
     * Held by reference, not copied: the minus handler removes entries from this same list, and
     * both handlers set the new quantity on its DTOs so a later rebind shows it.
     */
    private List<OrderDetailsDTO> orderDTOS;
    /**
     * Created once per adapter; each button click opens it before querying and closes it after the
     * cursor has been closed.
     */
    private DataSource dataSource;

    private Context context;


    public CurrentOrderItemViewAdaptor(Context context, List<OrderDetailsDTO> orderDetailsDTOList) {
        this.context = context;
        this.orderDTOS = orderDetailsDTOList;
        this.dataSource = new DataSource(context);
    }

    @NonNull
    @Override
    public CurrentOrderItemViewAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_current_order_items_list, parent, false);
        return new ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderDetailsDTO dto = orderDTOS.get(position);
        // Concatenating with "" turns the numeric quantity into text for the EditText; shownQty
        // later parses it back.
        holder.qtyTxt.setText("" + dto.getQty());
        holder.itemPrice.setText("السعر" + dto.getPrice() + " ريال");
        holder.itemName.setText("" + dto.getItemNameAr());

        // The line total is computed here from the DTO rather than read from a stored total; for
        // example, price 10 and qty 3 give a total of 30.
        holder.pricePerItem.setText((dto.getPrice() * dto.getQty()) + " S.R");
    }


    @Override
    public int getItemCount() {
        return this.orderDTOS.size();
    }

    /**
     * Non-static so its handlers reach the adapter's list, DataSource and notifyItemRemoved
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemName;
        TextView itemPrice;
        EditText qtyTxt;
        ImageButton addQty;
        ImageButton minQty;

        TextView pricePerItem;

        public ViewHolder(View itemView, final Context ctx) {
            super(itemView);
            // Assigns the adapter's context field, which the holder's own onClick uses for its
            // toast.
            context = ctx;
            itemName = itemView.findViewById(R.id.itemName);
            itemPrice = itemView.findViewById(R.id.itemPrice);
            qtyTxt = itemView.findViewById(R.id.qtyTxt);
            addQty = itemView.findViewById(R.id.addQuantity);
            minQty = itemView.findViewById(R.id.minQty);
            pricePerItem = itemView.findViewById(R.id.pricePerItem);

            //if you want to add a click event to the card ,, so you need to add click event to the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Plus raises the shown quantity by one, then increments the stored row; the row total
            // is taken from the table, not from the field.
            addQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, "Add To " + itemName.getText().toString(), Toast.LENGTH_SHORT).show();

                    // A field that holds no number counts as the line's stored quantity.
                    int qty = shownQty() + 1;
                    qtyTxt.setText("" + qty);

                    // getAdapterPosition gives the row's current place in the list, so the DTO
                    // matches the tapped row even after earlier rows have been removed.
                    OrderDetailsDTO dto = orderDTOS.get(getAdapterPosition());

                    List<KeyValueDTO> conditions = new ArrayList<KeyValueDTO>();
                    // Filters orderDetails by itemId only, so every stored row with this item is
                    // read and updated.
                    conditions.add(new KeyValueDTO("itemId", "" + dto.getItemId(), "="));

                    dataSource.open();
                    Cursor cursor = dataSource.getAllData("orderDetails", conditions);

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Worked case: stored qty 2 and price 10 give newQty 3 and totalPrice
                            // 30.0, which replace the row's values and the shown line total.
                            int newQty = cursor.getInt(cursor.getColumnIndex("qty")) + 1;
                            double totalPrice = newQty * cursor.getDouble(cursor.getColumnIndex("price"));

                            pricePerItem.setText(totalPrice + " S.R");

                            List<KeyValueDTO> dtos = new ArrayList<>();
                            dtos.add(new KeyValueDTO("qty", "" + newQty));
                            dtos.add(new KeyValueDTO("totalPrice", "" + totalPrice));

                            dataSource.updateItem(dtos, "orderDetails", conditions);
                            // Keeps the DTO in step with the table so a rebind shows the new
                            // quantity.
                            dto.setQty(newQty);
                        }
                    }
                    // The cursor is closed before the DataSource it came from.
                    cursor.close();

                    dataSource.close();
                }
            });

            // Minus lowers the quantity by one; unlike plus, the field is only rewritten while the
            // result stays above zero.
            minQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, "Remove from " + itemName.getText().toString(), Toast.LENGTH_SHORT).show();

                    int qty = shownQty() - 1;

                    // At zero or below, the field keeps its old number and only a toast is shown;
                    // the stored row is still handled below.
                    if (qty <= 0) {
                        Toast.makeText(ctx, "You Need To remove this Item " + itemName.getText().toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        qtyTxt.setText("" + qty);
                    }

                    OrderDetailsDTO dto = orderDTOS.get(getAdapterPosition());

                    List<KeyValueDTO> conditions = new ArrayList<KeyValueDTO>();
                    conditions.add(new KeyValueDTO("itemId", "" + dto.getItemId(), "="));

                    dataSource.open();
                    Cursor cursor = dataSource.getAllData("orderDetails", conditions);

                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Worked case: stored qty 1 gives newQty 0, so the row is deleted
                            // below; stored qty 4 with price 10 gives 3 and 30.0.
                            int newQty = cursor.getInt(cursor.getColumnIndex("qty")) - 1;

                            List<KeyValueDTO> dtos = new ArrayList<>();

                            double totalPrice = newQty * cursor.getDouble(cursor.getColumnIndex("price"));

                            pricePerItem.setText(totalPrice + " S.R");
                            dtos.add(new KeyValueDTO("qty", "" + newQty));
                            dtos.add(new KeyValueDTO("totalPrice", "" + totalPrice));

                            // At zero or below, the table row is deleted, the DTO is removed from
                            // the shared list and the RecyclerView is told which position left.
                            if (newQty <= 0) {
                                dataSource.deleteItem("orderDetails", conditions);
                                orderDTOS.remove(getAdapterPosition());
                                notifyItemRemoved(getAdapterPosition());

                                // An empty basket sends the user to MainActivity.
                                if (orderDTOS.size() == 0) {
                                    Intent intent = new Intent(ctx, MainActivity.class);
                                    ctx.startActivity(intent);
                                }
                            } else {
                                dataSource.updateItem(dtos, "orderDetails", conditions);
                                dto.setQty(newQty);
                            }

                        }
                    }
                    cursor.close();

                    dataSource.close();
                }
            });
        }

        /**
         * The quantity in the field, or the line's stored quantity when the field holds no number.
         */
        private int shownQty() {
            try {
                return Integer.parseInt(qtyTxt.getText().toString());
            } catch (NumberFormatException e) {
                // Example: an empty field makes parseInt throw, so the DTO's stored quantity is
                // used instead, say 2, and plus then shows 3.
                return orderDTOS.get(getAdapterPosition()).getQty();
            }
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(context, "ddd", Toast.LENGTH_LONG).show();
        }
    }
}
