/*
 * Lists the goods of an order for review, each row showing the goods image, a note field and a
 * rating bar. What the user types or rates is written straight back into the matching
 * OrderEvalGoodsEntity. Rows are recycled through a HodlerView tag, and each EditText gets one
 * TextWatcher when its row is inflated. The current position is stored in the note and rating
 * tags, so the listeners always update the item the row now shows. Both constructors call init,
 * which sets up the inflater, a UserProtocol that reports responses to the activity, and the image
 * loader.
 */
package com.jalnevan.shopping.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.jalnevan.shopping.ActivityFragmentSupport;
import com.jalnevan.shopping.Constant;
import com.jalnevan.shopping.R;
import com.jalnevan.shopping.activity.user.AddressActivity;
import com.jalnevan.shopping.model.entity.OrderEvalGoodsEntity;
import com.jalnevan.shopping.model.protocol.UserProtocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GoodsEvalAdapter extends ArrayAdapter<OrderEvalGoodsEntity> {
    private LayoutInflater mInflater;
    private ActivityFragmentSupport mActivity;
    private UserProtocol mUserProtocol;
    private BitmapUtils mBitmapUtils;

    public GoodsEvalAdapter(ActivityFragmentSupport context, List<OrderEvalGoodsEntity> objects) {
        super(context, R.layout.item_goods_eval, objects);
        init(context);
    }

    /**
     * Starts with an empty item list; the activity passed must be an ActivityFragmentSupport for
     * init to accept it.
     */
    public GoodsEvalAdapter(AddressActivity context) {
        super(context, R.layout.item_goods_eval);
        init(context);
    }

    private void init(ActivityFragmentSupport context) {
        mInflater = LayoutInflater.from(context);
        mActivity = context;
        mUserProtocol = new UserProtocol(mActivity);
        // The activity is registered to receive this protocol's responses.
        mUserProtocol.addResponseListener(mActivity);
        mBitmapUtils = new BitmapUtils(context, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_default);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.fail_default);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HodlerView mHodlerView;
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater.inflate(R.layout.item_goods_eval, null);
            mHodlerView.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.item_goods_adapter_root);
            mHodlerView.mGoodsImage = (ImageView) convertView
                    .findViewById(R.id.item_goods_img);
            mHodlerView.mEditNote = (EditText) convertView
                    .findViewById(R.id.item_goods_note);
            mHodlerView.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingBar_goods_rating);
            convertView.setTag(mHodlerView);
            // Added only when the row is inflated, so a recycled EditText never collects a second
            // watcher; the watcher finds its item through the EditText's tag.
            mHodlerView.mEditNote.addTextChangedListener(new EditChangedListener(mHodlerView.mEditNote));
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        final OrderEvalGoodsEntity mOrderEvalGoodsEntity = getItem(position);
        // Clearing the tag before setText makes the watcher skip the text change made here.
        // Without it, binding item 5 to a view last used for item 2 would first copy item 5's text
        // into item 2.
        mHodlerView.mEditNote.setTag(null);
        mHodlerView.mEditNote.setText(mOrderEvalGoodsEntity.getContent());
        // Tagging again after setText lets later typing update this position.
        mHodlerView.mEditNote.setTag(position);
        // The tag is set before setRating, so if the previous bind's listener fires, it writes
        // this item's own score back into this item rather than into the old position.
        mHodlerView.ratingBar.setTag(position);

        mHodlerView.ratingBar.setRating(mOrderEvalGoodsEntity.getGoodsScore());

        // Replaced on every bind; it reads the position from the tag when the rating changes and
        // stores the new rating in that item.
        mHodlerView.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                Integer tag = (Integer) ratingBar.getTag();
                OrderEvalGoodsEntity mShopCar = getItem(tag);
                mShopCar.setGoodsScore(rating);
            }
        });

        mBitmapUtils.display(mHodlerView.mGoodsImage, mOrderEvalGoodsEntity.getImageUrl());

        return convertView;
    }

    class EditChangedListener implements TextWatcher {
        EditText mEditText;

        public EditChangedListener(EditText editText) {
            mEditText = editText;
        }

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 100;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A null tag means the change came from binding rather than from the user, so no item
            // is updated.
            Integer tag = (Integer) mEditText.getTag();
            if (tag != null) {
                OrderEvalGoodsEntity mShopCar = getItem(tag);
                mShopCar.setContent(s.toString());
            }
        }

    }

    private class HodlerView {
        ImageView mGoodsImage;
        EditText mEditNote;
        RelativeLayout mRelativeLayout;
        RatingBar ratingBar;
    }
}
