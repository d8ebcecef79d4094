/*
 * Home screen: a list of recommended groups whose header holds the banner carousel and four
 * shortcut buttons, inside a pull-to-refresh layout. onCreateView finds the views, creates the
 * recommend list with RecommendGroupCallback, binds the adapter to that list's getList() and
 * starts the first load of banners and groups. Results come back through the callback classes,
 * which call setRefreshState, updateFooter, showBanners and notifyDataSetChanged here. On each
 * resume the first two buttons switch between register/login and profile/recharge by login state.
 */
package com.raldaria.program.activities.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseFragment;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.GroupSummaryAdapter;
import com.raldaria.program.model.api.apimodel.Banner;
import com.raldaria.program.model.api.apimodel.Banners;
import com.raldaria.program.model.api.apimodel.RecommendGroupSummaryList;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.Action;
import com.raldaria.program.log.Logger;

import java.net.HttpURLConnection;
import java.util.List;

public class HomeFragment extends BaseFragment
        implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String LOG_TAG = "HomeFragment";

    /**
     * Package-visible so the listener and action classes can take a context from it; it is set in
     * onCreateView, so those classes must only run after that.
     */
    View rootView;
    /**
     * The adapter is built once over this list's getList() and afterwards only notified, so new
     * pages have to appear in that same list.
     */
    RecommendGroupSummaryList recommendList;
    GroupSummaryAdapter groupAdapter;
    private InfiniteIndicatorLayout indicatorLayout;
    private View regLayout;
    private ImageView regImage;
    private TextView regText;
    private View loginLayout;
    private ImageView loginImage;
    private TextView loginText;
    private View newGroupLayout;
    private View safeLayout;
    private ListView listView;
    private BGARefreshLayout refreshLayout;
    private ViewGroup footerView;
    private ApiManager apiClient = new ApiManager();
    private Banners banners = new Banners();
    /**
     * Set by updateLoginState, so onClick relies on a resume having happened first.
     */
    private Action regClickAction;
    private Action loginClickAction;
    private Action profileAction;
    private Action registerAction;
    private Action rechargeAction;
    private Action loginAction;

    /**
     * The four actions are made once and swapped into regClickAction and loginClickAction by
     * updateLoginState.
     */
    public HomeFragment() {
        profileAction = new ProfileAction(this);
        registerAction = new RegisterAction(this);
        rechargeAction = new RechargeAction(this);
        loginAction = new LoginAction(this);
    }

    /**
     * Page 0 is a fresh load, from the first load or a pull, so the header spinner ends; any other
     * page is a load-more, so the footer spinner ends.
     */
    void setRefreshState(int page) {
        if (refreshLayout != null) {
            if (page == 0) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
            }
        }
    }

    /**
     * Rebuilds the carousel from scratch: the slider adapter is emptied before new slides are
     * added, so repeated refreshes do not stack slides.
     */
    void showBanners(List<Banner> banners) {
        if (banners != null) {
            ViewPager vp = (ViewPager) rootView.findViewById(R.id.view_pager);
            cn.lightsky.infiniteindicator.indicator.RecyleAdapter adapter = (cn.lightsky.infiniteindicator.indicator.RecyleAdapter) vp.getAdapter();
            adapter.removeAllSliders();

            HttpURLConnection.setFollowRedirects(true);

            // Each slide loads the banner's image URL and shows the placeholder when the URL is
            // empty or the image fails.
            for (Banner banner : banners) {
                cn.lightsky.infiniteindicator.slideview.DefaultSliderView slide = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(rootView.getContext());
                Logger.debug(LOG_TAG, "loading banner image: " + banner.getImageUrl());
                slide.image(banner.getImageUrl())
                        .setScaleType(cn.lightsky.infiniteindicator.slideview.BaseSliderView.ScaleType.Fit)
                        .showImageResForEmpty(R.mipmap.home_banner_placeholder)
                        .showImageResForError(R.mipmap.home_banner_placeholder)
                        .setOnSliderClickListener(new BannerClickListener(this, banner));
                indicatorLayout.addSlider(slide);
            }

            indicatorLayout.startAutoScroll();
            // Looping is turned on only for two or more banners; with zero or one it stays off.
            if (banners.size() > 1)
                adapter.setLoop(true);
        }
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview_loans);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.fragment_home_header, listView, false);
        listView.addHeaderView(header);
        listView.setHeaderDividersEnabled(false);
        // The footer is only inflated here; updateFooter decides whether it is attached.
        footerView = (ViewGroup) inflater.inflate(R.layout.common_empty_list_footer, listView, false);

        initIndicator();

        regLayout = rootView.findViewById(R.id.layout_home_reg);
        regImage = (ImageView) rootView.findViewById(R.id.img_home_reg);
        regText = (TextView) rootView.findViewById(R.id.text_home_reg);
        loginLayout = rootView.findViewById(R.id.layout_home_login);
        loginImage = (ImageView) rootView.findViewById(R.id.img_home_login);
        loginText = (TextView) rootView.findViewById(R.id.text_home_login);
        newGroupLayout = rootView.findViewById(R.id.layout_home_new);
        safeLayout = rootView.findViewById(R.id.layout_home_safe);

        // All four buttons share onClick, which tells them apart by view id.
        regLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        newGroupLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);

        initRefreshLayout();
    }

    /**
     * The list must exist before the adapter is bound to its getList(), and the adapter must be
     * bound before reloadData starts requests whose callback calls notifyDataSetChanged on it.
     */
    private void loadData() {
        loadRecommendList();
        bindRecommendAdapter();
        reloadData();
    }

    private void loadRecommendList() {
        recommendList = new RecommendGroupSummaryList(new RecommendGroupCallback(this));
    }

    private void bindRecommendAdapter() {
        if (recommendList != null) {
            groupAdapter = new GroupSummaryAdapter(getActivity(), R.layout.common_group_item,
                    recommendList.getList());
            listView.setAdapter(groupAdapter);
            listView.setOnItemClickListener(new GroupItemClickListener(this));
        }
    }

    /**
     * Shared by the first load and pull-to-refresh: reloads banners and asks again for the first
     * page of groups.
     */
    private void reloadData() {
        loadBanners();
        if (recommendList != null)
            recommendList.loadNew(getActivity());
    }

    private void initIndicator() {
        indicatorLayout = (InfiniteIndicatorLayout) rootView.findViewById(R.id.indicator_default_circle);
        indicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
    }

    private void loadBanners() {
        banners.loadBanners(getActivity(), "HOME", new BannerCallback(this));
    }

    /**
     * Does nothing until initViews has found the four views.
     */
    private void showLoggedInButtons() {
        if (regImage != null && regText != null && loginImage != null && loginText != null) {
            regImage.setImageResource(R.mipmap.home_user_profile);
            regText.setText(getString(R.string.activity_main_tab_home_userprofile));
            loginImage.setImageResource(R.mipmap.home_pay);
            loginText.setText(getString(R.string.activity_main_tab_home_pay));
        }
    }

    private void showLoggedOutButtons() {
        if (regImage != null && regText != null && loginImage != null && loginText != null) {
            regImage.setImageResource(R.mipmap.home_reg);
            regText.setText(getString(R.string.activity_main_tab_home_reg));
            loginImage.setImageResource(R.mipmap.home_login);
            loginText.setText(getString(R.string.activity_main_tab_home_login));
        }
    }

    /**
     * Registering this fragment as delegate routes pull and load-more gestures to the two
     * onBGARefreshLayout methods.
     */
    private void initRefreshLayout() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.rl_home_layout);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(rootView.getContext(), false));
    }

    /**
     * Leaves the empty-list footer attached only when the group list has no items; with items it
     * is added and at once removed.
     */
    final void updateFooter() {
        if (listView != null && recommendList != null && footerView != null) {
            listView.addFooterView(footerView);
            if (recommendList.getList() != null && recommendList.getList().size() > 0) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        reloadData();
    }

    /**
     * Returns whether a next page exists; when true, loadMore has been started and setRefreshState
     * later ends the footer spinner.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {  // 用于加载更多
        boolean ret = false;

        if (recommendList != null) {
            ret = recommendList.getCanLoadMore();
            if (ret)
                recommendList.loadMore(getActivity());
        }

        return ret;
    }

    /**
     * Runs on every resume so a login or logout made elsewhere shows up: it picks the actions and
     * the icons and labels of the first two buttons, and restarts the carousel that onPause
     * stopped.
     */
    public void updateLoginState() {
        if (indicatorLayout != null)
            indicatorLayout.startAutoScroll();

        if (getUser() != null && getUser().isLoggedIn()) {
            regClickAction = profileAction;
            loginClickAction = rechargeAction;
            showLoggedInButtons();
        } else {
            regClickAction = registerAction;
            loginClickAction = loginAction;
            showLoggedOutButtons();
        }
    }

    /**
     * The first two buttons run whatever action updateLoginState last chose, so one button
     * registers a logged-out user and opens the profile for a logged-in one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_home_reg:
                regClickAction.execute();
                break;
            case R.id.layout_home_login:
                loginClickAction.execute();
                break;
            // With groups loaded the first one opens at once; otherwise a separate one-off list is
            // requested and NewGroupCallback opens its first group.
            case R.id.layout_home_new:
                if (recommendList != null && recommendList.getList() != null
                        && recommendList.getList().size() > 0) {
                    GroupDetailActivity.startWithSummary(getActivity(), recommendList.getList().get(0));
                } else {
                    new RecommendGroupSummaryList(new NewGroupCallback(this)).loadNew(getActivity());
                }
                break;
            case R.id.layout_home_safe:
                WebViewActivity.start(rootView.getContext(), apiClient.getHttpClientProvider().buildSignedUrl(true, "about/mech", null),
                        "\u5b89\u5168\u4f53\u7cfb");
                break;
            default:
                Logger.error(LOG_TAG, "onClick -- input view id error: " + view.getId());
                break;
        }
    }

    /**
     * initViews must run before loadData, since loading binds the adapter to listView and its
     * callbacks use the refresh layout and footer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        loadData();
        return rootView;
    }

    /**
     * Stops the carousel while the screen is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        indicatorLayout.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
    }
}
