/*
 * Shows one row per YoutubeResponse1, taking the thumbnail, title and video id from the first
 * entry of that response's items. The thumbnail is loaded with Glide, using the "standard" size.
 * Tapping a row starts YouTubeVideoPlayActivity with the title and id as extras and
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package org.fendalin.hariparivar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.YouTubeVideoPlayActivity;
import org.fendalin.hariparivar.retrofit.model.YoutubeResponse1;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.YoutubeHolder>

{

 LayoutInflater inflater;
 /**
  * The empty list is replaced by the constructor argument; getItemCount reads its size.
  */
 List<YoutubeResponse1> items=new ArrayList<>();
 Activity activity;
  public YoutubeVideoAdapter(List<YoutubeResponse1> items,Activity activity)
  {
    this.items=items;
    this.activity=activity;
   // The inflater is taken from the activity once and reused for every row.
   inflater=activity.getLayoutInflater();
  }



 @Override
  public YoutubeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
   View v=inflater.inflate(R.layout.layout_youtube_list_item, parent,false);
   return new YoutubeHolder(v);
  }

  @Override
  public void onBindViewHolder(YoutubeHolder holder, int position) {
   // A missing snippet, thumbnails or first entry throws. The catch then shows the placeholder and
   // clears the title and click listener, so a reused row keeps nothing of another video.
   try {
    final YoutubeResponse1 response = items.get(position);
    // Uses only the "standard" thumbnail size. If that size is absent, the placeholder shows.
    if(response.getItems().get(0).getSnippet().getThumbnails().getStandard() != null && CommonUtility.stringHasValue(response.getItems().get(0).getSnippet().getThumbnails().getStandard().getUrl())) {
     Glide.with(activity).load(response.getItems().get(0).getSnippet().getThumbnails().getStandard().getUrl()).placeholder(R.drawable.video_placeholder).into(holder.img_youtubeThumb);
    }else{
     Glide.with(activity).load(R.drawable.video_placeholder).into(holder.img_youtubeThumb);
    }
    holder.txt_title.setText(response.getItems().get(0).getSnippet().getTitle());
    holder.view.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
      Intent myIntent = new Intent(activity, YouTubeVideoPlayActivity.class);
      // With CLEAR_TOP, if the player activity is already in the task, the activities above it are
      // closed instead of a new copy being stacked.
      myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      myIntent.putExtra("title", response.getItems().get(0).getSnippet().getTitle());
      // The extras use the keys "title" and "videoID".
      myIntent.putExtra("videoID", response.getItems().get(0).getId());
      activity.startActivity(myIntent);
     }
    });
   }catch (Exception e){
    e.printStackTrace();
    Glide.with(activity).load(R.drawable.video_placeholder).into(holder.img_youtubeThumb);
    holder.txt_title.setText("");
    holder.view.setOnClickListener(null);
   }
  }

  @Override
  public int getItemCount() {
   return items.size();
  }

  /**
   * Keeps the row's root view for the click listener, plus the thumbnail and title views looked up
   * once.
   */
  class YoutubeHolder extends RecyclerView.ViewHolder{
   View view;
   ImageView img_youtubeThumb;
   TextView txt_title;
   public YoutubeHolder(View view) {
    super(view);
    this.view=view;
    img_youtubeThumb=(ImageView)view.findViewById(R.id.img_youtubeThumb);
    txt_title=(TextView)view.findViewById(R.id.txt_title);

   }
  }
}
