/*
 * Lays out mark views, supplied by a MarkItem adapter, as rows of horizontal layouts inside a
 * vertical container. init measures the width available, then for each data item measures a spacer
 * and the item's view and adds them to the current row while the running width stays below that
 * total. When an item does not fit, single-line mode stops, and otherwise a new row is started
 * with a top margin and the same item is tried again. The optional OnInitFinishedListener fires
 * once the rows are built.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MarkView extends LinearLayout {
    /**
     * When true, layout ends at the first mark that overflows the row instead of wrapping.
     */
    boolean singleLine = false;
    /**
     * Row width used when measuring this view yields 0.
     */
    int _defaultTotalWidth = 900;
    /**
     * Top margin, in pixels, given to every row after the first.
     */
    int vertical_space = 5;

    public static interface OnFillDataListener<T> {
        public void dataBind(View item, T t);
    }

    /**
     * Adapter for MarkView: holds the data list and builds one view per item through the
     * subclass's createMarkView(T); the fill listener is kept for subclasses to bind data.
     */
    public abstract static class MarkItem<T> {
        protected Context mContext;
        protected OnFillDataListener<T> listener;
        protected List<T> tags;

        public List<T> getTags() {
            return tags;
        }

        protected Context getContext() {
            return mContext;
        }

        public void setTags(List<T> tags) {
            this.tags = tags;
        }

        public MarkItem(Context context, List<T> tags,
                        OnFillDataListener<T> listener) {
            super();
            this.mContext = context;
            this.listener = listener;
            this.tags = tags;
        }

        public View createMarkView(int location) {
            T data = getItem(location);
            return createMarkView(data);
        }

        /**
         * Null for a null list or an index outside 0 to size-1, e.g. size 3 and location 3 gives
         * null.
         */
        public T getItem(int location) {
            return (tags != null && tags.size() > location & location >= 0) ? tags
                    .get(location) : null;
        }

        public abstract View createMarkView(T item);

        protected View createMarkSplitView(int width, int left, int top,
                                           int right, int bottom) {

            View splitmark = new View(getContext());
            LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            lp.setMargins(left, top, right, bottom);
            splitmark.setLayoutParams(lp);
            splitmark.setBackgroundResource(android.R.color.transparent);
            return splitmark;
        }

        protected View createMarkSplitView() {
            // Default spacer: 1 pixel wide and transparent, with margins of 4 above and 5 below.
            return createMarkSplitView(1, 0, 4, 0, 5);
        }
    }

    public static interface OnInitFinishedListener {

        public void initFinished();
    }

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context) {
        this(context, null);

    }

    public int getDefaultTotalWidth() {
        return _defaultTotalWidth;
    }

    public void setDefaultTotalWidth(int _defaultTotalWidth) {
        this._defaultTotalWidth = _defaultTotalWidth;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Also switches to single-line mode, so rows no longer wrap.
     */
    public void setVerticalSpace(int spac) {
        vertical_space = spac;
        setSingleLine(true);
    }

    public void init(boolean singleLine, int defaultTotalWidth, MarkItem<?> marks, OnInitFinishedListener listener) {
        setSingleLine(singleLine);
        setDefaultTotalWidth(defaultTotalWidth);
        init(marks, listener);
    }

    public void init(int defaultTotalWidth, MarkItem<?> marks, OnInitFinishedListener listener) {

        init(false, defaultTotalWidth, marks, listener);
    }

    public MarkItem<?> marks;

    public void init(MarkItem marks) {
        init(marks, null);
    }

    public MarkItem<?> getMarks() {
        return marks;
    }

    /**
     * Stores marks even when it then returns early for a null adapter or list, and in that case
     * leaves existing children in place. measure(0, 0) asks for an unconstrained size.
     */
    public void init(MarkItem marks, OnInitFinishedListener listener) {
        this.marks = marks;
        if (marks == null || marks.getTags() == null)
            return;
        removeAllViews();
        measure(0, 0);
        int totalWidth = getMeasuredWidth();
        if (totalWidth == 0)
            totalWidth = _defaultTotalWidth;
        int witdh = 0;
        LinearLayout l = null;
        LayoutParams rowlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = 0, row = 0; i < marks.getTags().size(); i++) {
            if (witdh == 0) {
                l = new LinearLayout(getContext());
                l.setOrientation(HORIZONTAL);
                // Rows after the first get fresh params carrying vertical_space as top margin; the
                // first row has none.
                if (row > 0) {
                    rowlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    rowlp.topMargin = vertical_space;
                }
                addView(l, rowlp);
            }
            View splitMark = null;
            // A spacer precedes a mark only in a row that already has width, and its width is
            // counted before the fit test.
            if (witdh > 0) {
                splitMark = marks.createMarkSplitView();
                if (splitMark != null) {
                    splitMark.measure(0, 0);
                    witdh += splitMark.getMeasuredWidth();

                }
            }
            View markView = marks.createMarkView(i);
            if (markView == null)
                continue;
            markView.measure(0, 0);
            witdh += markView.getMeasuredWidth();
            // A mark fits while the running width stays below the total; in wrap mode an empty row
            // always takes it, so an oversized mark gets its own row instead of being retried
            // forever. E.g. total 900, marks 400 wide, spacer 1: 400 fits, then 801, and the third
            // reaches 1202 and moves to a new row.
            if (witdh < totalWidth || (!singleLine && l.getChildCount() == 0)) {
                if (splitMark != null) {
                    l.addView(splitMark);
                }
                l.addView(markView);
            } else {
                if (singleLine)
                    break;
                // start a new row and retry the same mark there
                witdh = 0;
                --i;row++;
            }

        }

        // Called after a normal finish or a single-line break, but not after the early return.
        if (listener != null) {
            listener.initFinished();
        }

    }
}
