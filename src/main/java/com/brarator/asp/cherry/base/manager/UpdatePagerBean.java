/*
 * Carries an update package's id, publish id, file path and description, and can travel as
 * Serializable or as Parcelable. writeToParcel and the Parcel constructor use the same field
 * order, id, publishId, filePath then fileDescribe. They must stay in step, since a Parcel is read
 * back by position. The path and description getters turn null or empty into an empty string,
 * while id and publishId are returned as stored.
 */
package com.brarator.asp.cherry.base.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class UpdatePagerBean implements Serializable, Parcelable {

    private String id;
    private String publishId;
    private String filePath;
    private String fileDescribe;

    /**
     * The only constructor is protected and reads from a Parcel, so instances come from CREATOR or
     * a subclass.
     */
    protected UpdatePagerBean(Parcel in) {
        id = in.readString();
        publishId = in.readString();
        filePath = in.readString();
        fileDescribe = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getFilePath() {
        return TextUtils.isEmpty(filePath) ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDescribe() {
        return TextUtils.isEmpty(fileDescribe) ? "" : fileDescribe;
    }

    public void setFileDescribe(String fileDescribe) {
        this.fileDescribe = fileDescribe;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(publishId);
        dest.writeString(filePath);
        dest.writeString(fileDescribe);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<UpdatePagerBean> CREATOR = new Creator<UpdatePagerBean>() {
        @Override
        public UpdatePagerBean createFromParcel(Parcel in) {
            return new UpdatePagerBean(in);
        }

        @Override
        public UpdatePagerBean[] newArray(int size) {
            return new UpdatePagerBean[size];
        }
    };
}
