/*
 * Changes the bound phone number through an SMS verification code. The code button sends
 * UserBSGetValidateCodeNew; on result 100 it starts a Timer. Every second the Timer posts a
 * message to a main-thread Handler, which counts down from 60 and re-enables the button at the
 * end. The submit button sends BindPhoneBS with the phone and code. Result 100 stores the phone as
 * the current user's username, saves it synchronously and closes the screen. Results 201 and 303
 * show a toast. The timer, its task and the count are shared between the request callback, the
 * Handler and onDestroy.
 */
package com.hello.medical.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.medical.BaseActivity;
import com.hello.medical.R;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.hello.medical.model.user.BindPhoneBS;
import com.hello.medical.model.user.UserBSGetValidateCodeNew;
import com.hello.medical.model.user.UserBSSave;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;
import com.oohla.android.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener
{
    
    private ImageView back;
    
    private TextView title, code;
    
    private EditText phone, number;
    
    private Button registerBtn;
    
    private boolean agreed = true;
    
    /**
     * Created anew for each code request that succeeds; stays null until the first one.
     */
    private Timer timer = null;
    
    private TimerTask timerTask = null;
    
    /**
     * Seconds left on the countdown; the Handler resets it to 60 once it falls below zero.
     */
    private int count = 60;
    
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * update the code view.
     */
    private final Handler timerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // -1001 is the only message id, sent once per tick by the TimerTask in setTimer.
            if (msg.what == -1001)
            {
                count--;
                // The label shows (60) at once, then (59) after one tick, down to (0). The next
                // tick makes count -1, which resets it to 60, restores the label, re-enables the
                // button and stops the timer, about 61 seconds after the request.
                if (count < 0)
                {
                    count = 60;
                    code.setText(getString(ResUtil.getStringId(mActivity, "get_inspect_code_again")));
                    code.setEnabled(true);
                    timer.cancel();
                }
                else if (code != null)
                {
                    code.setText("(" + count + ")" + ResUtil.getString(mActivity, "second_text")
                        + ResUtil.getString(mActivity, "get_inspect_code_again"));
                }
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_activity);
        init();
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The timer is null if no code was requested, so it is cancelled only when it exists.
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
    private void init()
    {
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        code = (TextView)findViewById(R.id.code);
        phone = (EditText)findViewById(R.id.phone);
        number = (EditText)findViewById(R.id.number);
        registerBtn = (Button)findViewById(R.id.registerBtn);
        
        title.setText("修改手机号码");
        
        back.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        code.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The keyboard is hidden through the tapped view's window, which is there even when no
            // field has the focus; the same call precedes each branch.
            case R.id.back:
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.registerBtn:
                final String phoneStr = phone.getText().toString().trim();
                final String numberStr = number.getText().toString().trim();
                
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                
                // Both values are sent as typed, after trimming; the server's result code decides
                // whether they are accepted.
                send(phoneStr, numberStr);
                
                break;
            case R.id.code:
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
                getValidateCode();
                break;
            default:
                break;
        }
    }
    
    private void send(final String phoneStr, String numberStr)
    {
        // Both the success handler and the fault handler dismiss this dialog.
        showProgressDialog("正在修改,请稍候...");
        BindPhoneBS bindPhoneBS = new BindPhoneBS(mActivity, phoneStr, numberStr);
        
        bindPhoneBS.setOnSuccessHandler(new Service.OnSuccessHandler()
        {
            
            @Override
            public void onSuccess(Service service, Object object)
            {
                hideProgressDialog();
                // The result is parsed from its string form, so any object whose text is an
                // integer works.
                int result = Integer.valueOf(object.toString());
                
                if (result == 100)
                {
                    User user = NMApplicationContext.getInstance().getCurrentUser();
                    
                    // An empty phone leaves the stored username unchanged, but the success toast
                    // is still shown and the screen still closes.
                    if (!StringUtil.isNullOrEmpty(phoneStr))
                    {
                        user.setUsername(phoneStr);
                        UserBSSave userBSSave = new UserBSSave(mActivity, user);
                        try
                        {
                            // Runs synchronously inside the success callback; a failure is only
                            // logged and does not stop the success path.
                            userBSSave.syncExecute();
                            
                        }
                        catch (Exception e)
                        {
                            LogUtil.error("Change user head image and save fault", e);
                            
                        }
                        
                    }
                    Toast.makeText(mActivity, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                }
                else if (result == 201)
                {
                    Toast.makeText(mActivity, "手机号已注册", Toast.LENGTH_LONG).show();
                    
                }
                else if (result == 303)
                {
                    Toast.makeText(mActivity, "验证码错误", Toast.LENGTH_LONG).show();
                }
                
            }
            
        });
        
        bindPhoneBS.setOnFaultHandler(new Service.OnFaultHandler()
        {
            
            @Override
            public void onFault(Service service, Exception ex)
            {
                LogUtil.error(" 修改失败!", ex);
                hideProgressDialog();
                showToastMessage("修改失败，请您稍后再试");
                
            }
            
        });
        
        // Returns at once; the handlers above run when the request completes.
        bindPhoneBS.asyncExecute();
    }
    
    private void getValidateCode()
    {
        String phoneStr = phone.getText().toString().trim();
        
        // An empty number only shows a toast and sends no request.
        if (StringUtil.isNullOrEmpty(phoneStr))
        {
            Toast.makeText(mActivity, "电话号码不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            UserBSGetValidateCodeNew validateCodeBS = new UserBSGetValidateCodeNew(mActivity, phoneStr);
            validateCodeBS.setOnSuccessHandler(new Service.OnSuccessHandler()
            {
                @Override
                public void onSuccess(Service service, Object object)
                {
                    // Unlike the bind request, this result is cast directly to Integer.
                    int resultCode = (Integer)object;
                    switch (resultCode)
                    {
                        case 100:
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, "verification_has_sending"), Toast.LENGTH_SHORT)
                                .show();
                            // The timer starts before the label is set, and its first tick comes
                            // one second later, so the (60) text shows for a full second.
                            setTimer();
                            code.setText("("
                                + count
                                + ")"
                                + ResUtil.getString(mActivity, "second_text")
                                + ResUtil.getString(mActivity, "get_inspect_code_again"));
                            // The button stays disabled until the Handler ends the countdown, so a
                            // new request cannot be sent during it.
                            code.setEnabled(false);
                            break;
                        case 201:
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, "number_has_registered"), Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, "phone_number_input_error"), Toast.LENGTH_SHORT)
                                .show();
                            break;
                        default:
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, "occur_server_data_error"), Toast.LENGTH_SHORT)
                                .show();
                    }
                    
                }
            });
            
            validateCodeBS.setOnFaultHandler(new Service.OnFaultHandler()
            {
                @Override
                public void onFault(Service service, Exception exception)
                {
                    // A failed request is only logged; the button stays enabled and no countdown
                    // starts.
                    LogUtil.error("get valiadate code fault", exception);
                }
            });
            validateCodeBS.asyncExecute();
        }
    }
    
    private void setTimer()
    {
        // Daemon timer; onDestroy cancels it if the screen closes during the countdown.
        timer = new Timer(true);
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                timerHandler.sendEmptyMessage(-1001);
            }
        };
        // The first tick comes after one second, then one tick every second. The TimerTask runs on
        // the timer's thread, which is why it only posts to the Handler.
        timer.schedule(timerTask, 1000, 1000);
    }
}
