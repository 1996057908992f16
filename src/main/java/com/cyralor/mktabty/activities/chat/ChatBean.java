/*
 * Carries the room id, the admin flag and the other user's profile between screens as a
 * Parcelable, and the constructor reads the fields back in the same order writeToParcel writes
 * them.
 */
package com.cyralor.mktabty.activities.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBean implements Parcelable {


    /**
     * Order must match writeToParcel: an int room id, one byte for is_admin where non-zero means
     * true, then the profile parcelable.
     */
    protected ChatBean(Parcel in) {
        room_id = in.readInt();
        is_admin = in.readByte() != 0;
        profile = in.readParcelable(ProfileBean.class.getClassLoader());
    }

    public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
        @Override
        public ChatBean createFromParcel(Parcel in) {
            return new ChatBean(in);
        }

        @Override
        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(room_id);
        dest.writeByte((byte) (is_admin ? 1 : 0));
        dest.writeParcelable(profile, flags);
    }


    /**
     * ChatActivity builds the database path "chats/<room_id>" from this value.
     */
    private int room_id;
    private boolean is_admin;
    private ProfileBean profile;


    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

}
