/*
 * Shows saved playlists, each row with its name and a summary of how many entries it holds of each
 * type. On every bind it runs three PlaylistRecords.find queries filtered by playlist id and type
 * ("audio", "video/audio", "video"), then joins the counts into one line. Taps on the title or
 * bookmark call onListItemClickListner, and a tap on edit calls onVideoButtonClickListner, each
 * only when a listener is set.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.widget.CustomTextView;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    private List<PlaylistsData> objVideosList ;
    private Context context;

    private videoButtonClickListener customListner;

    public PlaylistAdapter(Context context, List<PlaylistsData> option_models) {
        this.objVideosList = option_models;
        this.context = context;
    }
    public PlaylistAdapter(){}

    public void setCustomVideoButtonListner(videoButtonClickListener listener){
        this.customListner=listener;
    }
    public interface videoButtonClickListener{
        public void onVideoButtonClickListner(int position, PlaylistsData records);
        public void onListItemClickListner(int position, PlaylistsData records);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView txt_title,txt_count,txt_bookmark;LinearLayout llmain;TextView txt_edit;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_title=(CustomTextView)itemView.findViewById(R.id.txt_title);
            txt_count=(CustomTextView)itemView.findViewById(R.id.txt_count);
            llmain=(LinearLayout)itemView.findViewById(R.id.llmain);
            txt_edit = (TextView)itemView.findViewById(R.id.txt_edit);
            txt_bookmark=(CustomTextView)itemView.findViewById(R.id.txt_bookmark);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item,parent, false);
        // Rebinds context to the inflated row's context.
        context=listItem.getContext();
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txt_title.setText(objVideosList.get(position).getPlaylist_name());

        // The placeholders are bound in order: the playlist id as a decimal string, then the type
        // "audio". These queries run during binding, once per row each time it scrolls into view.
        List<PlaylistRecords>  trackRecords = PlaylistRecords.find(PlaylistRecords.class, "playlistid = ? and type = ?", Long.toString(objVideosList.get(position).getId()), "audio");

        // tracks_count stays 0 when the query returns null or no rows. The text is shown only when
        // the count is above 0.
        String tracks = "";
        int tracks_count=0;
        if(trackRecords!=null){
            if(trackRecords.size()>0){
                tracks_count=tracks_count+trackRecords.size();
                tracks = "• " + trackRecords.size() + " Tracks";
            }
            else{
                tracks = "• 0 Tracks";
            }
        }
        else{
            tracks = "• 0 Tracks";
        }

        // This segment and the videos segment start with two spaces so they read correctly when
        // placed after another segment.
        List<PlaylistRecords>  videoAsTrackRecords = PlaylistRecords.find(PlaylistRecords.class, "playlistid = ? and type = ?", Long.toString(objVideosList.get(position).getId()), "video/audio");

        String videos_as_tracks = "";
        int videos_as_tracks_count=0;
        if(videoAsTrackRecords!=null){
            if(videoAsTrackRecords.size()>0){
                videos_as_tracks_count=videos_as_tracks_count+videoAsTrackRecords.size();
                videos_as_tracks = "  • " + videoAsTrackRecords.size() + " Audios of Video";
            }
            else{
                videos_as_tracks = videos_as_tracks+"  • 0 Audios of Video";
            }
        }
        else{
            videos_as_tracks = videos_as_tracks+"  • 0 Audios of Video";
        }

        List<PlaylistRecords>  videoRecords = PlaylistRecords.find(PlaylistRecords.class, "playlistid = ? and type = ?", Long.toString(objVideosList.get(position).getId()), "video");
        String videos="";
        int videos_count=0;
        if(videoRecords!=null){
            if(videoRecords.size()>0){
                videos_count=videos_count+videoRecords.size();
                videos = "  • " + videoRecords.size() + " Videos";
            }
            else{
                videos = videos+"  • 0 Videos";
            }
        }
        else{
            videos = videos+"  • 0 Videos";
        }


        // Every type with records is shown, in the order tracks, audios of video, videos. For
        // example, 3 audio, 2 video/audio and 4 video shows "• 3 Tracks  • 2 Audios of Video  • 4 Videos".
        if(tracks_count>0){
            // In this branch the second setText replaces the first, and the videos text is
            // appended after it. Segments with a zero count are never included.
            holder.txt_count.setText(tracks);
            if(videos_as_tracks_count>0){holder.txt_count.setText(tracks+videos_as_tracks);
            }
            if(videos_count>0){holder.txt_count.append(videos);}
        }
       else if(videos_count>0){
            // With no tracks, the video/audio segment precedes the videos segment. For example, 0
            // audio, 2 video/audio and 1 video gives "  • 2 Audios of Video  • 1 Videos", keeping
            // the leading spaces.
            holder.txt_count.setText(videos_as_tracks_count>0 ? videos_as_tracks+videos : videos);
        } else if(videos_as_tracks_count>0){
            holder.txt_count.setText(videos_as_tracks);
        }
        else{holder.txt_count.setText("• No Records"); }

        // The title and the bookmark both call the same list-item callback with the position
        // captured at bind time.
        holder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customListner!=null) {
                    customListner.onListItemClickListner(position, objVideosList.get(position));
                }
            }
        });
        holder.txt_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customListner!=null) {
                    customListner.onListItemClickListner(position, objVideosList.get(position));
                }
            }
        });

        // Edit is the only control routed to onVideoButtonClickListner.
        holder.txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(customListner!=null) {
                    customListner.onVideoButtonClickListner(position, objVideosList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return objVideosList.size();
    }
}
