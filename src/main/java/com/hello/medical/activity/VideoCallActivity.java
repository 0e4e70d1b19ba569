/*
 * Runs one video call through the Hyphenate call manager. For an outgoing call it dials at once in
 * onCreate. For an incoming call it shows answer and refuse buttons and hides hang-up until the
 * call is answered. Each button that leaves the screen rejects or ends the call before finishing,
 * and onDestroy also checks the call state before the activity goes away.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;

/**
 * Video call screen: places a call to "username", or for "isComingCall" offers answer/refuse;
 * hanging up ends the call and closes the screen.
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_call_state, tv_nick;
	private LinearLayout ll_coming_call;
	private Button btn_answer_call, btn_refuse_call, btn_hangup_call;
	/**
	 * Taken from the client singleton when the activity is constructed; every call action here
	 * goes through it.
	 */
	private EMCallManager callManager = EMClient.getInstance().callManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_video_call);
		tv_call_state = (TextView) findViewById(R.id.tv_call_state);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		ll_coming_call = (LinearLayout) findViewById(R.id.ll_coming_call);
		btn_answer_call = (Button) findViewById(R.id.btn_answer_call);
		btn_refuse_call = (Button) findViewById(R.id.btn_refuse_call);
		btn_hangup_call = (Button) findViewById(R.id.btn_hangup_call);
		btn_answer_call.setOnClickListener(this);
		btn_refuse_call.setOnClickListener(this);
		btn_hangup_call.setOnClickListener(this);

		String username = getIntent().getStringExtra("username");
		String nickName = getIntent().getStringExtra("nickName");
		// Shows the nickname when one is given, otherwise the raw username.
		tv_nick.setText(nickName == null ? username : nickName);
		if (getIntent().getBooleanExtra("isComingCall", false)) {
			ll_coming_call.setVisibility(View.VISIBLE);
			btn_hangup_call.setVisibility(View.GONE);
		} else {
			ll_coming_call.setVisibility(View.GONE);
			tv_call_state.setText(R.string.Are_connected_to_each_other);
			// Dialing starts immediately, with the state label already showing the connecting
			// text.
			callManager.makeVideoCall(username);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer_call:
			// Answering swaps the incoming-call buttons for hang-up, so the call can be ended
			// later from this screen.
			callManager.answerCall();
			ll_coming_call.setVisibility(View.GONE);
			btn_hangup_call.setVisibility(View.VISIBLE);
			tv_call_state.setText(R.string.In_the_call);
			break;
		case R.id.btn_refuse_call:
			callManager.rejectCall();
			// Refusing rejects the call, shows a toast and closes the screen in one step.
			showToastMessage(getString(R.string.Refused));
			finish();
			break;
		case R.id.btn_hangup_call:
			callManager.endCall();
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen ends a call that is still on.
		if (!"IDLE".equals(callManager.getCallState())) {
			callManager.endCall();
		}
		super.onDestroy();
	}
}
