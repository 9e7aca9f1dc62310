/*
 * Reads one row of a DataHolder as a PlaceLikelihood. The likelihood comes from the row's
 * place_likelihood column, the place is a new a_2 over the same holder and row, and freeze copies
 * both into a standalone zzak.
 */
package places;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.internal.zzak;

public final class PlaceLikelihoodRef extends SafeParcelDataRef
    implements PlaceLikelihood
{

    public PlaceLikelihoodRef(DataHolder dataHolder, int row)
    {
        super(dataHolder, row);
    }

    @Override
    public final Object freeze()
    {
        // freeze requires the frozen place to be a non-null PlaceEntity. Any other type fails the
        // cast, and null fails checkNotNull.
        return new zzak(Preconditions.checkNotNull((PlaceEntity) getPlace().freeze()), getLikelihood());
    }

    @Override
    public final float getLikelihood()
    {
        // A missing or null place_likelihood column yields -1.
        return readFloat("place_likelihood", -1F);
    }

    @Override
    public final Place getPlace()
    {
        // A new object is created on each call; nothing is cached between calls.
        return new com.google.android.gms.location.places.internal.a_2(mDataHolder, mDataRow);
    }

}
