/*
 * Control tab that shows heating and drying entries when a device is set, the session is logged in
 * and users exist, and otherwise one of three placeholder views. refreshState derives the view
 * from prefs and SessionState. Bus events of types 1 and 2 switch straight to a placeholder, while
 * types 3 and 4 rerun or bypass the check depending on the event. Clicks on the two entries open
 * their activities. The bus subscription is made in initData, dropped while hidden and on view
 * destruction, and made again when the tab is shown.
 */
package com.solbefen.mh.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.event.MainEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.ui.activity.DryingActivity;
import com.solbefen.mh.ui.activity.HeatingActivity;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.util.PrefsHelper;
import com.solbefen.mh.util.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Shows one of four states: no device, device offline, no users, or the normal layoutTwo content.
 * Bus events and visibility changes decide which one.
 */
public class ControlFragment extends BaseFragment {
  //无设备视图
  private View noDeviceView;
  //无使用用户视图
  private View noUserView;
  //设备离线视图
  private View offlineView;
  //设备相关
  private Disposable deviceSubscription;

  /**
   * Holds the heating and drying entries. It is visible only in the content state.
   */
  @SuppressWarnings("unused")
  @BindView (R.id.layout_two)
  LinearLayout layoutTwo;

  /**
   * Nothing to set up here. The show methods inflate their stubs on demand.
   */
  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {
    subscribeDeviceEvents();
  }

  @Override
  protected void onFragmentShown() {
    // Runs each time the tab is shown, so the view follows state changes made elsewhere.
    refreshState();
  }

  //region 视图控制
  private void refreshState() {
    // The order sets priority. A missing device id wins over a failed login check, which wins over
    // an empty user list. Content shows only when all three checks pass.
    if (TextUtils.isEmpty(PrefsHelper.getDeviceId())) {
      showNoDeviceView();
    } else if (!SessionState.getInstance().isLoggedIn()) {
      showOfflineView();
    } else if (SessionState.getInstance().getUserCount() == 0) {
      showNoUserView();
    } else {
      showContent();
    }
  }

  /**
   * Each show method makes its own view visible and hides the other three, so exactly one state is
   * on screen.
   */
  private void showNoDeviceView() {
    if (noDeviceView == null) {
      // A ViewStub can be inflated only once. The inflated view is kept, and later calls just
      // toggle its visibility.
      noDeviceView = ((ViewStub) rootView.findViewById(R.id.vs_no_device)).inflate();
    } else {
      noDeviceView.setVisibility(View.VISIBLE);
    }
    if (noUserView != null) {
      noUserView.setVisibility(View.GONE);
    }
    if (offlineView != null) {
      offlineView.setVisibility(View.GONE);
    }
    layoutTwo.setVisibility(View.GONE);
  }

  /**
   * Same pattern as showNoDeviceView, using the no-user stub.
   */
  private void showNoUserView() {
    if (noUserView == null) {
      noUserView = ((ViewStub) rootView.findViewById(R.id.vs_no_user)).inflate();
    } else {
      noUserView.setVisibility(View.VISIBLE);
    }
    if (noDeviceView != null) {
      noDeviceView.setVisibility(View.GONE);
    }
    if (offlineView != null) {
      offlineView.setVisibility(View.GONE);
    }
    layoutTwo.setVisibility(View.GONE);
  }

  /**
   * Same pattern, using the offline stub.
   */
  private void showOfflineView() {
    if (offlineView == null) {
      offlineView = ((ViewStub) rootView.findViewById(R.id.vs_device_offline)).inflate();
    } else {
      offlineView.setVisibility(View.VISIBLE);
    }
    if (noDeviceView != null) {
      noDeviceView.setVisibility(View.GONE);
    }
    if (noUserView != null) {
      noUserView.setVisibility(View.GONE);
    }
    layoutTwo.setVisibility(View.GONE);
  }

  /**
   * Hides only the placeholders that were ever inflated. Stubs never inflated take no space and
   * need no hiding.
   */
  private void showContent() {
    if (noDeviceView != null) {
      noDeviceView.setVisibility(View.GONE);
    }
    if (noUserView != null) {
      noUserView.setVisibility(View.GONE);
    }
    if (offlineView != null) {
      offlineView.setVisibility(View.GONE);
    }
    layoutTwo.setVisibility(View.VISIBLE);
  }
  //endregion

  private void subscribeDeviceEvents() {
    // Any earlier subscription is dropped first. This runs from initData and again on every
    // c(false), and without the removal events would be handled more than once.
    SubscriptionManager.remove(deviceSubscription);
    deviceSubscription = RxBus.getInstance().toObservable(MainEvent.class)
        .subscribe(new Consumer<MainEvent>() {
          @Override
          public void accept(MainEvent event) throws Exception {
            // Events that arrive while isVisible() is false are ignored.
            if (!isVisible()) {
              return;
            }
            switch (event.getType()) {
              // Types 1 and 2 switch the view directly, without rechecking prefs or SessionState.
              case 1:
                showNoDeviceView();
                break;
              case 2:
                showNoUserView();
                break;
              case 3:
                // Coming online does not jump straight to content. refreshState still checks the
                // device id and the user count.
                if (event.isOnline()) {
                  refreshState();
                } else {
                  showOfflineView();
                }
                break;
              case 4:
                // Type 4 reruns the whole check from prefs and SessionState.
                refreshState();
                break;
              default:
                break;
            }
          }
        });
    // Tracked in SubscriptionManager so the later remove calls can find it.
    SubscriptionManager.add(deviceSubscription);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_two;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // While hidden, the fragment stops listening. When shown again it refreshes state first,
    // because bus events were missed in the meantime.
    if (hidden) {
      SubscriptionManager.remove(deviceSubscription);
    } else {
      refreshState();
      subscribeDeviceEvents();
    }
  }

  @Override
  public void onDestroyView() {
    // Removed here as well, so no event handler calls the show methods after the views are gone.
    SubscriptionManager.remove(deviceSubscription);
    super.onDestroyView();
  }

  /**
   * Called through the debounced listeners set up in ControlFragment_ViewBinding, which switch on
   * the clicked view's id.
   */
  @OnClick({R.id.layout_heating, R.id.layout_drying})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.layout_heating:     //加热
        startActivity(new Intent(parentActivity, HeatingActivity.class));
        break;
      case R.id.layout_drying:      //烘干
        startActivity(new Intent(parentActivity, DryingActivity.class));
        break;
      default:
        break;
    }
  }
}
