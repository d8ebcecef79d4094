/*
 * Shows the user's experience gold records in a list with pull-to-refresh and load-more. The total
 * arrives as a string extra and is shown in a header that can't be tapped. loadData creates a
 * MeExperienceGoldList with ExperienceGoldPageCallback, binds an adapter over its list and calls
 * loadNew. The refresh delegate methods call loadNew or loadMore on that same list. updateFooter
 * shows an empty footer when the list has no items, and endRefresh stops the matching indicator.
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
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeExperienceGoldList;

public class MeExperienceGoldActivity extends BaseMeActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = "MeExperienceGoldActivity";

    private TextView totalView;
    /**
     * Stays null when there is no current user, and every method that uses it checks for null
     * first.
     */
    MeExperienceGoldList goldList;
    private BGARefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;
    MeExperienceGoldAdapter adapter;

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

    public static void start(Context context, String experienceGold) {
        Intent intent = new Intent(context, MeExperienceGoldActivity.class);
        intent.putExtra("experience_gold", experienceGold);
        context.startActivity(intent);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview_me_experience_gold);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.me_experience_gold_list_header, listView, false);
        // Added as not selectable, so taps on the header are not item clicks.
        listView.addHeaderView(header, null, false);

        totalView = (TextView) header.findViewById(R.id.text_me_experience_gold_total);

        // Inflated once here but not attached. updateFooter adds and removes it.
        footerView = inflater.inflate(R.layout.common_empty_list_footer, listView, false);

        initRefresh();
    }

    private void initRefresh() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_redbag_layout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    private void loadData() {
        // The total is shown even without a current user. The list and adapter are only set up
        // when a user exists.
        totalView.setText(getIntent().getStringExtra("experience_gold"));

        if (getCurrentUser() == null) {
            return;
        }
        // The list must exist before bindAdapter, which builds the adapter on goldList.getList().
        // loadMore then requests the data.
        goldList = new MeExperienceGoldList(getCurrentUser(), new ExperienceGoldPageCallback(this));
        bindAdapter();
        loadMore();
    }

    private void bindAdapter() {
        if (goldList == null || listView == null) {
            return;
        }
        adapter = new MeExperienceGoldAdapter(this, R.layout.me_experience_gold_item, goldList.getList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExperienceGoldItemClickListener(this));
    }

    final void updateFooter() {
        if (footerView == null || listView == null) {
            return;
        }

        // Removed first so that repeated calls never add it twice. It is added back only when the
        // list is null or has no items.
        listView.removeFooterView(footerView);
        // 列表为空时显示空白页脚
        if (goldList == null || goldList.getList() == null || goldList.getList().size() <= 0) {
            listView.addFooterView(footerView);
        }
    }

    private void loadMore() {
        if (goldList == null) {
            return;
        }
        // Calls loadNew, so the initial load takes the first page the same way a pull-to-refresh
        // does.
        goldList.loadNew(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (goldList == null) {
            return;
        }

        // When loadNew returns null, the refresh indicator is stopped here at once. Otherwise it
        // is left running.
        if (goldList.loadNew(this) == null) {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (goldList == null) {
            return false;
        }

        // The return value tells BGARefreshLayout whether loading more began. No request is made
        // when the list reports there is nothing more.
        boolean canLoadMore = goldList.getCanLoadMore();
        if (canLoadMore) {
            goldList.loadMore(this);
        }
        return canLoadMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_experience_gold);
        initViews();
        loadData();
    }
}
