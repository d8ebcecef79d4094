/*
 * Withdraws money to a bank card and lets the user fill in the card's province, city and branch.
 * open passes the withdrawable amount and the card. onCreate binds views, shows the card, sets
 * both spinners to a single disabled prompt entry and starts loading provinces. Choosing a
 * province stores it on card and reloads cities; choosing a city stores it and enables submit. The
 * card field is the shared state: spinner handlers write into it, submitBankcard sends it,
 * submitWithdraw uses its id, and onResume prompts binding or certification while it is
 * unverified.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.City;
import com.raldaria.program.model.api.apimodel.CodeNameType;
import com.raldaria.program.model.api.apimodel.Province;
import com.raldaria.program.util.BankIconMapper;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeWithdrawActivity extends BaseMeActivity implements AdapterView.OnItemSelectedListener {
    private final String TAG = "MeWithdrawActivity";

    private TextView validAmountView;

    private TextView bankNameView;

    private TextView cardNumberView;

    EditText amountInput;

    Spinner provinceSpinner;
    Spinner citySpinner;
    private EditText branchInput;
    Button submitButton;

    private ImageView bankIconView;

    /**
     * The card is passed under "CARD_TAG" and the amount as a plain string, which initViews shows
     * without reformatting.
     */
    public static void open(Context context, String validAmount, Bankcard card) {
        Intent intent = BaseActivity.createIntent(context, MeWithdrawActivity.class, "CARD_TAG", card);
        intent.putExtra("withdraw_valid_amount", validAmount);
        context.startActivity(intent);
    }

    private void showBankcard(Bankcard card) {
        if (card != null) {
            // Inside initViews this runs before provinces and cities are created, so both apply
            // calls return at once and the card's province and city are not reflected in the
            // spinners.
            applyProvince(card.getProvince());
            applyCity(card.getCity());

            // This runs before this.card is replaced, so it compares with and updates the earlier
            // card object, and fills the branch input.
            setBankBranch(card.getBranchName());

            this.card = card;
            bankIconView.setImageResource(BankIconMapper.getBankIcon(this.card.getBankCode().getCode()));
            bankNameView.setText(this.card.getBankCode().getName());
            cardNumberView.setText(this.card.getCardNo());
        }
    }

    // provinces
    List<String> provinceNames;
    ArrayAdapter<String> provinceAdapter;
    List<Province> provinces;

    /**
     * Linear search by code that returns the first matching index. It returns -1 when item is
     * null, options is empty or no code matches; options itself must not be null.
     */
    int findProvinceIndex(CodeNameType item, List<Province> options) {
        if (item != null && options.size() != 0) {
            int length = options.size();
            for (int i = 0; i < length; i++) {
                Province opItem = options.get(i);
                if (opItem.getCode().compareTo(item.getCode()) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    void selectProvince(int position) {
        // Positions that are out of range, or that arrive before provinces load, are ignored. The
        // chosen Province is copied into a CodeNameType because that is the type card and
        // applyProvince take.
        if (provinces != null && provinces.size() > 0 && position >= 0 && position < provinces.size()) {
            CodeNameType province = new CodeNameType();
            province.setCode(provinces.get(position).getCode());
            province.setName(provinces.get(position).getName());
            applyProvince(province);
        }
    }

    private void applyProvince(CodeNameType province) {
        if (card == null || province == null || provinces == null || provinces.size() == 0) {
            return;
        }
        // setSelection below can fire onItemSelected again for the same position. This check makes
        // that second pass return instead of reloading cities, and it also skips a reload when the
        // current province is picked again.
        if (card.getProvince() != null && card.getProvince().getCode().compareTo(province.getCode()) == 0) {
            // ignore same province item
            return;
        }

        int foundIndex = findProvinceIndex(province, provinces);
        if (foundIndex != -1) {
            card.setProvince(province);
            // Example: picking the province at index 3 stores its code on card, moves the spinner
            // to 3 and requests that province's cities.
            provinceSpinner.setSelection(foundIndex, true);
            loadCities(province.getCode());
        }
    }

    // cities
    List<String> cityNames;
    ArrayAdapter<String> cityAdapter;
    List<City> cities;

    int findCityIndex(CodeNameType item, List<City> options) {
        if (item != null && options.size() != 0) {
            int length = options.size();
            for (int i = 0; i < length; i++) {
                City opItem = options.get(i);
                if (opItem.getCode().compareTo(item.getCode()) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    void selectCity(int position) {
        // As in selectProvince, positions outside the loaded cities are dropped.
        if (cities != null && cities.size() != 0 && position >= 0 && position < cities.size()) {
            CodeNameType city = new CodeNameType();
            city.setCode(cities.get(position).getCode());
            city.setName(cities.get(position).getName());
            applyCity(city);
        }
    }

    private void applyCity(CodeNameType city) {
        if (card == null || city == null || cities == null || cities.size() == 0) {
            return;
        }
        // As with provinces, applying the card's current city code again does nothing, so the
        // repeated selection event from setSelection stops here.
        if (card.getCity() != null && card.getCity().getCode().compareTo(city.getCode()) == 0) {
            // ignore same city item
            return;
        }

        int foundIndex = findCityIndex(city, cities);
        if (foundIndex != -1) {
            card.setCity(city);
            citySpinner.setSelection(foundIndex, true);
        }
    }


    // bankcard
    Bankcard card = new Bankcard();

    /**
     * Both city lists are emptied and the adapter refreshed before the new province's cities are
     * requested, so the old cities are not shown while CityListCallback is pending. This also
     * removes the prompt entry. Without a current user, nothing is cleared.
     */
    final void loadCities(String pid) {
        if (getCurrentUser() != null) {
            showLoadingDialog();
            cities.clear();
            cityNames.clear();
            cityAdapter.notifyDataSetChanged();
            getCurrentUser().getCities(this, pid, new CityListCallback(this));
        }
    }

    private void setBankBranch(String branch) {
        // Null or empty branch text is ignored, and the card and input are written only when the
        // value differs from the stored branch.
        if (card != null && !TextUtils.isEmpty(branch)) {
            if (card.getBranchName() == null || card.getBranchName().compareTo(branch) != 0) {
                card.setBranchName(branch);
                branchInput.setText(branch);
            }
        }
    }

    private void bindViews() {
        bankIconView = (ImageView) findViewById(R.id.img_me_withdraw_bank_icon);
        validAmountView = (TextView) findViewById(R.id.text_me_withdraw_valid_amount);
        bankNameView = (TextView) findViewById(R.id.text_me_withdraw_bank_name);
        cardNumberView = (TextView) findViewById(R.id.text_me_withdraw_card_number);
        amountInput = (EditText) findViewById(R.id.edittext_me_withdraw_input_amount);
        provinceSpinner = (Spinner) findViewById(R.id.spinner_me_withdraw_bankcard_province);
        citySpinner = (Spinner) findViewById(R.id.spinner_me_withdraw_bankcard_city);
        branchInput = (EditText) findViewById(R.id.edittext_me_withdraw_bank_branch);
        submitButton = (Button) findViewById(R.id.btn_me_withdraw_submit);
        submitButton.setOnClickListener(new WithdrawClickListener(this));
    }

    private void initViews() {
        Intent intent = getIntent();

        // set valid amount
        String validAmount = intent.getStringExtra("withdraw_valid_amount");
        validAmountView.setText(validAmount);

        // detail data part
        Bankcard card = getExtra("CARD_TAG", Bankcard.class);
        if (card != null) {
            showBankcard(card);
        }

        // init provinces
        provinces = new ArrayList<Province>();
        provinceNames = new ArrayList<String>();
        // The prompt string is the only entry and the spinner is disabled; no code in this class
        // enables it again.
        provinceNames.add(getString(R.string.me_bankcard_open_province));
        provinceAdapter = new TextSpinnerAdapter(this, R.layout.spinner_bg, provinceNames);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(this);
        provinceSpinner.setEnabled(false);

        // init cities
        cities = new ArrayList<City>();
        cityNames = new ArrayList<String>();
        cityNames.add(getString(R.string.me_bankcard_open_city));
        cityAdapter = new TextSpinnerAdapter(this, R.layout.spinner_bg, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(this);
        citySpinner.setEnabled(false);

        // Only provinces are requested here; cities load later, once a province is applied.
        refreshData();
    }


    // load data part
    private void refreshData() {
        showLoadingDialog();
        loadProvinces();
    }

    // check add bankcard status
    private void promptCardBinding() {
        // This runs on every onResume, so the prompt reappears each time the screen returns while
        // the card is unverified. A card with no number leads to the bind-card dialog; a number
        // without verification leads to the certify dialog.
        if (!card.isVerified()) {
            if (card.getCardNo() == null || card.isVerified()) {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.common_kindly_reminder),
                        getString(R.string.pay_no_card_prompt),
                        getString(R.string.pay_bind_card_button_ok),
                        getString(R.string.pay_bind_card_button_cancel),
                        new WithdrawBindCardDialogListener(this),
                        new WithdrawDialogCancelListener(this));
            } else {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.common_kindly_reminder),
                        getString(R.string.pay_card_not_certify),
                        getString(R.string.pay_certify_card_button_ok),
                        getString(R.string.pay_certify_card_button_cancel),
                        new WithdrawCertifyDialogListener(this),
                        new WithdrawDialogCancelListener(this));
            }
        }
    }

    private void loadProvinces() {
        if (getCurrentUser() != null) {
            getCurrentUser().getProvinces(this, new ProvinceListCallback(this));
        }
    }

    final void submitBankcard() {
        // Submission needs loaded provinces and cities; if either is missing, the tap does nothing
        // and shows no message.
        if (getCurrentUser() != null && provinces != null && provinces.size() > 0 && cities != null && cities.size() > 0 && card != null) {
            if (TextUtils.isEmpty(branchInput.getText().toString())) {
                showErrorMessage("支行信息不能为空");
            } else {
                showLoadingDialog();
                // Disabled to block repeat submits; in this class, only a later city selection
                // enables it again.
                submitButton.setEnabled(false);
                Logger.verbose(TAG, "curBankcard: " + card);

                // Copies the typed branch onto card before the update request, so the request
                // carries what is in the box rather than the branch from the intent.
                setBankBranch(branchInput.getText().toString());
                getCurrentUser().updateBankcard(this, card, new WithdrawBankcardCallback(this));
            }
        }
    }

    final void submitWithdraw() {
        if (getCurrentUser() != null) {
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                showErrorMessage("提现金额不能为空");
            } else {
                // The amount is sent as the raw typed text, with only emptiness checked. If no
                // card extra was given, the card id comes from the default empty Bankcard.
                getCurrentUser().withdraw(this,
                        amountInput.getText().toString(),
                        card.getCardId(),
                        new WithdrawCallback(this));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_withdraw);
        // bindViews must run first, because initViews and showBankcard write into the views it
        // looks up.
        bindViews();
        initViews();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.verbose(TAG, "onItemSelected：position = " + position + ", id = " + id);

        // The item id is used as the list index; a negative id, such as
        // AdapterView.INVALID_ROW_ID, is ignored.
        if (id >= 0) {
            switch (parent.getId()) {
                case R.id.spinner_me_withdraw_bankcard_province:
                    Logger.verbose(TAG, "onItemSelected: province");
                    selectProvince((int)id);
                    break;
                case R.id.spinner_me_withdraw_bankcard_city:
                    Logger.verbose(TAG, "onItemSelected: city");
                    // Submit is enabled only once cities exist, so a selection on an empty or
                    // prompt-only city spinner leaves it off.
                    if (cities.size() > 0) {
                        // set city valid
                        submitButton.setEnabled(true);
                        selectCity((int)id);
                    }
                    break;
                default:
                    Logger.error(TAG, "input view error: viewId = " + parent.getId());
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        promptCardBinding();
    }
}
