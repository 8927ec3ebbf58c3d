package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an even gap between RecyclerView items: half the spacing on each side of every item, so
 * neighbouring items are a full spacing apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * @param spacingDp the gap between items in dp
     */
    public SpacingDecoration(Context context, float spacingDp) {
        float density = context.getResources().getDisplayMetrics().density;
        int spacingPx = Math.round(spacingDp * density);
        halfSpacing = spacingPx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
