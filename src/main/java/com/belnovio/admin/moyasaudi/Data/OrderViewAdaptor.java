/*
 * Lists orders with their total, date, status name and a status icon chosen by status id, and
 * opens the OrderDetails screen for a tapped row. The row click looks up the order by the holder's
 * current adapter position and sends its id as the "orderId" extra. Unlike the delivery list, it
 * shows no address or location button.
 */
package com.belnovio.admin.moyasaudi.Data;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.admin.moyasaudi.Models.OrdersDTO;
import com.belnovio.admin.moyasaudi.OrderDetails;
import com.belnovio.admin.moyasaudi.R;

import java.util.List;

public class OrderViewAdaptor extends RecyclerView.Adapter<OrderViewAdaptor.ViewHolder> {

    /**
     * Held by reference; binding and the row click read from it by position.
     */
    private List<OrdersDTO> ordersDTOList;

    private Context context;

    public OrderViewAdaptor(Context context, List<OrdersDTO> ordersDTOList) {
        this.context = context;
        this.ordersDTOList = ordersDTOList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_orders, parent, false);
        return new ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrdersDTO dto = ordersDTOList.get(position);
        // Concatenating with "" turns the total into text; the date and status name are shown the
        // same way.
        holder.amountTxt.setText("" + dto.getTotalPrice());
        holder.dateOrderTxt.setText("" + dto.getOrderDate());
        holder.statusTxt.setText("" + dto.getStatusName());

        // Status ids 1, 3, 4 and 5 map to the new, refused, delivery and success icons. Other ids
        // clear the image, so a recycled row does not keep its previous icon.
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
        TextView statusTxt;
        TextView amountTxt;
        TextView dateOrderTxt;
        ImageView statusImage;

        public ViewHolder(View itemView, final Context ctx) {
            super(itemView);
            // Assigns the adapter's context field.
            context = ctx;

            statusImage = itemView.findViewById(R.id.statusImage);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            amountTxt = itemView.findViewById(R.id.amountTxt);
            dateOrderTxt = itemView.findViewById(R.id.dateOrderTxt);

            //if you want to add a click event to the card ,, so you need to add click event to the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up when tapped, so a row that has moved still opens its own order.
                    OrdersDTO dto = ordersDTOList.get(getAdapterPosition());
                    Intent intent = new Intent(ctx, OrderDetails.class);
                    intent.putExtra("orderId", dto.getId());
                    ctx.startActivity(intent);
                }
            });
        }


    }
}
