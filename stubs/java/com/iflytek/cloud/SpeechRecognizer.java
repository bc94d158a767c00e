package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): there is no speech engine here, so
 * every recognition ends at once, on the main thread, with error 21001 (no engine).
 */
public class SpeechRecognizer {

    static final int ERROR_NO_ENGINE = 21001;

    private SpeechRecognizer() {
    }

    /**
     * The context and InitListener are ignored and onInit is never called, unlike the iFlytek SDK,
     * which reports the outcome of the engine's setup through onInit.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /**
     * Every key and value is dropped and true is returned, whereas the SDK keeps the parameter for
     * the sessions that follow.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, "语音引擎不可用"));
                }
            }
        });
        // The SDK returns 0 when listening starts; here the no-engine code is both returned and
        // posted to onError.
        return ERROR_NO_ENGINE;
    }

    /**
     * This does nothing here; in the SDK it ends recording and lets the last result arrive.
     */
    public void stopListening() {
    }

    public void cancel() {
    }
}
