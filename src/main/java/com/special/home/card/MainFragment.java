/*
 * Builds the home tab. Its cards are assembled in onCreate from device-profile checks, and its
 * collapsing header and card list are wired up once the view is inflated. One card list is shared
 * by the adapter, the item decoration, the click handler and handleFuncType, so it must exist
 * before onCreateView runs. Header clicks and guide actions map a scene or device-type code to the
 * wifi panel, a clean, cooling, or the first card's function. onResume refreshes the header from
 * the cooling timer, rebinds the cards and retries the first-run guide. The guide is handed to
 * HomeActivity as a callback, which shows the header guide first, then a card guide, then the
 * activity's own pending guide.
 */
package com.special.home.card;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.special.base.application.BaseApplication;
import com.special.common.device.DeviceProfile;
import com.special.common.newmain.annotation.MainFuncType;
import com.special.common.prefs.AppPrefs;
import com.special.common.wallpaper.WallpaperHelper;
import com.special.concurrent.executor.TaskExecutor;
import com.special.connector.app.IAppCfgProvider;
import com.special.connector.cpu.ICpuPovider;
import com.special.connector.interfaces.INotificationToolService;
import com.special.connector.interfaces.IPopupToolService;
import com.special.home.HomeActivity;
import com.special.home.R;
import com.special.home.action.HomeActionManager;
import com.special.home.card.headerview.HeaderHelper;
import com.special.home.card.headerview.HeaderScrimListener;
import com.special.home.card.headerview.NewMainHeaderView;
import com.special.home.card.item.AppCard;
import com.special.home.card.item.BoostCard;
import com.special.home.card.item.BottomCard;
import com.special.home.card.item.CoolingCard;
import com.special.home.card.item.FooterCard;
import com.special.home.card.item.GlowCard;
import com.special.home.card.item.HomeCard;
import com.special.home.card.item.JunkCard;
import com.special.home.card.item.NetworkCard;
import com.special.home.card.item.SafeCard;
import com.special.home.card.item.TopCard;
import com.special.home.card.item.WifiCard;
import com.special.home.card.view.MainPageAutoScaleLayout;
import com.special.home.data.GuideState;
import com.special.home.data.HomeStateStore;
import com.special.home.guide.GuideHelper;
import com.special.home.report.GuideReporter;
import com.special.home.report.HomeReporter;
import com.special.home.service.InvisibleIconService;
import com.special.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The route path lets ARouter build this fragment from that string.
 */
@Route(path = "/home/MainFragment")
public class MainFragment extends BaseTabFragment {

    private static final String TAG = "MainFragment";

    /**
     * Built once in onCreate and handed as the same list to the adapter and the item decoration,
     * so adapter positions index straight into it.
     */
    private List<HomeCard> cards;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private CardAdapter cardAdapter;
    private NewMainHeaderView headerView;
    private MainPageAutoScaleLayout autoScaleLayout;
    private RelativeLayout headLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView broomIcon;
    private TextView headTitle;
    private TextView promptText;
    private ImageView titleBarBgView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so cards is already set when setupList passes it to the
        // adapter.
        loadCards();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        coordinatorLayout = (CoordinatorLayout) inflater.inflate(R.layout.layout_main_fragment, container, false);
        initViews(coordinatorLayout);
        return coordinatorLayout;
    }

    /**
     * The title views must be found before bindHeader, which reads headTitle, headLayout and
     * titleBarBgView.
     */
    private void initViews(CoordinatorLayout content) {
        recyclerView = content.findViewById(R.id.main_list);
        collapsingToolbar = content.findViewById(R.id.collapsingToolbarLayout);
        headTitle = content.findViewById(R.id.tv_main_head_title);
        titleBarBgView = content.findViewById(R.id.title_bar_background_view);
        headLayout = content.findViewById(R.id.main_head_layout);

        bindHeader(content);
        setupList();
    }

    /**
     * The title is always set. If HeaderHelper gives no header, the method stops early, leaving
     * headerView, autoScaleLayout, promptText and broomIcon null, and later code checks headerView
     * before using it.
     */
    private void bindHeader(CoordinatorLayout content) {
        headTitle.setText(loadTitle());
        headerView = HeaderHelper.createHeader(getActivity());
        if (headerView == null) {
            return;
        }

        // Clearing first keeps exactly one header inside headLayout when the view is created
        // again.
        headLayout.removeAllViews();
        headLayout.addView(headerView);
        setHeaderClickListeners();

        autoScaleLayout = headerView.findViewById(R.id.header_main_layout);
        autoScaleLayout.setScaleRange(0.5F, 0.0F, 0.9F);

        promptText = headerView.findViewById(R.id.prompt_text);
        broomIcon = headerView.findViewById(R.id.ic_broom);
        // Must follow the two lookups above, because setupBroom touches both broomIcon and
        // promptText.
        setupBroom();

        headerView.setHeaderBgView(content);
        headerView.setTitleBgImageView(titleBarBgView);
        // The header reports a drawable resource id, and it becomes the toolbar's content scrim,
        // so the collapsed bar follows the header's current look.
        headerView.setOnScrimListener(new HeaderScrimListener() {
            @Override
            public void onScrimChanged(int scrimResId) {
                collapsingToolbar.setContentScrim(getResources().getDrawable(scrimResId));
            }
        });
    }

    /**
     * Looks up the app config provider by route. When no provider comes back, the title falls back
     * to an empty string.
     */
    private String loadTitle() {
        IAppCfgProvider provider = (IAppCfgProvider) ARouter.getInstance()
                .build("/app/cfg")
                .navigation();
        if (provider != null) {
            return provider.getAppTitle(getContext());
        }
        return "";
    }

    /**
     * Only headers that contain a broom icon get here. The icon is shown, and the shadow layers on
     * the title and prompt text are cleared with a zero radius.
     */
    private void setupBroom() {
        if (broomIcon == null) {
            return;
        }

        broomIcon.setVisibility(View.VISIBLE);
        headTitle.setShadowLayer(0, 0, 0, 0);
        promptText.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * Card taps go to onCardClicked, while the feedback and about taps open settings screens by
     * route.
     */
    private void setupList() {
        cardAdapter = new CardAdapter(getActivity(), cards);
        cardAdapter.setOnCardClickListener(new CardClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                onCardClicked(position);
            }

            @Override
            public void onFeedbackClicked() {
                ARouter.getInstance()
                        .build("/setting/FeedBackActivity")
                        .navigation();
            }

            @Override
            public void onAboutClicked() {
                ARouter.getInstance()
                        .build("/setting/CnAboutActivity")
                        .navigation();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new CardItemDecoration(getActivity(), cards));
        recyclerView.setAdapter(cardAdapter);
        // Posting defers the guide until after the current message, so the list has a chance to
        // lay out the children the guide callback looks up.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "guide show recyclerview");
                showMainGuide();
            }
        });
        
        checkHomeActivity();
    }

    /**
     * The junk button and the broom share one listener, so both start the same header action.
     */
    private void setHeaderClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHeaderClicked();
            }
        };

        headerView.setOnJunkBtnClickListener(listener);
        headerView.setOnBroomClickListener(listener);
    }

    // The header's scene code decides which action a header click starts
    private void onHeaderClicked() {
        // The code is read from HeaderHelper at click time. For example, 124 opens cooling and 150
        // opens the wifi panel, while a code in none of the three sets does nothing.
        int scene = HeaderHelper.funcType;
        switch (scene) {
            case 128:
            case 130:
            case 132:
            case 133:
            case 135:
            case 137:
            case 138:
            case 139:
            case 150:
                openWifiCard();
                break;

            case 118:
            case 120:
            case 125:
            case 129:
            case 131:
            case 136:
                openCleanCard();
                break;

            case 122:
            case 124:
            case 126:
            case 127:
                openCoolCard();
                break;
        }
    }

    private void openWifiCard() {
        LogUtils.debug(TAG, "点击WIFI头卡");
        // Opens the wifi panel through the shared action manager, then reports the click.
        HomeActionManager.getInstance().showWifiPanel();
        HomeReporter.report((byte) 16, (byte) 2);
    }

    private void openCleanCard() {
        LogUtils.debug(TAG, "点击垃圾清理头卡");
        // The clean runs before the report, and runClean also stamps the time for the header's
        // junk size.
        runClean();
        HomeReporter.report((byte) 5, (byte) 2);
    }

    private void openCoolCard() {
        LogUtils.debug(TAG, "点击降温");
        // The cooling provider is fetched by route and started with a mode argument of 0.
        ICpuPovider cpuProvider = (ICpuPovider) ARouter.getInstance()
                .build("/cpu/CpuNormalActivity")
                .navigation();
        cpuProvider.startCooling(getContext(), 0);

        HomeReporter.report((byte) 12, (byte) 2);
    }

    @Override
    public void onResume() {
        // The header is refreshed only when one was built. In cooling mode the timer decides its
        // state; otherwise it is reset to normal.
        super.onResume();

        if (headerView != null) {
            HomeStateStore state = HomeStateStore.getInstance();
            if (HeaderHelper.isCoolingMode()) {
                updateHeader(state);
            } else {
                resetHeader(state);
            }
        }

        if (cardAdapter != null) {
            // Rebinds every card so that state changed while the tab was away is shown.
            cardAdapter.notifyDataSetChanged();
        }

        LogUtils.info(TAG, "guide show onResume");
        // Called on every resume; showMainGuide returns at once after the guide is finished or
        // blocked.
        showMainGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records a zeroed CPU temperature and dismisses any open guide, so the overlay does not
        // outlive the fragment.
        AppPrefs.getInstance().recordCpuTemperature(0, 0);
        GuideHelper.dismissGuide();
    }

    private void updateHeader(HomeStateStore state) {
        if (headerView == null) {
            return;
        }

        // A stored time of 0 means no cooling was recorded, so the normal header is shown.
        // Otherwise the elapsed milliseconds decide.
        long lastTime = HeaderHelper.getLastCoolingTime();
        if (lastTime == 0) {
            headerView.showNormal(headLayout);
        } else {
            long duration = System.currentTimeMillis() - lastTime;
            updateCoolingHeader(duration);
        }
    }

    private void updateCoolingHeader(long delta) {
        if (headerView == null) {
            return;
        }

        long coolingTime = HeaderHelper.getCoolingThreshold();
        // The comparison is strict. With a threshold of 300000 ms, 60000 ms elapsed keeps the
        // cooling state, and exactly 300000 ms shows normal.
        if (delta < coolingTime) {
            headerView.setCoolingState(headLayout);
        } else {
            headerView.showNormal(headLayout);
        }
    }

    private void resetHeader(HomeStateStore state) {
        if (headerView == null) {
            return;
        }

        // Outside cooling mode, the header goes back to normal and the shared store's cooling flag
        // is cleared to match.
        headerView.showNormal(headLayout);
        state.setCoolingFlag(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Service setup waits 500 ms on the root view's queue, and it is skipped when no view was
        // created.
        if (coordinatorLayout != null) {
            coordinatorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initServices();
                }
            }, 500);
        }
    }

    private void runClean() {
        LogUtils.debug(TAG, "点击清理");
        // The current time is stored before the clean starts, so the header's junk size is stamped
        // with the moment of the click.
        AppPrefs.getInstance().setJunkSizeForNewMainHeaderTime(System.currentTimeMillis());
        HomeActionManager.getInstance().startClean(getActivity());

        HomeActionManager.getInstance().finishClean();
    }

    private void onCardClicked(int position) {
        HomeCard card = cards.get(position);
        // A card is marked only once, so repeat taps on an already clicked card change nothing and
        // do not redraw.
        if (!card.isClicked()) {
            card.setClicked(true);
            cardAdapter.updateCards(cards);
            cardAdapter.notifyItemChanged(position);
        }
    }

    private void loadCards() {
        cards = buildCards();
        if (cards.isEmpty()) {
            return;
        }
    }

    /**
     * The first branch runs when any listed feature check holds: top, primary, an extra glow card,
     * junk, cooling, app, boost, then safe. The other branch gives primary, boost, junk, cooling,
     * app, safe, then network. Both end with the bottom and footer cards. With device type 122 in
     * the first branch, the list holds two glow cards, one in group 1 and one in group 2.
     */
    private List<HomeCard> buildCards() {
        List<HomeCard> cards = new ArrayList<>();

        if (DeviceProfile.isFeatureK() || DeviceProfile.isFeatureM() || DeviceProfile.isFeatureO()
                || DeviceProfile.isFeatureP() || DeviceProfile.isFeatureQ() || DeviceProfile.isFeatureS()
                || DeviceProfile.isFeatureT() || DeviceProfile.isFeatureU() || DeviceProfile.isFeatureV()) {

            addTopCard(cards);
            addPrimaryCard(cards);
            addGlowCard(cards, false);

            addJunkCard(cards);
            addCoolingCard(cards);

            addAppCard(cards);
            addBoostCard(cards);
            addSafeCard(cards);
        } else {
            addPrimaryCard(cards);
            addBoostCard(cards);
            addJunkCard(cards);
            addCoolingCard(cards);

            addAppCard(cards);

            addSafeCard(cards);
            addNetworkCard(cards);
        }

        addBottomCard(cards);
        addFooterCard(cards);
        return cards;
    }

    private void addTopCard(List<HomeCard> cards) {
        HomeCard card = new TopCard();
        // Only the top card uses func type 3.
        card.setFuncType(3);
        card.setCardGroup(4);
        cards.add(card);
    }

    private void addJunkCard(List<HomeCard> cards) {
        HomeCard card = new JunkCard(getContext());
        card.setCardGroup(3);
        // Several cards share func type 1, and handleFuncType stops at the first of them in list
        // order.
        card.setFuncType(1);
        card.setHighlighted(true);
        cards.add(card);
    }

    private void addCoolingCard(List<HomeCard> cards) {
        HomeCard card = new CoolingCard(getContext());
        card.setCardGroup(1);
        card.setFuncType(1);
        card.setHighlighted(true);
        cards.add(card);
    }

    private void addAppCard(List<HomeCard> cards) {
        HomeCard card = new AppCard(getContext());
        card.setCardGroup(2);
        card.setFuncType(1);
        card.setHighlighted(true);
        cards.add(card);
    }

    // The device type decides whether the wifi card or the glow card comes first
    private void addPrimaryCard(List<HomeCard> cards) {
        // A device type in neither set adds no primary card, and the list simply starts with the
        // next card added.
        int type = DeviceProfile.getDeviceType();
        switch (type) {
            case 118:
            case 120:
            case 125:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 150:
                addWifiCard(cards);
                break;

            case 122:
            case 124:
            case 126:
            case 127:
                addGlowCard(cards, true);
                break;
        }
    }

    private void addWifiCard(List<HomeCard> cards) {
        HomeCard card = new WifiCard(getContext());
        card.setCardGroup(1);
        // Func type 10 is the value openPrimaryCard passes for the wifi device types, so that
        // guide action lands on this card.
        card.setFuncType(10);
        cards.add(card);
    }

    private void addGlowCard(List<HomeCard> cards, boolean isPrimaryCard) {
        HomeCard card = new GlowCard(getContext());
        // A primary glow card goes in group 1 and the extra one in group 2. Either way it has func
        // type 2, as the footer does, so handleFuncType(2) finds a glow card ahead of the footer
        // and reaches the footer only when no glow card was added.
        if (isPrimaryCard) {
            card.setCardGroup(1);
        } else {
            card.setCardGroup(2);
        }
        card.setFuncType(2);
        cards.add(card);
    }

    private void addBoostCard(List<HomeCard> cards) {
        HomeCard card = new BoostCard(getContext());
        card.setCardGroup(2);
        card.setFuncType(1);
        cards.add(card);
    }

    private void addSafeCard(List<HomeCard> cards) {
        HomeCard card = new SafeCard(getContext());
        card.setCardGroup(2);
        card.setFuncType(1);
        cards.add(card);
    }

    private void addNetworkCard(List<HomeCard> cards) {
        HomeCard card = new NetworkCard(getContext());
        card.setCardGroup(2);
        card.setFuncType(1);
        cards.add(card);
    }

    private void addBottomCard(List<HomeCard> cards) {
        HomeCard card = new BottomCard(getContext());
        card.setCardGroup(3);
        card.setFuncType(1);
        cards.add(card);
    }

    private void addFooterCard(List<HomeCard> cards) {
        // The footer is the only card given no card group.
        HomeCard card = new FooterCard();
        card.setFuncType(2);
        cards.add(card);
    }

    @Override
    public String getTitle() {
        // The tab title and icons come from the application instance, not the fragment, so they do
        // not depend on the fragment being attached.
        return BaseApplication.getInstance().getString(R.string.home_main_tab);
    }

    @Override
    public Drawable getSelectedIcon() {
        Resources res = BaseApplication.getInstance().getResources();
        return ResourcesCompat.getDrawable(res, R.drawable.home_tab_home_selected, BaseApplication.getInstance().getTheme());
    }

    @Override
    public Drawable getIcon() {
        Resources res = BaseApplication.getInstance().getResources();
        return ResourcesCompat.getDrawable(res, R.drawable.home_tab_home, BaseApplication.getInstance().getTheme());
    }

    @Override
    public int getTabType() {
        return 4;
    }

    @Override
    public void onSlideToMain(boolean show) {
        LogUtils.debug(TAG, "是否滑动到主页面：" + show);
    }

    private void initServices() {
        // Runs off the main thread. One catch covers both services, so an exception while the
        // notification service initializes also skips the popup check.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    INotificationToolService notificationService = (INotificationToolService) ARouter.getInstance()
                            .build("/notification/INotificationToolService")
                            .navigation();
                    if (notificationService != null) {
                        notificationService.initialize();
                        notificationService.refresh();
                    }

                    IPopupToolService popupService = (IPopupToolService) ARouter.getInstance()
                            .build("/popup/IPopupToolService")
                            .navigation();
                    if (popupService != null) {
                        popupService.checkPopup();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private GuideHelper.GuideListener guideListener = new GuideHelper.GuideListener() {
        @Override
        public void onGuideAction(int type) {
            // Type 1 comes from the header guide and repeats the header click. Any other type
            // comes from the card guide and opens the primary card's function. Either way the
            // guide is dismissed afterwards.
            if (type != 1) {
                openPrimaryCard();
                GuideReporter.report((byte) 2, (byte) 6, (byte) 0);
            } else {
                onHeaderClicked();
                GuideReporter.report((byte) 2, (byte) 5, (byte) 0);
            }
            GuideHelper.dismissGuide();
        }
    };

    /**
     * Holds the latest callback handed to HomeActivity; each showMainGuide call replaces it.
     */
    private WallpaperHelper.Callback mainGuideCallback;
    public void showMainGuide() {
        final GuideState guideState = GuideState.getInstance();
        LogUtils.info(TAG, "showMainGuide per show " + guideState.isGuideBlocked());
        // Once the guide is finished or blocked, no callback is registered at all.
        if (guideState.isGuideFinished() || guideState.isGuideBlocked()) {
            return;
        }

        LogUtils.info(TAG, "guide show");
        mainGuideCallback = new WallpaperHelper.Callback() {
            @Override
            public void onReady() {
                // Each onReady shows at most one step, in a fixed order: the header guide while it
                // has not been shown, then the card guide, then, with both done and no guide
                // active or visible, the activity's pending guide.
                if (headerView != null && !guideState.isHeaderGuideShown()
                        && !GuideHelper.isGuideActive()) {
                    LogUtils.info(TAG, "guide show header");
                    GuideHelper.showGuide(getActivity(), new View[]{headerView},
                            1, guideListener);
                    guideState.setHeaderGuideShown(true);
                    GuideReporter.report((byte) 1, (byte) 5, (byte) 0);
                    LogUtils.info(TAG, "guide show header end");

                    // The icon service is started right after the header guide is shown.
                    InvisibleIconService.start(getContext());

                } else if (!guideState.isCommonGuideShown() && !GuideHelper.isGuideActive()
                        && !GuideHelper.isGuideVisible()) {
                    View child = null;
                    if (DeviceProfile.isFeatureK() || DeviceProfile.isFeatureM() || DeviceProfile.isFeatureO()
                            || DeviceProfile.isFeatureP() || DeviceProfile.isFeatureQ() || DeviceProfile.isFeatureS()
                            || DeviceProfile.isFeatureT() || DeviceProfile.isFeatureU() || DeviceProfile.isFeatureV()) {
                        // In the first buildCards branch a top card sits at index 0 and the
                        // primary card at index 1; the other branch puts the primary card first.
                        child = recyclerView.getChildAt(1);
                    } else {
                        child = recyclerView.getChildAt(0);
                    }
                    LogUtils.info(TAG, "guide show common child " + child);
                    // The child is null while that position is not laid out. The card-guide flag
                    // then stays unset, so a later ready call can try again.
                    if (child != null) {
                        GuideHelper.showGuide(getActivity(), new View[]{child},
                                0, guideListener);
                        guideState.setCommonGuideShown(true);
                        GuideReporter.report((byte) 1, (byte) 6, (byte) 0);
                        LogUtils.info(TAG, "guide show common end");
                    }
                } else if (guideState.isHeaderGuideShown() && guideState.isCommonGuideShown()
                        && !GuideHelper.isGuideActive() && !GuideHelper.isGuideVisible()) {
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null) {
                        activity.showPendingGuide();
                    }
                }
            }
        };
        // The cast assumes the host is HomeActivity; with no activity the callback is never
        // registered.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.registerPendingGuide(mainGuideCallback);
        }
    }

    // Opens the function of the first card chosen in addPrimaryCard
    private void openPrimaryCard() {
        // Uses the same device-type sets as addPrimaryCard. Wifi devices map to func type 10 and
        // glow devices to 2, so 127 opens the glow card's function.
        int type = DeviceProfile.getDeviceType();
        switch (type) {
            case 118:
            case 120:
            case 125:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 150:
                handleFuncType(10);
                break;

            case 122:
            case 124:
            case 126:
            case 127:
                handleFuncType(2);
                break;
        }
    }

    private void checkHomeActivity() {
        if (getActivity() == null) {
            return;
        }

        // Tabs are refreshed only when the host is a HomeActivity; any other host is left
        // untouched.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.refreshTabs();
        }
    }

    public Activity getSafeActivity() {
        Activity activity = getActivity();
        // Returns null both when the fragment is detached and when the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public void handleFuncType(@MainFuncType int scene) {
        // Nothing happens without cards, a header, or a live activity.
        if (cards == null || cards.isEmpty()) {
            return;
        }
        if (headerView == null) {
            return;
        }
        if (getSafeActivity() == null) {
            return;
        }

        // Walks the cards in list order, skipping null entries, and shows the first card whose
        // func type matches in the header. For example, scene 1 picks the first card with func
        // type 1, so at most one card is shown.
        Iterator<HomeCard> iterator = cards.iterator();
        while (iterator.hasNext()) {
            HomeCard card = iterator.next();
            if (card == null) {
                continue;
            }
            if (card.getFuncType() == scene) {
                card.showInHeader(getSafeActivity(), headerView);
                break;
            }
        }
    }

    private TextView rewardTipsText;
    private View rewardTipsView;
    public void showRewardTips(String msg) {
        // The stub is inflated only once and the inflated view is kept, because the stub leaves
        // the hierarchy after inflating. This needs onCreateView to have run, since it searches
        // coordinatorLayout.
        if (rewardTipsView == null) {
            ViewStub stub = coordinatorLayout.findViewById(R.id.vs_reward_video_tips);
            rewardTipsView = stub.inflate();
            if (rewardTipsView != null) {
                rewardTipsText = rewardTipsView.findViewById(R.id.tv_main_reward_video_tips);
            }
        }
        if (rewardTipsView != null) {
            rewardTipsView.setVisibility(View.VISIBLE);
        }
        if (rewardTipsText != null) {
            rewardTipsText.setText(msg);
        }
    }

    public void hideRewardTips() {
        // Before the first showRewardTips call there is no view, so this does nothing.
        if (rewardTipsView != null) {
            rewardTipsView.setVisibility(View.GONE);
        }
    }
}
