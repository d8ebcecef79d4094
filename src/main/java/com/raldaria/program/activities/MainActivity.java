/*
 * Runs the app's main screen. onCreate registers a session listener and the show_loan_tab
 * receiver, opens the home tab, queues a red packet fetch and reads any deep link. Tab changes
 * pass canSwitchTo, which sends logged-out users to login instead of the me tab, then
 * onTabSwitched, which hides every fragment and shows or first creates the chosen one. Session
 * events arrive through MainActivityCallback and decide which deferred task is queued. Helper
 * receivers and tasks in the package read and write meFragment and pendingTask directly.
 */
package com.raldaria.program.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldaria.program.R;
import com.raldaria.program.activities.home.HomeFragment;
import com.raldaria.program.activities.loan.LoanFragment;
import com.raldaria.program.activities.me.MeFragment;
import com.raldaria.program.activities.me.MeFragmentInjected;
import com.raldaria.program.util.Action;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.ProtectManager;
import com.raldaria.program.login2.UserSessionListener;
import com.raldaria.program.login2.UserSessionManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Tab host for the home, loan and me tabs. Work that must wait until the activity is visible is
 * queued in pendingTask, pendingRouteTask or pendingRedPacketTask and runs in onResume.
 */
public class MainActivity extends LjsTabActivity {
    private final String tag = getClass().toString();

    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private LoanFragment loanFragment;
    /**
     * Package visible so helper tasks and the loan receiver can reach it; setting it to null makes
     * the next me tab visit create a fresh fragment.
     */
    MeFragment meFragment;
    private UserSessionListener sessionListener;
    private BroadcastReceiver loanTabReceiver;
    private LocalBroadcastHelper broadcastManager;
    /**
     * Zero at start, so the first back press always shows the exit hint.
     */
    private long lastBackPressTime = 0L;
    /**
     * Single slot that onResume runs and clears; each new assignment replaces the previous task,
     * except in onUserCancelLogin, which only fills an empty slot.
     */
    Action pendingTask;
    /**
     * Holds the deep link task while login for the link's mobile is in progress; onUserLogin moves
     * it into pendingTask.
     */
    private Action pendingRouteTask;
    /**
     * Run by onResume only while ProtectManager's enable show flag is false; otherwise it stays
     * queued for a later resume.
     */
    private Action pendingRedPacketTask;

    /**
     * Hides each fragment created so far; onTabSwitched then shows or adds the target in the same
     * transaction, so one tab fragment is visible after commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (loanFragment != null) {
            transaction.hide(loanFragment);
        }

        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void registerSessionListener() {
        sessionListener = new MainActivityCallback(this);
        UserSessionManager.getInstance().addListener(sessionListener);
    }

    private void initFragmentManager() {
        fragmentManager = getFragmentManager();
    }

    /**
     * The listener and loan receiver are registered before the first tab is selected.
     * queueRedPacketFetch queues the fetch before handleRouterIntent runs, because a handled
     * deep link drops that fetch again.
     */
    private void setupOnCreate() {
        this.registerSessionListener();
        this.registerLoanReceiver();
        UserSessionManager.getInstance().registerReceivers();
        this.selectTab(TabType.TAB_HOME);
        UmengUpdateAgent.update(this);
        this.queueRedPacketFetch();
        this.handleRouterIntent();
    }

    /**
     * Registered under the show_loan_tab action; onDestroy unregisters it.
     */
    private void registerLoanReceiver() {
        loanTabReceiver = new LoanTabReceiver(this);
        this.getBroadcastManager().register(loanTabReceiver, "show_loan_tab");
    }

    private LocalBroadcastHelper getBroadcastManager() {
        if (broadcastManager == null) {
            broadcastManager = new LocalBroadcastHelper(this);
        }
        return broadcastManager;
    }

    // A second back press within two seconds closes the activity
    private void handleBackPress() {
        // Example: last press at 10000 ms and a new one at 11500 ms gives 1500, not above 2000, so
        // the activity finishes; a press at 12001 ms shows the hint again instead.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            this.showToast("再按一次退出示例应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    // Handles deep links opened through the app's URL scheme
    private void handleRouterIntent() {
        Intent intent = this.getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();

            // Only the "com.raldaria.app" scheme is handled. Other schemes, an empty scheme and an
            // opaque link, which has no path or query, are ignored.
            if (TextUtils.isEmpty(scheme) || !scheme.equals("com.raldaria.app") || uri.isOpaque()) {
                return;
            }

            String strMobile = uri.getQueryParameter("mobile");
            Logger.debug(tag, "router: scheme = " + scheme + ", host = " + host + ", path = " + path + ", strMobile = " + strMobile);

            // Only the red packet path is handled; any other path is logged and leaves the pending
            // tasks unchanged.
            switch (path) {
                case "/h5/activities/redpacket/h5toapp":
                    final String key = "receiveId";
                    String strReceiveId = uri.getQueryParameter(key);
                    // receiveId is null when the link has no receiveId parameter; the task is
                    // built before the login check so either branch can use it.
                    pendingRouteTask = new RedPacketOpenTask(this, strReceiveId);
                    Logger.verbose(tag, "router: " + key + " = " + strReceiveId);

                    // If the logged-in user's login claim equals the link's mobile, the red packet
                    // page opens on the next resume. Otherwise login starts for that mobile, and
                    // the task waits in pendingRouteTask until onUserLogin.
                    if (getCurrentUser() != null && getCurrentUser().isLoggedIn()
                            && getCurrentUser().getLoginClaimValue().equals(strMobile)) {
                        this.pendingTask = pendingRouteTask;
                        pendingRouteTask = null;
                    } else {
                        // A link without a mobile parameter also lands here, since equals(null) is
                        // false; login then starts with a null mobile.
                        LoginManager.getInstance().actionLogin(this, "MOBILE", strMobile);
                    }
                    // Cleared in both branches, so even a pending login does not fetch the
                    // summary; onUserLogin also clears it when it promotes the route task.
                    pendingRedPacketTask = null;
                    break;

                default:
                    Logger.error(tag, "input path error: " + path);
                    break;
            }
        }
    }

    /**
     * Requests the red packet summary only for a logged-in user; RedPacketReceiveCallback opens
     * the dialog when some are assigned.
     */
    final void fetchRedPacket() {
        if (getCurrentUser() != null && getCurrentUser().isLoggedIn()) {
            getCurrentUser().getRedPacketReceiveSummary(this, new RedPacketReceiveCallback(this));
        }
    }

    @Override
    void onTabSwitched(TabType oldTab, TabType newTab) {
        super.onTabSwitched(oldTab, newTab);
        // Each switch uses one transaction: hide all, then add on the first visit or show on later
        // ones.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.hideFragments(transaction);

        switch (newTab) {
            case TAB_HOME:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.layout_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                    homeFragment.updateLoginState();
                }
                break;
            case TAB_LOAN:
                if (loanFragment == null) {
                    loanFragment = new LoanFragment();
                    transaction.add(R.id.layout_content, loanFragment);
                } else {
                    transaction.show(loanFragment);
                }
                break;

            case TAB_ME:
                if (meFragment == null) {
                    meFragment = new MeFragmentInjected();
                    transaction.add(R.id.layout_content, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                break;
            default:
                Logger.error(tag, "setTabSelected -- input tabType error: " + newTab);
                break;
        }

        transaction.commit();
    }

    /**
     * Every tab but the me tab passes. A logged-out user asking for the me tab is sent to login,
     * and MeTabSwitchTask replaces any pending task, so the switch is retried on the resume after
     * login.
     */
    @Override
    boolean canSwitchTo(TabType tabType) {
        if (tabType == TabType.TAB_ME && (getCurrentUser() == null || !getCurrentUser().isLoggedIn())) {
            LoginManager.getInstance().launchLogin(this);
            pendingTask = new MeTabSwitchTask(this);
            return false;
        }
        return true;
    }

    /**
     * Example: a deep link that started login left its task in pendingRouteTask; here it moves to
     * pendingTask, replacing a queued MeTabSwitchTask, and the summary fetch is dropped. Without a
     * route task, a fetch is queued instead.
     */
    @Override
    protected void onUserLogin() {
        super.onUserLogin();

        if (meFragment != null) {
            meFragment.setLoginVisible(true);
        }

        if (pendingRouteTask != null) {
            pendingTask = pendingRouteTask;
            pendingRouteTask = null;
            this.pendingRedPacketTask = null;
        } else {
            this.queueRedPacketFetch();
        }
    }

    /**
     * Fills pendingTask only when empty, so a MeTabSwitchTask queued by canSwitchTo survives and,
     * finding no login, leaves the current tab.
     */
    @Override
    protected void onUserCancelLogin() {
        super.onUserCancelLogin();
        if (meFragment != null) {
            meFragment.setLoginVisible(false);
        }
        if (pendingTask == null) {
            pendingTask = new HomeTabSwitchTask(this);
        }
    }

    @Override
    protected void onUserLogout() {
        super.onUserCancelLogin();
        if (meFragment != null) {
            meFragment.setLoginVisible(false);
        }
        // Unlike onUserCancelLogin, this always replaces any queued task.
        pendingTask = new HomeTabResetTask(this);
    }

    /**
     * Launches login without queuing any task, so the tab shown stays the same.
     */
    @Override
    protected void onTokenInvalid() {
        super.onTokenInvalid();
        Logger.error(this.getClass().toString(), "令牌失效");
        LoginManager.getInstance().launchLogin(this);
        if (meFragment != null) {
            meFragment.setLoginVisible(false);
        }
    }

    /**
     * Keeps an already queued fetch, so several calls before a resume still fetch once.
     */
    protected void queueRedPacketFetch() {
        if (pendingRedPacketTask == null) {
            pendingRedPacketTask = new RedPacketFetchTask(this);
        }
    }

    @Override
    public void onBackPressed() {
        this.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupOnCreate because onTabSwitched uses it when the first tab is selected.
        this.initFragmentManager();
        this.setupOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance added in registerSessionListener; the session
        // receivers registered in setupOnCreate are unregistered next.
        if (sessionListener != null) {
            UserSessionManager.getInstance().removeListener(sessionListener);
            sessionListener = null;
        }
        UserSessionManager.getInstance().unregisterReceivers();
        if (loanTabReceiver != null && getBroadcastManager() != null) {
            getBroadcastManager().unregister(loanTabReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // pendingTask runs before the red packet fetch; each slot is cleared after it runs, so a
        // task runs once.
        if (pendingTask != null) {
            pendingTask.execute();
            pendingTask = null;
        }

        // While the enable show flag is true, the fetch stays queued for a later resume.
        if (pendingRedPacketTask != null && !ProtectManager.getInstance().getEnableShow()) {
            pendingRedPacketTask.execute();
            pendingRedPacketTask = null;
        }

        MobclickAgent.onResume(this);
    }
}
