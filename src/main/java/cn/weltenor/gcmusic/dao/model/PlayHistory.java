/*
 * One ORMLite row of "play_history_table", keyed by song id, so each song has at most one row. The
 * SongContent constructor copies the song's fields and stamps time with the current epoch
 * milliseconds. ORMLite persists only fields carrying @DatabaseField. The OSS uris, lyricUri and
 * moderatorId exist only on objects built in memory and come back null or 0 on rows read from the
 * database.
 */
package cn.weltenor.gcmusic.dao.model;

import cn.weltenor.gcmusic.net.api.content.SongContent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.NonDatabaseField;

@DatabaseTable(tableName = "play_history_table")
public class PlayHistory {

    /**
     * Primary key column; it is the song's own id, not a generated value.
     */
    @DatabaseField(id = true)
    private long songId;
    @DatabaseField
    private String songName;
    @DatabaseField
    private String songUri;
    @DatabaseField
    private String imageUri;
    @DatabaseField
    private String artist;
    @NonDatabaseField
    private String iOssUri;
    @NonDatabaseField
    private String sOssUri;
    /**
     * Epoch milliseconds taken when the object was built from a SongContent, not when it was
     * stored.
     */
    @DatabaseField
    private long time;
    @DatabaseField
    private int status;
    @NonDatabaseField
    private String lyricUri;
    @NonDatabaseField
    private long moderatorId;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public PlayHistory() {

    }

    public PlayHistory(SongContent model) {
        songId = model.getSongId();
        songName = model.getName();
        songUri = model.getSongUri();
        imageUri = model.getImageUri();
        artist = model.getArtist();
        iOssUri = model.getiOssUri();
        sOssUri = model.getsOssUri();
        time = System.currentTimeMillis();
        status = model.getStatus();
        lyricUri = model.getLyricUri();
        moderatorId = model.getModeratorId();
    }

    public String getArtist() {
        return artist;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getLyricUri() {
        return lyricUri;
    }

    public long getModeratorId() {
        return moderatorId;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongUri() {
        return songUri;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getiOssUri() {
        return iOssUri;
    }

    public String getsOssUri() {
        return sOssUri;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongUri(String songUri) {
        this.songUri = songUri;
    }

}
