/*
 * Supplies subclasses with a DaoSession from a DataManager built on this activity; the field stays
 * null until super.onCreate has run.
 */
package cz.mivovik.pivovary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

public class DataSourceActivity extends AppCompatActivity {

    protected DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataManager dataManager = new DataManager(this);
        daoSession = dataManager.getDaoSession();
    }
}
