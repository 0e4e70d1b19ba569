/*
 * Chooses its mode from the "position" extra. A missing extra (default -1) gives the single-button
 * editor, and any index gives the accept/refuse reply form. Any button other than back puts the
 * trimmed text into the result with RESULT_OK and finishes.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;

/**
 * A text editor. Started with "concent" (UserInfoActivity) it returns the text as "edit". Started
 * with "position" (RetAdapter) it answers a booking: returns "position", the text as "reply" and
 * "status" "1" (accept, btn1) or "2" (refuse, btn2) to RetActivity.
 */
public class ToRetInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private EditText content;
	private Button btn1, btn2;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toret_info);
		// An intent without "position" gets -1 and opens editor mode, and so does any other
		// negative value.
		position = getIntent().getIntExtra("position", -1);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		if (position < 0) {
			title.setText("编辑");
			content.setText(getIntent().getStringExtra("concent"));
			btn1.setText("保存");
			btn2.setVisibility(View.GONE);
		} else {
			title.setText("回复预约");
			btn1.setText("同意");
			btn2.setText("拒绝");
		}
		back.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back finishes without setting a result, so the caller receives null data.
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		Intent intent = new Intent();
		String str = content.getText().toString().trim();
		if (position < 0) {
			intent.putExtra("edit", str);
		} else {
			intent.putExtra("position", position);
			intent.putExtra("reply", str);
			// In reply mode the two buttons differ only in the status they send. The position is
			// returned unchanged so RetActivity can find the row.
			intent.putExtra("status", v.getId() == R.id.btn1 ? "1" : "2");
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
