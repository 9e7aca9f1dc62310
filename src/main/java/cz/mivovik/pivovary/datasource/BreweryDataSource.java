/*
 * Stateless static helpers over greenDAO's BreweryDao, each working on the DaoSession the caller
 * passes in. They look up one brewery by id, delete one or all, list all, query a lat/lng box for
 * the map, and save with insert-or-replace, either for one entity or for a list inside a single
 * transaction.
 */
package cz.mivovik.pivovary.datasource;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import cz.mivovik.pivovary.model.greendao.generated.Brewery;
import cz.mivovik.pivovary.model.greendao.generated.BreweryDao;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

import java.util.List;

public class BreweryDataSource {

    /**
     * unique() returns null when no row matches and throws if more than one row matches.
     */
    public static Brewery getBrewery(DaoSession daoSession, long breweryId) {
        return daoSession.getBreweryDao().queryBuilder()
                .where(BreweryDao.Properties.Id.eq(breweryId))
                .unique();
    }

    /**
     * Does nothing when the id is not found.
     */
    public static void deleteById(DaoSession daoSession, long breweryId) {
        Brewery brewery = getBrewery(daoSession, breweryId);
        if (brewery != null) {
            daoSession.getBreweryDao().delete(brewery);
        }
    }

    public static void delete(DaoSession daoSession) {
        daoSession.getBreweryDao().deleteAll();
    }

    public static List<Brewery> getBreweries(DaoSession daoSession) {
        return daoSession.getBreweryDao().queryBuilder().list();
    }

    /**
     * The bounds are strict, so a brewery lying exactly on an edge of the visible box is left out.
     * Sorting happens before the limit of 100, so in a dense area only the first 100 by
     * TitleForSearch are returned.
     */
    public static List<Brewery> getBreweriesForMap(DaoSession daoSession, LatLngBounds bounds) {
        LatLng northeast  = bounds.northeast;
        LatLng southwest = bounds.southwest;

        return daoSession.getBreweryDao().queryBuilder()
                .where(BreweryDao.Properties.Lat.lt(northeast.latitude)) //North
                .where(BreweryDao.Properties.Lng.lt(northeast.longitude)) //East
                .where(BreweryDao.Properties.Lat.gt(southwest.latitude)) //South
                .where(BreweryDao.Properties.Lng.gt(southwest.longitude)) //West
                .orderAsc(BreweryDao.Properties.TitleForSearch)
                .limit(100)
                .list();
    }

    /**
     * Rows whose key already exists are replaced rather than duplicated, and the whole list is
     * written in one transaction.
     */
    public static void saveInTx(DaoSession daoSession, List<Brewery> breweries) {
        daoSession.getBreweryDao().insertOrReplaceInTx(breweries);
    }

    public static void save(DaoSession daoSession, Brewery brewery) {
        daoSession.getBreweryDao().insertOrReplace(brewery);
    }

}
