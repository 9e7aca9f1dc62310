/*
 * Reads and writes a per-brewery visited flag kept in UserData rows keyed by PivovaryID, creating
 * the row on first write.
 */
package cz.mivovik.pivovary.datasource;

import cz.mivovik.pivovary.model.greendao.generated.DaoSession;
import cz.mivovik.pivovary.model.greendao.generated.UserData;
import cz.mivovik.pivovary.model.greendao.generated.UserDataDao;

import java.util.ArrayList;
import java.util.List;

public class UserDataDataSource {

    /**
     * Reading may also write. If several rows share the brewery id, the first one after sorting by
     * Visited descending is kept and the rest are deleted. For example, rows with true and false
     * keep the true row and delete the false one. A missing row or a null flag counts as not
     * visited.
     */
    public static boolean isVisited(DaoSession daoSession, long breweryId) {
        List<UserData> userDatas =  daoSession.getUserDataDao().queryBuilder()
                .where(UserDataDao.Properties.PivovaryID.eq(breweryId))
                .orderDesc(UserDataDao.Properties.Visited)
                .list();

        UserData userData = null;

        if (userDatas.size() > 1) {
            ArrayList<UserData> duplicates = new ArrayList<>(userDatas);
            userData = duplicates.remove(0);
            daoSession.getUserDataDao().deleteInTx(duplicates);
        }
        else if (userDatas.size() == 1) {
            userData = userDatas.get(0);
        }

        boolean visited = false;
        if (userData != null && userData.getVisited() != null) {
            visited = userData.getVisited();
        }

        return visited;
    }


    /**
     * unique() throws when several rows share the id; isVisited is the path that removes such
     * duplicates.
     */
    public static void setVisited(DaoSession daoSession, long breweryId, boolean visited) {
        UserData userData =  daoSession.getUserDataDao().queryBuilder()
                .where(UserDataDao.Properties.PivovaryID.eq(breweryId))
                .unique();

        if (userData == null) {
            userData = new UserData();
            userData.setVisited(visited);
            userData.setPivovaryID(breweryId);
            daoSession.getUserDataDao().insert(userData);
        }
        else {
            userData.setVisited(visited);
            daoSession.getUserDataDao().update(userData);
        }

    }

}
