/*
 * Rebuilds an a_2 from a parcel by reading tagged fields up to the end position returned by
 * com.google.android.gms.b.b_2.a, then passing them to the package-private a_2 constructor.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

public final class b_2
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = com.google.android.gms.b.b_2.a(parcel);
    // These defaults stand for any field the parcel lacks: version 0, no data set, no binder and
    // flag false.
    int version = 0;
    DataSet dataSet = null;
    IBinder binder = null;
    boolean flag = false;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The field tag sits in the low 16 bits of each header, and the cases match the tags written
      // by a_2.writeToParcel.
      switch (0xFFFF & header)
      {
      default: 
        com.google.android.gms.b.b_2.b(parcel, header);
        break;
      case 1: 
        dataSet = com.google.android.gms.b.b_2.a(parcel, header, DataSet.CREATOR);
        break;
      case 2: 
        binder = com.google.android.gms.b.b_2.i(parcel, header);
        break;
      case 4: 
        flag = com.google.android.gms.b.b_2.c(parcel, header);
        break;
      case 1000: 
        version = com.google.android.gms.b.b_2.e(parcel, header);
      }
    }
    com.google.android.gms.b.b_2.n(parcel, end);
    return new a_2(version, dataSet, binder, flag);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new a_2[size];
  }
}
