/*
 * Onboarding pager: builds four GuideFragment pages, each from a title icon, title text,
 * description text, image and its zero-based index. The pages go into a PagedFragmentListAdapter
 * on the ViewPager, and the CustomIndicator is attached to that pager. initData() is empty, so all
 * setup happens in initViews().
 */
package com.solbefen.mh.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.adapter.PagedFragmentListAdapter;
import com.solbefen.mh.ui.base.BaseActivity;
import com.solbefen.mh.ui.fragment.GuideFragment;
import com.solbefen.mh.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
  @BindView(R.id.vp_guide) ViewPager vpGuide; // 指导界面的viewPager
  @BindView(R.id.indicator_guide) CustomIndicator indicatorGuide; // 指示条

  @Override
  protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override
  protected String getTitleText() {
    return null;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initViews() {
    // Three pages are kept on each side of the current one, so with four pages none is released
    // while swiping; a fifth page would let the far end be released.
    vpGuide.setOffscreenPageLimit(3);
    List<Fragment> pagedViews = new ArrayList<>();
    pagedViews.add(GuideFragment.newInstance(R.drawable.ic_guide_title_1,
            R.string.text_guide_title_1, R.string.text_guide_description_1, R.drawable
                    .img_guide_1,
        0));
    pagedViews.add(GuideFragment.newInstance(R.drawable.ic_guide_title_2,
            R.string.text_guide_title_2, R.string.text_guide_description_2, R.drawable
                    .img_guide_2,
        1));
    pagedViews.add(GuideFragment.newInstance(R.drawable.ic_guide_title_3,
            R.string.text_guide_title_3, R.string.text_guide_description_3, R.drawable
                    .img_guide_3,
        2));
    pagedViews.add(GuideFragment.newInstance(R.drawable.ic_guide_title_4,
            R.string.text_guide_title_4, R.string.text_guide_description_4, R.drawable
                    .img_guide_4,
        3));
    PagedFragmentListAdapter adapter =
        new PagedFragmentListAdapter(getSupportFragmentManager(), pagedViews);
    vpGuide.setAdapter(adapter);
    // Attached after setAdapter, so the pager it receives already holds the four pages.
    indicatorGuide.setViewPager(vpGuide);
  }
}
