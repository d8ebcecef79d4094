/*
 * Holds the string constants that request classes put into ApiParams as resource names, path
 * segments and query keys. The list classes in this package use TRANSACTIONS, GROUPS, RECOMMEND,
 * RED_PACKET, SHARES, RED_PACKET_RECEIVE, LIST, DAYS, CUSTID, CLIENT_ID and APP_VERSION. Values go
 * into requests as written, so changing one alters every request that uses it. The divider
 * comments only group declarations.
 */
package com.raldaria.program.model.api.apimodel;

/**
 * RestResources is a collection of resource names for the RESTful API.
 */
public class RestResources {
    public static final String CARD_NO = "cardNo";
    public static final String MOBILE = "mobile";
    /**
     * Its value is the single letter a, so searching for "answer" will not find it.
     */
    public static final String ANSWER = "a";
    public static final String USER_INFO = "userinfo";
    public static final String USER_PERSONAL_INFO = "personalInfo";
    /**
     * Of the PART constants, only CARD_NO_PART and BANK_CODE_PART keep the Part suffix in their
     * values; BRANCH_NAME_PART, CITY_PART and PROVINCE_PART do not.
     */
    public static final String CARD_NO_PART = "cardNoPart";
    public static final String BRANCH_NAME_PART = "branchName";
    public static final String IDENTITIES = "identities";
    public static final String DETAIL = "detail";
    public static final String SMS = "sms";
    public static final String TARGETS = "targets";
    public static final String DEPOSITS = "deposits";
    /**
     * Plural resource names such as provinces and cities are separate from PROVINCE_PART and
     * CITY_PART, whose values are singular.
     */
    public static final String PROVINCES = "provinces";
    public static final String GIFT = "gift";
    public static final String BANKS = "banks";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String CITY_PART = "city";

    //----------------------------------------------------------------------------------------------
    public static final String PROVINCE_PART = "province";
    public static final String CARD_ID = "cardId";
    public static final String DEVICE_CODE = "deviceCode";
    public static final String USER_PROFILE = "profile";
    public static final String RED_PACKET_RECEIVE_ID = "redPacketReceiveId";
    /**
     * Resource name for RedPacketReceiveDetailList, which pairs it with LIST as path and DAYS as
     * query key; written in camel case, unlike RED_PACKET.
     */
    public static final String RED_PACKET_RECEIVE = "redPacketReceive";
    public static final String GROUP_LOAN_ID = "groupLoanId";
    public static final String LOAN_ID = "loanId";
    public static final String BIZ_CODE = "bizCode";
    public static final String LOANS = "loans";
    public static final String BANK_CODE_PART = "bankCodePart";
    public static final String LIST = "list";
    public static final String SHARES = "shares";
    /**
     * All-lowercase value, used by RedPacketShareDetailList with the SHARES path.
     */
    public static final String RED_PACKET = "redpacket";
    /**
     * Resource name for MeTransactionList.
     */
    public static final String TRANSACTIONS = "transactions";
    public static final String RECOMMEND = "recommend";
    /**
     * GROUPS is the resource and RECOMMEND the path for RecommendGroupSummaryList.
     */
    public static final String GROUPS = "groups";
    public static final String TRADES = "trades";
    public static final String FEEDBACKS = "feedbacks";
    public static final String SOURCE_ID = "sourceId";
    public static final String SCENARIO = "scenario";
    public static final String INVESTMENTS = "investments";
    public static final String BANNERS = "banners";
    public static final String BANNER = "banner";
    public static final String CAPTCHA = "captcha";
    public static final String SHARINGS = "sharings";
    public static final String SHARE = "share";
    public static final String SUMMARY = "summary";
    public static final String CITIES = "cities";
    public static final String TOKENS = "tokens";
    public static final String COMMISSIONS = "commissions";
    public static final String CARDS = "cards";
    public static final String DAYS = "days";




    //----------------------------------------------------------------------------------------------
    public static final String CODE = "code";
    public static final String VALUE = "value";
    public static final String SN = "sn";
    public static final String CID = "cid";
    public static final String IID = "iid";
    public static final String UID = "uid";
    /**
     * WIDTH and HEIGHT have one-letter values, w and h.
     */
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";



    //--------------------其他
    public static final String AMOUNT_BONUS = "amountBonus";
    public static final String INVESTOR_ID = "investorId";
    public static final String PRINCIPAL_OUT = "principalOut";
    /**
     * The value is all lowercase, unlike the camel-case keys around it.
     */
    public static final String REPAYMENTPLANS = "repaymentplans";
    public static final String BID_PRICE = "bidPrice";
    public static final String REPAYMENTS = "repayments";
    public static final String PAGE_URL = "pageUrl";
    public static final String PAYMENT_METHOD = "paymentMethod";
    public static final String AMOUNT = "amount";
    public static final String SELLER_INVEST_ID = "sellerInvestId";
    public static final String WITHDRAWS = "withdraws";
    public static final String PROFIT = "profit";
    /**
     * BANK_CODE is bankCode while BANK_CODE_PART is bankCodePart; they are separate keys.
     */
    public static final String BANK_CODE = "bankCode";
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    public static final String OPEN = "open";
    /**
     * APP_VERSION, CLIENT_ID and CUSTID are the query keys that RecommendGroupSummaryList fills.
     */
    public static final String APP_VERSION = "appVersion";
    public static final String CLIENT_ID = "clientId";
    public static final String CUSTID = "custId";
}
