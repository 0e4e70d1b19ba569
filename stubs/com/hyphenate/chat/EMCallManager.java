// Stand-in for the Easemob chat/call SDK (a cloud call service and a camera device, not rebuilt):
// the call manager. No call leaves the device; it only tracks the call state
// ("IDLE", "CALLING", "ANSWERED").
package com.hyphenate.chat;

public class EMCallManager {

	private String callState = "IDLE";

	EMCallManager() {
	}

	public String getIncomingCallBroadcastAction() {
		return "com.hyphenate.chat.incoming_call_standin";
	}

	public void makeVideoCall(String username) {
		callState = "CALLING";
	}

	public void answerCall() {
		callState = "ANSWERED";
	}

	public void rejectCall() {
		callState = "IDLE";
	}

	public void endCall() {
		callState = "IDLE";
	}

	public String getCallState() {
		return callState;
	}
}
