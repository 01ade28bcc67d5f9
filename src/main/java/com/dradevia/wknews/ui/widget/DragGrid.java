/*
 * A GridView whose items can be rearranged by dragging. Each ACTION_DOWN installs a fresh
 * DragGridLongClickListener holding that event. createDragView puts a scaled copy of the item into
 * a WindowManager overlay, and onTouchEvent moves that overlay and shifts neighboring cells with
 * TranslateAnimation while the finger moves. On release, startDrag records the drop position and
 * sets the DragGridAdapter's dropped flag. onTouchEvent takes over only while dragView exists and
 * dragPosition is valid; the non-private fields such as dragPosition, startPosition, cellWidth and
 * touchOffsetX can be set from the same package.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradevia.wknews.ui.adapter.DragGridAdapter;
import com.dradevia.wknews.util.ScreenUtils;

/**
 * 拖拽grid
 */

public class  DragGrid extends GridView {
	
	/**是否进入编辑模式*/
	boolean  editMode=false;
	
	/**拖拽时跟随手指移动的浮动视图*/
	private 	  View dragView = null;  
	ViewGroup dragParent=null;
	
	/**当前选中点对应的view的起始偏移量*/
	int touchOffsetX; 
	int touchOffsetY;
	
	/**列*/
	int  columnCount=4;
	
	/**坐标*/
	public   int downX,downY,lastX,lastY;
	
	/**所要拖拽到达目标view的position*/
	int  targetPosition;
	
	/**锁,避免次数过多操作,以免事件没处理完会很卡*/
	boolean reorderLocked=false;
	
	/**拖拽到的position，初始状态为原position*/	
	public int dragPosition; 
	/**
	 * The position the drag began from. reorderItems resets dragPosition to it before counting
	 * moves.
	 */
	int   startPosition;
	/**方格宽度*/
	int cellWidth;
	/**方格高度*/
	int cellHeight;
	
	/**缩放因子*/
	private double scaleFactor = 1.2;
	Vibrator  vibrator;  

	
	/**方格之间的间距*/
	private int gapX = 15;  
	private int gapY = 15;  
	
	int spacingX;
	int spacingY;
	int itemCount;
	int rowCount;
	int lastRowItems;
	
	/**当前正在移动的item的position*/
	private int nextPosition;
	
	 /**
	  * Identity string of the animation last started on the target cell, set in reorderItems.
	  */
	 String lastAnimationTag;		 
	
	DragStateListener dragStateListener;
	/**
	 * Callback reporting whether a drag is active. It is stored by setItemLongClickListener.
	 */
	public interface DragStateListener{
		public void onDragStateChanged(boolean dragging);
	}
	public void setItemLongClickListener(DragStateListener dragStateListener) {
		this.dragStateListener = dragStateListener;
	}
	
	
	public DragGrid(Context context) {
		super(context);
		initDrag(context);
	}

	
	
	public DragGrid(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initDrag(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrag(context);
	}
	
	public void initDrag(Context context){
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
		// Only gapX is converted from dp to pixels.
		gapX=ScreenUtils.dpToPx(context, (float) gapX);
	}
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
		 // The down coordinates are stored before the long-press listener is replaced, so the new
		 // listener sees this gesture's values.
		 if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			 downX = (int) ev.getX();   
			 downY = (int) ev.getY();   
			 lastX = (int) ev.getX();   
			 lastY = (int) ev.getY();  
			 setOnItemClickListener(ev); 
		 }
		return super.onInterceptTouchEvent(ev);
	}
	 //拖拽中处理移动与抬起事件
	 @Override    
	 public boolean onTouchEvent(MotionEvent ev) {  
		 // Drag handling runs only while an overlay exists and a drag position is set. Otherwise
		 // the grid scrolls and clicks as usual.
		 if (dragView != null && dragPosition != INVALID_POSITION) {
			// The event still goes to GridView, but this branch returns true regardless of the
			// result.
			super.onTouchEvent(ev);    
			int x = (int)ev.getX();   
			int y = (int)ev.getY();
			switch (ev.getAction()) {   
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				lastX = (int) ev.getX();
				downY = (int) ev.getY();
				lastY = (int) ev.getY();
				break;   
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates place the overlay window, while the grid-local x and y
				// are used for hit testing.
				updateDragView(x,y,(int)ev.getRawX(),(int)ev.getRawY());
				// reorderLocked is only checked here, never set.
				if(!reorderLocked)reorderItems(x,y); 
				if(pointToPosition(x, y)!=INVALID_POSITION){
				}
				break;   
			case MotionEvent.ACTION_UP:
				// On release, the overlay goes away, the drop position is recorded and the parent
				// may intercept again.
				removeDragView();
				startDrag(x,y);
				requestDisallowInterceptTouchEvent(false);
				break;   
			case MotionEvent.ACTION_CANCEL:
				// Cancel only removes the overlay. The adapter's dropped flag is left as it is.
				removeDragView();
				break;
			default:
				break;   
			}
			return true;
		}   
		return super.onTouchEvent(ev);   
	}
	 
	 /**
	 * 是否进进入编辑模式
	 */
	public boolean isEditMode(){
			 return editMode;
	}
	
	/**
	 * 设置编辑模式
	 * @param mode 是否为编辑模式
	 */
	public void setEditModee(boolean mode){
		 editMode=mode;
		 // This cast requires the adapter to be a DragGridAdapter, or it throws
		 // ClassCastException.
		 DragGridAdapter adapter = (DragGridAdapter)getAdapter();   
		 adapter.setEditMode(mode);
		 adapter.notifyDataSetChanged(); 
	}	 
	
	 
	public void exitEditMode(){
		// Parent interception is re-allowed even when the grid is not in edit mode.
		requestDisallowInterceptTouchEvent(false);
		if(editMode){
			 editMode=false;
			 DragGridAdapter adapter = (DragGridAdapter)getAdapter();   
			 adapter.setEditMode(false);
			 adapter.notifyDataSetChanged(); 
		}	 
	}

	  private void updateDragView(int x, int y,int raw_x,int raw_y){
	        if(dragView != null){
	        	layoutParams.alpha = 0.6f;
	        	// Subtracting the touch offset keeps the same point of the image under the finger.
	        	layoutParams.x = raw_x-touchOffsetX;   
	            layoutParams.y = raw_y-touchOffsetY;
	            windowManager.updateViewLayout(dragView, layoutParams);   
	        }   
	    }   
	/**
	 * 松手后记录目标位置并通知适配器
	 */
	private void  startDrag(int x,int y){
		  // This may be INVALID_POSITION when the finger is released outside any item.
		  targetPosition=pointToPosition(x, y);
		  DragGridAdapter adapter = (DragGridAdapter)getAdapter();
		  adapter.setDropped(true);
		  adapter.notifyDataSetChanged(); 
	   }
	
	public void setOnItemClickListener(final  MotionEvent ev) {
		setOnItemLongClickListener(new DragGridLongClickListener(this,ev));
	}
	
	public  void createDragView(Bitmap  bitmap,int x,int y) {
		// Any previous overlay is removed first, so at most one exists at a time.
		removeDragView();
		 layoutParams= new WindowManager.LayoutParams();
		 layoutParams.gravity=Gravity.LEFT|Gravity.TOP;   
		 layoutParams.x=x-touchOffsetX;   
		 layoutParams.y=y-touchOffsetY;
		 // For example, a 100×60 bitmap gives a 120×72 overlay with the 1.2 factor.
		 layoutParams.width=(int)(scaleFactor*bitmap.getWidth());
		 layoutParams.height=(int)(scaleFactor*bitmap.getHeight());
		// FLAG_NOT_TOUCHABLE lets touches pass through the overlay, so the grid keeps receiving
		// the MOVE and UP events.
		layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
						  |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE   
						  |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 
						  |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;   
		layoutParams.format=PixelFormat.TRANSLUCENT;   
		layoutParams.windowAnimations=0;   
		
		ImageView  imageView=new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		// windowManager is fetched here and reused by updateDragView and removeDragView. Both of
		// them act only while dragView is set.
		windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);   
		windowManager.addView(imageView, layoutParams);   
		dragView=imageView;   
	}
	
	/**  
     * WindowManager参数  
     */    
    private WindowManager.LayoutParams layoutParams = null;    
  
    /**  
     * 拖动的时候的window  
     */    
    private WindowManager windowManager = null;    
	 
	// 高度按内容全部展开
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large makes GridView measure every row, so all items are laid out
		// at full height. The shift by 2 keeps the value within the size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private void removeDragView() {
		if (dragView != null) {
			windowManager.removeView(dragView);
			// Setting dragView to null ends drag handling in onTouchEvent.
			dragView = null;
		}
	}
	
	final void clearAdapterDrag() {
		((DragGridAdapter) getAdapter()).setDropped(false);
	}
	 public Animation createMoveAnimation(float x_value, float y_value){
		 		// Offsets are multiples of the item's own size. fillAfter keeps the item at its
		 		// new place after the 300 ms animation ends.
		 		TranslateAnimation animation=new  TranslateAnimation(
		 				TranslateAnimation.RELATIVE_TO_SELF, 0, 
		 				TranslateAnimation.RELATIVE_TO_SELF, x_value, 
		 				TranslateAnimation.RELATIVE_TO_SELF, 0,
		 				TranslateAnimation.RELATIVE_TO_SELF, y_value);
		 		animation.setFillAfter(true);
		 		animation.setDuration(300);
		 		return  animation;
	 }
	 
	public void reorderItems(int point_x, int point_y) {
			int  p=pointToPosition(point_x, point_y);

			// Positions 0 to 4, invalid points and the current dragPosition never become targets.
			if (p > 4&&p!=INVALID_POSITION&&p!=dragPosition) {
			 
			targetPosition=p;
			if (dragPosition != startPosition) {
	            // Counting always starts from startPosition, so each move recomputes the whole
	            // shift from where the drag began.
	            dragPosition = startPosition;                    
	        }
			int moveCount = 0;
			if(dragPosition != startPosition && dragPosition == targetPosition){
				moveCount = 0;
			}else{
				// Positive when dragging forward and negative when dragging backward. Its absolute
				// value is the number of cells to shift.
				moveCount = targetPosition - dragPosition;
			}
			
			if(moveCount != 0){
				int absMoveCount = Math.abs(moveCount);
				if(p!=dragPosition) {
					((ViewGroup) getChildAt(dragPosition)).setVisibility(INVISIBLE);	
					
					// One cell width plus the gap, measured in item widths. For example, gapX 30px
					// and cellWidth 150 give 1.2.
					float  x_vlaue=(float)gapX/cellWidth+1;
					float  y_vlaue=(float)gapY/cellHeight+1;
					Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

					for (int i = 0; i < absMoveCount; i++) {
						float moveY;
						float moveX;
						if(moveCount > 0){
							nextPosition = dragPosition + i + 1;
							// On a forward drag, each cell between the origin and the target moves
							// one cell left, and a cell at column 0 of a later row wraps to column
							// 3 of the row above. For example, from 5 to 9: cells 6 and 7 move
							// left, cell 8 moves 3 cells right and one row up, and cell 9 moves
							// left.
							if  (dragPosition/columnCount == nextPosition/columnCount) {   
								moveY = 0;
								moveX = -x_vlaue;
							}else if  (nextPosition%4==0) {
								// 行首的item移到上一行行尾
								moveX = 3*x_vlaue;
								moveY = -y_vlaue;
							}else {
								moveY = 0;
								moveX = -x_vlaue;
	    					}
						}else{
							nextPosition = dragPosition - i - 1;
							// A backward drag mirrors this: cells move right, and a cell in column
							// 3 of an earlier row wraps to column 0 of the row below.
							if  (dragPosition/columnCount == nextPosition/columnCount) {  
								moveY = 0;
								moveX = x_vlaue;
							}else if  ((nextPosition+1)%4==0) {
								// 行尾的item移到下一行行首
								moveY = y_vlaue;
								moveX = -3*x_vlaue;
							}else {
								moveY = 0;
								moveX = x_vlaue;
	    					}									
						}
						
						// getChildAt takes a child index, and the adapter position is used here as
						// that index.
						ViewGroup view=(ViewGroup) getChildAt(nextPosition);
						
						Animation animation =createMoveAnimation(moveX,moveY);
						view.startAnimation(animation);
						
					if(nextPosition == targetPosition){  
						lastAnimationTag = animation.toString();
					}
					
					// Each animation gets its own DragGridAnimationListener bound to this grid.
					animation.setAnimationListener(new DragGridAnimationListener(this));
					}
				}  
	      }
	}  
	}

}
