/*
 * Shows one job category's Info rows from the local greenDAO database, newest first and 20 per
 * page, and fetches from the server by posting an Event with code 100012 when the local query
 * finds nothing or the category's last fetch is over ten minutes old. Server answers arrive as
 * Events that onEvent filters by instanceTag, tab, category and position, then forwards as handler
 * messages. handleMessage does the reloading and pull-to-refresh label work. The last fetch time
 * is kept per category name in SharedPreferences, and lastLoadTime holds the date of the oldest
 * loaded row, so first loads, load-more and event replies all page through loadInfosBefore. After
 * each resume, a delayed message flies out the list row whose URL equals deleteUrl.
 */
package com.calreria.wejumppro.infolist;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.libs.util.DisplayUtils;
import com.calreria.libs.crypto.Md5Digest;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.activity.CommonWebviewActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.dao.DaoSession;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.dao.InfoDao;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.entity.JobCategoryEntity;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;
import com.calreria.wejumppro.view.MyLayout;
import com.calreria.wejumppro.widget.pulltorefresh.CustomPullToRefreshBase;
import com.calreria.wejumppro.widget.pulltorefresh.CustomTuiKorPullToRefreshListView;
import com.calreria.wejumppro.widget.pulltorefresh.OnPullEventListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnLoadMoreListener;
import com.calreria.wejumppro.widget.pulltorefresh.OnRefreshListener;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  按职位分类展示的信息列表
 *
 */
public class InfoListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener, OnPullEventListener,
        OnLoadMoreListener {

    private List mCacheItems = null;
    List tabList = null;

    /**
     * An empty value drops the ExtraStr4 filter from both local queries. It is also sent as the
     * "category" request value and compared against the "category" field of each reply.
     */
    public String categoryId = ""; // 当前的分类id
    /**
     * requestInfos overwrites this with the first selected position from the cached ConfigEntity.
     * The default "全部" is sent as an empty string, and onEvent compares it the same way.
     */
    private String currentPosition = "全部"; // 按职位过滤
    /**
     * Reset to 0 on pull-down and raised by each load-more message. The new-count tip is shown
     * only while it is 0.
     */
    private int pageCount = 0; // 本地数据加载的页数

    CustomTuiKorPullToRefreshListView pullListView;
    // 本地数据
    List<Info> infos = new ArrayList<Info>();
    // 图片显示选项
    private DisplayImageOptions imageOptions = null;
    /**
     * startDeleteAnimation also uses the adapter, through indexOf, to find a row's adapter
     * position.
     */
    ResumeListAdapter adapter = new ResumeListAdapter(this);
    // 顶部新增的条目数量提示
    TextView newInfoTip;
    // 页底的提示view
    private View footerView = null;
    // 无数据时的提示，点击刷新
    TextView emptyHint;
    // 页底提示是否已添加
    private boolean footerAdded = false;
    // loading view
    View loadingView;
    // 刷新过程
    View refreshProgress;
    // 刷新提示
    TextView listHeaderText;
    // 已加载的最后一条数据的时间戳
    public long lastLoadTime = 0;
    // 上次显示到哪一项
    protected int lastPosition = -1;
    // 上次显示偏移多少
    protected int lastOffset = -1;

    // 浮层view
    View floatingView;
    // 当前分类
    JobCategoryEntity category;

    /**
     * Set in newInstance from whether handler is already non-null, then set true in onCreate.
     */
    private boolean handlerReady = false;
    // 当前选项卡索引
    private int tabIndex = 0;
    // 通知tab 标记
    String tabKey = "0";

    /**
     * A random tip from the cached config. onPullStart puts it back as the pull label after a
     * success or failure label.
     */
    String refreshTip = "";

    /**
     * Filled from the "resumeUrl" extra when the web view opened by onItemClick returns RESULT_OK.
     * startDeleteAnimation only logs it.
     */
    private String resumeUrl = null;
    /**
     * startDeleteAnimation animates the row whose URL equals this value. While it is null, no
     * animation runs.
     */
    String deleteUrl = null;
    // 动画容器
    ViewGroup animContainer;
    // 准备作动画的item
    MyLayout animatingItem = null;
    // 记录动画Item位置信息
    int itemLocation[] = new int[2];

    /**
     * The fragment at index 0 starts in edit mode, so onSetupViews loads it at once. Other tabs
     * load when onEditModeChanged(true) arrives.
     */
    public static InfoListFragment newInstance(JobCategoryEntity category, int index) {
        InfoListFragment frag = new InfoListFragment();
        frag.tabIndex = index;
        if(frag.handler == null) {
            frag.handlerReady = false;
        } else {
            frag.handlerReady = true;
        }
        // The numeric id becomes a string, e.g. id 5 gives "5", which is used for the query filter
        // and the request map.
        frag.categoryId = category.id+"";
        frag.category = category;
        frag.setEditMode(index==0);
        Logger.debug("jdoe", "InfoListFragmentV3 "+category);
        return frag;
    }

    /**
     * A URL taken from the push-click preferences when their tab value is "0". scrollToPendingItem
     * scrolls to the matching row once and then clears this.
     */
    String pendingSelection = null;
    /**
     * True until the first setupViews call, so the first selection forces a local reload.
     */
    boolean firstSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerReady = true;
        // 图片加载选项的建立
        imageOptions = AppUtils.buildImageOptions(2130837773,
                2130837773);
    }


    /**
     * Adds one Event that listens for codes 100014, 100015 and 100115, keyed "PUSH" and tagged
     * with this instance, so onEvent can ignore other fragments' events.
     */
    @Override
    protected List createEventList() {
        List mEvents = super.createEventList();
        // 推送通知事件
        Event qEvent = new Event(100014, 100015,
                100115);
        qEvent.key = "PUSH";
        qEvent.tag = instanceTag;
        mEvents.add(qEvent);

        return mEvents;
    }

    @Override
    public int handleCode(Object... obj) {
        return 0;
    }

    /**
     * The rsp argument is not read. The list shows when infos has rows; otherwise the empty hint
     * shows. The loading view is hidden in both cases. Call this after any change to infos so the
     * adapter is notified.
     */
    public void updateListState(BaseResponse rsp) {
        Logger.debug("jdoe", " notifyDataSetChanged");
        if (infos != null && infos.size() > 0) {
            pullListView.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            pullListView.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onError(String errorMsg, int code, int seqNo) {

    }

    @Override
    public void onSuccess(BaseResponse rsp) {

    }

    @Override
    public void onEvent(Event e) {
        Logger.debug("jdoe", "infolist fragment onNofity");
        // 避免不是自己的event
        if (e != null && e.tag.equals(instanceTag)) {
            switch (e.code) {
                case 100014:
                    // The reply map carries isRspValid, needRefresh, category, position, lastTime
                    // and tab, and handleMessage also reads newCount. The unboxing casts throw if
                    // a Boolean or Long key is missing.
                    HashMap obj = (HashMap) e.data;
                    boolean isRspValid = (Boolean) obj.get("isRspValid");
                    if (isRspValid) {
                        boolean needRefresh = (Boolean) obj.get("needRefresh");
                        String categoryReq = (String) obj.get("category");
                        String positionReq = (String) obj.get("position");
                        long lastTimeReq = (Long) obj.get("lastTime");
                        String tabIndex = (String) obj.get("tab");
                        Logger.debug("jdoe", "jd2015 needRefresh: " + needRefresh + " categoryReq: "
                                        + categoryReq + ", categoryNow: " + categoryId
                                        + ",  positionReq" + positionReq + " , positionNow: "
                                        + (currentPosition.equals("全部") ? "" : currentPosition)
                        );
                        // A valid reply is dropped unless tab equals tabKey, category equals
                        // categoryId, and position matches. For example, tab "0", category "5" and
                        // position "" pass for categoryId "5" with currentPosition "全部". An
                        // invalid reply skips this check, so the failure label still reaches the
                        // handler.
                        if (tabIndex == null || !(tabKey.equals(tabIndex) && categoryReq.equals(categoryId) &&
                                positionReq.equals(currentPosition.equals("全部") ? "" : currentPosition))) {
                            if (NullOrEmptyChecks.isNotEmpty(categoryId)) {
                                Logger.debug("jdoe", "jd2015 " + " resume list should not be refresh");
                            }
                            break;
                        } else {
                            Logger.debug("jdoe", "jd2015 " + " resume list need be refresh");
                        }
                    }
                    // The response map is posted as 9996, which handleMessage processes. The reload
                    // message follows at once and its hide message one second later.
                    if(handler != null) {
                        Message msg = handler.obtainMessage(9996);
                        msg.obj = obj;
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(HomeFragment.ACTION_RELOAD_INFOS_NOW);
                        handler.sendEmptyMessageDelayed(HomeFragment.ACTION_RELOAD_INFOS_HIDE, 1000);
                    }
                    break;
                // The event data goes to handleMessage as 9900. That case reads a ResponseStatus
                // under "fail" when the list is empty.
                case 100115:
                    if(handler != null) {
                        Message msg = handler.obtainMessage(9900);
                        msg.obj = e.data;
                        handler.sendMessage(msg);
                    }
                    break;

                case 100023:
                    if(handler != null) {
                        handler.sendEmptyMessage(9123);
                    }
                    break;

                // Only the tab in edit mode enters the refreshing state. The next matching 9996
                // completes it.
                case 100015:
                    if(editMode) {
                        pullListView.setRefreshing(true);
                        pullListView.setPullDrawable(getResources().getDrawable(
                                2130837783), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // clearLoadTime stores 0, so setupViews sees more than ten minutes elapsed. With infos
            // empty, setupViews then shows the loading view and requests from the server.
            case R.id.no_data:
                pullListView.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // 手动刷新，清空上次批量请求结果时间
                clearLoadTime();
                setupViews(true);
                break;
            default:
                break;
        }
    }
    /**
     * 记录上次加载数据的时间
     */
    private void saveLoadTime() {
        // Stores the current time under the category name. setupViews skips server fetches for ten
        // minutes after this. It is called when a fresh reply (lastTime 0) arrives.
        String key = null;
        if(category.name != null) {
            key = category.name;
        }
        AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey).putLong(key,
                System.currentTimeMillis()).commit();
    }
    /**
     * 清除上次加载数据的时间
     */
    private void clearLoadTime() {
        // Writing 0 makes the next setupViews treat the data as stale, because the current time
        // minus 0 is far above ten minutes.
        String key = null;
        if(category.name != null) {
            key = category.name;
        }
        AppUtils.editPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey).putLong(key, 0)
                .commit();
    }

    /**
     * Message 100 is handled one second later by calling loadMore and raising pageCount.
     */
    @Override
    public boolean onLoadMore(CustomTuiKorPullToRefreshListView refreshView, CustomTuiKorPullToRefreshListView.EventSource eventSource) {
        Logger.debug("rroe", "OnLoadMore");
        Message msg =  handler.obtainMessage(100);
        handler.sendMessageDelayed(msg, 1000);
        return true;
    }

    @Override
    public void onLoadMoreFinished(CustomTuiKorPullToRefreshListView refreshView) {
    }

    /**
     * Resets paging and hides the footer and load-more row. 9919 then requests the newest rows
     * from the server with lasttime 0, and the reply arrives as a 9996 message.
     */
    @Override
    public void onPullDownToRefresh(
            CustomPullToRefreshBase refreshView) {
        Logger.debug("rroe", "onPullDownToRefresh");
        removeFooter();
        pullListView.getLoadMoreLayout().setVisibility(View.GONE);
        refreshProgress.setVisibility(View.VISIBLE);
        pageCount = 0;
        Message msg =  new Message();
        msg.what = 9919;
        handler.sendMessage(msg);
    }

    @Override
    public void onPullUpToRefresh(
            CustomPullToRefreshBase refreshView) {

    }

    @Override
    public void onPullReset(
            CustomPullToRefreshBase refreshView) {
        // Hides the progress view shown in onPullDownToRefresh.
        refreshProgress.setVisibility(View.GONE);
    }

    /**
     * @param count 展示顶部条数更新
     */
    private void showNewCount(int count) {
        // 20 is the page size, so 20 is formatted as "20+", 0 uses fixed text, and any other count
        // is shown as-is. Message 9888 slides the tip out two seconds later.
        newInfoTip = (TextView)getRootView().findViewById(R.id.info_new);
        String nc = "";
        if (count==20) {
            nc = String.format(AppUtils.getStringRes(2131231101), count+"+");

        } else if (count==0) {
            nc = "暂无新数据";

        } else {
            nc = String.format(AppUtils.getStringRes(2131231101), count+"");
        }
        // The tip is shown only for the current tab while it is resumed and visible. Otherwise
        // nothing is queued.
        if(isResumed() && editMode && isVisible()) {
            newInfoTip.setVisibility(View.VISIBLE);
            newInfoTip.setText(nc);
            Animation top_in = AnimationUtils
                    .loadAnimation(getActivity(), 2130968586);
            newInfoTip.startAnimation(top_in);
            Message msg = handler.obtainMessage(9888);
            handler.sendMessageDelayed(msg, 2000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        // The list position counts header rows. With one header, position 3 maps to infos index 2.
        Info info = infos.get(position-pullListView.getRefreshableView().getHeaderViewsCount());
        // The row is marked read and written back before the adapter is refreshed, so the read
        // state survives a reload from the database.
        info.setRead(1);
        saveInfo(info);
        adapter.notifyDataSetChanged();
        // Only rows with ExtraInt8 equal to 1 open the web view. Request code 100 is matched in
        // onActivityResult.
        if (info.getExtraInt8() == 1){
            Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
            intent.putExtra("title", info.getTitle());
            intent.putExtra("url", info.getUrl());
            intent.putExtra("id", info.getInfoId());
            intent.putExtra("tabid", category.id);
            startActivityForResult(intent, 100);
        }

    }

    private void saveInfo(Info info) {
        // Updates the existing database row in place through the shared DaoSession.
        WeJumpProApp.instance.getDao().update(info);
    }
    @Override
    protected int getLayoutId() {
        return 2130903080;
    }

    @Override
    protected void onSetupViews(boolean hasInit) {
        // Setup runs only on the first call. Later calls with hasInit true do nothing.
        if (!hasInit) {
            animContainer = (ViewGroup) getRootView().findViewById(R.id.anim_container);
            pullListView = (CustomTuiKorPullToRefreshListView) getRootView().findViewById(R.id.pull_refresh_list);
            pullListView.getRefreshableView().setOnItemClickListener(this);
            pullListView.setMode(CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            pullListView.setPullDrawable(getResources().getDrawable(
                    2130837783), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            pullListView.setReleaseDrawable(getResources().getDrawable(
                    2130837784), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            pullListView.setLoadingDrawable(getResources().getDrawable(2130837786));
            // The progress view and header text live inside the list's refresh header, so they are
            // found through the refreshable view.
            refreshProgress = pullListView.getRefreshableView().findViewById(R.id.ptrp_loading);
            listHeaderText = (TextView) pullListView.getRefreshableView().findViewById(R.id.ptrp_extra_info);
            refreshProgress.setVisibility(View.GONE);
            showRandomTip();
            //设置背景颜色
            pullListView.setTextColor(getResources().getColor(2131034194), CustomPullToRefreshBase.TextType.BOTH);
            pullListView.getRefreshableView().setAdapter(adapter);
            pullListView.setEmptyEnabled(false);
            pullListView.setOnPullEventListener(this);
            pullListView.setOnLoadMoreListener(this);
            pullListView.setOnRefreshListener(this);

            emptyHint = (TextView)getRootView().findViewById(R.id.no_data);
            emptyHint.setOnClickListener(this);
            loadingView = getRootView().findViewById(R.id.loading);
            Logger.debug("rroe", "isSelectedBeCurrentPage = "+editMode);
            // The current tab loads at once. Clearing firstSelect stops onEditModeChanged from
            // forcing a second reload.
            if (editMode) {
                setupViews(true);
                firstSelect = false;
            }
            // Uses the same filters as loadInfosBefore: the MD5 of the user id, not expired,
            // ExtraInt9 0, Type 0, and the category when set. Rows are ordered newest first, up to
            // 20.
            DaoSession dao = WeJumpProApp.instance.getDao();
            String uid = Md5Digest.md5(WeJumpProApp.getUid());
            List<WhereCondition> conds = new ArrayList<WhereCondition>();
            conds.add(InfoDao.Properties.IsExpired.notEq(true));
            conds.add(InfoDao.Properties.ExtraInt9.eq(0));
            conds.add(InfoDao.Properties.Type.eq(0));
            if(NullOrEmptyChecks.isNotEmpty(categoryId)) {
                conds.add(InfoDao.Properties.ExtraStr4.eq(categoryId));
            }
            List<Info> tmpList = null;
            if(conds.size()>0) {

                WhereCondition[] whs = new WhereCondition[conds.size()];
                conds.toArray(whs);
                tmpList = dao.getInfoDao().queryBuilder()
                        .where(InfoDao.Properties.Userid.eq(uid), whs)
                        .orderDesc(InfoDao.Properties.Date)
                        .limit(20).list();
            }

            if(tmpList.size() != 0 && infos.isEmpty()) { // the fresh path above has loaded this page already
                infos.addAll(tmpList);
            }
            // Shows either the list or the empty hint, based on what the two loads above produced.
            updateListState(null);

        }
    }

    private void showRandomTip() {
        ConfigEntity c = (ConfigEntity) ConfigEntity.getCacheData(ConfigEntity.class,
                Md5Digest.md5(WeJumpProApp.getUid()));
        if(c != null) {
            List<String> tips = c.tips;
            if(NullOrEmptyChecks.isNotEmpty(tips)) {
                // Picks index floor(random × size). For example, with 4 tips and a random value of
                // 0.6 the product is 2.4, which selects tip 2. With no config or no tips, the
                // labels stay unchanged.
                refreshTip = tips.get((int)(Math.random()*tips.size()));
                pullListView.setPullLabel(refreshTip);
                pullListView.setReleaseLabel(refreshTip);
                pullListView.setRefreshingLabel(refreshTip);
            }
        }
    }
    /**
     * @param forceRefresh 是否强制刷新本地列表
     */
    private void setupViews(boolean forceRefresh) {
        // Resets the empty hint text, which a 9900 failure may have changed.
        emptyHint.setText("暂无信息，点击刷新");
        String key = null;
        if(category.name != null) {
            key = category.name;
        }
        SharedPreferences pref = AppUtils.getPrefs(getActivity(), CacheKeys.resumeTimeoutNameKey);
        Logger.debug("rroe", "loadInfoData key = "+key);
        // 获取批量请求结果上次请求时间
        long lastTime = 0;
        // A null category name or a missing key leaves lastTime at 0, which always counts as
        // stale.
        if(key != null && pref.contains(key)) {
            lastTime = pref.getLong(key, 0);
        }

        // The limit is 600,000 ms. A fetch nine minutes ago gives 540,000, which takes the local
        // path; eleven minutes takes the server path.
        if(System.currentTimeMillis()-lastTime >  1000 * 60 * 10 ) {
            Logger.debug("rroe", "大于10min; lasttime = "+lastTime);

            // 本地无数据时直接向服务器请求
            if(infos.size() == 0) {
                // Starting from an empty list, the paging point is reset and the stored time stays
                // 0 until a fresh reply calls saveLoadTime.
                lastLoadTime = 0;
                infos.clear();
                adapter.notifyDataSetChanged();
                pullListView.setVisibility(View.GONE);
                emptyHint.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                clearLoadTime();
                requestInfos(0);
            } else {

                // With rows already shown, the list enters its refreshing state instead of
                // swapping to the loading view.
                pullListView.setRefreshing(true);
                pullListView.setPullDrawable(getResources().getDrawable(
                        2130837783), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            }
        } else {
            Logger.debug("rroe", "小于10min; mInfos.size = "+infos.size()+"; isForceRefresh = "+forceRefresh);

            // Within ten minutes, only a forced call reloads page 0 from the database and applies
            // any pending push selection.
            if(forceRefresh) {
                scrollToPendingItem();
            }

        }

    }

    private void readSelectionFromPrefs() {
        // The tab value defaults to "-1". Only "0" turns the stored URL into pendingSelection, and
        // the URL itself defaults to "-1".
        SharedPreferences pref = AppUtils.getPrefs(getActivity(), CacheKeys.xgPushClickNameKey);
        String index = pref.getString(CacheKeys.xgPushClickTabKey, "-1");
        if(index.equals("0")) {
            pendingSelection = pref.getString(CacheKeys.xgPushClickUrlKey, "-1");
        } else {
            pendingSelection = null;
        }
        // Clears the whole preference file, so each push click is acted on once.
        pref.edit().clear().commit();
    }

    private void scrollToPendingItem() {
        // Timestamp 0 replaces infos with the newest page before the URL search.
        loadInfosBefore(0);
        // 处理待定的选择
        if(pendingSelection != null) {
            String selection = pendingSelection;
            //  从头查起，找到最新的一条
            for(int i = 0; i < infos.size(); i++ ) {
                if(selection.equals(infos.get(i).getUrl())) {
                    pullListView.getRefreshableView().setSelectionFromTop(i+pullListView.getRefreshableView().getHeaderViewsCount(), 0);
                    break;
                }
            }
            pendingSelection = null;
        }
    }
    /**
     *loadMore 只是一层壳子
     */
    private void loadMore() {
        // Continues from lastLoadTime, the date of the oldest row loaded so far.
        loadInfosBefore(lastLoadTime);
    }
    /**
     *从dao 中加载时间比timestamp 小的数据，每次最多20条
     * @param timestamp 加载时间的时间戳，为0时从最新的数据开始加载。
     * 加载出来以后，刷新lastLoadTime 的值，并且通知pullListView 加载完啦。
     * 本地没有数据时向服务器请求。
     */
    private void loadInfosBefore(long timestamp) {
        DaoSession dao = WeJumpProApp.instance.getDao();
        String uid = Md5Digest.md5(WeJumpProApp.getUid());
        List<WhereCondition> conds = new ArrayList<WhereCondition>();
        conds.add(InfoDao.Properties.IsExpired.notEq(true));
        conds.add(InfoDao.Properties.ExtraInt9.eq(0));
        conds.add(InfoDao.Properties.Type.eq(0));
        if(NullOrEmptyChecks.isNotEmpty(categoryId)) {
            conds.add(InfoDao.Properties.ExtraStr4.eq(categoryId));

        }
        List<Info> tmpList = null;
        // A non-zero timestamp returns only rows strictly older than it. Zero starts from the
        // newest row.
        if(timestamp != 0 ) {
            // 剔除比时间戳大的数据库记录
            conds.add(InfoDao.Properties.Date.lt(new Date(timestamp)));
        }
        if(conds.size()>0) {
            WhereCondition[] whs = new WhereCondition[conds.size()];
            conds.toArray(whs);
            tmpList = dao.getInfoDao().queryBuilder()
                    .where(InfoDao.Properties.Userid.eq(uid), whs)
                    .orderDesc(InfoDao.Properties.Date)
                    .limit(20).list();
        }
        if(tmpList.size()> 0) {
            // Rows come newest first, so the last row is the oldest. For rows dated 10:05 down to
            // 09:40, lastLoadTime becomes 09:40, and the next page starts below it.
            lastLoadTime = tmpList.get(tmpList.size()-1).getDate().getTime();
        }
        // Timestamp 0 replaces the list; any other timestamp appends a page.
        if(timestamp == 0) {
            infos.clear();
        }

        if( tmpList != null && tmpList.size() > 0) {
            infos.addAll(tmpList);
            Message msg = handler.obtainMessage(1121);
            // A full page of 20 reports that more may follow. A shorter page reports the end, and
            // handler case 1121 then adds the footer.
            if (tmpList.size() < 20) {
                msg.obj = false;
            }else {
                msg.obj = true;
            }
            handler.sendMessageDelayed(msg, 20);
        } else {
           // With no local rows, the server is asked for rows older than lastLoadTime. This call
           // does not change lastLoadTime when the query is empty.
           requestInfos(lastLoadTime);
        }

        updateListState(null);
    }
    /**
     * 请求服务器获取数据
     */
    private void requestInfos(long timestamp) {
        // Builds the position, category and lasttime parameters and posts them as an Event with
        // code 100012 under key "PUSH". lasttime 0 asks for the newest rows.
        Map<String, String> map = new HashMap<String, String>();
        ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(ConfigEntity.class,
                Md5Digest.md5(WeJumpProApp.getUid()));
        // 使用用户选择的职位
        if(cf != null && cf.job_positions_sel.size() != 0) {
            // The first selected position from the cached config replaces currentPosition. onEvent
            // then filters replies against that value.
            currentPosition = (String) cf.job_positions_sel.get(0);
        } 
        map.put("position", currentPosition.equals("全部") ? "" : currentPosition);
        map.put("category", categoryId);
        map.put("lasttime", String.valueOf(timestamp));
        Event qEvent = new Event();
        qEvent.code = 100012;
        qEvent.key = "PUSH";
        qEvent.data = map;
        WeJumpProApp.instance.postEvent(qEvent);

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each case runs on the handler. The message is always passed on to super.handleMessage
        // afterwards.
        switch (msg.what) {

            case 100:
                loadMore();
                pageCount++;
            break;
            // Sent 20 ms after a local page loads. Without more rows, the "all loaded" footer is
            // added; otherwise it is removed.
            case 1121:
                if(pullListView != null) {
                    boolean hasMore = (boolean)msg.obj;
                    // 加载数据完毕，更新UI
                    pullListView.finishLoadMore(hasMore, null);
                    if (!hasMore) {
                        addFooter();
                    }else{
                        removeFooter();
                    }
                }
            break;

            case 9888:
                    Animation top_out = AnimationUtils
                            .loadAnimation(getActivity(), 2130968588);
                    newInfoTip.startAnimation(top_out);
                    newInfoTip.setVisibility(View.GONE);
                    break;
            case 9901:
                pullListView.setPullDrawable(getResources().getDrawable(2130837785), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                pullListView.setPullLabel("刷新失败");
                pullListView.setRefreshComplete(true);
                break;
            // Sent for event 100115. The refresh ends with a failure label and drawable. When the
            // list is empty, the hint text depends on whether the status message contains "网络不可用".
            case 9900:
                pullListView.setPullDrawable(getResources().getDrawable(2130837785), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                pullListView.setPullLabel("刷新失败");
                pullListView.setRefreshComplete(true);
                pullListView.getLoadMoreLayout().setVisibility(View.GONE);
                if (infos == null || infos.size() == 0){
                    HashMap map = (HashMap)msg.obj;
                    ResponseStatus status = (ResponseStatus)map.get("fail");
                    if (status.message.contains("网络不可用")){
                        emptyHint.setText("网络异常，点击刷新");
                    }else{
                        emptyHint.setText("获取信息异常，点击刷新");
                    }


                }

            updateListState(null);

                break;
            // Sent by onEvent for reply events, and acted on only when the reply's tab equals
            // tabKey.
            case 9996:
                HashMap obj = (HashMap)msg.obj;
                boolean success = (Boolean) obj.get("isRspValid");
                String tabIndex = (String) obj.get("tab");
                Logger.debug("jdoe", "rspTab : "+tabIndex+" ,tab: "+tabKey);
                if(tabIndex != null && tabIndex.equals(tabKey)) {
                    boolean needShowTip = (Boolean) obj.get("needRefresh");
                    long lastTimeReq = (Long) obj.get("lastTime");
                    // lastTime 0 marks a fresh first page: the fetch time is saved and page 0 is
                    // reloaded. Otherwise the page older than lastTime is appended. For example,
                    // load-more asks the server with T, and the reply with lastTime T reloads from
                    // T.
                    if(needShowTip) {
                        if(lastTimeReq == 0) {
                            saveLoadTime();
                            scrollToPendingItem();
                        }else {
                            loadInfosBefore(lastTimeReq);
                        }
                        // 显示有新的数据加载
                        int newCount = (Integer) obj.get("newCount");
                        // The new-count tip appears only when no load-more page has been taken
                        // since the last pull-down.
                        if(pageCount == 0){
                            showNewCount(newCount);
                        }
                    }else{
                        // A valid reply that has nothing new for a non-zero lastTime means there
                        // are no older rows. Load-more is closed and the footer is added.
                        if(lastTimeReq != 0&&success) {
                            pullListView.finishLoadMore(false, null);
                            addFooter();
                        }

                        updateListState(null);
                    }
                    // Only an active pull-to-refresh gets the success or failure label and
                    // completion. A new random tip is chosen first.
                    if(pullListView.isRefreshing()) {
                        showRandomTip();
                        if(success) {
                            pullListView.setPullLabel("刷新成功");
                        } else {
                            pullListView.setPullDrawable(getResources().getDrawable(2130837785), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                            pullListView.setPullLabel("刷新失败");
                        }
                        pullListView.setRefreshComplete(true);
                    }
                }
                break;
            // Queued by onPullDownToRefresh.
            case 9919:
                requestInfos(0);
                break;
            // Queued 400 ms after onResume.
            case  9899:
                startDeleteAnimation();
                break;
        }
        return super.handleMessage(msg);
    }

    void loadImage(ImageView v, String url){
        // A null view is skipped. Every image uses the placeholder options built in onCreate.
        if(v != null) {
            WeJumpProApp.getImageLoader().displayImage(url, v, imageOptions);
        }
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        // Listens for time-changed, minute time-tick and the custom request-success action. The
        // receiver is registered on the activity here and returned to the base class.
        ResumeReceiver rr = new ResumeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("intent.action.resume_req_sucess");

        // Registers the receiver with the activity.
        getActivity().registerReceiver(rr, filter);
        return rr;
    }

    @Override
    protected void onEditModeChanged(boolean isSel) {
        Logger.debug("jdoe", "onSelected "+category.name+" ,isSelected: "+isSel);

        // Only selection does work, and only while the fragment is attached. The push selection is
        // read first so that a pending URL forces the local reload.
        if (getActivity() != null) {
            if (isSel) {
                readSelectionFromPrefs();
                setupViews((firstSelect || pendingSelection != null));
                firstSelect = false;
            }
        }
    }

    private void addFooter() {
        // The footer view is built once and reused. footerAdded stops a second addition, and it is
        // added as non-selectable.
        if(!footerAdded) {
            if(footerView == null) {
                int padding = AppUtils.dipToPx(10.0f);
                TextView fv = new TextView(getActivity());
                fv.setText("全部加载完毕");
                fv.setGravity(Gravity.CENTER);
                fv.setPadding(0, 0, 0, padding);
                fv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                footerView = fv;
            }
            pullListView.getRefreshableView().addFooterView(footerView, null, false);
            footerAdded = true;
        }

    }

    private void removeFooter() {
        // Resetting footerAdded lets addFooter attach the view again later.
        if(footerView != null) {
           pullListView.getRefreshableView().removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public void onPullStart(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction) {
        Logger.debug("rroe", "onPullStart");
        // Restores the tip label and normal drawable that 9900 or 9996 may have swapped for the
        // failure ones.
        pullListView.setPullLabel(refreshTip);
        pullListView.setPullDrawable(getResources().getDrawable(
                2130837783), CustomPullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    @Override
    public void onPullEnd(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction) {
        Logger.debug("jdoe", "onPullEnd");
    }

    @Override
    public void onPullProgress(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction, float progress) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("jdoe","jd201555 onActivityResult requestCode:"+requestCode+" ,data:"+data);
        // Request 100 is the web view opened in onItemClick. Every other request code, and a
        // non-OK result for 100, goes to super.
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK){
            if (data != null){
                resumeUrl = data.getStringExtra("resumeUrl");
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues the delete animation 400 ms after each resume. handleMessage runs it as case
        // 9899.
        handler.sendEmptyMessageDelayed(9899,400);

    }

    private void startDeleteAnimation() {

        Logger.debug("jdoe", " jd201555 onResume  invitedUrl:" + resumeUrl+" ,delUrl:"+deleteUrl+" ,jobCategory.name: "+category.name);
        // Runs only when deleteUrl is set and matches a row.
        if (deleteUrl!=null){

            Info curInfor = null;
            for (Info info : infos){
                if (info.getUrl().equals(deleteUrl)){
                    curInfor = info;
                    break;
                }
            }

            if (curInfor != null){
                int index = adapter.indexOf(curInfor);
                ListView lv = pullListView.getRefreshableView();
                // Converts the adapter index to a child index among the visible views. For
                // example, index 7 with first visible 5 and one header gives child 3. A row that
                // is not laid out yields null and the method returns.
                int position = index-lv.getFirstVisiblePosition()+lv.getHeaderViewsCount();
                View childAt = lv.getChildAt(position);
                if (childAt == null){
                    return;
                }
                // 查到准备做动画的item
                animatingItem = (MyLayout) childAt;
                // 记录item的起始位置
                itemLocation[0] = animatingItem.getLeft();
                // The left and top are relative to the list and serve as the start point of the
                // fly-out.
                itemLocation[1] = animatingItem.getTop();
                // 从mylayout中把它的浮层印象取出来
                floatingView = animatingItem.getFloatingView();
                // 原始view隐藏起来
                animatingItem.setVisibility(View.INVISIBLE);
                // 把浮层添加到底层viewgroup中，并将layoutparams拷贝过来
                animContainer.addView(floatingView, floatingView.getLayoutParams());
                // The row is hidden and its floating copy is added to animContainer, so only the
                // copy moves.
                buildFlyAnimation(curInfor);
            }
        }else{
            return;
        }
    }

    /**
     * 建立飞出背景的动画
     */
    private void buildFlyAnimation(Info info) {
        // Non-shared interpolators let each part keep its own curve. The shrink runs for 200 ms.
        // Both moves start at 300 ms (450 − 150) and last 450 ms, so the set ends at 750 ms.
        int dura = 450;
        int divider = 150;
        AnimationSet ats = new AnimationSet(false);
        Animation animSmall = new ScaleAnimation(1, 0.3f, 1, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSmall.setDuration(200);
        animSmall.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                android.R.anim.linear_interpolator));
        ats.addAnimation(animSmall);
        // Moves from the row's top to the screen height, with an anticipate curve.
        Animation animDown = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, itemLocation[1], Animation.ABSOLUTE, DisplayUtils.getScreenHeight(getActivity()));
        animDown.setDuration(dura);
        animDown.setStartOffset(dura-divider);
        animDown.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                android.R.anim.anticipate_interpolator));
        ats.addAnimation(animDown);
        // Moves from the row's left edge to half the screen width minus that left edge, with an
        // accelerating curve.
        Animation animRight = new TranslateAnimation(Animation.ABSOLUTE, itemLocation[0], Animation.ABSOLUTE, DisplayUtils.getScreenWidth(getActivity())/2-itemLocation[0], Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animRight.setDuration(dura);
        animRight.setStartOffset(dura - divider);
        animRight.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                android.R.anim.accelerate_interpolator));
        ats.addAnimation(animRight);

        // The listener receives the fragment and the Info for when the set ends.
        ats.setAnimationListener(new DeleteAnimationListener(this, info));
        floatingView.startAnimation(ats);
    }

}
