/*
 * Collects feedback text plus a contact field and submits them with FeedbackBS. A text watcher
 * keeps a live count of characters left out of CONTENT_MAX_LENGTH and cuts input that goes past
 * it. sendFeedback checks that the content is present and within the length bounds and that the
 * contact is filled, then starts the asynchronous request; its success callback reads a result
 * code and closes the screen only on success.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.feedback.FeedbackBS;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.StringUtil;

/**
 * 描述:意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	public static final String PRERFERENCE_NAME = "FeedBackPreference";
	public static final String PRER_ITEM_EMAIL = "email";

	/**
	 * Length bounds in characters for the feedback text, checked on submit; the maximum also
	 * drives the live counter.
	 */
	public static final int CONTENT_MAX_LENGTH = 500;
	public static final int CONTENT_MIN_LENGTH = 5;

	private TextView remainderSizeTextView;
	private EditText contentEditText;
	private EditText emailEditText;
	private TextView submitBtn;
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feed_back);
		remainderSizeTextView = (TextView) findViewById(R.id.remainderSizeTextView);
		contentEditText = (EditText) findViewById(R.id.contentEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		submitBtn = (TextView) findViewById(R.id.submitBtn);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		contentEditText.requestFocus();
		
		title.setText("投诉建议");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				  
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			// Holds the latest text from onTextChanged, which runs before afterTextChanged, so the
			// length read there is the current one.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = contentEditText.getSelectionStart();
				selectionEnd = contentEditText.getSelectionEnd();

				// For example, at 498 characters the counter shows 2; at 501 it shows -1 and the
				// branch below removes text.
				int remainderSize = CONTENT_MAX_LENGTH - temp.length();
				remainderSizeTextView.setText(String.valueOf(remainderSize));

				if (remainderSize < 0) {
					// Deletes from one character before the selection start to the selection end,
					// which with a plain cursor drops the character just before it, then writes
					// the shortened text back and puts the cursor at the saved start.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					contentEditText.setText(s);
					contentEditText.setSelection(tempSelection);
				}

			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendFeedback();
			}
		});
	}

	private void sendFeedback() {

		String feedBackContent = contentEditText.getText().toString();
		String feedBackEmail = emailEditText.getText().toString();
		// Checks run in order and only the first failing one shows a message; for example, a
		// 3-character text gets the length message even when the contact field is empty.
		if (StringUtil.isNullOrEmpty(feedBackContent)) {
			showToastMessage("请输入您的意见反馈内容");
		} else if (feedBackContent.length() < CONTENT_MIN_LENGTH
				|| feedBackContent.length() > CONTENT_MAX_LENGTH) {
			showToastMessage("内容长度为" + CONTENT_MIN_LENGTH + "-"
					+ CONTENT_MAX_LENGTH + "字");
		} else if (StringUtil.isNullOrEmpty(feedBackEmail)) {
			showToastMessage("填写手机号码，以便我们给您回复");
		} else {
			showProgressDialog("请输入您的意见反馈内容");
			FeedbackBS feedback = new FeedbackBS(mActivity, feedBackContent,feedBackEmail);
			feedback.setOnSuccessHandler(new Service.OnSuccessHandler() {
				@Override
				public void onSuccess(Service arg0, Object arg1) {
					hideProgressDialog();
					// Only result code 100 counts as success and closes the screen; any other code
					// says the feedback failed. A non-numeric result throws NumberFormatException.
					if (Integer.valueOf(arg1.toString()) == 100) {
						Toast.makeText(mActivity, "反馈成功", Toast.LENGTH_LONG)
								.show();
						finish();
					} else {
						Toast.makeText(mActivity, "反馈失败，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				}

			});
			feedback.setOnFaultHandler(new Service.OnFaultHandler() {

				@Override
				public void onFault(Service arg0, Exception arg1) {
					hideProgressDialog();
					Toast.makeText(mActivity, "反馈失败，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
			feedback.asyncExecute();
		}
	}

}
