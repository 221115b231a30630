/*
 * Feedback form: tapping send trims the content and contact inputs, requires both to be non-empty
 * and hands them to a FeedbackPresenter, which reports back through feedbackCallback. Success
 * shows a toast and closes the screen; failure only shows a toast and leaves the inputs for
 * another try.
 */
package com.solbefen.mh.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.ErrorCallback;
import com.solbefen.mh.service.loader.FeedbackPresenter;
import com.solbefen.mh.ui.base.BaseDeviceActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseDeviceActivity {

  @BindView(R.id.et_content) EditText etContent;
  @BindView(R.id.et_contact) EditText etContact;
  @BindView(R.id.tv_send) TextView tvSend;

  private String contact;
  private String content;

  private FeedbackPresenter feedbackService;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.title_feedback);
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
    super.initData();
    feedbackService = new FeedbackPresenter();
    feedbackService.setView(feedbackCallback);
  }

  /**
   * As a field initializer it already exists when initData() passes it to the presenter.
   * getParams() reads the values captured at the last send tap, under the keys contact and
   * content.
   */
  private ErrorCallback<String> feedbackCallback = new ErrorCallback<String>() {
    @Override
    public void onError(String msg) {
      showLongToast(getString(R.string.tip_feedback_fail));
    }

    @Override
    public void onResult(String data) {
      showLongToast(getString(R.string.tip_feedback_success));
      activity.finish();
    }

    @Override
    public Map<String, String> getParams() {
      Map<String, String> map = new HashMap<>();
      map.put("contact", contact);
      map.put("content", content);
      return map;
    }
  };

  @OnClick(R.id.tv_send)
  public void onViewClicked() {
    contact = etContact.getText().toString().trim();
    content = etContent.getText().toString().trim();
    // Content is checked before contact, so with both empty only the content hint is shown; the
    // request goes out only when both pass.
    if (TextUtils.isEmpty(content)) {
      showLongToast(getString(R.string.hint_feedback_content));
    } else {
      if (TextUtils.isEmpty(contact)) {
        showLongToast(getString(R.string.hint_feedback_contact));
      } else {
        feedbackService.execute(activity);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The presenter is disposed before the superclass teardown runs.
    feedbackService.dispose();
    super.onDestroy();
  }
}
