/*
 * Shows one grouped loan product in three tabs: a detail list with a summary header, a
 * pull-to-refresh list of investment records and a pull-to-refresh list of targets. The activity
 * is opened either with a full summary serialized as JSON under "LOAN_TAG" or with only an id
 * under "LOAN_ID_TAG". In the id case the summary is requested first and arrives through
 * GroupSummaryLoadCallback. initViews must run before initData, because initData sets adapters on
 * the list views and binds text into the views that initViews looks up. Details, records and
 * targets come back through separate callback classes that each hold this activity. Both refresh
 * layouts share this activity as their delegate.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.model.api.apimodel.GroupDetail;
import com.raldaria.program.model.api.apimodel.GroupRecordList;
import com.raldaria.program.model.api.apimodel.GroupSummary;
import com.raldaria.program.model.api.apimodel.GroupTargetList;
import com.raldaria.program.model.api.apimodel.IconTitleContentModel;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.ProtectManager;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = "GroupDetailActivity";
    /**
     * Blank summary used only to send the by-id summary request in loadSummaryById; the result is
     * handed to GroupSummaryLoadCallback.
     */
    private GroupSummary emptySummary = new GroupSummary();

    TabHost tabHost;
    private TextView titleText;
    private View investButton;
    private ListView detailListView;
    List<IconTitleContentModel> iconItems;
    IconTitleAdapter iconAdapter;
    GroupSummary summary;
    private GroupDetail detail;

    private LoanCellTag labelTag;
    private TextView rateText;
    private TextView remainAmountText;
    private TextView feature1Text;
    private TextView feature2Text;
    private TextView feature3Text;
    private TextView feature4Text;
    private View optionalBlock;
    private TextView feature5Text;
    private TextView guaranteeTypeText;
    private TextView contractNameText;

    private LinearLayout guaranteeCell;
    private LinearLayout contractCell;

    private BGARefreshLayout recordRefreshLayout;
    ListView recordListView;
    TextView recordLabelText;
    private ViewGroup recordFooter;

    GroupRecordList recordList;
    GroupRecordAdapter recordAdapter;

    private BGARefreshLayout targetRefreshLayout;
    ListView targetListView;
    private ViewGroup targetFooter;

    GroupTargetList targetList;
    GroupTargetAdapter targetAdapter;

    private String loanId;
    /**
     * Cleared at the end of initData. Whenever it is true at onResume, promptLoginOrRefresh runs,
     * which reloads targets for a logged-in user or asks again for login.
     */
    boolean loginPending;

    /**
     * Page 0 calls endRefreshing() on both refresh layouts and any other page calls
     * endLoadingMore() on both, so the two lists never end up in different states.
     */
    void setRefreshingState(int page) {
        switch (page) {
            case 0: {
                recordRefreshLayout.endRefreshing();
                targetRefreshLayout.endRefreshing();
                break;
            }
            default: {
                recordRefreshLayout.endLoadingMore();
                targetRefreshLayout.endLoadingMore();
                break;
            }
        }
    }

    /**
     * The summary travels as a Gson JSON string under "LOAN_TAG" and no "LOAN_ID_TAG" is set, so
     * initData takes the branch that reads it back with getExtra and shows it at once.
     */
    public static void startWithSummary(Context context, GroupSummary summary) {
        Intent starter = new Intent(context, GroupDetailActivity.class);
        Gson gson = new Gson();
        String gsonStr = gson.toJson(summary);
        starter.putExtra("LOAN_TAG", gsonStr);
        context.startActivity(starter);
    }

    /**
     * Only the id is passed, so initData finds "LOAN_ID_TAG" and requests the summary by id before
     * anything can be bound.
     */
    public static void startWithId(Context context, String loanId) {
        Intent starter = new Intent(context, GroupDetailActivity.class);
        starter.putExtra("LOAN_ID_TAG", loanId);
        context.startActivity(starter);
    }

    /**
     * Removing the footer first and re-adding it only for a null or empty list keeps at most one
     * footer attached however often this runs. For example, with 3 records the footer ends
     * removed, and with 0 it is shown once. Views with any other id are only logged.
     */
    void updateEmptyFooter(View view) {
        switch (view.getId()) {
            case R.id.listview_group_record: {
                if (recordListView != null && recordFooter != null) {
                    recordListView.removeFooterView(recordFooter);
                    if (recordList == null || recordList.getList() == null || recordList.getList().size() <= 0) {
                        recordListView.addFooterView(recordFooter);
                    }
                }
                break;
            }
            case R.id.listview_group_target: {
                if (targetListView != null && targetFooter != null) {
                    targetListView.removeFooterView(targetFooter);
                    if (targetList == null || targetList.getList() == null || targetList.getList().size() <= 0) {
                        targetListView.addFooterView(targetFooter);
                    }
                }
                break;
            }
            default: {
                Logger.error(TAG, "input view error: id = " + view.getId());
                break;
            }
        }
    }

    /**
     * Remaining amount, guarantee type and contract name read the summary field rather than the
     * parameter, so the field must already hold a summary when this runs.
     */
    private void bindSummary(GroupSummary summary) {
        titleText.setText(summary.getName());

        String label = summary.getLabel();
        if (label != null && !label.equals("")) {
            labelTag.setLabel(summary.getLabel());
            labelTag.setVisibility(View.VISIBLE);
        } else {
            labelTag.setVisibility(View.GONE);
        }

        rateText.setText(summary.getInterestRateText());
        remainAmountText.setText(NumberFormatter.toWanString(this.summary.getAvailableAmount()) + getString(R.string.common_money_unit));
        feature2Text.setText(summary.getFormattedDuration());
        feature4Text.setText(summary.getRepaymentType().getName());

        feature1Text.setText(summary.getMinInvestAmount() + getString(R.string.common_money_unit));
        feature3Text.setText(NumberFormatter.toWanString(summary.getMaxInvestAmount()) + getString(R.string.common_money_unit));

        String maxInvestTimeText = summary.getMaxInvestTimes();
        // A null, empty or "-1" value hides the whole optional block. Nothing here makes the block
        // visible again, so once hidden it stays hidden for later calls.
        if (maxInvestTimeText == null || maxInvestTimeText.equals("-1") || maxInvestTimeText.equals("")) {
            optionalBlock.setVisibility(View.GONE);
        } else {
            feature5Text.setText(maxInvestTimeText + getString(R.string.loan_max_invest_times_unit));
        }

        guaranteeTypeText.setText(this.summary.getGuaranteeType().getName());
        // The contract cell's click handler reuses this text as the title of the agreement page.
        contractNameText.setText(this.summary.getName() + "服务协议");
    }

    /**
     * 加载理财详情并显示概要
     */
    void showSummary(GroupSummary summary) {
        // Detail loading is only started here and finishes in GroupDetailCallback, so the summary
        // is bound right away without waiting for it.
        loadDetailIfNeeded(summary);
        bindSummary(summary);
    }

    /**
     * The detail request is skipped once iconItems has entries, so repeated showSummary calls load
     * the icon list only while it is still empty. The request uses the loanId field, which must be
     * set before this runs.
     */
    private void loadDetailIfNeeded(GroupSummary summary) {
        if (detail == null) {
            detail = new GroupDetail();
        }
        if (iconItems == null || iconItems.size() <= 0) {
            showLoadingDialog();
            String pendingId = detail.loadGroupDetail(this, loanId, new GroupDetailCallback(this, summary));
            addPendingRequest(pendingId);
        }
    }

    private void loadSummaryById(String loanId) {
        showLoadingDialog();
        String pendingId = emptySummary.loadGroupSummary(this, loanId, new GroupSummaryLoadCallback(this));
        addPendingRequest(pendingId);
    }

    /**
     * The detail and record headers are inflated with their list as parent but not attached. They
     * take the list's layout params and are added only through addHeaderView.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.text_group_detail_title).findViewById(R.id.titleTextView);

        initTabs();

        investButton = findViewById(R.id.btn_invest);

        LayoutInflater inflater = getLayoutInflater();

        detailListView = (ListView) findViewById(R.id.listview_group_detail);
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.tab_group_detail_header,
                detailListView, false);
        // Passing false for isSelectable keeps the header from acting as a clickable list item.
        detailListView.addHeaderView(headerView, null, false);

        labelTag = (LoanCellTag) findViewById(R.id.layout_group_detail_label);
        rateText = (TextView) findViewById(R.id.text_group_detail_rate);
        remainAmountText = (TextView) findViewById(R.id.text_group_detail_remain_amount);
        feature1Text = (TextView) findViewById(R.id.text_group_detail_feature1);
        feature2Text = (TextView) findViewById(R.id.text_group_detail_feature2);
        feature3Text = (TextView) findViewById(R.id.text_group_detail_feature3);
        feature4Text = (TextView) findViewById(R.id.text_group_detail_feature4);
        optionalBlock = findViewById(R.id.block_group_detail_optional);
        feature5Text = (TextView) findViewById(R.id.text_group_detail_feature5);
        guaranteeTypeText = (TextView) findViewById(R.id.text_group_detail_guarantee_type);
        contractNameText = (TextView) findViewById(R.id.text_group_detail_contract_name);
        guaranteeCell = (LinearLayout) findViewById(R.id.loan_detail_guarantee_cell);
        contractCell = (LinearLayout) findViewById(R.id.loan_detail_contract_cell);

        recordRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_group_record);

        recordListView = (ListView) findViewById(R.id.listview_group_record);
        ViewGroup recordHeaderView = (ViewGroup) inflater
                .inflate(R.layout.common_record_header, recordListView, false);
        recordListView.addHeaderView(recordHeaderView, null, false);
        recordLabelText = (TextView) recordHeaderView.findViewById(R.id.text_loan_item_label);
        recordLabelText.setVisibility(View.GONE);
        // The empty-list footers are only inflated here; updateEmptyFooter attaches them when a
        // list has no rows.
        recordFooter = (ViewGroup) inflater.inflate(
                R.layout.common_empty_list_footer, recordListView, false);

        targetRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_loan_target);

        targetListView = (ListView) findViewById(R.id.listview_group_target);
        targetFooter = (ViewGroup) inflater.inflate(
                R.layout.common_empty_list_footer, targetListView, false);

        investButton.setOnClickListener(this);
        guaranteeCell.setOnClickListener(this);
        contractCell.setOnClickListener(this);
        // Only the target list reacts to item taps; the detail and record lists get no item click
        // listener.
        targetListView.setOnItemClickListener(new GroupTargetClickListener(this));

        initRefreshLayouts();
    }

    /**
     * loanId is set from whichever extra is present before the record and target lists are
     * created, because both lists are built with the current loanId.
     */
    private void initData() {
        iconItems = new ArrayList<>();
        iconAdapter = new IconTitleAdapter(this, R.layout.common_icon_title_content, iconItems);
        detailListView.setAdapter(iconAdapter);

        String idExtra = getIntent().getStringExtra("LOAN_ID_TAG");
        // When both extras are present, the id extra is used and the summary extra is ignored.
        if (idExtra != null) {
            this.loanId = idExtra;
            loadSummaryById(this.loanId);
        } else {
            summary = getExtra("LOAN_TAG", GroupSummary.class);
            this.loanId = summary.getGroupLoanId();
            showSummary(summary);
        }

        loadRecords();
        loadTargets();
        // The adapters wrap the lists returned by recordList and targetList. bindLists must
        // therefore follow loadRecords and loadTargets, or it would read null fields.
        bindLists();

        // The summary field is assigned only in the summary-extra branch above, so in the id
        // branch this check is skipped here. When isBelowMinInvest reports true, the invest button
        // is disabled.
        if (summary != null && summary.isBelowMinInvest()) {
            investButton.setEnabled(false);
        }

        loginPending = false;
    }

    private void loadRecords() {
        recordList = new GroupRecordList(loanId, new GroupRecordsCallback(this));
    }

    private void loadTargets() {
        targetList = new GroupTargetList(loanId, new GroupTargetCallback(this));
    }

    private void bindLists() {
        recordAdapter = new GroupRecordAdapter(this, R.layout.group_record_item,
                recordList.getList());
        recordListView.setAdapter(recordAdapter);

        targetAdapter = new GroupTargetAdapter(this, R.layout.common_loan_target_item,
                targetList.getList());
        targetListView.setAdapter(targetAdapter);
    }

    final void refreshRecords() {
        recordList.loadNew(this);
    }

    /**
     * For a logged-in user, the last-active time is refreshed and the target list is reloaded with
     * loadNew. Otherwise a confirmation dialog asks the user to log in, and its two listeners
     * receive this activity.
     */
    final void promptLoginOrRefresh() {
        User user = getCurrentUser();
        if (user != null && user.isLoggedIn()) {
            user.refreshLastActive();
            targetList.loadNew(this);
        } else {
            DialogHelper.showConfirmDialog(this, getString(R.string.common_kindly_reminder),
                    "查看投资记录前，请先进行账户登录，分分钟快速投资哦~",
                    getString(R.string.login_immediately),
                    getString(R.string.login_later),
                    new GroupDialogConfirmListener(this), new GroupDialogCancelListener(this));
        }
    }

    /**
     * The four arrays are parallel: index i gives the i-th tab its tag, label text and content
     * layout id. Adding a tab means extending each array at the same position.
     */
    private void initTabs() {
        View[] contentViews = new View[]{null, null, null};
        String[] tabTags = new String[]{"tab1", "tab2", "tab3"};
        String[] tabTextValues = new String[]{
                getString(R.string.activity_loan_detail_tab_detail),
                getString(R.string.activity_loan_detail_tab_record),
                getString(R.string.activity_loan_detail_tab_target)
        };
        int[] tabIds = new int[]{
                R.id.layout_tab_group_detail,
                R.id.layout_tab_group_record,
                R.id.layout_tab_group_target
        };

        tabHost = (TabHost) findViewById(R.id.tabhost_group_detail);
        // setup() is required before addTab when the TabHost is not hosted by a TabActivity.
        tabHost.setup();

        for (int i = 0; i < contentViews.length; i++) {
            contentViews[i] = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            TextView tabTextView = (TextView) contentViews[i].findViewById(R.id.text_tab_label);
            tabTextView.setText(tabTextValues[i]);
            tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator(contentViews[i]).setContent(tabIds[i]));
        }
        tabHost.setCurrentTab(0);
        // Tab 0, the detail tab, is selected before the change listener is attached, so that
        // initial selection does not reach GroupTabChangeListener.
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(new GroupTabChangeListener(this));
    }

    /**
     * Both layouts get this activity, so the delegate methods below must branch on the layout id.
     */
    private void initRefreshLayouts() {
        recordRefreshLayout.setDelegate(this);
        recordRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

        targetRefreshLayout.setDelegate(this);
        targetRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
    }

    /**
     * pendingRequestId starts as an empty string, so an unknown layout id still passes "" to
     * addPendingRequest. A null id from loadNew is passed on as well.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Logger.verbose(TAG, "onBGARefreshLayoutBeginRefreshing");
        String pendingRequestId = "";
        switch (refreshLayout.getId()) {
            case R.id.rl_group_record: {
                pendingRequestId = recordList.loadNew(this);
                // A null id from loadNew means no request is pending, so endRefreshing() is called
                // on the layout right away.
                if (pendingRequestId == null) {
                    recordRefreshLayout.endRefreshing();
                }
                break;
            }
            case R.id.rl_loan_target: {
                pendingRequestId = targetList.loadNew(this);
                if (pendingRequestId == null) {
                    targetRefreshLayout.endRefreshing();
                }
                break;
            }
            default: {
                Logger.error(TAG, "input view id error: " + refreshLayout.getId());
                break;
            }
        }

        addPendingRequest(pendingRequestId);
    }

    /**
     * The returned flag tells the layout whether a load-more is under way. It is false when the
     * list reports no more pages and for unknown ids, and in those cases no request is sent.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean canLoadMore = false;
        String pendingRequestId = "";
        switch (refreshLayout.getId()) {
            case R.id.rl_group_record: {
                canLoadMore = recordList.getCanLoadMore();
                if (canLoadMore) {
                    pendingRequestId = recordList.loadMore(this);
                }
                break;
            }
            case R.id.rl_loan_target: {
                canLoadMore = targetList.getCanLoadMore();
                if (canLoadMore) {
                    pendingRequestId = targetList.loadMore(this);
                }
                break;
            }
            default: {
                Logger.error(TAG, "input view id error: " + refreshLayout.getId());
                break;
            }
        }

        addPendingRequest(pendingRequestId);
        return canLoadMore;
    }

    /**
     * The invest button sends logged-out users to login instead of the invest form. Logged-in
     * users get InvestActivity with the summary field, which must be non-null by then. The
     * guarantee and contract cells open signed web pages in WebViewActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invest: {
                User user = getCurrentUser();
                if (user == null || !user.isLoggedIn()) {
                    LoginManager.getInstance().launchLogin(GroupDetailActivity.this);
                    ProtectManager.getInstance().setEnableShow(false);
                } else {
                    InvestActivity.startForGroup(this, this.summary);
                }
                break;
            }
            case R.id.loan_detail_guarantee_cell: {
                ApiManager manager = new ApiManager();
                // Safety-system page, titled "安全体系", built with no extra parameters.
                String url = manager.getHttpClientProvider().buildSignedUrl(true, "about/mech", null);
                String title = "安全体系";
                WebViewActivity.start(this, url, title);
                break;
            }
            case R.id.loan_detail_contract_cell: {
                ApiManager manager = new ApiManager();
                // The agreement URL takes its parameters from GroupProductParams, built on this
                // activity.
                String url = manager.getHttpClientProvider().buildSignedUrl(true, "agreement",
                        new GroupProductParams(this));
                // The title is the label bindSummary wrote: the product name plus "服务协议".
                String title = contractNameText.getText().toString();
                WebViewActivity.start(this, url, title);
                break;
            }
            default: {
                Logger.error(TAG, "error view id: " + v.getId());
                break;
            }
        }
    }

    /**
     * setContentView must come first so initViews can find the views, and initViews must run
     * before initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        initViews();
        initData();
    }

    /**
     * On the first resume loginPending is false, since initData clears it during onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loginPending) {
            promptLoginOrRefresh();
        }
    }

}
