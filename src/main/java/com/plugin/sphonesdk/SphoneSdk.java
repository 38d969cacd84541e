/*
 * A uni-app module that exposes SIP calling to JavaScript. logIn replaces all stored accounts with
 * one TCP account, callPhone answers or dials, and onListen builds a listener that turns
 * registration and call events into JSON messages for a kept-alive callback. startService launches
 * SyroNorService; once it is ready, either at once or after a polling thread sees it,
 * onServiceReady attaches the listener to the SIP core and notifies the launch callback a second
 * later. onListen has to run before readiness, because only the listener held at that moment is
 * added; destroy detaches it and drops pending handler work.
 */
package com.plugin.sphonesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixnera.sphonedemo.CallActivity;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.syronor.sdk.SipCoreManager;
import com.syronor.sdk.SipCorePreferences;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;

public class SphoneSdk extends UniDestroyableModule {
    /**
     * SIP钩子对象
     */
    public static SphoneSdk instance;


    /**
     * Non-null only while the polling thread runs; the thread clears it after posting.
     */
    private ServiceWaitThread mWaitThread;
    /**
     * Runs onServiceReady after polling and the delayed launch callback; destroy empties its
     * queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Built by onListen and added to the core in onServiceReady; null until onListen runs.
     */
    private LinphoneCoreListenerBase mListener;
    /**
     * Launch callback from startService, invoked once with code 1 after the service is ready.
     */
    private JSCallback onLaunchCall;


    /**
     * js:SipSdk.logOut() 登出
     */
    @JSMethod(uiThread = true)
    public void logOut() {
        // Drops proxy configurations only; stored auth infos stay in place, unlike
        // clearAllAccount.
        SipCoreManager.getLc().clearProxyConfigs();
    }

    private void clearAllAccount() {
        // Returns quietly when the SIP manager is gone, so logIn still goes on to saving.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null)
            return;
        Log.e("SipService", "clearAllAccount called.");
        lc.clearProxyConfigs();
        lc.clearAuthInfos();
    }

    private void saveCreateAccount(String username, String password, String domain, String displayName, String proxy) {
        // A null in any argument except displayName aborts without saving; proxy is null when
        // logIn got no server or port 0.
        if (username == null || password == null || domain == null || proxy == null) {
            Log.e("SipService", "can not save the sip account.");
            return;
        }


        // 帐户已存在则不再添加
        String identity = "sip:" + username + "@" + domain;

        Log.e("SipService", "saveCreatedAccount, identity = " + identity);
        // Skips saving when a stored account already has the same identity, e.g. username 1001 at
        // domain d gives sip:1001@d on both sides.
        int n = SipCorePreferences.instance().getAccountCount();
        for (int i = 0; i < n; ++i) {
            String uid = "sip:" + SipCorePreferences.instance().getAccountUsername(i) + "@" + SipCorePreferences.instance().getAccountDomain(i);
            if (uid.equals(identity)) {
                return;
            }
        }
        // Outbound proxy is enabled and TCP is the transport; saveNewAccount failures are only
        // printed.
        SipCorePreferences.AccountBuilder builder = new SipCorePreferences.AccountBuilder(SipCoreManager.getLc())
                .setUsername(username)
                .setDomain(domain)
                .setDisplayName(displayName)
                .setPassword(password)
                .setProxy(proxy)
                .setOutboundProxyEnabled(true)
                .setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
            // 新建一个帐户
        try {
            builder.saveNewAccount();
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * js:SipSdk.logIn() 登录
     */
    @JSMethod(uiThread = true)
    public void logIn(JSONObject object) {
        try {
            String username = object.getString("username");
            String password = object.getString("password");
            String domain = object.getString("domain");
            String displayName = object.getString("displayName");
            String sipServer = object.getString("sipServer");
            String sipServerPort = object.getString("sipServerPort");

            // A null or non-numeric sipServerPort throws here, before any account is cleared, and
            // ends in the toast.
            int port = Integer.parseInt(sipServerPort);
            // Existing accounts are wiped before the new data is checked, so a login rejected by
            // saveCreateAccount leaves no account.
            clearAllAccount();
            // Example: sipServer host with port 5060 gives sip:host:5060; a null server or port 0
            // gives null, which saveCreateAccount rejects.
            String proxy = (sipServer == null || port == 0) ? null : "sip:" + sipServer + ":" + port;

            saveCreateAccount(username, password, domain, displayName, proxy);
        } catch (Exception e) {
            Toast.makeText(mWXSDKInstance.getContext(), "参数异常" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * js:SipSdk.onListen() 监听 状态 和 呼入
     */
    @JSMethod(uiThread = true)
    public void onListen(JSCallback callback) {
        Log.e("han", "监听状态");
        // Only creates the listener; it receives events once onServiceReady adds it, and every
        // report uses invokeAndKeepAlive so the same callback keeps working.
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String smessage) {
                Log.e("han", "连接状态监听registrationState state = " + state.toString() + " message = " + smessage);
                JSONObject object = new JSONObject();
                //未注册状态
                if (state.equals(LinphoneCore.RegistrationState.RegistrationCleared)) {
                    object.put("type", "UnRegistration");
                    object.put("msg", smessage);
                    callback.invokeAndKeepAlive(object);
                    if (lc != null) {
                        // After reporting UnRegistration, the auth info matching the proxy's
                        // identity, realm and domain is removed from the core.
                        LinphoneAuthInfo authInfo = lc.findAuthInfo(proxy.getIdentity(), proxy.getRealm(), proxy.getDomain());
                        if (authInfo != null)
                            lc.removeAuthInfo(authInfo);
                    }
                }
                //账号问题状态
                else if (state.equals(LinphoneCore.RegistrationState.RegistrationFailed)) {
                    // Only these three error reasons are reported; any other failure reason sends
                    // nothing to JavaScript.
                    if (proxy.getError() == Reason.BadCredentials) {
                        object.put("type", "BadCredentials");
                        object.put("msg", smessage);
                        callback.invokeAndKeepAlive(object);
                    }
                    if (proxy.getError() == Reason.Unauthorized) {
                        object.put("type", "Unauthorized");
                        object.put("msg", smessage);
                        callback.invokeAndKeepAlive(object);
                    }
                    if (proxy.getError() == Reason.IOError) {
                        object.put("type", "IOError");
                        object.put("msg", smessage);
                        callback.invokeAndKeepAlive(object);
                    }

                }
                //服务器请求状态
                else if (state.equals(LinphoneCore.RegistrationState.RegistrationProgress)) {
                    object.put("type", "RegistrationProgress");
                    object.put("msg", smessage);
                    callback.invokeAndKeepAlive(object);
                } else if (state.equals(LinphoneCore.RegistrationState.RegistrationOk)) {
                    object.put("type", "RegistrationOk");
                    object.put("msg", smessage);
                    callback.invokeAndKeepAlive(object);
                } else if (state.equals(LinphoneCore.RegistrationState.RegistrationNone)) {
                    object.put("type", "unregistered");
                    object.put("msg", smessage);
                    callback.invokeAndKeepAlive(object);
                } else if (state.equals(LinphoneCore.RegistrationState.RegistrationCleared)) {
                    object.put("type", "unregistered");
                    object.put("msg", smessage);
                    callback.invokeAndKeepAlive(object);
                }
            }

            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate, String message) {
                Log.e("han", " callState = " + cstate);
                JSONObject object = new JSONObject();
                //呼入状态
                if (cstate == LinphoneCall.State.IncomingReceived) {
                    // Only reports the incoming call; the answer screen comes from the service,
                    // and JavaScript answers through callPhone.
                    object.put("type", "IncomingReceived");
                    object.put("msg", "呼叫");
                    callback.invokeAndKeepAlive(object);
                } else if (cstate == LinphoneCall.State.OutgoingInit || cstate == LinphoneCall.State.OutgoingProgress) {
                    //拨打电话页面构建
                    Intent intent = new Intent(mWXSDKInstance.getContext(), CallOutgoingActivity.class);
                    // Both OutgoingInit and OutgoingProgress reach this branch, and each of them
                    // starts CallOutgoingActivity from the module's context.
                    mWXSDKInstance.getContext().startActivity(intent);
                } else if (cstate == LinphoneCall.State.CallEnd || cstate == LinphoneCall.State.Error || cstate == LinphoneCall.State.CallReleased) {
                    Log.e("han", "搓洗啦啦啦" + message + call.getErrorInfo().getReason());
                    // Declined is read from the error info, while NotFound and Media use
                    // call.getReason. A null message suppresses every report, and CallEnd or
                    // CallReleased with another reason sends nothing.
                    if (message != null && call.getErrorInfo().getReason() == Reason.Declined) {
                        object.put("type", "Declined");
                        object.put("msg", "拒接");
                        callback.invokeAndKeepAlive(object);
                    } else if (message != null && call.getReason() == Reason.NotFound) {
                        object.put("type", "NotFound");
                        object.put("msg", "呼叫用户不存在");
                        callback.invokeAndKeepAlive(object);
                    } else if (message != null && call.getReason() == Reason.Media) {
                        object.put("type", "Media");
                        object.put("msg", "媒体不兼容，不能建立会话");
                        callback.invokeAndKeepAlive(object);
                    } else if (message != null && cstate == LinphoneCall.State.Error) {
                        // The Error state with no matched reason falls back to a generic
                        // unknown-error message.
                        object.put("type", "Error");
                        object.put("msg", "未知的错误");
                        callback.invokeAndKeepAlive(object);
                    }
                }
            }
        };
    }

    /**
     * Opens CallActivity, passing the video flag as the VideoEnabled extra.
     */
    public static void startVideoCallActivity(Context context, boolean video) {
        Intent intent = new Intent();
        intent.setClass(context, CallActivity.class);
        intent.putExtra("VideoEnabled", video);
        context.startActivity(intent);
    }

    public static void startChannelSetting(Context context) {
        // Notification channel settings exist from Android O on; on older versions the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "sc_notification_id");
            context.startActivity(intent);
        }
    }


    @Override
    public void destroy() {
        // Cancels the pending launch callback if destroy comes within its one-second delay.
        mHandler.removeCallbacksAndMessages(null);
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
    }


    @JSMethod(uiThread = true)
    public void callPhone(String phoneNumber) {
        try {
            // A pending incoming call is answered instead of dialing, so one JavaScript call
            // serves both to answer and to dial.
            if (SipCoreManager.getInstance().acceptCallIfIncomingPending()) {
                return;
            } else {
                /**
                 * 实现拨号操作
                 */
                SipCoreManager.getInstance().newOutgoingCall(phoneNumber, "");
            }
        } catch (LinphoneCoreException e) {
            // A failure while dialing or answering ends the current call and reports nothing to
            // JavaScript.
            SipCoreManager.getInstance().terminateCall();
        }

    }

    @JSMethod(uiThread = true)
    public void startService(JSCallback onLaunch) {
        // Stored before the branch so that both the immediate path and the polled path can report
        // to it.
        this.onLaunchCall = onLaunch;
        // If the service is already running, readiness is handled at once on the calling UI
        // thread.
        if (SyroNorService.isReady()) {
            // 发出服务准备妥当消息
            onServiceReady();
        } else {
            // 开启等待语音服务的子线程
            SyroNorService.start(mWXSDKInstance.getContext());
            // Polls for readiness on a separate thread so the UI thread is not blocked.
            mWaitThread = new ServiceWaitThread();
            mWaitThread.start();
        }
    }

    private void onServiceReady() {
        instance = this;
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // Adds the listener built by onListen; a listener built by a later onListen call is
            // not attached here.
            lc.addListener(mListener);
        }

        // The launch callback fires one second after readiness with code 1; destroy before then
        // cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("code", 1);
                if (SphoneSdk.this.onLaunchCall != null) {
                    SphoneSdk.this.onLaunchCall.invoke(object);
                }
            }
        }, 1000);

    }

    /**
     * Checks readiness every 30 ms and hands onServiceReady to mHandler, so listener setup and the
     * callback run on the handler's thread rather than this one.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            while (!SyroNorService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread with an unchecked exception, and onServiceReady
                    // is then never posted.
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                }
            });
            // Cleared right after posting; the posted onServiceReady may still be waiting to run.
            mWaitThread = null;
        }
    }


}
