/*
 * Binds a data object to a row view by reading one field or zero-argument method per registered
 * binding through reflection and passing each value to that binding's ViewBinder. The first bind
 * of a row caches its child views in the row's tag, so a recycled row skips findViewById. Every
 * add should come before rows are bound, since the cached array is sized by the binding count at
 * that moment.
 */
package com.calneza.common.adapter;

import android.view.View;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AutoBinder extends AdapterBinder {
    /**
     * List order is the index into each row's cached holder array.
     */
    List<BindInfo> mBindList = new ArrayList<BindInfo>();

    /**
     * Returns this so bindings can be chained.
     */
    public AutoBinder add(int viewId, AccessibleObject access, ViewBinder vbinder) {
        mBindList.add(new BindInfo(viewId, access, vbinder));
        return this;
    }

    public AutoBinder add(int viewId, AccessibleObject access) {
        return this.add(viewId, access, ViewBinder.getDefault());
    }

    @Override
    public void setView(android.view.View view, Object item) {
        final int count = mBindList.size();
        // A null view, a null item or an empty binding list leaves the row untouched.
        if (view != null && item != null && count > 0) {
            // The row tag is either null on first use or the View array stored below.
            View[] holders = (View[]) view.getTag();
            if (holders == null) {
                holders = new View[count];
                for (int p = 0; p < count; p++) {
                    BindInfo bindInfo = mBindList.get(p);
                    holders[p] = view.findViewById(bindInfo.viewId);
                    // Each child carries its own BindInfo, which the recycled-row branch reads
                    // back instead of consulting mBindList.
                    holders[p].setTag(bindInfo);
                    bindInfo.binder.setView(holders[p], bindInfo.getValue(item));
                }
                view.setTag(holders);
            } else {
                for (int p = 0; p < count; p++) {
                    BindInfo bindInfo = (BindInfo) holders[p].getTag();
                    bindInfo.binder.setView(holders[p], bindInfo.getValue(item));
                }
            }
        }
    }

    public static class BindInfo {
        public int viewId;
        public AccessibleObject access;
        public ViewBinder binder;

        public BindInfo(int viewId, AccessibleObject access, ViewBinder vbinder) {
            this.viewId = viewId;
            this.access = access;
            this.binder = vbinder;
        }

        public Object getValue(Object data) {
            Object value = null;
            try {
                // Access is opened on every call so private members can be read; any failure is
                // printed and yields null.
                access.setAccessible(true);
                if (access instanceof Field) {
                    value = ((Field) access).get(data);
                } else {
                    value = ((Method) access).invoke(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }
    }
}
