/*
 * Generic list-backed adapter base that subclasses extend to draw rows, holding a context and
 * inflater set by a constructor or setContext. The item list is created lazily, so getItems and
 * getCount never see null. Only removeItem refreshes the view itself; after any other change the
 * caller must call notifyDataSetChanged, which logs failures from the framework instead of
 * throwing them.
 */
package com.calneza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 */
public abstract class BaseAdapter<T extends BaseResult> extends android.widget.BaseAdapter {
    protected Context mContext = null;
    protected final String httpStart = "http";
    protected List<T> items;
    protected LayoutInflater mLayoutInflater = null;

    /**
     * Always returns a list, creating an empty one on first access.
     */
    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes through the adapter also
     * change the caller's list; null becomes an empty list.
     */
    public BaseAdapter<T> setItem(List<T> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        return this;
    }

    /**
     * Discards the current contents and leaves a one-element list.
     */
    public BaseAdapter<T> setItem(T item) {
        this.items = new ArrayList<T>();
        this.items.add(item);
        return this;
    }

    /**
     * Positions outside the list are ignored; with three items, position 3 changes nothing.
     */
    public BaseAdapter<T> setItem(int position, T item) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }

        if (position > -1 && position < items.size()) {
            this.items.set(position, item);
        }
        return this;
    }

    /**
     * The only mutator that refreshes the view on its own.
     */
    public BaseAdapter<T> removeItem(int positon) {
        if (items != null) {
            items.remove(positon);
            notifyDataSetChanged();

        }
        return this;
    }

    /**
     * A null list is ignored; otherwise the items are inserted starting at position, which must
     * lie between 0 and the current size.
     */
    public BaseAdapter<T> addItem(int position, List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }
            this.items.addAll(position, items);
        }
        return this;
    }

    public BaseAdapter<T> addItem(List<T> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }
            this.items.addAll(items);
        }
        return this;
    }

    public BaseAdapter<T> addItem(T items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        this.items.add(items);
        return this;
    }

    /**
     * Position must lie between 0 and the current size, inclusive.
     */
    public BaseAdapter<T> addItem(int position, T items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        this.items.add(position, items);
        return this;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; getCount runs first and ensures
        // the list exists.
        return (position > -1 && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items.size();
    }

    public BaseAdapter() {
        super();
    }

    public BaseAdapter(Context context) {
        this();
        setContext(context);
    }

    /**
     * Subclasses built with the no-argument constructor must call this before inflating rows,
     * since the inflater is created here.
     */
    public void setContext(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public BaseAdapter(Context context, T item) {
        this(context);
        addItem(item);
    }

    public BaseAdapter(Context context, List<T> items) {
        this(context);
        setItem(items);
    }
    
    /**
     * Exceptions raised while notifying are logged under the "notifyDataSetChanged" tag and not
     * rethrown.
     */
    @Override
    public void notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged();
        } catch (Exception e) {
            LoggerUtils.Console("notifyDataSetChanged", e.getMessage());
        }
    }
}
