/*
 * Drives the gesture screen in one of two modes, chosen by the gesture_tag extra: setting a new
 * pattern (draw, then confirm) or logging in with the saved one. The console GestureLockView
 * reports touches through GestureLockCallback. onGestureFinish checks each pattern with
 * GestureLockUtil, mirrors it on the indicator and moves the shared status from SETTING to CONFIRM
 * to VALIDATION. A passed pattern leads to createNewToken, whose callback schedules a delayed
 * clear; ClearTask and GestureHandler perform that clear and then call tryFinish, which closes the
 * screen or, after the last failed attempt, logs the user out.
 */
package com.raldaria.program.common.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.PasswordDialogHelper;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.LogoutManager;
import com.raldaria.program.login.ProtectManager;

public class GestureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static guard so that start opens only one screen at a time; it is reset only in finish, so
     * every exit must go through finish.
     */
    private static boolean opened = false;
    boolean settingMode;// 是否为设置手势模式

    /**
     * The mode travels in the gesture_tag extra and is read back by initState.
     */
    public static void start(Context context, boolean settingMode) {
        if (!opened) {
            opened = true;
            Intent intent = new Intent(context, GestureActivity.class);
            intent.putExtra("gesture_tag", settingMode);
            context.startActivity(intent);
        }
    }

    //login with pwd
    void loginWithPassword(String pwd, boolean loginOnly) {
        // Without a current user nothing happens; otherwise the loading dialog stays up until
        // LoginPasswordCallback hides it.
        User user = getCurrentUser();
        if (user != null) {
            showLoadingDialog();
            user.checkIdentityWithPassword(this, "MOBILE", user.getLoginClaimValue(), pwd, new LoginPasswordCallback(this, loginOnly));
        }
    }

    void showPasswordDialog(boolean loginOnly) {
        // The same EditText goes to the dialog helper and to the listener, so the listener reads
        // exactly what the user typed.
        EditText inputView = new EditText(this);
        PasswordDialogHelper.showPasswordDialog(this, inputView, new PasswordDialogListener(this, inputView, loginOnly));
    }


    private void showTitle(String title) {
        titleView.setText(title);
    }

    private void showMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * Must run before initState, which writes to these views. Only the console gets a listener;
     * the activity fills the indicator itself.
     */
    private void initViews() {
        //文本
        titleView = (TextView) findViewById(R.id.text_gesture_title);
        messageView = (TextView) findViewById(R.id.text_gesture_msg);

        indicatorView = (GestureLockView) findViewById(R.id.gesture_indicator);
        consoleView = (GestureLockView) findViewById(R.id.gesture_console);

        forgotPwdView = (TextView) findViewById(R.id.text_gesture_forgot_pwd);
        otherLoginView = (TextView) findViewById(R.id.text_gesture_other_login);

        forgotPwdView.setOnClickListener(this);
        otherLoginView.setOnClickListener(this);
        consoleView.setListener(new GestureLockCallback(this));
    }

    private void initState() {
        /**
         * 有两种方式进入当前Activity:
         * 1. 从设置手势过来, 此时为设置手势 Intent中有一个boolean标志 settingMode
         * 2. 点击手势登录, 根据Intent中的boolean标志
         */
        settingMode = getIntent().getBooleanExtra("gesture_tag", false);
        GestureLockUtil.reset();

        //设置页面
        if (settingMode) {
            //标题
            showTitle("设置手势密码");
            //输入信息
            showMessage("设置解锁图案");

            forgotPwdView.setVisibility(View.INVISIBLE);
            otherLoginView.setVisibility(View.INVISIBLE);
            GestureLockUtil.setStatus(GestureLockUtil.GestureStatus.SETTING);
        }
        //登陆页面
        else {
            //标题
            showTitle(getCurrentUser().getLoginClaimValue() + "，欢迎回来");
            //输入信息
            showMessage("绘制解锁图案");

            forgotPwdView.setVisibility(View.VISIBLE);
            otherLoginView.setVisibility(View.VISIBLE);
            GestureLockUtil.setStatus(GestureLockUtil.GestureStatus.VALIDATION);
        }

        // Created during onCreate, so the handler is bound to the main thread's looper and the
        // delayed clear touches views on that thread.
        handler = new GestureHandler(this);
        clearTask = new ClearTask(this);

    }


    //设置手势完成, 需要创建Token
    private void onSettingConfirmed() {
        createNewToken();
    }

    //登录用手势验证成功后, 需要刷新Token
    private void onValidationPassed() {
        createNewToken();
    }

    //尝试完成
    final void tryFinish() {
        // Called from GestureHandler after each delayed clear. In setting mode the screen closes
        // only once the confirmation draw passed and the status reached VALIDATION. In login mode
        // a correct draw closes it, and a wrong one closes it only when GestureLockUtil reports
        // the last attempt, through clearGestureAndExit.
        if (settingMode) {
            if (consoleView.isCorrect() && GestureLockUtil.getStatus() == GestureLockUtil.GestureStatus.VALIDATION) {
                finish();
            }
        } else {
            if (consoleView.isCorrect()) {
                finish();
            } else {
                if (GestureLockUtil.isLastTime()) {
                    clearGestureAndExit();
                }
            }
        }
    }

    //恢复手势输入区并清除选中
    final void restoreConsole() {
        // Used after a failed token refresh or an empty password: the console is enabled and both
        // views lose their selection, so another pattern can be drawn.
        if (consoleView != null) {
            consoleView.setEnabled(true);
            consoleView.clearSelection();
        }
        if (indicatorView != null) {
            indicatorView.clearSelection();
        }
    }

    private void clearGestureAndExit() {
        // Drops gesture login, clears the stored user and opens the login screen before closing
        // this one.
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.NONE);
        LogoutManager.getInstance().clearUserData();
        LoginManager.getInstance().launchLogin(this);
        finish();
    }

    final void createNewToken() {
        Logger.verbose(TAG, "createNewToken");
        // Shared by both pattern successes and by the password retry; with no current user no
        // request is made.
        User user = getCurrentUser();
        if (user != null) {
            showLoadingDialog();
            user.refreshToken(this, user.getTokenValidPeriod(), new CreateTokenCallback(this));
        }
    }

    final void delayClearConsole() {
        // Blocks new touches on the console while the last pattern stays visible. After 300 ms,
        // ClearTask makes GestureHandler clear it, re-enable input and call tryFinish.
        consoleView.setGlvInputEnable(false);
        //300ms后自动清除Console
        handler.postDelayed(clearTask, 300);
    }

    //Gesture CallBack
    final void onGestureStart() {
        //indicator未处于正确状态, 或处于设置状态时, 需要清除
        if (!indicatorView.isCorrect() || GestureLockUtil.getStatus() == GestureLockUtil.GestureStatus.SETTING) {
            indicatorView.clearSelection();
        }
    }

    final void onGestureFinish() {
        // 绘制的手势
        boolean isCorrect = GestureLockUtil.verifyPattern(consoleView.getSelectedCells());
        consoleView.setIsCorrect(isCorrect);
        messageView.setTextColor(consoleView.isCorrect() ? consoleView.getGlvNormalColor() : consoleView.getGlvWrongColor());
        messageView.setText(GestureLockUtil.getMessage());
        // 根据手势验证结果设置相关参数
        switch (GestureLockUtil.getStatus()) {
            // Setting example: a first accepted draw is saved and moves the status to CONFIRM. A
            // matching second draw saves again, moves to VALIDATION and requests a token. A
            // mismatch returns to SETTING, so the user starts over.
            case SETTING:
                indicatorView.setSelectedCells(consoleView.getSelectedCells(), consoleView.isCorrect());
                if (isCorrect) {
                    GestureLockUtil.savePattern(consoleView.getSelectedCells());
                    GestureLockUtil.setStatus(GestureLockUtil.GestureStatus.CONFIRM);
                }
                break;
            case CONFIRM:
                if (isCorrect) {
                    GestureLockUtil.savePattern(consoleView.getSelectedCells());
                    GestureLockUtil.setStatus(GestureLockUtil.GestureStatus.VALIDATION);
                    //手势设置确认之后, 会创建新的Token
                    onSettingConfirmed();
                } else {
                    GestureLockUtil.setStatus(GestureLockUtil.GestureStatus.SETTING);

                }
                break;
            case VALIDATION:
                // The indicator mirrors the drawn cells, colored by the result.
                indicatorView.setSelectedCells(consoleView.getSelectedCells(), consoleView.isCorrect());
                if (isCorrect) {
                    onValidationPassed();
                }
                break;
        }


        // After a correct CONFIRM or VALIDATION draw the status is VALIDATION, so no clear is
        // scheduled here; CreateTokenCallback.onComplete schedules it once the token request ends.
        if (!isCorrect || GestureLockUtil.getStatus() != GestureLockUtil.GestureStatus.VALIDATION) {
            //未验证通过或不在验证状态时, 延迟清除Console
            delayClearConsole();
        }
    }

    final void onGestureClear() {
        // Fires whenever the console is cleared; the indicator keeps a correct pattern except
        // during SETTING, and is cleared otherwise.
        if (!indicatorView.isCorrect() || GestureLockUtil.getStatus() == GestureLockUtil.GestureStatus.SETTING) {
            indicatorView.clearSelection();
        }
    }

    //Logger
    private LocalBroadcastHelper eventLogger;

    final LocalBroadcastHelper getEventLogger() {
        if (eventLogger == null) {
            eventLogger = new LocalBroadcastHelper(this);
        }
        return eventLogger;
    }


    //用其他账号登录
    private void loginWithOtherAccount() {
        // Logs the action, then resets protection display, fast-login type and user data before
        // opening the login screen and closing this one.
        getEventLogger().sendAction("login_with_other_account");
        //显示登录界面, 清空当前User数据, 清除快速登录类型
        ProtectManager.getInstance().setEnableShow(true);
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.NONE);
        LogoutManager.getInstance().clearUserData();

        LoginManager.getInstance().launchLogin(this);
        finish();
    }

    @Override
    public void finish() {
        // Back, other account, last failed attempt and token completion all end here, which
        // reopens the start guard.
        super.finish();
        opened = false;
    }

    @Override
    public void onBackPressed() {
        // Cancelling a login is only logged, while cancelling setup discards the partly set
        // pattern. A cancelled password dialog and a password error also end up here.
        if (!settingMode) {
            getEventLogger().sendAction("login_cancel");
        } else {
            GestureLockUtil.clearPattern();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Forgot password opens the dialog with loginOnly true, so a passing password closes the
        // screen without a new token.
        switch (v.getId()) {
            case R.id.text_gesture_forgot_pwd:
                showPasswordDialog(true);
                break;
            case R.id.text_gesture_other_login:
                loginWithOtherAccount();
                break;
            default:
                Log.e(TAG, "input view id error: " + v.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        initViews();
        initState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private TextView titleView;
    private TextView messageView;
    private static final String TAG = "GestureActivity";
    private GestureLockView indicatorView;
    GestureLockView consoleView;
    private TextView forgotPwdView;
    private TextView otherLoginView;

    Handler handler;
    private Runnable clearTask;


}
