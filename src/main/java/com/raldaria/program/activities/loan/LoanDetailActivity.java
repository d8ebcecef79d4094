/*
 * Shows one loan on three tabs: details, investment records and the repayment plan. onCreate
 * builds the views before the data, because initData sets adapters on lists found by initViews and
 * creates callbacks that use its refresh layouts. The summary arrives asynchronously through
 * SummaryCallback, which stores it and calls bindSummary. The two paged lists load through
 * selectTab, on tab choice, resume or pull-to-refresh, and page further on load-more.
 * Package-private fields are shared with the callback and listener classes, which end refreshes,
 * update footers and move the tab host back to the detail tab.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.model.api.apimodel.IconTitleContentModel;
import com.raldaria.program.model.api.apimodel.IconTitleListModel;
import com.raldaria.program.model.api.apimodel.LoanRecordList;
import com.raldaria.program.model.api.apimodel.LoanRepaymentList;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.ProtectManager;
import com.raldaria.program.view.common.CircularProgressBar;
import com.raldaria.program.view.common.LJActionBar;

/**
 * Serves as click listener for the invest button and the loan-agreement cell, and as delegate for
 * both refresh layouts.
 */
public class LoanDetailActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Set once in initData from the intent; every request made by this screen uses it.
	 */
	private String loanId;
	private LJActionBar actionBar;
	private Button investButton;
	private TextView rateText;
	private TextView feature1Text;
	private TextView feature2Text;
	private TextView feature3Text;
	private TextView feature4Text;
	private TextView remainText;
	private TextView statusText;
	private CircularProgressBar progressBar;
	LoanCellTag subTypeTag;
	private View lendCell;

	// 借款信息
	private View descriptionLayout;
	private View borrowerInfoLayout;
	private View riskInfoLayout;
	private View auditInfoLayout;
	// 投资记录
	private ListView recordList;
	/**
	 * Header above the record list, hidden until RecordCallback succeeds and fills
	 * recordCountLabel.
	 */
	ViewGroup recordHeader;
	TextView recordCountLabel;
	/**
	 * Empty-list footer; inflated in initViews but attached only by updateListFooter.
	 */
	private ViewGroup recordFooter;
	// 还款计划
	private ListView repaymentList;
	private ViewGroup repaymentFooter;

	// Data
	LoanSummary summary;
	/**
	 * Paged holders of the two lists; their getList() results are what the adapters show and what
	 * RepaymentCallback appends its total row to.
	 */
	private LoanRecordList recordData;
	LoanRepaymentList repaymentData;
	LoanRecordAdapter recordAdapter;
	LoanRepaymentAdapter repaymentAdapter;
	BGARefreshLayout recordRefreshLayout;
	BGARefreshLayout repaymentRefreshLayout;
	TabHost tabHost;
	/**
	 * Last tab chosen; onResume reselects it, and the login-prompt listeners reset it to the
	 * detail tab.
	 */
	Tab currentTab = Tab.TAB_ID_DETAIL;

	/**
	 * The switch is on the refresh layout's id, because the callbacks pass their refresh layout,
	 * not the ListView. The footer is removed first so it is never added twice, then re-added only
	 * when the data, or its list, is null or empty: with 0 records the empty footer shows, with 3
	 * records it stays off.
	 */
	void updateListFooter(View panel) {
		switch (panel.getId()) {
		case R.id.rl_loan_record:
			if (recordFooter != null && recordList != null) {
				recordList.removeFooterView(recordFooter);
				if (recordData == null || recordData.getList() == null || recordData.getList().size() <= 0)
					recordList.addFooterView(recordFooter);
			}
			break;

		case R.id.rl_loan_repayment:
			if (repaymentFooter != null && repaymentList != null) {
				repaymentList.removeFooterView(repaymentFooter);
				if (repaymentData == null || repaymentData.getList() == null || repaymentData.getList().size() <= 0)
					repaymentList.addFooterView(repaymentFooter);
			}
			break;

		default:
			Log.e("LoanDetailActivity", "input view id error: " + panel.getId());
			break;
		}
	}

	/**
	 * Order matches the tab indices in setupTabs: detail 0, record 1, repayment 2.
	 */
	enum Tab {
		TAB_ID_DETAIL, TAB_ID_RECORD, TAB_ID_REPAYMENT,
	}

	public static void startWithSummary(Context context, LoanSummary summary) {
		Intent intent = new Intent(context, LoanDetailActivity.class);
		// The summary travels as a Gson JSON string under LOAN_TAG; initData reads back only its
		// loan id.
		String data = new Gson().toJson(summary);
		intent.putExtra("LOAN_TAG", data);
		context.startActivity(intent);
	}

	public static void startWithId(Context context, String loanId) {
		Intent intent = new Intent(context, LoanDetailActivity.class);
		// initData checks this extra first, so it wins when both extras are present.
		intent.putExtra("LOAN_ID_TAG", loanId);
		context.startActivity(intent);
	}

	private void bindContentCell(View cell, IconTitleContentModel model) {
		// Info cells start GONE in initViews, so a null model leaves the cell hidden; only a bound
		// cell is made visible.
		if (cell == null || model == null) {
			return;
		}

		ImageView imgCommonIcon = (ImageView) cell.findViewById(R.id.img_common_icon);
		TextView textCommonTitle = (TextView) cell.findViewById(R.id.text_common_title);
		TextView textCommonContent = (TextView) cell.findViewById(R.id.text_common_content);

		imgCommonIcon.setImageResource(model.getImgResId());
		textCommonTitle.setText(model.getStrTitle());
		textCommonContent.setText(model.getStrContent());
		cell.setVisibility(View.VISIBLE);
	}

	private void bindListCell(View cell, IconTitleListModel model) {
		if (cell == null || model == null) {
			return;
		}
		ImageView imgCommonIcon = (ImageView) cell.findViewById(R.id.img_common_icon);
		TextView textCommonTitle = (TextView) cell.findViewById(R.id.text_common_title);
		ListView listviewCommonContent = (ListView) cell.findViewById(R.id.listview_common_content);

		imgCommonIcon.setImageResource(model.getImgResId());
		textCommonTitle.setText(model.getStrTitle());
		listviewCommonContent.setAdapter(new NameValueAdapter(this, R.layout.common_name_value_item, model
				.getListContent()));
		cell.setVisibility(View.VISIBLE);
	}

	/**
	 * Page 0 takes the first call; every other page, errors included, takes the second.
	 */
	void endRefresh(BGARefreshLayout panel, int page) {
		if (page == 0) {
			panel.endRefreshing();
		} else {
			panel.endLoadingMore();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume: the first one after onCreate does nothing on the detail tab, and a
		// return from the login screen reloads a list tab or shows the prompt again.
		selectTab(currentTab);
	}

	/**
	 * The detail tab loads nothing. A list tab without a logged-in user shows the login prompt and
	 * loads nothing. alreadyLoading is true only when loadNew returns null.
	 */
	void selectTab(Tab tab) {
		currentTab = tab;
		if (currentTab == Tab.TAB_ID_DETAIL) {
			return;
		}

		if (getCurrentUser() == null || !getCurrentUser().isLoggedIn()) {
			showLoginPrompt(tab);
			return;
		}

		getCurrentUser().refreshLastActive();
		boolean alreadyLoading = false;
		switch (currentTab) {
		case TAB_ID_RECORD:
			if (recordData != null) {
				alreadyLoading = recordData.loadNew(this) == null;
			}
			break;

		case TAB_ID_REPAYMENT:
			if (repaymentData != null) {
				alreadyLoading = repaymentData.loadNew(this) == null;
			}
			break;

		default:
			break;
		}

		// When loadNew returned null, the current tab's panel is ended here; otherwise the
		// callback's onStart ends it once the request starts.
		if (alreadyLoading) {
			(currentTab == Tab.TAB_ID_REPAYMENT ? repaymentRefreshLayout : recordRefreshLayout).endRefreshing();
		}
	}

	private void bindCheckListCell(View cell, IconTitleListModel model) {
		if (cell == null || model == null) {
			return;
		}
		ImageView imgCommonIcon = (ImageView) cell.findViewById(R.id.img_common_icon);
		TextView textCommonTitle = (TextView) cell.findViewById(R.id.text_common_title);
		ListView listviewCommonContent = (ListView) cell.findViewById(R.id.listview_common_content);

		imgCommonIcon.setImageResource(model.getImgResId());
		textCommonTitle.setText(model.getStrTitle());
		// Same as bindListCell, except that rows use CheckItemAdapter, so audit items appear
		// numbered and two to a row.
		listviewCommonContent.setAdapter(new CheckItemAdapter(this, R.layout.common_check_item, model.getListContent()));
		cell.setVisibility(View.VISIBLE);
	}

	private void showLoginPrompt(Tab tab) {
		// The record tab's name is used for TAB_ID_RECORD and the repayment tab's name for any
		// other tab.
		String tabName = tab == Tab.TAB_ID_RECORD ? "投资记录" : "还款计划";
		String prompt = "查看" + tabName + "前，请先进行账户登录，分分钟快速投资哦~";
		DialogHelper.showConfirmDialog(this, getString(R.string.common_kindly_reminder), prompt,
				getString(R.string.login_immediately), getString(R.string.login_later), new LoginPromptListener(this),
				new LoginPromptCancelListener(this));
	}

	private void initViews() {
		actionBar = (LJActionBar) findViewById(R.id.actionbar_loan_detai);
		setupTabs();
		investButton = (Button) findViewById(R.id.btn_invest);

		LayoutInflater inflater = getLayoutInflater();
		rateText = (TextView) findViewById(R.id.text_loan_detail_rate);
		feature1Text = (TextView) findViewById(R.id.text_group_detail_feature1);
		feature2Text = (TextView) findViewById(R.id.text_group_detail_feature2);
		feature3Text = (TextView) findViewById(R.id.text_group_detail_feature3);
		feature4Text = (TextView) findViewById(R.id.text_group_detail_feature4);
		remainText = (TextView) findViewById(R.id.loan_detail_summary_remain);
		statusText = (TextView) findViewById(R.id.loan_detail_status);
		progressBar = (CircularProgressBar) findViewById(R.id.loan_raised_progress);
		subTypeTag = (LoanCellTag) findViewById(R.id.loan_detail_sub_type);
		lendCell = findViewById(R.id.loan_detail_lend_cell);

		descriptionLayout = findViewById(R.id.layout_loan_detail_description);
		borrowerInfoLayout = findViewById(R.id.layout_loan_detail_borrower_info);
		riskInfoLayout = findViewById(R.id.layout_loan_detail_risk_info);
		auditInfoLayout = findViewById(R.id.layout_loan_detail_audit_info);

		recordList = (ListView) findViewById(R.id.listview_loan_record);
		recordHeader = (ViewGroup) inflater.inflate(R.layout.common_record_header, recordList, false);
		// The header is added before initData sets the adapter, as older Android versions require,
		// and it is not selectable.
		recordList.addHeaderView(recordHeader, null, false);
		recordHeader.setVisibility(View.GONE);
		recordCountLabel = (TextView) recordHeader.findViewById(R.id.text_loan_item_label);
		// Footers are inflated with their list as parent for layout params but are not attached
		// here.
		recordFooter = (ViewGroup) inflater.inflate(R.layout.common_empty_list_footer, recordList, false);

		repaymentList = (ListView) findViewById(R.id.listview_loan_repayment);
		repaymentFooter = (ViewGroup) inflater.inflate(R.layout.common_empty_list_footer, repaymentList, false);

		setupRefreshLayouts();

		investButton.setOnClickListener(this);
		lendCell.setOnClickListener(this);

		// The four info panels stay hidden until bindSummary fills them from the fetched summary.
		descriptionLayout.setVisibility(View.GONE);
		borrowerInfoLayout.setVisibility(View.GONE);
		auditInfoLayout.setVisibility(View.GONE);
		riskInfoLayout.setVisibility(View.GONE);
	}

	private void initData() {
		Intent intent = getIntent();
		String tempLoanId = intent.getStringExtra("LOAN_ID_TAG");
		if (tempLoanId != null) {
			loanId = tempLoanId;
		} else {
			// Without LOAN_ID_TAG, the LOAN_TAG extra must hold a summary; only its id is kept,
			// and the summary field stays null.
			loanId = getExtra("LOAN_TAG", LoanSummary.class).getLoanId();
		}

		// Nothing sets summary before this point in onCreate, so the summary request is sent and
		// the screen fills in when SummaryCallback calls bindSummary.
		fetchSummaryIfNeeded();

		// These build the paged lists with the loan id and their callbacks; pages are requested
		// later through loadNew in selectTab and through loadMore.
		loadRecords();
		loadRepayments();

		// The adapters get the lists that the paged data holds, so the callbacks refresh them with
		// notifyDataSetChanged.
		recordAdapter = new LoanRecordAdapter(this, R.layout.loan_record_item, recordData.getList());
		recordList.setAdapter(recordAdapter);

		repaymentAdapter = new LoanRepaymentAdapter(this, R.layout.loan_repayment_item, repaymentData.getList());
		repaymentList.setAdapter(repaymentAdapter);
	}

	final void bindSummary() {
		// Called from SummaryCallback; returns early while no summary has arrived.
		if (summary == null) {
			return;
		}

		actionBar.setTitle(summary.getType().getName());

		rateText.setText(summary.getInterestRateText());
		feature3Text.setText(summary.getRemainingTimeText());
		feature2Text.setText(summary.getDurationText());
		feature4Text.setText(summary.getRepaymentType().getName());
		feature1Text.setText(summary.getAmountText());
		remainText.setText(summary.getRemainingAmountText());
		statusText.setText(summary.getStatus().getName());

		String subType = summary.getSubTypeDisplayName();
		// A null sub type hides the tag, and no later bind makes it visible again.
		if (subType != null) {
			subTypeTag.setLabel(subType);
		} else {
			subTypeTag.setVisibility(View.GONE);
		}

		Double progressTier = summary.getProgressTier();
		// The progress tier is treated as a fraction, scaled to a whole percent and truncated:
		// 0.456 becomes 45, animated up from 0.
		progressBar.animateProgress(0, (int) (100 * progressTier), null);
		progressBar.setTitle(summary.getProgressLabel());

		bindContentCell(descriptionLayout, summary.buildDescriptionModel(this));
		bindListCell(borrowerInfoLayout, summary.buildBorrowerInfoModel(this));
		bindContentCell(riskInfoLayout, summary.buildRiskModel(this));
		bindCheckListCell(auditInfoLayout, summary.buildAuditInfoModel(this));

		// The invest button is usable only while isFundingAvailable is true.
		if (summary.isFundingAvailable()) {
			investButton.setEnabled(true);
		} else {
			investButton.setEnabled(false);
		}
	}

	private void setupTabs() {
		// The four arrays are parallel by index, and index i becomes tab i.
		View[] view = new View[] { null, null, null };
		String[] tags = new String[] { "detailTag", "recordTag", "repaymentTag" };
		String[] titles = new String[] { getString(R.string.activity_loan_detail_tab_detail),
				getString(R.string.activity_loan_detail_tab_record),
				getString(R.string.activity_loan_detail_tab_repayment) };
		int[] ids = new int[] { R.id.layout_tab_loan_detail, R.id.layout_tab_loan_record,
				R.id.layout_tab_loan_repayment };
		tabHost = (TabHost) findViewById(R.id.tabhost_loan_detail);
		tabHost.setup();
		for (int i = 0; i < view.length; i++) {
			view[i] = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
			TextView label = (TextView) view[i].findViewById(R.id.text_tab_label);
			label.setText(titles[i]);
			tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(view[i]).setContent(ids[i]));
		}
		tabHost.getTabWidget().setDividerDrawable(null);
		// The listener is attached after this call, so the initial selection of tab 0 does not
		// reach it.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new LoanDetailTabListener(this));
	}

	private void setupRefreshLayouts() {
		recordRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_loan_record);
		// This activity is the delegate of both panels and tells them apart by view id in the
		// callbacks below.
		recordRefreshLayout.setDelegate(this);
		recordRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
		recordRefreshLayout.setIsShowLoadingMoreView(true);

		repaymentRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_loan_repayment);
		repaymentRefreshLayout.setDelegate(this);
		repaymentRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
		repaymentRefreshLayout.setIsShowLoadingMoreView(true);
	}

	final void fetchSummaryIfNeeded() {
		if (summary == null) {
			// SummaryCallback hides this dialog on completion or on error.
			showLoadingDialog();
			new LoanSummary().fetchSummary(this, loanId, new SummaryCallback(this));
		}
	}

	private void loadRecords() {
		recordData = new LoanRecordList(loanId, new RecordCallback(this));
	}

	private void loadRepayments() {
		repaymentData = new LoanRepaymentList(loanId, new RepaymentCallback(this));
	}

	/**
	 * Pull-to-refresh goes through selectTab, so it gets the same login check and loadNew call as
	 * choosing the tab.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout panel) {
		switch (panel.getId()) {
		case R.id.rl_loan_record:
			selectTab(Tab.TAB_ID_RECORD);
			break;

		case R.id.rl_loan_repayment:
			selectTab(Tab.TAB_ID_REPAYMENT);
			break;

		default:
			Logger.error("LoanDetailActivity", "onBGARefreshLayoutBeginRefreshing input view error: " + panel.getId());
			break;
		}
	}

	/**
	 * Returns whether a further page is being loaded: false, with no request made, when the list
	 * reports no more pages or the panel id is unknown.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout panel) {
		boolean canLoadMore = false;
		switch (panel.getId()) {
		case R.id.rl_loan_record:
			canLoadMore = recordData.getCanLoadMore();
			if (canLoadMore) {
				recordData.loadMore(this);
			}
			break;

		case R.id.rl_loan_repayment:
			canLoadMore = repaymentData.getCanLoadMore();
			if (canLoadMore) {
				repaymentData.loadMore(this);
			}
			break;

		default:
			Logger.error("LoanDetailActivity",
					"onBGARefreshLayoutBeginLoadingMore input view error: " + panel.getId());
			break;
		}

		return canLoadMore;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_invest:
			// Without a logged-in user the button opens login instead; otherwise the current
			// summary is passed to InvestActivity.
			if (getCurrentUser() == null || !getCurrentUser().isLoggedIn()) {
				LoginManager.getInstance().launchLogin(LoanDetailActivity.this);
				ProtectManager.getInstance().setEnableShow(false);
			} else {
				InvestActivity.startForLoan(this, summary);
			}
			break;

		case R.id.loan_detail_lend_cell:
			// Opens the loan agreement page, at a signed API URL, in the web view.
			WebViewActivity.start(this, new ApiManager().getHttpClientProvider().buildSignedUrl(true, "protocol/loan", null),
					"借款协议");
			break;

		default:
			Logger.error("LoanDetailActivity", "input view id error: id = " + view.getId());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_detail);
		initViews();
		initData();
	}
}
