package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the about text and closes when its only button is pressed. It reads no widget id, so any
 * caller can open it.
 */
public class AboutActivity extends Activity implements OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Set the view layout resource to use.
		setContentView(R.layout.about);
		
		// Set the title text.
		TextView aboutTitleTextView = (TextView) findViewById(R.id.about_title);
		aboutTitleTextView.setText(R.string.about_title);
		
		// Set the text.
		TextView aboutTextView1 = (TextView) findViewById(R.id.about_text1);
		aboutTextView1.setText(R.string.about_text1);
		
		// Set the text.
		TextView aboutTextView2 = (TextView) findViewById(R.id.about_text2);
		aboutTextView2.setText(R.string.about_text2);
		
		// Set the text.
		TextView aboutTextView3 = (TextView) findViewById(R.id.about_text3);
		aboutTextView3.setText(R.string.about_text3);
		
		// Set the close button text.
		Button closeButton = (Button) findViewById(R.id.about_close_button);
		closeButton.setText(R.string.about_close_button);
		closeButton.setOnClickListener(this);
	}

	/**
	 * This is the close button's listener, the only view that registers this activity.
	 */
	public void onClick(View v) {
	    // Close the activity
		finish();
	}
}
