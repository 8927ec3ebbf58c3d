package com.mivorio.dev880850.app1011919;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image target that applies an optional colour matrix to every drawable it shows.
 */
public class ColorizedImageViewTarget extends com.bumptech.glide.f.b.c
{
	/**
	 * May be null, in which case no filter is applied.
	 */
	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.a.b resourceDrawable;
	private int loopCount = -1;

	public ColorizedImageViewTarget(ImageView view, ColorMatrix colorMatrix)
	{
		super(view);
		this.colorMatrix = colorMatrix;
	}
	
	private void setDrawableOnView(com.bumptech.glide.load.resource.a.b drawable)
	{
		((ImageView)h).setImageDrawable(drawable);
	}

	@Override
	public final void a()
	{
		if (resourceDrawable != null)
		{
			resourceDrawable.start();
		}
	}

	public final void setColorMatrix(ColorMatrix colorMatrix)
	{
		this.colorMatrix = colorMatrix;
		if (resourceDrawable != null && colorMatrix != null)
		{
			// mutate() comes before setColorFilter so the filter does not spread to other
			// drawables sharing the same state.
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
			resourceDrawable.mutate();
			resourceDrawable.setColorFilter(colorFilter);
			resourceDrawable.a(loopCount);
			setDrawableOnView(resourceDrawable);
		}
	}

	@Override
	public void a(Drawable errorDrawable)
	{
		super.a(errorDrawable);
	}

	@Override
	public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation)
	{
		// Wraps the resource with the view width only when both view and resource are within 0.05
		// of square. A view with zero height gives an infinite or NaN ratio and is never wrapped.
		if (!resource.a())
		{
			float width = ((ImageView)h).getWidth();
			float height = ((ImageView)h).getHeight();
			float aspectRatio = width / height;
			width = resource.getIntrinsicWidth();
			height = resource.getIntrinsicHeight();
			float resourceAspectRatio = width / height;
			final float epsilon = 0.05f;
			if (Math.abs(aspectRatio - 1) <= epsilon && Math.abs(resourceAspectRatio - 1) <= epsilon)
			{
				resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
			}
		}
		if (resource != null)
		{
			if (colorMatrix != null)
			{
				ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
				resource.mutate();
				resource.setColorFilter(colorFilter);
			}
		}
		super.a(resource, animation);
		// Kept so a() and b() can start and stop it later.
		resourceDrawable = resource;
		resourceDrawable.a(loopCount);
		resourceDrawable.start();
	}

	@Override
	public void a(Exception e, Drawable errorDrawable)
	{
		super.a(e, errorDrawable);
	}

	@Override
	public final void a(com.bumptech.glide.load.resource.a.b resource)
	{
		setDrawableOnView(resource);
	}

	@Override
	public final void b()
	{
		if (resourceDrawable != null)
		{
			resourceDrawable.stop();
		}
	}

	@Override
	public final void b(Drawable placeholder)
	{
		super.b(placeholder);
	}

	@Override
	public final void c(Drawable resource)
	{
		// The filter is applied to the passed drawable before it is set on the view.
		if (colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		((ImageView) h).setImageDrawable(resource);
	}

}
