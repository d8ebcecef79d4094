/*
 * Shows the logged-in user's red packets in two tabs, one for packets received and one for packets
 * shared. Each tab is a pull-to-refresh list with a summary header. onCreate builds the tabs and
 * list views, creates the two list models with their callbacks and adapters only when a user is
 * logged in, makes this activity the delegate of both refresh layouts, and registers a broadcast
 * receiver that onDestroy unregisters. Every onResume starts a refresh on both layouts, which
 * reloads each list from its first page and fetches its summary. The package-visible methods
 * update headers, footers, tab dots and refresh state, so the callback and listener objects built
 * here can reach them.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetailList;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveSummary;
import com.raldaria.program.model.api.apimodel.RedPacketShareDetailList;
import com.raldaria.program.model.api.apimodel.RedPacketShareSummary;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.share.ShareScene;
import com.raldaria.program.share.ShareUtil;

public class MeRedPacketActivity extends BaseMeActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Log tag for the error messages written when a refresh layout or view id is unexpected.
     */
    final String tag = this.getClass().getSimpleName();

    // receipt red packet tag
    String receiveTag;

    // tab host
    private TabHost tabHost;
    /**
     * One entry per tab: index 0 is the receive tab and index 1 the share tab, filled in initTabs.
     * An entry can be null, so the summary methods check it before changing visibility.
     */
    private View[] redDots;

    // receipt list views
    BGARefreshLayout receiveRefreshLayout;
    ListView receiveListView;
    private TextView unopenedCountText;
    private TextView balanceAmountText;
    private ViewGroup receiveEmptyFooter;
    private ViewGroup receiveFooter;
    /**
     * Footer currently attached to receiveListView, or null. updateFooter removes this view before
     * choosing a new one, so the field must always match what is actually attached.
     */
    private ViewGroup receiveHeader;

    // share list views
    BGARefreshLayout shareRefreshLayout;
    private ListView shareListView;
    private TextView validShareCountText;
    private TextView completedCountText;
    private ViewGroup shareHeader;
    private ViewGroup shareFooter;
    private ViewGroup shareEmptyFooter;

    // adapters
    RedPacketReceiveAdapter receiveAdapter;
    RedPacketShareAdapter shareAdapter;

    // models
    RedPacketReceiveDetailList receiveList;
    RedPacketShareDetailList shareList;
    private BroadcastReceiver finishReceiver;

    /**
     * Opens the screen without a receive tag.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MeRedPacketActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same as start(Context), but also passes receive_tag, which initData stores in receiveTag.
     */
    public static void start(Context context,String receive_tag){
        Intent intent = new Intent(context, MeRedPacketActivity.class);
        intent.putExtra("receive_tag",receive_tag);
        context.startActivity(intent);
    }

    // region overrides of Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_red_packet);

        // initViews must run before initData because setupAdapters and setupRefreshLayouts use the
        // list views and refresh layouts that initViews looks up.
        initViews();
        initData();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only unregisters when a receiver was created in registerReceiver and the helper exists.
        if (getBroadcastHelper() != null && finishReceiver != null) {
            getBroadcastHelper().unregister(finishReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (receiveRefreshLayout != null) {
            // Through the delegate set in setupRefreshLayouts, this leads to
            // onBGARefreshLayoutBeginRefreshing, which reloads the receive list and its summary
            // each time the screen comes back.
            receiveRefreshLayout.beginRefreshing();

        }
        if (receiveListView != null) {
            // Re-enables the receive list that openRedPacket disables while a packet is being
            // opened.
            receiveListView.setEnabled(true);
        }

        if (shareRefreshLayout != null) {
            shareRefreshLayout.beginRefreshing();
        }
    }

    // endregion

    // regions of private methods
    private void initViews() {
        initTabs();
        LayoutInflater inflater = getLayoutInflater();
        receiveRefreshLayout = (BGARefreshLayout)findViewById(R.id.rl_me_red_packet_receive);
        receiveListView = (ListView) findViewById(R.id.listview_me_red_packet_receive);
        // The empty footer is inflated once per list and kept; only updateFooter attaches or
        // detaches it.
        receiveEmptyFooter = (ViewGroup)inflater.inflate(R.layout.common_empty_list_footer, receiveListView, false);
        receiveHeader = (ViewGroup) inflater.inflate(R.layout.me_red_packet_receive_header, receiveListView, false);
        // The header is added here, before setupAdapters calls setAdapter, because older ListView
        // versions reject addHeaderView after an adapter is set.
        receiveListView.addHeaderView(receiveHeader);
        receiveListView.setHeaderDividersEnabled(false);
        unopenedCountText = (TextView)receiveHeader.findViewById(R.id.text_me_red_packet_unopened_count);
        balanceAmountText = (TextView)receiveHeader.findViewById(R.id.text_me_red_packet_balance_amount);

        shareRefreshLayout = (BGARefreshLayout)findViewById(R.id.rl_me_red_packet_share);
        shareListView = (ListView)findViewById(R.id.listview_me_red_packet_share);
        shareEmptyFooter = (ViewGroup)inflater.inflate(R.layout.common_empty_list_footer, shareListView, false);
        shareHeader = (ViewGroup) inflater.inflate(R.layout.me_red_packet_share_header, receiveListView, false);
        shareListView.addHeaderView(shareHeader);
        shareListView.setHeaderDividersEnabled(false);
        validShareCountText = (TextView)shareHeader.findViewById(R.id.text_me_red_packet_valid_share_count);
        completedCountText = (TextView)shareHeader.findViewById(R.id.text_me_red_packet_total_completed_count);
    }

    private void initData() {
        receiveTag = this.getIntent().getStringExtra("receive_tag");
        // 加载数据并设置adapters
        loadData();
        // 设置刷新控件
        setupRefreshLayouts();
    }

    // 注册显示借款标签的广播接收器
    private void registerReceiver() {
        // The receiver is registered under the "show_loan_tab" action; onDestroy uses
        // finishReceiver to unregister it.
        finishReceiver = new RedPacketFinishReceiver(this);
        getBroadcastHelper().register(finishReceiver, "show_loan_tab");
    }

    private void loadData() {
        // Without a logged-in user, no models or adapters are created, so both lists stay empty
        // and pulling to refresh loads nothing.
        if (getCurrentUser() != null && getCurrentUser().isLoggedIn()) {
            this.receiveList = new RedPacketReceiveDetailList(getCurrentUser(),
                    new RedPacketReceiveListCallback(this));
            this.shareList = new RedPacketShareDetailList(getCurrentUser(),
                    new RedPacketShareListCallback(this));
            setupAdapters();
        }
    }

    // 初始化tabs
    private void initTabs() {
        // The length of views drives the loop, so tabTags, tabNames and tabContentIds must have
        // the same length and order: entry 0 is receive and entry 1 is send.
        View[] views = {null, null};
        String[] tabTags = {"tab1", "tab2"};
        String[] tabNames = {getString(R.string.me_red_packet_tab_receive),
                getString(R.string.me_red_packet_tab_send)};
        int[] tabContentIds = {R.id.layout_me_red_packet_receive, R.id.layout_me_red_packet_share};

        tabHost = (TabHost) findViewById(R.id.tabhost_me_red_packet);
        tabHost.setup();

        redDots = new View[views.length];
        for (int i = 0; i < views.length; ++i) {
            views[i] = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            TextView textView = (TextView) views[i].findViewById(R.id.text_tab_label);
            textView.setText(tabNames[i]);

            tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(views[i])
                    .setContent(tabContentIds[i]));
            try{
                redDots[i] = (View) views[i].findViewById(R.id.layout_tab_red_dot_tag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The receive tab is shown first.
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().setDividerDrawable(null);

        tabHost.setOnTabChangedListener(new RedPacketTabChangeListener(this));
    }

    // 加载红包汇总信息，红包数量，
    final void loadReceiveSummary() {
        // Does nothing when no user is logged in. Otherwise the result reaches showReceiveSummary
        // through RedPacketReceiveSummaryCallback.
        if (getCurrentUser() != null && getCurrentUser().isLoggedIn()) {
            getCurrentUser().getRedPacketReceiveSummary(this, new RedPacketReceiveSummaryCallback(this));
        }
    }

    // 加载分享红包汇总信息
    final void loadShareSummary() {
        if (getCurrentUser() != null && getCurrentUser().isLoggedIn()) {
            getCurrentUser().getRedPacketShareSummary(this, new RedPacketShareSummaryCallback(this));
        }
    }

    // 显示领取红包汇总信息
    final void showReceiveSummary(RedPacketReceiveSummary summary) {
        // A null summary leaves the header texts and the dot as they were.
        if (summary == null) return;

        unopenedCountText.setText(summary.getAssignedText());
        balanceAmountText.setText(summary.getCouponAmountText());

        if (redDots[0] != null) {
            // The dot shows only for a positive count. For example, 3 unopened packets make it
            // visible, and 0 hides it.
            if (summary.getAssigned() > 0) {
                redDots[0].setVisibility(View.VISIBLE);
            } else {
                redDots[0].setVisibility(View.GONE);
            }
        }
    }

    // 显示分享红包汇总信息
    final void showShareSummary(RedPacketShareSummary summary) {
        if (summary == null) return;

        validShareCountText.setText(summary.getShareCountText());
        completedCountText.setText(summary.getGrabCountText());

        if (redDots[1] != null) {
            // Same rule as the receive dot, driven by the share count. For example, 2 gives a
            // visible dot and 0 hides it.
            if (summary.getShareCount() > 0) {
                redDots[1].setVisibility(View.VISIBLE);
            } else {
                redDots[1].setVisibility(View.GONE);
            }
        }
    }

    // 刷新列表
    final void refreshReceiveList() {
        if (receiveList != null) {
            // loadNew reloads the model from its first page; the model's callback handles the
            // result.
            receiveList.loadNew(this);
        }
    }
    // 刷新列表
    final void refreshShareList() {
        if (shareList != null) {
            shareList.loadNew(this);
        }
    }

    /**
     * Swaps the footer of the list that belongs to the given layout. The empty footer is picked
     * only when the model's list exists and has size 0. Otherwise no footer is attached.
     */
    final void updateFooter(BGARefreshLayout refreshLayout) {
        // Example: when the receive list has 0 items, the old footer is removed and the empty
        // footer is added. After a later load with 5 items, the empty footer is removed,
        // receiveFooter becomes null and nothing is added. A null model or list also leaves no
        // footer.
        if (refreshLayout == null) {
            Logger.error(tag, "input refresh layout is null");
        }
        else {
            switch (refreshLayout.getId()) {
                case R.id.rl_me_red_packet_receive:
                    if (receiveFooter != null && receiveListView != null) {
                        receiveListView.removeFooterView(receiveFooter);
                    }

                    if (receiveList != null && receiveList.getList() != null && receiveList.getList().size() == 0) {
                        // If list is empty, use empty footer
                        receiveFooter = receiveEmptyFooter;
                    } else {
                        receiveFooter = null;
                    }

                    if (receiveListView != null && receiveFooter != null) {
                        receiveListView.addFooterView(receiveFooter);
                    }
                    break;
                case R.id.rl_me_red_packet_share:
                    if (shareFooter != null && shareListView != null) {
                        shareListView.removeFooterView(shareFooter);
                    }

                    if (shareList != null && shareList.getList() != null && shareList.getList().size() == 0) {
                        // If list is empty, use empty footer
                        shareFooter = shareEmptyFooter;
                    } else {
                        shareFooter = null;
                    }

                    if (shareListView != null && shareFooter != null) {
                        shareListView.addFooterView(shareFooter);
                    }
                    break;
                default:
                    Logger.error(tag, "input refresh view error: " + refreshLayout.getId());
                    break;
            }
        }
    }

    private void setupAdapters() {
        // Each adapter is built over the list returned by the model's getList, and each list gets
        // its own item-click listener holding this activity.
        if (this.receiveList != null) {
            receiveAdapter = new RedPacketReceiveAdapter(this,
                    R.layout.me_red_packet_receive_list_item, this.receiveList.getList());
            receiveListView.setAdapter(receiveAdapter);
            // 设置listView的OnItemClickListener
            receiveListView.setOnItemClickListener(new RedPacketReceiveItemClickListener(this));
        }

        if (this.shareList != null) {
            shareAdapter = new RedPacketShareAdapter(this,
                    R.layout.me_red_packet_share_list_item, this.shareList.getList());
            shareListView.setAdapter(shareAdapter);
            shareListView.setOnItemClickListener(new RedPacketShareItemClickListener(this));

        }
    }

    final boolean isWxSessionInstalled() {
        // Asks ShareUtil whether the share target for SHARE_SCENE_WX_SESSION is installed.
        return ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_WX_SESSION);
    }

    // 分享出现提示框
    final void showShareRemindDialog() {
        DialogHelper.showMessageDialog(this, getString(R.string.common_kindly_reminder),
                getString(R.string.red_packet_share_remind_msg),
                getString(R.string.common_i_know_confirm), new RedPacketNoopClickListener(this));
    }

    final void openRedPacket(String referUserNo) {
        // Returns silently when no user is logged in or referUserNo is empty. Otherwise the
        // receive list is disabled so further item taps are ignored while the request runs, and
        // onResume enables it again.
        if (getCurrentUser() == null || !getCurrentUser().isLoggedIn()) return;
        if (TextUtils.isEmpty(referUserNo)) return;

        receiveListView.setEnabled(false);
        showLoadingDialog();
        getCurrentUser().openRedPacket(this, referUserNo,
                new RedPacketReceiveDetailCallback(this));
    }

    // 打开分享对话框
    final void showShareDialog(String strUrl) {
        // An empty or null URL is logged and ignored, so no share screen opens.
        if (TextUtils.isEmpty(strUrl)) {
            Logger.error(tag, "input params error: shareUrl = " + strUrl);
            return;
        }

        // "redpacket" is passed to MeShareDialogActivity as the share source.
        MeShareDialogActivity.start(this, strUrl, "redpacket");
    }

    private void setupRefreshLayouts() {
        // 设置上下拉回调监听
        receiveRefreshLayout.setDelegate(this);
        // The second argument of BGANormalRefreshViewHolder turns on its load-more view, which
        // setIsShowLoadingMoreView then shows.
        receiveRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        receiveRefreshLayout.setIsShowLoadingMoreView(true);

        // 设置上下拉回调监听
        shareRefreshLayout.setDelegate(this);
        shareRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        shareRefreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * A status of 0 ends the refresh; any other value ends the loading of more.
     */
    final void stopRefreshing(BGARefreshLayout refreshLayout, int status) {
        // Example: a status of 0 from a first-page load calls endRefreshing, while a status of 1
        // from a load-more calls endLoadingMore on the matching layout. A null or unknown layout
        // is only logged.
        if (refreshLayout == null) {
            Logger.error(tag, "input refreshLayout is null");
        } else {
            switch (refreshLayout.getId()) {
                case R.id.rl_me_red_packet_receive:
                    if (receiveRefreshLayout != null) {
                        // 停止刷新
                        if (status == 0) {
                            receiveRefreshLayout.endRefreshing();
                        } else {
                            receiveRefreshLayout.endLoadingMore();
                        }
                    }
                    break;
                case R.id.rl_me_red_packet_share:
                    if (shareRefreshLayout != null) {
                        if (status == 0) {
                            shareRefreshLayout.endRefreshing();
                        } else {
                            shareRefreshLayout.endLoadingMore();
                        }
                    }
                    break;
                default:
                    Logger.error(tag, "input refresh view error: " + refreshLayout.getId());
                    break;
            }
        }
    }

    // region implement of RefreshListener

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned value tells the layout whether a load-more started. It stays false for a
        // null layout or an unknown id, so the layout does not enter its loading-more state.
        boolean canLoadMore = false;
        if (refreshLayout == null) {
            Logger.error(tag, "input refresh layout is null");
        } else {
            switch (refreshLayout.getId()) {
                case R.id.rl_me_red_packet_receive:
                    // The model decides whether another page exists, and loadMore is called only
                    // when it says so.
                    canLoadMore = receiveList.getCanLoadMore();
                    if (canLoadMore) {
                        receiveList.loadMore(this);
                    }
                    break;
                case R.id.rl_me_red_packet_share:
                    canLoadMore = shareList.getCanLoadMore();
                    if (canLoadMore) {
                        shareList.loadMore(this);
                    }
                    break;
                default:
                    Logger.error(tag, "input refresh view error: " + refreshLayout.getId());
                    break;
            }
        }

        return canLoadMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            Logger.error(tag, "input refresh layout is null");
        } else {
            switch (refreshLayout.getId()) {
                case R.id.rl_me_red_packet_receive:
                    // A pull-down reloads the list from its first page and refetches the header
                    // summary in the same pass.
                    refreshReceiveList();
                    loadReceiveSummary();
                    break;
                case R.id.rl_me_red_packet_share:
                    refreshShareList();
                    loadShareSummary();
                    break;
                default:
                    Logger.error(tag, "input refresh view error: " + refreshLayout.getId());
                    break;
            }
        }
    }

}
