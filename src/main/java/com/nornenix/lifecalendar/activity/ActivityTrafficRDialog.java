/*
 * Shows a small screen whose heading comes from the launching intent's "title" extra and whose one
 * button is wired to a TrafficCloseListener that receives this activity.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class ActivityTrafficRDialog extends Activity {
	 private TextView titleView = null;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.dialog_traffic_t);
	        Button closeButton =	(Button) this.findViewById(R.id.set_button1);  
	      
	    	// Without a "title" extra this is null, and the heading shows empty.
	    	String strTitle=  this.getIntent().getStringExtra("title");
	    	  titleView	= (TextView)findViewById(R.id.textviewT);
	    	  titleView.setText(strTitle);
	    		closeButton.setOnClickListener(new TrafficCloseListener(this));
	    }

	    
	    
	}
