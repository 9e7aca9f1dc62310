/*
 * Rebuilds a zzan from a SafeParcelable-encoded Parcel holding six ints (fields 1 to 6) and a list
 * of zzao elements (field 7, decoded by zzao.CREATOR). The values reach the zzan constructor in
 * field-id order.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzan;
import com.google.android.gms.location.places.internal.zzao;

import java.util.ArrayList;

public final class PlaceRestrictionCreator
    implements Parcelable.Creator
{

    public PlaceRestrictionCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzan[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent ints stay 0 and an absent list stays null. For example, a parcel with only field
        // 3 set to 2 gives zzan(0, 0, 2, 0, 0, 0, null).
        int intField1 = 0;
        int intField2 = 0;
        int intField3 = 0;
        int intField4 = 0;
        int intField5 = 0;
        int intField6 = 0;
        ArrayList itemsField7 = null;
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

            case 3:
                intField3 = SafeParcelReader.readInt(parcel, header);
                break;

            case 4:
                intField4 = SafeParcelReader.readInt(parcel, header);
                break;

            case 5:
                intField5 = SafeParcelReader.readInt(parcel, header);
                break;

            case 6:
                intField6 = SafeParcelReader.readInt(parcel, header);
                break;

            case 7:
                // This uses the same element creator that PlaceCollectionCreator uses for its
                // field 1, so both read zzao entries in the same encoding.
                itemsField7 = SafeParcelReader.createTypedList(parcel, header, zzao.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Fails unless the fields consumed end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzan(intField1, intField2, intField3, intField4, intField5, intField6, itemsField7);
    }
}
