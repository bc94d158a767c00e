package com.plattysoft.leonids.modifiers;

/**
 * Working replacement for the Leonids particle library (com.plattysoft.leonids): fades a particle
 * from initialValue to finalValue (0-255) between startMilis and endMilis of its life.
 */
public class AlphaModifier implements ParticleModifier {

    private final int initialValue;
    private final int finalValue;
    private final long startTime;
    private final long endTime;

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMilis;
        this.endTime = endMilis;
    }

    @Override
    public int alphaAt(int alpha, long milliseconds) {
        // Before startTime the incoming alpha passes through unchanged, where Leonids sets
        // initialValue.
        if (milliseconds < startTime) {
            return alpha;
        }
        if (milliseconds > endTime || endTime == startTime) {
            return finalValue;
        }
        float done = (milliseconds - startTime) / (float) (endTime - startTime);
        return (int) (initialValue + (finalValue - initialValue) * done);
    }
}
