/*
 * Pages through illustrated instruction steps in a ViewPager with an indicator and picks a slice
 * of the seven steps by the entrance extra. initData reads entrance and creates the list.
 * initViews builds one fragment per step in the slice. A page listener keeps the title in step
 * with the page shown.
 */
package com.solbefen.mh.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.adapter.PagedFragmentListAdapter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.ui.fragment.InstructionFragment;
import com.solbefen.mh.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍界面
 */
public class InstructionActivity extends BaseDeviceActivity {
    @BindView(R.id.vp_instruction)
    ViewPager vpInstruction;
    @BindView(R.id.ci_instruction)
    CustomIndicator ciInstruction;

    // 界面视图集合
    private List<Fragment> fragments;

    // 标题文字数组
    private int[] titleIds = new int[]{
            R.string.title_instruction_1,
            R.string.title_instruction_2,
            R.string.title_instruction_3,
            R.string.title_instruction_4,
            R.string.title_instruction_5,
            R.string.title_instruction_6,
            R.string.title_instruction_7};
    // 图片id数组
    private int[] imageIds = new int[]{
            R.drawable.img_instruction_1,
            R.drawable.img_instruction_2,
            R.drawable.img_instruction_3,
            R.drawable.img_instruction_4,
            R.drawable.img_instruction_5,
            R.drawable.img_instruction_6,
            R.drawable.img_instruction_7};
    // 介绍文字数组
    private int[] textIds = new int[]{
            R.string.text_instruction_1,
            R.string.text_instruction_2,
            R.string.text_instruction_3,
            R.string.text_instruction_4,
            R.string.text_instruction_5,
            R.string.text_instruction_6,
            R.string.text_instruction_7};
    /**
     * Read in initData. getTitleText depends on it, so the title matches the first page only if
     * initData has already run.
     */
    private int entrance;
    @BindView(R.id.tv_activity_title)
    TextView tvActivityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_instruction;
    }

    @Override
    protected String getTitleText() {
        // Index 0 or 5 is the first step of the slice that initViews builds.
        return getString(entrance == 1 ? titleIds[0] : titleIds[5]);
    }

    @Override
    protected void initData() {
        super.initData();
        entrance = getIntent().getIntExtra("entrance", -1);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        // 入口为1时显示前5页，否则只显示最后2页
        vpInstruction.setOffscreenPageLimit(entrance == 1 ? 4 : 1);
        // Clearing first stops a repeated initViews from adding the steps twice.
        fragments.clear();

        // Entrance 1 gives indices 0 to 4; any other value gives 5 and 6. The offscreen limit set
        // above is the page count minus one, so every page stays alive.
        int startIndex = entrance == 1 ? 0 : 5;
        int fragmentCount = entrance == 1 ? 5 : 2;
        for (int i = startIndex; i < startIndex + fragmentCount; i++) {
            fragments.add(InstructionFragment.newInstance(imageIds[i], textIds[i]));
        }

        PagedFragmentListAdapter pagedFragmentAdapter = new PagedFragmentListAdapter(
                getSupportFragmentManager(), fragments);
        vpInstruction.setAdapter(pagedFragmentAdapter);
        ciInstruction.setViewPager(vpInstruction);

        vpInstruction.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position counts from the start of the slice, so startIndex is added back. With
                // entrance 2, position 1 shows titleIds[6].
                tvActivityTitle.setText(getString(titleIds[startIndex + position]));
            }
        });
    }
}
