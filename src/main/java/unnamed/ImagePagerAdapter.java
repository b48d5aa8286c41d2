/*
 * ViewPager adapter over a fixed list of ImageViews. Each page object is the view itself:
 * instantiateItem adds the list's view to the container and returns it, and destroyItem removes it
 * again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per image view, for the creation viewer.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public List<ImageView> pages;

    public ImagePagerAdapter(List<ImageView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView instance is added again whenever its page returns, so it must have
        // been removed by destroyItem before then.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
