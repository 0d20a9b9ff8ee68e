/*
 * Binds a list of video items to rows of the vimeo_video_item layout. Each bind sets the title and
 * a Picasso thumbnail that bypasses both caches, and marks the heart from the stored favourites
 * list. It shows the download button from a per-item flag and the comment button from a login flag
 * read once in the constructor, and sets the playlist icon from a PlaylistRecords query. Favourite
 * taps are saved or removed here through CommonUtility, and most other taps are passed to the
 * listener from setCustomVideoButtonListner, so that listener should be set before rows are shown.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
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
import java.util.List;
import java.util.Map;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.Videos;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Video_Adapter1 extends RecyclerView.Adapter<Video_Adapter1.ViewHolder> {

    /**
     * Rows map one to one to this list: getItemCount returns its size and every bind and tap
     * indexes it by position.
     */
    private ArrayList<Dataum1> objVideosList;
    /**
     * Replaced in onCreateViewHolder by the inflated view's context, which is then used for
     * Picasso, preferences, colours and dialogs.
     */
    private Context context;
    private videoButtonClickListener customListner;
    /**
     * fav holds the state chosen by the latest heart tap on any row, and is shared by all rows
     * rather than kept per row.
     */
    private Boolean check = false,fav =false;
    /**
     * Supplies the id and name that VideoFav stores with every favourite saved from this adapter.
     */
    Videos videosVo;
    /**
     * Read only in the constructor, so a login or logout after the adapter is built is not
     * reflected until a new adapter is made.
     */
    boolean isUserLogin=false;
    /**
     * Sets no list, context or parent videos object.
     */
    public Video_Adapter1(){}

    public Video_Adapter1(Context context, ArrayList<Dataum1> objVideosList,Videos videos) {
        this.objVideosList = objVideosList;
        this.context = context;
        this.videosVo=videos;
        // A missing KEY_IS_USER_LOGIN entry in the private PREFS_LOGIN file counts as logged out.
        isUserLogin =context.getSharedPreferences(CommonUtility.PREFS_LOGIN, Context.MODE_PRIVATE).getBoolean(CommonUtility.KEY_IS_USER_LOGIN, false);
    }

    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }


    @Override
    public Video_Adapter1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vimeo_video_item, viewGroup, false);
        // Taken from the inflated view so later Picasso, colour and dialog calls use the parent's
        // context.
        context=v.getContext();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Video_Adapter1.ViewHolder holder, final int position) {
        // Any exception while binding is only printed, and the row keeps whatever was set before
        // it was thrown.
        try {
            holder.title.setText(objVideosList.get(position).getTitle());

            // A null or empty pictures list falls through to the placeholder image.
            if (objVideosList.get(position).getPictures() != null && objVideosList.get(position).getPictures().size() > 0 ) {

                // The test reads getLinkWithPlayButton of the last picture, but the image loaded
                // is getLink of that same picture. If that field is empty or missing, the
                // placeholder shows.
                if(CommonUtility.stringHasValue(objVideosList.get(position).getPictures().get(objVideosList.get(position).getPictures().size()-1).getLinkWithPlayButton())) {
                    // Both memory and network caches are skipped, so every bind, including a
                    // scroll back, fetches the image again; fit() waits for the view to be
                    // measured.
                    Picasso.with(context).load(objVideosList.get(position).getPictures().get(objVideosList.get(position).getPictures().size() - 1).getLink()).fit().placeholder(R.drawable.loading_thumb_video).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_backGround);
                } else {
                    Picasso.with(context).load(R.drawable.loading_thumb_video).fit().placeholder(R.drawable.loading_thumb_video).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_backGround);
                }
            } else {
                Picasso.with(context).load(R.drawable.loading_thumb_video).fit().placeholder(R.drawable.loading_thumb_video).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.img_backGround);
            }

            // The stored favourites are read again on every bind, so the heart reflects changes
            // made from other screens.
            ArrayList<Map<String, String>> fav_list = CommonUtility.getFavNew(context);
            // A row starts as not a favourite, so a reused row does not keep another item's state.
            holder.imgfav.setImageResource(R.drawable.ic_like_inactive);
            holder.imgfav.setTag("nofav");
            // A match needs the same video id and the category "Video", ignoring case; several
            // matching entries just set the same active state.
            for(int k=0;k<fav_list.size();k++){
                    if((objVideosList.get(position).getVideo_id().equals(fav_list.get(k).get(CommonUtility.KEY_FAV_ID))) && (fav_list.get(k).get(CommonUtility.KEY_FAV_CATEGORY).equalsIgnoreCase("Video"))){
                        holder.imgfav.setImageResource(R.drawable.ic_like_active);
                        holder.imgfav.setTag("fav");
                    }
            }

            // Only the exact string "1", ignoring case, shows the download button. Any other value,
            // or none, hides it.
            if ("1".equalsIgnoreCase(objVideosList.get(position).getIsDownloadable())) {
                holder.download.setVisibility(View.VISIBLE);
            }
            else {
                holder.download.setVisibility(View.GONE);
            }

            // The comment button appears only for logged-in users.
            if(isUserLogin) {
                holder.edit.setVisibility(View.VISIBLE);
            }else {
                holder.edit.setVisibility(View.GONE);
            }

            // Items that already have a comment get the primary colour, others white, so commented
            // items stand out.
            if (CommonUtility.stringHasValue(objVideosList.get(position).getComment())) {
                holder.edit.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            else {
                holder.edit.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            // The playlist icon and its tag are set from the database on each bind.
            checkPlayListforSong(holder, objVideosList.get(position).getVideo_id());

            // position is captured when the row is bound, so a tap reports the index the row had
            // at that time.
            holder.img_backGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customListner != null) {
                        customListner.onViewVideoListener(position, objVideosList.get(position));
                    }
                }
            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customListner.onDownloadVideoListener(position, objVideosList.get(position));
                }
            });

            holder.imgfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag set during binding carries the state: "nofav" marks and saves at
                    // once, while any other tag asks for confirmation before removing.
                    if(holder.imgfav.getTag().equals("nofav")) {

                        holder.imgfav.setImageResource(R.drawable.ic_like_active);
                        fav = true;
                        holder.imgfav.setTag("fav");
                        // Saves only because fav was just set to true; VideoFav does nothing for
                        // false.
                        VideoFav(position, fav);

                    } else {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setMessage("Do you want to remove from Favourite ?");
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {

                                holder.imgfav.setImageResource(R.drawable.ic_like_inactive);
                                fav = false;
                                holder.imgfav.setTag("nofav");

                                Gson gson = new Gson();
                                // Removal is keyed by the item's video id, its Gson JSON and the
                                // "Video" category.
                                CommonUtility.removeFavNew(context, objVideosList.get(position).getVideo_id(), gson.toJson(objVideosList.get(position)), "Video");
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing No leaves both the icon and the stored favourites
                                // unchanged.
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customListner != null) {
                        customListner.onCommentVideoListener(position, objVideosList.get(position));
                    }
                }
            });

            holder.audio_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customListner != null) {
                        customListner.onAudioPlayListener(position, objVideosList.get(position));
                    }
                }
            });

            holder.playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(customListner != null) {
                        customListner.onPlaylistVideoListener(position,objVideosList.get(position));
                    }
                }
            });

            holder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customListner != null) {
                        customListner.onViewVideoListener(position, objVideosList.get(position));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parent's id as a string, its name, the item's video id, the item as Gson JSON and
     * the category "Video". Removal is done in the bind's dialog, not here.
     */
    public void VideoFav(int position,boolean fav){
        if(fav){
            CommonUtility.saveFavNew(context,String.valueOf(videosVo.getId()),videosVo.getName(),objVideosList.get(position).getVideo_id(),new Gson().toJson(objVideosList.get(position)),"Video");

        }
    }

    /**
     * Any PlaylistRecords row whose audioid equals the given id and whose type is "video" turns
     * the icon active with tag "add"; none gives the inactive icon and "notadd". If the query
     * throws, the exception is printed and the icon keeps its previous state.
     */
    public void checkPlayListforSong(Video_Adapter1.ViewHolder holder, String audio_id) {
        try {
            List<PlaylistRecords> playlistRecords = PlaylistRecords.find(PlaylistRecords.class, "audioid = ? and type = ? ", audio_id, "video");
            if (playlistRecords.size() > 0) {
                holder.playlist.setImageResource(R.drawable.playlist_active);
                holder.playlist.setTag("add");
            } else {
                holder.playlist.setImageResource(R.drawable.playlist_inactive);
                holder.playlist.setTag("notadd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return objVideosList.size();
    }

    /**
     * Looks up the row's views once per inflated row so each rebind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView title, btn_view, download;
        private ImageView img_backGround;
        private AppCompatImageView imgfav;
        private AppCompatImageView edit,audio_play;
        private AppCompatImageView playlist;
        private LinearLayout llmain;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.txt_title);
            img_backGround = (ImageView) itemView.findViewById(R.id.img_backGround);
            imgfav = (AppCompatImageView) itemView.findViewById(R.id.fav);
            edit=(AppCompatImageView)itemView.findViewById(R.id.edit);
            audio_play=(AppCompatImageView)itemView.findViewById(R.id.audio_play);
            playlist=(AppCompatImageView)itemView.findViewById(R.id.playlist);
            llmain=(LinearLayout)itemView.findViewById(R.id.llmain);
            download = (CustomTextView) itemView.findViewById(R.id.download);
            btn_view = (CustomTextView) itemView.findViewById(R.id.btn_view);
        }
    }

    /**
     * Row callbacks, each given the bound position and the item at that position.
     */
    public interface videoButtonClickListener {
        void onPlayVideoListener(int position, Dataum1 objVideos);

        void onViewVideoListener(int position, Dataum1 objVideos);

        void onDownloadVideoListener(int position, Dataum1 objVideos);

        void onCommentVideoListener(int position, Dataum1 dataum1);

        void onAudioPlayListener(int position, Dataum1 dataum1);

        void onPlaylistVideoListener(int position, Dataum1 dataum);
    }

}
