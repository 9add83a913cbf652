/*
 * Writes a Status and a Scope to a Parcel and reads them back through StatusCreator and
 * ScopeCreator, expecting objects equal to the originals. This ties each creator's read order to
 * the write order of the matching writeToParcel.
 */
package com.pelvavex.photosuit.api2;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatorsTest {

  @Test
  public void readBackStatusAndScope() {
    Status plain = new Status(CommonStatusCodes.TIMEOUT, "slow");
    // This Status also carries a ConnectionResult, so the round trip covers that field as well as
    // the code and message.
    Status withResult = new Status(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED),
        "sign in", CommonStatusCodes.SIGN_IN_REQUIRED);
    Scope scope = new Scope("profile");
    assertEquals(plain, read(plain, new StatusCreator()));
    assertEquals(withResult, read(withResult, new StatusCreator()));
    assertEquals(scope, read(scope, new ScopeCreator()));
  }

  private static Object read(Parcelable written, Parcelable.Creator<?> creator) {
    Parcel parcel = Parcel.obtain();
    written.writeToParcel(parcel, 0);
    // Rewinding is needed because after writing, the position sits at the end and the creator
    // would have nothing to read.
    parcel.setDataPosition(0);
    Object read = creator.createFromParcel(parcel);
    // The parcel is recycled only after createFromParcel has run.
    parcel.recycle();
    return read;
  }
}
