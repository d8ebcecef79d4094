/*
 * Holds one loan as parsed from the JSON API and turns its raw fields into text and view models
 * for display. Amount and raised amount feed getProgressRatio, which drives the progress label,
 * tier and remaining amount. The info and risk lists go through filterValidItems before they are
 * wrapped as list models. fetchSummary gets a loan by id through a lazily created ApiManager and
 * hands the parsed result to the caller's listener.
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

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LoanSummary implements Identifiable {
    /**
     * Transient, so Gson neither reads nor writes it; getApiManager creates it on first use.
     */
    transient ApiManager apiManager;

    private BigDecimal amount;
    private String borrowerId;
    private List<NameValueModel> borrowerInfoList;
    private Date createTime;
    private String description;
    private String duration;//标的期限
    private CodeNameType durationUnit;//期限单位
    private Date fundingExpirationTime;//过期时间
    private CodeNameType grade;
    private CodeNameType guaranteeType;
    private BigDecimal interestDownRate;//基准利率下调
    private BigDecimal interestRate;//基准利率
    private BigDecimal interestUpRate;//基准利率上调
    private String loanId; //标的ID
    private String loanSummaryInfo;//标的描述
    private BigDecimal managementFeeRate;//管理费比率
    private BigDecimal maxInvestAmount;//单笔最大投资金额
    private BigDecimal minInvestAmount;//单笔最小投资金额
    private BigDecimal minInvestUnit;//投资起投最小单位
    private String name;
    private BigDecimal originationFeeRate;//起投费比率
    private BigDecimal prePayManagementFeeRate;
    private BigDecimal raisedAmount;//已募集金额
    private CodeNameType repaymentType;
    private List<NameValueModel> riskCheckItemList;
    private String riskSummaryInfo;
    private CodeNameType status;
    private CodeNameType type;
    private CodeNameType subType;
    /**
     * May be null; getSubTypeDisplayName reads it without a null check.
     */
    public CodeNameType getSubType() {
        return subType;
    }


    /**
     * Static, so Gson never maps it to a JSON field.
     */
    static final transient String TAG = "LoanSummary";

    /**
     * Buckets the ratio down to the nearest of five steps. For example, amount 10000 and raised
     * 8500 give 0.85, which returns "80%". It uses the same thresholds as getProgressTier, so
     * change both together.
     */
    public String getProgressLabel() {
        Double progressRatio = getProgressRatio();
        if (progressRatio >= 1.0) {
            return "100%";
        } else if (progressRatio >= 0.8) {
            return "80%";
        } else if (progressRatio >= 0.5) {
            return "50%";
        } else if (progressRatio >= 0.2) {
            return "20%";
        }
        return "0%";
    }

    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * A null status, a null or empty code, or any code other than "FUNDING" gives false.
     */
    public boolean isFunding() {
        return getStatus() != null
                && !TextUtils.isEmpty(getStatus().getCode())
                && getStatus().getCode().equals("FUNDING");
    }

    /**
     * For now this gives the same answer as isFunding.
     */
    public boolean isFundingAvailable() {
        return isFunding();
    }

    public LoanSummary() {

    }


    /**
     * Returns null only when the summary text is null; an empty string still produces a model.
     */
    public IconTitleContentModel buildDescriptionModel(Context context) {
        IconTitleContentModel model = null;
        if (getLoanSummaryInfo() != null) {
            model = new IconTitleContentModel(R.mipmap.loan_detail_description, context.getString(R.string.loan_detail_description_title), getLoanSummaryInfo());
        }
        return model;
    }

    /**
     * Keeps items whose name and value are both non-empty and whose value is not "N". For example,
     * ("A","Y"), ("B","N") and ("C","") leave only A. A null or empty input returns null, not an
     * empty list, so callers must accept null.
     */
    private List<NameValueModel> filterValidItems(List<NameValueModel> list) {
        List<NameValueModel> result = null;
        if (list != null && list.size() >= 1) {
            result = new ArrayList<>();
            result.clear();
            for (NameValueModel model : list) {
                if (!TextUtils.isEmpty(model.getName()) && !TextUtils.isEmpty(model.getValue())) {
                    if (!model.getValue().equals("N")) {
                        result.add(model);
                    }
                }
            }
            Logger.verbose(TAG, "real size: " + result.size());
        }
        return result;
    }

    @Override
    public String getKey() {
        // The loan id is the identity used by Identifiable.
        return loanId;
    }

    /**
     * Issues a JSON GET on the "loans" resource with id as the path. The parsed LoanSummary is a
     * new object passed to callback; the fields of the instance this is called on are not filled
     * in. Each wrapper method calls super before forwarding, and callback may be null.
     */
    public void fetchSummary(final Context context, String id, final ApiListener<LoanSummary> callback) {
        ApiParams params = new ApiParams();
        params.setPath(id);
        getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "loans", params, new ApiListener<LoanSummary>() {
            @Override
            public void onComplete() {
                super.onComplete();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(int code, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
                super.onError(code, headers, response);
                if (callback != null) {
                    callback.onError(code, headers, response);
                }
            }

            @Override
            public void onSuccess(int code, Map<String, HeaderEntry> headers, LoanSummary loanSummary) {
                super.onSuccess(code, headers, loanSummary);
                if (callback != null) {
                    if (loanSummary != null) {
                        callback.onSuccess(code, headers, loanSummary);
                    } else {
                        // A successful response with no body becomes an error with code 0 and the
                        // data-is-empty message, so callers only see non-null summaries in
                        // onSuccess.
                        callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
                    }
                }
            }
        }, new GsonParser<>(new TypeToken<LoanSummary>() {
        }));
    }

    public IconTitleContentModel buildRiskModel(Context context) {
        IconTitleContentModel model = null;
        if (getRiskSummaryInfo() != null) {
            model = new IconTitleContentModel(R.mipmap.loan_detail_risk_info, context.getString(R.string.loan_detail_risk_info_title), getRiskSummaryInfo());
        }
        return model;
    }


    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * The model is built whenever the raw list is non-null. If that list is empty,
     * filterValidItems returns null and the model gets a null item list.
     */
    public IconTitleListModel buildBorrowerInfoModel(Context context) {
        IconTitleListModel model = null;
        if (getBorrowerInfoList() != null) {
            model = new IconTitleListModel(R.mipmap.loan_detail_borrower_info, context.getString(R.string.loan_detail_borrower_info_title),
                    filterValidItems(getBorrowerInfoList()));
        }
        Logger.verbose(TAG, "model: " + model);
        return model;
    }

    public List<NameValueModel> getBorrowerInfoList() {
        return borrowerInfoList;
    }

    /**
     * Does the same as buildBorrowerInfoModel but for the risk check items, with the audit icon
     * and title.
     */
    public IconTitleListModel buildAuditInfoModel(Context context) {
        IconTitleListModel model = null;
        if (getRiskCheckItemList() != null) {
            model = new IconTitleListModel(R.mipmap.loan_detail_audit_info, context.getString(R.string.loan_detail_audit_info_title),
                    filterValidItems(getRiskCheckItemList()));
        }
        Logger.verbose(TAG, "model: " + model);
        return model;
    }

    public String getDuration() {
        return duration;
    }

    public CodeNameType getDurationUnit() {
        return durationUnit;
    }

    public Date getFundingExpirationTime() {
        return fundingExpirationTime;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getLoanSummaryInfo() {
        return loanSummaryInfo;
    }

    public BigDecimal getMinInvestAmount() {
        return minInvestAmount;
    }

    public BigDecimal getRaisedAmount() {
        return raisedAmount;
    }

    public CodeNameType getRepaymentType() {
        return repaymentType;
    }

    public List<NameValueModel> getRiskCheckItemList() {
        return riskCheckItemList;
    }

    public String getRiskSummaryInfo() {
        return riskSummaryInfo;
    }

    public CodeNameType getStatus() {
        return status;
    }

    public CodeNameType getType() {
        return type;
    }

    /**
     * A code of "UNKNOWN" hides the name by returning null; any other code, including null,
     * returns the name as it is.
     */
    public String getSubTypeDisplayName() {
        String name = getSubType().getName();
        if (getSubType().getCode() != null && getSubType().getCode().equals("UNKNOWN")) {
            name = null;
        }
        return name;
    }

    public String getMinInvestText(Context context) {
        // Puts in the raw BigDecimal string between the two resource strings, with no money
        // formatting, unlike getAmountText.
        return context.getString(R.string.activity_loan_invest_min_amount) + getMinInvestAmount() +
                context.getString(R.string.common_money_unit);
    }

    public String getInterestRateText() {
        return NumberFormatter.formatPercentDigits(getInterestRate(), 2) + "%";
    }

    public String getAmountText() {
        return NumberFormatter.formatMoney(getAmount()) + "元";
    }

    @Override
    public String toString() {
        return "LoanSummary{" +
                "amount=" + amount +
                ", borrowerId='" + borrowerId + '\'' +
                ", borrowerInfoList=" + borrowerInfoList +
                ", createTime=" + createTime +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                ", durationUnit=" + durationUnit +
                ", fundingExpirationTime=" + fundingExpirationTime +
                ", grade=" + grade +
                ", guaranteeType=" + guaranteeType +
                ", interestDownRate=" + interestDownRate +
                ", interestRate=" + interestRate +
                ", interestUpRate=" + interestUpRate +
                ", loanId='" + loanId + '\'' +
                ", loanSummaryInfo='" + loanSummaryInfo + '\'' +
                ", managementFeeRate=" + managementFeeRate +
                ", maxInvestAmount=" + maxInvestAmount +
                ", minInvestAmount=" + minInvestAmount +
                ", minInvestUnit=" + minInvestUnit +
                ", name='" + name + '\'' +
                ", originationFeeRate=" + originationFeeRate +
                ", prePayManagementFeeRate=" + prePayManagementFeeRate +
                ", raisedAmount=" + raisedAmount +
                ", repaymentType=" + repaymentType +
                ", riskCheckItemList=" + riskCheckItemList +
                ", riskSummaryInfo='" + riskSummaryInfo + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }

    /**
     * Null amounts count as zero. If more is raised than the total, the result is negative; for
     * example 100 minus 120 gives -20.
     */
    public BigDecimal getRemainingAmount() {
        BigDecimal amount = getAmount() == null ? BigDecimal.ZERO : getAmount();
        BigDecimal raisedAmount = getRaisedAmount() == null ? BigDecimal.ZERO : getRaisedAmount();
        return amount.subtract(raisedAmount);
    }

    public String getRemainingAmountText() {
        return NumberFormatter.formatMoney(getRemainingAmount()) + "元";
    }

    public String getDurationText() {
        return TermFormatter.formatTerm(getDuration(), getDurationUnit());
    }

    /**
     * Splits the time left into whole days, hours and minutes and drops the seconds. For example,
     * 90061000 ms left gives 90061 s, which is 1 day, 3661 s left, then 1 hour and 1 minute. Once
     * expiry has passed, all three stay 0.
     */
    public String getRemainingTimeText() {
        //剩余时间动态
        long now = System.currentTimeMillis();
        // Needs fundingExpirationTime to be set, because getTime is called on it directly.
        long differ = getFundingExpirationTime().getTime() - now;
        long secDelta = differ / 1000;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        if (differ > 0) {
            days = secDelta / 86400;
            hours = secDelta % 86400 / 3600;
            minutes = secDelta % 86400 % 3600 / 60;
        }
        Logger.verbose(TAG, "differ: " + differ + ", secDelta: " + secDelta + ", days: " + days + ", hours: " + hours + ", minutes" + minutes);
        return days + "天" + hours + "小时" + minutes + "分";
    }

    /**
     * Returns raised divided by amount, with null treated as zero. An amount of zero or less
     * returns 0 so there is no division by zero. DECIMAL64 keeps non-terminating quotients such as
     * 1/3 from throwing ArithmeticException.
     */
    Double getProgressRatio() {
        BigDecimal amount = getAmount() == null ? BigDecimal.ZERO : getAmount();
        BigDecimal raisedAmount = getRaisedAmount() == null ? BigDecimal.ZERO : getRaisedAmount();
        return amount.compareTo(BigDecimal.ZERO) > 0 ? raisedAmount.divide(amount, MathContext.DECIMAL64).doubleValue() : 0;
    }

    /**
     * Gives the numeric form of getProgressLabel's buckets, for example 0.85 becomes 0.8.
     */
    public Double getProgressTier() {
        Double progressRatio = getProgressRatio();
        if (progressRatio >= 1.0) {
            return 1.0;
        } else if (progressRatio >= 0.8) {
            return 0.8;
        } else if (progressRatio >= 0.5) {
            return 0.5;
        } else if (progressRatio >= 0.2) {
            return 0.2;
        }
        return 0.0;
    }
}
