/*
 * Abstract callback that fills one view from one data item.
 */
package com.calneza.common.adapter;

import android.view.View;

public abstract  class AdapterBinder {
    public abstract void setView(View view, Object item);
}
