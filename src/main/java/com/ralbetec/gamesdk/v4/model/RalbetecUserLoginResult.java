/*
 * Plain user record that travels between components as a Parcelable, for example in the login
 * broadcast's extra. writeToParcel and CREATOR must keep the same field order: username, userId,
 * accessToken, login_type, email. Otherwise the values read back land in the wrong fields.
 */
package com.ralbetec.gamesdk.v4.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A logged-in user as the server gives it.
 */
public final class RalbetecUserLoginResult implements Parcelable {
    public String username;
    public String userId;
    public String accessToken;
    public String login_type;
    public String email;

    public static final Parcelable.Creator<RalbetecUserLoginResult> CREATOR = new Parcelable.Creator<RalbetecUserLoginResult>() {
        @Override
        public RalbetecUserLoginResult createFromParcel(Parcel parcel) {
            // Filled field by field in the exact order writeToParcel wrote them.
            RalbetecUserLoginResult result = new RalbetecUserLoginResult();
            result.username = parcel.readString();
            result.userId = parcel.readString();
            result.accessToken = parcel.readString();
            result.login_type = parcel.readString();
            result.email = parcel.readString();
            return result;
        }

        @Override
        public RalbetecUserLoginResult[] newArray(int size) {
            return new RalbetecUserLoginResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(username);
        parcel.writeString(userId);
        parcel.writeString(accessToken);
        parcel.writeString(login_type);
        parcel.writeString(email);
    }

    @Override
    public String toString() {
        // Returns just the username, which may be null.
        return username;
    }
}
