/*
 * Shows the current user's transaction records in a pull-to-refresh list that loads page by page.
 * MeTransactionList holds the rows and the paging state and reports back through
 * MeTransactionPageCallback, and finishLoading and updateEmptyFooter react to those reports. The
 * first page is requested again on every onResume. Pull-down and pull-up go through the two BGA
 * delegate methods. initViews must run before initData, because setupAdapter returns early while
 * listView is null.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeTransactionList;
import com.raldaria.program.model.api.apimodel.User;

/**
 * 交易记录
 */

public class MeTransactionActivity extends BaseMeActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private ListView listView;

    private View emptyFooter;
    MeTransactionAdapter adapter;
    MeTransactionList transactionList;
    private final String logTag = "MeTransactionActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeTransactionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_transaction);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.listview_me_transaction);
        // Inflated with attachToRoot false, so it is only attached when updateEmptyFooter adds it
        // as a footer.
        emptyFooter = getLayoutInflater().inflate(R.layout.common_empty_list_footer, listView, false);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_transaction_layout);
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Turns on the load-more view so that a pull-up reaches
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    private void initData() {
        transactionList = new MeTransactionList(User.loadUser(), new MeTransactionPageCallback(this));
        setupAdapter();
    }

    private void setupAdapter() {
        if ((transactionList == null) || (listView == null)) {
            return;
        }

        // 设置适配器
        adapter = new MeTransactionAdapter(this, R.layout.me_transaction_item, transactionList.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MeTransactionItemClickListener(this));
    }

    /**
     * 更新footer视图的显示或隐藏
     */
    final void updateEmptyFooter() {
        if ((listView != null) && (emptyFooter != null)) {
            // Removing the footer first means repeated calls never add it twice. It is added back
            // only when the list is null or empty.
            listView.removeFooterView(emptyFooter);

            // 如果没有数量，则显示默认文本及相应操作
            if ((transactionList == null) || (transactionList.getList() == null)
                    || (transactionList.getList().size() <= 0)) {
                listView.addFooterView(emptyFooter);
            }
        }
    }

    private void refreshData() {
        // Runs on every resume, including the first one right after onCreate.
        transactionList.loadNew(this);
    }

    void finishLoading(int resultCode) {
        // A result code of 0 ends a pull-down refresh, and any other value ends load-more. For
        // example, 1 calls endLoadingMore.
        if (resultCode == 0) {
            refreshLayout.endRefreshing();
        } else {
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only a null return from loadNew ends the refresh here. Other outcomes are left to the
        // code handling the load.
        if (transactionList.loadNew(this) == null) {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The same flag is returned to the layout, so a pull-up when no more pages exist starts no
        // load.
        boolean canLoadMore = transactionList.getCanLoadMore();
        if (canLoadMore) {
            transactionList.loadMore(this);
        }
        return canLoadMore;
    }
}
