/*
 * Shows a three-page pager of full-screen guide images decoded from resources, with one dot
 * indicator per page, and opens MainActivity from either the enter button or the skip link.
 * onCreate sets the layout, then initImage builds the page views and hands off to initView in its
 * finally block. initView wires the adapter, dots, page listener and click handlers. The page
 * listener keeps the dots and the enter/skip visibility in step with the selected page, and the
 * enter button shows only on the last page.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.GuideAdapter;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.IDepthPageTransformer;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideActivity extends Activity {
    private   ViewPager viewpager_guide;
    private   GuideAdapter adapter;
    private   LayoutInflater inflater;
    private   ViewGroup view_guide_icon;
    /**
     * Page views given to GuideAdapter; its size also sets the number of dot indicators and which
     * index counts as the last page.
     */
    List<View> mviews = new ArrayList<>();

    private   TextView btn_guide_in;
    /**
     * Dot indicators indexed by page position, so onPageSelected can recolor them directly.
     */
    private   ImageView[] ximg;
    /**
     * Written with the newly selected page index on every page change.
     */
    private AtomicInteger selectedPage = new AtomicInteger(0);
    private LinearLayout guideTvJumpIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run after setContentView, because initView, which initImage calls, looks up views
        // in that layout.
        initImage();
    }

    /**
     * Decodes the three guide images at scale 1. If any decode throws OutOfMemoryError, all three
     * are decoded again, sampled down to the ScreenUtil screen size.
     */
    private void initImage() {
        mviews = new ArrayList<>();
        try {
            ImageView image = new ImageView(this);
            image.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.guide_1, 1));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            mviews.add(image);
            ImageView image1 = new ImageView(this);
            image1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.guide_2, 1));
            image1.setScaleType(ImageView.ScaleType.FIT_XY);
            mviews.add(image1);
            ImageView image2 = new ImageView(this);
            image2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.guide_3, 1));
            image2.setScaleType(ImageView.ScaleType.FIT_XY);
            mviews.add(image2);
        } catch (OutOfMemoryError e) {
            // Fall back to decoding at screen size when full-scale images do not fit in memory
            mviews.clear();
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.guide_1, ScreenUtil.screenWidth, ScreenUtil.screenHeight));
            mviews.add(image);
            ImageView image1 = new ImageView(this);
            image1.setScaleType(ImageView.ScaleType.FIT_XY);
            image1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.guide_2, ScreenUtil.screenWidth, ScreenUtil.screenHeight));
            mviews.add(image1);
            ImageView image2 = new ImageView(this);
            image2.setScaleType(ImageView.ScaleType.FIT_XY);
            image2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.guide_3, ScreenUtil.screenWidth, ScreenUtil.screenHeight));
            mviews.add(image2);
        }finally {
            // Runs whether or not the first decode failed, so the pager is always built from
            // whatever views are in mviews.
            initView();

        }

    }

    /**
     * Starts with the skip link visible and the enter button hidden, attaches the adapter, and
     * builds one dot per page view.
     */
    private void initView() {
        viewpager_guide = (ViewPager) findViewById(R.id.guideViewPager);
        view_guide_icon = (ViewGroup) findViewById(R.id.guideIcon);
        btn_guide_in = (TextView) findViewById(R.id.guideBtnIn);
        guideTvJumpIn = (LinearLayout) findViewById(R.id.guideTvJumpIn);
        guideTvJumpIn.setVisibility(View.VISIBLE);
        btn_guide_in.setVisibility(View.INVISIBLE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new GuideAdapter(this, mviews);
        viewpager_guide.setAdapter(adapter);
        ximg = new ImageView[mviews.size()];
        for (int i = 0; i < mviews.size(); i++) {
            ImageView img = new ImageView(this);
            // Converts 5 dp to pixels with rounding: at density 2.0, 5 * 2 + 0.5 = 10.5, which
            // truncates to 10 px.
            float scale = getResources().getDisplayMetrics().density;
            int padding_in_dp = (int) (5 * scale + 0.5f);
            img.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(20), ScreenUtil.dip2px(20)));
            img.setAdjustViewBounds(true);
            // Horizontal padding uses the dp-derived value; vertical padding is a raw 5 pixels.
            img.setPadding(padding_in_dp, 5, padding_in_dp, 5);
            ximg[i] = img;
            // Page 0 is shown first, so only its dot starts with the selected drawable.
            if (i == 0) {
                ximg[i].setImageResource(R.drawable.icon_viewpager_s);
            } else {
                ximg[i].setImageResource(R.drawable.icon_viewpager_n);
            }
            view_guide_icon.addView(img);
        }
        viewpager_guide.addOnPageChangeListener(view_guide);
        // Passing true asks ViewPager to draw pages in reverse order while it applies
        // IDepthPageTransformer.
        viewpager_guide.setPageTransformer(true, new IDepthPageTransformer());
        // Both the enter button and the skip link are registered with the same btn_click listener
        // through UmengUtil.
        UmengUtil.setViewOnClick(this, btn_guide_in, btn_click);
        UmengUtil.setViewOnClick(this, guideTvJumpIn, btn_click);
    }

    private ViewPager.OnPageChangeListener view_guide = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectedPage.getAndSet(position);
            // Marks the selected dot and resets every other one; with three pages and position 1,
            // dot 1 becomes selected and dots 0 and 2 normal.
            for (int i = 0; i < ximg.length; i++) {
                ximg[position].setImageResource(R.drawable.icon_viewpager_s);
                if (position != i) {
                    ximg[i].setImageResource(R.drawable.icon_viewpager_n);
                }
            }
            // The last index is mviews.size() - 1, which is 2 for three pages. Only on that page
            // does the enter button replace the skip link.
            if (position == mviews.size() - 1) {
                btn_guide_in.setVisibility(View.VISIBLE);
                guideTvJumpIn.setVisibility(View.INVISIBLE);

            } else {
                guideTvJumpIn.setVisibility(View.VISIBLE);
                btn_guide_in.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private View.OnClickListener btn_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishing removes the guide from the back stack, so Back from MainActivity does not
            // return here.
            startActivity(new Intent(GuideActivity.this,MainActivity.class));
            finish();
        }
    };

}
