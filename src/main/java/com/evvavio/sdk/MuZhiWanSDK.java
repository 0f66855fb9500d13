/*
 * Wraps MzwSdkController behind a lazily created singleton and tracks progress in SDKState, from
 * default through initing, inited, login and logined. initSDK reads the DEBUG flag. On Android M
 * and later it first requests any missing permissions, and then checkNetwork either shows a
 * network-settings dialog or starts the controller's init. The init and login callbacks become
 * Messages passed directly to mHandler, which updates the state and reports numeric result codes
 * to YHSDK. A login that arrives before init succeeds is deferred through loginAfterInit, and pay
 * requires StateLogined. All UI and permission calls use the activity from
 * YHSDK.getInstance().getContext().
 */
package com.evvavio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.muzhiwan.sdk.core.MzwSdkController;
import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.IMzwExitGameCallBack;
import com.muzhiwan.sdk.service.MzwOrder;

import java.util.ArrayList;
import java.util.List;

public class MuZhiWanSDK implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Created on the first getInstance call and shared by MuZhiWanUser and MuZhiWanPay.
     */
    private static MuZhiWanSDK instance = null;
    private Handler mHandler;

    /**
     * Holds the order built by the latest pay call; each call replaces it.
     */
    private MzwOrder order;

    private static final int MSG_INIT = 1;

    private static final int MSG_LOGIN = 2;

    /**
     * Set from the login callback's param before dispatch, for every result code, so the success
     * branch can pass it to onLoginResult.
     */
    private String token = "";

    /**
     * login and pay compare ordinal() values against this field, so the SDKState constants must
     * keep their declared order.
     */
    private SDKState state = SDKState.StateDefault;
    /**
     * Set by login when it is called below StateInited; consumed and cleared by the MSG_INIT
     * success branch.
     */
    private boolean loginAfterInit = false;

    private boolean DEBUG_MODES = false;

    /**
     * Matched in onRequestPermissionsResult to recognise this SDK's own permission request.
     */
    private  static final  int  PERMISSON_REQUESTCODE = 0;
    //权限列表申明
    @SuppressLint("InlinedApi")
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static MuZhiWanSDK getInstance(){
        if(instance == null){
            instance = new MuZhiWanSDK();
        }
        return instance;
    }

    /***************************************** SDK接口 **************************************************************/
    public void initSDK( SDKParams sdkParams )  {
        // DEBUG is read before init starts, so the logger mode is set before the first log line.
        parseXMLByData( sdkParams );

        initSDK();
    }

    private void parseXMLByData( SDKParams sdkParams )  {
        DEBUG_MODES = sdkParams.getBoolean("DEBUG");
    }
    private void initSDK(){

        // Copied to the shared YHLogger on every init, so the last initSDK caller's setting wins.
        if(DEBUG_MODES){
            YHLogger.DEBUG_MODES = true;
        }else{
            YHLogger.DEBUG_MODES = false;
        }

        YHLogger.getInstance().i("---initSDK---");
        // The state stays StateIniting until the init callback or an exception changes it.
        state = SDKState.StateIniting;
        try {
            // Below M there are no runtime permissions, so init goes straight to checkNetwork. On
            // M and later, checkNetwork runs either at once when nothing is missing, or later from
            // onRequestPermissionsResult after a grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions(needPermissions);
            } else {
                checkNetwork();
            }

            // The callbacks call handleMessage directly rather than sending the message, so these
            // branches run on whatever thread invokes the callback.
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_INIT:
                            // arg1 carries the controller's init messageCode. 0 reports failure as
                            // code 2; any other value counts as success and reports code 1.
                            if (msg.arg1 == 0) {
                                state = SDKState.StateDefault;
                                YHSDK.getInstance().onResult(2, "初始化失败");
                            } else {
                                state = SDKState.StateInited;
                                YHSDK.getInstance().onResult(1, "init success");
                                // A login() that came before init answered runs now.
                                if(loginAfterInit){
                                    loginAfterInit = false;
                                    login();
                                }
                            }
                            break;
                        case MSG_LOGIN:
                            // resultId 1 means success and moves to StateLogined. Code 6 returns
                            // to StateInited. Code 4 is only logged. Any other code reports code 4
                            // "login fail". After code 4 or a failure, the state remains
                            // StateLogin.
                            if (msg.arg1 == 1) {
                                YHSDK.getInstance().onResult(4, "success");
                                YHSDK.getInstance().onLoginResult(token);
                                state = SDKState.StateLogined;
                            }else if(msg.arg1 == 6){//退出登录回调
                                YHLogger.getInstance().d("---sdk登出---");
                                state = SDKState.StateInited;
                                YHSDK.getInstance().onSwitchAccount();
                            }else if(msg.arg1 == 4){//取消登录回调
                                YHLogger.getInstance().d("取消登录");

                            }else {
                                YHSDK.getInstance().onResult(4, "login fail");
                            }
                            break;
                    }
                }
            };
        }catch (Exception e){
            // An exception during init is reported exactly like a failed init callback, with code
            // 2 and the state reset to default.
            YHLogger.getInstance().e("init error: " + e.getMessage());
            state = SDKState.StateDefault;
            YHSDK.getInstance().onResult(2, "初始化失败");
            YHLogger.getInstance().setTesting(4086, 4, "init error=>" + e.getMessage());
        }
    }
    public void login(){
        // Below StateInited, login is deferred: the flag is set and initSDK() runs again, and the
        // init success handler calls login() once more.
        if(this.state.ordinal() < SDKState.StateInited.ordinal()){
            loginAfterInit = true;
            initSDK();
        }else {
            // Network is checked only once init has succeeded; when offline, code 0 is reported
            // and the state is unchanged.
            if(!isNetworkAvailable(YHSDK.getInstance().getContext())){
                YHSDK.getInstance().onResult(0, "The network now is unavailable");
            } else {
                try {
                    // StateLogin marks a pending login; it lets pay be refused until the success
                    // branch reaches StateLogined.
                    this.state = SDKState.StateLogin;
                    MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {

                        @Override
                        public void onResult(int resultId, String param) {
                            YHLogger.getInstance().i("logincallback----code:" + resultId + "--------msg:" + param);
                            Message msg = new Message();
                            msg.what = MSG_LOGIN;
                            msg.arg1 = resultId;
                            // The token is stored before the handler runs, so the success branch
                            // reads this callback's param.
                            MuZhiWanSDK.this.token = param;
                            mHandler.handleMessage(msg);
                        }
                    });
                }
                catch (Exception e){
                    YHLogger.getInstance().e("login error: " + e.getMessage());
                    // Resetting to StateDefault means the next login() call re-runs init before
                    // retrying.
                    this.state = SDKState.StateDefault;
                    YHSDK.getInstance().onResult(5, e.getMessage()+"Login onError...");
                    YHLogger.getInstance().setTesting(4086, 4, "login error=>" + e.getMessage());
                }
            }
        }
    }

    public void switchLogin(){
        YHLogger.getInstance().d("---cp调用switchLogin---");
        // When offline, code 0 is reported and nothing else happens; otherwise only doLogout is
        // issued and no result is reported here.
        if(!isNetworkAvailable(YHSDK.getInstance().getContext())){
            YHSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
        } else {
            MzwSdkController.getInstance().doLogout();
        }
    }

    public void pay(YHPayParams payParams){

        // Anything below StateLogined, including a finished init without login, is refused with
        // code 2.
        if(this.state.ordinal() < SDKState.StateLogined.ordinal()){
            YHSDK.getInstance().onResult(2, "The sdk is not inited.");
        }
        else if(!isNetworkAvailable(YHSDK.getInstance().getContext())){
            YHSDK.getInstance().onResult(0, "The network now is unavailable");
        }
        else{
            try{
                order = new MzwOrder();
                order.setMoney(payParams.getPrice());
                // Appending "" turns a null name or description into the text "null" rather than
                // passing null.
                order.setProductname(payParams.getProductName()+"");
                order.setProductdesc(payParams.getProductDesc()+"");
                order.setExtern(payParams.getOrderID());

                MzwSdkController.getInstance().doPay(order, new MzwPayCallback(){

                    @Override
                    public void onResult(int messageCode, MzwOrder resultOrder) {
                        YHLogger.getInstance().i("paycallback----code:"+messageCode+"--------order:"+resultOrder.toString());
                        // messageCode 1 reports code 10 and 0 reports code 11; any other code is
                        // only logged.
                        switch (messageCode){
                            case 0:
                                YHSDK.getInstance().onResult(11, "pay fail");
                                break;
                            case 1:
                                YHSDK.getInstance().onResult(10, "pay success");
                                break;
                        }
                    }
                });

            }
            catch (Exception e){
                // Pay exceptions are logged and reported as a failed payment.
                YHLogger.getInstance().e("pay error:" + e.getMessage());
                // The same code 11 is reported as for a failed payment callback, so callers cannot
                // tell the two apart.
                YHSDK.getInstance().onResult(11, "pay fail");
                YHLogger.getInstance().setTesting(4086, 4, "pay error=>" + e.getMessage());
            }
        }
    }

    public void submitExtraDate(UserExtraData data){
        // Accepts the data and does nothing with it.
        return;
    }

    public void logout(){
        YHLogger.getInstance().d("---cp调用logout---");
        // Unlike switchLogin, no network check is made before logging out.
        MzwSdkController.getInstance().doLogout();
    }

    public void exit(){
        try{
            // The exit result is only logged. onCancelQuitResult is reported only when starting
            // the exit call throws.
            MzwSdkController.getInstance().exitGame(new IMzwExitGameCallBack() {
                @Override
                public void onResult(int code, String msg) throws RemoteException {
                    YHLogger.getInstance().d("code:"+code+",msg"+msg);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            YHSDK.getInstance().onCancelQuitResult();
        }
    }
    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when an active network exists and is CONNECTED; a network that is
        // still connecting counts as unavailable.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    //检查应用权限
    private void checkPermissions(String... permissions) {
        // When the list is non-empty, the answer arrives later in onRequestPermissionsResult;
        // checkNetwork is not called here in that case.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(YHSDK.getInstance().getContext(),
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
        	checkNetwork();
        }
    }

    /**
     * 获取权限集合
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is requested when it is not granted or when a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(YHSDK.getInstance().getContext(),
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    YHSDK.getInstance().getContext(), perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 验证权限是否都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array counts as all granted, so a request that returns no results goes on to
        // checkNetwork.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showToast(String msg){
        Toast.makeText(YHSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. A denial only shows a toast; a grant goes on with init.
        if (requestCode == PERMISSON_REQUESTCODE) {
            // After a denial the state stays StateIniting, and no further permission request or
            // init is started here.
            if (!verifyPermissions(grantResults)) {
                showToast("请先允许权限,否则会影响程序正常使用");
            } else {
                checkNetwork();
            }
        }
    }
    public void checkNetwork() {
        //判断网络连接状态，没有网络直接弹出网络设置对话框
        if (!isNetworkAvailable(YHSDK.getInstance().getContext())) {
            AlertDialog.Builder ab = new AlertDialog.Builder(YHSDK.getInstance().getContext());
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    YHSDK.getInstance().getContext().startActivityForResult(intent,0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            ab.show();
        } else{
            // The init result is forwarded as MSG_INIT, with the messageCode in arg1 for the
            // handler to judge.
            MzwSdkController.getInstance().init(YHSDK.getInstance().getContext(), 2, new MzwInitCallback() {
                @Override
                public void onResult(int messageCode, String param) {
                    Message msg = new Message();
                    msg.what = MSG_INIT;
                    msg.arg1 = messageCode;
                    mHandler.handleMessage(msg);
                }
            });
        }
    }

    /**
     * The declared order is the lifecycle order that the ordinal() checks in login and pay rely
     * on.
     */
    enum SDKState{
        StateDefault, //未初始化
        StateIniting, //初始化中
        StateInited, //初始化成功
        StateLogin, //登录中
        StateLogined //登录成功
    }
}
