package org.fendalin.hariparivar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.fendalin.hariparivar.R;
import org.fendalin.hariparivar.fragment_video.LatestVideoFragment;

/**
 * Video tab of the home screen: shows the video list of one tag. The app has no call that lists
 * tags, so the tag id is fixed here.
 */
public class VideoFragment extends Fragment {

    public static final String VIDEO_TAG_ID = "1";

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        // Adds the list only to an empty container, so a list kept by the child manager after
        // recreation is not replaced.
        if (getChildFragmentManager().findFragmentById(R.id.video_container) == null) {
            LatestVideoFragment fragment = new LatestVideoFragment();
            Bundle args = new Bundle();
            // The fixed tag id is passed under the "id" argument key.
            args.putString("id", VIDEO_TAG_ID);
            fragment.setArguments(args);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.video_container, fragment);
            transaction.commitAllowingStateLoss();
        }
        return view;
    }
}
