/*
 * Shows the holiday text from the "holiday_msg" extra, prefixed with "今天是: ", and hands the close
 * button to a CloseClickListener bound to this activity.
 */
package com.nornenix.lifecalendar.activity.holidayremind;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;

public class HolidayRemindActivity extends Activity {
    private Button closeButton;
    private TextView festivalMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.holidayremind);
        ActivityHelper.setup(this);

        festivalMessage = (TextView)findViewById(R.id.festival_msg);
        closeButton = (Button)findViewById(R.id.close);

        final String content = getIntent().getStringExtra("holiday_msg");
        
        // With a missing or empty extra, the message view keeps the text from the layout.
        if (!TextUtils.isEmpty(content)) {
	        festivalMessage.setText("今天是: " + content);
        }

        closeButton.setOnClickListener(new CloseClickListener(this));
    }
}
