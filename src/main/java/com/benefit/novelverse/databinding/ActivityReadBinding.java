/*
 * Binds the reader screen under a DrawerLayout root, split into three levels: the top level, a
 * Menu built from read_menu, and a SettingPanel built from read_setting_panel inside that menu.
 * Many views are reached under two to four field names. Chained assignments store the same
 * reference in each name, so a change made through one name is seen through all. The constructor
 * runs top-level lookups first, then builds the Menu, whose constructor builds the SettingPanel,
 * and last copies layoutReadSetting from the finished menu. Each lookup is scoped to its own
 * container, so a menu or panel view placed outside that container is not found.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.reader.PageView;
import com.meta.ui.widget.LoadingView;
import com.meta.ui.widget.PendingOrderView;
import com.meta.ui.widget.StatusView;

/**
 * View binding for layout activity_read.xml, written by hand as the view-binding generator would write it.
 * The reader's pieces name some views in several ways; each name here is a field on the one view.
 */
public final class ActivityReadBinding {
    @NonNull
    private final DrawerLayout rootView;
    /**
     * toolbar and topMenu hold the same Toolbar, found under read_toolbar.
     */
    public final Toolbar toolbar;
    public final Toolbar topMenu;
    public final TextView tvTitle;
    public final TextView tvBookName;
    public final ImageView ivMore;
    public final ImageView readMoreButton;
    /**
     * Set to the Toolbar object itself rather than to a child found by id, so a listener set
     * through this field is on the whole toolbar.
     */
    public final View readBackButton;
    public final View addShelfButton;
    public final View layoutAddBookshelf;
    public final View commentButton;
    public final TextView tvComment;
    /**
     * emptyView and errorView name one StatusView found under empty_view; neither field has a view
     * of its own.
     */
    public final StatusView emptyView;
    public final StatusView errorView;
    public final View loadingLayout;
    public final LoadingView loadingView;
    public final PendingOrderView viewPending;
    public final PendingOrderView pendingView;
    /**
     * readPvPage and pageView are the same PageView. readRecyclerView and rvList are likewise one
     * RecyclerView.
     */
    public final PageView readPvPage;
    public final PageView pageView;
    public final RecyclerView readRecyclerView;
    public final RecyclerView rvList;
    public final View scrollModeView;
    public final View pageModeView;
    public final View newUserGuide;
    public final View scrollGuide;
    public final View pageTipView;
    public final View bannerLayout;
    public final View contentPlaceholder;
    public final View menuLayout;
    /**
     * All four Menu fields point at the one Menu instance built in the constructor.
     */
    public final Menu readMenu;
    public final Menu readBottom;
    public final Menu layoutMenu;
    public final Menu bottomMenu;
    /**
     * The same object as readMenu.settingPanel, exposed at the top level.
     */
    public final SettingPanel layoutReadSetting;

    private ActivityReadBinding(@NonNull DrawerLayout rootView) {
        this.rootView = rootView;
        // Java assigns right to left, so the found view goes into topMenu and then the same
        // reference into toolbar. The inferred type makes this a cast to Toolbar.
        toolbar = topMenu = rootView.findViewById(R.id.read_toolbar);
        tvTitle = tvBookName = rootView.findViewById(R.id.read_tv_title);
        ivMore = readMoreButton = rootView.findViewById(R.id.iv_more);
        // the toolbar's navigation button is the back button
        readBackButton = toolbar;
        addShelfButton = layoutAddBookshelf = rootView.findViewById(R.id.read_add_shelf);
        commentButton = rootView.findViewById(R.id.read_comment);
        tvComment = rootView.findViewById(R.id.read_tv_comment);
        emptyView = errorView = rootView.findViewById(R.id.empty_view);
        loadingLayout = rootView.findViewById(R.id.read_loading_layout);
        loadingView = rootView.findViewById(R.id.read_loading_view);
        viewPending = pendingView = rootView.findViewById(R.id.view_pending);
        readPvPage = pageView = rootView.findViewById(R.id.read_pv_page);
        readRecyclerView = rvList = rootView.findViewById(R.id.read_rv_list);
        scrollModeView = rootView.findViewById(R.id.read_scroll_mode);
        pageModeView = rootView.findViewById(R.id.read_page_mode);
        newUserGuide = rootView.findViewById(R.id.read_new_user_guide);
        scrollGuide = rootView.findViewById(R.id.read_scroll_guide);
        pageTipView = rootView.findViewById(R.id.read_page_tip);
        bannerLayout = rootView.findViewById(R.id.read_banner);
        contentPlaceholder = rootView.findViewById(R.id.read_content_placeholder);
        menuLayout = rootView.findViewById(R.id.read_menu);
        // menuLayout is cast to LinearLayout to build the Menu, so read_menu must be a
        // LinearLayout or this line throws ClassCastException. A null menuLayout passes the cast,
        // and the Menu constructor's first lookup then throws NullPointerException.
        readMenu = readBottom = layoutMenu = bottomMenu = new Menu((LinearLayout) menuLayout);
        // Must follow the Menu line because it reads settingPanel from the built menu. Reading a
        // final field before it is assigned would not compile.
        layoutReadSetting = readMenu.settingPanel;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReadBinding bind(@NonNull View rootView) {
        // The root must be a DrawerLayout; any other view type throws ClassCastException before a
        // lookup runs.
        return new ActivityReadBinding((DrawerLayout) rootView);
    }

    /** The bottom menu: the catalog, night-mode and settings buttons over the settings panel. */
    public static final class Menu {
        @NonNull
        private final LinearLayout rootView;
        /**
         * settingPanel, readSetting and layoutReadSetting are one SettingPanel, the same object
         * ActivityReadBinding exposes as layoutReadSetting.
         */
        public final SettingPanel settingPanel;
        public final SettingPanel readSetting;
        public final SettingPanel layoutReadSetting;
        public final View bottomPanel;
        /**
         * The catalog, night-mode and setting controls each come as a button, an icon and a text
         * view, found under separate ids.
         */
        public final View catalogButton;
        public final ImageView ivCatalog;
        public final TextView tvCatalog;
        public final View nightModeButton;
        public final ImageView nightModeIcon;
        public final ImageView ivNightMode;
        public final TextView tvNightMode;
        public final View settingButton;
        public final ImageView ivMoreSetting;
        public final TextView tvMoreSetting;

        /**
         * Package-private, so a Menu is built from inside this package, as ActivityReadBinding's
         * constructor does. All lookups search only the menu's own subtree.
         */
        Menu(@NonNull LinearLayout rootView) {
            this.rootView = rootView;
            // The panel is found inside the menu and passed straight to SettingPanel, whose
            // parameter type makes this a cast to LinearLayout. It is built before the other menu
            // views are looked up.
            settingPanel = readSetting = layoutReadSetting = new SettingPanel(rootView.findViewById(R.id.read_setting_panel));
            bottomPanel = rootView.findViewById(R.id.read_bottom_panel);
            catalogButton = rootView.findViewById(R.id.read_tv_category);
            ivCatalog = rootView.findViewById(R.id.read_iv_category);
            tvCatalog = rootView.findViewById(R.id.read_tv_category_text);
            nightModeButton = rootView.findViewById(R.id.read_tv_night_mode);
            nightModeIcon = ivNightMode = rootView.findViewById(R.id.read_iv_night_mode);
            tvNightMode = rootView.findViewById(R.id.read_tv_night_mode_text);
            settingButton = rootView.findViewById(R.id.read_tv_setting);
            ivMoreSetting = rootView.findViewById(R.id.read_iv_setting);
            tvMoreSetting = rootView.findViewById(R.id.read_tv_setting_text);
        }

        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }
    }

    /** The reading settings panel: brightness, font size and type, line space, background, page turn. */
    public static final class SettingPanel {
        @NonNull
        private final LinearLayout rootView;
        /**
         * Four names share the seek bar from read_setting_light_progress and three share
         * read_setting_light_progress_night; the two groups are distinct SeekBars.
         */
        public final SeekBar brightnessBar;
        public final SeekBar brightnessSeekBar;
        public final SeekBar seekBrightness;
        public final SeekBar readSettingLightProgress;
        public final SeekBar brightnessSlider;
        public final SeekBar brightnessSeekBarAlt;
        public final SeekBar readSettingLightProgressNight;
        public final ImageView ivLightMin;
        public final ImageView ivLightMax;
        public final TextView tvBrightness;
        public final View firstSection;
        public final View secondSection;
        public final View thirdSection;
        public final View readFontMinus;
        public final View readFontPlus;
        public final TextView textSizeText;
        public final TextView tvFontSize;
        /**
         * Field numbering is offset from the ids: styleFirst reads read_font_default, styleSecond
         * reads read_font_1 and styleThird reads read_font_2.
         */
        public final View styleFirst;
        public final View styleSecond;
        public final View styleThird;
        public final View readRowSpace1;
        public final View readRowSpace2;
        public final View readRowSpace3;
        /**
         * Each bg field has a rowBg twin. For example, bgFirst and rowBg1 both hold read_bg_1, and
         * so on through bgFifth and rowBg5.
         */
        public final View bgFirst;
        public final View bgSecond;
        public final View bgThird;
        public final View bgFourth;
        public final View bgFifth;
        public final View rowBg1;
        public final View rowBg2;
        public final View rowBg3;
        public final View rowBg4;
        public final View rowBg5;
        public final TextView tvPageDirection;
        /**
         * The page-turn controls have three names each; for example, pageAnimFirst, rowFlipType1
         * and ivPageHorizontal all hold read_flip_1. The iv names are typed View, not ImageView.
         */
        public final View pageAnimFirst;
        public final View pageAnimSecond;
        public final View pageAnimThird;
        public final View rowFlipType1;
        public final View rowFlipType2;
        public final View rowFlipType3;
        public final View ivPageHorizontal;
        public final View ivPageSimulation;
        public final View ivPageVertical;

        /**
         * Package-private, like Menu's constructor. If the menu has no read_setting_panel,
         * rootView is null and the first findViewById throws NullPointerException.
         */
        SettingPanel(@NonNull LinearLayout rootView) {
            this.rootView = rootView;
            // One statement over two lines: a single lookup fills all four fields.
            brightnessBar = brightnessSeekBar = seekBrightness = readSettingLightProgress =
                    rootView.findViewById(R.id.read_setting_light_progress);
            brightnessSlider = brightnessSeekBarAlt = readSettingLightProgressNight =
                    rootView.findViewById(R.id.read_setting_light_progress_night);
            ivLightMin = rootView.findViewById(R.id.read_iv_light_min);
            ivLightMax = rootView.findViewById(R.id.read_iv_light_max);
            tvBrightness = rootView.findViewById(R.id.read_tv_brightness);
            firstSection = rootView.findViewById(R.id.read_setting_section_1);
            secondSection = rootView.findViewById(R.id.read_setting_section_2);
            thirdSection = rootView.findViewById(R.id.read_setting_section_3);
            readFontMinus = rootView.findViewById(R.id.read_font_minus);
            readFontPlus = rootView.findViewById(R.id.read_font_plus);
            textSizeText = tvFontSize = rootView.findViewById(R.id.read_tv_font_size);
            styleFirst = rootView.findViewById(R.id.read_font_default);
            styleSecond = rootView.findViewById(R.id.read_font_1);
            styleThird = rootView.findViewById(R.id.read_font_2);
            readRowSpace1 = rootView.findViewById(R.id.read_row_space_1);
            readRowSpace2 = rootView.findViewById(R.id.read_row_space_2);
            readRowSpace3 = rootView.findViewById(R.id.read_row_space_3);
            bgFirst = rowBg1 = rootView.findViewById(R.id.read_bg_1);
            bgSecond = rowBg2 = rootView.findViewById(R.id.read_bg_2);
            bgThird = rowBg3 = rootView.findViewById(R.id.read_bg_3);
            bgFourth = rowBg4 = rootView.findViewById(R.id.read_bg_4);
            bgFifth = rowBg5 = rootView.findViewById(R.id.read_bg_5);
            tvPageDirection = rootView.findViewById(R.id.read_tv_page_direction);
            pageAnimFirst = rowFlipType1 = ivPageHorizontal = rootView.findViewById(R.id.read_flip_1);
            pageAnimSecond = rowFlipType2 = ivPageSimulation = rootView.findViewById(R.id.read_flip_2);
            pageAnimThird = rowFlipType3 = ivPageVertical = rootView.findViewById(R.id.read_flip_3);
        }

        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }
    }
}
