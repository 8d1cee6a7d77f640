/*
 * Holds server endpoints as public static Strings, each built by joining a host prefix from
 * AppUrls with a fixed path. initUrls computes the whole set. Most paths hang off baseUrl, search
 * uses searchUrl, the read-time report uses reportUrl, and the launch and fb tracking paths use
 * trackUrl. A static initializer runs initUrls once when the class is first used, and
 * AppStartup.onSwitchDns calls it again after replacing baseUrl. refreshHostUrls recomputes only
 * the search and report entries. Callers read the fields directly, so a URL read before a rebuild
 * keeps the old host.
 */
package app.api;

import host.AppUrls;

//api接口
public class ApiUrls {
    //--------------------------------------公共接口----------------------------------------------------
    //升级接口
    public static String checkVersion;
    //通知接口
    public static String checkNotice;
    //初始化追的书
    public static String initBooks;

    //--------------------------------------用户模块----------------------------------------------------
    //游客登录
    public static String guestLogin;
    //游客登录-新
    public static String guestLoginNew;
    //第三方登录
    public static String thirdLogin;
    //第三方登录-新
    public static String thirdLoginNew;
    //用户信息
    public static String userInfo;
    //用户信息修改
    public static String userModify;
    /**
     * These three are declared apart from the user-module comments above. initUrls assigns merge
     * near its end and midGuest and midThird with the other user endpoints; the order inside
     * initUrls does not matter because each assignment depends only on AppUrls.
     */
    public static String merge;
    public static String midGuest;
    public static String midThird;
    //发送验证码
    public static String sendCode;
    //刷新CAid
    public static String refreshCaid;
    //--------------------------------------书城接口----------------------------------------------------
    //书城页面
    public static String pageModule;
    //默认书城页面
    public static String pageModuleDefault;
    //书城页面(动态)
    public static String pageModuleDynamic;
    //书城排行页面
    public static String rankV2;
    //分类页面
    public static String bookCategory;
    //分类页面对应的小说
    public static String bookCategoryBooks;
    //分类页面对应的小说(动态)
    public static String bookCategoryBooksDynamic;
    //搜索页面-热搜项
    public static String hotSearch;
    //搜索小说
    public static String search;
    //小说详情
    public static String bookDetail;
    //章节列表
    public static String bookChapters;
    //尾部推荐
    public static String bookTailRecommend;
    //章节内容
    public static String bookChapterContent;
    //标签页面对应的小说
    public static String bookTagBooks;
    //赠送列表
    public static String bonusList;

    //--------------------------------------追书接口----------------------------------------------------
    //添加追书
    public static String addBook;
    //删除追书
    public static String delBook;
    //多个删除追书
    public static String delBooks;
    //追书列表
    public static String subscribeBooks;

    //--------------------------------------反馈接口----------------------------------------------------
    //反馈种类
    public static String feedbackType;
    //发送反馈
    public static String sendFeedback;

    //--------------------------------------钱包接口----------------------------------------------------
    //余额
    public static String walletBalance;
    //自动购买查询
    public static String queryAutoBuy;
    //充值记录
    public static String rechargeRecord;
    //赠送记录
    public static String bonusRecord;
    //购买记录
    public static String purchaseRecord;
    //设置自动购买
    public static String setAutoBuy;
    //查询某本书自动购买的状态
    public static String queryAutoBuyOne;

    //--------------------------------------购买接口----------------------------------------------------
    public static String checkChapter;
    /**
     * purchaseRuleShow is the one purchase endpoint whose path has no version suffix.
     */
    public static String purchaseRuleShow;
    public static String purchaseChapter;

    //--------------------------------------充值接口----------------------------------------------------
    public static String rechargeRules;
    /**
     * rechargeOrder maps to recharge/order, while commonRechargeOrder maps to
     * recharge/common/order, alongside commonRechargeRules, commonRechargeRule and
     * commonRechargeCancel.
     */
    public static String rechargeOrder;
    public static String commonRechargeOrder;
    public static String rechargeCallback;
    /**
     * Each callback field maps to its own path suffix: callback, callback_v2, callback_v3,
     * callback_v4 and callback_v6. rechargeCallbackV6 is assigned later in initUrls, next to
     * repairOrderV5, not with the other four.
     */
    public static String rechargeCallbackV2;
    public static String rechargeCallbackV3;
    public static String rechargeCallbackV4;
    public static String rechargeCallbackV6;
    public static String rechargeProductIds;

    //--------------------------------------阅读接口----------------------------------------------------

    public static String sendCurBookChapter;

    /*登出*/
    public static String logout;

    /*换token*/
    public static String refreshToken;

    public static String solution;

    /*章节状态*/
    public static String chapterStatus;

    /**
     * bookChaptersNew points to book_chapters_new_v3, a separate path from the book_chapters path
     * behind bookChapters.
     */
    public static String bookChaptersNew;
    public static String visitBookDetail;
    /*最新的更新书**/
    public static String newUpdBooks;

    /*充值平台*/
    public static String rechargePlatform;

    /*上报阅读时间*/
    public static String sendMultReadTime;

    /*上报阅读流量*/
    public static String sendMultFlow;

    /*同步应用安装来源*/
    public static String setUserFrom;

    /*营销活动请求*/
    public static String marketing;

    /*营销活动回调*/
    public static String marketingCallback;

public static String nr1cBooks;

    public static String visitBookDetailState;
    /*任务上报*/
    public static String reportTask;

    public static String bookShelfRecommend;

    public static String readContentRecommend;
    public static String bookBlackList;
    public static String feedbackProblem;
    public static String feedbackAnswer;
    public static String unreadFeedback;

    /**
     * platformRules points to platform_rules_v2, while the two fields below use
     * recharge/common/rules and recharge/common/rule, which differ only by the trailing s.
     */
    public static String platformRules;
public static String commonRechargeRules;
public static String commonRechargeRule;

    public static String setUserPushToken;
    public static String launchOpen;
    public static String launchOpenConfirm;

    /**
     * fbTrackingBatch and the tracking fields below are built from AppUrls.trackUrl with paths
     * that have no app/api/ prefix, unlike the baseUrl endpoints.
     */
    public static String fbTrackingBatch;

    public static String fbTracking;
    public static String launchOpenReport;
    public static String launchOpenReportInfo;
    public static String fbTrackingLogs;
    public static String sendRechargeError;
    public static String setUserReadBookFlag;
    public static String getUserReadBookFlag;
    public static String getBanner;

/**
 * packageLanguages resolves under app/api/language/.
 */
public static String packageLanguages;
    public static String adSource;
    public static String repairOrder;
    /**
     * getSign and getTask point to activity/get_sign_v3 and activity/get_task_v4.
     */
    public static String getSign;
    public static String getTask;

    public static String saveUserTags;
    /**
     * These follow the same default/dynamic pairing as pageModuleDefault and pageModuleDynamic,
     * all under bookstore/pages/.
     */
    public static String pageRankingDefault;
    public static String pageRankingDynamic;

    public static String config;

    public static String commonRechargeCancel;

    public static String unregisterUser;
    public static String searchUnregister;
    /**
     * The four chapter fields below live under app/api/chapter/, not under the bookstore path used
     * by bookChapters and bookChapterContent.
     */
    public static String chapterContent;
    public static String chapterDirAll;
    public static String chapterDirPage;
    public static String chapterDirAllFile;
    public static String rechargePending;
    public static String repairOrderV5;
    /**
     * paypalOrder and stripeOrder both use order_v2 paths, under recharge/paypal/ and
     * recharge/stripe/.
     */
    public static String paypalOrder;
    public static String stripeOrder;
    public static String bookTags;

    public static String getUserTags;

    /**
     * Rebuilds the endpoint fields from the current AppUrls prefixes, reading baseUrl, searchUrl,
     * reportUrl and trackUrl on each call, so calling it again with unchanged prefixes gives the
     * same strings. The prefixes must end with a slash because no path starts with one: with
     * baseUrl H/, checkVersion becomes H/app/api/check_version.
     */
    public static void initUrls() {
        //--------------------------------------公共接口----------------------------------------------------
        checkVersion = AppUrls.baseUrl + "app/api/check_version";
        checkNotice = AppUrls.baseUrl + "app/api/check_notice";
        initBooks = AppUrls.baseUrl + "app/api/subscribe/init_books";

        //--------------------------------------用户模块----------------------------------------------------
        guestLogin = AppUrls.baseUrl + "app/api/guest_login";
        guestLoginNew = AppUrls.baseUrl + "app/api/guest_login_new";
        thirdLogin = AppUrls.baseUrl + "app/api/third_login";
        thirdLoginNew = AppUrls.baseUrl + "app/api/third_login_new";
        userInfo = AppUrls.baseUrl + "app/api/user_info";
        userModify = AppUrls.baseUrl + "app/api/user_modify";
        midGuest = AppUrls.baseUrl + "app/api/mid_guest";
        midThird = AppUrls.baseUrl + "app/api/mid_third";
        sendCode = AppUrls.baseUrl + "app/api/send_code";


        //--------------------------------------书城接口----------------------------------------------------
        pageModule = AppUrls.baseUrl + "app/api/bookstore/pages/page_module";
        pageModuleDefault = AppUrls.baseUrl + "app/api/bookstore/pages/page_module_default";
        pageModuleDynamic = AppUrls.baseUrl + "app/api/bookstore/pages/page_module_dynamic";
        rankV2 = AppUrls.baseUrl + "app/api/bookstore/pages/rank_v2";
        bookCategory = AppUrls.baseUrl + "app/api/bookstore/pages/book_category";
        bookCategoryBooks = AppUrls.baseUrl + "app/api/bookstore/pages/book_category/books";
        bookCategoryBooksDynamic = AppUrls.baseUrl + "app/api/bookstore/pages/book_category/books_dynamic";
        // hotSearch stays on baseUrl, but the search field assigned next comes from
        // AppUrls.searchUrl, which is why refreshHostUrls rebuilds search when that host changes.
        hotSearch = AppUrls.baseUrl + "app/api/bookstore/hotsearch";
        search = AppUrls.searchUrl + "app/api/bookstore/search";
        bookDetail = AppUrls.baseUrl + "app/api/bookstore/book_detail_v3";
        bookChapters = AppUrls.baseUrl + "app/api/bookstore/book_chapters";
        bookTailRecommend = AppUrls.baseUrl + "app/api/bookstore/book_tail_recomment_v3";

        //--------------------------------------追书接口----------------------------------------------------
        addBook = AppUrls.baseUrl + "app/api/subscribe/add_book";
        delBook = AppUrls.baseUrl + "app/api/subscribe/del_book";
        delBooks = AppUrls.baseUrl + "app/api/subscribe/del_books";
        subscribeBooks = AppUrls.baseUrl + "app/api/subscribe/books";

        //--------------------------------------反馈接口----------------------------------------------------
        feedbackType = AppUrls.baseUrl + "app/api/feedback_type";
        sendFeedback = AppUrls.baseUrl + "app/api/send_feedback";

        //--------------------------------------钱包接口----------------------------------------------------
        walletBalance = AppUrls.baseUrl + "app/api/wallet/balance";
        // queryAutoBuy and queryAutoBuyOne differ only by the _one suffix on the same wallet path.
        queryAutoBuy = AppUrls.baseUrl + "app/api/wallet/query_autobuy";
        rechargeRecord = AppUrls.baseUrl + "app/api/wallet/recharge_record";
        bonusRecord = AppUrls.baseUrl + "app/api/wallet/bonus_record";
        purchaseRecord = AppUrls.baseUrl + "app/api/wallet/purchase_record";
        setAutoBuy = AppUrls.baseUrl + "app/api/wallet/set_autobuy";
        queryAutoBuyOne = AppUrls.baseUrl + "app/api/wallet/query_autobuy_one";


        //--------------------------------------购买接口----------------------------------------------------
        bookChapterContent = AppUrls.baseUrl + "app/api/bookstore/book_chapter_content_v3";
        // bookChapterContent, just above, uses a bookstore path even though it sits under the
        // purchase heading. checkChapter and purchaseChapter use the _v3 purchase paths.
        checkChapter = AppUrls.baseUrl + "app/api/purchase/check_chapter_v3";
        purchaseRuleShow = AppUrls.baseUrl + "app/api/purchase/rule_show";
        purchaseChapter = AppUrls.baseUrl + "app/api/purchase/chapter_v3";


        //--------------------------------------充值接口----------------------------------------------------
        rechargeRules = AppUrls.baseUrl + "app/api/recharge/rules";
        rechargeOrder = AppUrls.baseUrl + "app/api/recharge/order";
        commonRechargeOrder = AppUrls.baseUrl + "app/api/recharge/common/order";
        rechargeCallback = AppUrls.baseUrl + "app/api/recharge/callback";
        rechargeCallbackV2 = AppUrls.baseUrl + "app/api/recharge/callback_v2";
        rechargeCallbackV3 = AppUrls.baseUrl + "app/api/recharge/callback_v3";
        rechargeCallbackV4 = AppUrls.baseUrl + "app/api/recharge/callback_v4";
        rechargeProductIds = AppUrls.baseUrl + "app/api/recharge/product_ids";


        //--------------------------------------阅读接口----------------------------------------------------

        sendCurBookChapter = AppUrls.baseUrl + "app/api/bookstore/send_cur_book_chapter";

        logout = AppUrls.baseUrl + "app/api/logout";

        refreshToken = AppUrls.baseUrl + "app/api/refresh_token";

        solution = AppUrls.baseUrl + "app/api/bookstore/solution";

        chapterStatus = AppUrls.baseUrl + "app/api/bookstore/chapter_status";
        bookChaptersNew = AppUrls.baseUrl + "app/api/bookstore/book_chapters_new_v3";

        visitBookDetail = AppUrls.baseUrl + "app/api/bookstore/visit_book_detail";
        newUpdBooks = AppUrls.baseUrl + "app/api/bookstore/new_upd_books";

        rechargePlatform = AppUrls.baseUrl + "app/api/recharge/platform";

        // This is the only endpoint on AppUrls.reportUrl. refreshHostUrls repeats this exact
        // expression, so either method leaves the same value.
        sendMultReadTime = AppUrls.reportUrl + "app/api/bookstore/send_mult_read_time";

        // Despite the similar name, sendMultFlow stays on baseUrl. It moves with a domain switch,
        // while sendMultReadTime keeps its report host.
        sendMultFlow = AppUrls.baseUrl + "app/api/bookstore/send_mult_flow";
        setUserFrom = AppUrls.baseUrl + "app/api/set_user_from";

        marketing = AppUrls.baseUrl + "app/api/activity/marketing_v3";
        marketingCallback = AppUrls.baseUrl + "app/api/activity/marketing_callback";
        nr1cBooks = AppUrls.baseUrl + "app/api/bookstore/nr1c_books";
        visitBookDetailState = AppUrls.baseUrl + "app/api/bookstore/visit_book_detail_state";

        reportTask = AppUrls.baseUrl + "app/api/activity/report_task";

        bookShelfRecommend = AppUrls.baseUrl + "app/api/bookstore/book_shelf_recommend";
        readContentRecommend = AppUrls.baseUrl + "app/api/bookstore/read_content_recommend";

        bookBlackList = AppUrls.baseUrl + "app/api/bookstore/book_black_list";
        feedbackProblem = AppUrls.baseUrl + "app/api/feedback_problem";

        feedbackAnswer = AppUrls.baseUrl + "app/api/feedback_answer";

        unreadFeedback = AppUrls.baseUrl + "app/api/unread_feedback";

        platformRules = AppUrls.baseUrl + "app/api/recharge/platform_rules_v2";

        commonRechargeRules = AppUrls.baseUrl + "app/api/recharge/common/rules";
        commonRechargeRule = AppUrls.baseUrl + "app/api/recharge/common/rule";

        setUserPushToken = AppUrls.baseUrl + "app/api/set_user_push_token";

        // Tracking goes to its own host, which a base-URL switch does not change.
        launchOpen = AppUrls.trackUrl + "launch/open";
        // Each tracking path is appended directly to trackUrl, so trackUrl must end in a slash, as
        // the other prefixes do.
        launchOpenConfirm = AppUrls.trackUrl + "launch/open/confirm";
        fbTracking = AppUrls.trackUrl + "fb/tracking";
        fbTrackingBatch = AppUrls.trackUrl + "fb/tracking/batch";
        launchOpenReport = AppUrls.trackUrl + "launch/open/report";
        launchOpenReportInfo = AppUrls.trackUrl + "launch/open/report/info";
        fbTrackingLogs = AppUrls.trackUrl + "fb/tracking/logs";

        sendRechargeError = AppUrls.baseUrl + "app/api/recharge/send_recharge_error";
        setUserReadBookFlag = AppUrls.baseUrl + "app/api/bookstore/set_user_read_book_flag";
        getUserReadBookFlag = AppUrls.baseUrl + "app/api/bookstore/get_user_read_book_flag";
        getBanner = AppUrls.baseUrl + "app/api/banner/get_banner";

        packageLanguages = AppUrls.baseUrl + "app/api/language/get_package_languages";

        adSource = AppUrls.baseUrl + "app/api/ad_source";
        repairOrder = AppUrls.baseUrl + "app/api/recharge/repair_order";

        getSign = AppUrls.baseUrl + "app/api/activity/get_sign_v3";
        getTask = AppUrls.baseUrl + "app/api/activity/get_task_v4";

        unregisterUser = AppUrls.baseUrl + "app/api/unregister_user";
        searchUnregister = AppUrls.baseUrl + "app/api/search_unregister";
        chapterContent = AppUrls.baseUrl + "app/api/chapter/content";
        chapterDirAll = AppUrls.baseUrl + "app/api/chapter/dir_all";
        chapterDirPage = AppUrls.baseUrl + "app/api/chapter/dir_page";
        chapterDirAllFile = AppUrls.baseUrl + "app/api/chapter/dir_all_file";
        rechargePending = AppUrls.baseUrl + "app/api/recharge/pending";

        // Its position here has no effect, since each line in this method is an independent
        // assignment.
        rechargeCallbackV6 = AppUrls.baseUrl + "app/api/recharge/callback_v6";
        repairOrderV5 = AppUrls.baseUrl + "app/api/recharge/repair_order_v5";
        paypalOrder = AppUrls.baseUrl + "app/api/recharge/paypal/order_v2";
        stripeOrder = AppUrls.baseUrl + "app/api/recharge/stripe/order_v2";

        bookTags = AppUrls.baseUrl + "app/api/bookstore/pages/book_tags";
        bookTagBooks = AppUrls.baseUrl + "app/api/bookstore/pages/book_tags/books";

        bonusList = AppUrls.baseUrl + "app/api/wallet/bonus_list";

        merge = AppUrls.baseUrl + "app/api/merge";

        refreshCaid = AppUrls.baseUrl + "app/api/refresh_caid";

        getUserTags = AppUrls.baseUrl + "app/api/tags/get_user_tags";
        saveUserTags = AppUrls.baseUrl + "app/api/tags/save_user_tags";

        pageRankingDefault = AppUrls.baseUrl + "app/api/bookstore/pages/page_ranking_default";
        pageRankingDynamic = AppUrls.baseUrl + "app/api/bookstore/pages/page_ranking_dynamic";

        config = AppUrls.baseUrl + "app/api/config";

        commonRechargeCancel = AppUrls.baseUrl + "app/api/recharge/common/cancel";
    }

    /**
     * Rebuilds only the two fields whose prefixes are neither baseUrl nor trackUrl: search from
     * searchUrl and sendMultReadTime from reportUrl. Use it after changing either of those AppUrls
     * fields when a full initUrls is not wanted. Both expressions repeat the ones in initUrls, so
     * a path edited in one place must be edited in the other, or the value will depend on which
     * method ran last.
     */
    public static void refreshHostUrls() {
        search = AppUrls.searchUrl + "app/api/bookstore/search";
        sendMultReadTime = AppUrls.reportUrl + "app/api/bookstore/send_mult_read_time";
    }

    static {
        // Runs once, when the class is first initialized, so the AppUrls prefixes should already
        // hold their values by then; in Java, concatenating a null prefix produces text that
        // begins with null. AppStartup.initBaseUrls assigns those prefixes during initApp.
        initUrls();
    }

}
