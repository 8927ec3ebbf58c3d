package com.mivorio.dev880850.app1011919;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: an asset photo with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    private static final long CAPTION_FADE_MILLIS = 200;

    /**
     * Shared with the other pages for a common cache. Null after the fragment is re-created by
     * the system; a new loader is made then.
     */
    private ImageLoader imageLoader;
    private boolean captionsShown = true;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.captionsShown = captionsShown;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            captionsShown = args.getBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

        Bundle args = getArguments();
        String path = null;
        String title = null;
        String caption = null;
        if (args != null) {
            path = args.getString(ARG_ASSET_PATH);
            title = args.getString(ARG_TITLE);
            caption = args.getString(ARG_CAPTION);
        }

        ImageView photo = view.findViewById(R.id.photo);
        if (photo != null) {
            if (!TextUtils.isEmpty(path)) {
                if (imageLoader == null) {
                    imageLoader = ImageLoader.create(getActivity());
                }
                // The tag marks the view as waiting for this path; see ThumbnailLoadListener.
                photo.setTag(path);
                BitmapDrawable drawable = imageLoader.load(path, new ThumbnailLoadListener(photo, path));
                if (drawable != null) {
                    photo.setImageDrawable(drawable);
                    photo.setTag(null);
                }
            }

            // Long presses open the activity's context menu (wallpaper, share).
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.registerForContextMenu(photo);
            }
        }

        setText(view.findViewById(R.id.photo_title), title);
        setText(view.findViewById(R.id.photo_caption), caption);

        View captionBlock = view.findViewById(R.id.caption_block);
        if (captionBlock != null) {
            captionBlock.setVisibility(captionsShown ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    /**
     * Stores the caption state, also in the arguments, and shows or hides the title and caption
     * when the view exists. With visibilityUpdate (the visible page) showing fades in.
     */
    public void setCaptionsShown(boolean shown, boolean visibilityUpdate) {
        captionsShown = shown;
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean(ARG_CAPTIONS_SHOWN, shown);
        }

        View view = getView();
        if (view == null) {
            return;
        }
        View captionBlock = view.findViewById(R.id.caption_block);
        if (captionBlock == null) {
            return;
        }

        if (shown) {
            boolean wasShown = captionBlock.getVisibility() == View.VISIBLE;
            captionBlock.setVisibility(View.VISIBLE);
            if (visibilityUpdate && !wasShown) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(CAPTION_FADE_MILLIS);
                captionBlock.startAnimation(fadeIn);
            }
        } else {
            captionBlock.clearAnimation();
            captionBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text, hiding the view when there is none.
     */
    private static void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
