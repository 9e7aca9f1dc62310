/*
 * Rebuilds a zzc from a SafeParcelable-encoded Parcel. It reads four strings (ids 1, 2, 6, 8), an
 * Integer list (3), an int (5) and three lists of zzb decoded with zzb.CREATOR (4, 7, 9). The
 * cases appear out of numeric order, which does not affect dispatch because each field is matched
 * by its id. Absent or unknown ids leave defaults or are skipped.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzb;
import com.google.android.gms.location.places.internal.zzc;

import java.util.ArrayList;

public final class PlaceFilterCreator
    implements Parcelable.Creator
{

    public PlaceFilterCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzc[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Lists and strings default to null and the int to 0 when their field is absent.
        String stringField2 = null;
        ArrayList<Integer> intListField3 = null;
        String stringField1 = null;
        ArrayList rangesField4 = null;
        String stringField6 = null;
        ArrayList rangesField7 = null;
        String stringField8 = null;
        ArrayList rangesField9 = null;
        int intField5 = 0;
        // Each pass consumes exactly one field, header included, and the loop ends once the
        // position reaches end.
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 2:
                stringField2 = SafeParcelReader.createString(parcel, header);
                break;

            case 1:
                stringField1 = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                intListField3 = SafeParcelReader.createIntegerList(parcel, header);
                break;

            case 5:
                intField5 = SafeParcelReader.readInt(parcel, header);
                break;

            case 4:
                // Ids 4, 7 and 9 all use zzb.CREATOR, so all three lists hold zzb elements.
                rangesField4 = SafeParcelReader.createTypedList(parcel, header, zzb.CREATOR);
                break;

            case 6:
                stringField6 = SafeParcelReader.createString(parcel, header);
                break;

            case 8:
                stringField8 = SafeParcelReader.createString(parcel, header);
                break;

            case 7:
                rangesField7 = SafeParcelReader.createTypedList(parcel, header, zzb.CREATOR);
                break;

            case 9:
                rangesField9 = SafeParcelReader.createTypedList(parcel, header, zzb.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes string 2 and then the Integer list and int 5, all before string 1.
        // Ids 1, 2, 6 and 8 are all strings, so their positions here must match the constructor
        // exactly, or values swap without any error.
        return new zzc(stringField2, intListField3, intField5, stringField1, rangesField4, stringField6, rangesField7, stringField8, rangesField9);
    }
}
