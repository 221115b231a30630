/*
 * Shows one week's sleep report. It waits on the RxBus for a OneEvent of type 5 that carries a
 * user id and start and end dates, formats the dates as yyyy-MM-dd and refills one shared
 * parameter map. It then starts six presenters, whose callbacks all hand back that same map from
 * getParams and draw text and charts in onResult. setStatText turns each average into display text
 * by category and shows the empty placeholder for -1. The presenters must be created in initViews
 * before any event reaches loadWeekData, and onDestroyView disposes them and removes the event
 * subscription.
 */
package com.solbefen.mh.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.MapProvider;
import com.solbefen.mh.service.entity.MoveRevolveChartBean;
import com.solbefen.mh.service.entity.SleepCycleBean;
import com.solbefen.mh.service.entity.SleepTimeBean;
import com.solbefen.mh.service.entity.TwoValueChartBean;
import com.solbefen.mh.service.entity.WeekBreathBean;
import com.solbefen.mh.service.entity.WeekHeartBean;
import com.solbefen.mh.service.entity.WeekRecordBean;
import com.solbefen.mh.service.entity.WeekSummaryBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SafeConsumer;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.MoveRevolveChartPresenter;
import com.solbefen.mh.service.loader.SleepCyclePresenter;
import com.solbefen.mh.service.loader.SleepTimePresenter;
import com.solbefen.mh.service.loader.WeekBreathPresenter;
import com.solbefen.mh.service.loader.WeekHeartPresenter;
import com.solbefen.mh.service.loader.WeekSummaryPresenter;
import com.solbefen.mh.ui.base.AlertFragment;
import com.solbefen.mh.widget.chart.EvaluateChartView;
import com.solbefen.mh.widget.chart.WeekSignChartView;
import com.solbefen.mh.widget.chart.WeekSleepCycleChartView;
import com.solbefen.mh.widget.chart.WeekSleepTimeChartView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"ResultOfMethodCallIgnored", "FieldCanBeLocal"})
public class WeekFragment extends AlertFragment {
  @BindView (R.id.ecv_week_fragment)
  EvaluateChartView ecvWeekFragment;
  @BindView (R.id.tv_avg_score)
  TextView tvAvgScore;
  @BindView (R.id.tv_work_day_score)
  TextView tvWorkDayScore;
  @BindView (R.id.tv_weekend_score)
  TextView tvWeekendScore;
  @BindView (R.id.tv_best_sleep_day)
  TextView tvBestSleepDay;
  @BindView (R.id.tv_avg_sleep_time)
  TextView tvAvgSleepTime;
  @BindView (R.id.stc_week_fragment)
  WeekSleepTimeChartView stcWeekFragment;
  @BindView (R.id.tv_avg_sleep_cycle)
  TextView tvAvgSleepCycle;
  @BindView (R.id.wcc_sleep_cycle)
  WeekSleepCycleChartView wccSleepCycle;
  @BindView (R.id.tv_avg_heart_rate)
  TextView tvAvgHeartRate;
  @BindView (R.id.wsc_heart_rate)
  WeekSignChartView wscHeartRate;
  @BindView (R.id.tv_avg_breath_rate)
  TextView tvAvgBreathRate;
  @BindView (R.id.wsc_breath_rate)
  WeekSignChartView wscBreathRate;
  @BindView (R.id.tv_avg_body_move)
  TextView tvAvgBodyMove;
  @BindView (R.id.tv_avg_body_revolve)
  TextView tvAvgBodyRevolve;
  @BindView (R.id.wsc_body_move)
  WeekSignChartView wscBodyMove;

  //用于显示体动体转的图表数据
  private List<TwoValueChartBean> bodyMoveData;
  private List<TwoValueChartBean> weekList;
  //星期名称
  private String[] weekDayNames;
  //无数据占位符
  private String emptyText;
  //Presenter
  private WeekSummaryPresenter summaryRequest;
  private SleepTimePresenter sleepTimeRequest;
  private SleepCyclePresenter sleepCycleRequest;
  private WeekHeartPresenter heartRateRequest;
  private WeekBreathPresenter breathRateRequest;
  private MoveRevolveChartPresenter moveRevolveRequest;
  //请求参数
  private int userId = -1;
  // Together with userId starting at -1, these empty strings mean no date range has arrived yet,
  // and loadWeekData refuses to load until all three are set.
  private String weekStart = "", weekEnd = "";
  // One map instance serves as the request parameters for every callback's getParams. buildParams
  // clears and refills it in place, so the presenters always read the latest user and range. It
  // stays null until the first load.
  private Map<String,String> requestParams;
  // Kept so that a repeated subscribeDateRange or onDestroyView can hand the same Disposable back
  // to SubscriptionManager.remove.
  private Disposable dateRangeSubscription;

  @Override
  protected void initViews() {
    bodyMoveData = new ArrayList<>();
    weekList = new ArrayList<>();
    emptyText = getString(R.string.tv_empty);
    // Indexed by best_day_week - 1, so a week day value of 1 reads element 0. A value outside 1 to
    // the array length would throw ArrayIndexOutOfBoundsException.
    weekDayNames = getResources().getStringArray(R.array.completeWeekDay);

    //Presenters
    summaryRequest = new WeekSummaryPresenter();
    // Each presenter is paired with its own callback, which supplies the parameters through
    // getParams and receives the parsed bean through onResult.
    summaryRequest.setView(summaryCallback);
    sleepTimeRequest = new SleepTimePresenter();
    sleepTimeRequest.setView(sleepTimeCallback);
    sleepCycleRequest = new SleepCyclePresenter();
    sleepCycleRequest.setView(sleepCycleCallback);
    heartRateRequest = new WeekHeartPresenter();
    heartRateRequest.setView(heartRateCallback);
    breathRateRequest = new WeekBreathPresenter();
    breathRateRequest.setView(breathRateCallback);
    moveRevolveRequest = new MoveRevolveChartPresenter();
    moveRevolveRequest.setView(moveRevolveCallback);
  }

  @Override
  protected void initData() {
    // Loading is driven only by date-range events; nothing is requested until the first matching
    // event arrives.
    subscribeDateRange();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_week;
  }

  //region 网络回调
  //request callback
  private MapProvider<WeekSummaryBean> summaryCallback = new MapProvider<WeekSummaryBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(WeekSummaryBean data) {
      if (data != null) {
        if (!TextUtils.isEmpty(data.getBest_date())) {
          // If best_date uses the yyyy-MM-dd form sent in the request, substring(8) keeps the
          // two-digit day, for example "09" from a ten-character date. The week day name is then
          // appended. When best_date is empty, the previous text is left unchanged.
          tvBestSleepDay.setText(data.getBest_date().substring(8) + " " + weekDayNames[data.getBest_day_week() - 1]);
        }
        // Type 0 shows the bare score, or the placeholder for -1.
        setStatText(tvAvgScore, data.getScore_avg(), 0);
        setStatText(tvWorkDayScore, data.getScore_weekday(), 0);
        setStatText(tvWeekendScore, data.getScore_weekend(), 0);
        ecvWeekFragment.setChartData(data.getChart_data());
      }
    }
  };

  private MapProvider<SleepTimeBean> sleepTimeCallback = new MapProvider<SleepTimeBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(SleepTimeBean sleepTimeBean) {
      if (sleepTimeBean != null) {
        // The average duration arrives as a string of minutes. A non-numeric or null value makes
        // parseInt throw before any view is updated.
        int avgTime = Integer.parseInt(sleepTimeBean.getSleep_duration_avg_minute());
        setStatText(tvAvgSleepTime, avgTime, 1);
        stcWeekFragment.setChartData(sleepTimeBean.getChart_data());
      }
    }
  };

  private MapProvider<SleepCycleBean> sleepCycleCallback = new MapProvider<SleepCycleBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(SleepCycleBean res) {
      if (res != null) {
        // Deep-sleep minutes use the same duration formatting as total sleep time.
        int avg = Integer.parseInt(res.getSleep_deep_duration_avg_minute());
        setStatText(tvAvgSleepCycle, avg, 1);
        wccSleepCycle.setChartData(res.getChart_data());
      }
    }
  };

  private MapProvider<WeekHeartBean> heartRateCallback = new MapProvider<WeekHeartBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(WeekHeartBean res) {
      if (res != null) {
        // Type 2 appends the rate unit after the average, or after the placeholder.
        setStatText(tvAvgHeartRate, res.getHeartrate_avg(), 2);
        wscHeartRate.setRoundRectData(res.getChart_data());
      }
    }
  };

  private MapProvider<WeekBreathBean> breathRateCallback = new MapProvider<WeekBreathBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(WeekBreathBean res) {
      if (res != null) {
        setStatText(tvAvgBreathRate, res.getBreathrate_avg(), 2);
        wscBreathRate.setRoundRectData(res.getChart_data());
      }
    }
  };

  private MapProvider<MoveRevolveChartBean> moveRevolveCallback = new MapProvider<MoveRevolveChartBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(MoveRevolveChartBean res) {
      if (res != null) {
        setStatText(tvAvgBodyMove, res.getBody_move_avg(), 3);
        setStatText(tvAvgBodyRevolve, res.getBody_revolve_avg(), 3);
        // The same list instance is cleared and refilled on every result and passed to the chart
        // again, so the chart holds a reference that changes on the next response.
        bodyMoveData.clear();
        // A null or empty chart list clears the two-column chart by passing null instead of an
        // empty list.
        if (res.getChart_data() == null || res.getChart_data().isEmpty()) {
          wscBodyMove.setTwoColumnData(null);
        } else {
          TwoValueChartBean chartBean;
          // Each day's move_times becomes the left column value and revolve_times the right one,
          // keeping the server's order and date.
          for (int i = 0; i < res.getChart_data().size(); ++i) {
            chartBean = new TwoValueChartBean();
            chartBean.setDate(res.getChart_data().get(i).getDate());
            chartBean.setLeftValue(res.getChart_data().get(i).getMove_times());
            chartBean.setRightValue(res.getChart_data().get(i).getRevolve_times());
            bodyMoveData.add(chartBean);
          }
          wscBodyMove.setTwoColumnData(bodyMoveData);
        }
      }
    }
  };

  @SuppressWarnings("unused")
  private MapProvider<WeekRecordBean> recordCallback = new MapProvider<WeekRecordBean>() {
    @Override
    public Map<String, String> getParams() {
      return requestParams;
    }

    @Override
    public void onResult(WeekRecordBean res) {
    }
  };

  /**
   * @param type 0为睡眠评分
   *             1为睡眠时间
   *             2为心率呼吸
   *             3为体动体位
   */
  @SuppressWarnings("all")
  private void setStatText(TextView tv, Object info, int type) {
    // The text starts empty, so an unknown type sets the TextView to an empty string.
    String text = "";
    // The cast needs info to be an Integer. Any other boxed type throws ClassCastException, and
    // null throws NullPointerException while unboxing.
    int value = (int) info;
    switch (type) {
      case 0: //睡眠评分
        text = value == -1 ? emptyText : "" + value;
        break;
      case 1: //睡眠时间
        // Any negative value, not just -1, counts as no data for durations.
        if (value <= -1) {
          text = emptyText;
        } else if (value >= 60) {
          // Durations of an hour or more are split into hours and minutes. For example, 135 gives
          // 135 / 60 = 2 hours and 135 % 60 = 15 minutes, passed to the format string.
          text = getString(R.string.tv_avg_sleep_duration, value / 60, value % 60);
        } else {
          // Under an hour, for example 45, the text is "45" plus a space and the sleep unit.
          text = value + " " + getString(R.string.tv_sleep_unit);
        }
        break;
      case 2: //心率呼吸
        // The unit is appended even when the placeholder is shown, so no data reads as the
        // placeholder followed by the unit.
        text = (value == -1 ? emptyText : value) + " " + getString(R.string.tv_avg_unit);
        break;
      case 3: //体动体位
        text = (value == -1 ? emptyText : value) + " " + getString(R.string.tv_body_unit_1);
        break;
      default:
        break;
    }
    tv.setText(text);
  }

  private Map<String, String> buildParams() {
    // The map is created lazily, and later calls reuse it so the reference held through getParams
    // stays valid.
    if (requestParams == null) {
      requestParams = new HashMap<>();
    }
    requestParams.clear();
    // userId is sent as its decimal string, so -1 would become "-1"; loadWeekData blocks that
    // case.
    requestParams.put("user_id", userId + "");
    requestParams.put("week_start", weekStart);
    requestParams.put("week_end", weekEnd);
    return requestParams;
  }

  private void subscribeDateRange() {
    // Any earlier subscription is removed first so a second call does not leave two listeners that
    // each trigger a full reload.
    SubscriptionManager.remove(dateRangeSubscription);
    dateRangeSubscription = RxBus.getInstance().toObservable(OneEvent.class)
        .subscribe(new SafeConsumer<OneEvent>() {
          @Override
          protected void consume(OneEvent event) {
            // Only type 5 events carry a date range; null events and other types are ignored.
            if (event != null && event.getType() == 5) {
              // Each (int) cast needs the map value to be an Integer. A missing key gives null and
              // throws on unboxing inside consume.
              userId = (int) event.getParams().get("userId");

              int startYear = (int) event.getParams().get("startYear");
              int startMonth = (int) event.getParams().get("startMonth");
              int startDay = (int) event.getParams().get("startDay");
              int endYear = (int) event.getParams().get("endYear");
              int endMonth = (int) event.getParams().get("endMonth");
              int endDay = (int) event.getParams().get("endDay");
              // Locale.US keeps ASCII digits, and zero padding turns month 3 and day 9 into "03"
              // and "09". This gives the fixed-width form that the best_date substring relies on.
              weekStart = String.format(Locale.US, "%04d-%02d-%02d", startYear, startMonth, startDay);
              weekEnd = String.format(Locale.US, "%04d-%02d-%02d", endYear, endMonth, endDay);

              // Every matching event reloads all six sections, even if the range has not changed.
              loadWeekData();
            }
          }
        });
    SubscriptionManager.add(dateRangeSubscription);
  }

  private void loadWeekData() {
    // Stops requests until a user and both dates are known.
    if (userId == -1 || TextUtils.isEmpty(weekStart) || TextUtils.isEmpty(weekEnd)) {
      return;
    }
    // The parameters are filled before any load so each presenter's getParams returns the current
    // range.
    buildParams();
    // All six requests are started one after another with the host activity. Each callback updates
    // only its own views, so results may arrive in any order.
    summaryRequest.load(parentActivity);
    sleepTimeRequest.load(parentActivity);
    sleepCycleRequest.load(parentActivity);
    heartRateRequest.load(parentActivity);
    breathRateRequest.load(parentActivity);
    moveRevolveRequest.load(parentActivity);
  }
  //endregion

  @Override
  public void onDestroyView() {
    // All six presenters are disposed and the date subscription is removed before super.onDestroyView().
    summaryRequest.dispose();
    sleepTimeRequest.dispose();
    sleepCycleRequest.dispose();
    heartRateRequest.dispose();
    breathRateRequest.dispose();
    moveRevolveRequest.dispose();
    SubscriptionManager.remove(dateRangeSubscription);
    super.onDestroyView();
  }

  @SuppressWarnings("unused")
  @OnClick({R.id.aiv_sleep_evaluate_mark, R.id.aiv_sleep_cycle_mark, R.id.aiv_sleep_time_mark,
      R.id.aiv_heart_rate_mark, R.id.aiv_breath_rate_mark, R.id.aiv_body_move_mark,
      R.id.aiv_record_mark})
  public void onViewClicked(View view) {
    // Each info icon opens a dialog with its section title and tip text. An id not listed here
    // falls through to default and does nothing.
    switch (view.getId()) {
      case R.id.aiv_sleep_evaluate_mark:
        showDialog(getString(R.string.text_sleep_evaluate), getString(R.string.tip_week_sleep_evaluate));
        break;
      case R.id.aiv_sleep_cycle_mark:
        showDialog(getString(R.string.text_sleep_cycle_analysis), getString(R.string.tip_week_sleep_cycle));
        break;
      case R.id.aiv_sleep_time_mark:
        showDialog(getString(R.string.text_sleep_time_distribution), getString(R.string.tip_week_sleep_time));
        break;
      case R.id.aiv_heart_rate_mark:
        showDialog(getString(R.string.text_heart_rate), getString(R.string.tip_week_heart));
        break;
      case R.id.aiv_breath_rate_mark:
        showDialog(getString(R.string.text_breath_rate), getString(R.string.tip_week_breath));
        break;
      case R.id.aiv_body_move_mark:
        showDialog(getString(R.string.text_body_movement), getString(R.string.tip_week_body));
        break;
      case R.id.aiv_record_mark:
        showDialog(getString(R.string.text_record), getString(R.string.tip_week_record));
        break;
      default:
        break;
    }
  }
}
