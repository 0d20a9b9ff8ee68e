/*
 * Binds one downloaded track row in an expandable list: album and track names, a thumbnail, and a
 * video or audio icon chosen by the track's type. The constructor looks up the row's views once,
 * and bind fills them each time the library reuses the holder for another track. A tap hands the
 * downloaded file to another app with ACTION_VIEW. Video types parse the stored path straight into
 * a URI, while audio wraps the file in a FileProvider content URI, and both grant read permission
 * to the receiving app.
 */
package org.fendalin.hariparivar.ViewHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.io.File;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.Tracks;
import org.fendalin.hariparivar.widget.CustomTextView;

public class TrackViewHolder extends ChildViewHolder {

    private CustomTextView txt_aname;
    private CustomTextView txt_tname;
    private ImageView img_backGround;
    private ImageView img_type;
    private LinearLayout ll_view;

    public TrackViewHolder(View itemView) {
        super(itemView);
        txt_aname = (CustomTextView) itemView.findViewById(R.id.txt_albumname);
        txt_tname = (CustomTextView) itemView.findViewById(R.id.txt_trackname);
        img_backGround = (ImageView) itemView.findViewById(R.id.img_backGround);
        img_type = (ImageView) itemView.findViewById(R.id.img_type);
        ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
    }

    public void bind(final Context context, final Tracks tracks) {
        txt_aname.setText(tracks.getAlbumname());
        txt_tname.setText(tracks.getTrackname());
        // An empty thumbnail loads the placeholder drawable instead, so a reused holder never
        // keeps the previous track's image. A null thumbnail throws a NullPointerException here.
        if (!tracks.getThumbnail().equalsIgnoreCase("")) {
            Picasso.with(context).load(tracks.getThumbnail()).placeholder(R.drawable.loading_thumb_video).into(img_backGround);
        } else {
            Picasso.with(context).load(R.drawable.loading_thumb_video).placeholder(R.drawable.loading_thumb_video).fit().into(img_backGround);
        }
        // The comparison ignores case, so "videos", "VIDEO" and similar also get the video icon.
        // Any other type, including "audio", gets the audio icon.
        if (tracks.getType().equalsIgnoreCase("Videos") || tracks.getType().equalsIgnoreCase("Video")) {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_video_thumbnail));
        } else {
            img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_active));
        }
        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Videos" or "video", in any case, opens the video player, as the icon shows. A
                // type that is neither video nor "audio" does nothing on click.
                if (tracks.getType().equalsIgnoreCase("Videos") || tracks.getType().equalsIgnoreCase("video")) {
                    // The stored path is used as a URI string as it stands. The setDataAndType
                    // call below sets the data again, together with the "video/mp4" type.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tracks.getDownloadedpath()));
                    intent.setDataAndType(Uri.parse(tracks.getDownloadedpath()), "video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } else if (tracks.getType().equalsIgnoreCase("audio")) {
                    File file = new File(tracks.getDownloadedpath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the application package name followed by ".provider".
                    // FileProvider throws IllegalArgumentException if the file lies outside the
                    // paths configured for that authority, and the tap then fails.
                    Uri outputUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", file);
                    // No other app may be able to open the content URI without the read-permission
                    // flag below.
                    intent.setDataAndType(outputUri, "audio/mp3");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }

            }
        });
    }
}
