/*
 * Shows one tip-off entry inside BaoLiaoDetailActivity. onCreateView reads the id and status from
 * the arguments, builds the views, then fetches the detail once. When the response has state true
 * and non-null data and meta, setData fills in the title, text, location, reply, a media grid and
 * related components, reports the status to consumer, and gives the meta to the host activity.
 * This fragment's like badge and the activity's badge share one NewsLikePresenter and the
 * activity's articleItem, so like results change the count and support flag for both. Tapping a
 * grid cell opens either a video list or a photo-set viewer.
 */
package com.ixnevex.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.utils.RxUtils;
import com.ixnevex.assembly.views.LikeBadgeView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.baoliao.OnItemClickListener;
import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoVideoListDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter;
import com.ixnevex.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailData;
import com.ixnevex.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailModel;
import com.ixnevex.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.zly.widget.CollapsedTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid taps arrive through OnItemClickListener because the adapter is built with this. Like
 * results arrive through ILikesNumUpdate because the presenter is built with this.
 */
public class BaoLiaoDetailFragment extends Fragment implements OnItemClickListener,ILikesNumUpdate {
	private TextView mTitle;
	private TextView mNickName;
	private TextView mContent;
	private TextView mAddTime;

	private LinearLayout mLocationLayout;
	private TextView mLocation;
	private RecyclerView mRecyclerView;
	private BaoLiaoDetailAdapter adapter;
	private TextView mReplyUser;
	protected CollapsedTextView mReply;
	private LinearLayout mReplyLayout;
	private LinearLayout mRelateRootView;

	private LikeBadgeView likeBadgeView;
	/**
	 * Read from the "id" argument; getDetail and the like-status lookup both use it.
	 */
	private long baoLiaoId;
	BaoLiaoDetailActivity activity;
	GridLayoutManager gridLayoutManager;
	private BaoLiaoMeta meta;
	/**
	 * Public hook set from outside; when non-null, setData sends it the server status and meta,
	 * and any exception it throws is only logged.
	 */
	public Consumer<Pair<Integer, BaoLiaoMeta>>  consumer;
	/**
	 * Starts as the "status" argument (default 1) and is replaced by the meta's status; only the
	 * value 2 shows the like badge.
	 */
	int status;
	public NewsLikePresenter newsLikePresenter;
	private View viewLine;
	private Disposable detailDisposable;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baoliao_detail_frag_layout, container, false);
		// The host must be a BaoLiaoDetailActivity or this cast throws; intView needs this field
		// because it reads activity.likeBadgeView.
		activity = (BaoLiaoDetailActivity) getActivity();
		// getArguments() must not be null here; a missing "id" reads as 0.
		baoLiaoId = getArguments().getLong("id");
		status = getArguments().getInt("status", 1);
		intView(view);
		// Called after intView because setData writes into the views found there.
		getDetail();
		return view;
	}

	void updateLikeBadgeVisibility() {
		// Any value other than 2, including the default 1, hides the badge.
		if (status != 2) {
			likeBadgeView.setVisibility(View.GONE);
		} else {
			likeBadgeView.setVisibility(View.VISIBLE);
		}
	}

	protected void intView(View view) {

		// The presenter gets the activity's badge; this fragment's own badge is linked to it
		// later, in updateSupporyCount.
		newsLikePresenter = new NewsLikePresenter(getActivity(), BaoLiaoDetailFragment.this, activity.likeBadgeView);
		likeBadgeView = view.findViewById(R.id.likeBadgeView_baoLiao_detail);
		likeBadgeView.setResDiss();
		// Until the detail arrives, visibility follows the status passed in the arguments.
		updateLikeBadgeVisibility();
		viewLine = view.findViewById(R.id.viewLine);

		mRelateRootView = view.findViewById(R.id.relateLayout);
		mTitle = view.findViewById(R.id.title);
		mNickName = view.findViewById(R.id.nickName);
		mContent = view.findViewById(R.id.content);
		mAddTime = view.findViewById(R.id.addTime);

		mLocationLayout = view.findViewById(R.id.locationLayout);
		mLocation = view.findViewById(R.id.location);

		mReplyLayout = view.findViewById(R.id.replyLayout);
		mReply = view.findViewById(R.id.mReplyText);
		mReplyUser = view.findViewById(R.id.replyUser);

		mRecyclerView = view.findViewById(R.id.mRecyclerView);
		adapter = new BaoLiaoDetailAdapter(getActivity(), this);

		// Three columns at first; setData changes this to match the number of media items.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (newsLikePresenter!=null){
			newsLikePresenter.addLikeDataInvoke.destory();
		}
		// A detail request still running is dropped, so its answer never reaches a detached page.
		if (detailDisposable != null) {
			detailDisposable.dispose();
		}
	}

	private void getDetail() {
		// The id is sent as a string, and fastJSonTransform parses the response into
		// BaoLiaoDetailModel before the scheduler transform is applied.
		DataInvokeUtil.getLanmeLorApi().getTipOffDetail(baoLiaoId + "")
				.compose(TransUtils.fastJSonTransform(BaoLiaoDetailModel.class))
				.compose(RxUtils.schedulersTransformer())
				.subscribe(new BaseController().new BaseObserver<BaoLiaoDetailModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Kept so onDestroy can cancel the request.
						detailDisposable = d;
					}

					@Override
					public void onNext(BaoLiaoDetailModel baoLiaoDetailModel) {
						// A failed state or missing data or meta leaves the page as laid out, with
						// no message shown.
						if (baoLiaoDetailModel.isState() && (baoLiaoDetailModel.getData() != null) && (baoLiaoDetailModel.getData().getMeta() != null)) {
							setData(baoLiaoDetailModel.getData());
						}
					}

					@Override
					public void onError(Throwable e) {
						// Errors are only logged; the page stays empty.
						e.printStackTrace();
					}
				});
	}

	private void setData(BaoLiaoDetailData data) {
		meta = data.getMeta();
		// The server status replaces the argument status before visibility is worked out again
		// below.
		status = data.getMeta().getStatus();
		if (consumer != null){
			try {
				consumer.accept(Pair.create(status, data.getMeta()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		updateLikeBadgeVisibility();
		((BaoLiaoDetailActivity) getActivity()).setArticleItem(data.getMeta());
		updateSupporyCount(true);
		commentList(data, activity.articleItem);
		List<ImageGridItem> paths = new ArrayList<>();

		// Only the first video entry is used. It is a JSON string, and its "poster" becomes the
		// first grid cell, marked as video. If parsing fails, that cell is dropped but the images
		// are kept.
		if ((data.getMeta().getVideo() != null) && (data.getMeta().getVideo().size() > 0)) {
			try {
				String json = data.getMeta().getVideo().get(0);
				JSONObject object = new JSONObject(json);
				String images = object.optString("poster");
				ImageGridItem entity = new ImageGridItem(images, true);
				paths.add(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (data.getMeta().getImage() != null) {
			for (String image : data.getMeta().getImage()) {
				ImageGridItem item = new ImageGridItem(image, false);
				paths.add(item);
			}
		}

		// A missing catalog name or title is shown as empty text.
		String catalog = data.getMeta().getCatalogName() == null ? "" : data.getMeta().getCatalogName();
		String title = data.getMeta().getTitle() == null ? "" : data.getMeta().getTitle();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(catalog)
				.append("\t\t\t")
				.append(title);

		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getActivity().getResources()
				.getDimensionPixelSize(R.dimen.dimen20), false);

		// Size and bold cover only the catalog characters; with an empty catalog both spans are
		// zero-length.
		sb.setSpan(sizeSpan, 0, catalog.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new StyleSpan(Typeface.BOLD), 0, catalog.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Drawable drawable = getResources().getDrawable(R.drawable.vertical_line);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable);
		// The image replaces the middle tab. For catalog "News" (4 chars) the tabs sit at 4, 5 and
		// 6, the span covers 5 to 6, and one tab stays on each side of the line.
		sb.setSpan(span, catalog.length() + 1, catalog.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		mTitle.setText(sb);

		mNickName.setText(data.getMeta().getNickName());
		mAddTime.setText(data.getMeta().getAddTime_format());
		mContent.setText(data.getMeta().getContent());

		// One item gives one column, two or four give two columns (four form a 2x2 block), and
		// every other count, including 0, 3 and 5 or more, gives three.
		if (paths.size() == 1) {
			gridLayoutManager.setSpanCount(paths.size());
		} else if ((paths.size() == 2) || (paths.size() == 4)) {
			gridLayoutManager.setSpanCount(2);
		} else {
			gridLayoutManager.setSpanCount(3);
		}

		// The adapter is told the span count that was just chosen, before it receives the list.
		adapter.setSpancount(gridLayoutManager.getSpanCount());
		adapter.setGridList(paths);
		// The grid is only ever hidden here, never shown again, which is enough because the detail
		// loads once per view.
		if (paths.size() == 0) {
			mRecyclerView.setVisibility(View.GONE);
		}

		viewLine.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(data.getMeta().getLocation())) {
			mLocation.setText(data.getMeta().getLocation());
			mLocationLayout.setVisibility(View.VISIBLE);
		} else {
			mLocationLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.getMeta().getReplyContent())) {
			mReply.setText(data.getMeta().getReplyContent());
			mReplyLayout.setVisibility(View.VISIBLE);
		} else {
			mReplyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final int position) {
		// setData can put a video only at position 0, so only that cell can lead to the video
		// list.
		if (adapter.getItem(position).isVideo()) {
			Intent intent = new Intent(getActivity(), BaoLiaoVideoListDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("meta", meta);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			try {
				List<ImageGridItem> list = adapter.getData();
				JSONArray jsonArray = new JSONArray();
				// Video cells are left out of the viewer list, so with a leading video the viewer
				// index is one less than the grid position.
				final int index = list.get(0).isVideo() ? position - 1 : position;
				// Each image becomes an object whose "info" is the entry text and whose "src" is
				// the image path, in grid order.
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).isVideo()) {
						JSONObject object = new JSONObject();
						object.put("info", meta.getContent());
						object.put("src", list.get(i).getPath());
						jsonArray.put(object);
					}
				}

				final ArticleItem imgArticle = new ArticleItem();
				imgArticle.setTitle(meta.getCatalogName());
				imgArticle.setImage(jsonArray.toString());
				imgArticle.setType(NewsItemClickUtils.PHOTO_SET);
				// getActivity() is checked again inside the runnable, because the fragment may be
				// detached by the time it runs.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							// Opens the collected images as a photo set, starting at index, with
							// an empty CatalogItem.
							NewsItemClickUtils.OpenItemNewsHandle(getActivity(), NewsItemClickUtils.PHOTO_SET, imgArticle, new CatalogItem(), index, true);
						}
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void commentList(BaoLiaoDetailData data, ArticleItem article) {
		ArrayList<ComponentItem> componentList = new ArrayList<ComponentItem>();
		// Each component arrives as a JSON string; a bad entry is logged and skipped, keeping the
		// other components.
		if ((data.getComponents() != null) && (data.getComponents().size() > 0)) {
			for (int i = 0; i < data.getComponents().size(); i++) {
				try {
					JSONObject jsonObject = new JSONObject(data.getComponents().get(i));
					ComponentItem item = new ComponentItem();
					item.parse(jsonObject);
					componentList.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// The list is passed even when it is empty, together with the activity's article and this
		// fragment's child fragment manager.
		NewsDetailComponentUtils.addComponentList(
				mRelateRootView,
				componentList,
				article,
				getActivity(),
				getChildFragmentManager(),
				5,
				this
		);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void updateLikesNum(int likesNum) {

	}

	@Override
	public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
		try {
			// The current count is read from the badge text; text that is not a number throws, and
			// the catch below leaves everything unchanged.
			int num = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());
			// An unselected badge means this result is for a like; a selected badge means it is
			// for removing one.
			if (!likeBadgeView.isSelected()) {
				if (!data.state) {
					updateLikesFault(null);
					return;
				}
				num += 1;
				likeBadgeView.setBadgeText(String.valueOf(num));
				ToastUtil.show(activity, (R.string.dianzan_true));
				// When cancelSupport is 0, the count still goes up but the badge stays unselected
				// and isSupport stays 0, so the next tap counts as a new like.
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
					likeBadgeView.setSelected(false);
					activity.articleItem.setIsSupport(0);
				} else {
					likeBadgeView.setSelected(true);
					activity.articleItem.setIsSupport(1);
				}
			} else {
				if (!data.state) {
					updateLikesFault(null);
					return;
				}
				num -= 1;
				likeBadgeView.setBadgeText(String.valueOf(num));

				ToastUtil.show(activity, R.string.dianzan_fase);
				likeBadgeView.setSelected(false);
				activity.articleItem.setIsSupport(0);
			}
			// The new count is stored in articleItem and the support flag is passed to the
			// presenter, so the two badges stay in step.
			activity.articleItem.setSupportCount(num);
			newsLikePresenter.setIsSupport(activity.articleItem.getIsSupport());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateLikesFault(Object obj) {
		// A selected badge means removing a like failed; otherwise, adding one failed.
		if (likeBadgeView.isSelected()) {
			ToastUtil.show(activity, (R.string.cancel_dianzan_fase));
		} else {
			ToastUtil.show(activity, (R.string.dianzan_fail));
		}
	}

	protected void updateSupporyCount(boolean getStatus) {
		boolean openLikeBtn;
		// The like feature is on only when otherFunction exists and its support value is above
		// zero; otherwise the badge is hidden whatever the status.
		if (((AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null) &&
				(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0))) {
			openLikeBtn = true;
		} else {
			openLikeBtn = false;
		}
		if (openLikeBtn) {
			// Index 0 holds this fragment's badge and index 1 the activity's badge, so initLikes
			// sets up both from the same articleItem.
			ImageView[] ivs = new ImageView[2];
			ivs[0] = likeBadgeView.getBadgeImageView();
			ivs[1] = activity.likeBadgeView.getBadgeImageView();

			TextView[] tvs = new TextView[2];
			tvs[0] = likeBadgeView.getBadgeTextView();
			tvs[1] = activity.likeBadgeView.getBadgeTextView();
			NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, ivs, tvs, activity.articleItem, activity,true);
			if (getStatus) {
				// setData passes true, so each detail load also asks for the like state of this
				// id.
				LikeRefreshUtils.getLikeStatus(activity, baoLiaoId, newsLikePresenter, 5,likeBadgeView, activity.likeBadgeView);
			}
			// With the feature on, the status rule still decides whether the badge is shown.
			updateLikeBadgeVisibility();
		} else {
			likeBadgeView.setVisibility(View.GONE);
		}
	}
}
