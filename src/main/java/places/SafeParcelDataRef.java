/*
 * Reads typed column values from one row of a DataHolder, falling back to a caller-supplied
 * default when the column is absent or null. Scalar and string readers go straight to the row. The
 * list and parcelable readers first fetch the column as bytes through readBytes. They then either
 * rebuild a parcelable with ParcelableBytes.deserialize or parse the bytes with zzl.zzb and take
 * lists from the result. Parse failures (zzbk) are logged under the SafeDataBufferRef tag and
 * turned into the default. PlaceLikelihoodRef builds on this class for its likelihood column.
 */
package places;

import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.places.zzbk;
import com.google.android.gms.internal.places.zzl;
import com.google.android.gms.internal.places.zzw;

import java.util.ArrayList;
import java.util.List;

import serialization.ParcelableBytes;

public class SafeParcelDataRef extends DataBufferRef
{

    public SafeParcelDataRef(DataHolder dataHolder, int row)
    {
        super(dataHolder, row);
    }

    // Each reader returns the column's value only when the column exists and is not null.
    public final float readFloat(String column, float defaultValue)
    {
        if (hasColumn(column) && !hasNull(column))
        {
            return getFloat(column);
        } else
        {
            return defaultValue;
        }
    }

    /**
     * Returns null, not a default, when the column is missing or null. Otherwise the bytes go to
     * ParcelableBytes.deserialize with the given creator.
     */
    public final <E extends SafeParcelable> E readParcelable(String column, Parcelable.Creator<E> creator)
    {
        byte[] bytes = readBytes(column, null);
        if (bytes == null)
            return null;
        else
            return ParcelableBytes.deserialize(bytes, creator);
    }

    public final String readString(String column, String defaultValue)
    {
        if (hasColumn(column) && !hasNull(column))
        {
            return getString(column);
        } else
        {
            return defaultValue;
        }
    }

    public final <E extends SafeParcelable> List<E> readParcelableList(String column, Parcelable.Creator<E> creator, List<E> defaultValue)
    {
        byte[] bytes = readBytes(column, null);
        if (bytes == null)
            return defaultValue;
        try
        {
            // zzl.zzb parses the whole blob. zzt() is used as the element count and zzs() as the
            // elements, each re-serialized with toByteArray and then deserialized with the
            // creator.
            zzl parsed = zzl.zzb(bytes);
            // An empty parsed list returns the caller's default rather than an empty list.
            if (parsed.zzt() == 0)
                return defaultValue;
            List<E> result = new ArrayList<>(parsed.zzt());
            for (zzw item : parsed.zzs())
                result.add(ParcelableBytes.deserialize(item.toByteArray(), creator));
            return result;
        }
        catch (zzbk e)
        {
            // Logging is guarded by isLoggable for the SafeDataBufferRef tag, and the default is
            // returned whether or not anything is logged.
            if (Log.isLoggable("SafeDataBufferRef", 6))
                Log.e("SafeDataBufferRef", "Cannot parse byte[]", e);
            return defaultValue;
        }
    }

    public final List<Integer> readIntegerList(String column, List<Integer> defaultValue)
    {
        byte[] bytes = readBytes(column, null);
        if (bytes == null)
            return defaultValue;
        try
        {
            zzl parsed = zzl.zzb(bytes);
            // zzr() serves as the count check and zzq() as the list. A count of 0 returns the
            // default instead of an empty list.
            if (parsed.zzr() == 0)
                return defaultValue;
            else
                return parsed.zzq();
        }
        catch (zzbk e)
        {
            if (Log.isLoggable("SafeDataBufferRef", 6))
                Log.e("SafeDataBufferRef", "Cannot parse byte[]", e);
            return defaultValue;
        }
    }

    // The second argument is ignored: a missing or null column always yields null.
    public final byte[] readBytes(String column, byte[] defaultValue)
    {
        if (!hasColumn(column) || hasNull(column))
        {
            return null;
        } else
        {
            return getByteArray(column);
        }
    }

    public final int readInt(String column, int defaultValue)
    {
        if (hasColumn(column) && !hasNull(column))
        {
            return getInteger(column);
        } else
        {
            return defaultValue;
        }
    }

    public final List<String> readStringList(String column, List<String> defaultValue)
    {
        byte[] bytes = readBytes(column, null);
        if (bytes == null)
            return defaultValue;
        try
        {
            zzl parsed = zzl.zzb(bytes);
            // As in readIntegerList, zzp() is the count check and zzo() supplies the strings. A
            // count of 0 or a parse failure returns the default.
            if (parsed.zzp() == 0)
                return defaultValue;
            else
                return parsed.zzo();
        }
        catch (zzbk e)
        {
            if (Log.isLoggable("SafeDataBufferRef", 6))
                Log.e("SafeDataBufferRef", "Cannot parse byte[]", e);
            return defaultValue;
        }
    }
}
