package org.fendalin.hariparivar.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.fendalin.hariparivar.R;

/**
 * Shared values for the player notification.
 */
public class Constants {

    /** The app logo, shown as album art until the real cover is loaded. */
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_final_logo);
    }
}
