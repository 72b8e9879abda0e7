/*
 * Represents one notification record from the API, including a nested Payload, and can be passed
 * between Android components as a Parcelable. Fields are parcelled in declaration order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiNotificationResponse implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("userid")
    public String userid;
    @SerializedName("type")
    public String type;
    @SerializedName("payload")
    public Payload payload;
    /**
     * Both datetime and readdate are longs, parsed by Gson as numbers and parcelled with
     * writeLong.
     */
    @SerializedName("datetime")
    public long datetime;
    @SerializedName("readdate")
    public long readDate;
    @SerializedName("title")
    public String title;
    @SerializedName("source_id")
    public String sourceId;
    @SerializedName("photo")
    public String photo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(type);
        // Nests the Payload's own parcel data at this position; flags are passed through so
        // Payload sees the same write context.
        dest.writeParcelable(payload, flags);
        dest.writeLong(datetime);
        dest.writeLong(readDate);
        dest.writeString(title);
        dest.writeString(sourceId);
        dest.writeString(photo);
    }

    public ApiNotificationResponse() {
    }

    protected ApiNotificationResponse(Parcel in) {
        id = in.readString();
        userid = in.readString();
        type = in.readString();
        // Payload's class loader is given so readParcelable can locate Payload's CREATOR when
        // rebuilding it.
        payload = in.readParcelable(Payload.class.getClassLoader());
        datetime = in.readLong();
        readDate = in.readLong();
        title = in.readString();
        sourceId = in.readString();
        photo = in.readString();
    }

    public static final Creator<ApiNotificationResponse> CREATOR = new Creator<ApiNotificationResponse>() {
        @Override
        public ApiNotificationResponse createFromParcel(final Parcel source) {
            return new ApiNotificationResponse(source);
        }

        @Override
        public ApiNotificationResponse[] newArray(final int size) {
            return new ApiNotificationResponse[size];
        }
    };
}
