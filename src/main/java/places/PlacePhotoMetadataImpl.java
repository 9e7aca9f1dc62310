/*
 * Holds one photo's reference string, maximum width and height, attributions and index as final
 * fields. It turns photo requests into loadScaledPhoto calls on the GeoDataApiImpl held in
 * PlaceApis.GEO_DATA_API. getPhoto asks for the stored maximum size, while getScaledPhoto takes
 * caller-chosen dimensions. Equality and hashing cover width, height, reference and attributions,
 * but not index.
 */
package places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.location.places.PlacePhotoMetadata;
import com.google.android.gms.location.places.PlacePhotoResult;

import placeapi.PlaceApis;

public final class PlacePhotoMetadataImpl
    implements PlacePhotoMetadata
{

    public final CharSequence attributions;
    public final int index;
    public final int maxHeight;
    public final int maxWidth;
    public final String photoReference;

    public PlacePhotoMetadataImpl(String photoReference, int maxWidth, int maxHeight, CharSequence attributions, int index)
    {
        this.photoReference = photoReference;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.attributions = attributions;
        this.index = index;
    }

    public final int getIndex()
    {
        return index;
    }

    public final String getPhotoReference()
    {
        return photoReference;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof PlacePhotoMetadataImpl))
        {
            return false;
        } else
        {
            PlacePhotoMetadataImpl other = (PlacePhotoMetadataImpl)obj;
            // index is not compared, so two entries differing only in index are equal. hashCode
            // uses the same four fields, so equal objects get equal hashes.
            return other.maxWidth == maxWidth && other.maxHeight == maxHeight && Objects.equal(other.photoReference, photoReference) && Objects.equal(other.attributions, attributions);
        }
    }

    @Override
    public final Object freeze()
    {
        // All fields are final, so the instance is returned as its own frozen copy.
        return this;
    }

    @Override
    public final CharSequence getAttributions()
    {
        return attributions;
    }

    @Override
    public final int getMaxHeight()
    {
        return maxHeight;
    }

    @Override
    public final int getMaxWidth()
    {
        return maxWidth;
    }

    @Override
    public final PendingResult<PlacePhotoResult> getPhoto(GoogleApiClient googleApiClient)
    {
        // Uses the stored maximums: metadata with maxWidth 800 and maxHeight 600 requests an 800
        // by 600 photo.
        return getScaledPhoto(googleApiClient, getMaxWidth(), getMaxHeight());
    }

    @Override
    public final PendingResult<PlacePhotoResult> getScaledPhoto(GoogleApiClient googleApiClient, int width, int height)
    {
        // PlaceApis.GEO_DATA_API is cast to GeoDataApiImpl to reach loadScaledPhoto, and this
        // metadata is passed along with the requested size.
        return ((GeoDataApiImpl) PlaceApis.GEO_DATA_API).loadScaledPhoto(googleApiClient, this, width, height);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hashCode(new Object[] {
            Integer.valueOf(maxWidth), Integer.valueOf(maxHeight), photoReference, attributions
        });
    }

    @Override
    public final boolean isDataValid()
    {
        // Always true, since every value lives in this object's own fields.
        return true;
    }
}
