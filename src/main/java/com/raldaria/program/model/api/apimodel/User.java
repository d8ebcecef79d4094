/*
 * Holds the signed-in account's id, salt, token and status and builds every account-related HTTP
 * request: login and token refresh, captcha and SMS verification, registration, password reset and
 * change, identity claims, bank cards, deposits, withdrawals, investments and red packets. Each
 * request method fills an ApiParams with a path, query or post fields and headers, and wraps the
 * caller's listener in a dedicated callback. It then hands both, plus a Gson type token, to a
 * lazily created ApiManager and returns its request id, or null when local validation fails. The
 * whole object is persisted as JSON under the "user" preference, and an encrypted key is kept
 * under "user.key". Registration steps share state through the UserRegInfo singleton, so the
 * mobile, captcha and SMS values must be set before the headers that read them are built.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.GsonParser;
import com.raldaria.net.api.ListResponseParser;
import com.raldaria.core.util.ManifestUtil;
import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.R;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.PageResult;
import com.raldaria.program.model.api.core.ServerConfig;
import com.raldaria.program.util.SecurityUtils;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.LogoutManager;
import com.raldaria.program.login.TokenManager;

import java.util.HashMap;
import java.util.List;

/**
 * Gson skips transient and static fields by default, so saveUser and loadUser carry only token,
 * id, salt, loginClaimValue and status; everything else starts at its default after loading.
 */
public class User {
    /**
     * Preference key under which saveKey stores the encrypted key and getSavedKey reads it back.
     */
    private final transient String fileName = "user.key";
    private static transient String TAG = "UserApi";
    /**
     * Fourteen days in seconds: 14 * 24 * 60 * 60 = 1,209,600. refreshToken never requests a
     * longer timeout than this.
     */
    private final transient long tokenValidPeriod = 14 * 24 * 60 * 60;
    /**
     * Created on first use by getApiManager. Because it is transient, a User rebuilt by loadUser
     * starts without one.
     */
    private transient ApiManager apiManager;
    /**
     * Shared by all instances and built from the application context, so it does not keep any
     * Activity alive.
     */
    private static LocalBroadcastHelper broadcastUtil;

    private Token token;
    String id;
    String salt;
    private String loginClaimValue;
    /**
     * Set to the plain password by resetPassword; transient, so saveUser never writes it to
     * preferences.
     */
    private transient String secret;
    private String status;

    /**
     * Set by deleteToken before the logout request goes out; transient, so it is not persisted.
     */
    private transient boolean isLogout;
    /**
     * Not persisted, so a User from loadUser has null claims until they are assigned; getClaimInfo
     * tolerates that null.
     */
    transient List<UserInfo> claims;

    /**
     * Returns the shared broadcast helper, creating it from the application context on the first
     * call.
     */
    static LocalBroadcastHelper getBroadcastUtil() {
        if (broadcastUtil == null) {
            broadcastUtil = new LocalBroadcastHelper(LjsApplication.getAppContext());
        }
        return broadcastUtil;
    }

    /**
     * Encrypts the key with SecurityUtils before storing it under fileName. refreshToken reads it
     * back through getSavedKey and signs with it as the password, so the stored key must be the
     * account password for a refresh to sign correctly.
     */
    final void saveKey(String key) {
        String cipherText = SecurityUtils.encrypt(key);
        PreferenceHelper.getInstance().saveString(fileName, cipherText);
    }

    /**
     * Rebuilds a User from the JSON written by saveUser. Returns null when nothing was saved, and
     * also when the JSON is malformed, in which case the raw JSON and the error are logged. User
     * has an implicit no-arg constructor, so Gson runs the field initializers and fileName and
     * tokenValidPeriod keep their values.
     */
    public static User loadUser() {
        String json = PreferenceHelper.getInstance().getString("user");
        if (json != null) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, User.class);
            } catch (JsonSyntaxException e) {
                Logger.error(TAG, "fail to deserialize User: " + json + " with error: " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    /**
     * Returns the process-wide registration state. Values set here are read back later by
     * getCaptchaHeaders, getSmsHeaders, requestSmsCode and register, so every step sees the same
     * mobile, captcha and SMS data.
     */
    final UserRegInfo getRegInfo() {
        UserRegInfo userRegInfo = UserRegInfo.getInstance();
        Logger.verbose(TAG, "<<User Reg Info>>: " + userRegInfo);
        return userRegInfo;
    }

    /**
     * Reads the token from the persisted User, not from this instance's field, so a token set with
     * setToken but not yet saved is not used for signing.
     */
    private Token getStoredToken() {
        User user = User.loadUser();
        if (user != null) {
            return user.getToken();
        } else {
            return null;
        }
    }

    /**
     * Decrypts the value stored by saveKey; refreshToken treats an empty result as a missing
     * password.
     */
    private String getSavedKey() {
        String cipherText = PreferenceHelper.getInstance().getString(fileName);
        return SecurityUtils.decrypt(cipherText);
    }

    /**
     * Resets fast login to NONE first, so isLoggedIn afterwards only checks for a stored user. It
     * then clears user data through LogoutManager and broadcasts the logout_success action to
     * local receivers.
     */
    public static void logout() {
        FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.NONE);
        LogoutManager.getInstance().clearUserData();
        getBroadcastUtil().sendAction("logout_success");
    }

    /**
     * Authenticated GET on the personalInfo path of the profile service; PersonalInfoCallback
     * receives the parsed result along with the caller's listener and context.
     */
    public String getPersonalInfo(Context context, ApiListener<PersonalInfo> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setPath("personalInfo");
        apiParams.setHeaders(this.getAuthHeader());
        ApiListener<PersonalInfo> mListener = new PersonalInfoCallback(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "profile", apiParams, mListener, new GsonParser<PersonalInfo>(new PersonalInfoToken(this)));
    }

    /**
     * Authenticated GET on the asset path of the profile service; the parsed UserAsset goes to
     * UserAssetListener, which wraps the caller's listener.
     */
    public String getAsset(Context context, ApiListener<UserAsset> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setPath("asset");
        apiParams.setHeaders(this.getAuthHeader());
        ApiListener<UserAsset> mListener = new UserAssetListener(this, listener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "profile", apiParams, mListener, new GsonParser<UserAsset>(new UserAssetToken(this)));
    }

    public long getTokenValidPeriod() {
        return tokenValidPeriod;
    }

    /**
     * An empty password is reported synchronously through listener.onError with code 0, and null
     * is returned without sending anything.
     */
    public String login(Context context, String password, ApiListener<User> listener) {
        String errMsg = null;
        if (TextUtils.isEmpty(password)) {
            errMsg = context.getString(R.string.api_error_user_input_password);
        }
        if (errMsg != null) {
            listener.onError(0, null, new ApiErrorResponse(null, errMsg));
            return null;
        }

        // The signature covers a random nonce, the server clock time, the user id, the fixed cid
        // and the salted password hash. id and salt must therefore already be set, and salt must
        // not be null because userSalt.equals is called on it below.
        String nonce = SecurityUtils.randomString();
        long ts = ServerConfig.getServerTime();
        String userSalt = salt;
        String passwordHash = SecurityUtils.hashConcat(userSalt, password);
        String signature = SecurityUtils.signRequest(nonce, ts, id, "1005", passwordHash);

        // The post fields repeat the signed values so the server can recompute the hash; the plain
        // password is not part of this base set.
        ApiParams apiParams = new ApiParams();
        apiParams.getPostFields().put("nonce", nonce);
        apiParams.getPostFields().put("cid", "1005");
        apiParams.getPostFields().put("uid", id);
        apiParams.getPostFields().put("ts", String.valueOf(ts));
        apiParams.getPostFields().put("hash", signature);

        // The salt and the plain password are added to the body only when the stored salt is the
        // literal "*".
        if (userSalt.equals("*")) {
            apiParams.getPostFields().put("salt", userSalt);
            apiParams.getPostFields().put("password", password);
            salt = userSalt;
        }

        // LoginListener receives the Token response together with the password and the caller's
        // User listener.
        ApiListener<Token> loginListener = new LoginListener(this, password, listener);

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "tokens", apiParams,
                loginListener, new GsonParser<Token>(new TokenTypeToken(this)));
    }

    /**
     * Re-signs with the password recovered from saveKey instead of user input. A missing key is
     * reported like an empty password in login, with code 0 and a null return.
     */
    public String refreshToken(Context context, long timeout, ApiListener<User> listener) {
        String errMsg = null;
        String userPassword = getSavedKey();
        if (TextUtils.isEmpty(userPassword)) {
            errMsg = context.getString(R.string.api_error_user_input_password);
        }
        if (errMsg != null) {
            listener.onError(0, null, new ApiErrorResponse(null, errMsg));
            return null;
        }

        String nonce = SecurityUtils.randomString();
        long ts = ServerConfig.getServerTime();
        String userSalt = salt;
        String passwordHash = SecurityUtils.hashConcat(userSalt, userPassword);
        String signature = SecurityUtils.signRequest(nonce, ts, id, "1005", passwordHash);

        ApiParams apiParams = new ApiParams();
        apiParams.getPostFields().put("nonce", nonce);
        apiParams.getPostFields().put("cid", "1005");
        apiParams.getPostFields().put("uid", id);
        apiParams.getPostFields().put("ts", String.valueOf(ts));
        apiParams.getPostFields().put("hash", signature);

        // Caps the requested lifetime at tokenValidPeriod. For example, a timeout of 2,000,000 is
        // sent as 1209600, while 3600 is sent unchanged. Zero and negative values pass through as
        // given.
        if (timeout >= tokenValidPeriod) {
            apiParams.getPostFields().put("timeout", String.valueOf(tokenValidPeriod));
        } else {
            apiParams.getPostFields().put("timeout", String.valueOf(timeout));
        }

        // As in login, the salt and the plain password are added only when the salt is the literal
        // "*".
        if (userSalt.equals("*")) {
            apiParams.getPostFields().put("salt", userSalt);
            apiParams.getPostFields().put("password", userPassword);
            salt = userSalt;
        }

        ApiListener<Token> refreshListener = new RefreshTokenListener(this, listener);

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "tokens", apiParams,
                refreshListener, new GsonParser<Token>(new RefreshTokenTypeToken(this)));
    }

    @Override
    public String toString() {
        return "User{" +
                "token=" + token +
                ", id='" + id + '\'' +
                ", loginClaimValue='" + loginClaimValue + '\'' +
                ", secret='" + secret + '\'' +
                ", salt='" + salt + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Writes this object as JSON under the "user" key. Claims and secret are transient, so they do
     * not come back through loadUser.
     */
    public void saveUser() {
        String json = new Gson().toJson(this);
        PreferenceHelper.getInstance().saveString("user", json);
    }

    /**
     * Stores the entered code before sending, because getSmsHeaders later builds X-SMS from it.
     * The request path is the SMS code id held in registration state, so that id must be set
     * before this call.
     */
    public String verifySmsCode(Context context, String smsCode, ApiListener<String> listener) {
        getRegInfo().setSmsCode(smsCode);

        ApiParams apiParams = new ApiParams();
        apiParams.setPath(getRegInfo().getSmsCodeId());
        apiParams.getQueryParams().put("cid", "1005");
        apiParams.getQueryParams().put("mobile", getRegInfo().getMobile());
        apiParams.getQueryParams().put("code", smsCode);

        ApiListener<String> verifySmsListener = new SmsVerifyCallback(this, listener);

        return getApiManager().sendRequestWithCallback(context, ApiBaseManager.RequestType.JsonGet, "sms", apiParams, verifySmsListener, new GsonParser<String>(new SmsStringToken(this)));
    }

    /**
     * Builds a new HMAC Authorization value on every call by signing a fresh nonce and the server
     * time. The user id and token id are read from the persisted User, not from this instance.
     * When no user or token has been saved, Authorization maps to null while UID still carries
     * this instance's id, so the returned map itself is never null.
     */
    public HashMap<String, String> getAuthHeader() {
        String ns = SecurityUtils.randomString();
        Long ts = ServerConfig.getServerTime();
        String hash = SecurityUtils.signUserRequest(ns, ts, "1005");
        Token tokenObj = getStoredToken();
        User user = User.loadUser();

        String authHeader = null;
        if (tokenObj != null && user != null) {
            authHeader = "HMAC cid=1005&uid=" + user.getId() + "&tid=" + tokenObj.getId() + "&nonce=" + ns + "&ts=" + ts.toString() + "&hash=" + hash;
        }
        Logger.debug(TAG, "authHeader set: " + (authHeader != null));

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("UID", getId());
        headers.put("Authorization", authHeader);
        return headers;
    }

    /**
     * Cancels only the requests of this instance's ApiManager; other User instances each have
     * their own manager.
     */
    public void clearSession() {
        getApiManager().cancelAll();
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setLoginClaimValue(String loginClaimValue) {
        this.loginClaimValue = loginClaimValue;
    }

    /**
     * Saves the answer into registration state for later X-CAPTCHA headers, then checks it against
     * the captcha id recorded by getCaptchaImage.
     */
    public String verifyCaptcha(Context context, String captchaAnswer, ApiListener<String> mListener) {
        getRegInfo().setCaptcha(captchaAnswer);

        ApiParams apiParams = new ApiParams();
        apiParams.setPath(getRegInfo().getCaptchaId());
        apiParams.getQueryParams().put("cid", "1005");
        apiParams.getQueryParams().put("a", captchaAnswer);

        ApiListener<String> captchaListener = new VerifyCodeCallback(this, mListener);
        return getApiManager().sendRequestWithCallback(context, ApiBaseManager.RequestType.JsonGet, "captcha", apiParams, captchaListener, new GsonParser<String>(new CaptchaStringToken(this)));
    }

    /**
     * Records the captcha id first, so verifyCaptcha and getCaptchaHeaders refer to the same
     * image; the image is requested at 120 by 40.
     */
    public String getCaptchaImage(Context context, String captchaId, ApiListener<Bitmap> listener) {
        getRegInfo().setCaptchaId(captchaId);

        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("cid", "1005");
        apiParams.getQueryParams().put("iid", captchaId);
        apiParams.getQueryParams().put("w", String.valueOf(120));
        apiParams.getQueryParams().put("h", String.valueOf(40));

        ApiListener<Bitmap> mListener = new BitmapCallback(this, listener, context);
        return getApiManager().sendImageRequest(context, ApiBaseManager.RequestType.ImageGet, "captcha", apiParams, mListener,
                new GsonParser<Bitmap>(new BitmapToken(this)));
    }

    /**
     * Mobile is checked after the password, so when both are empty the mobile message is the one
     * reported. A null listener simply receives no error, and null is returned either way.
     */
    public String resetPassword(Context context, String mobile, String password, ApiListener<User> listener) {
        String errorMessage = null;
        if (TextUtils.isEmpty(password)) {
            errorMessage = "请填写密码";
        }

        if (TextUtils.isEmpty(mobile)) {
            errorMessage = "请填写手机号";
        }
        if (errorMessage != null) {
            if (listener != null) {
                listener.onError(0, null, new ApiErrorResponse(null, errorMessage));
            }
        } else {
            ApiParams apiParams = new ApiParams();
            // A new random salt replaces this instance's salt before the server has answered, and
            // the password is kept in secret. Only the salted hash travels in the body.
            this.salt = SecurityUtils.randomKey();
            this.secret = password;
            String pwHash = SecurityUtils.hashConcat(this.salt, password);
            // The path starts with this user's id, so id must already be set.
            apiParams.setPath(this.getId() + "/password/reset");
            apiParams.getPostFields().put("mobile", mobile);
            apiParams.getPostFields().put("type", getUserType());
            apiParams.getPostFields().put("salt", this.salt);
            apiParams.getPostFields().put("hash", pwHash);

            // The reset is authorized by the captcha and SMS proofs from registration state rather
            // than by a token. The captcha id, the answer, the mobile, the SMS code id and the
            // code must therefore all be filled in.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.putAll(getCaptchaHeaders());
            headers.putAll(getSmsHeaders());
            apiParams.setHeaders(headers);

            ApiListener<String> resetListener = new SaltCallback(this, listener);

            return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "identities", apiParams, resetListener,
                    new GsonParser(new StringToken(this)));
        }
        return null;
    }

    /**
     * The new password is checked last, so its message wins when both passwords are empty.
     */
    public String changePassword(Context context, String oldPassword, String newPassword, ApiListener<User> listener) {
        String errorMessage = null;
        if (TextUtils.isEmpty(oldPassword)) {
            errorMessage = "请填写旧密码";
        }

        if (TextUtils.isEmpty(newPassword)) {
            errorMessage = "请填写密码";
        }
        if (errorMessage != null) {
            if (listener != null) {
                listener.onError(0, null, new ApiErrorResponse(null, errorMessage));
            }
        } else {
            // The old password proves identity: its hash with the current salt is signed with a
            // fresh nonce and the server time into X-NAKED-AUTH. The header value carries that
            // nonce under both the nonce and the ns keys.
            long timestamp = ServerConfig.getServerTime();
            String ns = SecurityUtils.randomString();
            String pwHash = SecurityUtils.hashConcat(this.salt, oldPassword);
            String signature = SecurityUtils.signRequest(ns, timestamp, getId(), "1005", pwHash);
            String authHeaderValue = "nonce=" + ns + "&cid=" + "1005" + "&uid=" + getId() + "&ns=" + ns + "&ts=" + timestamp + "&hash=" + signature;
            ApiParams apiParams = new ApiParams();
            apiParams.setPath(getId() + "/password");
            // The nonce doubles as the new salt, and the new password is hashed with it.
            // NonceCallback is given the same nonce along with the caller's listener.
            apiParams.getPostFields().put("salt", ns);
            apiParams.getPostFields().put("hash", SecurityUtils.hashConcat(ns, newPassword));
            apiParams.getHeaders().put("X-NAKED-AUTH", authHeaderValue);

            ApiListener<String> passwordListener = new NonceCallback(this, ns, listener);

            return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPut, "identities", apiParams, passwordListener,
                    new GsonParser(new PasswordStringToken(this)));
        }
        return null;
    }

    /**
     * Builds X-CAPTCHA from the captcha id and answer in registration state. A value that was
     * never set appears as the text "null", because Java string concatenation renders null that
     * way.
     */
    public HashMap<String, String> getCaptchaHeaders() {
        String captchaHeader = "cid=1005&capid=" + getRegInfo().getCaptchaId() + "&capanswer=" + getRegInfo().getCaptcha();
        Logger.verbose(TAG, "X-CAPTCHA: " + captchaHeader);

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-CAPTCHA", captchaHeader);
        return headers;
    }

    /**
     * Builds X-SMS from the mobile, SMS code id and code in registration state; any unset value
     * likewise appears as "null".
     */
    public HashMap<String, String> getSmsHeaders() {
        String smscodeHeaderString = "cid=1005&mobile=" + getRegInfo().getMobile() + "&smscodeid=" + getRegInfo().getSmsCodeId() +
                "&&smscode=" + getRegInfo().getSmsCode();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-SMS", smscodeHeaderString);
        return headers;
    }

    /**
     * Shortcut for FAST_PAY banks on the WAP device code, with no bizCode.
     */
    public String getFastPayBanks(Context context, ApiListener<PageResult<Bank>> listener) {
        return getBanks(context, "FAST_PAY", "WAP", null, listener);
    }

    /**
     * Unauthenticated GET on banks. The three filters go into the query map exactly as given,
     * including a null bizCode.
     */
    public String getBanks(Context context, String paymentMethod, String deviceCode, String bizCode, ApiListener<PageResult<Bank>> apiListener) {
        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("paymentMethod", paymentMethod);
        apiParams.getQueryParams().put("deviceCode", deviceCode);
        apiParams.getQueryParams().put("bizCode", bizCode);

        ApiListener<PageResult<Bank>> bankListener = new BankCallback(this, apiListener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "banks", apiParams,
                bankListener, new ListResponseParser<Bank>(new BankListToken(this)));
    }

    /**
     * Remembers the mobile for the later SMS, reset and register steps, then looks up MOBILE
     * identities. The number travels in the X-VALUE header rather than in the query string.
     */
    public String getMobileIdentity(Context context, String mobile, ApiListener<PageResult<User>> listener) {
        getRegInfo().setMobile(mobile);

        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("type", "MOBILE");
        apiParams.getHeaders().put("X-VALUE", mobile);

        ApiListener<PageResult<User>> verifyListener = new PageUserCallback(this, listener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "identities", apiParams,
                verifyListener, new ListResponseParser(new UserListToken(this)));
    }


    /**
     * Id of this instance's token, or null before a token is set.
     */
    public String getTokenString() {
        return token != null ? token.getId() : null;
    }

    /**
     * The result depends on the fast-login mode. NONE needs only a stored user, GESTURE also needs
     * TokenManager to report a valid token, and TOUCH_ID always yields false. Any other mode is
     * logged and yields false.
     */
    public boolean isLoggedIn() {
        FastLoginManager.FastLoginType type = FastLoginManager.getInstance().getType();
        boolean result = false;
        switch (type) {
            case NONE:
                result = User.loadUser() != null;
                break;
            case GESTURE:
                result = TokenManager.getInstance().isValid() && User.loadUser() != null;
                break;
            case TOUCH_ID:
                result = false;
                break;
            default:
                Logger.error(TAG, "input type error: " + type);
        }
        Logger.verbose(TAG, "isLogined: type = " + type + ", result = " + result);
        return result;
    }

    public String getSalt() {
        return salt;
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike getId, a null id becomes the text "null" here instead of null.
     */
    public String getIdString() {
        return String.valueOf(id);
    }

    /**
     * Server clock time from ServerConfig, as decimal text.
     */
    public String getTimestamp() {
        return String.valueOf(ServerConfig.getServerTime());
    }

    /**
     * Fixed account type, sent as the type field by resetPassword and register.
     */
    public String getUserType() {
        return "INVESTOR";
    }

    /**
     * Hash of this instance's token, or null when no token is set.
     */
    public String getTokenSecret() {
        return token != null ? token.getHash() : null;
    }

    /**
     * In any fast-login mode other than NONE, moves TokenManager's local activity time to now, in
     * wall-clock milliseconds. In NONE mode nothing is recorded.
     */
    public void refreshLastActive() {
        if (FastLoginManager.getInstance().getType() != FastLoginManager.FastLoginType.NONE) {
            TokenManager.getInstance().updateLocalTimeStamp(System.currentTimeMillis());
        }
    }

    public String getLoginClaimValue() {
        return loginClaimValue;
    }

    /**
     * Asks for an SMS code to be sent to the mobile held in registration state. The request
     * carries X-CAPTCHA, built from the captcha id and answer already stored there.
     */
    public String requestSmsCode(Context context, ApiListener<SmsCodeId> mListener) {
        ApiParams apiParams = new ApiParams();
        apiParams.getPostFields().put("mobile", getRegInfo().getMobile());
        apiParams.getPostFields().put("cid", "1005");
        apiParams.setHeaders(getCaptchaHeaders());

        ApiListener<SmsCodeId> smsCodeListener = new SmsCodeCallback(this, mListener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "sms", apiParams, smsCodeListener, new GsonParser<SmsCodeId>(new SmsCodeIdToken(this)));
    }

    /**
     * Sends captcha and SMS proofs in the headers. A fresh salt is generated and sent only to the
     * server; this instance's salt field stays unchanged.
     */
    public String register(Context context, String password, String iCode, ApiListener<User> listener) {
        getRegInfo().setICode(iCode);

        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(getCaptchaHeaders());
        apiParams.getHeaders().putAll(getSmsHeaders());

        String userSalt = SecurityUtils.randomKey();
        apiParams.getPostFields().put("mobile", getRegInfo().getMobile());
        apiParams.getPostFields().put("type", getUserType());
        apiParams.getPostFields().put("salt", userSalt);
        apiParams.getPostFields().put("hash", SecurityUtils.hashConcat(userSalt, password));
        apiParams.getPostFields().put("icode", iCode);

        // The REF_CHANNEL manifest meta-data is forwarded as ref when present; otherwise the field
        // is omitted.
        String refChannel = ManifestUtil.readMetaData(context, "REF_CHANNEL");
        if (refChannel != null) {
            apiParams.getPostFields().put("ref", refChannel);
        }

        ApiListener<User> mListener = new RegisterCallback(this, listener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "identities", apiParams, mListener, new GsonParser<User>(new UserToken(this)));
    }

    /**
     * The password is checked before the value, so an empty value's message wins when both are
     * empty. On success the password is not sent here but is handed to ClaimLoginCallback together
     * with the value and the caller's listener.
     */
    public String checkIdentityWithPassword(Context context, String type, String value, final String password, ApiListener<User> listener) {
        String errMsg = null;
        if (TextUtils.isEmpty(password)) {
            errMsg = context.getString(R.string.api_error_user_input_password);
        }

        if (TextUtils.isEmpty(value)) {
            errMsg = context.getString(R.string.api_error_user_missing_claim_value);
        }

        if (errMsg != null) {
            listener.onError(0, null, new ApiErrorResponse(null, errMsg));
            return null;
        }

        ApiListener<User> claimLoginListener = new ClaimLoginCallback(this, listener, value, context, password);

        return checkIdentity(context, type, value, claimLoginListener);
    }

    /**
     * An empty value is reported through onError with code 0 and returns null. Otherwise the value
     * goes in X-VALUE, and FindUserCallback receives the page of matching users while holding the
     * caller's listener.
     */
    public String checkIdentity(Context context, String type, String value, ApiListener<User> listener) {
        String errMsg = null;
        if (TextUtils.isEmpty(value)) {
            errMsg = context.getString(R.string.api_error_user_missing_claim_value);
        }

        if (errMsg != null) {
            listener.onError(0, null, new ApiErrorResponse(null, errMsg));
            return null;
        }

        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("type", type);
        apiParams.getHeaders().put("X-VALUE", value);

        ApiListener<PageResult<User>> idListener = new FindUserCallback(this, listener, context);

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "identities", apiParams, idListener,
                new ListResponseParser<User>(new UserListCopyToken(this)));
    }

    /**
     * Linear scan that returns the first claim whose type equals claimType. It returns null when
     * claims is null or nothing matches, and a claim with a null type throws at equals.
     */
    public UserInfo getClaimInfo(String claimType) {
        List<UserInfo> claimInfos = getClaims();
        if (claimInfos != null) {
            for (UserInfo claimInfo : claimInfos) {
                if (claimInfo.getType().equals(claimType)) {
                    return claimInfo;
                }
            }
        }
        return null;
    }

    /**
     * Counts as verified when both IDNUMBER and IDNAME claims exist; their values are not
     * inspected.
     */
    public boolean isIdentityVerified() {
        UserInfo idNumberUserInfo = getClaimInfo("IDNUMBER");
        UserInfo idNameUserInfo = getClaimInfo("IDNAME");
        return idNumberUserInfo != null && idNameUserInfo != null;
    }

    public List<UserInfo> getClaims() {
        return claims;
    }

    /**
     * Returns null without sending when id is missing. The auth header is built once for the check
     * and again for the request, each time with a new nonce.
     */
    public String getUserInfo(Context context, ApiListener<PageResult<UserInfo>> listener) {
        if (this.getId() == null || this.getAuthHeader() == null) {
            Logger.error(TAG, "user id or authHeader is null");
            return null;
        }
        ApiParams apiParams = new ApiParams();
        apiParams.setPath(this.getId());
        apiParams.setHeaders(this.getAuthHeader());
        ApiListener<PageResult<UserInfo>> infoListener = new UserInfoCallback(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "userinfo", apiParams, infoListener,
                new ListResponseParser<UserInfo>(new UserInfoListToken(this)));
    }

    /**
     * Posts the name claim through sendRequestWithCallback, handing the caller's listener to
     * ApiManager unwrapped.
     */
    public String submitIdName(Context context, String idName, ApiListener<String> listener) {
        if (this.getId() == null || this.getAuthHeader() == null) {
            Logger.error(TAG, "user id or authHeader is null");
            return null;
        }

        ApiParams apiParams = new ApiParams();
        apiParams.setPath(this.getId() + "/IDNAME");
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("value", idName);

        return getApiManager().sendRequestWithCallback(context, ApiBaseManager.RequestType.JsonPost, "userinfo", apiParams,
                listener, new GsonParser<String>(new IdentityStringToken(this)));
    }

    /**
     * Posts the number claim through sendRequest with the caller's listener unwrapped; the id
     * check matches submitIdName.
     */
    public String submitIdNumber(Context context, final String value, ApiListener<String> listener) {
        if (this.getId() == null || this.getAuthHeader() == null) {
            Logger.error(TAG, "user id or authHeader is null");
            return null;
        }
        ApiParams apiParams = new ApiParams();
        apiParams.setPath(this.getId() + "/IDNUMBER");
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("value", value);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "userinfo", apiParams, listener,
                new GsonParser<String>(new IdentityStringToken(this)));
    }

    /**
     * Both fields are validated; when both are empty the number message is reported. Only the name
     * is sent here, and SubmitIdNumberCallback is built with the number and the caller's listener
     * to receive the name response.
     */
    public String submitIdentity(Context context, String idName, final String idNumber, final ApiListener<String> listener) {
        String errMessage = null;
        if (TextUtils.isEmpty(idName)) {
            errMessage = context.getString(R.string.api_error_user_id_name_empty);
        }
        if (TextUtils.isEmpty(idNumber)) {
            errMessage = context.getString(R.string.api_error_user_id_no_empty);
        }
        if (errMessage != null) {
            if (listener != null) {
                listener.onError(0, null, new ApiErrorResponse().withMessage(errMessage));
            }
        } else {
            ApiListener<String> idNumberListener = new SubmitIdNumberCallback(this, context, idNumber, listener);

            return this.submitIdName(context, idName, idNumberListener);
        }

        return null;
    }

    /**
     * Unauthenticated list of provinces, with no query parameters.
     */
    public String getProvinces(Context context, ApiListener<PageResult<Province>> listener) {
        ApiParams apiParams = new ApiParams();
        ApiListener<PageResult<Province>> provinceListener = new ProvincePageListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "provinces", apiParams, provinceListener,
                new ListResponseParser<Province>(new ProvinceListTypeToken(this)));
    }

    /**
     * Unauthenticated list of cities filtered by the province id.
     */
    public String getCities(Context context, String provinceId, ApiListener<PageResult<City>> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("province", provinceId);
        ApiListener<PageResult<City>> cityListener = new CityPageListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "cities", apiParams, cityListener,
                new ListResponseParser<City>(new CityListTypeToken(this)));
    }

    /**
     * bank must not be null, since its code is read directly; the new card is parsed and passed to
     * BankcardListener.
     */
    public String addBankcard(Context context, Bank bank, String cardNo, ApiListener<Bankcard> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("cardNo", cardNo);
        apiParams.getPostFields().put("bankCode", bank.getCode());
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "cards", apiParams, new BankcardListener(this, listener, context), new GsonParser<Bankcard>(new BankcardTypeToken(this)));
    }

    /**
     * Lists cards by customer id. The response is a page while the caller's listener takes a
     * single Bankcard, so BankcardPageListener sits between them.
     */
    public String getBankcards(Context context, ApiListener<Bankcard> apiListener) {
        ApiParams apiParams = new ApiParams();
        apiParams.getQueryParams().put("custId", this.getId());
        apiParams.setHeaders(this.getAuthHeader());
        ApiListener<PageResult<Bankcard>> listener = new BankcardPageListener(this, apiListener);

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "cards", apiParams, listener, new ListResponseParser<Bankcard>(new BankcardListTypeToken(this)));
    }

    /**
     * Checks the card fields in order and reports only the first missing one. errMsg starts empty,
     * so TextUtils.isEmpty means every check passed.
     */
    public String updateBankcard(Context context, Bankcard bankcard, ApiListener<Bankcard> apiListener) {
        String errMsg = "";
        if (null == bankcard) {
            errMsg = "银行卡为空";
        } else if (TextUtils.isEmpty(bankcard.getCardId())) {
            errMsg = "银行卡ID为空";
        } else if (bankcard.getBankCode() == null || TextUtils.isEmpty(bankcard.getBankCode().getCode())) {
            errMsg = "银行信息为空";
        } else if (TextUtils.isEmpty(bankcard.getCardNo())) {
            errMsg = "银行卡号为空";
        } else if (TextUtils.isEmpty(bankcard.getBranchName())) {
            errMsg = "支行信息为空";
        } else if (bankcard.getProvince() == null || TextUtils.isEmpty(bankcard.getProvince().getCode())) {
            errMsg = "开户行省份信息为空";
        } else if (bankcard.getCity() == null || TextUtils.isEmpty(bankcard.getCity().getCode())) {
            errMsg = "开户行城市信息为空";
        }

        if (!TextUtils.isEmpty(errMsg)) {
            if (null != apiListener) {
                apiListener.onError(0, null, new ApiErrorResponse(null, errMsg));
            }

            return null;
        }

        // Only the branch, province and city are sent; the card number and bank code are required
        // above but not changed by this call.
        ApiParams apiParams = new ApiParams();

        apiParams.setHeaders(this.getAuthHeader());

        apiParams.setPath(bankcard.getCardId());

        apiParams.getPostFields().put("branchName", bankcard.getBranchName());
        apiParams.getPostFields().put("province", bankcard.getProvince().getCode());
        apiParams.getPostFields().put("city", bankcard.getCity().getCode());

        // BankcardCallback is set up through its fields, not a constructor, so owner, callback and
        // context are all assigned before the request is sent.
        BankcardCallback listener = new BankcardCallback();
        listener.owner = this;
        listener.callback = apiListener;
        listener.context = context;

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPut, "cards", apiParams, listener, new GsonParser(new BankcardToken()));
    }

    /**
     * Changes the number and bank of an existing card by id; the caller's listener receives the
     * parsed card directly.
     */
    public String updateBankcardNumber(Context context, String bankcardId, Bank bank, String cardNo, ApiListener<Bankcard> apiListener) {
        ApiParams apiParams = new ApiParams();

        apiParams.setHeaders(this.getAuthHeader());

        apiParams.getPostFields().put("cardNo", cardNo);
        apiParams.getPostFields().put("bankCode", bank.getCode());
        apiParams.setPath(bankcardId);

        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPut, "cards", apiParams, apiListener, new GsonParser<Bankcard>(new BankcardTypeTokenSingle(this)));
    }

    /**
     * Flags this instance as logging out, then deletes the current token by its id. getToken()
     * must be non-null here, and no response parser is passed.
     */
    public String deleteToken(Context context, final ApiListener<Object> listener) {
        this.isLogout = true;
        ApiParams apiParams = new ApiParams();
        apiParams.setPath(getToken().getId());
        apiParams.setHeaders(this.getAuthHeader());
        ApiListener<Object> mListener = new LogoutListener(this, listener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonDelete, "tokens", apiParams, mListener, null);
    }

    public Token getToken() {
        return token;
    }

    /**
     * Amounts are passed through as strings without local checks; investorId is this user's id.
     */
    public String investInLoan(Context context, String loanId, String amount, String amountBonus, ApiListener<LoanInvest> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("investorId", this.getId());
        apiParams.getPostFields().put("loanId", loanId);
        apiParams.getPostFields().put("amount", amount);
        apiParams.getPostFields().put("amountBonus", amountBonus);
        ApiListener<LoanInvest> investListener = new LoanInvestListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "investments", apiParams, investListener, new GsonParser<LoanInvest>(new LoanInvestTypeToken(this)));
    }

    /**
     * Starts a fast-pay deposit on the WAP device code for the given card, and parses the response
     * as a WebPage.
     */
    public String fastPay(Context context, String amount, String bankcardId, String pageUrl, ApiListener<WebPage> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.setPath("fastpay");
        apiParams.getPostFields().put("amount", amount);
        apiParams.getPostFields().put("deviceCode", "WAP");
        apiParams.getPostFields().put("cardId", bankcardId);
        apiParams.getPostFields().put("pageUrl", pageUrl);

        ApiListener<WebPage> depositListener = new WebPageListener(this, listener);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "deposits", apiParams, depositListener, new GsonParser<WebPage>(new WebPageTypeToken(this)));
    }

    /**
     * Authenticated lookup of deposits by serial number, returned as a page.
     */
    public String getDeposit(Context context, String depositSn, ApiListener<PageResult<Deposit>> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getQueryParams().put("sn", depositSn);
        ApiListener<PageResult<Deposit>> depositListener = new DepositPageListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "deposits", apiParams, depositListener, new ListResponseParser<Deposit>(new DepositListTypeToken(this)));
    }

    /**
     * Authenticated withdrawal of the amount to the given card, with no local checks on either
     * value.
     */
    public String withdraw(Context context, String amount, String bankcardId, ApiListener<Withdraw> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("amount", amount);
        apiParams.getPostFields().put("cardId", bankcardId);
        ApiListener<Withdraw> withdrawListener = new WithdrawListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "withdraws", apiParams, withdrawListener, new GsonParser<Withdraw>(new WithdrawTypeToken(this)));
    }

    /**
     * Group investments put the group id in the path instead of a body field; investorId is still
     * this user's id.
     */
    public String investInGroup(Context context, String groupId, String amount, String bonus, ApiListener<GroupInvest> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setPath(groupId + "/investments");
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.getPostFields().put("amount", amount);
        apiParams.getPostFields().put("amountBonus", bonus);
        apiParams.getPostFields().put("investorId", this.getId());
        ApiListener<GroupInvest> investListener = new GroupInvestListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "groups", apiParams, investListener,
                new GsonParser<GroupInvest>(new GroupInvestTypeToken(this)));
    }

    /**
     * bidPrice and principalOut both take the same principal text, so the investment is offered
     * for exactly its principal.
     */
    public String sellInvestment(Context context, Investment investment, ApiListener<GroupTrades> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.setPath("trades");
        apiParams.getPostFields().put("sellerInvestId", investment.getInvestmentKey());
        apiParams.getPostFields().put("bidPrice", investment.getPrincipal().toString());
        apiParams.getPostFields().put("principalOut", investment.getPrincipal().toString());
        ApiListener<GroupTrades> tradeListener = new GroupTradesListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPost, "groups", apiParams, tradeListener, new GsonParser<GroupTrades>(new GroupTradesTypeToken(this)));
    }

    /**
     * Empty sourceType or sourceId is logged and reported to a non-null listener, and null is
     * returned. Otherwise the request id is returned.
     */
    public String getRedPacketShareDetail(Context context, String sourceType, String sourceId, ApiListener<RedPacketShareDetail> listener) {
        String requestId = null;
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(sourceType)) {
            Logger.error(TAG, "input params error: sourceType = " + sourceType + ", sourceId = " + sourceId);
            if (listener != null) {
                String errMsg = "输入参数错误：sourceType = " + sourceType + ", sourceId = " + sourceId;
                listener.onError(0, null, new ApiErrorResponse(null, errMsg));
            }
        } else {
            ApiParams apiParams = new ApiParams();
            apiParams.setHeaders(this.getAuthHeader());
            apiParams.setPath("share/detail");
            apiParams.getQueryParams().put("sourceId", sourceId);
            apiParams.getQueryParams().put("sourceType", sourceType);
            ApiListener<RedPacketShareDetail> shareDetailListener = new RedPacketShareDetailListener(this, listener);
            requestId = getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "redpacket", apiParams, shareDetailListener,
                    new GsonParser<RedPacketShareDetail>(new RedPacketShareDetailTypeToken(this)));
        }
        return requestId;
    }

    /**
     * Authenticated GET of the share summary on the redpacket service.
     */
    public String getRedPacketShareSummary(Context context, ApiListener<RedPacketShareSummary> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.setPath("share/summary");
        ApiListener<RedPacketShareSummary> shareSummaryListener = new RedPacketShareSummaryListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "redpacket", apiParams, shareSummaryListener, new GsonParser<RedPacketShareSummary>(new RedPacketShareSummaryTypeToken(this)));
    }

    /**
     * Unlike the share detail call, an empty receiveId calls onError with no null check, so
     * listener must not be null.
     */
    public String openRedPacket(Context context, String receiveId, ApiListener<RedPacketReceiveDetail> listener) {
        String requestId = null;
        if (TextUtils.isEmpty(receiveId)) {
            String errMsg = "receiveId为空";
            listener.onError(0, null, new ApiErrorResponse(null, errMsg));
        } else {
            ApiParams apiParams = new ApiParams();
            apiParams.setHeaders(this.getAuthHeader());
            apiParams.setPath("open/" + receiveId);
            ApiListener<RedPacketReceiveDetail> openListener = new RedPacketDetailListener(this, listener, context);
            requestId = getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonPut, "redPacketReceive", apiParams, openListener,
                    new GsonParser<RedPacketReceiveDetail>(new RedPacketDetailTypeToken(this)));
        }
        return requestId;
    }

    /**
     * Authenticated GET of the summary path on the redPacketReceive service.
     */
    public String getRedPacketReceiveSummary(Context context, ApiListener<RedPacketReceiveSummary> listener) {
        ApiParams apiParams = new ApiParams();
        apiParams.setHeaders(this.getAuthHeader());
        apiParams.setPath("summary");
        ApiListener<RedPacketReceiveSummary> receiveSummaryListener = new RedPacketSummaryListener(this, listener, context);
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "redPacketReceive", apiParams, receiveSummaryListener,
                new GsonParser<RedPacketReceiveSummary>(new RedPacketSummaryTypeToken(this)));
    }

}
