/*
 * Rebuilds a zzai from a SafeParcelable-encoded Parcel with five fields: an Integer list (1), a
 * string (2), a Uri decoded by Uri.CREATOR (3), a float (4) and an int (5). Other ids are skipped,
 * and the read must end exactly at the object's recorded end.
 */
package places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzai;

import java.util.ArrayList;

public final class PlaceDetailsCreator implements Parcelable.Creator
{

    public PlaceDetailsCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzai[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Reference fields default to null and numeric ones to 0 when the parcel omits them, and
        // zzai receives those values unchanged.
        ArrayList<Integer> integerList = null;
        String text = null;
        Uri uri = null;
        float floatValue = 0.0F;
        int intValue = 0;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                integerList = SafeParcelReader.createIntegerList(parcel, header);
                break;

            case 2:
                text = SafeParcelReader.createString(parcel, header);
                break;

            case 3:
                // createParcelable hands this field's bytes to Uri.CREATOR and leaves the parcel
                // positioned after the field.
                uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 4:
                floatValue = SafeParcelReader.readFloat(parcel, header);
                break;

            case 5:
                intValue = SafeParcelReader.readInt(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Fails if the fields consumed did not add up exactly to end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzai(integerList, text, uri, floatValue, intValue);
    }

}
