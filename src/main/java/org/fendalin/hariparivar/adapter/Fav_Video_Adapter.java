/*
 * Shows the user's favourite videos as rows with a title, a thumbnail, a favourite icon and a
 * tappable body. Tapping the icon asks for confirmation, then removes the favourite through
 * CommonUtility.removeFavNew, drops the item from the same list the adapter was given, and rebinds
 * every row. Tapping the body opens VideoPlayerActivity with the link of the item's first URL.
 * Each row's listeners work on the position captured when the row was bound.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.VideoPlayerActivity;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.VideoThumbs;
import org.fendalin.hariparivar.model.VideoUrl;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Fav_Video_Adapter extends RecyclerView.Adapter<Fav_Video_Adapter.ViewHolder> {
    private ArrayList<Dataum1> objVideosList;
    private Context context;

    private videoButtonClickListener customListner;

    public Fav_Video_Adapter(Context context, ArrayList<Dataum1> option_models) {
        this.objVideosList = option_models;
        this.context = context;
    }
    public Fav_Video_Adapter(){}

    public void setCustomVideoButtonListner(videoButtonClickListener listener){
        this.customListner=listener;
    }
    public interface videoButtonClickListener{
        public void onVideoButtonClickListner(int position, DownloadedRecords records);
    }
    /**
     * Holds the row's views, looked up once when a row is inflated so that binding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView txt_aname;
        private ImageView img_backGround,img_type,imgfav;
        private LinearLayout ll_view;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_aname=(CustomTextView)itemView.findViewById(R.id.txt_albumname);
            imgfav=(ImageView)itemView.findViewById(R.id.imgfav);
            img_backGround=(ImageView)itemView.findViewById(R.id.img_backGround);
            img_type=(ImageView)itemView.findViewById(R.id.img_type);
            ll_view=(LinearLayout)itemView.findViewById(R.id.ll_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_video_list_item,parent, false);
        // Replaces the constructor's context with the context of the inflated row, so the dialogs,
        // Picasso loads and activity starts below use the context the list is displayed in.
        context=listItem.getContext();
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Dataum1 model=  objVideosList.get(position);

        holder.txt_aname.setText(model.getTitle());

        // The last picture in the list is used as the thumbnail
        if(!objVideosList.get(position).getPictures().get(objVideosList.get(position).getPictures().size()-1).getLink().equalsIgnoreCase("")){
            // fit() scales the image to img_backGround's measured size. NO_CACHE on both memory
            // and network makes every bind fetch the thumbnail again. An empty link falls to the
            // else branch, which loads the placeholder so a recycled row never keeps another
            // video's thumbnail.
            Picasso.with(context).load(objVideosList.get(position).getPictures().get(objVideosList.get(position).getPictures().size()-1).getLink()).fit().placeholder(R.drawable.loading_thumb_video).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_backGround);}
        else { Picasso.with(context).load(R.drawable.loading_thumb_video).into(holder.img_backGround); }

        holder.imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built from the row's context, so the dialog appears over the screen that shows
                // this list.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to remove from Favourite ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The stored favourite is removed first, keyed by the video id, with the
                        // item serialized to JSON by Gson and the type tag "Video". Only then is
                        // the item taken out of the list. notifyDataSetChanged rebinds every row,
                        // so rows after the removed one get listeners with their new, shifted
                        // positions. For example, after removing position 1, the old position 2 is
                        // bound again as position 1.
                        CommonUtility.removeFavNew(context, objVideosList.get(position).getVideo_id(),new Gson().toJson(objVideosList.get(position)),"Video");
                        objVideosList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog and leaves the list unchanged.
                    @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                });
                builder.create().show();
            }
        });

        holder.ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, VideoPlayerActivity.class);
                // The player receives only the link string of the first entry in the item's URL
                // list, under the key "list_data".
                i.putExtra("list_data", objVideosList.get(position).getUrl().get(0).getLink());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return objVideosList.size();
    }
}
