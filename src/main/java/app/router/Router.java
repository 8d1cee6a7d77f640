/*
 * Turns route uris into activity launches through two static tables filled at class load, one
 * keyed by full paths and one by first path segments. openRoute resolves the uri path and builds
 * an intent carrying the caller's extras. It then adds the parameters some targets need and starts
 * the activity, returning false when no class or required id is found. openDeepLink handles
 * incoming links first: reading links get a prefixed book id and, like web deep links, go to the
 * activity routed as splash before launch or to DeepLinkManager after it. All other links fall
 * through to openUri.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.baselibrary.util.ExceptionUtils;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Lay;
import com.jalriza.romanfic.ui.main.MainActivity;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.PatienceAssociation;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvideInstituteTurn;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Qualify;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.SaladDepartment3;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Statue;
import com.jalriza.support.feedback.SendFeedbackActivity;

import java.util.HashMap;
import java.util.Map;

import account.DeepLinkManager;

import state.AppState;

import log.Logger;

public class Router {

  /**
   * buildUri prepends it with no separator added.
   */
  public static String scheme = "";

  /**
   * Keyed by the first path segment; consulted only when no full path in pathRoutes matches.
   */
  public static Map<String, Class<? extends Activity>> activityRoutes = new HashMap<>();

  public static Map<String, Class<? extends Activity>> pathRoutes = new HashMap<>();

  static {

    activityRoutes.put("main", MainActivity.class);
    activityRoutes.put("read", MemorialInsufficientAbsence.class);
    activityRoutes.put("login", NoticeGrieve.class);
    activityRoutes.put("book", ProvePractical.class);
    activityRoutes.put("category", Lay.class);
    activityRoutes.put("search", ProvideInstituteTurn.class);
    activityRoutes.put("splash", SaladDepartment3.class);
    activityRoutes.put("feedback", SendFeedbackActivity.class);
    activityRoutes.put("emLogin", Statue.class);
    activityRoutes.put("preference", PatienceAssociation.class);
    activityRoutes.put("rank", Qualify.class);

    pathRoutes.put("/app/main/MainActivity", MainActivity.class);
    pathRoutes.put("/app/read/ReadActivity", MemorialInsufficientAbsence.class);
    pathRoutes.put("/app/login/LoginActivity", NoticeGrieve.class);
    pathRoutes.put("/app/book/BookDetailActivity", ProvePractical.class);
    pathRoutes.put("/app/category/CategoryBookListActivity", Lay.class);
    pathRoutes.put("/app/search/SearchActivity", ProvideInstituteTurn.class);
    pathRoutes.put("/app/splash/SplashActivity", SaladDepartment3.class);
    pathRoutes.put("/app/feedback/SendFeedBackActivity", SendFeedbackActivity.class);
    pathRoutes.put("/app/emLogin/EmailLoginActivity", Statue.class);
    pathRoutes.put("/app/preference/PreferenceSettingActivity", PatienceAssociation.class);
    pathRoutes.put("/app/rank/RankingActivity", Qualify.class);
  }

  public static Uri buildUri(String path) {
    // One leading slash is dropped, so "/book/42" and "book/42" both give scheme + "book/42".
    return Uri.parse(scheme + (path.startsWith("/") ? path.substring(1) : path));
  }

  private static Class<? extends Activity> findActivityClass(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    // An exact full path wins; "/app/read/ReadActivity" hits here, while "/app/read/other" falls
    // to the segment lookup, yields key "app" and returns null.
    if (pathRoutes.containsKey(path)) {
      return pathRoutes.get(path);
    }

    try {
      // A leading "/" is dropped first, so "/book/42" gives the key "book".
      String[] split = (path.startsWith("/") ? path.substring(1) : path).split("/");
      String key = split[0];
      if (activityRoutes.containsKey(key)) {
        return activityRoutes.get(key);
      }
    } catch (Throwable e) {
      Logger.log(e);
    }

    return null;
  }

  public static boolean openRoute(Context context, Uri uri, Bundle extraData) {
    if (uri == null) {
      Logger.error("Routers.open(), uri = null.");
      return false;
    }
    // A missing path becomes empty, which findActivityClass turns into null and so into a false
    // return.
    String path = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath();
    Class<? extends Activity> targetClass = findActivityClass(path);

    if (targetClass == null) {
      Logger.error("Routers.open(), uri-->" + uri.toString() + ", targetClass is null");
      return false;
    }

    Intent intent = new Intent(context, targetClass);
    if (extraData != null) {
      // Extras go in before putRouteParams, so a route parameter with the same key overwrites the
      // caller's value.
      intent.putExtras(extraData);
    }

    // Only the book and category targets can fail here; every other target passes.
    if (!putRouteParams(intent, uri, targetClass)) {
      Logger.error("Routers.open(), uri-->" + uri.toString() + ". Key parameter is missing.");
      return false;
    }
    intent.setData(uri);
    context.startActivity(intent);
    return true;
  }

  public static void openDeepLink(Activity activity, Uri rawUri) {
    if (activity == null || rawUri == null) {
      return;
    }
    Logger.logTagged("deeplink", "RouterActivity", "openInRouterActivity(), uri, " + rawUri.toString());

    Uri uri = rawUri;
    // Any path containing "read" takes this branch; an id "42" becomes "1U42" unless it already
    // starts with "1U" or "1u".
    if (rawUri.getPath() != null && rawUri.getPath().contains("read")) {
      String bookId = rawUri.getLastPathSegment();
      if (bookId != null && !bookId.startsWith("1U") && !bookId.startsWith("1u")) {
        String prefixedId = "1U" + bookId;
        // String.replace prefixes every occurrence of the id text in the whole uri string, not
        // just in the last segment.
        uri = Uri.parse(rawUri.toString().replace(bookId, prefixedId));
        bookId = prefixedId;
      }
      // Before the app is launched, the link goes to the activity routed as splash, carrying the
      // uri and book id as extras.
      if (!AppState.launched) {
        Intent intent = new Intent(activity, SaladDepartment3.class);
        intent.setData(uri);
        intent.putExtra("originUri", uri.toString());
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
      } else {
        DeepLinkManager.getInstance().openBook(activity, uri, bookId, 4);
      }
    } else if (DeepLinkManager.getInstance().isWebDeepLink(rawUri.toString())) {
      if (!AppState.launched) {
        Intent intent = new Intent(activity, SaladDepartment3.class);
        intent.setData(uri);
        intent.putExtra("originUri", uri.toString());
        intent.putExtra("webDeeplink", true);
        activity.startActivity(intent);
      } else {
        // Only the reading branch rewrites the uri, so here uri still equals rawUri.
        DeepLinkManager.getInstance().openBook(activity, uri, DeepLinkManager.getInstance().getBookId(uri), 1);
      }
    } else {
      openUri(activity, uri);
    }
  }

  private static boolean putRouteParams(Intent intent, Uri uri, Class<? extends Activity> targetClass) {
    if (ProvePractical.class.equals(targetClass)) {
      // The query parameter wins and the last path segment is the fallback: "/book?book_id=7"
      // gives "7" and "/book/42" gives "42"; if neither gives an id, the launch fails.
      String bookId = uri.getQueryParameter("book_id");
      if (TextUtils.isEmpty(bookId)) {
        bookId = uri.getLastPathSegment();
      }
      if (TextUtils.isEmpty(bookId)) {
        return false;
      } else {
        intent.putExtra("book_id", bookId);
      }
    } else if (Lay.class.equals(targetClass)) {
      String categoryId = uri.getQueryParameter("id");
      if (TextUtils.isEmpty(categoryId)) {
        categoryId = uri.getLastPathSegment();
      }
      if (TextUtils.isEmpty(categoryId)) {
        return false;
      } else {
        intent.putExtra("id", categoryId);
      }
    } else if (SaladDepartment3.class.equals(targetClass)) {
      // Unlike the book route, a missing id is passed as an empty string and does not stop the
      // launch.
      String bookId = uri.getQueryParameter("bookId");
      if (TextUtils.isEmpty(bookId)) {
        bookId = uri.getLastPathSegment();
      }
      intent.putExtra("bookId", bookId == null ? "" : bookId);
    } else if (SendFeedbackActivity.class.equals(targetClass)) {
      String fromType = uri.getQueryParameter("fromType");
      if (TextUtils.isEmpty(fromType)) {
        fromType = uri.getLastPathSegment();
      }
      int value = 0;
      try {
        // A null or non-numeric fromType throws here, is reported, and leaves 0 as the value sent.
        value = Integer.parseInt(fromType);
      } catch (Throwable e) {
        ExceptionUtils.report(e);
      }
      intent.putExtra("fromType", value);
    }
    return true;
  }

  public static boolean openUri(Context context, Uri uri) {
    return openRoute(context, uri, null);
  }

  public static boolean openString(Context context, String uriString) {
    return openUri(context, Uri.parse(uriString));
  }

  public static boolean openStringWithBundle(Context context, String uriString, Bundle extraData) {
    return openRoute(context, Uri.parse(uriString), extraData);
  }
}
