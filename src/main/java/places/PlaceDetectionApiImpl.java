/*
 * Implements the PlaceDetectionApi calls by wrapping each request in a call object bound to this
 * instance, PlaceApis.PLACE_DETECTION_API and the client, then handing it to the client.
 * Current-place lookups go through googleApiClient.a, and device reports go through
 * googleApiClient.b.
 */
package places;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.places.PlaceDetectionApi;
import com.google.android.gms.location.places.PlaceFilter;
import com.google.android.gms.location.places.PlaceReport;

import placeapi.CurrentPlaceResult;
import placeapi.PlaceApis;

public final class PlaceDetectionApiImpl
    implements PlaceDetectionApi
{

    public PlaceDetectionApiImpl()
    {
    }

    @Override
    public final PendingResult<CurrentPlaceResult> getCurrentPlace(@NonNull GoogleApiClient googleApiClient, @Nullable PlaceFilter placeFilter)
    {
        // placeFilter may be null and is passed unchanged into CurrentPlaceCall.
        return googleApiClient.a(new CurrentPlaceCall(this, PlaceApis.PLACE_DETECTION_API, googleApiClient, placeFilter));
    }

    @Override
    public final PendingResult<Status> reportDeviceAtPlace(@NonNull GoogleApiClient googleApiClient, @NonNull PlaceReport placeReport)
    {
        // The report is checked before any call object is built, so a null report fails at the
        // call site with a NullPointerException carrying this message.
        Preconditions.checkNotNull(placeReport, "report == null");
        return googleApiClient.b(new BreweryRepository(this, PlaceApis.PLACE_DETECTION_API, googleApiClient, placeReport));
    }
}
