/*
 * Holds one process-wide application state object: the Android context, the logged-in User, and a
 * username and password kept in plain fields. init must run before the other methods, because
 * configAppVer and loadCurrentUser build their helpers from the context it stores. The user is
 * filled in later by an asynchronous success callback. Until that callback runs, getCurrentUser
 * returns null and hasCurrentUser returns false.
 */
package com.hello.medical.common;

import android.content.Context;

import com.hello.medical.model.User;
import com.hello.medical.model.UserBSLoad;
import com.oohla.android.app.AppException;
import com.oohla.android.app.AppVerManager;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

/**
 * 全局应用上下文
 * 
 */
public class NMApplicationContext{ 
    
    private Context context;
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static NMApplicationContext instance = new NMApplicationContext();
    
    private User currentUser;
    
    private String username;
    
    private String pwd;
    
    public static NMApplicationContext getInstance() {
        return instance;
    }
    
    /**
     * Order matters here. The context is stored first because Config.init reads this.context. The
     * log level is set only after Config.init has filled Config.LOG_LEVEL.
     */
    public void init(Context context) throws Exception {
        setMainContext(context);
        
        Config.init(this.context);
        
        LogUtil.setLogLevel(Config.LOG_LEVEL);
        
        configAppVer();
        
        loadCurrentUser();
    }
    
    private void setMainContext(Context context) {
        this.context = context;
    }
    
    /**
     * An AppException from upgrade is logged and not rethrown, so init still goes on to load the
     * user.
     */
    public void configAppVer() {
        AppVerManager appVerManager = new AppVerManager(context);
        appVerManager.setVerPackageName("com.video.medical");
        try {
            appVerManager.upgrade();
        } catch (AppException e) {
            LogUtil.error("Config app ver fault", e);
        }
    }
    
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
    
    public User getCurrentUser() {
        return currentUser;
    }
    
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Only a success handler is attached. On a fault, currentUser keeps whatever value it had
     * before.
     */
    public void loadCurrentUser() throws Exception {
        UserBSLoad userLoad = new UserBSLoad(context);
        
        userLoad.setOnSuccessHandler(new Service.OnSuccessHandler() {

            @Override
            public void onSuccess(Service service, Object object) {
                currentUser = (User) object;
            }
        });

        userLoad.asyncExecute();
    }
    
    public boolean hasCurrentUser() {
        return getCurrentUser() != null;
    }
    
}
