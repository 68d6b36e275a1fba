/*
 * Wraps a single profile entry, an UpContent, returned by getProfile.
 */
package cn.weltenor.gcmusic.net.api.content;

import unnamed.JsonField;

public class ProfileContent extends Content {

    @JsonField
    private UpContent profile;

    public UpContent getProfile() {
        return profile;
    }
}
