/*
 * Support-library fragment that opens a DaoSession in onActivityCreated; subclasses can use
 * daoSession only from that point on.
 */
package cz.mivovik.pivovary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

public class BaseDBFragment extends Fragment {

    protected DaoSession daoSession;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        daoSession = new DataManager(getActivity()).getDaoSession();
    }

}
