/*
 * Runs under Robolectric with a plain Application. It checks that the generated binding for the
 * image item inflates, and that the layout id, view id and app-name string id match fixed expected
 * values.
 */
package com.velritec.txtextract;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.velritec.txtextract.databinding.ItemImageBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void committedBindingInflatesItsLayoutUnderThePinnedIds() {
        Application app = RuntimeEnvironment.getApplication();
        ItemImageBinding binding = ItemImageBinding.inflate(LayoutInflater.from(app));
        // values of the committed src/main/java/com/velritec/txtextract/R.java
        assertEquals(2131427446, R.layout.item_image);
        assertEquals(2131231140, R.id.img);
        // The inflated view must carry the same id as the constant, so the binding and R agree.
        assertEquals(R.id.img, binding.img.getId());
        assertEquals("TxtExtract", app.getString(2131820573));
    }
}
