package com.zenrivio.apps.easmail.calendar.utility;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Simple range between 2 dates.
 * A null end means the range is open-ended.
 */
public class EasCalDateRange implements Parcelable, Cloneable
{
  public final EasCalDateTime start;
  public final EasCalDateTime end;

  public EasCalDateRange(EasCalDateTime start,
                       EasCalDateTime end)
  {
    if (start == null) throw new IllegalArgumentException();
    // Keeps clones, not the caller's objects; a null end stays null to mark an open-ended range.
    this.start = start.clone();
    this.end = end == null ? null : end.clone();
  }
  
  //Implement Parcelable protocol
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public static final Parcelable.Creator<EasCalDateRange> CREATOR = new Parcelable.Creator<EasCalDateRange>()
  {
    @Override
    public EasCalDateRange createFromParcel(Parcel in) {
        return new EasCalDateRange(in);
    }
    @Override
    public EasCalDateRange[] newArray(int size) {
        return new EasCalDateRange[size];
    }
  };
  
  public EasCalDateRange(Parcel in)
  {
    start = EasCalDateTime.unwrapParcel(in);
    end = in.readInt() != 0 ? EasCalDateTime.unwrapParcel(in) : null;
  }

  /**
   * Inexpensive check if dates overlap range.
   */
  public boolean overlaps(EasCalDateTime aStart,
                          EasCalDateTime aEnd)
  {
    if ((aStart == null) && (aEnd == null)) return false;
    // short circuit edge cases
    if (end == null)
    {
      // this is potentially infinite range
      // dates after start must overlap
      if (aStart.before(start) && (aEnd == null)) return false;
      // A candidate ending at or before start does not overlap.
      if ((aEnd != null) && (aEnd.after(start) == false)) return false;
      return true;
    }
    
    // OK have end date
    if (aEnd == null)
    {
      // this is point in time option
      return !aStart.before(start) && aStart.before(end);
    }
    
    // OK we have candidate start and end both.  Test if they intersect.
    if (aEnd.before(start)) return false;
    // Here aEnd is at or after start, so overlap depends only on aStart being strictly before end;
    // a candidate starting exactly at end does not overlap.
    if (aStart.before(end)) return true;
    return false;
  }

  public String toString()
  {
    return "range("
      + start.fmtIcal() + ","
      + ((end == null) ? ">>>" : end.fmtIcal());
  }
  
  @Override
  public EasCalDateRange clone()
  {
    return new EasCalDateRange(start, end);
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    // Write order must match the read order in the Parcel constructor: start first, then whether
    // there is an end (an open-ended range has none), then the end.
    start.writeToParcel(out, flags);
    out.writeInt(end != null ? 1 : 0);
    if (end != null) end.writeToParcel(out, flags);
  }

}
