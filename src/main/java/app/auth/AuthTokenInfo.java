/*
 * Parcelable holder for an account name, an auth token and a status code, written as tagged fields
 * 1 to 3 between an object header and its finish call.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

public final class AuthTokenInfo extends BaseParcelable
{
    public static final Parcelable.Creator<AuthTokenInfo> CREATOR;
    public final String accountName;
    public final String authToken;
    public final int statusCode;
    
    static {
        CREATOR = new ParcelableCreator(26);
    }
    
    /**
     * Takes statusCode first, although the parcel writes it last, as field 3.
     */
    public AuthTokenInfo(final int statusCode, final String accountName, final String authToken) {
        super(0);
        this.accountName = accountName;
        this.authToken = authToken;
        this.statusCode = statusCode;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.accountName);
        ParcelWriter.writeString(parcel, 2, this.authToken);
        // Declares field 3 with length 4, the width of the int written next; the flags parameter
        // is not used.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
