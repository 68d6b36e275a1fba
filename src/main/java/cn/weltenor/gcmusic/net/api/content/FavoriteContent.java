/*
 * Models a favorites reply whose entries use a nested SongContent with its own field set; the
 * top-level SongContent has a constructor that converts one of these entries into the common song
 * type.
 */
package cn.weltenor.gcmusic.net.api.content;

import java.util.List;

import unnamed.JsonField;

public class FavoriteContent extends Content {

    /**
     * Inside this class the simple name SongContent resolves to the nested class below, not the
     * top-level one in the same package.
     */
    @JsonField
    private List<SongContent> favorites;

    public List<SongContent> getFavorites() {
        return favorites;
    }

    /**
     * Unlike the top-level type it names the performer singerName and carries accountId, songSize
     * and songTimes; its getters return raw values with no OSS fallback.
     */
    public static class SongContent extends Content {

        @JsonField
        private long accountId;
        @JsonField
        private String imageUri;
        @JsonField
        private String lyricUri;
        @JsonField
        private long moderatorId;
        @JsonField
        private String singerName;
        @JsonField
        private long songId;
        @JsonField
        private String songName;
        @JsonField
        private long songSize;
        @JsonField
        private long songTimes;
        @JsonField
        private String songUri;
        @JsonField
        private int status;
        /**
         * Converting to the top-level SongContent copies both OSS fields, whose getters there
         * prefer them over imageUri and songUri when non-empty.
         */
        @JsonField
        private String iOssUri;
        @JsonField
        private String sOssUri;

        public long getAccountId() {
            return accountId;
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

        public String getSingerName() {
            return singerName;
        }

        public long getSongId() {
            return songId;
        }

        public String getSongName() {
            return songName;
        }

        public long getSongSize() {
            return songSize;
        }

        public long getSongTimes() {
            return songTimes;
        }

        public String getSongUri() {
            return songUri;
        }

        public int getStatus() {
            return status;
        }

        public String getiOssUri() {
            return iOssUri;
        }

        public String getsOssUri() {
            return sOssUri;
        }
    }
}
