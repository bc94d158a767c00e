/*
 * Supplies the skin background drawable for views. The chosen path is read from shared preferences
 * under "sel_skin", loaded from file with the bg_0 resource as fallback, optionally blurred to the
 * target size and kept as the current drawable. A singleton keeps the first Context given and an
 * LruCache of drawables. setViewSkin measures the view, falls back to screen size and sets the
 * drawable as its background.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.view.View;

import com.nornenix.lifecalendar.R;

import java.io.File;

public class SkinMgr {
    private static SkinMgr mInstance = new SkinMgr();
    /**
     * Set only while null, so later contexts passed to getInstance are ignored.
     */
    private static Context mContext = null;
    //背景图片选择的存储路径
    private static String mSelectPath = null;
    /**
     * Reused as long as the stored path equals mSelectPath.
     */
    private static Drawable mCurrentSelectBgDrawable = null;
    private static LruCache<String, Drawable> mMemoryCache;

    private SkinMgr() {}

    public static SkinMgr getInstance(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        //创建内存缓存对象
        if (mMemoryCache == null) {
            // The cache is created once, on the first getInstance call, with a capacity of one
            // sixteenth of maxMemory.
            final int MAXMEMONRY = (int) Runtime.getRuntime().maxMemory();
            //设置缓存图片的大小（最大内存的1/16）
            mMemoryCache =
                new LruCache<String, Drawable>(MAXMEMONRY / 16) {
                    @Override
                    protected int sizeOf(String key, Drawable drawable) {
                        //返回缓存图片的大小(只获取缓存图片的行属性字节数 * 图片的高)
                        Bitmap tmpBitmap = ImageTools.getInstance(mContext).
                                getBitmapFromDrawable(drawable,R.drawable.bg_0);
                        // Entry size is row bytes times height divided by 1024: a 1080x1920
                        // ARGB_8888 bitmap has 4320 row bytes, so 4320 * 1920 / 1024 = 8100.
                        return tmpBitmap.getRowBytes() * tmpBitmap.getHeight() / 1024;
                    }

                    @Override
                    protected void entryRemoved(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
                    }
                };
        }
        return mInstance;
    }

    //获取皮肤图片
    public Drawable getSkinDrawable(int width, int height, int radius) {
        // A null path means no skin was chosen, and bg_0 is returned.
        String selectBgPath = SPUtil.getString(mContext, "sel_skin", null);
        // A hit needs only the same path and an existing drawable; width, height and radius are
        // not compared, so a call with other sizes gets the earlier drawable.
        if (selectBgPath != null && selectBgPath.equals(mSelectPath) && mCurrentSelectBgDrawable != null) {
            return mCurrentSelectBgDrawable;
        } else {
            Bitmap skinBitmap;
            if (selectBgPath != null) {
                // Recorded before loading, so the next call with this path reuses what is built
                // here.
                mSelectPath = selectBgPath;
                File f = new File(selectBgPath);
                Bitmap outBitmap = null;
                skinBitmap = ImageTools.getInstance(mContext).getBitmapFromFile(f);
                if(skinBitmap==null){
                	// An unreadable file falls back to the bg_0 resource.
                	skinBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.bg_0);
                }
                // With a radius of 0 or less no blur is done and the skin bitmap is used as it is.
                if (radius > 0) {
                    //进行模糊处理
                    outBitmap = ImageTools.getBlurBitmapByFastBlur(skinBitmap,width,height,radius, false, true);
                } else {
                    outBitmap = skinBitmap;
                }
                // A null blur result also falls back to bg_0.
                if (outBitmap != null) {
                    mCurrentSelectBgDrawable = ImageTools.getInstance(mContext).getDrawableFromBitamp(outBitmap);
                } else {
                    mCurrentSelectBgDrawable = mContext.getResources().getDrawable(R.drawable.bg_0);
                }
            } else {
                // With no stored path this branch runs on every call, so nothing is reused.
                mCurrentSelectBgDrawable = mContext.getResources().getDrawable(R.drawable.bg_0);
            }
            return mCurrentSelectBgDrawable;
        }
    }

    //更改皮肤
    public void setViewSkin(Context context, View rootView,int radius) {
    	if(rootView==null)
    		return;
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        // A view not yet measured reports 0, so the screen size from Configure is used instead;
        // the cast requires the context to be an Activity.
        if (width <= 0 || height <= 0) {
            Configure.init((Activity) context);
            width = Configure.screenWidth;
            height = Configure.screenHeight;
        }
        // getInstance here uses the stored context, not the argument.
        Drawable skinDrawable = SkinMgr.getInstance(mContext).getSkinDrawable(width,height,radius);
        rootView.setBackgroundDrawable(skinDrawable);

    }

    //根据名称获取皮肤资源Id
    private int getSkinId(Context context, String skinName) {
        Resources resources = context.getResources();
        // Looks up the drawable by name in the app's own package; getIdentifier returns 0 when
        // none exists.
        return resources.getIdentifier(context.getPackageName() + ":drawable/" + skinName, null, null);
    }

    //如果缓存存在将其从缓存中取出
    private static Drawable getDrawableFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    //将图片添加到缓存
    private static void addDrawableToMemoryCache(String key, Drawable drawable) {
        // Puts only when the key is absent, so an existing entry is never replaced.
        if (getDrawableFromMemCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

}
