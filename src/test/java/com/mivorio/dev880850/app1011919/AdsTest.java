package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void screensWithoutProviderShowNoBannerAfterCreateOrReload() {
        Class<?>[] screens = {Website764826.class, Photogallery_1592562460_bae92f0d9b.class, Photogallery_1592562460_bae92f0d9b_Content.class};
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            LinearLayout ads = (LinearLayout) controller.get().findViewById(R.id.contentAdLayout);
            assertEquals(screen.getSimpleName(), 0, ads.getChildCount());
            controller.pause().stop().restart().start().resume();
            assertEquals(screen.getSimpleName(), 0, ads.getChildCount());
        }
    }
}
