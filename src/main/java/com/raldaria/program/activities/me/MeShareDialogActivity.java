/*
 * Presents a grid of share platforms anchored to the bottom of the window. It fills one
 * ShareContent from server sharings data and routes every platform's result to a single
 * EmptyShareCallback. onCreate reads the source and payload extras, picks a platform bit mask,
 * starts the sharings fetch and then fills the grid. Results come back three ways: Weibo through
 * onNewIntent and then onResponse, WeChat through a broadcast receiver, and other apps through
 * onActivityResult. onDestroy nulls shareCallback, and results that arrive after that are dropped;
 * finish() always reports RESULT_OK to the caller.
 */
package com.raldaria.program.activities.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;
import com.raldaria.program.share.EmptyShareCallback;
import com.raldaria.program.share.SinaBlogPlatform;
import com.raldaria.program.share.TencentPlatform;
import com.raldaria.program.model.api.apimodel.ShareContent;
import com.raldaria.program.model.api.apimodel.ShareGridViewModel;
import com.raldaria.program.model.api.apimodel.Sharings;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.ServerConfig;

import java.util.List;

/**
 * Bottom sheet of share targets. It handles Weibo share responses through onResponse(...) and the
 * results of other share apps through onActivityResult.
 */
public class MeShareDialogActivity extends BaseMeActivity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

    private GridView gridView;
    private Button cancelButton;
    /**
     * The same list object is given to the adapter; onDestroy clears it and then drops the
     * reference.
     */
    List<ShareGridViewModel> shareItems;
    private ShareGridAdapter adapter;
    /**
     * Created in setupView before the data load. setShareContent fills it once sharings are
     * available, so it stays empty until then.
     */
    ShareContent shareContent;
    /**
     * This is the only sink for results from all platforms. onResponse and onActivityResult check
     * it for null, which makes results that arrive after onDestroy do nothing.
     */
    EmptyShareCallback shareCallback;
    private BroadcastReceiver responseReceiver;
    private String shareSource;
    /**
     * Set only when the source is "invitation". setShareContent will not build the invitation URL
     * while it is empty.
     */
    String icode;
    /**
     * Set only when the source is "redpacket". setShareContent appends it to the sharings URL.
     */
    private String url;
    private Sharings sharings;

    /**
     * Both starters put the payload under "data_tag" and the source under "share_source_tag".
     * readIntentExtras decides what the payload means from the source. Because of the finish()
     * override, the caller always gets RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode, String data, String shareSource) {
        Intent intent = new Intent(activity, MeShareDialogActivity.class);
        intent.putExtra("data_tag", data);
        intent.putExtra("share_source_tag", shareSource);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String data, String shareSource) {
        Intent intent = new Intent(context, MeShareDialogActivity.class);
        intent.putExtra("data_tag", data);
        intent.putExtra("share_source_tag", shareSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_me_share_dialog);

        initViews(); // 初始化界面控件
        setupView(); // 初始化数据和分享列表
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview_me_share_dialog);
        cancelButton = (Button) findViewById(R.id.btn_me_share_dialog_cancel);
        cancelButton.setOnClickListener(new MeShareDialogCloseListener(this));
    }

    private void setupView() {
        // Order matters here. shareSource has to be read before resolveShareChannels and
        // loadShareData use it. shareContent and sharings must exist before loadShareData, because
        // fetchSharings calls sharings.fetch, and ShareGridViewModel.init must run before
        // getVisibleList.
        readIntentExtras(); // 读取意图extras里的数据
        shareContent = new ShareContent();
        sharings = new Sharings();
        ShareGridViewModel.init(LjsApplication.getAppContext(), resolveShareChannels(shareSource)); // 加载分享图标
        createShareCallback(); // 创建分享回调
        registerResponseReceiver(); // 注册微信回调接收器
        loadShareData(shareSource); // 加载数据。这里数据也用于显示分享内容
        shareItems = ShareGridViewModel.getVisibleList(); // 取有效的图标
        adapter = new ShareGridAdapter(this, R.layout.me_share_item, shareItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareGridItemClickListener(this));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shareSource = intent.getStringExtra("share_source_tag");
        // For "invitation" the payload is the icode, and for "redpacket" it is a URL fragment. Any
        // other source is only logged and leaves both icode and url null, so setShareContent will
        // later return early.
        switch (shareSource) {
            case "invitation":
                icode = intent.getStringExtra("data_tag");
                break;
            case "redpacket":
                url = intent.getStringExtra("data_tag");
                break;
            default:
                Logger.error("MeShareDialogActivity", "input share source error: " + shareSource);
                break;
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response) {
        Logger.info("MeShareDialogActivity", "Sina blog onResponse: response = " + response + ", errorCode = " + response.errCode);
        // A null callback drops the response. An errCode other than 0, 1 or 2 gets no callback at
        // all.
        if (shareCallback != null) {
            // 0 成功，1 取消，2 失败
            switch (response.errCode) {
                case 0:
                    shareCallback.onShareComplete();
                    break;
                case 1:
                    shareCallback.onShareCancel();
                    break;
                case 2:
                    shareCallback.onShareError();
                    break;
            }
        }
    }

    /**
     * Returns a bit mask of platforms. An empty source gives -1. "invitation" and any unknown
     * source get SHARE_PLATFORM_MAP_ALL. "redpacket" gets only the two WeChat bits ORed together.
     */
    private int resolveShareChannels(String shareSource) {
        int shareChannels = -1;
        if (TextUtils.isEmpty(shareSource)) {
            Logger.error("MeShareDialogActivity", "input share source is null");
        }
        else {
            // ALL is assigned before the switch, so both the empty "invitation" case and any
            // unknown source keep the full set.
            shareChannels = ShareGridViewModel.SHARE_PLATFORM_MAP_ALL;
            switch (shareSource) {
                case "invitation":
                    break;
                case "redpacket":
                    shareChannels = ShareGridViewModel.SHARE_PLATFORM_MAP_WX_SESSION | ShareGridViewModel.SHARE_PLATFORM_MAP_WX_TIMELINE;
                    break;
            }
        }
        return shareChannels;
    }

    @Override
    public void finish() {
        // Every path that closes this screen returns RESULT_OK with an empty Intent, including the
        // cancel button and the close after a share result. The caller cannot tell from the result
        // code whether the share succeeded.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    private void createShareCallback() {
        shareCallback = new BaseShareCallback(this);
    }

    private void registerResponseReceiver() {
        responseReceiver = new ShareResultReceiver(this);
        // Listens for the "weixin_share_response" action. onDestroy unregisters the receiver if
        // both it and the broadcast helper are non-null.
        getBroadcastHelper().register(responseReceiver, "weixin_share_response");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销我们的广播接收器
        if (this.responseReceiver != null && getBroadcastHelper() != null) {
            getBroadcastHelper().unregister(responseReceiver);
        }
        if (this.shareItems != null) {
            this.shareItems.clear();
            this.shareItems = null;
        }
        // Clearing the callback makes late results from onActivityResult or onResponse(...) no-ops.
        if (this.shareCallback != null) {
            this.shareCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once onDestroy has nulled the callback, no request code is handled and the screen does
        // not finish again.
        if (this.shareCallback != null) {
            switch (requestCode) {
                // Request code 10103 goes to the Tencent SDK with a listener built around the
                // callback. Codes 10001 and 10002 map the result the same way: RESULT_OK gives
                // complete, RESULT_CANCELED gives cancel, and any other value gives error.
                case 10103:
                    com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, TencentPlatform.getInstance().buildListener(this.shareCallback));
                    break;
                case 10001:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            this.shareCallback.onShareComplete();
                            break;
                        case Activity.RESULT_CANCELED:
                            this.shareCallback.onShareCancel();
                            break;
                        default:
                            this.shareCallback.onShareError();
                            break;
                    }
                    break;
                case 10002:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            this.shareCallback.onShareComplete();
                            break;
                        case Activity.RESULT_CANCELED:
                            this.shareCallback.onShareCancel();
                            break;
                        default:
                            this.shareCallback.onShareError();
                            break;
                    }
                    break;
                default:
                    Logger.error("MeShareDialogActivity", "onActivityResult: input requestCode error, requestCode = " + requestCode);
                    break;
            }

            // Runs after every handled request code, including unknown ones that were only logged.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes this activity as the Weibo response handler, so a parsed result comes back into
        // onResponse.
        SinaBlogPlatform.getInstance().getShareApi().handleWeiboResponse(intent, this);
    }

    /**
     * Fills shareContent for the given scene. An invitation gets a signed "account/register" URL
     * with parameters from ShareParamsMap. A red packet gets the sharings URL plus the payload. If
     * icode or url is empty, or the scene is unknown, it returns before setting title, description
     * or thumbnails, so shareContent keeps its previous values.
     */
    void setShareContent(Sharings sharings, String key) {
        Logger.debug("MeShareDialogActivity", "setShareContent: sharings = " + sharings + ", scene = " + key + ", shareContent = " + shareContent);

        if (sharings != null && shareContent != null && !TextUtils.isEmpty(key)) {
            // 构建url
            switch (key) {
                case "invitation":
                    if (TextUtils.isEmpty(icode)) {
                        Logger.error("MeShareDialogActivity", "icode is null, scene = " + key + ", icode = " + icode);
                        return;
                    } else {
                        shareContent.setUrl(new ServerConfig()
                                .buildSignedUrl(false, "account/register", new ShareParamsMap(this)));
                    }
                    break;
                case "redpacket":
                    if (TextUtils.isEmpty(url)) {
                        Logger.error("MeShareDialogActivity", "url is null, scene = " + key + ", strUrl = " + url);
                        return;
                    } else {
                        // The payload is appended with no separator added. For example, a suffixed
                        // URL "S" and a payload "P" give "SP".
                        shareContent.setUrl(sharings.getUrlWithSuffix() + url);
                    }
                    break;
                default:
                    Logger.error("MeShareDialogActivity", "input scene error: scene = " + key);
                    return;
            }

            // 设置其他内容
            shareContent.setTitle(sharings.getTitle());
            shareContent.setDescription(sharings.getContent());
            shareContent.setThumbBmp(sharings.getImage());
            shareContent.setThumbBmpUrl(sharings.getImageUrl());
        }
    }

    /**
     * Both known sources run the same fetch with the source as the scene. An empty or unknown
     * source is only logged, so no sharings data is requested.
     */
    private void loadShareData(String shareSource) {
        if (TextUtils.isEmpty(shareSource)) {
            Logger.error("MeShareDialogActivity", "input share source is null");
        }
        else {
            switch (shareSource) {
                case "invitation":
                    fetchSharings(shareSource);
                    break;
                case "redpacket":
                    fetchSharings(shareSource);
                    break;
                default:
                    Logger.error("MeShareDialogActivity", "input share source error: " + shareSource);
                    break;
            }
        }
    }

    private void fetchSharings(String scene) {
        if (TextUtils.isEmpty(scene)) {
            Logger.error("MeShareDialogActivity", "input scene is null");
        }
        else {
            // With no current user, nothing is fetched and no loading dialog appears.
            User user = getCurrentUser();
            if (user == null) {
                Logger.error("MeShareDialogActivity", "user is null");
            }
            else {
                // The loading dialog is shown before the asynchronous fetch. ShareSubmitCallback
                // receives the scene so that the result can be matched to it.
                showLoadingDialog();
                sharings.fetch(this, user, scene, new ShareSubmitCallback(this, scene));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is enabled again on every return to the foreground, whatever
        // setGridEnabled(false) was called before.
        this.setGridEnabled(true);
    }

    void setGridEnabled(boolean enabled) {
        // Guarded because gridView may not be assigned yet.
        if (this.gridView != null) {
            this.gridView.setEnabled(enabled);
        }
    }
}
