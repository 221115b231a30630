/*
 * Loads remote images into AppCompatImageView instances through Glide, tied to a
 * FragmentActivity's lifecycle. Avatar requests share one static RequestOptions that shows the
 * default avatar while loading, on error and for a null model, and each call sets a rounding
 * transformation from AppUtils on it. URLs without "avatar" skip Glide and show the default
 * drawable directly. loadAvatarFile downloads the image to a File and passes it to an
 * AvatarCallback instead of showing it.
 */
package com.solbefen.mh.util;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solbefen.mh.R;

import java.io.File;

public class ImageLoader {

    public static void loadImage(FragmentActivity context,
                                   String url, AppCompatImageView imageView) {

        // An empty or null url leaves the view unchanged, so any image it already shows stays
        // visible.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    private static RequestOptions options;
    @SuppressLint("CheckResult")
    public static void loadAvatar(FragmentActivity context,
                                  String url, AppCompatImageView imageView,
                                  int radius) {

        if (isAvatarUrl(url)) {
            // Built once on the first avatar load and reused by every later call.
            if (options == null) {
                options = new RequestOptions()
                        .placeholder(R.drawable.ic_default_avatar)
                        .error(R.drawable.ic_default_avatar)
                        .fallback(R.drawable.ic_default_avatar)
                        .priority(Priority.HIGH);
            }

            options.transform(AppUtils.getTransformation(context, radius));
            Glide.with(context).load(url).apply(options).into(imageView);

        } else {
            imageView.setImageResource(R.drawable.ic_default_avatar);
        }
    }

    public static void loadAvatarFile(FragmentActivity context,
                                   String url, final AvatarCallback callback) {

        // Same test as isAvatarUrl; any other url reports null to the callback at once instead of
        // downloading.
        if (!TextUtils.isEmpty(url) && url.contains("avatar")) {
            Glide.with(context).downloadOnly().load(url)
                    .apply(RequestOptions.overrideOf(200))
                    .into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File file, Transition<? super File> transition) {
                    if (callback != null) {
                        callback.onLoaded(file);
                    }

                }
            });

        } else if (callback != null) {
            callback.onLoaded(null);
        }
    }

    private static boolean isAvatarUrl(String path) {
        return !TextUtils.isEmpty(path) && path.contains("avatar");
    }

    public interface AvatarCallback {
        void onLoaded(File file);
    }
}
