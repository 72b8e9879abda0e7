/*
 * Wraps a page of visitors returned by the server: a status, a total count, an import link, the
 * hosting agent and the list of Visitor entries. As a Parcelable it writes the scalars first, then
 * the agent as a tagged value, then the list, and the Parcel constructor reads them back in that
 * order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VisitorResponse implements Parcelable {
    @SerializedName("status")
    public String status;
    @SerializedName("total")
    public long total;
    @SerializedName("import_url")
    public String importUrl;
    @SerializedName("hosting_agent")
    public HostingAgent hostingAgent;
    /**
     * Starts as an empty list when the field initializer runs; the Parcel constructor replaces it
     * with whatever createTypedArrayList returns.
     */
    @SerializedName("result")
    public List<Visitor> result = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.status);
        // total is a long, so it goes through writeLong and must be read back with readLong, not
        // readString.
        parcel.writeLong(this.total);
        parcel.writeString(this.importUrl);
        // writeValue records a type tag before the value, so readValue can rebuild it, including a
        // null agent; on read it needs the class loader of HostingAgent to locate the class.
        parcel.writeValue(this.hostingAgent);
        // Writes the list size followed by each Visitor's own writeToParcel output; a null list is
        // written as -1, which createTypedArrayList turns back into null.
        parcel.writeTypedList(this.result);
    }

    protected VisitorResponse(Parcel in) {
        this.status = in.readString();
        this.total = in.readLong();
        this.importUrl = in.readString();
        this.hostingAgent = (HostingAgent) in.readValue(HostingAgent.class.getClassLoader());
        this.result = in.createTypedArrayList(Visitor.CREATOR);
    }

    public static final Parcelable.Creator<VisitorResponse> CREATOR = new Parcelable.Creator<VisitorResponse>() {
        @Override
        public VisitorResponse createFromParcel(Parcel source) {
            return new VisitorResponse(source);
        }

        @Override
        public VisitorResponse[] newArray(int size) {
            return new VisitorResponse[size];
        }
    };
}
