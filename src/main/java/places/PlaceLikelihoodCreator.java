/*
 * Rebuilds a zzak from a SafeParcelable-encoded Parcel holding a PlaceEntity (field 1, decoded by
 * PlaceEntity.CREATOR) and a float (field 2). newArray gives typed zzak arrays.
 */
package places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.zzak;

public final class PlaceLikelihoodCreator
    implements Parcelable.Creator
{

    public PlaceLikelihoodCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzak[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 2 is absent the float stays 0.0F, and if field 1 is absent the entity stays
        // null. Both are passed to zzak as is.
        float likelihood = 0.0F;
        PlaceEntity placeEntity = null;
        while (parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                placeEntity = SafeParcelReader.createParcelable(parcel, header, PlaceEntity.CREATOR);
                break;

            case 2:
                likelihood = SafeParcelReader.readFloat(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the entity first and the float second, the reverse of their
        // declaration order above.
        return new zzak(placeEntity, likelihood);
    }
}
