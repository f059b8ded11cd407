/*
 * Shows the option values of one goods property as selectable cells, each with a name and a
 * bracketed price, and keeps the chosen option in a SQLite store. On each bind,
 * GoodsPropertySQLiteHelper looks up a stored record using the parent's goods id, the option's id
 * and the parent's id. A found record with state 1 draws the cell as selected, puts it into the
 * caller-supplied map under the parent property id and passes that map to the callback. A click
 * updates the parent's state with -1, marks the clicked option and the parent with state 1, saves
 * both and rebinds every cell from the store.
 */
package com.jalnevan.shopping.adapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.database.GoodsPropertySQLiteHelper;
import com.jalnevan.shopping.model.entity.GoodsPropertyEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class GoodsPropertyAdapter extends ArrayAdapter<GoodsPropertyEntity> {
    private LayoutInflater mInflater = null;
    private ActivityFragmentSupport mActivity;
    private BitmapUtils mBitmapUtils;
    private List<GoodsPropertyEntity> mGoodsPropertyEntitys;
    private GoodsPropertySQLiteHelper mGoodsPropertySQLiteHelper;
    private GoodsPropertyEntity mGoodsProperty;
    private HashMap<String, GoodsPropertyEntity> hashMap;

    /**
     * Receives the selection map whenever a selected cell is bound; while it is null, selections
     * are not reported.
     */
    private OnProperCallBack properCallBack;

    public OnProperCallBack getProperCallBack() {
        return properCallBack;
    }

    public void setProperCallBack(OnProperCallBack properCallBack) {
        this.properCallBack = properCallBack;
    }

    /**
     * Sets only the callback and starts with an empty list; the inflater, activity, database
     * helper, parent property and map that binding reads are set only by the four-argument
     * constructor.
     */
    public GoodsPropertyAdapter(Context context, int resource, OnProperCallBack mCallBack) {
        super(context, R.layout.view_textview);
        properCallBack = mCallBack;
    }

    /**
     * 个人设置商品的属性值
     */
    public GoodsPropertyAdapter(ActivityFragmentSupport context, GoodsPropertyEntity goodsProperty, List<GoodsPropertyEntity> objects, HashMap<String, GoodsPropertyEntity> hash) {
        // objects are the option values of goodsProperty, and hash is the map that selected
        // options are written into under goodsProperty's id.
        super(context, R.layout.view_textview, objects);
        init(context);
        hashMap = hash;
        mGoodsPropertyEntitys = objects;
        mGoodsProperty = goodsProperty;
        mGoodsPropertySQLiteHelper = GoodsPropertySQLiteHelper.getInstance(context);
    }

    public GoodsPropertyAdapter(AddressActivity context) {
        super(context, R.layout.view_textview);
        init(context);
    }

    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.images_icon);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.images_icon);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HodlerView mHodlerView = null;
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.view_textview, null);
            mHodlerView.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.good_root);
            mHodlerView.mGoodsTextView = (TextView) convertView.findViewById(R.id.view_textview);
            // Keeps the layout's original text size in pixels, so a recycled cell that was shrunk
            // for a long name can return to it.
            mHodlerView.mDefaultTextSize = mHodlerView.mGoodsTextView.getTextSize();
            mHodlerView.mGoodsTextViewPrice = (TextView) convertView.findViewById(R.id.view_textview_price);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        addressData(position, convertView, parent, mHodlerView);
        return convertView;
    }

    /**
     * Wraps key in a font tag with a fixed grey colour and turns it into styled text with
     * Html.fromHtml.
     */
    private CharSequence fromHtml(String key) {
        CharSequence html = Html.fromHtml("<font color='#a0a0a0'>" + key + "</font>");
        return html;
    }

    private void addressData(int position, View convertView, final ViewGroup parent, HodlerView mHodlerView) {
        final GoodsPropertyEntity goodsInfos = this.getItem(position);
        mGoodsPropertySQLiteHelper.propertyByGoodsId(mGoodsProperty);
        // A null result, or a record whose state is not 1, draws this cell as unselected further
        // down.
        GoodsPropertyEntity goodsProperty = mGoodsPropertySQLiteHelper.findPropertyByGoodsIdOrPid(mGoodsProperty.getGoodsId(), goodsInfos.getId(), mGoodsProperty.getId());
        String str = goodsInfos.getPropertyName();
        double price = goodsInfos.getPropertyPrice();
        String money = this.getContext().getResources().getString(R.string.money);
        if (!ToolsKit.isEmpty(str)) {
            // Names longer than 5 characters get size 10 in scaled units, while shorter names go
            // back to the cached pixel size. A null or empty name skips this block, so the text
            // view keeps what it showed before.
            if (str.length() > 5) {
                mHodlerView.mGoodsTextView.setTextSize(10);
            } else {
                mHodlerView.mGoodsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHodlerView.mDefaultTextSize);
            }
            mHodlerView.mGoodsTextView.setText(str);
        }
        mHodlerView.mGoodsTextViewPrice.setText(money + "" + price);
        // Zero or negative prices display as 0.0; for example, -5 shows as 0.0 inside the brackets
        // after the currency string.
        price = price <= 0 ? 0.0 : price;
        mHodlerView.mGoodsTextViewPrice.setText("【" + money + price + "】");
        mHodlerView.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent's state is updated with -1 before the clicked option and the parent
                // are saved with state 1. The option's pid is set to the parent's id, and
                // notifyDataSetChanged then redraws every cell from the stored records.
                GoodsPropertySQLiteHelper.getInstance(mActivity).updateGoodsPropertyState(mGoodsProperty, -1);
                goodsInfos.setState(1);
                goodsInfos.setPid(mGoodsProperty.getId());
                mGoodsProperty.setState(1);
                mGoodsProperty.setPid("0");
                GoodsPropertySQLiteHelper.getInstance(mActivity).saveOrUpdate(mGoodsProperty);
                GoodsPropertySQLiteHelper.getInstance(mActivity).saveOrUpdate(goodsInfos);
                notifyDataSetChanged();
            }
        });
        // A selected cell reports on every bind, not only on a click, so the callback can run
        // several times with the same map contents.
        if(goodsProperty!=null&&goodsProperty.getState()==1){
            mHodlerView.mLinearLayout.setBackgroundResource(R.drawable.icon_shopselectafter);
            mHodlerView.mGoodsTextView.setTextColor(mActivity.getResources().getColor(R.color.text_color_a));
            if (properCallBack != null) {
                hashMap.put(mGoodsProperty.getId(),goodsProperty);
                properCallBack.properPrice(hashMap);
            }
        }else{
            mHodlerView.mLinearLayout.setBackgroundResource(R.drawable.icon_shopselectbefo);
            mHodlerView.mGoodsTextView.setTextColor(mActivity.getResources().getColor(R.color.text_color_b));
        }
    }

    /**
     * Receives the whole selection map, keyed by parent property id.
     */
    public interface OnProperCallBack {
        void properPrice(HashMap<String, GoodsPropertyEntity> hashMap);
    }

    private class HodlerView {
        public LinearLayout mLinearLayout;
        TextView mGoodsTextView;
        TextView mGoodsTextViewPrice;
        float mDefaultTextSize;
    }
}
