/*
 * Rebuilds a zzb from a SafeParcelable-encoded Parcel holding two ints, fields 1 and 2, passed to
 * the zzb constructor in that order. Other ids are skipped.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzb;

public final class PlaceRangeCreator
    implements Parcelable.Creator
{

    public PlaceRangeCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzb[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both ints default to 0 when their field is absent, so a parcel with only field 2 set to
        // 5 yields zzb(0, 5).
        int intField1 = 0;
        int intField2 = 0;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                intField1 = SafeParcelReader.readInt(parcel, header);
                break;

            case 2:
                intField2 = SafeParcelReader.readInt(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Fails unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzb(intField1, intField2);
    }
}
