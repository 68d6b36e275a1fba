/*
 * Describes an upgrade check reply as one nested Version object whose fields are returned
 * unchanged; no comparison or decision logic happens here.
 */
package cn.weltenor.gcmusic.net.api.content;

import unnamed.JsonField;

public class UpgradeInfoContent extends Content {

    private static final long serialVersionUID = 1L;

    @JsonField
    private Version version;

    public Version getVersion() {
        return version;
    }

    /**
     * aLowerVersion and aUpperVersion are ints while aCurrentVersion, aForcing, aLink and
     * aRecommendation are strings, so comparing aCurrentVersion against either bound needs a
     * conversion first.
     */
    public static class Version extends Content {

        @JsonField
        private String aCurrentVersion;
        @JsonField
        private String aForcing;
        @JsonField
        private String aLink;
        @JsonField
        private int aLowerVersion;
        @JsonField
        private String aRecommendation;
        @JsonField
        private int aUpperVersion;

        public String getaCurrentVersion() {
            return aCurrentVersion;
        }

        public String getaForcing() {
            return aForcing;
        }

        public String getaLink() {
            return aLink;
        }

        public int getaLowerVersion() {
            return aLowerVersion;
        }

        public String getaRecommendation() {
            return aRecommendation;
        }

        public int getaUpperVersion() {
            return aUpperVersion;
        }
    }
}
