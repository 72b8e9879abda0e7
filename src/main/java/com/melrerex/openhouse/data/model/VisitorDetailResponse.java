/*
 * Holds the full detail of a single visitor, including review, audio, buying plans and the agent
 * who owns the record, as parsed by Gson and passed between components as a Parcelable. Write and
 * read follow one fixed sequence that differs from the field declaration order: readonly is stored
 * as a byte after buyingPlans, followed by agentKey, memberNumber and then agentname.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitorDetailResponse implements Parcelable {
    @SerializedName("status")
    public String status;
    @SerializedName("id")
    public String id;
    @SerializedName("openhouse_id")
    public String openhouseId;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("work_with_agent")
    public String workWithAgent;
    @SerializedName("officename")
    public String officename;
    @SerializedName("review")
    public String review;
    @SerializedName("user_review")
    public String userReview;
    @SerializedName("audio")
    public String audio;
    @SerializedName("photourl")
    public String photourl;
    @SerializedName("viewdate")
    public String viewdate;
    @SerializedName("loan_pre_approved")
    public String loanPreApproved;
    @SerializedName("buying_plans")
    public String buyingPlans;
    /**
     * Only boolean among these fields; it is false unless the JSON "readonly" value is true.
     */
    @SerializedName("readonly")
    public boolean readonly;
    /**
     * Declared before agentKey and memberNumber but parcelled after them, so its Parcel position
     * is last.
     */
    @SerializedName("agent_name")
    public String agentname;
    @SerializedName("agentkey")
    public String agentKey;
    @SerializedName("member_number")
    public String memberNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.status);
        parcel.writeString(this.id);
        parcel.writeString(this.openhouseId);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.phone);
        parcel.writeString(this.workWithAgent);
        parcel.writeString(this.officename);
        parcel.writeString(this.review);
        parcel.writeString(this.userReview);
        parcel.writeString(this.audio);
        parcel.writeString(this.photourl);
        parcel.writeString(this.viewdate);
        parcel.writeString(this.loanPreApproved);
        parcel.writeString(this.buyingPlans);
        // Stores the boolean as 1 or 0 between buyingPlans and agentKey; the reader reads this
        // byte at the same point and treats any non-zero value as true.
        parcel.writeByte((byte) (readonly ? 1 : 0));
        parcel.writeString(this.agentKey);
        parcel.writeString(this.memberNumber);
        // Written last even though it is declared earlier; the constructor reads it last for the
        // same reason.
        parcel.writeString(this.agentname);
    }

    /**
     * Reads the sixteenth value as a byte rather than a String; if the write side ever drops or
     * moves that byte, every later String is read from the wrong position.
     */
    protected VisitorDetailResponse(Parcel in) {
        this.status = in.readString();
        this.id = in.readString();
        this.openhouseId = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.workWithAgent = in.readString();
        this.officename = in.readString();
        this.review = in.readString();
        this.userReview = in.readString();
        this.audio = in.readString();
        this.photourl = in.readString();
        this.viewdate = in.readString();
        this.loanPreApproved = in.readString();
        this.buyingPlans = in.readString();
        this.readonly = in.readByte() != 0;
        this.agentKey = in.readString();
        this.memberNumber = in.readString();
        this.agentname = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild VisitorDetailResponse objects from a Parcel.
     */
    public static final Parcelable.Creator<VisitorDetailResponse> CREATOR = new Parcelable.Creator<VisitorDetailResponse>() {
        @Override
        public VisitorDetailResponse createFromParcel(Parcel source) {
            return new VisitorDetailResponse(source);
        }

        @Override
        public VisitorDetailResponse[] newArray(int size) {
            return new VisitorDetailResponse[size];
        }
    };
}
