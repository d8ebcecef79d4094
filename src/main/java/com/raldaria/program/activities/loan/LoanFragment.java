/*
 * Hosts two tabs, a group list with a banner slider in its header and a loan list, each inside a
 * pull-to-refresh layout. onCreateView builds the views and then the paged lists with their
 * callbacks and adapters; the fragment is also the delegate of both refresh layouts and routes
 * each event by the layout's id. The callback, listener and adapter classes of this package read
 * its package-private fields directly, so those fields are the shared state of the screen. Groups
 * and banners reload on every resume and when the group tab is picked; loans load only when the
 * loan tab is picked or pulled.
 */
package com.raldaria.program.activities.loan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseFragment;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.Banner;
import com.raldaria.program.model.api.apimodel.Banners;
import com.raldaria.program.model.api.apimodel.GroupSummaryList;
import com.raldaria.program.model.api.apimodel.LoanSummaryList;

import java.net.HttpURLConnection;
import java.util.List;

public class LoanFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = "LoanFragment";

    private TabHost tabHost;

    /**
     * Root of the inflated layout; banner slide listeners take their Context from it.
     */
    View rootView;
    ViewGroup groupHeader;
    ListView groupListView;
    ListView loanListView;
    /**
     * Loader for banner lists, created once with the fragment and reused for each banner request.
     */
    private Banners banners = new Banners();
    private InfiniteIndicatorLayout bannerIndicator;
    BGARefreshLayout groupRefreshLayout;
    BGARefreshLayout loanRefreshLayout;
    /**
     * Paged group list; its getList() backs groupAdapter and is read by the group callback and
     * click listener.
     */
    GroupSummaryList groupSummaries;
    LoanSummaryList loanSummaries;
    GroupSummaryAdapter groupAdapter;
    LoanAdapter loanAdapter;
    /**
     * Added as the group list footer only while the list is empty; see updateFooter.
     */
    ViewGroup groupEmptyFooter;
    ViewGroup loanEmptyFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loan, container, false);
        // initViews must run before initData, because bindAdapters attaches adapters to the list
        // views that initViews looks up.
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the group list and banners load each time
        // the fragment comes back.
        refreshGroupList();
    }

    private void initViews() {
        initTabs();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View groupTab = rootView.findViewById(R.id.layout_tab_group);
        groupListView = (ListView) groupTab.findViewById(R.id.listview_loans);
        groupHeader = (ViewGroup) inflater.inflate(R.layout.tab_group_header, groupListView, false);
        // The header goes in here, before bindAdapters sets the adapter, which older ListView
        // versions require.
        groupListView.addHeaderView(groupHeader);
        groupListView.setHeaderDividersEnabled(false);

        View loanTab = rootView.findViewById(R.id.layout_tab_loan);
        loanListView = (ListView) loanTab.findViewById(R.id.listview_loans);
        loanListView.setHeaderDividersEnabled(false);

        // Each list gets its own footer instance, since one view can sit in only one parent.
        loanEmptyFooter = (ViewGroup) inflater.inflate(R.layout.common_empty_list_footer, loanListView, false);
        groupEmptyFooter = (ViewGroup) inflater.inflate(R.layout.common_empty_list_footer, groupListView, false);

        // Must follow the header inflation above, since the indicator is looked up inside
        // groupHeader.
        initIndicator();
        initRefreshLayouts();
    }

    private void initData() {
        createGroupSummaries();
        createLoanSummaries();

        bindAdapters();
    }

    private void createGroupSummaries() {
        groupSummaries = new GroupSummaryList(new GroupSummaryCallback(this));
    }

    private void createLoanSummaries() {
        loanSummaries = new LoanSummaryList(new LoanSummaryCallback(this));
    }

    /**
     * Each ArrayAdapter keeps the list object it is given from getList(), so the callbacks only
     * need notifyDataSetChanged after a load.
     */
    private void bindAdapters() {
        if (groupSummaries != null) {
            groupAdapter = new GroupSummaryAdapter(getActivity(), R.layout.common_group_item, groupSummaries.getList());
            groupListView.setAdapter(groupAdapter);
            groupListView.setOnItemClickListener(new GroupItemClickListener(this));
        }
        if (loanSummaries != null) {
            loanAdapter = new LoanAdapter(getActivity(), R.layout.common_loan_item, loanSummaries.getList());
            loanListView.setAdapter(loanAdapter);
            loanListView.setOnItemClickListener(new LoanItemClickListener(this));
        }
    }

    /**
     * Reloads the banners as well as the group list from the start via loadNew.
     */
    final void refreshGroupList() {
        this.loadLoanBanners();
        if (groupSummaries != null) {
            groupSummaries.loadNew(getActivity());
        }
    }

    final void refreshLoanList() {
        if (loanSummaries != null) {
            loanSummaries.loadNew(getActivity());
        }
    }

    /**
     * Removes the footer first so it is never added twice, then adds it back only when items is
     * empty. Example: an empty list refreshed twice ends with one footer, and a list of three
     * items ends with none. Any null argument leaves the list untouched.
     */
    final void updateFooter(ListView listView, ViewGroup footer, java.util.List items) {
        if (listView == null || footer == null || items == null) {
            return;
        }

        listView.removeFooterView(footer);
        if (items == null || items.size() <= 0) {
            listView.addFooterView(footer);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Logger.verbose(TAG, "onBGARefreshLayoutBeginRefreshing");
        // Routes a pull by layout id: the group layout reloads groups and banners, the loan layout
        // reloads loans, and any other id is only logged.
        switch (refreshLayout.getId()) {
            case R.id.rl_tab_group_layout:
                this.refreshGroupList();
                break;
            case R.id.rl_tab_loan_layout:
                this.refreshLoanList();
                break;
            default:
                Logger.error(TAG, "input bgaRefreshLayout id error: " + refreshLayout.getId());
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load-more began; it stays false when the
        // list reports no more pages, when the list object is null, or for an unknown id.
        boolean canLoadMore = false;
        switch (refreshLayout.getId()) {
            case R.id.rl_tab_group_layout:
                if (groupSummaries != null) {
                    canLoadMore = groupSummaries.getCanLoadMore();
                    if (canLoadMore) {
                        groupSummaries.loadMore(getActivity());
                    }
                }
                break;
            case R.id.rl_tab_loan_layout:
                if (loanSummaries != null) {
                    canLoadMore = loanSummaries.getCanLoadMore();
                    if (canLoadMore) {
                        loanSummaries.loadMore(getActivity());
                    }
                }
                break;
            default:
                Logger.error(TAG, "input bgaRefreshLayout id error: " + refreshLayout.getId());
                break;
        }
        return canLoadMore;
    }

    private void initIndicator() {
        bannerIndicator = (InfiniteIndicatorLayout) groupHeader.findViewById(R.id.indicator_default_circle);
        bannerIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
    }

    private void initTabs() {
        // The tag, label and content id arrays are read with the same index, so entry i of each
        // describes one tab; the tags must match the ones TabChangedListener switches on.
        View[] tabViews = new View[2];
        String[] tabTags = new String[]{"groupTab", "loanTab"};
        String[] tabLabels = new String[]{
                getString(R.string.activity_main_tab_loan_tab_group),
                getString(R.string.activity_main_tab_loan_tab_loan)
        };
        int[] tabContentIds = new int[]{
                R.id.layout_tab_group,
                R.id.layout_tab_loan
        };

        tabHost = (TabHost) rootView.findViewById(R.id.tabhost_loan);
        // setup() is required before tabs can be added to a TabHost taken from a layout.
        tabHost.setup();

        for (int i = 0; i < tabViews.length; i++) {
            // Each tab gets its own inflated indicator view holding only its label.
            View tabItem = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item, null);
            ((TextView) tabItem.findViewById(R.id.text_tab_label)).setText(tabLabels[i]);
            tabViews[i] = tabItem;

            tabHost.addTab(
                    tabHost.newTabSpec(tabTags[i])
                            .setIndicator(tabItem)
                            .setContent(tabContentIds[i])
            );
        }

        /* 默认选中第一个tab */
        tabHost.setCurrentTab(0);

        /* 美化tabhost的外观 */
        tabHost.getTabWidget().setDividerDrawable(null);

        // The listener is set after the first tab is selected, so building the tabs triggers no
        // list refresh; onResume loads the group list instead.
        tabHost.setOnTabChangedListener(new TabChangedListener(this));
    }

    private void loadLoanBanners() {
        // Requests the banner list of type LOAN for the header slider.
        this.loadBanners("LOAN", bannerIndicator);
    }

    /**
     * A null list leaves the current slides in place. Slides go into indicator, which for the only
     * caller is bannerIndicator itself.
     */
    void showBanners(List<Banner> imageList, InfiniteIndicatorLayout indicator) {
        if (imageList != null) {
            // The pager's adapter must be the library's RecyleAdapter type; any other adapter makes
            // this cast fail.
            ViewPager pager = (ViewPager) rootView.findViewById(R.id.view_pager);
            cn.lightsky.infiniteindicator.indicator.RecyleAdapter indicatorAdapter =
                    (cn.lightsky.infiniteindicator.indicator.RecyleAdapter) pager.getAdapter();
            // Clears the slides of the previous load so a reload replaces them rather than
            // appending to them.
            indicatorAdapter.removeAllSliders();

            // A static setting: it sets the redirect default for every HttpURLConnection made
            // afterwards in the process, not just for banner images.
            HttpURLConnection.setFollowRedirects(true);
            for (Banner banner : imageList) {
                cn.lightsky.infiniteindicator.slideview.DefaultSliderView slide = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(getActivity());
                Logger.debug(TAG, "loading banner image: " + banner.getImageUrl());
                slide.image(banner.getImageUrl());
                // The same placeholder image shows while a slide has no image and when its image
                // fails to load.
                slide.setScaleType(cn.lightsky.infiniteindicator.slideview.BaseSliderView.ScaleType.Fit).showImageResForEmpty(R.mipmap.home_banner_placeholder).showImageResForError(R.mipmap.home_banner_placeholder);
                // Each slide captures its own banner, so a tap opens the banner that slide shows.
                slide.setOnSliderClickListener(new BannerClickListener(this, banner));
                indicator.addSlider(slide);
            }
            bannerIndicator.startAutoScroll();
            // Looping is turned on only with two or more banners; with one banner, setLoop is left
            // as it was.
            if(imageList.size()>1) {
                indicatorAdapter.setLoop(true);
            }
        }
    }

    private void loadBanners(String type, InfiniteIndicatorLayout indicator) {
        // The callback carries the indicator so the result lands in the slider that asked for it.
        banners.loadBanners(getActivity(), type, new BannerLoadCallback(this, indicator));
    }

    /**
     * Both layouts report to this fragment, so their ids must stay rl_tab_group_layout and
     * rl_tab_loan_layout for the delegate methods and finishRefresh to route them.
     */
    private void initRefreshLayouts() {
        groupRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_tab_group_layout);
        groupRefreshLayout.setDelegate(this);
        groupRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this.rootView.getContext(), true));
        groupRefreshLayout.setIsShowLoadingMoreView(true);

        loanRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_tab_loan_layout);
        loanRefreshLayout.setDelegate(this);
        loanRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this.rootView.getContext(), true));
        loanRefreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * Page 0 calls endRefreshing() on the matching layout, and any other value calls
     * endLoadingMore(). The argument only selects the layout; the fields are what get called. A
     * null layout does nothing, and unknown ids are logged.
     */
    void finishRefresh(int page, BGARefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            switch (refreshLayout.getId()) {
                case R.id.rl_tab_group_layout:
                    if (page == 0) {
                        groupRefreshLayout.endRefreshing();
                    } else {
                        groupRefreshLayout.endLoadingMore();
                    }
                    break;
                case R.id.rl_tab_loan_layout:
                    if (page == 0) {
                        loanRefreshLayout.endRefreshing();
                    } else {
                        loanRefreshLayout.endLoadingMore();
                    }
                    break;
                default:
                    Logger.error(TAG, "input refresh view error: id = " + refreshLayout.getId());
            }
        }
    }

}
