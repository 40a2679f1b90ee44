/*
 * Checks that the manifest's launcher entry resolves to SplashActivity and that it opens without
 * finishing. It then checks that each listed activity is declared and survives Robolectric's full
 * setup from an intent carrying no extras.
 */
package com.calrodex.tv.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensSplashAndEveryActivityIsDeclaredAndOpens() throws Exception {
        // Limiting the intent to this package resolves only the app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        // Launches SplashActivity with the resolved intent, as the launcher would.
        launch.setClassName(context, launcher.activityInfo.name);
        assertFalse(Robolectric.buildActivity(SplashActivity.class, launch).setup().get().isFinishing());

        List<Class<? extends Activity>> all = Arrays.asList(AuthActivity.class, DetailsActivity.class, HomeActivity.class,
                MessageActivity.class, MovieListActivity.class, PlansActivity.class, PlaybackActivity.class, ProfileActivity.class,
                SearchActivity.class, ShowActivity.class, SplashActivity.class, StaticWebPageActivity.class);
        for (Class<? extends Activity> type : all) {
            // getActivityInfo throws NameNotFoundException for a class missing from the manifest,
            // which fails the test here.
            context.getPackageManager().getActivityInfo(new ComponentName(context, type), PackageManager.GET_META_DATA);
            // The intent has no extras, so an activity that closes itself on missing input shows
            // up as finishing; the simple name labels the failure.
            Activity activity = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
            assertFalse(type.getSimpleName(), activity.isFinishing());
        }
    }
}
