package org.fendalin.hariparivar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view used by the list rows; it adds nothing to TextView.
 */
public class CustomTextView extends TextView {

    /**
     * Only the two-argument constructor that layout inflation uses is provided.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
