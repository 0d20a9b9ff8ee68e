package org.fendalin.hariparivar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.Utility.DownloadService;
import org.fendalin.hariparivar.model.AudioDetailList;
import org.fendalin.hariparivar.model.Videos;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzTmpVideoSmokeTest {
    @Test
    public void parts() throws Exception {
        TestSupport.backend();
        Videos v = new Gson().fromJson("{\"id\":201,\"name\":\"Ram Katha Day 1\"}", Videos.class);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPurchasedDetailActivity.class);
        in.putExtra("list_data", v);
        final VideoPurchasedDetailActivity act = Robolectric.buildActivity(VideoPurchasedDetailActivity.class, in).setup().get();
        final RecyclerView rv = act.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        System.out.println("children " + rv.getChildCount());
        rv.getChildAt(0).findViewById(R.id.btn_view).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getStringExtra("list_data"));
    }

    @Test
    public void download() throws Exception {
        TestSupport.backend();
        InputStream is = new URL(CommonUtility.BASE_URL + "public/audio/101").openStream();
        String json = new Scanner(is).useDelimiter("\\A").next();
        AudioDetailList list = new Gson().fromJson(json, AudioDetailList.class);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        in.putExtra("List", list); in.putExtra("Name", "Prabhat Bhajan");
        Robolectric.buildService(DownloadService.class, in).create().startCommand(0, 1);
        TestSupport.waitFor(() -> DownloadedRecords.find(DownloadedRecords.class, "Type = ?", "audio").size() == 2);
        for (DownloadedRecords r : DownloadedRecords.listAll(DownloadedRecords.class)) {
            System.out.println("REC " + r.getTrackname() + " " + r.getDownloadedpath() + " " + new java.io.File(r.getDownloadedpath()).length());
        }
    }
}
