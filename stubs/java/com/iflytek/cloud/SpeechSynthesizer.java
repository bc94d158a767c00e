package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): there is no speech engine here, so
 * reading aloud ends at once, on the main thread, with error 21001 (no engine).
 */
public class SpeechSynthesizer {

    private SpeechSynthesizer() {
    }

    /**
     * The context and InitListener are ignored and onInit is never called, unlike the SDK, which
     * reports the engine's setup through onInit.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * The text is ignored and nothing is read aloud; the SDK returns 0 when speaking starts, while
     * here the no-engine code is returned and also posted to onCompleted.
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted(new SpeechError(SpeechRecognizer.ERROR_NO_ENGINE, "语音引擎不可用"));
                }
            }
        });
        return SpeechRecognizer.ERROR_NO_ENGINE;
    }

    public void stopSpeaking() {
    }
}
