// Stand-in for the SearchableSpinner library: a plain Spinner whose title becomes its prompt.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets only the prompt; the library's setTitle titles its search dialog.
     */
    public void setTitle(String title) {
        setPrompt(title);
    }
}
