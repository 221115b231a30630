/*
 * Shows a sleep report screen with a horizontal list of users and three pager pages for day, week
 * and month. The user list comes from SubUserScorePresenter, re-requested on a four-second timer
 * until it answers. A non-empty answer refreshes the list and settles the selected user, then
 * calls loadByDateMode, which formats the current period and posts it with the user id as a
 * OneEvent on RxBus. Arrow clicks, page swipes, pull-to-refresh, user taps and a shared loading
 * flag all lead to either loadScores or loadByDateMode. Dates are held as int fields with 1-based
 * months and -1 meaning unset, and initData must fill the day before the first request.
 */
package com.solbefen.mh.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbefen.mh.R;
import com.solbefen.mh.service.callback.StringCallback;
import com.solbefen.mh.service.entity.UserBean;
import com.solbefen.mh.service.event.OneEvent;
import com.solbefen.mh.service.event.RxBus;
import com.solbefen.mh.service.event.SubscriptionManager;
import com.solbefen.mh.service.loader.SubUserScorePresenter;
import com.solbefen.mh.ui.adapter.ClassifiedFragmentPagerAdapter;
import com.solbefen.mh.ui.adapter.ScoreUserListAdapter;
import com.solbefen.mh.ui.base.AlertFragment;
import com.solbefen.mh.ui.base.BaseFragment;
import com.solbefen.mh.ui.listener.OnItemClickListener;
import com.solbefen.mh.util.SessionState;
import com.solbefen.mh.widget.scrollVp.ScrollableLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SleepReportFragment extends BaseFragment {

    @BindView(R.id.tl_fragment_one)
    TabLayout tlFragmentOne;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.aiv_next)
    AppCompatImageView aivNext;
    @BindView(R.id.rv_fragment_one)
    RecyclerView rvFragmentOne;

    @BindView(R.id.top_view)
    FrameLayout topView;
    @BindView(R.id.vp_fragment_one)
    ViewPager vpFragmentOne;
    @BindView(R.id.aiv_to_top)
    AppCompatImageView aivToTop;
    @BindView(R.id.sl_fragment_one)
    ScrollableLayout slFragmentOne;
    @BindView(R.id.srl_fragment_one)
    SwipeRefreshLayout srlFragmentOne;

    /**
     * tabFragments and tabTitles are parallel lists: the same index gives a page and its tab
     * title, and both go to the pager adapter together.
     */
    private List<AlertFragment> tabFragments;
    private List<String> tabTitles;
    /**
     * This same list object is handed to the adapter in initData, so it is always refilled in
     * place and never replaced.
     */
    private List<UserBean> userList;
    private LinearLayoutManager layoutManager;
    private ScoreUserListAdapter userAdapter;
    private SubUserScorePresenter scoreUserPresenter;
    /**
     * loadSubscription is the running retry timer, or null when none runs. userSubscription is the
     * RxBus event subscription.
     */
    private Disposable loadSubscription,userSubscription;

    /**
     * Each date is split into separate ints with 1-based months. When every part is -1, no value
     * has been chosen yet, and the shift methods test for exactly that.
     */
    int selectedYear = -1, selectedMonth = -1, selectedDay = -1;
    int weekStartYear = -1, weekStartMonth = -1, weekStartDay = -1;
    int weekEndYear = -1, weekEndMonth = -1, weekEndDay = -1;

    int monthYear = -1, monthMonth = -1;
    /**
     * Changed only by onPageSelected, and it picks the branch taken in loadByDateMode.
     */
    private int dateMode = 0; //日、周、月  0 1 2
    /**
     * Stays -1 until the first list answer, when updateSelectedUser replaces it with the first
     * user's id.
     */
    private int selectedUserId = -1;

    /**
     * Created on the first loadByDateMode call and then reused for every post.
     */
    private Map<String,Object> requestParams;

    /**
     * Tapping the user who is already selected reloads the user list. Tapping another user
     * switches the selection and re-posts the current period without moving the date.
     */
    private OnItemClickListener userClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            if(selectedUserId == userList.get(position).getId()){
                loadScores();
            }else{
                userAdapter.notifyDataSetChanged();
                selectedUserId = userList.get(position).getId();
                loadByDateMode(0);
            }
        }
    };

    /**
     * The page index doubles as dateMode: 0 is day, 1 is week and 2 is month. This matches the
     * order the tabs are added in initData.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The ScrollableLayout must know which page's content scrolls, so it is switched to
            // the new page before the reload.
            slFragmentOne.getHelper().setCurrentScrollableContainer(tabFragments.get(position));
            dateMode = position;
            // Shift 0 keeps any period already chosen in this mode. The first visit to a mode
            // fills that period from the current date instead.
            loadByDateMode(0);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped either by a non-empty answer in onResult or by the final
            // timer tick.
            loadScores();
        }
    };

    /**
     * The back-to-top button appears only once the scroll passes the header's measured height.
     */
    private ScrollableLayout.OnScrollListener scrollListener = new ScrollableLayout.OnScrollListener() {
        @Override
        public void onScroll(int currentY, int maxY) {
            aivToTop.setVisibility(currentY>=topView.getMeasuredHeight() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initViews() {
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        userList= new ArrayList<>();
        scoreUserPresenter=new SubUserScorePresenter();
        // Every presenter answer arrives in scoreUserCallback, so onResult is where list updates
        // and retry cancellation happen.
        scoreUserPresenter.setView(scoreUserCallback);
    }

    @Override
    protected void initData() {
        // The list positions here must stay in day, week, month order, because page position is
        // used directly as dateMode.
        tabFragments.add(new DayFragment());
        tabTitles.add(getString(R.string.title_day));
        tabFragments.add(new WeekFragment());
        tabTitles.add(getString(R.string.title_week));
        tabFragments.add(new MonthFragment());
        tabTitles.add(getString(R.string.title_month));
        /*with ViewPager*/
        vpFragmentOne.setOffscreenPageLimit(2);     //设置预加载数量
        // With three pages, a limit of 2 keeps all of them created whichever page is shown.
        vpFragmentOne.addOnPageChangeListener(pageChangeListener);
        ClassifiedFragmentPagerAdapter ad = new ClassifiedFragmentPagerAdapter(parentActivity.getSupportFragmentManager(),
                tabFragments, tabTitles);
        vpFragmentOne.setAdapter(ad);
        /*with TabLayout*/
        tlFragmentOne.setupWithViewPager(vpFragmentOne);
        // Fixed mode divides the bar's width evenly between the three tabs instead of letting them
        // scroll.
        tlFragmentOne.setTabMode(TabLayout.MODE_FIXED);
        /*with ScrollableLayout*/
        slFragmentOne.setOnScrollListener(scrollListener);
        srlFragmentOne.setColorSchemeResources(R.color.purple_3);       //更改下拉刷新Logo colors
        // The ScrollableLayout reports whether its content can still scroll up, so a pull
        // refreshes only from the top.
        srlFragmentOne.setOnChildScrollUpCallback(slFragmentOne);
        srlFragmentOne.setOnRefreshListener(refreshListener);
        /*with RecyclerView*/
        layoutManager=new LinearLayoutManager(parentActivity,LinearLayoutManager.HORIZONTAL,false);
        rvFragmentOne.setLayoutManager(layoutManager);
        rvFragmentOne.setHasFixedSize(true);
        // The list starts with one default entry, so the adapter has an item before the first
        // response arrives.
        userList.add(new UserBean());
        userAdapter= new ScoreUserListAdapter(parentActivity,userList);
        userAdapter.setListener(userClickListener);
        rvFragmentOne.setAdapter(userAdapter);
        //Default Select
        vpFragmentOne.setCurrentItem(0);
        // The scroll container for page 0 is set here directly, rather than left to
        // onPageSelected.
        slFragmentOne.getHelper().setCurrentScrollableContainer(tabFragments.get(0));
        // The day selection must be filled before loadScores, because the request's getParams
        // formats selectedYear, selectedMonth and selectedDay.
        shiftDay(0);
        loadScores();//after shiftDay,get scores request
        // Registered after the first load. Calling it again replaces the subscription instead of
        // adding a second one.
        registerUserEvents();
    }

    @Override
    protected void onFragmentShown() {
        // The flag is cleared before loading, so each flag set causes one reload rather than one
        // on every show.
        if(SessionState.getInstance().isLoadingDone()){
            SessionState.getInstance().setLoadingDone(false);
            loadScores();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same rule as onFragmentShown, applied when hidden is false.
        if(!hidden) if(SessionState.getInstance().isLoadingDone()){
            SessionState.getInstance().setLoadingDone(false);
            loadScores();
        }
    }
    // Requests the user list up to three times, four seconds apart, then gives up
    private void loadScores(){
        // Any earlier chain is disposed first, so only one retry sequence runs at a time.
        cancelLoad();
        // Ticks arrive at 0, 4, 8 and 12 seconds, and take(4) ends the chain after the tick
        // numbered 3. Unless onResult cancels it first, the failure toast therefore appears 12
        // seconds after the start. observeOn puts the consumer on the main thread, so it may touch
        // views.
        loadSubscription=Observable.interval(0L, 4L, TimeUnit.SECONDS). take(4L).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks 0, 1 and 2 each send a request. Any later tick ends the attempt:
                        // the refresh indicator and loading dialog are cleared and a failure toast
                        // is shown.
                        if(aLong < 3) {
                            scoreUserPresenter.load(parentActivity);
                        }else {
                            if(srlFragmentOne.isRefreshing()){
                                srlFragmentOne.setRefreshing(false);
                            }
                            parentActivity.hideLoading();
                            showToast(R.string.tip_load_fail);
                        }
                    }
                });
    }
    /**
     * The field is nulled after disposal, so repeated calls are harmless.
     */
    private void cancelLoad(){
        if(loadSubscription!=null){
            if(!loadSubscription.isDisposed()){
                loadSubscription.dispose();
            }
            loadSubscription=null;
        }
    }
    /**
     * Day mode uses this to dim the next arrow. The comparison is against the device's current
     * local date.
     */
    private boolean isSelectedToday(){
        Calendar calendar=Calendar.getInstance();

        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);

        // Stored months are 1-based, hence the +1 when reading Calendar.MONTH.
        return selectedYear==year&&selectedMonth==month&&selectedDay==day;
    }
    /**
     * The range runs from 00:00:00 on the start day to 23:59:59 on the end day, compared against
     * the current instant.
     */
    private boolean isTodayInWeekRange(){
        // now is captured before the same Calendar is reused to build the range bounds.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        // Calendar months are 0-based, so the stored 1-based month is reduced by one.
        calendar.set(weekStartYear,weekStartMonth-1,weekStartDay,0,0,0);
        long start = calendar.getTimeInMillis();

        calendar.set(weekEndYear,weekEndMonth-1,weekEndDay,23,59,59);
        long end = calendar.getTimeInMillis();

        return now >= start && now <= end;
    }

    /**
     * A value of -1 in every field means no week has been chosen yet.
     */
    private boolean isWeekRangeUnset() {
        return weekStartYear == -1 && weekStartMonth == -1 && weekStartDay == -1 &&
                weekEndYear == -1 && weekEndMonth == -1 && weekEndDay == -1;
    }

    /**
     * Month mode uses this to dim the next arrow. It compares the 1-based month with the current
     * year and month.
     */
    private boolean isSelectedCurrentMonth(){
        Calendar calendar=Calendar.getInstance();

        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;

        return year==monthYear && month==monthMonth;
    }

    private StringCallback<List<UserBean>> scoreUserCallback = new StringCallback<List<UserBean>>(){
        @Override
        public void onResult(List<UserBean> data) {
            // Null or empty data is ignored, which leaves the retry chain running, so repeated
            // empty answers end in the failure toast.
            if(data!=null&&!data.isEmpty()){
                if(srlFragmentOne.isRefreshing()){
                    srlFragmentOne.setRefreshing(false);
                }
                // A usable answer stops the remaining retry ticks.
                cancelLoad();
                    // Refilled in place, since the adapter was given this same list object in
                    // initData.
                    userList.clear();
                    userList.addAll(data);
                    updateSelectedUser();
            }
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public Object getValue() {
            // The date is zero-padded as year-month-day; for example, month 3 becomes "03".
            return String.format(Locale.US, "%04d-%02d-%02d", selectedYear, selectedMonth, selectedDay);
        }
    };
    private void registerUserEvents() {
        // Any previous subscription is removed first, so calling this again does not register a
        // second consumer.
        SubscriptionManager.remove(userSubscription);
        // Consumers run on whatever thread posts to RxBus, because no scheduler is applied here.
        userSubscription = RxBus.getInstance()
                .toObservable(OneEvent.class)
                .subscribe(new Consumer<OneEvent>() {
                    @Override
                    public void accept(OneEvent event) throws Exception {
                        // Event type 1 jumps back to the day page and scrolls to the top.
                        if (event != null && event.getType() == 1) {
                            vpFragmentOne.setCurrentItem(0);//切换1号page
                            slFragmentOne.scrollToTop();
                        }
                    }
                });
        SubscriptionManager.add(userSubscription);
    }
    /**
     * The current selection is kept if that user is still in the list; otherwise the first user is
     * selected. The current period is then re-posted with the new list.
     */
    private void updateSelectedUser(){
        if(!userList.isEmpty()) {
            userAdapter.notifyDataSetChanged();
            boolean existed = false;
            for (UserBean user : userList) {
                if (user.getId() == selectedUserId) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                // On the first answer selectedUserId is still -1, so the first user in the list is
                // chosen, unless some user has id -1.
                selectedUserId = userList.get(0).getId();
            }
            loadByDateMode(0);
        }
    }

    /**
     * When shift is 0 and nothing is selected yet, the day defaults to yesterday. When shift is 0
     * with a day already set, the day is left unchanged. Values other than -1, 0 and 1 also change
     * nothing.
     */
    private void shiftDay(int shift) {
        Calendar calendar = Calendar.getInstance();
        if (shift == 0 && selectedYear == -1 && selectedMonth == -1 && selectedDay == -1) {   //定位到昨天
            // Yesterday is derived by stepping back one calendar day, so the month and year roll
            // over correctly at a month boundary.
            calendar.add(Calendar.DATE, -1);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else if (shift == -1 || shift == 1) {
            // A shift of ±1 needs a day that is already set, which initData ensures by calling
            // shiftDay(0) first.
            calendar.set(selectedYear, selectedMonth - 1, selectedDay);
            calendar.add(Calendar.DATE, shift);
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Weeks run Monday to Sunday. A shift of 0 with no range set picks the week containing today.
     * A shift of ±1 moves one whole week.
     */
    private void shiftWeek(int shift) {
        Calendar calendar = Calendar.getInstance();
        if (shift == 0 && isWeekRangeUnset()) {  //定位到本周
            // For example, if today is Wednesday the 12th, this loop steps back to Monday the 10th
            // and the next loop steps forward to Sunday the 16th. On a Sunday it steps back six
            // days to that week's Monday. The loops test fixed weekday constants, so the locale's
            // first day of the week does not matter.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DATE, -1);
            }
            weekStartYear = calendar.get(Calendar.YEAR);
            weekStartMonth = calendar.get(Calendar.MONTH) + 1;
            weekStartDay = calendar.get(Calendar.DAY_OF_MONTH);
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 1);
            }
            weekEndYear = calendar.get(Calendar.YEAR);
            weekEndMonth = calendar.get(Calendar.MONTH) + 1;
            weekEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else if (shift == -1 || shift == 1) {
            // Moving back starts from the start day and moving forward starts from the end day, so
            // one step lands on the neighbouring week's edge. For example, if Monday is the 10th
            // and Sunday the 16th, -1 gives Sunday the 9th as the end and Monday the 3rd as the
            // start.
            calendar.set(shift < 0 ? weekStartYear : weekEndYear, shift < 0 ? weekStartMonth - 1 : weekEndMonth - 1, shift < 0 ? weekStartDay : weekEndDay);
            // The one-day step crosses into the neighbouring week and sets its near edge.
            calendar.add(Calendar.DATE, shift);
            if(shift<0){
                weekEndYear = calendar.get(Calendar.YEAR);
                weekEndMonth = calendar.get(Calendar.MONTH) + 1;
                weekEndDay = calendar.get(Calendar.DAY_OF_MONTH);
            }else{
                weekStartYear = calendar.get(Calendar.YEAR);
                weekStartMonth = calendar.get(Calendar.MONTH) + 1;
                weekStartDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // Six more days reach the far edge of the new week.
            calendar.add(Calendar.DATE, shift * 6);
            if(shift<0){
                weekStartYear = calendar.get(Calendar.YEAR);
                weekStartMonth = calendar.get(Calendar.MONTH) + 1;
                weekStartDay = calendar.get(Calendar.DAY_OF_MONTH);
            }else{
                weekEndYear = calendar.get(Calendar.YEAR);
                weekEndMonth = calendar.get(Calendar.MONTH) + 1;
                weekEndDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
    }

    /**
     * A shift of 0 fills the current month only when none is set; otherwise 0, and any value
     * besides ±1, leaves the month unchanged. A shift of ±1 relies on a month already set, which
     * happens when the month page first calls loadByDateMode(0).
     */
    private void shiftMonth(int shift) {
        Calendar calendar = Calendar.getInstance();
        if (shift == 0 && monthYear == -1 && monthMonth == -1) {
            monthYear = calendar.get(Calendar.YEAR);
            monthMonth = calendar.get(Calendar.MONTH) + 1;
        } else if (shift == -1 || shift == 1) {
            // Day 1 is used so that the day of the month cannot affect the month arithmetic. For
            // example, month 12 plus 1 gives month 1 of the next year.
            calendar.set(monthYear, monthMonth - 1, 1);
            calendar.add(Calendar.MONTH, shift);
            monthYear = calendar.get(Calendar.YEAR);
            monthMonth = calendar.get(Calendar.MONTH) + 1;
        }
    }

    /**
     * A shift of 0 re-posts the current period and ±1 moves it. Subscribers receive event 4 for
     * day, 5 for week and 6 for month.
     */
    private void loadByDateMode(int shift) {
        if(requestParams==null){
            requestParams=new HashMap<>();
        }
        // The same map instance is cleared and refilled on every call and posted each time.
        requestParams.clear();
        switch (dateMode) {
            case 0:
                shiftDay(shift);
                // For example, month 3 and day 7 give a label ending in ".03.07".
                tvSelectDate.setText(String.format(Locale.getDefault(), "%04d.%02d.%02d", selectedYear, selectedMonth, selectedDay));
                // A new day needs a fresh user list, since its request carries the date. The list
                // response then calls back here with shift 0, and that call posts event 4.
                if(shift != 0) {
                    // shift select new date
                    loadScores();
                } else{
                    // date not change, use same date
                    requestParams.put("userId",selectedUserId);
                    requestParams.put("year", selectedYear);
                    requestParams.put("month", selectedMonth);
                    requestParams.put("day", selectedDay);
                    RxBus.getInstance().post(new OneEvent(4, requestParams));
                    // The next arrow is disabled and dimmed to 0.5 once the selection reaches the
                    // current day, week or month.
                    aivNext.setClickable(!isSelectedToday());
                    aivNext.setAlpha(isSelectedToday() ? 0.5f : 1.0f);
                }
                break;
            // Unlike the day case, week and month post right away for every shift, without
            // reloading the user list.
            case 1:
                shiftWeek(shift);
                // The label shows both ends of the week, each in the same dotted form as the day
                // label.
                tvSelectDate.setText(String.format(Locale.getDefault(), "%04d.%02d.%02d - %04d.%02d.%02d", weekStartYear, weekStartMonth, weekStartDay, weekEndYear, weekEndMonth, weekEndDay));
                // The week request carries both bounds, each split into year, month and day keys.
                requestParams.put("userId",selectedUserId);
                requestParams.put("startYear", weekStartYear );
                requestParams.put("startMonth", weekStartMonth);
                requestParams.put("startDay", weekStartDay);
                requestParams.put("endYear", weekEndYear);
                requestParams.put("endMonth", weekEndMonth);
                requestParams.put("endDay", weekEndDay);
                RxBus.getInstance().post(new OneEvent(5,requestParams));
                // Next stays disabled for as long as today falls inside the displayed week.
                aivNext.setClickable(!isTodayInWeekRange());
                aivNext.setAlpha(isTodayInWeekRange() ? 0.5f : 1.0f);
                break;
            case 2:
                shiftMonth(shift);
                // Only the year and the zero-padded month are shown, for example month 3 as "03".
                tvSelectDate.setText(String.format(Locale.getDefault(), "%04d.%02d", monthYear, monthMonth));
                requestParams.put("userId",selectedUserId);
                requestParams.put("year", monthYear);
                requestParams.put("month", monthMonth);
                RxBus.getInstance().post(new OneEvent(6, requestParams));
                // Next stays disabled while the displayed month is the current one.
                aivNext.setClickable(!isSelectedCurrentMonth());
                aivNext.setAlpha(isSelectedCurrentMonth() ? 0.5f : 1.0f);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The pending request, the event subscription and any retry chain are all stopped before
        // delegating to the superclass.
        scoreUserPresenter.dispose();
        SubscriptionManager.remove(userSubscription);
        cancelLoad();
        super.onDestroyView();
    }

    @OnClick({R.id.aiv_previous, R.id.aiv_next,R.id.aiv_to_top})
    public void onViewClicked(View view) {
        // The previous and next arrows move the period of whichever mode is active, and the to-top
        // button only scrolls.
        switch (view.getId()) {
            case R.id.aiv_previous:
                loadByDateMode(-1);
                break;
            case R.id.aiv_next:
                loadByDateMode(1);
                break;
            case R.id.aiv_to_top:
                slFragmentOne.scrollToTop();
                break;
            default:
                break;
        }
    }
}
