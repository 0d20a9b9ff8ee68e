/*
 * Lists the playlists kept in the local database and lets the user add, rename, delete or clear
 * them and change their order. LoadPlaylist runs on every resume and after each change, reading
 * all rows, building a fresh adapter and sorting A to Z. The sort labels set sortby and call
 * changeViewRefSort, which highlights the chosen label, sorts the playlists list in place and
 * refreshes the adapter that shares it. Add and edit share one dialog chosen by a flag, and
 * deleting a playlist also deletes its records.
 */
package org.fendalin.hariparivar.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.fendalin.hariparivar.OrmClasses.PlaylistRecords;
import org.fendalin.hariparivar.OrmClasses.PlaylistsData;
import org.fendalin.hariparivar.PlaylistDetailActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.adapter.PlaylistAdapter;

/**
 * Implements the adapter's row and button callbacks, plus one click listener shared by the six
 * sort labels.
 */
public class PlaylistFragment extends Fragment implements PlaylistAdapter.videoButtonClickListener, View.OnClickListener {

    @Bind(R.id.recycler_view_playlist)
    RecyclerView recycler_view_playlist;
    @Bind(R.id.fab_addplaylist)
    FloatingActionButton fab_addplaylist;
    @Bind(R.id.txtnorecord)
    TextView txtnorecord;
    @Bind(R.id.txt_atoz)
    TextView txt_atoz;
    @Bind(R.id.txt_ztoa)
    TextView txt_ztoa;
    @Bind(R.id.txt_lowprice)
    TextView txt_lowprice;
    @Bind(R.id.txt_highprice)
    TextView txt_highprice;
    @Bind(R.id.txt_newest)
    TextView txt_newest;
    @Bind(R.id.txt_oldest)
    TextView txt_oldest;
    @Bind(R.id.txtmaintitle)
    TextView txtmaintitle;
    /**
     * Sort code: 2 is A to Z, 3 Z to A, 4 newest, 5 oldest; the two price labels set 0 and 1,
     * which changeViewRefSort has no case for. It starts at -1 until the first load with rows sets
     * 2.
     */
    int sortby = -1;
    /**
     * Replaced, not refilled, on each load; the current adapter is built on this exact list, so
     * sorting it in place reorders the rows.
     */
    List<PlaylistsData> playlists = new ArrayList<>();
    /**
     * Stays null until a load finds at least one playlist; after an empty load it still holds the
     * last adapter, though that adapter is detached from the view.
     */
    PlaylistAdapter adapter = null;

    /**
     * Case-insensitive by name: "apple" sorts before "Banana", and "abc" and "ABC" compare equal,
     * keeping their loaded order because Collections.sort is stable.
     */
    public static Comparator<PlaylistsData> AscComparator = new Comparator<PlaylistsData>() {
        public int compare(PlaylistsData s1, PlaylistsData s2) {
            String name1 = s1.getPlaylist_name();
            String name2 = s2.getPlaylist_name();
            //ascending order
            return name1.compareToIgnoreCase(name2);
        }
    };

    /**
     * The same comparison with the arguments swapped, which gives Z to A.
     */
    public static Comparator<PlaylistsData> DescComparator = new Comparator<PlaylistsData>() {
        public int compare(PlaylistsData s1, PlaylistsData s2) {
            String name1 = s1.getPlaylist_name();
            String name2 = s2.getPlaylist_name();
            //descending order
            return name2.compareToIgnoreCase(name1);
        }
    };

    /**
     * Highest id first: for s1 with id 3 and s2 with id 7, 7 < 3 is false and the ids differ, so
     * it returns 1 and places 7 before 3.
     */
    public static Comparator<PlaylistsData> NewestComparator = new Comparator<PlaylistsData>() {
        public int compare(PlaylistsData s1, PlaylistsData s2) {
            long id1 = s1.getId();
            long id2 = s2.getId();
            if (id2 < id1)
                return -1;
            else if (id2 == id1)
                return 0;
            else
                return 1;
        }
    };

    /**
     * Lowest id first, the reverse of NewestComparator: ids 7 and 3 return 1, placing 3 before 7.
     */
    public static Comparator<PlaylistsData> OldestComparator = new Comparator<PlaylistsData>() {
        public int compare(PlaylistsData s1, PlaylistsData s2) {
            long id1 = s1.getId();
            long id2 = s2.getId();
            if (id1 < id2)
                return -1;
            else if (id1 == id2)
                return 0;
            else
                return 1;
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        // Must run before any field below is used; it fills the @Bind fields through the generated
        // binder.
        ButterKnife.bind(this, view);
        recycler_view_playlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view_playlist.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // All six labels go to this fragment's onClick, which tells them apart by view id.
        txt_ztoa.setOnClickListener(this);
        txt_atoz.setOnClickListener(this);
        txt_lowprice.setOnClickListener(this);
        txt_highprice.setOnClickListener(this);
        txt_newest.setOnClickListener(this);
        txt_oldest.setOnClickListener(this);

        fab_addplaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id 0 and the empty name go unused when isnew is true.
                showAddPlaylist(0, true, "");
            }
        });
        // Long-pressing the title erases every playlist and every playlist record, once the user
        // confirms.
        txtmaintitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Confirmation");
                alertDialog.setMessage("Are you sure want to remove all Playlists ?");
                alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both tables are emptied before the reload, so the reload finds no
                        // playlists and shows the no-record text.
                        PlaylistsData.deleteAll(PlaylistsData.class);
                        PlaylistRecords.deleteAll(PlaylistRecords.class);
                        LoadPlaylist();
                    }
                });
                alertDialog.setNegativeButton("no", null);
                alertDialog.create().show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads the database each time the fragment comes back to the foreground, including when
        // PlaylistDetailActivity closes.
        LoadPlaylist();
    }

    public void LoadPlaylist() {
        try {
            // Clearing empties the list the previous adapter holds, before the field is pointed at
            // the new list from listAll.
            playlists.clear();
            playlists = PlaylistsData.listAll(PlaylistsData.class);
            if (playlists != null) {
                if (playlists.size() > 0) {
                    // A new adapter is built on each load and the sort is reset to A to Z, so a
                    // sort chosen earlier is not kept across reloads.
                    adapter = new PlaylistAdapter(getActivity(), playlists);
                    recycler_view_playlist.setAdapter(adapter);
                    adapter.setCustomVideoButtonListner(this);

                    sortby = 2;
                    changeViewRefSort(sortby);
                    recycler_view_playlist.setVisibility(View.VISIBLE);
                    txtnorecord.setVisibility(View.GONE);
                } else {
                    // Detaches the adapter and shows the no-record text; the null branch below
                    // does the same.
                    recycler_view_playlist.setAdapter(null);
                    recycler_view_playlist.setVisibility(View.GONE);
                    txtnorecord.setVisibility(View.VISIBLE);
                }
            } else {
                recycler_view_playlist.setAdapter(null);
                recycler_view_playlist.setVisibility(View.GONE);
                txtnorecord.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoButtonClickListner(int position, PlaylistsData playlist) {
        // The row's button opens the edit form for that playlist, passing its id and its current
        // name.
        showAddPlaylist(playlist.getId(), false, playlist.getPlaylist_name());
    }

    @Override
    public void onListItemClickListner(int position, PlaylistsData playlist) {
        Intent intent = new Intent(getActivity(), PlaylistDetailActivity.class);
        intent.putExtra("name", playlist.getPlaylist_name());
        // The id goes into the extra as a long, the type getId returns here.
        intent.putExtra("id", playlist.getId());
        startActivity(intent);
    }

    /**
     * Builds one dialog for both cases: when isnew is true it inserts a row with the typed name,
     * and otherwise it loads the row by id and renames it. The typed text is saved without any
     * check, so an empty name is stored as it is. The try covers only building and showing the
     * dialog; the button callbacks run later, outside it.
     */
    public void showAddPlaylist(final long id, final boolean isnew, final String name) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            final View promptView = layoutInflater.inflate(R.layout.layout_add_playlist_dialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(promptView);
            final EditText edt_name = promptView.findViewById(R.id.edt_name);

            if (!isnew) {
                edt_name.setText(name);
                alertDialogBuilder.setTitle("Edit Playlist");
                // Only the edit form gets the neutral button, which hands off to the confirm
                // dialog for deleting.
                alertDialogBuilder.setNeutralButton("Delete Playlist", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showDeletePlaylistDialog(id, name);
                    }
                });
            } else {
                alertDialogBuilder.setTitle("Add Playlist");
            }


            // setup a dialog window
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (isnew) {
                        PlaylistsData data = new PlaylistsData(edt_name.getText().toString());
                        data.save();
                    } else {
                        // The row is looked up again when Ok is pressed, rather than kept from
                        // when the dialog opened.
                        PlaylistsData data = PlaylistsData.findById(PlaylistsData.class, Long.valueOf(id));
                        data.setPlaylist_name(edt_name.getText().toString());
                        data.save();
                    }
                    // The reload rebuilds the adapter and re-sorts, so the new or renamed playlist
                    // appears in A to Z order.
                    LoadPlaylist();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertD = alertDialogBuilder.create();
            alertD.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for confirmation, then deletes the playlist row and, one by one, each PlaylistRecords
     * row whose playlistid column holds that id. If the row is not found, nothing is deleted, but
     * the list is still reloaded.
     */
    public void showDeletePlaylistDialog(final long id, String name) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Confirmation");
            alertDialog.setMessage("Are you sure want to remove this Playlist " + name.toUpperCase() + " ?");
            alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    PlaylistsData data = PlaylistsData.findById(PlaylistsData.class, Long.valueOf(id));
                    if (data != null) {
                        data.delete();

                        // The id is passed as a string to fill the ? placeholder in the where
                        // clause.
                        List<PlaylistRecords> playlistRecordsList = PlaylistRecords.find(PlaylistRecords.class, "playlistid = ? ", String.valueOf(data.getId()));
                        if (playlistRecordsList != null) {
                            if (playlistRecordsList.size() > 0) {
                                for (int i = 0; i < playlistRecordsList.size(); i++) {
                                    PlaylistRecords data1 = playlistRecordsList.get(i);
                                    data1.delete();
                                }

                            }

                        }
                    }
                    LoadPlaylist();
                }
            });
            alertDialog.setNegativeButton("no", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertD = alertDialog.create();
            alertD.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each label stores its code in sortby and then applies it; ids other than these six do
        // nothing.
        switch (v.getId()) {
            case R.id.txt_atoz:
                sortby = 2;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_ztoa:
                sortby = 3;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_lowprice:
                sortby = 0;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_highprice:
                sortby = 1;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_newest:
                sortby = 4;
                changeViewRefSort(sortby);
                break;
            case R.id.txt_oldest:
                sortby = 5;
                changeViewRefSort(sortby);
                break;

        }
    }

    /**
     * Colors the chosen label with the primary color and the other labels dark gray, sorts
     * playlists in place, then refreshes the adapter if one exists. Only codes 2 to 5 have a case,
     * so any other value changes neither colors nor order. The parameter shadows the sortby field,
     * which callers set first.
     */
    public void changeViewRefSort(int sortby) {

        switch (sortby) {
            case 5:
                // Each case sets all six label colors, so the previous choice loses its highlight
                // whichever label it was.
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                // Sorting the shared list is what reorders the rows; notifyDataSetChanged only
                // makes the adapter draw them again.
                Collections.sort(playlists, OldestComparator);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 4:
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(playlists, NewestComparator);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 3:
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(playlists, DescComparator);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 2:
                txt_atoz.setTextColor(getContext().getResources().getColor(R.color.primary));
                txt_highprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_ztoa.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_lowprice.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_newest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                txt_oldest.setTextColor(getContext().getResources().getColor(R.color.darkGray));
                Collections.sort(playlists, AscComparator);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;


        }
    }
}
