/*
 * Carries one user profile between Android components through a Parcel. The constructor reads the
 * fields in exactly the order writeToParcel writes them: id, name, image, bio, then the two flags
 * as single bytes.
 */
package com.cyralor.mktabty.activities.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The other user of a chat room or a block-list row. The two block flags are also set on the
 * client from Firebase.
 */
public class ProfileBean implements Parcelable {

    /**
     * Must read in the same order as writeToParcel; if either side is reordered, every later field
     * shifts.
     */
    protected ProfileBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        bio = in.readString();
        // A boolean travels as one byte, 1 for true. Any nonzero byte reads back as true.
        blocked = in.readByte() != 0;
        blockedByMe = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ProfileBean> CREATOR = new Creator<ProfileBean>() {
        @Override
        public ProfileBean createFromParcel(Parcel in) {
            return new ProfileBean(in);
        }

        @Override
        public ProfileBean[] newArray(int size) {
            return new ProfileBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only ints, strings and bytes are written, and none of them needs
        // special contents flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(bio);
        // Writes 1 or 0 so that the constructor's nonzero test restores the same value.
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeByte((byte) (blockedByMe ? 1 : 0));
    }


    private int id;
    private String name;
    private String image;
    private String bio;
    private boolean blocked;
    private boolean blockedByMe;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBio() {
        return bio;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Only the two block flags have setters. The id, name, image and bio have none.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlockedByMe() {
        return blockedByMe;
    }

    public void setBlockedByMe(boolean blockedByMe) {
        this.blockedByMe = blockedByMe;
    }
}
