/*
 * Rebuilds a zzal from a SafeParcelable-encoded Parcel holding two typed lists: field 1 is decoded
 * element by element with zzao.CREATOR and field 2 with zzan.CREATOR. newArray gives typed zzal
 * arrays.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.zzal;
import com.google.android.gms.location.places.internal.zzan;
import com.google.android.gms.location.places.internal.zzao;

import java.util.ArrayList;

public final class PlaceCollectionCreator
    implements Parcelable.Creator
{

    public PlaceCollectionCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzal[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both lists stay null, not empty, when their field is absent from the parcel.
        ArrayList itemsField1 = null;
        ArrayList restrictions = null;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                // createTypedList decodes each element through the given creator, so the creator
                // must match the element type that was written for this id.
                itemsField1 = SafeParcelReader.createTypedList(parcel, header, zzao.CREATOR);
                break;

            case 2:
                restrictions = SafeParcelReader.createTypedList(parcel, header, zzan.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Throws if the loop did not finish exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzal(itemsField1, restrictions);
    }
}
