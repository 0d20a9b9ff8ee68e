package org.fendalin.hariparivar.OrmClasses;

import com.orm.SugarRecord;

/**
 * One track of a playlist stored with Sugar ORM. Sugar 1.5 drops the underscores from field names,
 * so playlist_id and audio_id are the columns PLAYLISTID and AUDIOID that the queries name.
 */
public class PlaylistRecords extends SugarRecord {

    String playlist_id;
    String playlist_name;
    String type;
    String audio_id;
    String title;
    String artist;
    String comment;
    String album_id;
    String album_name;
    String album_image;
    String is_downloadable;
    String is_from_video;
    String video_quality;
    /**
     * A JSON list of DurationVo bookmarks, in milliseconds.
     */
    String audio_current_duration;

    public PlaylistRecords() {
    }

    public PlaylistRecords(String playlist_id, String playlist_name, String type, String audio_id,
                           String title, String artist, String comment, String album_id,
                           String album_name, String album_image, String is_downloadable,
                           String is_from_video, String video_quality,
                           String audio_current_duration) {
        this.playlist_id = playlist_id;
        this.playlist_name = playlist_name;
        this.type = type;
        this.audio_id = audio_id;
        this.title = title;
        this.artist = artist;
        this.comment = comment;
        this.album_id = album_id;
        this.album_name = album_name;
        this.album_image = album_image;
        this.is_downloadable = is_downloadable;
        this.is_from_video = is_from_video;
        this.video_quality = video_quality;
        this.audio_current_duration = audio_current_duration;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getComment() {
        return comment;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_image() {
        return album_image;
    }

    public String getIs_downloadable() {
        return is_downloadable;
    }

    public String getIs_from_video() {
        return is_from_video;
    }

    public String getVideo_quality() {
        return video_quality;
    }

    public String getAudio_current_duration() {
        return audio_current_duration;
    }

    public void setAudio_current_duration(String audio_current_duration) {
        this.audio_current_duration = audio_current_duration;
    }
}
