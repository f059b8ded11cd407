/*
 * Form for creating or editing a shipping address, with province, city and area picked from a
 * three-level area tree loaded from the server. initWidget requests that tree and, when the intent
 * carries a UserAddressEntity under AREAID, prefills name, phone and detail. The SYS_ADRESS
 * response then resolves the saved area id into province, city and area through keyVal. Each
 * level's popup reports back through callBack, which supplies the child list for the next level,
 * so a province must be chosen before a city and a city before an area. The right bar validates
 * through addressSave and submits with requestAddressAdd; a successful reply, or confirming the
 * back dialog, calls onBackPressed.
 */
package com.jalnevan.shopping.activity.user;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.NSLog;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsValidate;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.ProtocolUrl;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.model.async.BusinessResponse;
import com.jalnevan.shopping.model.entity.AreaEntity;
import com.jalnevan.shopping.model.entity.BaseEntity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.jalnevan.shopping.views.popup.PopupWindowAddress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;

public class AddressEditActivity extends ActivityFragmentSupport implements PopupWindowAddress.AddressCallBack,
        BusinessResponse {

    @ViewInject(R.id.address_add_name)
    EditText mNameEditText;

    @ViewInject(R.id.address_add_mobile)
    EditText mPhoneEditText;

    @ViewInject(R.id.address_postal)
    EditText mPostalEditText;

    @ViewInject(R.id.address_province)
    TextView mProvinceTextView;

    @ViewInject(R.id.address_province_root)
    private LinearLayout mProvinceLinearLayout;

    @ViewInject(R.id.address_city)
    TextView mCityTextView;

    @ViewInject(R.id.address_area)
    TextView mAreaTextView;

    @ViewInject(R.id.address_add_address_detail)
    EditText mAddressDetailEditText;

    private UserProtocol mUserProtocol;

    private PopupWindowAddress mPopupWindowProvince;

    private PopupWindowAddress mPopupWindowCity;

    private PopupWindowAddress mPopupWindowArea;

    /**
     * Cities of the chosen province; this stays null until callBack receives a province, and until
     * then a city click only shows a hint.
     */
    private List<AreaEntity> mCityAreaEntity = null;;

    /**
     * Full province tree from the SYS_ADRESS response; while it is null a province click requests
     * it again instead of opening the popup.
     */
    private List<AreaEntity> mProvinceAreaEntity = null;;

    /**
     * Areas of the chosen city; this stays null until a city is picked, and until then an area
     * click only shows a hint.
     */
    private List<AreaEntity> mAreaEntity = null;;

    /**
     * Current selections, set by callBack or by keyVal when prefilling; mArea supplies the area id
     * that addressSave submits.
     */
    private AreaEntity mProvince;

    private AreaEntity mCity;

    private AreaEntity mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_address_add);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);

        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        initWidget();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWithBar();
        View view = initWithRightBar();
        // The right padding is the padding_more dimension converted to pixels.
        view.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.padding_more), 0);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(getString(R.string.complete));
        // Tag 100 marks add mode; updateAddress replaces it with 101 when an address is being
        // edited.
        mRightLinearLayout.setTag(Integer.valueOf(100));
        mUserProtocol = new UserProtocol(this);
        mUserProtocol.addResponseListener(this);
        mActivityFragmentView.viewLoading(View.VISIBLE);
        // The tree is requested before updateAddress runs, so an edited address gets its province,
        // city and area labels only when the SYS_ADRESS response arrives.
        mUserProtocol.requestSysAdress();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.address_add));
        // Caps the length of the detail field through EditChangedListener.
        mAddressDetailEditText.addTextChangedListener(new EditChangedListener(mAddressDetailEditText));
        updateAddress();
    }

    /**
     * Binding the click event.
     * 
     * @param view
     */
    @OnClick(value = {
            R.id.bar_left, R.id.bar_right, R.id.address_province_root, R.id.address_city_root,
            R.id.address_area_root
    })
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.address_province_root:
                closeInput();
                if (mProvinceAreaEntity == null) {
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                    mUserProtocol.requestSysAdress();
                } else {
                    // Each popup is built with the target TextView's id, which callBack receives
                    // as flag to tell which level was picked.
                    mPopupWindowProvince = new PopupWindowAddress(this,mProvinceTextView.getId());
                    mPopupWindowProvince.setAddressCallBack(this);
                    mPopupWindowProvince.showAsDropDown(mProvinceTextView,0,20);
                    mPopupWindowProvince.setAreaEntity(mProvinceAreaEntity);
                    mPopupWindowProvince.setFocusable(true);
                }
                break;
            case R.id.address_city_root:
                closeInput();
                if (mCityAreaEntity == null) {
                    msg(getResources().getString(R.string.province_xz));
                } else {

                    mPopupWindowCity = new PopupWindowAddress(this,mCityTextView.getId());
                    mPopupWindowCity.setAddressCallBack(this);
                    mPopupWindowCity.showAsDropDown(mCityTextView,0,20);
                    mPopupWindowCity.setAreaEntity(mCityAreaEntity);
                }
                break;
            case R.id.address_area_root:
                closeInput();
                if (mAreaEntity == null) {
                    msg(getResources().getString(R.string.city_xz));
                } else {
                    mPopupWindowArea = new PopupWindowAddress(this,mAreaTextView.getId());
                    mPopupWindowArea.setAddressCallBack(this);
                    mPopupWindowArea.showAsDropDown(mAreaTextView,0,20);
                    mPopupWindowArea.setAreaEntity(mAreaEntity);
                }
                break;
            case R.id.bar_left:
                back();
                break;
            case R.id.bar_right:
                closeInput();
                // addressSave returns null when any check fails, and in that case nothing is
                // submitted.
                UserAddressEntity userAddress = addressSave();
                if (userAddress != null) {
                    onSumbitData(userAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拦截返回键，先弹出确认框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean consumed = false;
        // Back-key events other than ACTION_UP open the confirm dialog and return false without
        // reaching super; the key-up event is passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            back();
        } else {
            consumed = super.dispatchKeyEvent(event);
        }
        return consumed;
    }

    /**
     * 确认是否放弃编辑并返回
     */
    private void back() {
        Resources mResources = getResources();
        String title = mResources.getString(R.string.account_cancel_hint);
        String message = mResources.getString(R.string.address_edit_cancel);
        String ok = mResources.getString(R.string.back);
        String cancel = mResources.getString(R.string.cancel);
        // The positive button dismisses the dialog and calls onBackPressed; the negative button
        // only dismisses it and keeps the form.
        BaseDialog.getDialog(this, title, message, ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                }, cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * updateAddress
     * 
     * @param
     * @return void
     * @throws
     */
    private void updateAddress() {
        // AREAID holds the address being edited; when it is absent the address is new, and the
        // form stays empty with the complete label.
        UserAddressEntity userAddress = (UserAddressEntity) getIntent().getSerializableExtra(
                "AREAID");
        if (userAddress != null) {
            mRightTextView.setText(getResources().getString(R.string.save));
            mRightLinearLayout.setTag(Integer.valueOf(101));
            mNameEditText.setText(userAddress.getReceiveName());
            mPhoneEditText.setText(userAddress.getReceiveTel());
            mAddressDetailEditText.setText(userAddress.getDetialAddress());
        }
    }

    /***
     * .onSumbitData. 提交数据
     * 
     * @param userAddress
     */
    public void onSumbitData(UserAddressEntity userAddress) {
        mActivityFragmentView.viewLoading(View.VISIBLE);
        mUserProtocol.requestAddressAdd(userAddress);
    }

    /**
     * 对提交的数据进行验证
     * 
     * @return the address to submit, or null if validation fails
     */
    private UserAddressEntity addressSave() {

        UserAddressEntity mUserAddressModel = null;
        String userId = getLoginUser();
        // Checks run left to right and stop at the first failure: name, phone (checkData),
        // province, city, area, then detail. Each check is given its own message string.
        if (!ToolsValidate.isEmpty(mNameEditText, getString(R.string.userName_null)) && checkData()
                && !ToolsValidate.isEmpty(mProvinceTextView, getString(R.string.province))
                && !ToolsValidate.isEmpty(mCityTextView, getString(R.string.city))
                && !ToolsValidate.isEmpty(mAreaTextView, getString(R.string.area))
                && !ToolsValidate.isEmpty(mAddressDetailEditText, getString(R.string.address_detail))) {
            String name = mNameEditText.getText().toString().trim();
            String phone = mPhoneEditText.getText().toString().trim();
            String addressDetail = mAddressDetailEditText.getText().toString().trim();
            mUserAddressModel = new UserAddressEntity();
            // When editing, id, selectMap and state are copied from the original, so the submitted
            // entity carries the existing address's id and state.
            UserAddressEntity userAddress = (UserAddressEntity) getIntent().getSerializableExtra(
                    "AREAID");
            if (userAddress != null) {
                mUserAddressModel.setId(userAddress.getId());
                mUserAddressModel.setSelectMap(userAddress.getSelectMap());
                mUserAddressModel.setState(userAddress.getState());
            }
            mUserAddressModel.setUserId(userId);
            // mArea is non-null here, because the area text passed its check and that text is only
            // ever set alongside mArea, in callBack or after keyVal.
            mUserAddressModel.setAreaId(mArea.getAreaId());
            mUserAddressModel.setReceiveName(name);
            mUserAddressModel.setReceiveTel(phone);
            mUserAddressModel.setDetialAddress(addressDetail);
        }
        return mUserAddressModel;
    }

    /**
     * 验证 mobile phone
     * 
     * @param
     * @return boolean
     * @throws
     */
    private boolean checkData() {
        boolean checked = false;
        // The phone must be non-empty and pass ToolsValidate.isMobileNumber; if either check fails
        // the method returns false.
        if (!ToolsValidate.isEmpty(mPhoneEditText, getString(R.string.mobile))
                && ToolsValidate.isMobileNumber(mPhoneEditText)) {
            checked = true;
        }

        return checked;
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // The loading view is hidden for every response, including one with a null body.
        mActivityFragmentView.viewLoading(View.GONE);
        if (jo != null) {

            if (url.endsWith(ProtocolUrl.USER_ADDRESS_ADD)) {
                if (jo instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) jo;
                    msg(base.getMsg());
                    // Only success 1 closes the form; any other value leaves it open after the
                    // message.
                    if (base.getSuccess() == 1) {
                        onBackPressed();
                    }
                }
            } else if (url.endsWith(ProtocolUrl.SYS_ADRESS)) {
                if (jo instanceof BaseEntity) {
                    BaseEntity base = (BaseEntity) jo;
                    msg(base.getMsg());
                } else {
                    // Any reply that is not a BaseEntity is taken as the province list and kept,
                    // so later province clicks open the popup directly.
                    mProvinceAreaEntity = (List<AreaEntity>) jo;

                    if (!ToolsKit.isEmpty(mProvinceAreaEntity)) {
                        UserAddressEntity userAddress = (UserAddressEntity) getIntent()
                                .getSerializableExtra("AREAID");
                        if (userAddress != null) {
                            // keyVal fills mProvince, mCity and mArea. A label is set only for a
                            // level that is non-null, so an id missing from the tree leaves the
                            // fields as they were.
                            keyVal(mProvinceAreaEntity, userAddress.getAreaId());
                            if (mProvince != null) {
                                mProvinceTextView.setText(mProvince.getAreaName());
                            }
                            if (mCity != null) {
                                mCityTextView.setText(mCity.getAreaName());
                            }
                            if (mArea != null) {
                                mAreaTextView.setText(mArea.getAreaName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据区域 id 查找对应的省、市、区
     * 
     * @param mAreaEntitys
     * @param areaId
     */
    public void keyVal(List<AreaEntity> mAreaEntitys, String areaId) {
        // Walks province, then city, then area; when an area's id equals areaId it records that
        // area with its parent city and province. For example, an id matching an area under city C
        // of province P sets mArea to that area, mCity to C and mProvince to P. No match leaves
        // the three fields unchanged, and areaId must be non-null.
        if (!ToolsKit.isEmpty(mAreaEntitys)) {
            for (AreaEntity areaEntity : mAreaEntitys) {
                List<AreaEntity> mChildAreaEntitys = areaEntity.getChildList();
                for (AreaEntity area : mChildAreaEntitys) {
                    List<AreaEntity> mChildAreas = area.getChildList();
                    for (AreaEntity areaChild : mChildAreas) {
                        if (areaId.equals(areaChild.getAreaId())) {
                            mArea = areaChild;
                            mCity = area;
                            mProvince = areaEntity;
                            break;
                        }
                    }

                }
            }
        }
    }

    /***
     * .AddressCallBack. .@param baseModel .@param flag
     */
    @Override
    public void callBack(AreaEntity baseModel, int flag) {
        // flag is the id of the TextView the popup was built for. A province whose id differs from
        // mProvince's clears the city and area labels, and the chosen province's children become
        // the city list. A city differing from mCity clears the area label and replaces the area
        // list, and any other flag is taken as the area. For example, picking province P1 and then
        // P2 empties both lower labels, so addressSave fails until a city and an area are picked
        // again.
        NSLog.e(this, baseModel.getAreaId() + "area:" + baseModel.getAreaName()+"flag:"+flag);
        if (flag == mProvinceTextView.getId()) {
            if (mProvince != null && mProvince.getAreaId() != baseModel.getAreaId()) {
                mCityTextView.setText("");
                mAreaTextView.setText("");
            }
            mProvinceTextView.setText(baseModel.getAreaName());
            mCityAreaEntity = baseModel.getChildList();
            mProvince = baseModel;
        } else if (flag == mCityTextView.getId()) {
            if (mCity != null && baseModel.getAreaId() != mCity.getAreaId()) {
                mAreaTextView.setText("");
            }
            mCityTextView.setText(baseModel.getAreaName());
            mAreaEntity = baseModel.getChildList();
            mCity = baseModel;
        } else {
            mAreaTextView.setText(baseModel.getAreaName());
            mArea = baseModel;
        }
    }

    /**
     * Limits the detail text to charMaxNum characters by removing the character before the cursor
     * once the limit is passed.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;// 监听前的文本

        private int editStart;// 光标开始位置

        private int editEnd;// 光标结束位置

        /**
         * Maximum length allowed in the watched field.
         */
        private final int charMaxNum = 20;

        EditText mEditText;

        public EditChangedListener(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // 判断字符长度
            if (temp.length() > charMaxNum && editStart > 0) {
                mEditText.setError(Html.fromHtml("<font color='red'>输入密码长度20个以下</font>"));
                mEditText.setFocusable(true);
                mEditText.requestFocus();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
        }
    }
}
