/*
 * A fragment for one photo page. newInstance stores the path, title, caption and caption flag in
 * the arguments and hands over an ImageCache. onCreateView builds the page from those arguments
 * and binds the photo through the cache. setCaptionsVisible shows or hides the caption panel and
 * writes the flag back to the arguments, so a view built later, or a page restored from saved
 * arguments, uses the latest choice.
 */
package com.mivorio.dev727768.app789051;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set only by newInstance; a fragment that the system creates again starts with null here.
     */
    private ImageCache imageCache;
    /**
     * Holds a view only between onCreateView and onDestroyView, and setCaptionsVisible checks it
     * for null.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        // A page that the pager restored after recreation was not given the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks which asset the view waits for; ImageLoadCallback sets the photo only
        // while the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable cached = imageCache.load(path, new ImageLoadCallback(photo, path));
        // On a cache hit the photo is shown at once and the tag is cleared, so a pending load for
        // this view no longer matches.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // A long press on the photo opens the screen's context menu (set as wallpaper, share).
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The flag is stored even when there is no view, so the next onCreateView applies it.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Fades in when showing and out when hiding, over the platform's short animation time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
