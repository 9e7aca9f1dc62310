/*
 * Comment list that also opens a DaoSession in onActivityCreated; the session is set only after
 * the parent's onActivityCreated returns, so anything the parent does there runs without it.
 */
package cz.mivovik.pivovary.fragments;

import android.os.Bundle;

import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

public abstract class BaseDBCommentListFragment extends CommentListFragment {

    protected DaoSession daoSession;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        daoSession = new DataManager(getActivity()).getDaoSession();
    }

}
