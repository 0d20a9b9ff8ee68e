/*
 * Shows playlist tracks in a RecyclerView, each row with title, album, an artist or video-quality
 * line, and a collapsible strip of saved bookmarks parsed from the record's JSON duration field.
 * Row taps, remove taps and bookmark taps go out through videoButtonClickListener. Bookmark taps
 * first arrive from a nested DurationGridAdapter, which calls back into this adapter with the row
 * index. A long press on a bookmark opens a dialog to rename or delete it; the change is written
 * to the stored record, copied into the shown row, and the list is redrawn. getFilter narrows the
 * shown list, and OriginalList stays the source for every search.
 */
package org.fendalin.hariparivar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.model.DurationVo;
import org.fendalin.hariparivar.widget.CustomTextView;

public class Playlist_trackAdapter extends RecyclerView.Adapter<Playlist_trackAdapter.ViewHolder>

        implements DurationGridAdapter.ButtonClickListener, Filterable

{
    /**
     * The list currently shown. It starts as the caller's videosList and is replaced wholesale by
     * publishResults, and the bookmark dialogs write updated rows into it by index.
     */
    private List<PlaylistRecords> objVideosList;
    private Context context;
    private videoButtonClickListener customListner;
    /**
     * Unfiltered source that every query searches; an empty query publishes this list itself as
     * the shown list.
     */
    List<PlaylistRecords> OriginalList;

    /**
     * Leaves both lists and context null, so getItemCount and binding need the three-argument
     * constructor.
     */
    public Playlist_trackAdapter(){}


    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them show
     * up here.
     */
    public Playlist_trackAdapter(Context context, List<PlaylistRecords> videosList, List<PlaylistRecords> originalList) {

        this.objVideosList = videosList;
        this.OriginalList = originalList;
        this.context = context;

    }

    @Override

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // The result stays local here (off the main thread); the shown list changes only
                // in publishResults.
                List<PlaylistRecords> objVideosList;

                // An empty query restores the full list.
                if (query.isEmpty()) {
                    objVideosList = OriginalList;
                } else {
                    ArrayList<PlaylistRecords> filterList = new ArrayList<>();
                    for (PlaylistRecords item : OriginalList) {
                        // Case-insensitive substring match on the raw bookmark JSON, the title or
                        // the artist; for example, query "ram" keeps a track titled "Shri Ram
                        // Bhajan". Title and artist are read without a null check, so every record
                        // is expected to carry both.
                        if ((item.getAudio_current_duration() != null && item.getAudio_current_duration().toLowerCase().contains(query.toLowerCase())) ||
                                item.getTitle().toLowerCase().contains(query.toLowerCase()) ||
                                item.getArtist().toLowerCase().contains(query.toLowerCase())) {

                            filterList.add(item);
                        }
                    }
                    objVideosList = filterList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = objVideosList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread, so this is where the shown list is replaced.
                // When the query was empty the value is the caller's list, and the cast assumes it
                // is an ArrayList.
                objVideosList = (ArrayList<PlaylistRecords>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Must be set for row, remove and bookmark taps to be reported; each handler checks it for
     * null and otherwise does nothing.
     */
    public void setCustomVideoButtonListner(videoButtonClickListener listener) {
        this.customListner = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_track_item, parent, false);
        // The context is taken from the inflated view before the holder is built, because the
        // ViewHolder constructor reads this field for its layout manager.
        context = itemView.getContext();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.txt_title.setText(objVideosList.get(i).getTitle());
        viewHolder.txt_albumname.setText(objVideosList.get(i).getAlbum_name());

        // getType decides the row style: "video" in any case shows the video icon with the video
        // quality in the artist slot, and any other type shows the play icon with the artist. A
        // null type would throw here.
        if (objVideosList.get(i).getType().equalsIgnoreCase("video")) {
            viewHolder.img_play.setImageResource(R.drawable.videos_active);
            viewHolder.txt_artist.setText(objVideosList.get(i).getVideo_quality());
        }
        else {
            viewHolder.img_play.setImageResource(R.drawable.play_button);
            viewHolder.txt_artist.setText(objVideosList.get(i).getArtist());
        }



        // The label follows the tag left on the recycled holder's view, so a holder whose strip
        // was expanded keeps the long label. getTag is dereferenced, so the view needs a tag
        // before its first bind.
        if(viewHolder.txt_duration.getTag().toString().equalsIgnoreCase("expand")) {
            viewHolder.txt_duration.setText("Bookmarks (Long Press to Edit)");
        }
        else
            {
            viewHolder.txt_duration.setText("Bookmarks");
            }


        // The bookmark strip shows only when the field passes CommonUtility.stringHasValue and
        // parses to a non-empty DurationVo list; otherwise llbookmarks is hidden.
        if (CommonUtility.stringHasValue(objVideosList.get(i).getAudio_current_duration()))
        {
            final Type durationListType = new TypeToken<List<DurationVo>>() {
            }.getType();
            Gson gson = new Gson();
            // Parsed fresh on every bind; malformed JSON makes Gson throw here.
            List<DurationVo> durationVos = gson.fromJson(objVideosList.get(i).getAudio_current_duration(), durationListType);

            if (durationVos!=null) {


                if (durationVos.size() > 0) {

                    viewHolder.llbookmarks.setVisibility(View.VISIBLE);

                    // The row position i is passed in so bookmark callbacks can report which row
                    // they belong to; they return as rowPosition.
                    DurationGridAdapter durationGridAdapter = new DurationGridAdapter(objVideosList.get(i).getPlaylist_id(),objVideosList.get(i).getAudio_id(),context, durationVos, i);
                    // A new grid adapter is made on each bind, and this adapter registers as its
                    // listener, so bookmark events come back through onListItemClickListner and
                    // onListItemLongClickListner.
                    viewHolder.grid_duration.setAdapter(durationGridAdapter);
                    durationGridAdapter.setCustomVideoButtonListner(this);
                }
                else {

                    viewHolder.llbookmarks.setVisibility(View.GONE);
                }
            }
            else {

                viewHolder.llbookmarks.setVisibility(View.GONE);
            }


        }

            else {

            viewHolder.llbookmarks.setVisibility(View.GONE);
        }

        // i is the bind-time position captured by the closure; the record itself is read from
        // objVideosList when the tap happens.
        viewHolder.ll_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {

                    // A whole-row tap reuses the bookmark callback with a fresh DurationVo holding
                    // an empty title and a fixed duration string, so the listener gets a bookmark
                    // object for this case too.
                    DurationVo placeholderBookmark = new DurationVo();
                    placeholderBookmark.setTitle("");
                    placeholderBookmark.setDuration("00000");

                    customListner.onListItemClickListner(i, objVideosList.get(i), placeholderBookmark);

                }
            }
        });

        // The remove icon only reports the row; any deletion is left to the listener.
        viewHolder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customListner != null) {

                    customListner.onVideoButtonClickListner(i, objVideosList.get(i));

                }
            }
        });

        viewHolder.txt_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Toggles the strip. A "collapse" tag shows the grid with the long label and up
                // arrow, then stores "expand". Any other tag hides the grid, shows the short label
                // and down arrow, then stores "collapse".
                if(viewHolder.txt_duration.getTag().toString().equalsIgnoreCase("collapse"))
                {
                    viewHolder.grid_duration.setVisibility(View.VISIBLE);
                    viewHolder.txt_duration.setText("Bookmarks (Long Press to Edit)");
                    viewHolder.txt_duration.setCompoundDrawablesWithIntrinsicBounds ( 0, 0, R.drawable.ic_action_dropup, 0);
                    viewHolder.txt_duration.setTag("expand");
                }
                else
                {
                    viewHolder.txt_duration.setText("Bookmarks");
                    viewHolder.txt_duration.setCompoundDrawablesWithIntrinsicBounds ( 0, 0, R.drawable.ic_action_dropdown, 0);
                    viewHolder.grid_duration.setVisibility(View.GONE);
                    viewHolder.txt_duration.setTag("collapse");

                }




            }
        });

    }

    /**
     * Bookmark tap from a row's grid: rowPosition picks the record, and the tapped DurationVo is
     * passed on; pos is not forwarded.
     */
    @Override
    public void onListItemClickListner(int pos, DurationVo durationVo, int rowPosition) {
        if (customListner != null) {

            customListner.onListItemClickListner(rowPosition, objVideosList.get(rowPosition), durationVo);

        }
    }

    /**
     * A long press opens the rename/delete dialog. pos is the bookmark's index within the row's
     * list, and rowPosition is the row's index in objVideosList.
     */
    @Override
    public void onListItemLongClickListner(int pos, DurationVo durationVo, int rowPosition) {
        showAddTextonDuration( objVideosList.get(rowPosition).getAudio_id(),
                               objVideosList.get(rowPosition).getPlaylist_id(),
                               durationVo.getTitle(), durationVo.getDuration(), pos, rowPosition);
    }

    /**
     * Holds a row's views. The bookmark grid's horizontal layout manager is set once here, so
     * rebinding only swaps its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txt_title, txt_artist,txt_albumname;
        LinearLayout ll_track,llbookmarks;
        ImageView img_remove, img_play;
        private CustomTextView txt_duration;
        RecyclerView grid_duration;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_title = (CustomTextView) itemView.findViewById(R.id.txt_title);
            txt_artist = (CustomTextView) itemView.findViewById(R.id.txt_artist);
            txt_albumname = (CustomTextView) itemView.findViewById(R.id.txt_albumname);

            ll_track = (LinearLayout) itemView.findViewById(R.id.ll_track);
            llbookmarks = (LinearLayout) itemView.findViewById(R.id.llbookmarks);
            img_remove = (ImageView) itemView.findViewById(R.id.img_remove);
            img_play =  (ImageView) itemView.findViewById(R.id.img_play);

            txt_duration = (CustomTextView) itemView.findViewById(R.id.txt_duration);
            grid_duration = itemView.findViewById(R.id.grid_duration);

            grid_duration.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Counts the shown list, so after filtering only matches are counted.
     */
    @Override
    public int getItemCount() {
        return objVideosList.size();
    }

    /**
     * Outward callbacks: the first is for the remove icon, and the second is for a row tap or a
     * bookmark tap, carrying the row's record and the chosen bookmark.
     */
    public interface videoButtonClickListener {
        void onVideoButtonClickListner(int position, PlaylistRecords playlist_model);
        void onListItemClickListner(int position, PlaylistRecords playlist_model, DurationVo durationVo);
    }





    /**
     * Builds the rename dialog, where duration_index is the bookmark's index inside the record's
     * JSON list and index is the row in objVideosList. Ok renames, Cancel closes, and Delete hands
     * the same indices to showDeleteDialog.
     */
    public void showAddTextonDuration(final String audio_id,
                                      final String playlist_id,
                                      final String title,
                                      final String duration,
                                      final int duration_index,
                                      final int index)
    {
        try {



            LayoutInflater inflater = LayoutInflater.from(context);
            View promptsView = inflater.inflate(R.layout.layout_add_bookmark_dialog, null);

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);

            final EditText edt_name = (EditText) promptsView.findViewById(R.id.edt_name);

            edt_name.setHint("Bookmark Name (optional)");
            // Pre-filled with the current title, so pressing Ok without edits keeps it.
            edt_name.setText(title);

            alertDialogBuilder.setTitle("Change Bookmark Name on Duration : "+duration);


            alertDialogBuilder.setPositiveButton( "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog,int id) {

                            try {

                                // A video and its audio share the id, so the row's own record is
                                // the one updated.
                                List<PlaylistRecords> playlistRecords = PlaylistRecords.find(PlaylistRecords.class,
                                        "playlistid = ? and audioid = ? ", playlist_id,audio_id);

                                // The record is rewritten only when storage holds a row with this
                                // playlist and audio id.
                                if (playlistRecords != null && playlistRecords.size() > 0) {

                                    PlaylistRecords playlistRecord = PlaylistRecords.findById(PlaylistRecords.class, objVideosList.get(index).getId());


                                    final Type durationListType = new TypeToken<List<DurationVo>>() {
                                    }.getType();

                                    Gson gson = new Gson();

                                    List<DurationVo> durationVos = gson.fromJson(playlistRecord.getAudio_current_duration(), durationListType);




                                    // Replaces the title at duration_index in place. For example,
                                    // bookmarks [A, B, C] with duration_index 1 and the name
                                    // "Chorus" retitle B and leave A and C untouched. An index
                                    // past the end throws before the save, so the catch below
                                    // leaves storage unchanged.
                                    if (durationVos != null && durationVos.size() > 0)
                                    {

                                        DurationVo durationVo = durationVos.get(duration_index);
                                        durationVo.setTitle(edt_name.getText().toString());
                                        durationVos.set(duration_index,durationVo);

                                    }


                                    // Storage is saved first, then the same JSON is copied into
                                    // the shown row, so the redraw matches storage without
                                    // reloading.
                                    playlistRecord.setAudio_current_duration(new Gson().toJson(durationVos));
                                    playlistRecord.save();

                                    PlaylistRecords playlist_model = objVideosList.get(index);


                                    if(playlist_model!=null)
                                    {

                                        playlist_model.setAudio_current_duration(new Gson().toJson(durationVos));

                                    }

                                    objVideosList.set(index,playlist_model);
                                    // A full redraw rebuilds every row's bookmark grid from the
                                    // updated JSON.
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "Title Updated.", Toast.LENGTH_SHORT).show();


                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();

                            }

                            // Runs after success or a caught failure, so Ok closes the dialog
                            // either way.
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            dialog.dismiss();


                        }
                    });

            alertDialogBuilder.setNeutralButton("Delete",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // Delete passes the original title only for the confirmation message;
                            // any text typed in the rename field is not used.
                            showDeleteDialog(audio_id,
                                    playlist_id,
                                    title,
                                    duration_index,
                                    index);


                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirmation dialog before removing one bookmark: yes applies the removal to storage and the
     * shown row, and no just closes.
     */
    public void showDeleteDialog(final String audio_id,
                                 final String playlist_id,
                                 final String title,
                                 final int duration_index,
                                 final int index)
    {
        try {


            final AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("Confirmation");
            alert.setMessage("Are you sure want to remove this "+ title +" Bookmark?");
            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int whichButton) {

                    List<PlaylistRecords> playlistRecords = PlaylistRecords.find(PlaylistRecords.class,
                            "playlistid = ? and audioid = ? ",
                            playlist_id, audio_id);

                    if (playlistRecords != null && playlistRecords.size() > 0) {


                    PlaylistRecords playlistRecord = PlaylistRecords.findById(PlaylistRecords.class, objVideosList.get(index).getId());

                    final Type durationListType = new TypeToken<List<DurationVo>>() {
                    }.getType();

                    Gson gson = new Gson();

                    List<DurationVo> durationVos = gson.fromJson(playlistRecord.getAudio_current_duration(), durationListType);

                    // Removing shifts later bookmarks down; for example, [A, B, C] with
                    // duration_index 1 becomes [A, C], so index 1 then refers to C.
                    if (durationVos != null && durationVos.size() > 0)
                    {

                        durationVos.remove(duration_index);
                    }



                    // The stored record is saved first, then the change is copied into the shown
                    // row, as in the rename path.
                    playlistRecord.setAudio_current_duration(new Gson().toJson(durationVos));
                    playlistRecord.save();

                    PlaylistRecords playlist_model = objVideosList.get(index);

                    if(playlist_model!=null)
                    {

                        playlist_model.setAudio_current_duration(new Gson().toJson(durationVos));

                    }

                    objVideosList.set(index,playlist_model);

                    notifyDataSetChanged();

                    Toast.makeText(context, "Bookmark Deleted.", Toast.LENGTH_SHORT).show();

                        }
                }
            });

            alert.setNegativeButton("no", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




}
