/*
 * Lists orders for delivery, showing each order's total, date, status name, address and a status
 * icon chosen by status id. Tapping a row opens the OrderDetails screen with the order's id in the
 * "orderId" extra. The location button only shows a toast. Binding and the row click both read the
 * list by position.
 */
package com.belnovio.admin.moyasaudi.Data;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.admin.moyasaudi.Models.OrdersDTO;
import com.belnovio.admin.moyasaudi.OrderDetails;
import com.belnovio.admin.moyasaudi.R;

import java.util.List;

public class OrderDeliveryViewAdaptor extends RecyclerView.Adapter<OrderDeliveryViewAdaptor.ViewHolder> {

    /**
     * Held by reference; binding and the row click both read from it by position.
     */
    private List<OrdersDTO> ordersDTOList;

    private Context context;

    public OrderDeliveryViewAdaptor(Context context, List<OrdersDTO> ordersDTOList) {
        this.context = context;
        this.ordersDTOList = ordersDTOList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_order_sales_person, parent, false);
        return new ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrdersDTO dto = ordersDTOList.get(position);
        holder.amountTxt.setText("" + dto.getTotalPrice());
        holder.dateOrderTxt.setText("" + dto.getOrderDate());
        holder.statusTxt.setText("" + dto.getStatusName());
        // Only the literal text "null" is swapped for the fixed Arabic placeholder; any other
        // address, including an empty one, is shown as it is.
        holder.addressTxt.setText("null".equals(dto.getAddress()) ? "لا يوجد عنوان" : "" + dto.getAddress());

        // Status ids 1, 3, 4 and 5 pick the new, refused, delivery and success icons. Any other id
        // clears the image, so a recycled holder does not keep the icon of the row it showed before.
        if (dto.getStatusId() == 1) {
            holder.statusImage.setImageResource(R.drawable.neworder_icon);
        } else if (dto.getStatusId() == 3) {
            holder.statusImage.setImageResource(R.drawable.refused_icon);
        } else if (dto.getStatusId() == 4) {
            holder.statusImage.setImageResource(R.drawable.delivery_icon);
        } else if (dto.getStatusId() == 5) {
            holder.statusImage.setImageResource(R.drawable.success_icon);
        } else {
            holder.statusImage.setImageDrawable(null);
        }
    }


    @Override
    public int getItemCount() {
        return this.ordersDTOList.size();
    }

    /**
     * Non-static so the row click can read the adapter's list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView customerName;
        TextView statusTxt;
        TextView amountTxt;
        TextView dateOrderTxt;
        TextView addressTxt;
        ImageButton locationBtn;
        ImageView statusImage;

        public ViewHolder(View itemView, final Context ctx) {
            super(itemView);
            // Assigns the adapter's context field.
            context = ctx;

            statusImage = itemView.findViewById(R.id.statusImage);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            amountTxt = itemView.findViewById(R.id.amountTxt);
            dateOrderTxt = itemView.findViewById(R.id.dateOrderTxt);
            addressTxt = itemView.findViewById(R.id.addressTxt);
            customerName = itemView.findViewById(R.id.customerName);
            locationBtn = itemView.findViewById(R.id.locationBtn);

            // Shows only a toast; no map or other screen is started here.
            locationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ctx, "Go to Location", Toast.LENGTH_SHORT).show();
                }
            });

            //if you want to add a click event to the card ,, so you need to add click event to the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is looked up at tap time by the row's current adapter position,
                    // and its id is passed as the "orderId" extra.
                    OrdersDTO dto = ordersDTOList.get(getAdapterPosition());
                    Intent intent = new Intent(ctx, OrderDetails.class);
                    intent.putExtra("orderId", dto.getId());
                    ctx.startActivity(intent);
                }
            });
        }


    }

}
