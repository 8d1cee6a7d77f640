package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.baselibrary.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads images into views through Glide. */
public class ImageLoader {

    /**
     * Glide.with(view) ties the request to the view's lifecycle. A null view is ignored.
     */
    public static void load(ImageView view, String url) {
        if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void load(ImageView view, String url, int placeholderRes) {
        if (view != null) {
            // The same image is shown while loading and when loading fails.
            Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
        }
    }

    /** Keeps the given drawable on screen until the new image arrives. */
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        if (view != null) {
            Glide.with(view).load(url).placeholder(placeholder).into(view);
        }
    }

    /** Cropped to the view with corners of radiusDp. */
    public static void loadRounded(ImageView view, String url, int radiusDp) {
        if (view != null) {
            Glide.with(view).load(url)
                    .transform(new CenterCrop(), new RoundedCorners(Math.max(1, ScreenUtils.dp2px(view.getContext(), radiusDp))))
                    .into(view);
        }
    }

    /** Fetches the image into Glide's caches so a later load shows at once. */
    public static void preloadImage(Context context, String url) {
        // Tied to the given context's lifecycle. With the application context it runs for the life
        // of the app.
        Glide.with(context).load(url).preload();
    }
}
