package org.fendalin.hariparivar.Utility;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

import org.fendalin.hariparivar.CommonUtility;
import org.fendalin.hariparivar.HttpDownloadUtility;
import org.fendalin.hariparivar.OrmClasses.DownloadedRecords;
import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.AudioDetail;
import org.fendalin.hariparivar.model.AudioDetailList;

/**
 * Downloads every track of an album (the AudioDetailList in "List", the album name in "Name") on a
 * background thread into CommonUtility.getpath(title)/title.mp3, records each file as an "audio"
 * DownloadedRecords, tells the user when done and stops itself.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final AudioDetail detail = ((AudioDetailList) intent.getParcelableExtra("List")).getData().get(0);
        final String albumName = intent.getStringExtra("Name");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Album album : detail.getAlbumList().getData()) {
                    String path = CommonUtility.getpath(DownloadService.this, album.getTitle()) + "/" + album.getTitle() + ".mp3";
                    try {
                        HttpDownloadUtility.downloadFile(album.getFile(), new File(path));
                        // A track downloaded again keeps its one record.
                        if (DownloadedRecords.find(DownloadedRecords.class, "trackid = ? and type = ?", album.getAudio_id(), "audio").isEmpty()) {
                            new DownloadedRecords(album.getAudio_id(), album.getTitle(), albumName, detail.getImage(), "audio", path).save();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Downloading Completed.. " + albumName, Toast.LENGTH_LONG).show();
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }
}
