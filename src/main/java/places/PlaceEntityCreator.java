/*
 * Rebuilds a PlaceEntity from a SafeParcelable-encoded Parcel. createFromParcel collects up to
 * seventeen fields by id: strings, an Integer list, a String list, a boolean, floats and an int.
 * It also reads a LatLng, LatLngBounds and Uri decoded by their own creators, plus nested zzal and
 * zzai objects decoded through zzal.CREATOR and zzai.CREATOR. Ids 2, 3, 12, 13, 16 and 18 and any
 * unknown id are skipped. The collected values go to the PlaceEntity constructor in an order that
 * differs from their field ids.
 */
package places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.zzai;
import com.google.android.gms.location.places.internal.zzal;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class PlaceEntityCreator implements Parcelable.Creator
{

    public PlaceEntityCreator()
    {
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new PlaceEntity[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // end bounds this entity. Nested parcelables (fields 4, 6, 8, 21, 22) are read inside it,
        // each limited to its own field size.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every field starts at null, 0, 0.0F or false, and that is what PlaceEntity receives for
        // any id missing from the parcel.
        String stringField1 = null;
        ArrayList<Integer> intListField20 = null;
        String stringField19 = null;
        String stringField14 = null;
        String stringField15 = null;
        ArrayList<String> stringListField17 = null;
        LatLng latLng = null;
        LatLngBounds bounds = null;
        String stringField7 = null;
        Uri uri = null;
        zzal collectionField21 = null;
        zzai detailsField22 = null;
        String stringField23 = null;
        float floatField5 = 0.0F;
        float floatField10 = 0.0F;
        boolean flagField9 = false;
        int intField11 = 0;
        while (parcel.dataPosition() < end) 
        {
            // The header carries the field id and size. getFieldId extracts the id used for
            // dispatch, and each reader uses the header to know how many bytes belong to the
            // field.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            case 1:
                stringField1 = SafeParcelReader.createString(parcel, header);
                break;

            case 4:
                latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                break;

            case 5:
                floatField5 = SafeParcelReader.readFloat(parcel, header);
                break;

            case 6:
                bounds = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                break;

            case 7:
                stringField7 = SafeParcelReader.createString(parcel, header);
                break;

            case 8:
                uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 9:
                flagField9 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 10:
                floatField10 = SafeParcelReader.readFloat(parcel, header);
                break;

            case 11:
                intField11 = SafeParcelReader.readInt(parcel, header);
                break;

            case 14:
                stringField14 = SafeParcelReader.createString(parcel, header);
                break;

            case 15:
                stringField15 = SafeParcelReader.createString(parcel, header);
                break;

            case 17:
                stringListField17 = SafeParcelReader.createStringList(parcel, header);
                break;

            case 19:
                stringField19 = SafeParcelReader.createString(parcel, header);
                break;

            case 20:
                intListField20 = SafeParcelReader.createIntegerList(parcel, header);
                break;

            case 21:
                collectionField21 = SafeParcelReader.createParcelable(parcel, header, zzal.CREATOR);
                break;

            case 22:
                detailsField22 = SafeParcelReader.createParcelable(parcel, header, zzai.CREATOR);
                break;

            case 23:
                stringField23 = SafeParcelReader.createString(parcel, header);
                break;

            // These ids are listed alongside default so their payloads are not decoded.
            // skipUnknownField advances past them by the size recorded in the header.
            case 2:
            case 3:
            case 12:
            case 13:
            case 16:
            case 18:
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the constructor, not the field ids. For example, id 20's Integer
        // list comes second, and ids 19, 14 and 15 are all strings. Reordering them here would
        // swap values of the same type without any error.
        return new PlaceEntity(stringField1, intListField20, stringField19, stringField14, stringField15, stringListField17, latLng, floatField5, bounds, stringField7, uri, flagField9, floatField10, intField11, collectionField21, detailsField22, stringField23);
    }
}
