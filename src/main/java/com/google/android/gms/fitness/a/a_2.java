/*
 * Builds a parcelable request that carries a DataSet, a callback, a boolean flag and a version
 * number. b_2 rebuilds it from a parcel through the package-private constructor. Callers use the
 * public constructor, which fixes the version at 4. writeToParcel and b_2 must agree on the field
 * tags 1, 2, 4 and 1000.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.b.bl;
import com.google.android.gms.b.bm;
import com.google.android.gms.b.d;
import com.google.android.gms.common.internal.y;
import com.google.android.gms.fitness.data.DataSet;

import java.util.Arrays;

public final class a_2
  extends com.google.android.gms.b.a_2
{
  public static final Parcelable.Creator<a_2> CREATOR = new b_2();
  private final int a;
  private final DataSet b;
  private final bl c;
  private final boolean d_3;
  
  /**
   * Used by b_2. The version is 0 when the parcel had no tag 1000, and the raw binder is passed
   * through bm.a to obtain the callback.
   */
  a_2(int version, DataSet dataSet, IBinder binder, boolean flag)
  {
    a = version;
    b = dataSet;
    c = bm.a(binder);
    d_3 = flag;
  }
  
  public a_2(DataSet dataSet, bl callback, boolean flag)
  {
    a = 4;
    b = dataSet;
    c = callback;
    d_3 = flag;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    // Equality and hashCode both look only at the data set, so two requests that differ only in
    // callback, flag or version compare equal.
    if (other != this) {
      if (other instanceof a_2) {
        a_2 request = (a_2)other;
        if (y.a(b, request.b)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    return Arrays.hashCode(new Object[] { b });
  }
  
  @Override
  public final String toString()
  {
    return y.a(this).a("dataSet", b).toString();
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    int start = d.a(parcel);
    d.a(parcel, 1, b, flags, false);
    // A null callback is written as a null binder under tag 2.
    d.a(parcel, 2, c == null ? null : c.asBinder(), false);
    d.a(parcel, 4, d_3);
    d.a(parcel, 1000, a);
    d.a(parcel, start);
  }
}
