/*
 * Launches one activity the way the system would and lays its decor view out at exactly 720x1280.
 * It then requires a shown TextView whose text equals the activity title and saves a PNG of the
 * drawn window. The screen system property, when set, names the activity by simple class name
 * within the app package. When the property is empty, the package manager's launch intent is used,
 * and the title must also equal the launcher's title string.
 */
package com.mivorio.dev880850.app1011919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher from the manifest's MAIN/LAUNCHER entry, or the
 * section that -Dscreen names, and writes a picture of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startedScreenShowsItsTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An empty default stands for no -Dscreen given.
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // The package name plus a dot and the screen value forms the fully qualified class
            // name.
            intent = new Intent().setClassName(context, context.getPackageName() + "." + screen);
        }
        // An unknown name throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException from asSubclass.
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // Measuring and laying out at fixed EXACTLY specs gives the views real sizes before the
        // title search, isShown and drawing. It also makes the window match the bitmap below.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        TextView title = findText(window, activity.getTitle().toString());
        // The title must be found and shown; the exact launcher title is checked only when no
        // screen was named.
        assertTrue("the action bar shows the title", title != null && title.isShown());
        if (screen.isEmpty()) {
            assertEquals(context.getString(R.string.Website764770_activity_title), title.getText().toString());
        }

        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the result of mkdirs is not checked.
        // Each run overwrites the PNG named after the activity class.
        File folder = new File("target/screens");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, screenClass.getSimpleName() + ".png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Depth-first search that tests a view before its children and returns the first TextView
     * whose text equals the string exactly, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
