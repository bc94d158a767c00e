/*
 * Draws every live particle at the current emit point and changes only its alpha, so
 * updateEmitPoint also moves particles already out; in Leonids a particle keeps the point it left
 * from.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the Leonids particle library (com.plattysoft.leonids): emits up to
 * maxParticles copies of a drawable at a point of the activity's window; each lives
 * timeToLive milliseconds under the added modifiers, drawn on a view laid over the content.
 */
public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final Bitmap image;
    private final long timeToLive;
    private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
    private final List<long[]> particles = new ArrayList<long[]>(); // {birth time}
    private int emitterX;
    private int emitterY;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = a;
        this.maxParticles = maxParticles;
        this.image = BitmapFactory.decodeResource(a.getResources(), drawableRedId);
        this.timeToLive = timeToLive;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Fades the particles out over the last milisecondsBeforeEnd of their life. */
    public ParticleSystem setFadeOut(long milisecondsBeforeEnd) {
        modifiers.add(new AlphaModifier(255, 0, timeToLive - milisecondsBeforeEnd, timeToLive));
        return this;
    }

    public void updateEmitPoint(int emitterX, int emitterY) {
        this.emitterX = emitterX;
        this.emitterY = emitterY;
    }

    /** Emits particlesPerSecond at (emitterX, emitterY) for emittingTime milliseconds. */
    public void emit(int emitterX, int emitterY, final int particlesPerSecond, final int emittingTime) {
        updateEmitPoint(emitterX, emitterY);
        final ParticleField field = new ParticleField(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final long start = SystemClock.uptimeMillis();
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = SystemClock.uptimeMillis();
                long elapsed = Math.min(now - start, emittingTime);
                // Counts every particle emitted since start, because dead ones stay in the list
                // until the end. At 10 per second for 2000 ms, due is 21. The cap of maxParticles
                // holds for the whole run, while Leonids reuses dead particles.
                int due = (int) Math.min(maxParticles, particlesPerSecond * elapsed / 1000 + 1);
                while (particles.size() < due) {
                    particles.add(new long[]{now});
                }
                field.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) field.getParent();
                if (parent != null) {
                    parent.removeView(field);
                }
                particles.clear();
            }
        });
        animator.start();
    }

    private final class ParticleField extends View {
        private final Paint paint = new Paint();

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            for (long[] particle : particles) {
                long age = now - particle[0];
                if (age > timeToLive || image == null) {
                    continue;
                }
                int alpha = 255;
                for (ParticleModifier modifier : modifiers) {
                    alpha = modifier.alphaAt(alpha, age);
                }
                paint.setAlpha(Math.max(0, Math.min(255, alpha)));
                canvas.drawBitmap(image, emitterX - image.getWidth() / 2f, emitterY - image.getHeight() / 2f, paint);
            }
        }
    }
}
