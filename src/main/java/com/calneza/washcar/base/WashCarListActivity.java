/*
 * List screen base that looks up the view named "list" on first use, caches it, and on destroy
 * detaches its adapter before the parent cleanup.
 */
package com.calneza.washcar.base;

import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class  WashCarListActivity  extends WashCarBaseActivity {
    ListView list;

    @Override
    protected void innerDestory() {
        if (list != null) {
            list.setAdapter(null);
        }
        super.innerDestory();
    }

    @Override
    public int onBeforeCreate() {
        return 0;
    }

    @Override
    public boolean onAfterCreate() {
        return false;
    }

    protected void setAdapter(ListAdapter adapter) {
        // When the lookup returns null the field stays null, so setAdapter does nothing and a
        // later call looks again.
        if (list == null) {
            list = (ListView) findViewById("list");
        }
        if (list != null) {
            list.setAdapter(adapter);
        }
    }
    protected ListView getListView(){
        if (list == null) {
            list = (ListView) findViewById("list");
        }
        return list;
    }
}
