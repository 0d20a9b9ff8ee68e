/*
 * Lists the items of one order, each row showing the product name, the price rounded to whole
 * rupees, and the product image. Rows are bound straight from the OrderItem list passed to the
 * constructor. Images are loaded by Picasso without caching, and the placeholder drawable is shown
 * when a link is empty.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Order;
import org.fendalin.hariparivar.model.OrderItem;
import org.fendalin.hariparivar.widget.CustomTextView;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {
    private ArrayList<OrderItem> option_models;
    private Context context;

    private Boolean fav = false;
    OrderHistoryClickListner customListner;

    public InvoiceAdapter(Context context, ArrayList<OrderItem> option_models) {
        this.option_models = option_models;
        this.context = context;
    }

    public void setLatestListner(OrderHistoryClickListner listener){
        this.customListner=listener;
    }
    public interface OrderHistoryClickListner{
        public void onInvoiceClickListner(int position, Order items);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView title, rs;
        private ImageView img_backGround;
        public ViewHolder(View itemView) {
            super(itemView);
            title=(CustomTextView)itemView.findViewById(R.id.txt_title);
            rs=(CustomTextView)itemView.findViewById(R.id.txt_rs);
            img_backGround=(ImageView)itemView.findViewById(R.id.img_backGround);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_item,parent, false);
        // Rebinds context to the inflated row's context, which is the one used for the Picasso
        // loads.
        context=listItem.getContext();
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The "#" pattern prints no decimals and rounds half-even. For example, 149.5 shows as
        // "150" and 148.5 shows as "148". The price string must parse as a double, or
        // Double.parseDouble throws and the bind fails.
        DecimalFormat df2 = new DecimalFormat("#");
        holder.title.setText(option_models.get(position).getProductName());
        holder.rs.setText("Rs. . "+df2.format(Double.parseDouble(option_models.get(position).getProductPrice())));

        // An empty image link shows the placeholder, so a recycled row does not keep another
        // item's image.
        if(!option_models.get(position).getProductImage().equalsIgnoreCase("")){
            // Skips both the memory and the network cache, so the image is downloaded again on
            // each bind. fit() sizes it to the ImageView.
            Picasso.with(context).load(option_models.get(position).getProductImage()).placeholder(R.drawable.loading_thumb_feed).fit().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_backGround);
        } else {
            Picasso.with(context).load(R.drawable.loading_thumb_feed).into(holder.img_backGround);
        }
    }

    @Override
    public int getItemCount() {
        return option_models.size();
    }
}
