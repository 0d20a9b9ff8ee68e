/*
 * Shows the audio_player layout and attaches no behaviour to it.
 */
package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NewAudioPlayerWork extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
    }
}
