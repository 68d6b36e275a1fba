/*
 * Profile data with ids, names, avatar, address, description and counters, held as plain fields
 * and returned unchanged by getters.
 */
package cn.weltenor.gcmusic.net.api.content;

import unnamed.JsonField;

public class UpContent extends Content {

    /**
     * Until the fields are filled, numeric values read 0 and strings null, as Java defaults.
     */
    @JsonField
    private long id;
    @JsonField
    private long aId;
    @JsonField
    private String avatar;
    @JsonField
    private String name;
    @JsonField
    private String nickname;
    @JsonField
    private String address;
    @JsonField
    private int type;
    @JsonField
    private int sex;
    @JsonField
    private int fans;
    @JsonField
    private String description;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getFans() {
        return fans;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the aId field, which is separate from id.
     */
    public long getaId() {
        return aId;
    }
}
