/*
 * Sets up process-wide state at launch: a static application context, the app context singleton,
 * the image loader and the Hyphenate chat client. It then registers CallReceiver for the chat
 * SDK's incoming-call broadcast, which opens the video call screen. All setup after the static
 * context runs inside one try block. A home-exit flag is set from outside and cleared whenever it
 * is read.
 */
package com.hello.medical;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.util.ImageLoaderFactory;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.oohla.android.utils.LogUtil;

public class MyApplication extends Application
{
    public static Context applicationContext;
    private static MyApplication instance;
    
    public static String EMOptionsPwd = "YOUR_EM_PASSWORD";
    public static String currentUserNick = "";
    
    private CallReceiver callReceiver;
    private boolean isHomeExit = false;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the try block, so the static context is set even if a later init step
        // throws.
        applicationContext = this;
        LogUtil.setTag("appdev");
        try
        {
            // Runs before the image loader and chat client are set up.
            NMApplicationContext.getInstance().init(this);
            ImageLoaderFactory.init(this);
            
            EMOptions options = new EMOptions();
            
            // Uses default EMOptions on the application context; the call manager used below
            // depends on this init.
            EMClient.getInstance().init(applicationContext, options);
            EMClient.getInstance().setDebugMode(true);
            
            // 监听来电广播
            
            IntentFilter callFilter =
                new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
            // Keeps one receiver instance on this Application object.
            if (callReceiver == null)
            {
                
                callReceiver = new CallReceiver();
            }
            
            // Registered on the application context, so the receiver stays active for the life of
            // the process.
            applicationContext.registerReceiver(callReceiver, callFilter);
            
        }
        catch (Exception e)
        {
            // Any exception skips the rest of the setup. For example, if ImageLoaderFactory.init
            // throws, the chat client is never initialised and no call receiver is registered.
            e.printStackTrace();
        }
    }
    


    /**
     * 是否已经home键退出应用，读取后重置为false
     * 
     * @return
     */
    public boolean isHomeExit()
    {
        // Reads once and resets: after setHomeExit(true), the first call returns true and the next
        // returns false.
        boolean wasHomeExit = isHomeExit;
        isHomeExit = false;
        return wasHomeExit;
    }
    
    public void setHomeExit(boolean isHomeExit)
    {
        this.isHomeExit = isHomeExit;
    }
    
}
