/*
 * Shows a horizontally scrolling strip of day circles with a label for the chosen date, and the
 * label opens a spinner date dialog. Selection comes from item taps, from the scroll settling idle
 * (which picks the middle of seven slots) and from the dialog. All three go through
 * setSelectedDatePosition, which refuses days before today, toggles the adapter selection, updates
 * the label and notifies the listener. A programmatic smooth scroll disables idle-scroll
 * selection, and a PublishSubject debounced by one second re-enables it. Its subscription is
 * created in init, renewed on attach and dropped on detach. selectedDatePosition is kept in saved
 * state, and restoring it scrolls back to it.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.Adapter.item.CircleDateItem;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class HorizontalDatePickerView extends StateManagedFrameLayout {

    private HorizontalDatePickerListener listener;


    public interface HorizontalDatePickerListener {
        /**
         * smoothScroll is true for taps, updateDateRange and the dialog, and false for idle-scroll
         * selection, restore and moveToDate.
         */
        void onDateSelected(DateTime dateSelected, int position, boolean smoothScroll);
    }

    /**
     * Values for pickerColor, which is handed to every CircleDateItem; RED_COLOR is the default.
     */
    public static final int RED_COLOR = 0;
    public static final int BLUE_COLOR = 1;

    /**
     * Half of this is 3 in integer division, the offset between the first visible item and the
     * centred one.
     */
    private static final int NUMBER_DAYS_OF_WEEK = 7;
    private int pickerColor = RED_COLOR;
    /**
     * Last accepted position; a refused past-date selection scrolls back here.
     */
    private int lastedPosition;
    /**
     * Month of the selected date, 1 to 12 in Joda numbering, compared in the dialog callback.
     */
    private int currentMonth;
    private Subscription subscription;
    /**
     * The initial list spans this many days either side of today, 731 items with today at index
     * 365.
     */
    private static final int NUMBER_DAYS_OF_YEAR = 365;

    @BindView(R.id.recycler_dates)
    RecyclerView recyclerDates;
    @BindView(R.id.text_selected_date)
    TextView textSelectedDate;

    @BindView(R.id.const_group_view)
    ConstraintLayout constGroupView;

    private FlexibleAdapter<CircleDateItem> dateAdapter;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Reused by every moveToPosition call.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Set only by updateDateRange; until then it is false.
     */
    private boolean showDaySpinner;

    public HorizontalDatePickerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HorizontalDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
        init(context);
    }

    public HorizontalDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
        init(context);
    }

    private void getAttreibute(AttributeSet attrs) {

        // The finally block recycles the TypedArray even if reading fails.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {

            // Index 2 of the styleable, defaulting to 0 (RED_COLOR); read before init so the items
            // get this colour.
            pickerColor = typedArray.getInteger(2, 0);

        } finally {

            typedArray.recycle();
        }
    }

    private void init(Context context) {

        View inflate = inflate(context, R.layout.layout_horizontal_date_picker, this);
        // Binding must come before setupDateRecycler, which uses recyclerDates.
        ButterKnife.bind(this, inflate);
        // Each emission restarts the one-second wait, so scrolling selection returns only a second
        // after the last programmatic scroll.
        subscription = stateIdleSubject
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aBoolean -> onScrollListenerEnabled = true)
                .subscribe();
        setupDateRecycler();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Re-centres and re-marks the restored position without smooth scrolling.
        scrollToSelectedDate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the subscription from init is still live; after a detach it is
        // recreated.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = stateIdleSubject
                    .debounce(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aBoolean -> onScrollListenerEnabled = true)
                    .subscribe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    private void setupDateRecycler() {

        int screenWidth = Utility.getScreenSize()[0];
        new LinearSnapHelper() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Flings faster than screenWidth px/s are capped, keeping their sign (e.g. width
                // 1080, velocity -5000 becomes -1080), and flung directly. Returning true bypasses
                // snapping; slower flings snap normally.
                if (Math.abs(velocityX) > screenWidth) {
                    velocityX = screenWidth * (int) Math.signum(velocityX);
                    recyclerDates.fling(velocityX, velocityY);
                    return true;
                }
                return super.onFling(velocityX, velocityY);
            }
        }.attachToRecyclerView(recyclerDates);

        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // A higher time per pixel makes these scrolls four times slower. SNAP_TO_START
                // puts the target at the left edge, which is why moveToPosition aims three items
                // early.
                return super.calculateSpeedPerPixel(displayMetrics) * 4.0F;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        int numberDateItem = NUMBER_DAYS_OF_WEEK;
        // The width left after seven items is split into 14 half-gaps, e.g. (1080 - 7 × 120) / 14
        // = 17 px per side.
        int baseSlop = screenWidth - (int) getResources().getDimension(R.dimen.segment_control_height) * numberDateItem;
        recyclerDates.addItemDecoration(new SpacesItemDecoration(baseSlop / (numberDateItem * 2), false));
        recyclerDates.addOnScrollListener(onScrollListener);
        DateTime currentTime = DateTime.now();
        List<CircleDateItem> dateList = new ArrayList<>();
        // Items from today-365 to today+365, so the default selectedDatePosition of 365 is today.
        for (int i = -NUMBER_DAYS_OF_YEAR; i <= NUMBER_DAYS_OF_YEAR; i++) {
            DateTime date = currentTime.plusDays(i);
            dateList.add(new CircleDateItem(date, pickerColor));
        }

        // The dialog is limited to today through one year ahead, although the list also reaches a
        // year back.
        minDate = currentTime.toCalendar(Locale.getDefault());
        maxDate = currentTime.plusYears(1).toCalendar(Locale.getDefault());
        dateAdapter = new FlexibleAdapter<>(dateList);
        // Single selection mode
        dateAdapter.setMode(1);
        dateAdapter.addListener((FlexibleAdapter.OnItemClickListener) (view, position) -> {
            // A tap on the already-selected item is ignored and reported as unhandled.
            if (position == selectedDatePosition) return false;
            setSelectedDatePosition(position, true);
            return true;
        });
        recyclerDates.setAdapter(dateAdapter);

        scrollToSelectedDate();
    }

    /**
     * Rebuilds the list from minDays before today to maxDay after, so today sits at index minDays.
     * For example, (0, 30) gives 31 items with today at 0. Earlier days stay listed but are
     * refused on selection. The dialog bounds match, and today is then selected with a smooth
     * scroll.
     */
    public void updateDateRange(int minDays, int maxDay, boolean showDaySpinner) {
        // Clear current items.
        this.showDaySpinner = showDaySpinner;
        dateAdapter.clear();
        DateTime currentTime = DateTime.now();
        List<CircleDateItem> newItems = new ArrayList<>();
        for (int i = -minDays; i <= maxDay; i++) {
            DateTime date = currentTime.plusDays(i);
            newItems.add(new CircleDateItem(date, pickerColor));
        }

        dateAdapter.addItems(0, newItems);
        dateAdapter.notifyDataSetChanged();

        minDate = currentTime.plusDays(-minDays).toCalendar(Locale.getDefault());
        maxDate = currentTime.plusDays(maxDay).toCalendar(Locale.getDefault());

        recyclerDates.scrollToPosition(minDays);
        setSelectedDatePosition(minDays, true);
    }

    private void scrollToSelectedDate() {
        // Scrolling to three before the selection puts it in the middle of the seven slots.
        int newPosition = selectedDatePosition - NUMBER_DAYS_OF_WEEK / 2;

        recyclerDates.scrollToPosition(newPosition);
        setSelectedDatePosition(selectedDatePosition, false);
    }

    public void setListener(HorizontalDatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by year and day of year, ignoring time, scanning from the end. When no item matches,
     * nothing changes.
     */
    public void moveToDate(DateTime date) {
        List<CircleDateItem> items = dateAdapter.getCurrentItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            DateTime dateItem = items.get(i).getDate();

            if (date.getDayOfYear() == dateItem.getDayOfYear()
                    && date.getYear() == dateItem.getYear()) {
                setSelectedDatePosition(i, false);
                moveToPosition(i);
                break;
            }
        }
    }


    /**
     * Positions are clamped first. A date before today, compared by year then day of year, scrolls
     * back to lastedPosition and returns without changing any state or notifying.
     */
    public void setSelectedDatePosition(int selectedDate, boolean smoothScroll) {
        // Update selected date
        selectedDate = clampDatePosition(selectedDate);
        CircleDateItem adapterItem = dateAdapter.getItem(selectedDate);
        if (adapterItem != null) {
            DateTime date = adapterItem.getDate();
            Calendar today = Calendar.getInstance();
            if (date.getYear() < today.get(Calendar.YEAR) ||
                    (date.getYear() == today.get(Calendar.YEAR)
                            && date.getDayOfYear() < today.get(Calendar.DAY_OF_YEAR))) {
                moveToPosition(lastedPosition);
                return;
            }
        }
        dateAdapter.toggleSelection(selectedDate);
        if (smoothScroll) {
            moveToPosition(selectedDate);
        } else {
            FlexibleViewHolder viewHolder = (FlexibleViewHolder) recyclerDates.findViewHolderForAdapterPosition(selectedDate);
            if (viewHolder != null) {
                viewHolder.itemView.setActivated(true);
            }
        }


        if (adapterItem != null) {
            DateTime date = adapterItem.getDate();
            // The position becomes both the selection and the fallback for later refused picks.
            // The label shows the unpadded day, the full month name and a four-digit year.
            selectedDatePosition = selectedDate;
            lastedPosition = selectedDatePosition;
            currentMonth = date.getMonthOfYear();
            textSelectedDate.setText(date.toString("d MMMM yyyy"));
            if (listener != null) {
                listener.onDateSelected(adapterItem.getDate(), selectedDate, smoothScroll);
            }
        }
    }

    /**
     * Left non-private so the saved-state class can read and write it.
     */
    @State
    int selectedDatePosition = NUMBER_DAYS_OF_YEAR;
    private PublishSubject<Object> stateIdleSubject = PublishSubject.create();
    /**
     * False while a programmatic smooth scroll runs, so the idle handler does not reselect
     * part-way.
     */
    private boolean onScrollListenerEnabled = true;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (!onScrollListenerEnabled) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerDates.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                // The item in the centre slot, e.g. first fully visible 100 selects 103.
                int selectedDateTemp = firstVisibleItemPosition + NUMBER_DAYS_OF_WEEK / 2;

                if (selectedDatePosition == selectedDateTemp) return;

                // At the end of the list the last three items cannot reach the centre. A selection
                // among them is therefore kept when the strip rests at the end, e.g. 729 of 731
                // items with first visible 724.
                if ((selectedDatePosition > dateAdapter.getItemCount() - 1 - NUMBER_DAYS_OF_WEEK / 2)
                        && firstVisibleItemPosition + NUMBER_DAYS_OF_WEEK >= dateAdapter.getItemCount() - 1) {
                    return;
                }

                // Non-smooth, so selecting does not start another scroll.
                setSelectedDatePosition(selectedDateTemp, false);
            }
        }
    };

    private void moveToPosition(int position) {
        // Aims three items early, floored at 0, so that after start-snapping the position lands in
        // the middle slot. Idle selection is switched off until the debounced subject re-enables
        // it.
        int newPosition = position - NUMBER_DAYS_OF_WEEK / 2;
        if (newPosition < 0) {
            newPosition = 0;
        }
        onScrollListenerEnabled = false;
        smoothScroller.setTargetPosition(newPosition);
        recyclerDates.getLayoutManager().startSmoothScroll(smoothScroller);
        stateIdleSubject.onNext(true);
    }

    public DateTime getSelectedDate() {
        return dateAdapter.getItem(selectedDatePosition).getDate();
    }

    @OnClick(R.id.text_selected_date)
    public void onSelectedDateClick() {


        // The dialog uses 0-based months, so the Joda month is reduced by 1; Calendar.MONTH is
        // already 0-based.
        DateTime currentTime = DateTime.now();
        DateTime date = dateAdapter.getItem(selectedDatePosition).getDate();
        SpinnerDatePickerDialogBuilder spinnerDatePickerDialogBuilder =
                new SpinnerDatePickerDialogBuilder()
                        .context(getContext())
                        .showDaySpinner(showDaySpinner)
                        .showTitle(true)
                        .defaultDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth())
                        .minDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE))
                        .maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE))
                        .callback((view, year, monthOfYear, dayOfMonth) -> {
                            monthOfYear += 1;
                            // A date picked in the same month as the current selection is ignored.
                            if (monthOfYear == currentMonth) return;
                            DateTime selectedDate = new DateTime(year, monthOfYear, dayOfMonth, 0, 0);
                            // The whole-day offset is applied to the current index, e.g. 365 plus
                            // 20 days gives 385. The list jumps to clamp(382) and then 385 is
                            // selected smoothly.
                            int dayOffset = Days.daysBetween(date.withTimeAtStartOfDay(), selectedDate.withTimeAtStartOfDay()).getDays();
                            int newPostion = (selectedDatePosition + dayOffset);

                            int newSelectedDatePosition = clampDatePosition(newPostion - (NUMBER_DAYS_OF_WEEK / 2));

                            recyclerDates.scrollToPosition(newSelectedDatePosition);
                            setSelectedDatePosition(newPostion, true);
                        })
                        .dialogTheme(R.style.datepicker);
        spinnerDatePickerDialogBuilder.spinnerTheme(R.style.DatePickerSpinnerRed).build().show();

    }

    /**
     * Keeps positions within the adapter, e.g. -2 becomes 0 and 731 becomes 730 for 731 items.
     */
    private int clampDatePosition(int position) {
        int clampDatePosition = position;
        if (clampDatePosition < 0) clampDatePosition = 0;
        else if (clampDatePosition >= dateAdapter.getItemCount()) {
            clampDatePosition = dateAdapter.getItemCount() - 1;
        }
        return clampDatePosition;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inner group view instead of this frame.
        constGroupView.setBackgroundColor(color);
    }
}
