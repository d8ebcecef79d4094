/*
 * Shows a screen for choosing how the user skips the password at login: none, gesture or touch,
 * with the touch row hidden. onCreate binds the three rows, registers MeAuthProtectReceiver for
 * the "goto_my_account" local broadcast and stores the current FastLoginManager type. Each resume
 * reads the type again, uses its ordinal to show one check icon and disable that row, and finishes
 * the screen if the type has changed since the last create or resume. Tapping none refreshes the
 * token through a callback, tapping gesture opens GestureActivity, and tapping touch sets the type
 * directly.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.common.gesture.GestureActivity;
import com.raldaria.program.util.PasswordDialogHelper;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.FastLoginManager.FastLoginType;
import com.raldaria.program.login.LogoutManager;
import com.raldaria.program.login.ProtectManager;

public class MeAuthProtectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView noneSelectIcon;
    private ImageView gestureSelectIcon;
    private ImageView touchSelectIcon;
    /**
     * Indexed by FastLoginType ordinal. initOptions fixes the order as none, gesture, touch, so
     * the order of these arrays must follow the order of the enum.
     */
    private ImageView[] selectIcons;
    private View noneLayout;
    private View gestureLayout;
    private View touchLayout;
    private View[] optionLayouts;

    /**
     * The type seen at the last onCreate or onResume. onResume compares against it to detect a
     * change made while the screen was in the background.
     */
    FastLoginManager.FastLoginType authType;
    private LocalBroadcastHelper receiverRegistry;
    private BroadcastReceiver receiver;

    /**
     * Hides every check icon, then shows the one at checkedIndex. An index outside 0..length-1,
     * for example 3 with three icons, leaves all of them hidden.
     */
    private void updateSelection(int checkedIndex) {
        clearSelection();
        if (checkedIndex >= 0 && checkedIndex < selectIcons.length) {
            selectIcons[checkedIndex].setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MeAuthProtectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Enables every row, then disables the row at checkedIndex so the current choice can't be
     * tapped again. checkedIndex must be a valid index into optionLayouts, which here means 0 to
     * 2.
     */
    private void updateLayouts(int checkedIndex) {
        for (int i = 0; i < optionLayouts.length; i++) {
            optionLayouts[i].setEnabled(true);
        }
        optionLayouts[checkedIndex].setEnabled(false);
    }

    /**
     * Returns without a request when there is no current user. Otherwise it shows the loading
     * dialog and checks identity for "MOBILE" with the login claim value and the given password.
     * AuthProtectCallback receives the result.
     */
    final void bindMobile(String password) {
        if (getCurrentUser() == null) {
            return;
        }
        showLoadingDialog();
        getCurrentUser().checkIdentityWithPassword(this, "MOBILE",
                getCurrentUser().getLoginClaimValue(), password, new AuthProtectCallback(this));
    }

    private void bindViews() {
        noneLayout = findViewById(R.id.layout_auth_protect_none);
        gestureLayout = findViewById(R.id.layout_auth_protect_gesture);
        touchLayout = findViewById(R.id.layout_auth_protect_touch);
        noneSelectIcon = (ImageView) findViewById(R.id.img_me_auth_protect_none_select);
        gestureSelectIcon = (ImageView) findViewById(R.id.img_me_auth_protect_gesture_select);
        touchSelectIcon = (ImageView) findViewById(R.id.img_me_auth_protect_touch_select);
        noneLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        touchLayout.setOnClickListener(this);
    }

    private void initOptions() {
        selectIcons = new ImageView[]{noneSelectIcon, gestureSelectIcon, touchSelectIcon};
        optionLayouts = new View[]{noneLayout, gestureLayout, touchLayout};
        // The touch row is hidden, but its icon and layout stay in the arrays so that the indexes
        // still match the type ordinals.
        touchLayout.setVisibility(View.GONE);

        registerReceiver();
    }

    private void registerReceiver() {
        receiver = new MeAuthProtectReceiver(this);
        getReceiverRegistry().register(receiver, "goto_my_account");
    }

    /**
     * Creates the helper lazily on first use, so registration and unregistration share one
     * instance.
     */
    final LocalBroadcastHelper getReceiverRegistry() {
        if (receiverRegistry == null) {
            receiverRegistry = new LocalBroadcastHelper(this);
        }
        return receiverRegistry;
    }

    private void refreshAuthType() {
        FastLoginType currentType = FastLoginManager.getInstance().getType();
        Logger.verbose("MeAuthProtectActivity", "updateFastLoginType: type = " + currentType);
        updateSelection(currentType.ordinal());
        updateLayouts(currentType.ordinal());
    }

    private void clearSelection() {
        for (int i = 0; i < selectIcons.length; i++) {
            selectIcons[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same EditText goes to both the dialog and the click listener, so the listener can read
     * what was typed.
     */
    final void showPasswordDialog() {
        EditText input = new EditText(this);
        PasswordDialogHelper.showPasswordDialog(this, input, new AuthProtectPasswordClickListener(this, input));
    }

    // 关闭免密登录
    private void startNoneAuth() {
        if (getCurrentUser() == null) {
            return;
        }
        showLoadingDialog();
        // The loading dialog is shown first, and the result goes to MeAuthProtectCallback.
        getCurrentUser().refreshToken(this, 7200L, new MeAuthProtectCallback(this));
    }

    /**
     * Clears user data through LogoutManager, re-reads the type so the rows update, then turns
     * ProtectManager's show flag off.
     */
    final void resetAuth() {
        LogoutManager.getInstance().clearUserData();
        refreshAuthType();
        ProtectManager.getInstance().setEnableShow(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close turns the flag off, including the close from
        // onResume.
        ProtectManager.getInstance().setEnableShow(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_auth_protect_none:
                startNoneAuth();
                break;
            case R.id.layout_auth_protect_gesture:
                GestureActivity.start(this, true);
                break;
            case R.id.layout_auth_protect_touch:
                // Sets the type without leaving the screen. The check icons and rows change only
                // when refreshAuthType runs next.
                FastLoginManager.getInstance().setType(FastLoginType.TOUCH_ID);
                break;
            default:
                Logger.error("MeAuthProtectActivity", "input view id error: " + view.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_auth_protect);
        bindViews();
        initOptions();

        // Baseline for the comparison in the first onResume.
        authType = FastLoginManager.getInstance().getType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null only if registration never happened, so this avoids unregistering a
        // receiver that was never registered.
        if (receiver != null) {
            getReceiverRegistry().unregister(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAuthType();

        // For example, if the user opens GestureActivity and comes back with a different type,
        // this screen finishes. If the type is the same, it stays open.
        if (authType != FastLoginManager.getInstance().getType()) {
            // 免密登录类型变化，结束该界面
            finish();
        }
        // Updated after the check, so the next resume compares against the type seen now.
        authType = FastLoginManager.getInstance().getType();
    }
}
