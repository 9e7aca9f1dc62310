/*
 * Builds one session holding a Brewery DAO and a UserData DAO. Each DAO gets its own copy of the
 * shared config, with an identity scope of the requested type. Callers reach the DAOs through the
 * getters, and registerDao lets the greenDAO base class route each entity type to its DAO.
 */
package cz.mivovik.pivovary.model.greendao.generated;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig breweryDaoConfig;
    private final DaoConfig userDataDaoConfig;

    private final BreweryDao breweryDao;
    private final UserDataDao userDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned, so the identity scope set up on the next line belongs to this
        // session only and the map's entry stays untouched.
        breweryDaoConfig = daoConfigMap.get(BreweryDao.class).clone();
        breweryDaoConfig.initIdentityScope(type);

        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        breweryDao = new BreweryDao(breweryDaoConfig, this);
        userDataDao = new UserDataDao(userDataDaoConfig, this);

        registerDao(Brewery.class, breweryDao);
        registerDao(UserData.class, userDataDao);
    }
    
    /**
     * Empties both identity-scope caches, so later loads read rows from the database instead of
     * returning cached entity objects.
     */
    public void clear() {
        breweryDaoConfig.getIdentityScope().clear();
        userDataDaoConfig.getIdentityScope().clear();
    }

    public BreweryDao getBreweryDao() {
        return breweryDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

}
