/*
 * Typed request builder for Glide. It inherits all loading and option behaviour from
 * RequestBuilder and overrides each chained method only to narrow the return type to GlideRequest,
 * so chained calls keep the subclass. Every override delegates to super and casts the result. The
 * cast holds because the inherited method hands back this builder or, with auto-clone on, a copy
 * from clone, which keeps the runtime class. Instances come from GlideRequests.as; the
 * download-only path makes a File-typed copy through the copying constructor.
 */
package com.zalrevio.v11;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Copies another builder's settings while switching the result type to transcodeClass;
     * getDownloadOnlyRequest uses it to turn a request into a File request.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh builder bound to a Glide instance and a RequestManager; GlideRequests.as calls this
     * for every new request.
     */
    GlideRequest(@NonNull Glide glide,
                 RequestManager requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Used by Glide when a download-only request is needed. It copies this builder as a File
     * request and applies DOWNLOAD_ONLY_OPTIONS on top, so the model and settings carry over but
     * the result is the cached file rather than a decoded image.
     */
    @NonNull
    @CheckResult
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Glide rejects values outside 0 to 1 with IllegalArgumentException; for example, 0.5 on a 200
     * by 200 target loads a 100 by 100 image.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }
    /**
     * Lets the source fetch run on Glide's unbounded source executor instead of the default one.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
            boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }
    /**
     * Runs decoding on the pool Glide keeps for animated resources.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }
    /**
     * When true, the request succeeds only from the memory or disk cache and fails instead of
     * fetching the source.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }
    /**
     * Chooses which of source data and decoded results are written to and read from the disk
     * cache.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }
    /**
     * Priority among pending loads: HIGH requests start before LOW ones waiting in the same queue.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }
    /**
     * The drawable and id forms of placeholder replace each other, so the last call wins; the same
     * holds for fallback and error below.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int id) {
        return (GlideRequest<TranscodeType>) super.placeholder(id);
    }
    /**
     * Shown when the model is null, in place of the error image.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int id) {
        return (GlideRequest<TranscodeType>) super.fallback(id);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int id) {
        return (GlideRequest<TranscodeType>) super.error(id);
    }

    /**
     * Theme used when resolving drawable resource ids for this request.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }
    /**
     * True bypasses the memory cache for this request; the disk cache still follows
     * diskCacheStrategy.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean b) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(b);
    }
    /**
     * Loads at exactly this size in pixels instead of the target's measured size.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }
    /**
     * Square shorthand: override(300) is the same as override(300, 300).
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }
    /**
     * Added to the cache key, so a changed signature makes Glide ignore older cached results for
     * the same model.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }
    /**
     * Sets the resource class the data is decoded into before transcoding.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType>  encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }
    /**
     * Compression quality for encoded bitmaps, from 0 to 100, used together with encodeFormat.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(value);
    }
    /**
     * Time in microseconds of the frame to extract when the model is a video.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  frame(@IntRange(from = 0) long value) {
        return (GlideRequest<TranscodeType>) super.frame(value);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
    /**
     * Prevents Bitmap.Config.HARDWARE, which is needed when pixels must be read or drawn in
     * software.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }
    /**
     * Sets how the decoded image is scaled to the requested size, for example to fit inside it or
     * to cover it.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
    /**
     * Timeout in milliseconds for Glide's default HTTP fetcher.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }
    /**
     * Each optional variant skips resource classes that have no registered transformation, while
     * the plain variant next to it throws for them.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }
    /**
     * Sets this transformation for Bitmap, BitmapDrawable and GifDrawable results, replacing
     * earlier ones for those classes.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }
    /**
     * Several transformations are combined and run in the order given, each working on the
     * previous one's output.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  transform(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }
    @NonNull
    @Deprecated
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes", "varargs"})
    @Override
    public GlideRequest<TranscodeType>  transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public  <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> clazz,
                                                        @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }
    /**
     * Clears all transformations, including any set earlier in this chain.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }
    /**
     * Shows the result without the cross-fade or any other transition.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }
    /**
     * After lock, further option changes throw IllegalStateException unless autoClone has been
     * called.
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    @Override
    public  GlideRequest<TranscodeType>  lock() {
        return (GlideRequest<TranscodeType>) super.lock();
    }
    /**
     * Locks the builder and makes every later option call return a modified clone, so a shared
     * base request can be reused without being changed.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("rawtypes")
    @Override
    public GlideRequest<TranscodeType>  autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }
    /**
     * Copies into this builder the options that were explicitly set on requestOptions and leaves
     * the others as they are.
     */
    @NonNull
    @SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
    @Override
    public  GlideRequest<TranscodeType> apply(
            @NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }
    /**
     * Animation used when the result replaces the placeholder in the target.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public  GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
    /**
     * listener replaces all listeners on the request with this one, while addListener appends to
     * them.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public  GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType>  addListener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Builder started only if this request fails; its result replaces the failed one in the
     * target.
     */
    @Nullable
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public  GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * Builds the error request by loading o with a copy of this builder's settings.
     */
    @Nullable
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Object o) {
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    /**
     * Thumbnail builder runs in parallel with the full request, and its result is shown only until
     * the full one arrives.
     */
    @Nullable
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public  GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Nullable
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final GlideRequest<TranscodeType>  thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @Nullable
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType>  thumbnail(
            @Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * Loads the same model scaled by sizeMultiplier as the thumbnail; for example, 0.25 gives a
     * quarter-size preview.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Deprecated
    @Override
    public GlideRequest<TranscodeType>  thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The model type decides which data loader Glide uses; some of the typed overloads below add
     * defaults on top.
     */
    @NonNull
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Bitmap and Drawable models are already in memory, so Glide applies DiskCacheStrategy.NONE to
     * them.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Resource ids get a signature tied to the context's configuration, so cached results follow
     * the app's current configuration.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer id) {
        return (GlideRequest<TranscodeType>) super.load(id);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType>  load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Byte arrays default to no disk cache and a skipped memory cache, unless those were set
     * earlier on this builder.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Copy with its own option state; changes to the copy do not affect this builder.
     */
    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
