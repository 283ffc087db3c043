/*
 * Reacts to the end of a favorite-add task: a true Boolean result stores the current time in
 * milliseconds as the favorite version through RssPreferences.
 */
package com.gartetor.ui;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache.RssPreferences;

class AddFavoriteCallback extends EmptyTaskListener
{

    final ScholarshipProvider owner;

    AddFavoriteCallback(ScholarshipProvider scholarshipprovider)
    {
        super();
        owner = scholarshipprovider;
    }

    public void onPostExecute(Object obj)
    {
        // A false result leaves the stored version unchanged.
        if(((Boolean)obj).booleanValue())
            RssPreferences.setFavoriteVersion(owner.context, System.currentTimeMillis());
    }
}
