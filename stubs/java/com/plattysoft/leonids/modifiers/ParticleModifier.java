package com.plattysoft.leonids.modifiers;

/**
 * Working replacement for the Leonids particle library (com.plattysoft.leonids): changes a
 * particle as it ages.
 */
public interface ParticleModifier {

    /** Applies the change to a particle that has lived milliseconds; returns its new alpha. */
    int alphaAt(int alpha, long milliseconds);
}
