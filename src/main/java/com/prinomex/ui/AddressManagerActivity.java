/*
 * Shows the current user's shop addresses and lets them be added, edited or deleted, or, in select
 * mode, picked and returned to the caller. Loading and deleting run on background threads through
 * userService, each setting its root URL from SystemSettingManager first, and pass their Response
 * to a @UiThread method that updates the adapter and the empty view. Edits open
 * ShopAddressSetActivity: in select mode for a result that is passed straight back, otherwise as a
 * plain start, after which onRestart reloads the list.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopAddressResult;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.ShopAddressAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_address_manager)
public class AddressManagerActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @ViewById
    ListView addressList;

    @ViewById
    TextView emptyView;

    /**
     * Built in afterViews; its second argument is true only outside select mode.
     */
    ShopAddressAdapter addressAdapter;

    /**
     * Passed to ShopAddressSetActivity as needInputCard whenever an address is edited.
     */
    @Extra
    boolean showDefault;
    @Extra
    boolean selectMode;
    /**
     * Handed to setSelectedId at start; onItemClick later calls setSelectedId with an Address_id.
     */
    @Extra
    int selectedPosition;

    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod userService;

    @AfterViews
    void afterViews() {

        initCustomTitleBar(selectMode ? "地址选择" : "地址管理", true, R.drawable.v2_btn_add, -1, -1,false);

        // The error handler is attached before the first request is made.
        userService.setRestErrorHandler(restErrorHandler);

        addressAdapter = new ShopAddressAdapter(this, !selectMode);

        addressAdapter.setSelectedId(selectedPosition);

        addressList.setAdapter(addressAdapter);

        addressList.setOnItemClickListener(this);

        // This progress dialog is dismissed in onAddressListResult.
        progressBar.show();

        loadAddresses();
    }

    /**
     * There are three outcomes. A successful empty list shows the empty view; a successful
     * non-empty list is added and hides it; a non-zero Code goes to ExceptionUtil. A null result,
     * or Code 0 with null data or null Addresses, only dismisses the progress dialog.
     */
    @UiThread
    void onAddressListResult(Response<ShopAddressResult> result) {
        progressBar.dismiss();
        if (result != null && result.Code == 0
                && result.getData() != null
                && result.getData().Addresses != null
                && result.getData().Addresses.isEmpty()) {
            showEmptyView();
        } else if (result != null && result.Code == 0
                && result.getData() != null
                && result.getData().Addresses != null) {
            addressAdapter.addAddresses(result.getData().Addresses);
            emptyView.setVisibility(View.GONE);
        } else if (result != null && result.Code != 0) {
            ExceptionUtil.handleExceptionCode(result);
        }

    }

    /**
     * Removes the row only on Code 0, and shows the empty view when it was the last one. A failure
     * code goes to ExceptionUtil and the list stays as it is.
     */
    @UiThread
    void onDeleteResult(Response<Object> result, int addressId) {
        progressBar.dismiss();
        if (result != null && result.Code == 0) {
            addressAdapter.removeAddress(addressId);
            if (addressAdapter.getCount() == 0) {
                showEmptyView();
            }
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @Background
    void loadAddresses() {
        // The root URL is set before every call because the same userService also serves deletes
        // at a different URL.
        userService.setRootUrl(SystemSettingManager
                .getUrlByKey("Get_address_list"));
        Response<ShopAddressResult> result = userService
                .getShopAddresses(UserUtil.getCurrentUserID());
        onAddressListResult(result);
    }

    @Background
    void deleteAddressRemote(int addressId) {
        userService
                .setRootUrl(SystemSettingManager.getUrlByKey("Delete_address"));
        Response<Object> result = userService.deleteShopAddresses(
                UserUtil.getCurrentUserID(), addressId);
        onDeleteResult(result, addressId);
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        if (selectMode) {
            // In select mode a new address is opened for result 1000, so onActivityResult can
            // return it at once.
            ShopAddressSetActivity_.intent(this).startForResult(1000);
        } else
            ShopAddressSetActivity_.intent(this).start();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void deleteAddress(final View view) {
        // Deletion waits for the confirm dialog; the address comes from the tag of the tapped
        // view.
        new CCXDialog(this, confirmView -> deleteAddressConfirmed(view, confirmView), "确定删除该地址？", false)
        .show();
    }

    public void editAddress(View view) {
        if (selectMode)
            ShopAddressSetActivity_.intent(this)
                    .shopAddress((ShopAddress) view.getTag()).needInputCard(showDefault)
                    .startForResult(1000);
        else
            ShopAddressSetActivity_.intent(this)
                    .shopAddress((ShopAddress) view.getTag()).needInputCard(showDefault).start();
    }

    /**
     * Only the tapped view's tag is read; confirmView is not used.
     */
    private void deleteAddressConfirmed(View view, View confirmView) {
        ShopAddress address = (ShopAddress) view.getTag();
        progressBar.show();
        deleteAddressRemote(address.Address_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        // Any RESULT_OK, whatever the request code, copies the child's address extra into this
        // screen's result and closes it.
        if (resultCode == RESULT_OK) {
            intent = new Intent();
            intent.putExtra("address",
                    data.getSerializableExtra("address"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ShopAddress address = addressAdapter.getItem(position);
        final Intent intent = new Intent();
        intent.putExtra("address", address);
        if (selectMode) {
            addressAdapter.setSelectedId(address.Address_id);
            // In select mode the row is marked first, and the result is returned and the screen
            // closed 1000 ms later.
            addressList.postDelayed(() -> returnResult(intent), 1000);
        } else {
            ShopAddressSetActivity_.intent(this).shopAddress(address).start();
        }
    }

    private void returnResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each return to this screen empties the adapter and reloads from the server, which is how
     * edits made in ShopAddressSetActivity show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        addressAdapter.clearAddresses();
        progressBar.show();
        loadAddresses();
    }

}
