/*
 * Holds nine String fields for a sign-in entry and carries them through a Parcel. There are no
 * Gson annotations, so any Gson mapping would use the Java field names exactly as written, such as
 * memberNumber and agent_name.
 */
package com.melrerex.openhouse.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignIn implements Parcelable {
    public String memberNumber;
    public String oid;
    public String name;
    public String type;
    public String phone;
    public String email;
    public String image;
    public String workingWithAgent;
    public String agent_name;

    /**
     * Public no-argument constructor; callers set the public fields directly, and all of them
     * start null.
     */
    public SignIn() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberNumber);
        dest.writeString(oid);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(image);
        dest.writeString(workingWithAgent);
        dest.writeString(agent_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them. Parcel values carry no names,
     * so the two methods must change together, or every later field shifts.
     */
    protected SignIn(Parcel in) {
        memberNumber = in.readString();
        oid = in.readString();
        name = in.readString();
        type = in.readString();
        phone = in.readString();
        email = in.readString();
        image = in.readString();
        workingWithAgent = in.readString();
        agent_name = in.readString();
    }

    public static final Creator<SignIn> CREATOR = new Creator<SignIn>() {
        @Override
        public SignIn createFromParcel(Parcel in) {
            return new SignIn(in);
        }

        @Override
        public SignIn[] newArray(int size) {
            return new SignIn[size];
        }
    };
}
