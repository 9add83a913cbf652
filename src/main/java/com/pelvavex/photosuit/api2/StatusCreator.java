/*
 * Rebuilds a Status from a safe-parcel encoded Parcel: tagged fields are read in any order until
 * the end offset, then one of two Status constructors is chosen by whether a ConnectionResult was
 * present.
 */
package com.pelvavex.photosuit.api2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    PendingIntent pendingIntent = null;
    ConnectionResult connectionResult = null;
    // End offset of this object in the parcel; fields are read until dataPosition reaches it.
    int i = SafeParcelReader.validateObjectHeader(parcel);
    int j = 0;
    int k = 0;
    String string = null;
    while (parcel.dataPosition() < i) {
      int l = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(l)) {
        case 1:
          // Field 1 is the status code passed to both constructors.
          j = SafeParcelReader.readInt(parcel, l);
          break;
        case 2:
          string = SafeParcelReader.createString(parcel, l);
          break;
        case 3:
          pendingIntent = SafeParcelReader.createParcelable(parcel, l, PendingIntent.CREATOR);
          break;
        case 4:
          connectionResult = SafeParcelReader.createParcelable(parcel, l, ConnectionResult.CREATOR);
          break;
        case 1000:
          k = SafeParcelReader.readInt(parcel, l);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, l);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, i);
    // With field 4 present, the ConnectionResult form is used and field 3 is not passed; e.g.
    // fields 1=8 and 2="x" alone give new Status(8, "x", null).
    return connectionResult != null ? new Status(connectionResult, string, j) : new Status(j, string, pendingIntent);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Status[size];
  }
}
