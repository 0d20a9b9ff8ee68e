/*
 * Lists past orders as rows showing the invoice number, the amount to two decimals, a reformatted
 * date, and a status coloured green for "Confirmed" (any case) and red otherwise. Tapping the
 * invoice label starts InvoiceActivity with the whole Order under "list_data". Because the Order
 * is passed to putExtra, Order must be Serializable or Parcelable for this to compile.
 * parseDateToddMMyyyy turns the server's timestamp text into the displayed date.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.fendalin.hariparivar.InvoiceActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Order;
import org.fendalin.hariparivar.widget.CustomTextView;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    private ArrayList<Order> option_models;
    private Context context;

    private Boolean fav = false;
    OrderHistoryClickListner customListner;

    public OrderHistoryAdapter(Context context, ArrayList<Order> option_models) {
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
        private CustomTextView txt_title, txt_rs, invoice,txt_date, status;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_title=(CustomTextView)itemView.findViewById(R.id.txt_title);
            txt_rs=(CustomTextView)itemView.findViewById(R.id.txt_rs);
            invoice=(CustomTextView)itemView.findViewById(R.id.invoice);
            txt_date=(CustomTextView)itemView.findViewById(R.id.txt_date);
            status=(CustomTextView)itemView.findViewById(R.id.status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item,parent, false);
        // Rebinds context to the inflated row's context, which then starts InvoiceActivity.
        context=listItem.getContext();
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // "0.00" always prints two decimals, rounding half-even. For example, "1200" shows
        // "1200.00" and "99.999" shows "100.00".
        DecimalFormat df2 = new DecimalFormat("0.00");

        holder.txt_title.setText("Invoice No :"+option_models.get(position).getInvoiceNo());
        holder.txt_rs.setText("Rs. "+df2.format( Double.parseDouble(option_models.get(position).getAmount())));
        holder.txt_date.setText(parseDateToddMMyyyy(option_models.get(position).getDate()));
        holder.status.setText(option_models.get(position).getStatus());
        // Both branches set a colour, so a recycled row never keeps the previous order's status
        // colour. "CONFIRMED" also counts as confirmed.
        if(option_models.get(position).getStatus().equalsIgnoreCase("Confirmed")){
            holder.status.setTextColor(Color.parseColor("#70bf4c"));
        }else{
            holder.status.setTextColor(Color.parseColor("#FFFF1003"));
        }
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, InvoiceActivity.class);
                // The full Order object is handed over, so InvoiceActivity can show it without
                // another lookup.
                i.putExtra("list_data", option_models.get(position));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return option_models.size();
    }

    /**
     * Parses 24-hour "yyyy-MM-dd HH:mm:ss" text and formats it as "dd-MMM-yyyy hh:mm a". For
     * example, hour 14 becomes "02" with the PM marker. Both formatters use the device's default
     * locale, so month names and AM/PM follow it. Only ParseException is caught. In that case the
     * stack trace is printed and null is returned, which setText displays as empty.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy hh:mm a";
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        // The formatters are created per call. SimpleDateFormat keeps mutable state, so fresh
        // local instances are never shared between calls.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
