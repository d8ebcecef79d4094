/*
 * Shows the user's investments: a header with investing, cash and red-bag amounts, and a list with
 * pull-to-refresh and load-more. onCreate builds the MeInvestList with MeInvestPageCallback and
 * its adapter before it wires the refresh delegate. Each resume requests the asset summary through
 * MeInvestAssetCallback and begins a refresh, which calls loadNew on the list. Load-more calls
 * loadMore while the list allows it. endRefresh stops the matching indicator, and updateFooter
 * shows the empty footer when the list has no items.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeInvestList;

public class MeInvestActivity extends BaseMeActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = "MeInvestActivity";

    /**
     * These header views are looked up in headerView, not in the activity layout.
     */
    TextView investingAmountView;
    TextView cashAmountView;
    TextView redbagAmountView;
    TextView totalLabelView;
    private ListView listView;
    private BGARefreshLayout refreshLayout;
    MeInvestAdapter adapter;
    /**
     * Assigned in loadList during onCreate, before any delegate call can happen.
     */
    MeInvestList investList;
    private View headerView;
    private View footerView;

    void endRefresh(int scenario) {
        // Scenario 0 ends the refresh, and every other value ends the loading of more.
        switch (scenario) {
            case 0:
                refreshLayout.endRefreshing();
                break;
            default:
                refreshLayout.endLoadingMore();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MeInvestActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_me_invest_layout);

        listView = (ListView) findViewById(R.id.listview_me_invest);

        LayoutInflater inflater = getLayoutInflater();
        headerView = inflater.inflate(R.layout.me_invest_header, listView, false);

        investingAmountView = (TextView) headerView.findViewById(R.id.text_me_invest_investing_amount);
        cashAmountView = (TextView) headerView.findViewById(R.id.text_me_invest_cash_amount);
        redbagAmountView = (TextView) headerView.findViewById(R.id.text_me_invest_redbag_amount);
        totalLabelView = (TextView) headerView.findViewById(R.id.text_me_invest_label_total);

        // Added as not selectable, so header taps are not item clicks.
        listView.addHeaderView(headerView, null, false);

        // Not attached here. updateFooter adds and removes it.
        footerView = inflater.inflate(R.layout.common_empty_list_footer, listView, false);
    }

    private void initData() {
        // The list is created before initRefresh registers the delegate, so the delegate methods
        // find investList set.
        loadList();

        initRefresh();
    }

    private void bindAdapter() {
        if (listView == null || investList == null) {
            return;
        }
        adapter = new MeInvestAdapter(this, R.layout.me_invest_item, investList.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MeInvestItemClickListener(this));
    }

    private void loadList() {
        // Build the list first, because the adapter is built on investList.getList().
        investList = new MeInvestList(getCurrentUser(), new MeInvestPageCallback(this));
        bindAdapter();
    }

    final void updateFooter() {
        if (footerView == null || listView == null) {
            return;
        }

        // Removed first so that repeated calls never add it twice. It is added back only when the
        // list is null or has no items.
        listView.removeFooterView(footerView);
        // 列表为空时显示空白页脚
        if (investList == null || investList.getList() == null || investList.getList().size() <= 0) {
            listView.addFooterView(footerView);
        }
    }

    private void loadSummary() {
        // With no current user, nothing is requested and no loading dialog is shown.
        if (getCurrentUser() != null) {
            showLoadingDialog();
            getCurrentUser().getAsset(this, new MeInvestAssetCallback(this));
        }
    }

    private void stopRefreshing() {
        // Starts the pull-to-refresh from code, which makes BGARefreshLayout call
        // onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    private void initRefresh() {
        // 为BGARefreshLayout设置代理
        refreshLayout.setDelegate(this);

        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    // 开始下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When loadNew returns null, the refresh is ended at once.
        if (investList.loadNew(this) == null) {
            // Uses the field rather than the parameter. Both refer to the same layout, since only
            // that layout has this delegate.
            this.refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns getCanLoadMore, and no request is made when it is false.
        boolean canLoadMore = investList.getCanLoadMore();
        if (canLoadMore) {
            investList.loadMore(this);
        }
        return canLoadMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_invest);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the summary request and its loading dialog repeat each time the
        // screen comes back.
        loadSummary();
        // Starts a refresh on every resume, after the summary request is issued.
        stopRefreshing();
    }
}
