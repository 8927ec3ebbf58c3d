/*
 * Glide image-view target that applies an optional ColorMatrix as a colour filter to what it
 * shows. That covers loaded resources, and placeholder or error drawables passed through
 * setDrawable. Each loaded resource is kept in resourceDrawable, so Glide's onStart and onStop
 * callbacks can start and stop its animation. A later setColorMatrix call re-filters that kept
 * drawable and shows it again.
 */
package com.mivorio.dev880850.app1011919;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorizedImageViewTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget
{
	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.drawable.GlideDrawable resourceDrawable;
	private int loopCount = -1;

	public ColorizedImageViewTarget(ImageView view, ColorMatrix colorMatrix)
	{
		super(view);
		this.colorMatrix = colorMatrix;
	}
	
	private void setDrawableOnView(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable)
	{
		view.setImageDrawable(drawable);
	}

	@Override
	public final void onStart()
	{
		if (resourceDrawable != null)
		{
			resourceDrawable.start();
		}
	}

	/**
	 * With a loaded drawable and a non-null matrix, the drawable is mutated, filtered and
	 * redisplayed at once. A null matrix is stored but leaves the current filter on the drawable.
	 */
	public final void setColorMatrix(ColorMatrix colorMatrix)
	{
		this.colorMatrix = colorMatrix;
		if (resourceDrawable != null && colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
			resourceDrawable.mutate();
			resourceDrawable.setColorFilter(colorFilter);
			resourceDrawable.setLoopCount(loopCount);
			setDrawableOnView(resourceDrawable);
		}
	}

	@Override
	public void onLoadStarted(Drawable errorDrawable)
	{
		super.onLoadStarted(errorDrawable);
	}

	/**
	 * Non-animated images are wrapped in a SquaringDrawable of the view's width when the view and
	 * the image both have aspect ratios within 0.05 of 1; for example, a 300x300 view and a
	 * 512x500 image (1.024) qualify. A zero height gives an infinite or NaN ratio, which fails the
	 * check.
	 */
	@Override
	public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation)
	{
		if (!resource.isAnimated())
		{
			float width = view.getWidth();
			float height = view.getHeight();
			float aspectRatio = width / height;
			width = resource.getIntrinsicWidth();
			height = resource.getIntrinsicHeight();
			float resourceAspectRatio = width / height;
			final float epsilon = 0.05f;
			if (Math.abs(aspectRatio - 1) <= epsilon && Math.abs(resourceAspectRatio - 1) <= epsilon)
			{
				resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, view.getWidth());
			}
		}
		if (resource != null)
		{
			if (colorMatrix != null)
			{
				ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
				// mutate() gives this drawable its own state, so the filter does not spread to
				// other drawables that share the same constant state.
				resource.mutate();
				resource.setColorFilter(colorFilter);
			}
		}
		super.onResourceReady(resource, animation);
		// Kept so onStart() and onStop() can start and stop it later.
		resourceDrawable = resource;
		resourceDrawable.setLoopCount(loopCount);
		resourceDrawable.start();
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable)
	{
		super.onLoadFailed(e, errorDrawable);
	}

	/**
	 * Puts the drawable straight onto the view instead of using the parent class's implementation.
	 */
	@Override
	public final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource)
	{
		setDrawableOnView(resource);
	}

	@Override
	public final void onStop()
	{
		if (resourceDrawable != null)
		{
			resourceDrawable.stop();
		}
	}

	@Override
	public final void onLoadCleared(Drawable placeholder)
	{
		super.onLoadCleared(placeholder);
	}

	@Override
	public final void setDrawable(Drawable resource)
	{
		if (colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		view.setImageDrawable(resource);
	}

}
