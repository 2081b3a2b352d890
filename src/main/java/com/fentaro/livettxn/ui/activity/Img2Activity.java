/*
 * Shows a list of image URLs full screen in a ViewPager, one ImageView per page loaded with Glide,
 * with a "page/total" label when there is more than one. The starting page is the given position
 * clamped into the list, and on close the page shift the user made is added back to that position,
 * so the caller gets a value in its own numbering. The start page's view carries the shared
 * element name for the enter and return transitions.
 */
package com.fentaro.livettxn.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.base.BasePresenter;

import java.util.ArrayList;

/**
 * Full-screen viewer of the image URLs in the extra IMG_KEY, paging when there are several. A tap
 * or back closes it and returns IMG_CURRENT_POSITION, numbered like the IMG_POSITION it was given.
 */
public class Img2Activity extends BaseActivity {

    private ArrayList<String> mUrls;
    private int mStartPosition;
    private int mStartPage;
    private ViewPager mPager;
    private TextView mIndexText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img2;
    }

    @Override
    protected void initView() {
        setEnableImmersionBar(false);
        mUrls = getIntent().getStringArrayListExtra("IMG_KEY");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        // The rooms pass the chat position of the tapped message, not an index into IMG_KEY.
        mStartPosition = getIntent().getIntExtra("IMG_POSITION", 0);
        // Clamps into [0, size-1]: position 7 with 3 URLs gives page 2; with an empty list size-1
        // is -1, and max(0, -1) gives page 0.
        mStartPage = Math.max(0, Math.min(mStartPosition, mUrls.size() - 1));
        mPager = (ViewPager) findViewById(R.id.img2_pager);
        mIndexText = (TextView) findViewById(R.id.img2_index);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.setCurrentItem(mStartPage);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The listener is added after setCurrentItem and does not report the first page, so the
        // label is set here.
        showIndex(mStartPage);
    }

    private void showIndex(int page) {
        // With one or no image the label stays hidden, though its text is still set, e.g. "1/0"
        // for an empty list.
        mIndexText.setVisibility(mUrls.size() > 1 ? View.VISIBLE : View.GONE);
        mIndexText.setText((page + 1) + "/" + mUrls.size());
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Adds the pages moved since opening: started at position 7 on page 2 and paged back to 0,
        // it returns 7 + 0 - 2 = 5.
        data.putExtra("IMG_CURRENT_POSITION", mStartPosition + mPager.getCurrentItem() - mStartPage);
        setResult(RESULT_OK, data);
        // Runs the shared element return transition before finishing.
        supportFinishAfterTransition();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view per page; isViewFromObject matches because this same view is returned as
            // the key, and destroyItem removes it.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The rooms start this screen with the shared element name "share".
            if (position == mStartPage) {
                ViewCompat.setTransitionName(imageView, "share");
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(Img2Activity.this).load(mUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
