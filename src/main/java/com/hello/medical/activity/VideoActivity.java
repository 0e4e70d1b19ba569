/*
 * Reads a Video from the intent, shows its title and starts playing its URL in a VideoView as soon
 * as the screen is created.
 */
package com.hello.medical.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.doctordept.Video;

/**
 * Plays the Serializable extra "video".
 */
public class VideoActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private VideoView videoview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		Video video = (Video) getIntent().getSerializableExtra("video");
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		videoview = (VideoView) findViewById(R.id.videoview);
		// The extra is used without a null check, so it has to be present.
		title.setText(video.getTitle());
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The URL string is parsed as it is. start only requests playback, which begins once the
		// VideoView has prepared the source.
		videoview.setVideoURI(Uri.parse(video.getUrl()));
		videoview.start();
	}
}
