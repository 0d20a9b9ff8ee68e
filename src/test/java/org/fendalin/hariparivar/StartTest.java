/*
 * Checks that picking the country with code IN and entering opens MainActivity with a
 * FreeProductFragment in fragment_place, and that CommonUtility then reports IN as the stored
 * country code.
 */
package org.fendalin.hariparivar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.fendalin.hariparivar.fragment.FreeProductFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void countryPickedOpensHomeAndIsSentLater() {
        MainActivity main = TestSupport.startApp("IN");
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        assertTrue(home instanceof FreeProductFragment);
        assertEquals("IN", CommonUtility.getCountryCode(main));
    }
}
