package org.fendalin.hariparivar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.fendalin.hariparivar.AudioSearchActivity;
import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.fragment_audio.BhajanAudioFragment;
import org.fendalin.hariparivar.fragment_audio.PravachanAudioFragment;

/**
 * Audio tab of the home screen: two tabs swap the bhajan and pravachan lists into the container,
 * and the search icon opens the audio filter search.
 */
public class AudioFragment extends Fragment {

    TabLayout tab_audio;

    public AudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_fragment, container, false);
        tab_audio = view.findViewById(R.id.tab_audio);
        // Tab index 0 is Bhajan and 1 is Pravachan, as showTab and getTabAt(1) assume.
        tab_audio.addTab(tab_audio.newTab().setText("Bhajan"));
        tab_audio.addTab(tab_audio.newTab().setText("Pravachan"));
        // A list the child manager kept (as when Back pops a screen off this tab) keeps its tab.
        if (getChildFragmentManager().findFragmentById(R.id.audio_container) instanceof PravachanAudioFragment) {
            // Selected before the listener is attached, so restoring the tab does not call showTab
            // and replace the kept list.
            tab_audio.getTabAt(1).select();
        }
        tab_audio.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ImageView img_audio_search = view.findViewById(R.id.img_audio_search);
        img_audio_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AudioSearchActivity.class));
            }
        });

        // The child manager keeps the shown list when the view is built again, after recreation
        // or when Back pops a screen off this tab.
        if (getChildFragmentManager().findFragmentById(R.id.audio_container) == null) {
            showTab(0);
        }
        return view;
    }

    /**
     * Position 0 shows bhajan, any other shows pravachan, always as a new instance.
     * commitAllowingStateLoss lets a tap after the state is saved pass without an exception, but
     * that change may then be lost.
     */
    void showTab(int position) {
        Fragment fragment = position == 0 ? new BhajanAudioFragment() : new PravachanAudioFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.audio_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}
