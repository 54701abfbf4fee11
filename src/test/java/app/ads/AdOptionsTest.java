/*
 * Checks that AdOptions.Builder.build takes a snapshot. Options built before the builder changes
 * keep the muted flag, image orientation and video options they had, and a later build sees the
 * new values.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o0.z_2;

@RunWith(RobolectricTestRunner.class)
public class AdOptionsTest {

    @Test
    public void buildCopiesTheBuildersValues() {
        z_2 video = new z_2();
        AdOptions.Builder builder = new AdOptions.Builder().setStartMuted(true).setImageOrientation(2)
                .setVideoOptions(video);
        AdOptions first = builder.build();
        // Reusing the builder must not alter first.
        AdOptions second = builder.setStartMuted(false).setImageOrientation(3).build();

        assertTrue(first.isStartMuted());
        assertEquals(2, first.getImageOrientation());
        assertSame(video, first.getVideoOptions());
        assertFalse(second.isStartMuted());
        assertEquals(3, second.getImageOrientation());
    }
}
