package com.gartetor.ui;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache.RssPreferences;

class RemoveFavoriteCallback extends EmptyTaskListener
{

    final ScholarshipProvider owner;

    RemoveFavoriteCallback(ScholarshipProvider scholarshipprovider)
    {
        super();
        owner = scholarshipprovider;
    }

    public void onPostExecute(Object obj)
    {
        boolean flag = ((Boolean)obj).booleanValue();
        if(flag)
            RssPreferences.setFavoriteVersion(owner.context, System.currentTimeMillis());
    }
}
