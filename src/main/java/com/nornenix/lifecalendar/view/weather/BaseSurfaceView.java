/*
 * Base for weather background animations drawn on a translucent SurfaceView by its own thread.
 * When the surface exists, surfaceCreated reads its size, calls the subclass's initData and starts
 * DrawThread, which locks the canvas, lets the subclass draw a frame and darkens it with a black
 * overlay at the current alpha. While alpha is at MAX_ALPHA no frames are drawn and the thread
 * only polls every 100 ms; surfaceDestroyed clears isDrawing, interrupts and joins the thread and
 * empties the bitmap cache.
 */
package com.nornenix.lifecalendar.view.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

/**
 * 天气背景动画（雨滴、太阳、云朵等）SurfaceView 基类
 * 
 */
public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder holder; 
	private Paint paint;
	private DrawThread drawThread; //绘图线程
	/**
	 * Volatile because the UI thread writes it and DrawThread reads it as its loop condition.
	 */
	private volatile boolean isDrawing = false; //绘图循环控制
	
	public int screenWidth = 0; //surfaceview 宽度
	public int screenHeight = 0; //surfaceview 高度
	
	/**
	 * Overlay darkness; frames are drawn only while it is below MAX_ALPHA.
	 */
	private int alpha = 0; //开始的时候透明度
	public int MAX_ALPHA = 150; //最大的透明度
	
	private Long normalSleepTime = 2L; //正常绘制间隔时间(毫秒)
	
	/**
	 * Sized and measured in kilobytes.
	 */
	public LruCache<String, Bitmap> lruCache; //缓存
	
	private boolean onlyShowBg = false; //只显示背景
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public BaseSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ScreenUtil.init(context);
		initBaseData();
	}
	
	/**
	 * 创建
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(alpha >= MAX_ALPHA){
			// One below the maximum makes the thread draw exactly one frame on the new surface and
			// then pause again.
			alpha = MAX_ALPHA - 1; //如果当前的alpha是最大的，则减1以便重新绘制一帧
		}
		isDrawing = true;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		if(onlyShowBg){
			if(lruCache != null && lruCache.get("bg") != null){
				this.setBackgroundDrawable(new BitmapDrawable(lruCache.get("bg")));
			}
		}else{
			initData(); //初始化数据
			//创建并启动线程
			drawThread = new DrawThread();
			drawThread.start();
		} 
	}

	/**
	 * 改变
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * 销毁
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 // Clearing the flag first lets the loop end once the interrupt wakes it from sleep; join
		 // waits, so no frame is drawn after the surface is gone.
		 isDrawing = false;
		if(drawThread != null){
			drawThread.interrupt();
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			drawThread = null;
		} 
		if(lruCache != null){
			lruCache.evictAll();
		}
	}
	
	/**
	 * 初始化基本数据
	 */
	private void initBaseData(){
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		//画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		normalSleepTime = 2L; //更新间隔时间
		
		// A 256 MB heap gives 262144 KB and a cache of 26214 KB; sizeOf counts in KB too, so a
		// 1080 x 1920 ARGB_8888 bitmap counts as 8100.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 使用最大可用内存值的1/10作为缓存的大小。
		int cacheSize = maxMemory / 10;
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法来衡量每张图片的大小，默认返回图片数量。
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}
	

	/**
	 * 设置上层透明度
	 * @param alpha
	 */
	public void setTopAlpha(int alpha){
		// Values above MAX_ALPHA are capped; a value below it resumes drawing.
		this.alpha = alpha > MAX_ALPHA ? MAX_ALPHA : alpha;
	}
	/**
	 * 设置透明最大值
	 * @param alpha 
	 */
	public void setMaxAlpha(int alpha){
		MAX_ALPHA = alpha;
	}
	/**
	 * 获取默认的更新间隔时间(毫秒)
	 * @return
	 */
	public Long getNormalSleepTime() {
		return normalSleepTime;
	}
	/**
	 * 设置默认的更新间隔时间
	 * @param normalSleepTime
	 */
	public void setNormalSleepTime(Long normalSleepTime) {
		this.normalSleepTime = normalSleepTime; 
	}

	/**
	 * 绘图
	 */
	class DrawThread extends Thread {

		@SuppressLint("WrongCall")
		@Override
		public void run() {
			while (isDrawing) { 
				if(alpha < MAX_ALPHA){
					Canvas canvas = holder.lockCanvas();
					if(canvas != null){
						synchronized (canvas) {
							onDraw(canvas, paint);
							if(alpha > 0)
								canvas.drawARGB(alpha, 0, 0, 0);
						}
						if(holder.getSurface() != null && holder.getSurface().isValid() && canvas != null){
							holder.unlockCanvasAndPost(canvas);
						}
					}
					/** 当绘图线程循环到最大透明度时的处理 */
					if(alpha == MAX_ALPHA -1){
						alpha = MAX_ALPHA;
					}
				}
				try {
					if(alpha < MAX_ALPHA)
						sleep(normalSleepTime);
					else
						sleep(100);
				} catch (InterruptedException e) {
					// The interrupt is only logged; the loop then ends if isDrawing has been
					// cleared.
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
			}
			super.run();
		}
	}
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();
	
	/**
	 * 重新初始化
	 */
	public void cleanAndInit(){
		// Starts no thread, so it only resumes drawing while DrawThread is still running.
		alpha = 0;
		isDrawing = true;
	}
	
	/**
	 * 绘制动画等帧数据
	 * @param canvas
	 */
	protected abstract void onDraw(Canvas canvas, Paint paint);
	
	public void setDrawing(boolean isDrawing) {
		this.isDrawing = isDrawing;
	} 
}
