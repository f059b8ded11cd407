/*
 * Binds a list of user addresses to rows that show the receiver name, phone and address, a default
 * marker, and edit, remove and select actions. Both constructors go through init, which builds a
 * UserProtocol and registers the hosting AddressActivity as its response listener, so replies to
 * the set-default and delete requests sent here reach that activity. getView reuses row views
 * through a holder kept in the view's tag, then addressData fills the row and attaches listeners.
 * The position tags written there let the one shared click listener find the row's entity, and
 * remove and select also set the activity's result for its caller.
 */
package com.jalnevan.shopping.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.pay.PaymentActivity;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.activity.user.AddressEditActivity;
import com.jalnevan.shopping.model.entity.UserAddressEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<UserAddressEntity> {

    private LayoutInflater mInflater;
    private UserProtocol mUserProtocol;
    /**
     * Typed as AddressActivity, not a plain Context, because the click handlers call its
     * adapterOrUserAddress, viewLoading, setResult, getIntent and finish.
     */
    private AddressActivity mActivity;

    public AddressAdapter(final AddressActivity context, final List<UserAddressEntity> objects) {
        super(context, R.layout.item_address, objects);
        init(context);
    }

    public AddressAdapter(final AddressActivity context) {
        super(context, R.layout.item_address);
        init(context);
    }

    /**
     * Shared by both constructors and must run before any row is bound, since getView needs
     * mInflater and the dialogs need mUserProtocol and mActivity.
     */
    private void init(AddressActivity context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mUserProtocol = new UserProtocol(mActivity);
        mUserProtocol.addResponseListener(mActivity);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlerView mHodlerView;
        // Only a new row is inflated and has its children looked up. A recycled row brings its
        // holder back through getTag, so findViewById runs once per row view.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            // Inflated with no parent, so the layout params on the XML root are not applied to the
            // row.
            convertView = mInflater.inflate(R.layout.item_address, null);
            mHodlerView.mName = (TextView) convertView.findViewById(R.id.item_address_name);
            mHodlerView.mPhone = (TextView) convertView.findViewById(R.id.item_address_phone);
            mHodlerView.maddress = (TextView) convertView.findViewById(R.id.item_address_address);
            mHodlerView.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.address_root);
            mHodlerView.mLinearLayoutDefault = (LinearLayout) convertView.findViewById(R.id.item_address_default_root);
            mHodlerView.mIsDefault = (ImageView) convertView.findViewById(R.id.item_address_default);
            mHodlerView.mEdit = (TextView) convertView.findViewById(R.id.item_address_edit);
            mHodlerView.mRemove = (TextView) convertView.findViewById(R.id.item_address_remove);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        addressData(position, convertView, parent, mHodlerView);
        return convertView;
    }

    /**
     * Runs on every bind, for new and recycled rows alike, so every text, image, tag and listener
     * is set again here. Anything left unset would keep the values of the row that the view showed
     * last.
     */
    private void addressData(int position, View convertView, ViewGroup parent, final HodlerView mHodlerView) {
        final UserAddressEntity userAddress = getItem(position);
        mHodlerView.mName.setText(userAddress.getReceiveName());
        mHodlerView.mPhone.setText(userAddress.getReceiveTel());

        // Prefers the full address and falls back to the detail address only when the full one is
        // null. An empty full address is still shown as it is.
        if (userAddress.getAllAddress() != null) {
            mHodlerView.maddress.setText(userAddress.getAllAddress());
        } else {
            mHodlerView.maddress.setText(userAddress.getDetialAddress());
        }
        // The state is copied into the marker's tag because the dialog callbacks below read the
        // tag, not the entity. For example, state 0 gives tag 0 and the checked image, and state 2
        // gives tag 2 and the unchecked image.
        Integer state = userAddress.getState();
        if (state != null) {
            //0为默认地址
            if (state == 0) {
                mHodlerView.mIsDefault.setTag(state);
                mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_checked);
            } else {
                mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_unchecked);
                mHodlerView.mIsDefault.setTag(state);
            }
        } else {
            // A missing state counts as not default and is stored as tag 1.
            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_unchecked);
            mHodlerView.mIsDefault.setTag(1);
        }

        //点击后确认设置默认地址
        mHodlerView.mLinearLayoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before changing the default. The marker image is repainted
                // only by the dialog callbacks, from the tag.
                Resources mResources = getContext().getResources();
                String title = mResources.getString(R.string.account_cancel_hint);
                String message = mResources.getString(R.string.address_item_defaulttip);
                String ok = mResources.getString(R.string.ok);
                String cancel = mResources.getString(R.string.cancel);
                BaseDialog mBaseDialog = BaseDialog.getDialog(getContext(), title, message, ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-zero tag means this row is not the default yet. Confirming then
                        // sends the request with 1 (the set-default code here, against 2 for
                        // delete) and hands the entity to the activity. A row that is already the
                        // default just keeps its checked image.
                        int status = ToolsKit.intIsEmpty(mHodlerView.mIsDefault.getTag());
                        if (status != 0) {
                            //根据地址设置默认
                            mUserProtocol.requestAddressDelOrDef(userAddress.getId(), 1);
                            mActivity.adapterOrUserAddress(userAddress);
                            dialog.dismiss();
                        } else {
                            mHodlerView.mIsDefault.setTag(status);
                            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_checked);
                            dialog.dismiss();
                        }
                    }
                }, cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling sends no request and only repaints the marker from the
                        // unchanged tag: checked for 0, unchecked otherwise.
                        int status = ToolsKit.intIsEmpty(mHodlerView.mIsDefault.getTag());
                        if (status != 0) {
                            mHodlerView.mIsDefault.setTag(status);
                            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_unchecked);
                            dialog.dismiss();
                        } else {
                            mHodlerView.mIsDefault.setTag(status);
                            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_checked);
                            dialog.dismiss();
                        }
                    }
                });
                mBaseDialog.show();
                // Attached after show, yet it still runs on every later dismissal, including a
                // back press, and repeats the same repaint from the tag.
                mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        int status = ToolsKit.intIsEmpty(mHodlerView.mIsDefault.getTag());
                        if (status != 0) {
                            mHodlerView.mIsDefault.setTag(status);
                            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_unchecked);
                            dialog.dismiss();
                        } else {
                            mHodlerView.mIsDefault.setTag(status);
                            mHodlerView.mIsDefault.setImageResource(R.drawable.tm_mcart_checked);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // Positions are rewritten on each bind, so a recycled row reports its current position and
        // not the one it was inflated for. The shared listener reads these tags to find the
        // entity.
        mHodlerView.mEdit.setTag(position);
        mHodlerView.mLinearLayout.setTag(position);
        mHodlerView.mRemove.setTag(position);
        mHodlerView.mEdit.setOnClickListener(mOnClickListener);
        mHodlerView.mRemove.setOnClickListener(mOnClickListener);
        mHodlerView.mLinearLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener instance serves the edit, remove and row views of every row, switching on the
     * clicked view's id. As an instance field it is initialised before the constructor body runs,
     * so it exists before any getView call.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_address_edit:
                    // Opens the edit screen with the whole entity under the extra key AREAID.
                    int pos = ToolsKit.intIsEmpty(v.getTag());
                    UserAddressEntity userAddress = getItem(pos);
                    Intent intent = new Intent(getContext(), AddressEditActivity.class);
                    intent.putExtra("AREAID", userAddress);
                    getContext().startActivity(intent);
                    break;
                case R.id.item_address_remove:
                    // The position is captured now, but the entity is fetched only on confirm, so
                    // it is whatever item holds that position when OK is tapped.
                    final int position = ToolsKit.intIsEmpty(v.getTag());
                    Resources mResources = getContext().getResources();
                    String title = mResources.getString(R.string.account_cancel_hint);
                    String message = mResources.getString(R.string.shopcar_deleteaddress);
                    String ok = mResources.getString(R.string.ok);
                    String cancel = mResources.getString(R.string.cancel);
                    BaseDialog.getDialog(getContext(), title, message, ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserAddressEntity userAddress = getItem(position);
                            // On confirm, the activity gets the entity and the result is set to
                            // code 15 with the address id. The delete request then goes out with
                            // code 2, and viewLoading is called with 0.
                            mActivity.adapterOrUserAddress(userAddress);
                            Intent intent = new Intent();
                            intent.putExtra("addressId", userAddress.getId());
                            mActivity.setResult(15, intent);
                            mUserProtocol.requestAddressDelOrDef(userAddress.getId(), 2);
                            mActivity.viewLoading(0);
                            dialog.dismiss();
                        }
                    }, cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                case R.id.address_root:
                    // A row tap acts only when the caller started this screen with
                    // ADDRESS_RESULT_CODE 11. The chosen entity then goes back under ADDRESS with
                    // RESULT_OK and the screen finishes. If the extra is missing, the default 0
                    // applies and the tap does nothing.
                    final int mRequestCode = mActivity.getIntent().getIntExtra("ADDRESS_RESULT_CODE", 0);
                    if (mRequestCode == 11) {
                        // The tag holds the boxed position written in addressData, and the cast
                        // unboxes it.
                        int intdex = (int) v.getTag();
                        UserAddressEntity userAddressClick = getItem(intdex);
                        Intent intentClick = new Intent(mActivity, PaymentActivity.class);
                        intentClick.putExtra("ADDRESS", userAddressClick);
                        mActivity.setResult(Activity.RESULT_OK, intentClick);
                        mActivity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cached child views of one row, stored as the row view's tag by getView.
     */
    private class HodlerView {
        TextView mName;
        TextView mPhone;
        TextView mEdit;
        TextView mRemove;
        TextView maddress;
        ImageView mIsDefault;
        public LinearLayout mLinearLayout;
        public LinearLayout mLinearLayoutDefault;
    }

}
