/*
 * A fragment that adds no behaviour of its own: the constructor is empty, and onCreateView returns
 * whatever the base Fragment's onCreateView returns, inflating no layout here.
 */
package org.fendalin.hariparivar.fragment_audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_audio_player extends Fragment {

    public Fragment_audio_player() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
