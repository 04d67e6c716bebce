/*
 * Carries one channel entry between screens as a Parcelable. The Parcel constructor reads itemId,
 * author, itemTitle and itemCount in the order writeToParcel writes them, and CREATOR hands that
 * constructor to the platform when a bundle is unpacked. clone returns a shallow copy made by
 * Object.clone.
 */
package com.solrabex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of a channel list, "ID_author_title_count"; it travels in navigation bundles as "item".
 */
@Data
@NoArgsConstructor
public class ChannelDataBean implements Parcelable, Cloneable {
    private String itemId;
    private String author;
    private String itemTitle;
    private int itemCount;

    /**
     * The read order must match writeToParcel exactly, because Parcel values carry no names and a
     * mismatch would put strings into the wrong fields.
     */
    protected ChannelDataBean(Parcel in) {
        itemId = in.readString();
        author = in.readString();
        itemTitle = in.readString();
        itemCount = in.readInt();
    }

    public static final Creator<ChannelDataBean> CREATOR = new Creator<ChannelDataBean>() {
        @Override
        public ChannelDataBean createFromParcel(Parcel in) {
            return new ChannelDataBean(in);
        }

        @Override
        public ChannelDataBean[] newArray(int size) {
            return new ChannelDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(author);
        dest.writeString(itemTitle);
        dest.writeInt(itemCount);
    }

    @Override
    public ChannelDataBean clone() {
        try {
            return (ChannelDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here; the catch only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
