/*
 * Checks that every generated view binding in the databinding package can inflate its layout, with
 * each bound view present and of the bound type. Each binding class is found in the compiled
 * classes directory and its static inflate method is called through reflection, with failures
 * collected so that one run reports them all. The activity exists only to give the inflater a
 * themed context.
 */
package com.beltebex.driver;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every layout with a binding class inflates, and holds each view its binding binds, with the bound type. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, so that views needing the app theme's
        // attributes can inflate.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);

        // The package is read as a directory on the test classpath, which requires the classes to
        // be on disk rather than in a jar.
        File dir = new File(LayoutsTest.class.getResource("/com/beltebex/driver/databinding").toURI());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : dir.list()) {
            // The suffix filter skips nested classes such as those ending "Binding$1.class", and
            // every other file.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName("com.beltebex.driver.databinding." + name.replace(".class", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            try {
                // The receiver is null because inflate is static; with attachToParent false the
                // parent only supplies layout params, so views never pile up in the shared
                // FrameLayout.
                inflate.invoke(null, inflater, parent, false);
                inflated++;
            } catch (InvocationTargetException e) {
                // The exception thrown inside inflate comes wrapped, so its cause names the real
                // mismatch. Other reflection errors are not caught and fail the test at once.
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals("layouts that don't match their binding: " + failures, 0, failures.size());
        // The fixed count catches an empty or short listing, which the first assertion alone would
        // let pass.
        assertEquals(95, inflated);
    }
}
