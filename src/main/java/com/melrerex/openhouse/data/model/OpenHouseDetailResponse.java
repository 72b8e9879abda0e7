/*
 * Models the detail reply for one listing: address parts, photo, report URL, status, owner and the
 * list of its open houses. Gson fills it, and it moves between components as a Parcelable. The
 * no-argument constructor, also used for EMPTY, starts with an empty open-house list, so the list
 * stays non-null unless the JSON sets that key to null. Parceling uses one fixed field sequence
 * and nests OpenHouse and OwnerDetail through their own creators.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseDetailResponse implements Parcelable {
    @SerializedName("listingid")
    public String listingid;
    @SerializedName("photo")
    public String photo;
    @SerializedName("fullstreetaddress")
    public String fullstreetaddress;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zip")
    public String zip;
    @SerializedName("report_url")
    public String reportUrl;
    @SerializedName("status")
    public String status;
    @SerializedName("openhouses")
    public List<OpenHouse> openhouses;
    @SerializedName("owner_detail")
    public OwnerDetail ownerDetail;
    @SerializedName("oid")
    public String oid;
    @SerializedName("isLock")
    public boolean isLock;

    /**
     * Derives a high-resolution URL by replacing every "/lr" in the photo string with "/hr". For
     * example, "img/lr/12.jpg" becomes "img/hr/12.jpg". A string without "/lr" is returned
     * unchanged, and a null photo yields null.
     */
    public String getPhotoHR() {
        return photo == null ? null : photo.replace("/lr", "/hr");
    }

    /**
     * A single shared instance built through the no-argument constructor. All its fields are null
     * except the empty open-house list and isLock, which is false.
     */
    public static final OpenHouseDetailResponse EMPTY = new OpenHouseDetailResponse();

    public OpenHouseDetailResponse() {
        openhouses = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listingid);
        dest.writeString(photo);
        dest.writeString(fullstreetaddress);
        dest.writeString(city);
        dest.writeString(state);
        // reportUrl is written before zip here and read before zip in the Parcel constructor. The
        // two sequences must stay identical.
        dest.writeString(reportUrl);
        dest.writeString(zip);
        dest.writeString(status);
        // Writes the list size and then each element. A null list is written as a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(openhouses);
        dest.writeParcelable(ownerDetail, flags);
        dest.writeString(oid);
        // The flag travels as one byte, 1 for true and 0 for false, and is read back as true for
        // any non-zero byte.
        dest.writeByte((byte) (isLock ? 1 : 0));


    }

    protected OpenHouseDetailResponse(Parcel in) {
        listingid = in.readString();
        photo = in.readString();
        fullstreetaddress = in.readString();
        city = in.readString();
        state = in.readString();
        reportUrl = in.readString();
        zip = in.readString();
        status = in.readString();
        openhouses = in.createTypedArrayList(OpenHouse.CREATOR);
        ownerDetail = in.readParcelable(OwnerDetail.class.getClassLoader());
        oid = in.readString();
        isLock = in.readByte() != 0;
    }

    public static final Creator<OpenHouseDetailResponse> CREATOR = new Creator<OpenHouseDetailResponse>() {
        @Override
        public OpenHouseDetailResponse createFromParcel(Parcel in) {
            return new OpenHouseDetailResponse(in);
        }

        @Override
        public OpenHouseDetailResponse[] newArray(int size) {
            return new OpenHouseDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
