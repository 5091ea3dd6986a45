/*
 * Lays the given GridViews side by side as horizontal pages and lets the user drag between them.
 * Interception claims horizontal drags. onTouchEvent moves the content with scrollBy, and on
 * release picks a target page from fling speed or from the nearest page. snap2Next animates to
 * that page with the shared Scroller, which computeScroll steps frame by frame. mCurScreen holds
 * the current page, and nextListener must be set before the first release because snap2Next
 * reports each chosen page to it.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Scroller;

import java.util.List;

public class FirstViewGroup extends ViewGroup{

	private static final String TAG = FirstViewGroup.class.getSimpleName();
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	
	private int mCurScreen;
	
	private int mTouchSnap = 0;
	private int SCROLLOER_STATE = 0;	//滑动状态
	private static final int SCROLLER_SCROLLING = 0;
	private static final int SCROLLER_DONE = 1;
	private float mLastActionX = 0.0f;
	private static final int SNAP_VOLECITY = 600;
	
	public interface OnNextListener {
		public void setNext(int id);
	}
	
	OnNextListener nextListener;
	public void setNextListener(OnNextListener onNextListener)
	{
		nextListener = onNextListener;
	}
	public FirstViewGroup(Context context, List<GridView> gridViews) {
		super(context);
		initViewGroup(context, gridViews);
	}
	
	/**
	 * 根据UI 触摸事件监听控件的活动状态
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && SCROLLOER_STATE == SCROLLER_SCROLLING) {
			
			return true;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastActionX = ev.getX();
			// A down that lands while a snap animation is still running is claimed at once, so the
			// user can catch the moving pages.
			SCROLLOER_STATE = mScroller.isFinished() ? SCROLLER_DONE : SCROLLER_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(ev.getX() - mLastActionX);
			// Only horizontal travel beyond the system touch slop turns a child's tap into a page
			// drag.
			if (xDiff > mTouchSnap) {
				SCROLLOER_STATE = SCROLLER_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_UP:
			SCROLLOER_STATE = SCROLLER_DONE;
			break;
			
		default:
			break;
		}
		
		return SCROLLOER_STATE == SCROLLER_DONE ? false : true;
	}
    
	/**
	 * 根据UI 触发事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		
		float curActionX = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mScroller != null && !mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastActionX = curActionX;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int)(mLastActionX - curActionX), 0);
			mLastActionX = curActionX;
			break;
			
		case MotionEvent.ACTION_UP:
			//如果当前屏幕的速度达到标准,则使屏幕直接滚动到相应的下一屏
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int)mVelocityTracker.getXVelocity();
			
			// Flings under 600 px/s, or toward a page past either end, fall through to the
			// nearest-page rule.
			if (velocityX > SNAP_VOLECITY && mCurScreen > 0) {
				snap2Next(mCurScreen - 1);  //滚到前一屏
			} else if (velocityX < -SNAP_VOLECITY && (mCurScreen < getChildCount() - 1)) {
				snap2Next(mCurScreen + 1);  //滚到下一屏
			}else {
				snap2NextAuto();
			}
			
			if (mVelocityTracker != null ) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			
			SCROLLOER_STATE = SCROLLER_DONE;//闲置状态
			break;
		}
		
		return true;
	}
	
	private void snap2NextAuto() {
		// Adding half a width rounds to the nearest page: with width 1080, scrollX 600 gives
		// (600+540)/1080 = 1 and scrollX 500 gives 0.
		int destScreen = (int)(((float) getScrollX() + getWidth() / 2) / getWidth());
		snap2Next(destScreen);
	}
	
	
	private void snap2Next(int n)
	{
		mCurScreen = n;
		if (mCurScreen > getChildCount() - 1)
			mCurScreen = getChildCount()-1;
		System.out.println(mCurScreen);
		System.out.println("getScrollx:"+getScrollX());
		nextListener.setNext(mCurScreen);
		// Distance to the page's left edge, animated at 2 ms per pixel; page 1 at width 1080 from
		// scrollX 600 gives dx 480 over 960 ms.
		int dx = mCurScreen * getWidth() - getScrollX();
		System.out.println("dx:"+dx);
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}
	public void computeScroll()
	{
		super.computeScroll();
		// Stays true until the animation ends; each frame applies the new position and posts
		// another redraw to reach the next frame.
		if (mScroller.computeScrollOffset())
		{
			System.out.println(mScroller.getCurrX()+"/"+mScroller.getCurrY());
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	private int count;
	public int getCount()
	{
		return count;
	}
		
	private void initViewGroup(Context context, List<GridView> gridViews)
	{
		for (int i = 0; i < gridViews.size(); i++) 
		{
			addView(gridViews.get(i));
		}
		mTouchSnap = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}
	private int setDrawableId(int id,Context context)
	{
		int imageID = context.getResources().getIdentifier(
						"lss"+(id+1), "drawable", "com.example.testmygroup");		
		return imageID;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each page is measured with the group's own specs, so it can span the full width that
			// the snap math in snap2Next uses as the page width.
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View childView = getChildAt(i);
			final int childWidth = childView.getMeasuredWidth();
			// Pages sit end to end, so with equal widths page i starts at i times the width.
			childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
			childLeft += childWidth;
		}
	}

}
