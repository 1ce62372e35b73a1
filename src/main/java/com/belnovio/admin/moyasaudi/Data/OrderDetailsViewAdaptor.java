/*
 * Shows the lines of an existing order read-only, reusing the basket row layout. The view holder
 * disables the quantity field and hides the plus and minus buttons, so only binding changes a row.
 * Each line total comes from the DTO's stored totalPrice rather than being computed.
 */
package com.belnovio.admin.moyasaudi.Data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Models.OrderDetailsDTO;
import com.belnovio.admin.moyasaudi.R;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.util.List;

public class OrderDetailsViewAdaptor extends RecyclerView.Adapter<OrderDetailsViewAdaptor.ViewHolder> {

    /**
     * Held by reference; binding reads each line by position.
     */
    private List<OrderDetailsDTO> orderDTOS;
    private DataSource dataSource;

    private Context context;


    public OrderDetailsViewAdaptor(Context context, List<OrderDetailsDTO> orderDetailsDTOList) {
        this.context = context;
        this.orderDTOS = orderDetailsDTOList;
        this.dataSource = new DataSource(context);
    }

    @NonNull
    @Override
    public OrderDetailsViewAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_current_order_items_list, parent, false);
        return new ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderDetailsDTO dto = orderDTOS.get(position);
        holder.qtyTxt.setText("" + dto.getQty());
        holder.itemPrice.setText("السعر" + dto.getPrice() + " ريال");
        holder.itemName.setText("" + dto.getItemNameAr());

        // Unlike the basket adapter, the total is the stored totalPrice, not price times qty, so
        // it shows whatever total was saved with the order.
        holder.pricePerItem.setText((dto.getTotalPrice()) + " S.R");
    }


    @Override
    public int getItemCount() {
        return this.orderDTOS.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemName;
        TextView itemPrice;
        EditText qtyTxt;
        ImageButton addQty;
        ImageButton minQty;

        TextView pricePerItem;

        public ViewHolder(View itemView, final Context ctx) {
            super(itemView);
            // Assigns the adapter's context field, which the holder's onClick uses for its toast.
            context = ctx;
            itemName = itemView.findViewById(R.id.itemName);
            itemPrice = itemView.findViewById(R.id.itemPrice);
            qtyTxt = itemView.findViewById(R.id.qtyTxt);
            // Disabled so the quantity can be read but not typed.
            qtyTxt.setEnabled(false);
            addQty = itemView.findViewById(R.id.addQuantity);
            minQty = itemView.findViewById(R.id.minQty);
            // GONE takes the buttons out of the layout entirely, not just out of sight, and no
            // listeners are set on them here.
            addQty.setVisibility(View.GONE);
            minQty.setVisibility(View.GONE);
            pricePerItem = itemView.findViewById(R.id.pricePerItem);

            //if you want to add a click event to the card ,, so you need to add click event to the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(context, "ddd", Toast.LENGTH_LONG).show();
        }
    }
}
