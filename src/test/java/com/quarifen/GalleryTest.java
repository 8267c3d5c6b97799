/*
 * Tests that GalleryArticleActivity hands its album over to GalleryViewActivity. The viewer opens
 * at the first image on start, or at the image tapped in the album's own pager. A further test
 * checks that an album the server cannot send leaves the album screen open.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.GalleryViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo album opens its images full screen, from the first one or from the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void albumOpensItsImagesAtTheTappedImage() {
        // The second album of a list: 3001, three images.
        AppDriver app = new AppDriver();
        // The activity is built rather than started, so it is assigned to app.top directly for
        // settle and visibleText to act on.
        GalleryArticleActivity album = (GalleryArticleActivity) (app.top = ArticleTest.build(GalleryArticleActivity.class, ArticleTest.list(1, 3002, 3001)));
        app.settle();
        assertEquals(GalleryViewActivity.class, app.top.getClass());
        assertTrue(app.visibleText().contains("Film festival in pictures"));
        ViewPager images = app.top.findViewById(R.id.galleryPager);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(0, images.getCurrentItem());

        ViewPager albumImages = ((Fragment) album.viewPager.getAdapter().instantiateItem(album.viewPager, 1)).getView().findViewById(R.id.viewpager);
        albumImages.setCurrentItem(2);
        app.settle();
        // After paging to image 2, the pager's last child is clicked as that image.
        albumImages.getChildAt(albumImages.getChildCount() - 1).performClick();
        app.settle();
        assertEquals(2, ((ViewPager) app.top.findViewById(R.id.galleryPager)).getCurrentItem());
    }

    @Test
    public void albumTheServerFailsToSendStaysOpenEmpty() {
        // 9999 is not on the server.
        AppDriver app = new AppDriver().start(GalleryArticleActivity.class, ArticleTest.list(0, 9999));
        // The top activity is still the album screen, so the failed load neither closed it nor
        // moved on to the viewer.
        assertEquals(GalleryArticleActivity.class, app.top.getClass());
    }
}
