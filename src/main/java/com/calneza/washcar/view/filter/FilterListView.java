/*
 * Alphabetical list with a side letter bar. setRecord sorts entries by their one-character key,
 * flags the first entry of each key to show a header, and records where each key starts. Touching
 * the bar shows the letter in a floating overlay, hides it again after a pause, and jumps the list
 * to that letter's first entry. The overlay is added to the window on the first touch and removed
 * when the view is detached.
 */
package com.calneza.washcar.view.filter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.view.LetterListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListView extends LinearLayout implements LetterListView.OnTouchingLetterChangedListener
{
	LayoutInflater mInflater;
	/**
	 * Created with the view, so the delayed overlay hide runs on the thread that built the view.
	 */
	Handler mHandler = new Handler();
	TextView mHeader;
	ListView mflist;
	private TextView mOverlay;
	private WindowManager mWindowManager;
	LetterListView mfiler;
	OnItemClickListener onItemListener ;
	public FilterListView(Context context)
	{
		this(context, null);
	}

	public FilterListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FilterListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(ResourceUtils.getLayoutId(getContext(), "filter_view_layout"), this, true);
		mflist = (ListView) findViewById(ResourceUtils.getViewId(getContext(), "filer_list"));
		mHeader = (TextView) findViewById(ResourceUtils.getViewId(getContext(), "filer_header"));
		mHeader.setVisibility(View.GONE);
		mfiler = (LetterListView) findViewById(ResourceUtils.getViewId(getContext(), "filer_letter"));
		mfiler.setOnTouchingLetterChangedListener(this);
		

		mflist.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Items are cast to FilterResult, so the adapter must hold FilterResult entries;
				// the header text follows the first visible row even while the header stays
				// hidden.
				if (mflist.getItemAtPosition(firstVisibleItem) != null)
					mHeader.setText(((FilterResult)mflist.getItemAtPosition(firstVisibleItem)).py);
			}
		});
	}

	private void initOverlay()
	{
		mOverlayThread = new OverlayThread();
		mOverlay = (TextView) mInflater.inflate(ResourceUtils.getLayoutId(getContext(), "filter_overlay_view_layout"), null);
		mOverlay.setVisibility(View.INVISIBLE);
		// The overlay window is neither touchable nor focusable, so touches still reach the letter
		// bar.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mOverlay, lp);
	}

	/**
	 * Maps each key to the index of its first entry in the sorted list; null until setRecord
	 * receives a non-null list.
	 */
	Map<String, Integer> charPosition;

	public void setRecord(List<FilterResult> result,FilterAdapter adapter)
	{

		if (result != null)
		{
			charPosition = new HashMap<String, Integer>();
			// Sorts the caller's list in place. Example: keys B, A, A sort to A, A, B, giving
			// charPosition {A=0, B=2} and header flags true, false, true.
			Collections.sort(result, new ComparatorValues());
			for (int i = 0; i < result.size(); i++)
			{
				FilterResult f = result.get(i);
				if (!charPosition.containsKey(f.py))
				{

					charPosition.put(f.py, i);
					f.isShowTitle = true;
				}
				else
					f.isShowTitle = false;
			}
		}
		// A supplied adapter is used as is and is not given the list, so the sorting and flags
		// reach it only if it was built over this same list. The item listener is copied in here,
		// so setOnItemListener must be called before setRecord.
		if(adapter == null)
		adapter =new FilterAdapter(getContext(), result);
		mflist.setAdapter(adapter.setOnItemListener(onItemListener));
	}

	private class OverlayThread implements Runnable
	{
		@Override
		public void run()
		{
			if (mOverlay != null)
				mOverlay.setVisibility(View.GONE);
		}
	}

	private OverlayThread mOverlayThread;

	@Override
	public void onTouchingLetterChanged(String chStr)
	{
		LoggerUtils.Console("onTouchingLetterChanged", chStr);
		if (mOverlay == null)
			initOverlay();
		mOverlay.setText(chStr);
		mOverlay.setVisibility(View.VISIBLE);
		// Removing the pending hide before posting restarts the 500 ms timer, so the overlay stays
		// up while the finger moves between letters.
		mHandler.removeCallbacks(mOverlayThread);
		mHandler.postDelayed(mOverlayThread, 500);
		// A letter with no entries still shows in the overlay but leaves the list where it is.
		if (charPosition != null)
		if (charPosition.containsKey(chStr))
			mflist.setSelection(charPosition.get(chStr));
	}

	@Override
	public void onTouchingLetterFinished(String chStr)
	{
		LoggerUtils.Console("onTouchingLetterFinished", chStr);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mOverlay != null)
		{
			// Cancelling the pending hide and clearing the reference lets a later touch rebuild
			// the overlay instead of reusing a removed view.
			mHandler.removeCallbacks(mOverlayThread);
			mWindowManager.removeView(mOverlay);
			mOverlay = null;
		}
	}
	
	public static final class ComparatorValues implements Comparator<FilterResult>
	{
		public int compare(FilterResult object1, FilterResult object2)
		{
			// Plain String.compareTo on the one-character keys, so "#" sorts before the letters A
			// to Z.
			return (object1.py.compareTo(object2.py));
		}
	}

	public interface OnItemClickListener
	{
		public void onClick(View v, int position, FilterResult result);
	}

	public void setOnItemListener(OnItemClickListener onItemListener)
	{
		this.onItemListener = onItemListener;
	}

	public void setTouchBgColor(int color)
	{
		if (mfiler != null)
			mfiler.setTouchBgColor(color);
	}

	public void setLetterSize(float size)
	{
		if (mfiler != null)
			mfiler.setTextsize(size);
	}

	public void setCharColor(int color)
	{
		if (mfiler != null)
			mfiler.setCharColor(color);
	}
	
	
}
