/*
 * Holds one user's profile and can pass between Android components as a Parcelable: writeToParcel
 * flattens the fields in a fixed order and CREATOR rebuilds a new instance by reading them back in
 * exactly that order. The no-argument constructor marks a fresh bean with id -1, and a parcel read
 * then overwrites it. Height and weight stay as text beside integer unit fields, the two flags
 * travel as single bytes, and every other member is a plain accessor.
 */
package com.solbefen.mh.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {
    /**
     * Reads must mirror writeToParcel one for one; swapping two readString calls would quietly put
     * the email into mobile, and an int and String mismatch shifts every field read after it.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(final Parcel source) {
            // Built through the public constructor, so id is -1 until the first readInt replaces
            // it.
            UserBean bean = new UserBean();
            bean.id = source.readInt();
            bean.parent_id = source.readInt();
            bean.username = source.readString();
            bean.email = source.readString();
            bean.mobile = source.readString();
            bean.nick = source.readString();
            bean.avatar = source.readString();
            bean.sex = source.readString();
            bean.height = source.readString();
            bean.height_unit = source.readInt();
            bean.weight = source.readString();
            bean.weight_unit = source.readInt();
            bean.birthday = source.readString();
            // Any nonzero byte counts as true, matching the 1 or 0 written for each flag.
            bean.is_self = source.readByte() != 0;
            bean.on_other_device = source.readByte() != 0;
            bean.defeat_percent = source.readInt();
            bean.score = source.readInt();
            bean.score_evaluation = source.readString();
            bean.has_password = source.readInt();
            return bean;
        }

        @Override
        public UserBean[] newArray(final int size) {
            // Called by Parcel when reading arrays of users; the returned slots start out null.
            return new UserBean[size];
        }
    };

    /**
     * parent_id defaults to 0 like any int field, while id is set to -1 by the constructor.
     */
    private int id;
    private int parent_id;
    private String username;
    private String nick;
    private String email;
    private String mobile;
    private String avatar;
    private String sex;
    /**
     * Height and weight are stored as text, each paired with its own int unit field; nothing here
     * converts between units or parses the numbers.
     */
    private String height;
    private int height_unit;
    private String weight;
    private int weight_unit;
    private String birthday;
    /**
     * Both flags default to false and are each written as one byte.
     */
    private boolean is_self;
    private boolean on_other_device;
    private int defeat_percent;
    private int score;
    private String score_evaluation;
    /**
     * An int rather than a boolean; it defaults to 0 and is parcelled with writeInt and readInt.
     */
    private int has_password;
    public UserBean() {
        // -1 marks a bean not yet given a real id; a parcelled bean keeps whatever id was written,
        // including -1.
        id = -1;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parcelled content, which holds only ints, strings
        // and bytes.
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getDefeat_percent() {
        return defeat_percent;
    }

    public String getEmail() {
        return email;
    }

    public int getHas_password() {
        return has_password;
    }

    public String getHeight() {
        return height;
    }

    public int getHeight_unit() {
        return height_unit;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getScore() {
        return score;
    }

    public String getScore_evaluation() {
        return score_evaluation;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public String getWeight() {
        return weight;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public boolean isIs_self() {
        return is_self;
    }

    public boolean isOn_other_device() {
        return on_other_device;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setDefeat_percent(final int defeat_percent) {
        this.defeat_percent = defeat_percent;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setHas_password(final int has_password) {
        this.has_password = has_password;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public void setHeight_unit(final int height_unit) {
        this.height_unit = height_unit;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIs_self(final boolean is_self) {
        this.is_self = is_self;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public void setOn_other_device(final boolean on_other_device) {
        this.on_other_device = on_other_device;
    }

    public void setParent_id(final int parent_id) {
        this.parent_id = parent_id;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setScore_evaluation(final String score_evaluation) {
        this.score_evaluation = score_evaluation;
    }

    public void setSex(final String sex) {
        this.sex = sex;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setWeight(final String weight) {
        this.weight = weight;
    }

    public void setWeight_unit(final int weight_unit) {
        this.weight_unit = weight_unit;
    }

    @Override
    public String toString() {
        return "UserBean{"
                + "id=" + id
                + ", parent_id=" + parent_id
                + ", username='" + username + '\''
                + ", nick='" + nick + '\''
                + ", email='" + email + '\''
                + ", mobile='" + mobile + '\''
                + ", avatar='" + avatar + '\''
                + ", sex='" + sex + '\''
                + ", height='" + height + '\''
                + ", height_unit=" + height_unit
                + ", weight='" + weight + '\''
                + ", weight_unit=" + weight_unit
                + ", birthday='" + birthday + '\''
                + ", is_self=" + is_self
                + ", on_other_device=" + on_other_device
                + ", defeat_percent=" + defeat_percent
                + ", score=" + score
                + ", score_evaluation='" + score_evaluation + '\''
                + ", has_password='" + has_password + '\''
                + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order differs from the field declarations (email and mobile come before nick); the
        // reader follows this order, not the declarations, so a new field must be added at the
        // same position in both methods.
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(height);
        dest.writeInt(height_unit);
        dest.writeString(weight);
        dest.writeInt(weight_unit);
        dest.writeString(birthday);
        // Parcel is given each boolean as a byte of 1 or 0 here.
        dest.writeByte((byte) (is_self ? 1 : 0));
        dest.writeByte((byte) (on_other_device ? 1 : 0));
        dest.writeInt(defeat_percent);
        dest.writeInt(score);
        dest.writeString(score_evaluation);
        dest.writeInt(has_password);
    }
}
