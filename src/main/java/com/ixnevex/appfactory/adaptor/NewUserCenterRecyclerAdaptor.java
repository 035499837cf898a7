/*
 * Binds a list of H5LinkItem-based entries to rows inflated from one layout. Each row shows the
 * item's title and an icon loaded from the item's icon string, and taps are reported to one
 * registered listener. The adapter holds the list and the context, and getItemCount treats a null
 * list as empty. onBindViewHolder hands the item at each position to the holder, which keeps that
 * position and item so its click handler can forward them.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONArray;

public class NewUserCenterRecyclerAdaptor<Data extends H5LinkItem> extends RecyclerView.Adapter {

    protected Context mContext;
    protected List<Data> mContentListData;
    /**
     * Only one listener is kept. A later setOnItemClickListenser call replaces it, and passing
     * null stops click reporting.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListenser(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, H5LinkItem item);
    }

    /**
     * This constructor leaves the list null, so the adapter reports 0 rows until
     * setmContentListData supplies a list.
     */
    public NewUserCenterRecyclerAdaptor(Context context) {
        super();
        mContext = context;
    }


    public NewUserCenterRecyclerAdaptor(List<Data> contentListData, Context context) {
        super();
        mContentListData = contentListData;
        mContext = context;
    }


    public List<Data> getmContentListData() {
        return mContentListData;
    }

    public void setmContentListData(List<Data> mContentListData) {
        this.mContentListData = mContentListData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params are applied, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_usercenter_recycler_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.onBindViewHolder(position, mContentListData.get(position));

    }


    @Override
    public int getItemCount() {
        return mContentListData != null ? mContentListData.size() : 0;
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NetImageViewX leftIconImage;
        TextViewX descriptionTv;
        ImageView rightImage;

        private int position;
        private Data data;

        public BaseViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        protected void onBindViewHolder(int position, Data item) {
            // Holders are recycled, so position and item are stored again on every bind; the click
            // handler reads them at tap time and reports the row last bound.
            itemView.setOnClickListener(this);
            this.data = item;
            this.position = position;
            descriptionTv.setText(item.getTitle());
            // The transparent background and the app-wide default drawable are reset on every
            // bind, before the icon load starts.
            leftIconImage.defaultBackGroundColor = 0x00000000;
            leftIconImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            leftIconImage.setDefaultRes();
            leftIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            String imageUrl = item.getIcon();
            // The icon string may be a JSON array of URLs: ["a.png","b.png"] loads "a.png", and an
            // empty array loads "" through the optString default. A plain URL does not parse as an
            // array, so the catch loads the raw string unchanged.
            try {
                JSONArray jsonArray = new JSONArray(imageUrl);
                imageUrl = jsonArray.optString(0, "");
                leftIconImage.load(imageUrl);
            } catch (Exception e) {
                leftIconImage.load(imageUrl);
            }
        }

        protected void initView(final View rootView) {
            leftIconImage = rootView.findViewById(R.id.new_user_center_recycler_item_image_icon);
            descriptionTv = rootView.findViewById(R.id.new_user_center_recycler_item_tvx_description);
            rightImage = rootView.findViewById(R.id.new_user_center_recycler_item_image_right_icon);
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                listener.onItemClick(v, this.position, this.data);
            }

        }
    }
}
