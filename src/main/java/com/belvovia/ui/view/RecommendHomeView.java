/*
 * Home screen that loads recommendation data and shows it as pages of a DMViewPager, with a
 * loading view in front of the content view. refresh clears the static ticker list, shows the
 * loading view and starts RecomLoadTask. loadHomeData and loadRecommend send the requests that
 * RecomHomeCallback, RecomListCallback and NurseryRhymeCallback receive. buildPages turns the
 * loaded tickers and content into at most one CollectionView page and posts RecomShowRunnable.
 * init registers event 30 with RecomForceRefreshListener, and RecommendHomeHandler handles reload
 * and error messages.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.adapter.PageItem;
import com.belvovia.adapter.RecomPagerAdapter;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppSession;
import com.belvovia.config.HttpClient;
import com.belvovia.config.UrlHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.EventSubscriber;
import com.belvovia.log.Logger;
import com.belvovia.model.NurseryRhymeData;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.widget.DMViewPager;
import com.belvovia.volley.request.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendHomeView extends DMBaseView implements ViewPager.OnPageChangeListener,
        android.view.View.OnClickListener {

    View loadingView;
    View contentView;

    RecomPagerAdapter adapter;
    DMViewPager viewPager;

    /**
     * Static, so every instance shares it. refresh empties it, and buildPages reads only index 0.
     */
    static final List sharedTickers = new ArrayList();
    NurseryRhymeData content;
    Handler handler = new RecommendHomeHandler(this);

    private TextView titleText;

    public RecommendHomeView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Requests the content of one category id through HttpClient; NurseryRhymeCallback receives
     * the reply.
     */
    void requestContent(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        UrlHelper.getInstance().getDataHelper();
        HttpClient.request(ApiConfig.cateContUrl, params,
                new NurseryRhymeCallback(this));
    }

    // 用已加载的轮播和内容数据生成分页
    static void buildPages(RecommendHomeView view) {
        // Static, but acts on the given view. With no tickers loaded, the adapter gets an empty
        // list and no CollectionView page. Otherwise only the first ticker is used, together with
        // view.content, which may still be null.
        ArrayList list = new ArrayList();
        if (sharedTickers.size() > 0) {
            Map map = new HashMap();
            map.put("ticker", sharedTickers.get(0));
            map.put("content", view.content);
            ViewParam param = new ViewParam();
            param.tag = "collection";
            param.data = map;
            list.add(new PageItem(CollectionView.class, param));
        }
        Logger.info("RHV", "makeAdapter1");
        view.adapter = new RecomPagerAdapter(list);
        view.adapter.setParentView(view);
        // Resets the shared page index to 0, which TickerCallback.isCollectionPage requires before
        // the ticker counts as on the home page.
        AppSession.currentPage = 0;
        // Posting instead of running inline makes RecomShowRunnable run after the current message
        // on the handler's thread.
        view.handler.post(new RecomShowRunnable(view));
    }

    // 内容加载完成，生成分页
    void onContentLoaded() {
        buildPages(this);
    }

    public final void loadHomeData() {
        UrlHelper.getInstance().getDataHelper().load(ApiConfig.mainUrl, null,
                new RecomHomeCallback(this), false, false);
    }

    public final void loadRecommend() {
        boolean openAudio;

        // openAudio is true whenever subCategoryId is not -1.
        if (AppSession.subCategoryId == -1) {
            openAudio = false;
        } else {
            openAudio = true;
        }

        if (!openAudio) {
            AppSession.categoryIdText = Integer.toString(AppSession.categoryId);
            // Titles are set only for ids 5, 8 and 9; any other id keeps the previous
            // categoryTitle.
            switch (AppSession.categoryId) {
                case 5: {
                    AppSession.categoryTitle = "精选儿歌";
                    break;
                }
                case 8: {
                    AppSession.categoryTitle = "最新绘本";
                    break;
                }
                case 9: {
                    AppSession.categoryTitle = "经典故事";
                    break;
                }
            }
            requestContent(AppSession.categoryIdText);
        } else {
            // With a subcategory, the category info is requested by its numeric id instead of the
            // content.
            RequestParams params = new RequestParams();
            params.put("id", Integer.valueOf(AppSession.categoryId));
            UrlHelper.getInstance().getDataHelper();
            HttpClient.request(ApiConfig.cateInfoUrl, params,
                    new RecomListCallback(this));
        }
    }

    @Override
    public void onClick(View paramView) {
        paramView.getId();
    }

    private static String[] sharedTitles = null;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.home_view);
        loadingView = findViewById(R.id.loading_view);
        this.contentView = findViewById(R.id.content_view);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.viewPager = (DMViewPager) findViewById(R.id.view_pager);
        this.viewPager.setPageListener(this);
        this.loadingView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);

        EventBus.getInstance().register(30,
                eventListener);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    // 移出窗口（视图关闭或界面重建）时注销，旧视图不再收到刷新事件
    @Override
    protected void onDetachedFromWindow() {
        EventBus.getInstance().unregister(eventListener);
        super.onDetachedFromWindow();
    }

    private EventSubscriber eventListener = new EventSubscriber(
            new RecomForceRefreshListener(this));
    private boolean isLoading = false;

    @Override
    public void onPause() {
        super.onPause();
        // adapter stays null until buildPages runs, so pause and resume are skipped before the
        // first page build.
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Keeps AppSession.currentPage in step with the pager, so TickerCallback can tell whether
        // page 0 is showing.
        AppSession.currentPage = position;
        if (adapter != null) {
            adapter.selectPage(position);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clears stale tickers from an earlier load before RecomLoadTask starts.
        sharedTickers.clear();
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        new RecomLoadTask(this).execute(new Void[0]);
    }



    @Override
    public void refreshTitle() {
        super.refreshTitle();
        String title = "";
        // Uses the text of the view parameter's data when it exists, otherwise the default title.
        // titleText is set in init, so init must run first.
        if (mViewParam != null && mViewParam.data != null) {
            title = mViewParam.data.toString();
        } else {
            title = "全部歌单";
        }
        titleText.setText(title);
    }

    @Override
    public void OnAttached() {
        super.OnAttached();
    }
}
