/*
 * Pairs a row of text tab headers and a sliding cursor image with a ViewPager of pages the caller
 * supplies, stacked in one vertical layout. The constructor reads styled attributes and builds the
 * header block and the pager, in an order set by the title position. It then creates up to four
 * headers from the attribute texts. A header click calls setSelection, which moves the pager; both
 * setSelection and the pager's page-change listener run selectTab, which slides the cursor, swaps
 * header colors, records currIndex and notifies the OnPageListener. Pages are appended through
 * addPage into mListViews, which the adapter reads directly.
 */
package com.calneza.common.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.R;
import com.calneza.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @className TabContorllerView
 */
public class TabContorllerView extends LinearLayout {
	/**
	 * Position codes compared with mTitle_position; of these, the code tests only BOTTOM, which
	 * puts the header row below the pager.
	 */
	public static final int TOP=0;
	public static final int LEFT=1;
	public static final int BOTTOM=2;
	public static final int RIGHT=3;
	
	protected Drawable mHeaderBackground;
	protected int mHeader_height=0;
	protected Drawable mCursorResouce;
	/**
	 * Intrinsic width in pixels of the cursor drawable, set in initImageView and used in the
	 * offset math.
	 */
	protected int bmpW;
	protected Drawable mCursorBackground;
	protected Drawable mPageBackground;
	
	protected int mFlipInterval;
	
	protected String mTab_1_Text;
	protected String mTab_2_Text;
	protected String mTab_3_Text;
	protected String mTab_4_Text;
	
	protected Drawable mTab_1_ImgResouce;
	protected Drawable mTab_2_ImgResouce;
	protected Drawable mTab_3_ImgResouce;
	protected Drawable mTab_4_ImgResouce;
	
	protected int mImage_position=LEFT;
	protected int mTitle_position=TOP; //标题的位置
	
	protected TabPagerAdapter mAdapter;
	//初始滑动条背景
	protected LinearLayout cursorLayout;
	protected LinearLayout titleLayout;
	protected LinearLayout mHeaderLinearLayout;
	protected int mTabCount=0;
	protected ImageView mImgCursor;
	protected ColorStateList mTextColor;
	protected ColorStateList mTextSelectColor;
	protected float mTextSize;
	/**
	 * offset is the margin that centers the cursor within the first header slot; currIndex is the
	 * highlighted tab and starts at 0.
	 */
	protected int offset = 0;
	protected int currIndex = 0;
	/**
	 * Cursor translations for tabs 1, 2 and 3, used as the start and end X values of the cursor
	 * animations; initOffset sets them.
	 */
	int one =0;
	int two =0;
	int three=0;
	protected List<TextView> titles;
	protected OnPageListener onPageListener;
	OnDestroyListener onDestroyListener;
    protected CustomViewPager vPager;
	protected List<View> mListViews;
	
	public TabContorllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		mListViews=new ArrayList<View>();
		init(attrs);
		// Child views stack in the order they are added, so under BOTTOM the pager goes in first
		// and the header ends up beneath it. Either way initTitle must run before addTabs, which
		// fills titleLayout and cursorLayout.
		if(mTitle_position==BOTTOM){
		    initTabs();
	        initTitle();
		}else{
		    initTitle();
	        initTabs();
		}
		// Attribute texts that are absent or empty make no header, so mTabCount ends between 0 and
		// 4, and the first tab is selected only if one exists.
		addTabs(new String[]{mTab_1_Text,mTab_2_Text,mTab_3_Text,mTab_4_Text},
				new Drawable[]{mTab_1_ImgResouce,mTab_2_ImgResouce,mTab_3_ImgResouce,mTab_4_ImgResouce});
	    if(mTabCount>0){
	    	setSelection(0);
	    }
	}
	
	public void setTitleTextColor(ColorStateList color){
	    mTextColor=color;
        int index=0;
        // Every header except the current one gets the new color; the current one keeps the select
        // color.
        for(TextView t:titles){
            if(index++!=currIndex){
                t.setTextColor(color);
            }
        }
    }
    
    public void setTitleTextSelectColor(ColorStateList color){
        mTextSelectColor=color;
        if(currIndex<mTabCount)titles.get(currIndex).setTextColor(color);
    }

    public int getTabCount(){
    	return mTabCount;
    }
    
	public TabContorllerView(Context context) {
		this(context,null);
	}
	
	public TabContorllerView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	
	public void setOnPageListener(OnPageListener pageChange){
		this.onPageListener=pageChange;
	}
	
	/**
	 * The numbers passed to tArray are positions in the R.styleable.TabContorllerView array, so
	 * they must match the order of the attributes declared there.
	 */
	protected void init(AttributeSet attrs){
		//标题的位置
		TypedArray tArray=getContext().obtainStyledAttributes(attrs, R.styleable.TabContorllerView);
		mImage_position=tArray.getInt(8, LEFT);
		mTitle_position=tArray.getInt(9, TOP);
		
		mTab_1_ImgResouce=tArray.getDrawable(4);
		mTab_2_ImgResouce=tArray.getDrawable(5);
		mTab_3_ImgResouce=tArray.getDrawable(6);
		mTab_4_ImgResouce=tArray.getDrawable(7);
		
		mTab_1_Text=tArray.getString(0);
		mTab_2_Text=tArray.getString(1);
		mTab_3_Text=tArray.getString(2);
		mTab_4_Text=tArray.getString(3);
		
		mHeader_height=tArray.getDimensionPixelSize(13, 0);
		mTextColor=tArray.getColorStateList(10);
		mTextSelectColor=tArray.getColorStateList(11);
		// Stays 0 when the attribute is absent; getTabHeaderView then leaves the default text
		// size.
		mTextSize=tArray.getDimensionPixelSize(12, 0);
		
		mCursorResouce=tArray.getDrawable(14);
		mCursorBackground=tArray.getDrawable(15);
		mPageBackground=tArray.getDrawable(17);
		mHeaderBackground=tArray.getDrawable(16);
		mFlipInterval=tArray.getInt(18, 0);
		tArray.recycle();
	}
	
	/**
	 * The new header's index continues after the existing headers, and addTabs recomputes the
	 * cursor spacing for the new tab count.
	 */
	public void addTab(String text,int icon_resid){
		addTabs(new String[]{text},new Drawable[]{getResources().getDrawable(icon_resid)});
	}
	
	protected void addTabs(String[] texts,Drawable[] icons ){
		// Weight 1 on every header makes the headers share the row width equally.
		LinearLayout.LayoutParams lpTabheader=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpTabheader.weight=1;
		if(titles==null){
			titles=new ArrayList<TextView>();
		}
		// The texts and icons arrays must be the same length. A null or empty text produces no
		// header, so mTabCount counts only the headers actually created. Each listener keeps the
		// index its header gets among all the headers.
		for(int i=0;i<texts.length;i++){
		    TextView textview=getTabHeaderView(texts[i], icons[i], new TabOnClickListener(titles.size()));
		    if(textview!=null){
		    	titleLayout.addView(textview, lpTabheader);
		    	titles.add(textview);
		    }
		}
		mTabCount=titles.size();
		initImageView();
	}

	protected void initTitle(){
		//标题栏
		mHeaderLinearLayout=new LinearLayout(getContext());
		mHeaderLinearLayout.setOrientation(LinearLayout.VERTICAL);
		//标题栏Linearlayout
        this.addView(mHeaderLinearLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        //每个标题布局 Linearlayout
  		titleLayout=new LinearLayout(getContext());
  		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
  		if(mHeaderBackground!=null){
  			titleLayout.setBackgroundDrawable(mHeaderBackground);
  		}
  		// A positive header height from the attributes is used as is; otherwise the row wraps its
  		// content.
  		mHeaderLinearLayout.addView(titleLayout,LayoutParams.FILL_PARENT,mHeader_height>0?mHeader_height:LayoutParams.WRAP_CONTENT);
  		
  		//标题滑动块。
        cursorLayout=new LinearLayout(getContext());
        cursorLayout.setOrientation(LinearLayout.HORIZONTAL);
        //初始滑动条 
        if(mCursorBackground!=null){
        	cursorLayout.setBackgroundDrawable(mCursorBackground);
        }
        mHeaderLinearLayout.addView(cursorLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	protected void initTabs(){
		//ViewPager 标签页（扩建界面层）
        vPager=new CustomViewPager(getContext());
        vPager.setPersistentDrawingCache(CustomViewPager.PERSISTENT_ANIMATION_CACHE);

        vPager.setHorizontalFadingEdgeEnabled(false); 
        vPager.setVerticalFadingEdgeEnabled(false);
        vPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        if(mPageBackground!=null){
        	vPager.setBackgroundDrawable(mPageBackground);
        }
        vPager.setOnPageChangeListener(new TabOnPageChangeListener());  //页面切换监听器  
       
        LinearLayout.LayoutParams lp_pager=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the pager take all vertical space the header does not use.
        lp_pager.weight=1;
        lp_pager.gravity=Gravity.CENTER;
        this.addView(vPager,lp_pager);
        // The adapter reads mListViews directly, so pages added later show up after
        // notifyDataSetChanged.
        mAdapter=new TabPagerAdapter();
		vPager.setAdapter(mAdapter); //填充标签适配器
	}
	
    public ViewPager getvPager() {
		return vPager;
	}
    
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
    	// Touch listeners go to the pager, not to this layout.
    	vPager.setOnTouchListener(onTouchListener);
    }
    
    public void addPage(View view){
    	addPage(view, null);
    }
    
    /**
     * Pages are counted apart from headers; a page with no header can be reached by swiping but
     * not by setSelection.
     */
    public void addPage(View view,LayoutParams lp){
    	if(lp!=null){
    		view.setLayoutParams(lp);
    	}
    	mListViews.add(view);
    	mAdapter.notifyDataSetChanged();
    }
    
    public void setSelection(int poistion){
    	// Out-of-range positions are ignored, and so is every position when there are no headers.
    	if(poistion>-1&&poistion<mTabCount){
    		vPager.setCurrentItem(poistion);
    		// If the pager's listener has already run selectTab for this position, this call finds
    		// currIndex equal to the position, so no switch branch builds an animation and only
    		// the colors are set again.
    		selectTab(poistion);
    	}
    }
    
    public int getSelection(){
        return currIndex;
    }
	
	protected TextView getTabHeaderView(String text,Drawable imgResouce,TabOnClickListener listener){
	    //标题
	    TextView textView = null;
	    // Returns null for a null or empty text, and addTabs then skips that header.
	    if(!StringUtils.isNullorEmptyString(text)){
	        textView=new TextView(getContext());
	        textView.setSingleLine();
	        textView.setGravity(Gravity.CENTER);
	        textView.setText(text);
	        if(mTextColor!=null){
	        	textView.setTextColor(mTextColor);
	        }
	        if(mTextSize>0){
	        	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
	        }
	        textView.setOnClickListener(listener);
	    }
	    return textView;
	}
	private void initImageView(){
        // The cursor view is created once; later addTabs calls reuse it and only recompute its
        // position.
        if(mImgCursor==null){
        	mImgCursor = new ImageView(getContext());
            cursorLayout.addView(mImgCursor,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        }
        if(mCursorResouce!=null){
        	mImgCursor.setImageDrawable(mCursorResouce);
        	mImgCursor.setScaleType(ImageView.ScaleType.MATRIX);
        	bmpW = mCursorResouce.getIntrinsicWidth();  //获取图片宽度
        	DisplayMetrics dm = new DisplayMetrics(); //获取分辨率
            // The context must be an Activity for this cast to succeed; the screen width comes
            // from its window.
            WindowManager mWinMgr = ((Activity) getContext()).getWindowManager();
            if(mWinMgr!=null){
            	mWinMgr.getDefaultDisplay().getMetrics(dm);
            	int screenW = dm.widthPixels;
            	// Example: a 1080 px screen, 4 tabs and a 100 px cursor give slots of 270 px and
            	// offset = (270 - 100) / 2 = 85.
            	offset = (screenW / mTabCount -bmpW)/2;
            	// 设置动画初始位置
            	Matrix matrix = new Matrix();
            	matrix.postTranslate(offset, 0);
            	mImgCursor.setImageMatrix(matrix);// 设置动画初始 位置
            	initOffset();
            }
        }else{
        	// A GONE cursor is not shown, so selectTab skips the animation and only updates
        	// colors.
        	mImgCursor.setVisibility(View.GONE);
        }
	}
	
	protected void initOffset(){
		// Continuing the example, one = 85 * 2 + 100 = 270, the width of one slot, two = 540 and
		// three = 810.
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
    	two = one * 2; // 页卡1 -> 页卡3 偏移量
    	three=one*3;
	}
	
	/**
	 * Only tab indexes 0 to 3 have cursor translations; a higher index, or the current one, builds
	 * no animation.
	 */
	protected void selectTab(int index){
		if(mImgCursor.isShown()){
			// ----把当前图片的偏移量作为起点
            Animation animation = null;
            switch (index) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                }
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                }
                break;
            case 3:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, three, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                }else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                }
                break;
            }
            if(animation!=null){
	            // Keeping the end position leaves the cursor at the translation stored for the new
	            // tab, which the next animation uses as its start.
	            animation.setFillAfter(true);// True:图片停在动画结束位置
	            animation.setDuration(300);
	            mImgCursor.startAnimation(animation);
            }
		}
		if(mTextColor!=null&&mTextSelectColor!=null){
			// The old title gets its normal color back before the new one is highlighted. Both
			// colors must be set. A page past the last header has no title to color.
			if(currIndex<mTabCount)titles.get(currIndex).setTextColor(mTextColor);
			if(index<mTabCount)titles.get(index).setTextColor(mTextSelectColor);
		}
		// Updated only after the color swap, which needs the old index to restore that header.
		currIndex=index;
		if(onPageListener!=null){
			// The listener runs after the cursor and colors have been updated, for clicks and for
			// swipes alike.
			onPageListener.pageChange(currIndex);
		}
	}
	
	 /**
     * page页面适配器。 PageAdapter
     */
    public class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows mListViews, not the header count.
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view serves as its own key, because instantiateItem returns the view it
            // adds.
            return arg0==arg1;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
           ((ViewPager) container).removeView(mListViews.get(position));
        }
        
        @Override
        public void finishUpdate(View container) {
        }
        
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position),0);
            return mListViews.get(position);
        }
        
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        
        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }
	
	/**
	 * 标题的OnclickListener
	 * @className TabOnClickListener
	 */
	protected class TabOnClickListener implements OnClickListener{
		/**
		 * This is the header's index among all the headers, passed unchanged to setSelection.
		 */
		private int index=0;
		public TabOnClickListener(int i){
			// Set to titles.size() before the header is added, which is the header's position in
			// titles.
			index=i;
		}
		/**
		 * 标签头部
		 */
		@Override
		public void onClick(View v) {
			setSelection(index);
		}
	}
	
	/**
	 * 页面改变的事件
	 * @className TabOnPageChangeListener
	 */
	protected class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Runs for user swipes and for setCurrentItem calls, keeping the headers and cursor in
			// step with the pager.
			selectTab(position);
		}
	}
	
	public interface OnPageListener{
		void pageChange(int selection);
	}
	
	/**
	 * Adds only the two ViewPager constructors and no behavior of its own.
	 */
	protected class CustomViewPager extends ViewPager{

		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public CustomViewPager(Context context) {
			super(context);
		}
	}
	
	public interface OnDestroyListener{
    	void destroy(List<View> views);
    }
	
	public void destroy() {
		if(onDestroyListener!=null){
    		// Hands the page list to the listener; this view does not remove or clear the pages
    		// itself.
    		onDestroyListener.destroy(mListViews);
    	}
	}
	public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
		this.onDestroyListener = onDestroyListener;
	}
}
