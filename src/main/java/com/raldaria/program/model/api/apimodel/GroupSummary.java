/*
 * Holds the summary of a group investment project as parsed from JSON and derives display text
 * from it: the rate or rate range, the remaining amount, the duration, the minimum investment and
 * a tiered-rate description. loadGroupSummary fetches one summary with a JSON GET on "groups" at
 * path "{groupLoanId}/summary", adding the logged-in user's id as custId. It wraps the caller's
 * listener so that an empty body becomes an error. Two nested listeners forward paged results the
 * same way, reporting an empty page as an error with status 0.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.GsonParser;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.format.TermFormatter;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.model.api.core.PageResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 项目信息 -- 摘要信息
 * <p/>
 * 在项目列表中即包含基本摘要信息
 */
public class GroupSummary implements Identifiable {

    /**
     * Tag used when logging rejected input in loadGroupSummary.
     */
    private final String TAG = "GroupSummary";
    private String groupLoanId;                //集合标的ID
    private CodeNameType durationUnit;                    //期限单位
    private String priority;                        //优先级
    private String name;                            //名称
    private String fullName;                        //全称
    private String loanId;                       //项目ID
    private CodeNameType repaymentType;                 //还款类型
    private CodeNameType guaranteeType;                 //担保类型
    private BigDecimal interestRate;                    //固定收益率
    private String interestRateConfig;               //阶梯收益率配置，形如{[1|10000]:5.00,[10000|-1]:6.00}，-1表示无上限
    private BigDecimal interestUpRate;                  //浮动收益率上限
    private BigDecimal interestDownRate;                //浮动收益率下限
    private String duration;                         //期限
    private String openTime;                         //开标期
    private BigDecimal openAmount;                      //开标额
    private BigDecimal maxInvestAmount;                //最大投资金额
    private String maxInvestTimes;                    //最大投资次数
    private BigDecimal minInvestAmount;                 //最小投资金额
    private String minInvestUnit;                    //投资最小金额单位
    private String enableInvest;                     //是否开启投资
    private String enableTrade;                      //是否开启转让
    private String label;                       //标签
    private BigDecimal investedAmount;                  //已投金额
    private String iconUrl;                        //项目头像图片路径
    private String accumulatedInvestTime;            //累计投资次数
    private BigDecimal accumulatedInvestAmount;         //累计投资金额
    private BigDecimal accumulatedInvestInterest;       //累计获得利息
    private String description;                      //描述

    /**
     * Being transient, Gson skips this field, so a parsed summary starts with null here and
     * getApiManager creates the manager on first use.
     */
    private transient ApiManager apiManager;

    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * Calls User.loadUser up to three times. It returns the id only when a user exists and is
     * logged in; otherwise it returns "", which loadGroupSummary still sends.
     */
    private String getCustId() {
        return User.loadUser() != null && User.loadUser().isLoggedIn() ? User.loadUser().getId() : "";
    }

    @Override
    public String getKey() {
        // The key is the project id alone, so two summaries of the same project count as the same
        // item.
        return groupLoanId;
    }

    /**
     * 最低投资信息
     */
    public String getMinInvestDescription(Context context) {
        // Joins the prefix string, minInvestAmount's BigDecimal text and the money unit. For a
        // minimum of 100 this gives prefix + "100" + unit, and an unset minimum shows as "null".
        return context.getString(R.string.activity_loan_invest_min_amount) + getMinInvestAmount() + context.getString(R.string.common_money_unit);
    }


    /**
     * @param context        --上下文环境
     * @param groupLoanId    --项目编号
     * @param apiListener    --项目摘要信息回调
     */
    public String loadGroupSummary(final Context context, String groupLoanId, final ApiListener<GroupSummary> apiListener) {
        // A null id is only logged: no request is sent, the listener is never called, and null is
        // returned.
        if (groupLoanId == null) {
            Logger.error(TAG, "input params error: groupLoanId = " + groupLoanId);
            return null;
        } else {
            ApiParams params = new ApiParams();
            params.setPath(groupLoanId + "/summary");
            // custId is added on every request, as an empty string when nobody is logged in.
            params.getQueryParams().put("custId", getCustId());
            ApiListener<GroupSummary> summaryListener = new ApiListener<GroupSummary>() {

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (apiListener != null) {
                        apiListener.onComplete();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, GroupSummary responseObject) {
                    // The base listener runs first; then the caller gets either the parsed summary
                    // or, when the body parsed to null, an error with status 0 and the
                    // data-is-empty message.
                    super.onSuccess(statusCode, headers, responseObject);
                    if (apiListener != null && responseObject != null) {
                        apiListener.onSuccess(statusCode, headers, responseObject);
                    } else if (apiListener != null) {
                        apiListener.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
                    }
                }

                @Override
                public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
                    // Errors are passed on unchanged, keeping their real status code.
                    super.onError(statusCode, headers, apiErrorResponse);
                    if (apiListener != null) {
                        apiListener.onError(statusCode, headers, apiErrorResponse);
                    }
                }
            };
            return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "groups",
                    params, summaryListener, new GsonParser<GroupSummary>(new TypeToken<GroupSummary>() {
                    }));
        }
    }

    /**
     * 项目收益展示方式
     */
    public String getInterestRateText() {
        // With no tier config, the fixed interestRate is shown to two digits followed by "%". With
        // a config, the floating range is shown instead, from interestDownRate to interestUpRate,
        // joined as "%~" and ending in "%".
        return TextUtils.isEmpty(getInterestRateConfig()) ? (NumberFormatter.formatPercentDigits(getInterestRate(), 2) + "%") :
                (NumberFormatter.formatPercentDigits(getInterestDownRate(), 2) + "%~" + NumberFormatter.formatPercentDigits(getInterestUpRate(), 2) + "%");
    }

    /**
     * 剩余可投的金额
     */
    public BigDecimal getAvailableAmount() {
        // Missing amounts count as zero. With openAmount 10000 and investedAmount 2500 the result
        // is 7500; with both missing it is 0.
        BigDecimal open = openAmount == null ? BigDecimal.ZERO : openAmount;
        return open.subtract(investedAmount == null ? BigDecimal.ZERO : investedAmount);
    }

    public boolean isBelowMinInvest() {
        // An unset minimum defaults to 0.01. With 50 available and a minimum of 100 the result is
        // true; with exactly 100 available it is false.
        BigDecimal min = minInvestAmount == null ? new BigDecimal("0.01") : minInvestAmount;
        return getAvailableAmount().compareTo(min) < 0;
    }


    public String getFormattedDuration() {
        // Duration text comes from TermFormatter, using the raw duration and its unit.
        return TermFormatter.formatTerm(getDuration(), getDurationUnit());
    }

    /**
     * 获取收益率计算规则
     */
    public String getInterestRateConfigText() {
        String config = getInterestRateConfig();
        // Stays null when the config is null or empty, so the method returns null in that case.
        String text = null;
        if (config != null && !config.isEmpty()) {
            // The header line naming the project and its floor and ceiling rates is built before
            // parsing, so it is kept even if parsing the tiers fails.
            text = getName()
                    + "收益起点为"
                    + NumberFormatter.formatPercent(getInterestDownRate())
                    + "%，按投资金额阶梯自动递增，上限为"
                    + NumberFormatter.formatPercent(getInterestUpRate())
                    + "%\n";
            // Tracing "{[1|10000]:5.00,[10000|-1]:6.00}": the text after "{" and before "}" is
            // "[1|10000]:5.00,[10000|-1]:6.00". Splitting on "," gives two tiers. "[1|10000]:5.00"
            // splits into bounds "[1" and "10000]" with rate "5.00".
            try {
                String[] tmp = config.split("\\{")[1].split("\\}");
                String[] tiers = tmp[0].split(",");
                Logger.debug("getInterestRateConfigImpl", "tmp[0]: " + tmp[0]);
                for (int i = 0; i < tiers.length; i++) {
                    String[] tier = tiers[i].split(":");
                    String[] bounds = tier[0].split("\\|");
                    // stripTrailingZeros drops the decimals, so "5.00" becomes "5%" and "6.50"
                    // becomes "6.5%".
                    String rate = new BigDecimal(tier[1]).stripTrailingZeros().toPlainString() + "%";
                    // Drops the leading "[", so "[1" becomes "1".
                    String minAmount = bounds[0].substring(1);
                    minAmount = NumberFormatter.abbreviateWan(minAmount);
                    // Drops the trailing "]", so "10000]" becomes "10000" and "-1]" becomes "-1".
                    String maxAmount = bounds[1].substring(0, bounds[1].length() - 1);
                    // The open-ended tier is written without an upper bound and ends with "。",
                    // whereas bounded tiers end with "；" and a line break. Tiers are numbered from
                    // 1 in config order.
                    if (maxAmount.equals("-1")) {
                        text += ((i + 1) + "、" + minAmount + "元≤投资金额，年化收益率：" + rate + "。");
                    } else {
                        maxAmount = NumberFormatter.abbreviateWan(maxAmount);
                        text += ((i + 1) + "、" + minAmount + "元≤投资金额<" + maxAmount + "元，年化收益率：" + rate + "；\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    // Getters
    public String getDuration() {
        return duration;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public String getLabel() {
        return label;
    }

    public BigDecimal getMinInvestAmount() {
        return minInvestAmount;
    }

    public String getName() {
        return name;
    }

    public CodeNameType getDurationUnit() {
        return durationUnit;
    }

    public String getInterestRateConfig() {
        return interestRateConfig;
    }

    public BigDecimal getInterestDownRate() {
        return interestDownRate;
    }

    public BigDecimal getInterestUpRate() {
        return interestUpRate;
    }

    public CodeNameType getRepaymentType() {
        return repaymentType;
    }

    public CodeNameType getGuaranteeType() {
        return guaranteeType;
    }

    public String getGroupLoanId() {
        return groupLoanId;
    }

    public BigDecimal getMaxInvestAmount() {
        return maxInvestAmount;
    }

    public String getMaxInvestTimes() {
        return maxInvestTimes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public BigDecimal getRemainingAmount() {
        // This needs both openAmount and investedAmount to be set, and throws NullPointerException
        // otherwise. getAvailableAmount computes the same difference but treats missing values as
        // zero.
        return openAmount.subtract(investedAmount);
    }

    public String getRemainingAmountText() {
        // Appends "元" to the text NumberFormatter.toWanString gives for the remaining amount.
        return NumberFormatter.toWanString(getRemainingAmount()) + "元";
    }

    /**
     * 转发分页结果的回调，结果为空时报告错误
     */
    class FirstPageListener extends ApiListener<PageResult<GroupSummary>> {
        /**
         * Both fields must be set by the creator before the listener is used: callback gets the
         * forwarded events, and context supplies the empty-data message.
         */
        ApiListener callback;
        Context context;

        @Override
        public void onComplete() {
            super.onComplete();
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<GroupSummary> pageResult) {
            super.onSuccess(statusCode, headers, pageResult);
            // A null page, null items or zero items are reported as an error with status 0 instead
            // of the response's status.
            if (callback != null && pageResult != null && pageResult.getItems() != null && pageResult.getItems().size() > 0) {
                callback.onSuccess(statusCode, headers, pageResult);
            } else if (callback != null) {
                callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
            super.onError(statusCode, headers, apiErrorResponse);
            if (callback != null) {
                callback.onError(statusCode, headers, apiErrorResponse);
            }
        }
    }

    /**
     * Captures the generic type List<GroupSummary> so Gson can parse a JSON array into that list.
     */
    class FirstListType extends TypeToken<List<GroupSummary>> {
    }

    /**
     * 转发分页结果的回调，结果为空时报告错误
     */
    class SecondPageListener extends ApiListener<PageResult<GroupSummary>> {
        /**
         * Behaves exactly like FirstPageListener: callback and context must be set before use.
         */
        ApiListener callback;
        Context context;

        @Override
        public void onComplete() {
            super.onComplete();
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<GroupSummary> pageResult) {
            super.onSuccess(statusCode, headers, pageResult);
            // An empty or missing page becomes an error with status 0; a page with at least one
            // item is forwarded as is.
            if (callback != null && pageResult != null && pageResult.getItems() != null && pageResult.getItems().size() > 0) {
                callback.onSuccess(statusCode, headers, pageResult);
            } else if (callback != null) {
                callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
            super.onError(statusCode, headers, apiErrorResponse);
            if (callback != null) {
                callback.onError(statusCode, headers, apiErrorResponse);
            }
        }
    }

    /**
     * Another type token for List<GroupSummary>, the same as FirstListType.
     */
    class SecondListType extends TypeToken<List<GroupSummary>> {
    }

}
