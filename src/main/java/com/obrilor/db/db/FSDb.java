/*
 * Entry point to the database layer: getInstance hands out a single FSDbImpl, which callers
 * initialize with a Context and ask for DAOs by FSDao.Dao type.
 */
package com.obrilor.db.db;

import android.content.Context;

public abstract class FSDb {
    private static FSDb mInstance = null;

    /**
     * Get the single instance
     *
     * @return instance
     */
    public static FSDb getInstance() {
        // The first call creates the FSDbImpl; every later call returns that same object.
        if (null == mInstance) {
            mInstance = new FSDbImpl();
        }
        return mInstance;
    }

    /**
     * Init data base
     *
     */
	public abstract void init(Context context);

    /**
     * Destroy the data base
     *
     */
	public abstract void destroy();

    /**
     * Open the specific table
     *
     * @param dao type of the table
     * @return dao
     */
    public abstract FSDao open(FSDao.Dao dao);
}
