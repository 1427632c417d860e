// Stand-in for the GlideToVectorYou library (com.github.twocoffeesoneteam.glidetovectoryou, not
// served by any registry): a Glide request for SVG images, decoded by androidsvg.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GlideToVectorYou {

    /** Registries of the Glide instances that already know how to decode SVG. */
    private static final Set<Registry> SVG_REGISTRIES = Collections.newSetFromMap(new WeakHashMap<>());

    private RequestBuilder<PictureDrawable> requestBuilder;

    private GlideToVectorYou() {
    }

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    /** Prepares a request bound to the activity's lifecycle. */
    public GlideToVectorYou with(Activity activity) {
        Glide glide = Glide.get(activity);
        Registry registry = glide.getRegistry();
        synchronized (SVG_REGISTRIES) {
            if (SVG_REGISTRIES.add(registry)) {
                registry.append(InputStream.class, SVG.class, new SvgDecoder())
                        .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
            }
        }
        requestBuilder = Glide.with(activity)
                .as(PictureDrawable.class)
                .listener(new SoftwareLayerListener());
        return this;
    }

    /** The request that loads an SVG (from a Uri, URL or file) as a PictureDrawable. */
    public RequestBuilder<PictureDrawable> getRequestBuilder() {
        if (requestBuilder == null) {
            throw new IllegalStateException("with(activity) must be called first");
        }
        return requestBuilder;
    }

    /**
     * A picture is drawn by the software renderer only, so the ImageView that shows one is given
     * a software layer.
     */
    private static final class SoftwareLayerListener implements RequestListener<PictureDrawable> {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<PictureDrawable> target,
                                    boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            if (target instanceof ImageViewTarget) {
                ImageView view = ((ImageViewTarget<?>) target).getView();
                view.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
            }
            return false;
        }
    }
}
