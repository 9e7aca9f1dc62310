/*
 * Gives subclass activities a database session: both onCreate overloads build a DataManager from
 * the application context and store its DaoSession in a protected field.
 */
package cz.mivovik.pivovary;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

/**
 * Subclasses read daoSession, which is set inside the onCreate overloads.
 */
public abstract class BaseDbActivity extends AppCompatActivity {

    /**
     * Null until an onCreate overload has run, so subclasses must call super.onCreate before
     * reading it.
     */
    protected DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataManager dataManager = new DataManager(getApplicationContext());
        daoSession = dataManager.getDaoSession();
    }

    /**
     * The framework uses this overload for persistable activities, so it repeats the same session
     * setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        DataManager dataManager = new DataManager(getApplicationContext());
        daoSession = dataManager.getDaoSession();
    }
}
