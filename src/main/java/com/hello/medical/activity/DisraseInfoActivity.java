/*
 * Reads two string extras once in onCreate and shows them in the title and content views. Nothing
 * is reloaded afterwards, and the back image only finishes the activity.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;

/**
 * Shows one section of a disease ("titStr" as title, "content" as text).
 */
public class DisraseInfoActivity extends BaseActivity {

	private ImageView back;
	private TextView title, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disrase_info);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		// A missing extra makes getStringExtra return null, and the TextView then shows empty
		// text.
		title.setText(getIntent().getStringExtra("titStr"));
		content.setText(getIntent().getStringExtra("content"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
