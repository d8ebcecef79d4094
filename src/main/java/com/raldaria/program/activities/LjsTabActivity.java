/*
 * Main tab screen: onCreate builds three TabItems (home, loan, me), each pairing a clickable
 * layout with an icon and a label. A click maps the view id back to its tab and asks canSwitchTo.
 * selectTab then highlights the new tab, restores the old one, fires the onTabSelecting and
 * onTabSwitched hooks and records the selection. After each switch and on each resume, with the me
 * tab selected and a user logged in, the fast-login type decides the next step. NONE may open auth
 * protection, and any other type refreshes the user's last-active time.
 */
package com.raldaria.program.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.ProtectManager;

import java.util.ArrayList;

public class LjsTabActivity extends BaseActivity
        implements View.OnClickListener {

    private final String tag = getClass().toString();

    // 点击的Tab 类型
    protected enum TabType {
        /**
         * TAB_NONE has no TabItem; it stands for "no previous tab" in onTabSwitched.
         */
        TAB_NONE,
        TAB_HOME,
        TAB_LOAN,
        TAB_ME
    }

    /**
     * Holds one tab's views plus its normal and selected image resource ids; createTab returns
     * instances as TabItemHolder.
     */
    protected class TabItem {

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public void updateState(Context context, boolean isSelected) {

            Logger.info(tag, "tab " + tabType + " isSelected: " + isSelected);

            // Selected shows selectedImage with green text, otherwise image with white text;
            // imageView and textView must be set, or this throws NullPointerException.
            if (isSelected) {
                getImageView().setImageResource(getSelectedImage());
                getTextView().setTextColor(ContextCompat.getColor(context, R.color.green_text));
            } else {
                getImageView().setImageResource(getImage());
                getTextView().setTextColor(ContextCompat.getColor(context, R.color.white_text));
            }
        }


        public void setLayout(View layout) {
            this.layout = layout;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public void setTabType(TabType type) {
            this.tabType = type;
        }

        public int getSelectedImage() {
            return selectedImage;
        }

        public void setSelectedImage(int selectedImage) {
            this.selectedImage = selectedImage;
        }

        public TabType getTabType() {
            return tabType;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public int getViewId() {
            return viewId;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public String toString() {
            return "Tab{" +
                    "viewId=" + viewId +
                    ", layout=" + layout +
                    ", imageView=" + imageView +
                    ", textView=" + textView +
                    ", image=" + image +
                    ", selectedImage=" + selectedImage +
                    ", tabType=" + tabType +
                    '}';
        }

        private int viewId;
        private View layout;
        private ImageView imageView;
        private TextView textView;

        private int image;
        private int selectedImage;

        private TabType tabType;
    }

    /**
     * Null until the first selectTab; afterwards it holds the TabItem found for the last selected
     * type, which is null if that type has no tab.
     */
    private TabItem selectedTab;

    /**
     * Filled once in onCreate in home, loan, me order; both lookups return the first match.
     */
    private ArrayList<TabItem> tabs = new ArrayList<TabItem>();

    // Views
    TabItem createTab(TabType tabType, int viewId, int imgId, int textViewId, int image, int selectedImage) {
        // The layout is found on the activity and the image and text inside it, so a wrong viewId
        // throws NullPointerException at layout.findViewById.
        View layout = findViewById(viewId);
        ImageView imageView = (ImageView) layout
                .findViewById(imgId);
        TextView textView = (TextView) layout
                .findViewById(textViewId);

        // Makes this activity the click listener, so onClick receives the layout whose id equals
        // the tab's viewId.
        layout.setOnClickListener(this);

        return new TabItemHolder(this, tabType, viewId, layout, imageView, textView, image, selectedImage);
    }

    private void showAuthProtectWorkFlow() {
        // Four checks, each logged through warn before returning: protection display enabled, me
        // tab selected, a logged-in user, and fast-login type NONE. For example, with the me tab
        // selected and a logged-in user but a non-NONE type, the fourth check returns and nothing
        // opens.
        if (!ProtectManager.getInstance().getEnableShow()) {
            warn("enable = false");
            return;
        }
        if (selectedTab == null || selectedTab.getTabType() != TabType.TAB_ME) {
            warn("selectedTab = " + selectedTab);
            return;
        }
        if (getCurrentUser() == null || !getCurrentUser().isLoggedIn()) {
            warn("user = " + getCurrentUser());
            return;
        }

        if (FastLoginManager.getInstance().getType() != FastLoginManager.FastLoginType.NONE) {
            warn("fastLoginType = " + FastLoginManager.getInstance().getType());
            return;
        }

        ProtectManager.getInstance().openAuthProtect(this);
    }

    private void refreshLastActiveOnMeTab() {
        // Acts only when the fast-login type is not NONE, the opposite of the last check above, so
        // for the same type at most one of this and openAuthProtect acts.
        if (getCurrentUser() != null && getCurrentUser().isLoggedIn()) {
            if (FastLoginManager.getInstance().getType() != FastLoginManager.FastLoginType.NONE) {
                if (selectedTab != null && selectedTab.getTabType() == TabType.TAB_ME) {
                    getCurrentUser().refreshLastActive();
                }
            }
        }
    }

    /**
     * Subclass hooks: onTabSelecting runs before any view changes, onTabSwitched after the views
     * are updated, and canSwitchTo can refuse a clicked tab.
     */
    void onTabSelecting(TabType newTab) {
    }

    void onTabSwitched(TabType oldTab, TabType newTab) {
    }

    boolean canSwitchTo(TabType tab) {
        return true;
    }

    protected void selectTab(TabType tab) {
        // Selecting the tab that is already current does nothing, so hooks and checks run only on
        // a real change.
        if (selectedTab == null || selectedTab.getTabType() != tab) {

            onTabSelecting(tab);

            // update tab state.
            TabItem newSelTab = findTabByType(tab);
            // A type with no TabItem, such as TAB_NONE, still clears the old highlight and leaves
            // selectedTab null.
            if (newSelTab != null) {
                newSelTab.updateState(this, true);
            }

            if (selectedTab != null) {
                selectedTab.updateState(this, false);
            }

            // Passes the old type, or TAB_NONE on the first selection; for example, the first
            // selectTab(TAB_HOME) reports (TAB_NONE, TAB_HOME).
            onTabSwitched((selectedTab == null ? TabType.TAB_NONE : selectedTab.getTabType()), tab);
            selectedTab = newSelTab;

            // 切换Tab 后, 开启校验.
            showAuthProtectWorkFlow();
            refreshLastActiveOnMeTab();
        }
    }

    @Override
    public void onClick(View v) {
        TabItem item = findTabById(v.getId());
        // A view that matches no tab is only logged.
        if (item == null) {
            wrong("onClick -- input view error: " + v);
        } else {

            // Compared by view id: a click on the selected tab is ignored before canSwitchTo is
            // asked.
            if (selectedTab == null || selectedTab.getViewId() != item.getViewId()) {

                TabType tab = item.getTabType();

                if (canSwitchTo(tab)) {
                    selectTab(tab);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because createTab looks the tab views up in it; no tab is
        // selected here, so selectedTab stays null until selectTab runs.
        setContentView(R.layout.activity_main);

        // 创建 Tab
        tabs.add(createTab(TabType.TAB_HOME, R.id.layout_home,
                R.id.img_home, R.id.text_home, R.mipmap.tab_home, R.mipmap.tab_home_));
        tabs.add(createTab(TabType.TAB_LOAN, R.id.layout_loan,
                R.id.img_loan, R.id.text_loan, R.mipmap.tab_loan, R.mipmap.tab_loan_));
        tabs.add(createTab(TabType.TAB_ME, R.id.layout_me,
                R.id.img_me, R.id.text_me, R.mipmap.tab_me, R.mipmap.tab_me_));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the after-switch checks, so coming back to the screen with the me tab selected
        // runs auth protection or the last-active refresh again.
        showAuthProtectWorkFlow();
        refreshLastActiveOnMeTab();
    }

    private void warn(String text) {
        // Called only from showAuthProtectWorkFlow, which explains the fixed prefix.
        Logger.warn(tag, "showAuthProtectWorkFlow: " + text);
    }

    private void wrong(String text) {
        Logger.error(tag, text);
    }

    private TabItem findTabById(int viewId) {
        // Linear scan; null when no tab has the id.
        TabItem item = null;
        for (TabItem tab : tabs) {
            if (tab.getViewId() == viewId) {
                item = tab;
                break;
            }
        }
        return item;
    }

    private TabItem findTabByType(TabType tabType) {
        TabItem item = null;
        for (TabItem tab : tabs) {
            if (tab.getTabType() == tabType) {
                item = tab;
                break;
            }
        }
        return item;
    }

}
