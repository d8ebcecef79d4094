/*
 * Lists interest earnings with pull-to-refresh and load-more, below a header showing a total
 * passed in by the caller. initData creates a MeProfitList with a callback and binds an adapter to
 * that list's rows. onResume then loads the first page every time the screen is shown. The refresh
 * layout delegate calls loadNew or loadMore. The package-visible endRefresh and updateFooter let
 * the callback stop the matching spinner and show an empty-list footer.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeProfitList;

/**
 * 累计赚取利息
 */
public class MeProfitActivity extends BaseMeActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = "MeProfitActivity";
    private BGARefreshLayout refreshLayout;
    private ListView listView;
    private TextView totalProfitText;
    ProfitAdapter adapter;
    MeProfitList profitList;
    private View emptyFooter;

    /**
     * The extra key is a string resource, and initData reads the same resource back.
     */
    public static void start(Context context, String totalProfit) {
        Intent intent = new Intent(context, MeProfitActivity.class);
        intent.putExtra(context.getString(R.string.extra_me_total_profit), totalProfit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_profit);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When loadNew returns null, the refresh is ended right away.
        if (this.profitList.loadNew(this) == null) {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean hasNextPage = this.profitList.getCanLoadMore();
        // Only a list that reports another page triggers loadMore. The same flag is returned to
        // the refresh layout.
        if (hasNextPage) {
            this.profitList.loadMore(this);
        }
        return hasNextPage;
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.listview_me_profit);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.me_profit_list_header, this.listView, false);
        // Added with isSelectable false, before initData sets the adapter. The header's total view
        // is looked up inside the header, not in the activity layout.
        this.listView.addHeaderView(header, null, false);
        this.totalProfitText = (TextView) header.findViewById(R.id.text_me_profit_accumulated_interest);

        // Inflated once but not attached. updateFooter adds or removes it.
        this.emptyFooter = inflater.inflate(R.layout.common_empty_list_footer, this.listView, false);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        this.refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_profit_layout);
        this.refreshLayout.setDelegate(this);
        this.refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        this.refreshLayout.setIsShowLoadingMoreView(true);
    }

    private void initData() {
        this.totalProfitText.setText(getIntent().getStringExtra(getString(R.string.extra_me_total_profit)));
        // Without a user, profitList stays null, and requestData in onResume then loads nothing.
        if (getCurrentUser() != null) {
            this.profitList = new MeProfitList(getCurrentUser(), new ProfitCallback(this));
            // The adapter gets the list object from getList, so rows the callback adds to it can
            // show without creating a new adapter.
            bindAdapter();
        }
    }

    private void bindAdapter() {
        if (this.profitList != null && this.listView != null) {
            this.adapter = new ProfitAdapter(this, R.layout.me_profit_item, this.profitList.getList());
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new ProfitItemClickListener(this));
        }
    }

    private void requestData() {
        if (this.profitList != null) {
            this.profitList.loadNew(this);
        }
    }

    final void updateFooter() {
        if (this.listView != null && this.emptyFooter != null) {
            // The footer is removed first so it is never added twice. It comes back only when the
            // list is null or has no items, for example after a first page with zero rows.
            this.listView.removeFooterView(this.emptyFooter);
            if (this.profitList == null || this.profitList.getList() == null || this.profitList.getList().size() <= 0) {
                this.listView.addFooterView(this.emptyFooter);
            }
        }
    }

    /**
     * Index 0 is the first page and ends the refresh. Later pages end the loading of more.
     */
    void endRefresh(int pageIndex) {
        if (pageIndex == 0) {
            this.refreshLayout.endRefreshing();
        } else {
            this.refreshLayout.endLoadingMore();
        }
    }
}
