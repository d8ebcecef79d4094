/*
 * Shows the signed-in user's account summary: a header of asset figures with recharge, withdraw
 * and investments entries, above a grid of account entries, inside a pull-to-refresh layout.
 * onCreateView inflates and wires the views, then requests personal info. onResume can start a
 * refresh, which disables the views, calls clearSession on the user and requests assets, the red
 * packet summary and, if still missing, personal info. Callback classes in this package write
 * their results back through package-private members: UserAssetCallback calls bindAssets and
 * stopRefreshing, and PersonalInfoCallback fills personalInfo. MeFragmentItemClickListener reads
 * personalInfo and the cached amount strings, so all of these classes share that state.
 */
package com.raldaria.program.activities.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseFragment;
import com.raldaria.program.model.api.apimodel.MeGridViewModel;
import com.raldaria.program.model.api.apimodel.PersonalInfo;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserAsset;
import com.raldaria.program.log.Logger;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String logTag = "MeFragment";

    /**
     * Package-private because the click listener and the callbacks use it for a Context. It is
     * null until onCreateView assigns it.
     */
    View rootView;

    private BGARefreshLayout refreshLayout;
    private GridViewWithHeaderAndFooter gridView;

    private Button rechargeButton;
    private Button withdrawButton;
    private View investsLayout;
    private View labelLayout;

    /**
     * Built in the order MeGridViewModel.buildGridItems returns. updateRedPacketBadge and
     * MeFragmentItemClickListener both depend on that order by index.
     */
    private List<MeGridViewModel> gridItems;
    private MeGridAdapter gridAdapter;

    private TextView balanceView;
    private TextView totalAssetView;
    private TextView accumulatedProfitView;
    private TextView redBagAmountView;
    private TextView totalInvestmentView;
    private TextView investmentCountView;

    /**
     * Starts true. setLoginVisible changes it, and onResume only starts a refresh while it is
     * true.
     */
    private boolean refreshOnResume = true;
    /**
     * Stays null until PersonalInfoCallback succeeds. While it is null, the red packet and invite
     * grid entries do nothing when tapped.
     */
    PersonalInfo personalInfo;

    void updateRedPacketBadge(int assignedCount) {
        // the fifth grid item is the red packet entry
        if (gridItems != null
                && gridItems.size() > 4
                && gridAdapter != null) {

            // The size check above guarantees index 4 exists. For example, with 8 items, item 4
            // gets the count, and notifyDataSetChanged makes MeGridAdapter redraw its dot.
            MeGridViewModel redPacketItem = gridItems.get(4);
            redPacketItem.setBadgeCount(assignedCount);

            gridAdapter.notifyDataSetChanged();
        }

        // labelLayout lives in the activity's layout, not in rootView. A count of 3 makes it
        // visible, while 0 or a negative count hides it.
        if (labelLayout != null) {
            if (assignedCount > 0) {
                labelLayout.setVisibility(View.VISIBLE);
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formatted strings cached by bindAssets and kept between refreshes. accumulatedProfit and
     * experienceGold are package-private because the grid click listener passes them to the
     * screens it opens.
     */
    private String totalAsset;
    private String availableBalance;
    String withdrawableAmount;
    String accumulatedProfit;
    private String redBagAmount;
    private String totalInvestment;
    String experienceGold;
    private String investmentCount;

    /**
     * Requires initViews to have run, because every view used here is assigned there.
     */
    void setViewsEnabled(boolean enabled) {

        rechargeButton.setEnabled(enabled);
        withdrawButton.setEnabled(enabled);
        investsLayout.setEnabled(enabled);
        gridView.setEnabled(enabled);

        Logger.verbose("MeFragment", "View status: " + enabled);
    }

    private void initViews() {

        if (getActivity() != null) {
            // Looked up in the activity's hierarchy and may be null, which is why every later use
            // checks for null.
            labelLayout = getActivity().findViewById(R.id.layout_me_label);
        }

        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridview_me);
        LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());
        // The header is inflated against gridView with attachToRoot false, so it gets the grid's
        // layout params but is only added through addHeaderView.
        ViewGroup headerLayout = (ViewGroup) layoutInflater.inflate(R.layout.fragment_me_header, gridView, false);
        gridView.addHeaderView(headerLayout);

        balanceView = (TextView) headerLayout.findViewById(R.id.availableBalanceTextView);
        totalAssetView = (TextView) headerLayout.findViewById(R.id.totalAssetTextView);
        accumulatedProfitView = (TextView) headerLayout.findViewById(R.id.accumulatedProfitTextView);
        redBagAmountView = (TextView) headerLayout.findViewById(R.id.redbagAmountTextView);
        totalInvestmentView = (TextView) headerLayout.findViewById(R.id.totalInvestmentTextView);
        investmentCountView = (TextView) headerLayout.findViewById(R.id.totoalInvestmentCountTextView);

        investsLayout = headerLayout.findViewById(R.id.layout_me_invests);
        withdrawButton = (Button) headerLayout.findViewById(R.id.btn_me_withdraw);
        rechargeButton = (Button) headerLayout.findViewById(R.id.btn_me_recharge);

        investsLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // Runs after the header views are bound, and it fills gridView and refreshLayout, which
        // later calls depend on.
        setupGridView();
        setupRefreshLayout();
    }

    private void loadData() {
        loadPersonalInfo();
    }

    private void setupGridView() {
        gridItems = MeGridViewModel.buildGridItems(getActivity());
        gridAdapter = new MeGridAdapter(getActivity(), R.layout.common_me_item, gridItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new MeFragmentItemClickListener(this));
    }


    private void loadPersonalInfo() {
        // When no user is logged in, no request is made and personalInfo keeps its current value.
        if(getUser() != null && getUser().isLoggedIn()) {
            getUser().getPersonalInfo(getActivity(), new PersonalInfoCallback(this));
        }
    }

    private void loadRedPacketSummary() {

        if(getUser() != null && getUser().isLoggedIn()) {
            getUser().getRedPacketReceiveSummary(getActivity(), new RedPacketBadgeCallback(this));
        } else {
            stopRefreshing();
        }

    }

    final void openBankcard() {
        // The progress shown here is hidden by BankcardCallback in onComplete or onError. The
        // method expects getUser() to be non-null.
        showProgress();
        getUser().getBankcards(getActivity(), new BankcardCallback(this));
    }

    private void withdraw() {
        showProgress();
        // Sends the same bank card request as openBankcard, but OpenWithdrawCallback handles the
        // result.
        getUser().getBankcards(getActivity(), new OpenWithdrawCallback(this));
    }

    private void setupRefreshLayout() {

        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_me_layout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(rootView.getContext(), true));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // 在这里执行下拉刷新时的具体业务逻辑
        refreshData();
        // Sends the asset and red packet summary requests side by side with the refresh. Personal
        // info is only fetched again while it is still missing.
        loadRedPacketSummary();

        if (personalInfo == null) {
            loadPersonalInfo();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Returning false declines load-more, so only pull-down refresh is used.
        return false;
    }

    void bindAssets(UserAsset asset) {
        // bind data

        if (balanceView != null) {


            if (asset != null) {
                totalAsset = asset.formatTotalAmount();
                availableBalance = asset.formatAvailableBalance();
                withdrawableAmount = asset.formatCashAmount();
                accumulatedProfit = asset.formatTotalProfits();
                redBagAmount = asset.formatCouponAmount();
                totalInvestment = asset.formatInvestedAmount();
                experienceGold = asset.formatExperienceAmount();
                investmentCount = asset.getInvestmentSummary();
            }

            balanceView.setText(availableBalance);
            totalAssetView.setText(totalAsset);
            accumulatedProfitView.setText(accumulatedProfit);
            // For example, a redBagAmount of "12.50" shows as "(含红包12.50元)".
            redBagAmountView.setText("(含红包" + redBagAmount + "元)");
            totalInvestmentView.setText(totalInvestment);
            investmentCountView.setText(investmentCount);
        }
    }

    /**
     * Only stores the flag that onResume checks.
     */
    public void setLoginVisible(boolean refreshOnResume) {
        this.refreshOnResume = refreshOnResume;
    }

    void openSettings() {

        SettingActivity.open(getActivity());
    }

    void refreshData() {
        // Views stay disabled until stopRefreshing runs. That happens either directly in the
        // branches below or through UserAssetCallback.
        setViewsEnabled(false);

        User user = getUser();
        if (user != null && user.isLoggedIn()) {
            user.clearSession();
            if (user != null && getActivity() != null) {
                // When getAsset returns null, the refresh ends here instead of waiting for
                // UserAssetCallback.onComplete.
                if (user.getAsset(getActivity(), new UserAssetCallback(this)) == null) {
                    stopRefreshing();
                }
            } else {
                stopRefreshing();
            }
        } else {
            stopRefreshing();
        }
    }

    /**
     * Re-enables the views that refreshData disabled and collapses the refresh header. It needs
     * setupRefreshLayout to have run.
     */
    void stopRefreshing() {
        setViewsEnabled(true);
        refreshLayout.endRefreshing();
    }

    @Override
    public void onClick(View v) {
        // Views are disabled while the click is dispatched and enabled again right after.
        // withdraw's request keeps running after that.
        setViewsEnabled(false);
        switch (v.getId()) {
            case R.id.btn_me_recharge:
                MeRechargeActivity.start(rootView.getContext());
                break;
            case R.id.btn_me_withdraw:
                withdraw();
                break;
            case R.id.layout_me_invests:
                MeInvestActivity.start(rootView.getContext());
                break;
            default:
                Logger.error("MeFragment", "Error view id :" + v.getId());
                break;
        }
        setViewsEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before initViews, which reads it for every lookup.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);

        initViews();
        // Only personal info is loaded here. Assets and the red packet badge come from the refresh
        // that onResume starts.
        loadData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshOnResume) {
            // Starts the refresh through the delegate set in setupRefreshLayout, which leads into
            // onBGARefreshLayoutBeginRefreshing.
            refreshLayout.beginRefreshing();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (labelLayout != null) {
            // The activity-level label is hidden when the fragment stops. updateRedPacketBadge can
            // show it again.
            labelLayout.setVisibility(View.GONE);
        }
    }
}
