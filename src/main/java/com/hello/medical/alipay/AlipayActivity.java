/*
 * Lets the user enter a recharge amount, asks the server for a payment string through AlipayBS,
 * and passes that string to the SDK's PayTask on a worker thread. Control runs from onClick to
 * AlipayBS.asyncExecute, then to onSuccess, then to pay and its background thread, and ends in
 * mHandler, which shows a toast for the outcome. The model field holds the last server reply. The
 * progress dialog is shown before the request and hidden in both the success and the fault
 * callback.
 */
package com.hello.medical.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.model.alipay.AlipayBS;
import com.hello.medical.model.alipay.AlipayModel;
import com.oohla.android.common.service.Service;

public class AlipayActivity extends BaseActivity implements View.OnClickListener {

    // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private ImageView back;
    private TextView title;
    private Button submitBtn;
    private EditText sum;
    private AlipayModel model;
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main thread's Looper. That lets handleMessage show toasts, and the pay thread only has to
     * post messages to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                // Only the parsed status code decides the toast: "9000" gives success, "8000"
                // gives the still-confirming notice, and anything else, null included, gives the
                // failure toast, since TextUtils.equals is null-safe.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT)
                            .show();

                } else {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case SDK_CHECK_FLAG: {
                // The message object is converted to text by string concatenation and appended to
                // a fixed prefix.
                Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        sum = (EditText) findViewById(R.id.sum);

        title.setText("充值");

        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submitBtn: {
            // Only input that is blank after trimming is rejected; any other text, numeric or not,
            // goes to AlipayBS unparsed.
            String sumStr = sum.getText().toString().trim();
            if ("".equals(sumStr)) {
                showToastMessage("充值金额不能为空");
            } else {
                showProgressDialog("正在支付,请稍候...");
                final AlipayBS bs = new AlipayBS(mActivity, sumStr);
                bs.setOnSuccessHandler(new Service.OnSuccessHandler() {
                    @Override
                    public void onSuccess(final Service service,
                            final Object result) {
                        // The dialog is hidden in both callbacks, so it does not stay up once the
                        // request ends. The reply must be an AlipayModel or this cast throws
                        // ClassCastException.
                        hideProgressDialog();
                        model = (AlipayModel) result;
                        pay(model.getPay_str());
                    }
                });
                bs.setOnFaultHandler(new Service.OnFaultHandler() {
                    @Override
                    public void onFault(final Service service,
                            final Exception exception) {
                        hideProgressDialog();
                        Toast.makeText(mActivity, "支付失败，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                // Both handlers are attached before this call so they are in place when the
                // request completes.
                bs.asyncExecute();
            }
            break;
        }
        case R.id.back:
            finish();
            break;
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the payment flow returns, which is why it cannot run on
                // the main thread. Its raw result string travels to mHandler tagged SDK_PAY_FLAG.
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
