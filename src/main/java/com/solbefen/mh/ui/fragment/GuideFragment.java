/*
 * Shows one page of a multi-page guide: newInstance packs four resource ids and a page index into
 * the fragment's arguments, initViews copies them into fields, and initData applies them to the
 * bound views and picks which extra controls the page shows. Only the page with index 3 shows the
 * start button. Its click records that the guide was seen, opens either the main screen or the
 * login/register screen, and then finishes the host activity.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.ui.activity.LoginRegisterActivity;
import com.solbefen.mh.ui.activity.MainActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.NetworkUtil;
import com.solbefen.mh.util.PrefsHelper;

public class GuideFragment extends BaseFragment {
    @BindView(R.id.aiv_title_image)
    AppCompatImageView aivTitleImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.aiv_content_image)
    AppCompatImageView aivContentImage;
    @BindView(R.id.tv_start_use)
    TextView tvStartUse;
    @BindView(R.id.layout_guide_two_tip)
    View layoutGuideTwoTip;

    /**
     * Defaults to -1 so a fragment created without arguments shows neither the start button nor
     * the page-two tip.
     */
    private int index = -1;
    private int titleImageRes, titleTextRes, descriptionRes, contentImageRes;

    /**
     * The keys, including the spelling "titleTextRdIs", must match those read in initViews exactly.
     */
    public static GuideFragment newInstance(int titleImage, int title,
                                            int description, int contentImage, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleImageRsId", titleImage);
        bundle.putInt("titleTextRdIs", title);
        bundle.putInt("descriptionRsId", description);
        bundle.putInt("contentImageRsId", contentImage);
        bundle.putInt("index", index);

        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their Java defaults (0, and -1 for index), while a
        // missing key yields -1.
        if (bundle != null) {
            titleImageRes = bundle.getInt("titleImageRsId", -1);
            titleTextRes = bundle.getInt("titleTextRdIs", -1);
            descriptionRes = bundle.getInt("descriptionRsId", -1);
            contentImageRes = bundle.getInt("contentImageRsId", -1);
            index = bundle.getInt("index", -1);
        }
    }

    @Override
    protected void initData() {
        // Depends on initViews having filled the resource fields first, since these calls pass the
        // stored ids straight to the views.
        aivTitleImage.setImageResource(titleImageRes);
        tvTitle.setText(titleTextRes);
        tvDescription.setText(descriptionRes);
        aivContentImage.setImageResource(contentImageRes);

        // Example: index 3 shows the start button and hides the tip, index 2 does the reverse, and
        // any other index hides both.
        tvStartUse.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        layoutGuideTwoTip.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_start_use)
    public void onViewClicked() {
        // The flag is written before the branch, so it is set whichever screen opens next.
        PrefsHelper.putValue("is_has_guide", true);
        // Both a Wi-Fi connection and AppUtils.isConfigReady must hold to go straight to
        // MainActivity; failing either one leads to LoginRegisterActivity.
        if (NetworkUtil.isWifiConnected(parentActivity) &&
                AppUtils.isConfigReady()) {
            startActivity(new Intent(parentActivity, MainActivity.class));
        } else {
            startActivity(new Intent(parentActivity, LoginRegisterActivity.class));
        }
        // Finishing the host removes the guide screen from the back stack.
        parentActivity.finish();
    }
}
