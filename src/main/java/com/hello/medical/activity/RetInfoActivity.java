/*
 * Fills a read-only detail screen from one Ret object passed as an extra. Every field is shown as
 * the string the object holds, except status, which is turned into a label by index.
 */
package com.hello.medical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.user.Ret;

/**
 * 预约详情: shows the Serializable extra "ret".
 */
public class RetInfoActivity extends BaseActivity {

	/**
	 * Index i is the label for status "i"; for example, status "2" shows 不同意.
	 */
	private static final String[] STATUS = { "待确认", "已同意", "不同意", "已过期", "已结束" };
	private ImageView back;
	private TextView title, nickname, time, order_long, status, reply, remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ret_info);
		// Every field below is read from ret without a null check, so the extra has to be present.
		Ret ret = (Ret) getIntent().getSerializableExtra("ret");
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		nickname = (TextView) findViewById(R.id.nickname);
		time = (TextView) findViewById(R.id.time);
		order_long = (TextView) findViewById(R.id.order_long);
		status = (TextView) findViewById(R.id.status);
		reply = (TextView) findViewById(R.id.reply);
		remark = (TextView) findViewById(R.id.remark);
		title.setText("预约详情");
		nickname.setText(ret.getNickname());
		time.setText(ret.getTime());
		order_long.setText(ret.getOrder_long());
		// Status is "0".."4", as in RetAdapter.
		status.setText(STATUS[Integer.valueOf(ret.getStatus())]);
		reply.setText(ret.getReply());
		remark.setText(ret.getRemark());
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
