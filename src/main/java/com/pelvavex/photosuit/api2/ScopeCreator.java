/*
 * Rebuilds a Scope from a safe-parcel encoded Parcel by reading tagged fields until the object's
 * end offset, then checking that the read stopped exactly there.
 */
package com.pelvavex.photosuit.api2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String string = null;
    // Reads the object header and returns the absolute end position of this object's fields, which
    // bounds the loop.
    int j = SafeParcelReader.validateObjectHeader(parcel);
    int i = 0;
    while (parcel.dataPosition() < j) {
      int k = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(k)) {
        case 1:
          i = SafeParcelReader.readInt(parcel, k);
          break;
        case 2:
          string = SafeParcelReader.createString(parcel, k);
          break;
        default:
          // Skipping by the header's length keeps the loop aligned on the next field.
          SafeParcelReader.skipUnknownField(parcel, k);
          break;
      }
    }
    // Fails if the reads overshot the end offset.
    SafeParcelReader.ensureAtEnd(parcel, j);
    // Only field 2 reaches the Scope, and it stays null when absent.
    return new Scope(string);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Scope[size];
  }
}
