/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders, so app
 * code gets the narrowed return types. The override of as is the single point where builders are
 * created. RequestManager's asBitmap, asDrawable, load, download and the rest go through it, which
 * is why the casts in the other overrides succeed. setRequestOptions makes sure stored default
 * options are GlideOptions.
 */
package com.zalrevio.v11;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    /**
     * Binds requests to a lifecycle, so they pause, resume and clear with it; treeNode links this
     * manager to those of child fragments.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds every request; the other factory methods here end in this call before adding their
     * own options.
     */
    @NonNull
    @Override
    @CheckResult
    @SuppressWarnings({"NullableProblems", "rawtypes"})
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Merges requestOptions into the current defaults, while setDefaultRequestOptions below
     * replaces them outright; both affect only requests created afterwards.
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Clears this manager's requests when its lifecycle stops, not only when it is destroyed.
     */
    @NonNull
    @Override
    public synchronized GlideRequests clearOnStop() {
        return (GlideRequests) super.clearOnStop();
    }


    /**
     * The listener is attached to every request this manager starts from now on.
     */
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Decodes to Bitmap even for animated sources, where only the first frame is kept.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * Decodes only as a GIF; non-GIF data fails the load.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload here is asDrawable followed by the builder's matching load, so the result
     * type is Drawable.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer id) {
        return (GlideRequest<Drawable>) super.load(id);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "deprecation", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Fetches only the source data into the disk cache and returns that File, with no decoding.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Same as downloadOnly followed by load(model).
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Wraps plain RequestOptions in a fresh GlideOptions with toSet applied on top, so the stored
     * defaults keep the GlideOptions type; an instance that is already GlideOptions is stored as
     * given.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
