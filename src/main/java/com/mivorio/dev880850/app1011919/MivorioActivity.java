package com.mivorio.dev880850.app1011919;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen: applies the screen's theme and layout, gives the action bar its title,
 * lists the app's sections in the options menu and routes Up and About.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Menu group of the section items; each item id is Menu.FIRST plus the section's index. */
    private static final int SECTIONS_GROUP = 1;

    /**
     * Decides per screen whether it shows ads, from the ad provider that the screen names.
     */
    public static class ActivityHelper {
        /**
         * Should return true if this Activity should display ads: a provider is named, and it is
         * not "none".
         */
        public boolean check(android.app.Activity activity, String provider) {
            return provider != null && provider.length() > 0 && !"none".equals(provider);
        }
    }

    public abstract String[] getActivityClasses();

    /** The type of screen: "Website", "Photo Index" or "Photo". */
    protected abstract String getActivityName();

    protected abstract String getActivityTitle();

    /** True on screens below another one (the photo viewer), which show Up. */
    protected abstract boolean isContentActivity();

    protected abstract boolean shouldShowAds();

    /** Sets the screen's content view. */
    protected abstract void setLayout();

    /** Loads the screen's banner; the screens add the banner to contentAdLayout. */
    public void setupAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isContentActivity());
        }
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The banner is due again when the screen comes back to the front.
        setupAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] sections = getActivityClasses();
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < sections.length; i++) {
            CharSequence title = sections[i];
            try {
                title = packageManager.getActivityInfo(new ComponentName(this, sectionClassName(sections[i])), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // Listed under its class name.
            }
            menu.add(SECTIONS_GROUP, Menu.FIRST + i, i, title);
        }
        menu.add(Menu.NONE, R.id.about, sections.length, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ActivityLookup.handleOptionsItem(this, item)) {
            return true;
        }
        if (item.getGroupId() == SECTIONS_GROUP) {
            String[] sections = getActivityClasses();
            int index = item.getItemId() - Menu.FIRST;
            if (index >= 0 && index < sections.length) {
                Intent intent = new Intent();
                intent.setClassName(this, sectionClassName(sections[index]));
                NavigationHelper.navigate(this, intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private String sectionClassName(String section) {
        return getPackageName() + "." + section;
    }
}
