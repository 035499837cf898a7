/*
 * Binds a tip-off row that has images or videos. The text parts come from
 * BaoLiaoNavListPureTxtHolder, and a nested grid shows the media. updateData caches the parsed
 * media list on the item, picks the grid's column count from the number of media, and keeps the
 * item in the row view's tag. A tap on a grid cell comes back to OnItemClick, which reads the item
 * from that tag and opens either the video detail screen or the photo set viewer at the matching
 * image.
 */
package com.ixnevex.newsmodule.fragment.baoliao.holder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.ViewUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.activity.microlive.XdNineGridDivider;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoVideoListDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoListGridAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoListItem;
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoMedia;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoNavListImgVideoHolder extends BaoLiaoNavListPureTxtHolder implements BaoLiaoNavListAdapter.ItemDataUpdater, BaseRecyclerAdapter.ItemClickListener {
    RecyclerView baoniaogrid;
    GridLayoutManager gridLayoutManager;
    BaoLiaoListGridAdapter baoliaogridAdapter;

    public BaoLiaoNavListImgVideoHolder(View v) {
        super(v);
        baoniaogrid = v.findViewById(R.id.baoniaogrid);
        // The grid starts with 3 columns, and updateData sets the count for each item.
        gridLayoutManager = ViewUtils.generateRecyclerGridLayoutManager(v.getContext(), true, 3);
        baoniaogrid.setLayoutManager(gridLayoutManager);
        /*手指抬起时把点击转给整个条目*/
        baoniaogrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    itemView.performClick();
                }
                // Returning false leaves the event to the grid as well, so a cell tap still
                // reaches OnItemClick after the row's own click has run.
                return false;
            }
        });
        baoliaogridAdapter = new BaoLiaoListGridAdapter(v.getContext());
        baoniaogrid.setAdapter(baoliaogridAdapter);
        baoniaogrid.addItemDecoration(new XdNineGridDivider(itemView.getContext()
                .getResources().getDimensionPixelSize(R.dimen.dimen5)));
        // Cell taps come back to this holder's OnItemClick.
        baoliaogridAdapter.itemClickListener = this;
    }

    @Override
    public void updateData(BaoNiaoListItem model) {
        super.updateData(model);
        // Stored so that OnItemClick can find the item this recycled view shows now.
        itemView.setTag(R.id.tagSaveId, model);
        // The list is parsed once per item and kept on the model, so binding the same item again
        // reuses it.
        if (model.baoNiaoMediaList == null) {
            model.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(model);
        }
        baoliaogridAdapter.getData().clear();
        // One media fills a single column. Two or four use two columns, so four form a 2×2 block.
        // Every other count, zero included, uses three.
        if (model.baoNiaoMediaList.size() == 1) {
            gridLayoutManager.setSpanCount(model.baoNiaoMediaList.size());
        } else if (model.baoNiaoMediaList.size() == 2 || model.baoNiaoMediaList.size() == 4) {
            gridLayoutManager.setSpanCount(2);
        } else
            gridLayoutManager.setSpanCount(3);
        // The grid adapter is given the same column count as the layout manager.
        baoliaogridAdapter.setSpancount(gridLayoutManager.getSpanCount());
        baoliaogridAdapter.getData().addAll(model.baoNiaoMediaList);
        baoliaogridAdapter.notifyDataSetChanged();
    }


    @Override
    public void OnItemClick(int position, boolean local, BaseRecyclerAdapter adapter) {
        BaoNiaoListItem model = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            model = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }
        BaoNiaoMedia mediaitem = baoliaogridAdapter.getItem(position);
        // A video cell opens the video detail screen, with a BaoLiaoMeta copied from the list item.
        if (mediaitem.isVideo) {
            // The video screen is given the item's id, author, counts, video, catalog name, title
            // and content in a BaoLiaoMeta under the key "meta".
            BaoLiaoMeta v = new BaoLiaoMeta();
            v.setId(model.getId());
            v.setAvatar(model.getAvatar());
            v.setNickName(model.getNickName());
            v.setFavorCount(model.getFavorCount());
            v.setVideo(model.getVideo());
            v.setCatalogName(model.getCatalogName());
            v.setTitle(model.getTitle());
            v.setContent(model.getContent());
            v.setCommentCount(model.getCommentCount());

            Intent mIntent = new Intent(itemView.getContext(), BaoLiaoVideoListDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("meta", v);
            mIntent.putExtras(mBundle);
            itemView.getContext().startActivity(mIntent);
        } else {
            try {
                JSONArray prarr = new JSONArray();
                // Each image becomes an object with the item's content as "info" and the image
                // address as "src". The whole array is stored as the image field of a photo-set
                // ArticleItem.
                for (int i = 0; model.getImage() != null && i < model.getImage().size(); i++) {
                    JSONObject o = new JSONObject();
                    o.put("info", model.getContent());
                    o.put("src", model.getImage().get(i));
                    prarr.put(o);
                }
                ArticleItem par = new ArticleItem();
                par.setTitle(model.getCatalogName());
                par.setImage(prarr.toString());
                par.setType(NewsItemClickUtils.PHOTO_SET);
                // The grid position also counts the video cells, so the video count is subtracted
                // to get an index into the image list. For example, with one video, a tap at
                // position 2 opens image 1.
                int index = position;
                if (model.getVideo() != null) index = index - model.getVideo().size();
                NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), NewsItemClickUtils.PHOTO_SET, par, new CatalogItem(), index, true);
            } catch (Exception ex) {
                // A JSON error is logged, and nothing opens.
                ex.printStackTrace();
            }
        }
    }
}
