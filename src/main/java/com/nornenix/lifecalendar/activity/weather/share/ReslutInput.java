/*
 * ResultReceiver subclass created without a Handler; its protected constructor and onReceiveResult
 * only defer to the base class.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Bundle;
import android.os.ResultReceiver;

public class ReslutInput extends ResultReceiver {
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
    }

    protected ReslutInput() {
        super(null);
    }
}
