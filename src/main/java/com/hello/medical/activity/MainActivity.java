/*
 * Runs the main screen's four bottom buttons through one click handler. Buttons 1 and 4 swap a
 * fragment into the realtabcontent container, and buttons 2 and 3 start separate screens. The
 * video fragment is put into the container first, in onCreate, before any button is pressed.
 */
package com.hello.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.hello.medical.R;
import com.hello.medical.fragment.DoctorListFragment;
import com.hello.medical.fragment.PersonalFragment;
import com.hello.medical.fragment.VideoAllFragment;

/**
 * 主界面：视频首页与个人中心共用一个容器，底部按钮切换，或打开视频医生列表与症状自查。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.btn3).setOnClickListener(this);
		findViewById(R.id.btn4).setOnClickListener(this);
		show(new VideoAllFragment());
	}

	/**
	 * Each call replaces the current fragment with a newly created one, so a tab's earlier state
	 * is not kept. Going back to the video tab builds a fresh VideoAllFragment.
	 */
	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			show(new VideoAllFragment());
			break;
		case R.id.btn2:
			// Buttons 2 and 3 open new screens on top instead of changing the container. The
			// fragment that was shown is still there when the user returns.
			startActivity(new Intent(this, DoctorListFragment.class));
			break;
		case R.id.btn3:
			startActivity(new Intent(this, SymptomTreeActivity.class));
			break;
		case R.id.btn4:
			show(new PersonalFragment());
			break;
		}
	}
}
