/*
 * Rebuilds a zzau from a SafeParcelable-encoded Parcel. createFromParcel walks the field headers
 * up to the object's recorded end, keeping four strings (ids 1 to 4) and two ints (ids 6 and 7).
 * newArray supplies typed zzau arrays for array reads.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzau;

public final class PlaceAddressCreator
    implements Parcelable.Creator
{

    public PlaceAddressCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzau[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // validateObjectHeader reads the object header and returns the absolute position where
        // this object's fields stop, so the loop below ends there rather than at the end of the
        // whole parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringField1 = null;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        int intField6 = 0;
        int intField7 = 0;
        // Fields may arrive in any order. A field that never appears keeps its null or 0 default,
        // and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                stringField1 = SafeParcelReader.createString(parcel, header);
                break;

            case 2:
                stringField2 = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                stringField3 = SafeParcelReader.createString(parcel, header);
                break;

            case 4:
                stringField4 = SafeParcelReader.createString(parcel, header);
                break;

            // Id 5 shares the default branch, so its payload is stepped over like any unknown id
            // and nothing from it reaches zzau.
            case 5:
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 6:
                intField6 = SafeParcelReader.readInt(parcel, header);
                break;

            case 7:
                intField7 = SafeParcelReader.readInt(parcel, header);
                break;
            }
        }
        // ensureAtEnd fails with a parse exception unless reading stopped exactly at end, so a
        // field size that overran the object is reported instead of misaligning later reads.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzau(stringField1, stringField2, stringField3, stringField4, intField6, intField7);
    }
}
