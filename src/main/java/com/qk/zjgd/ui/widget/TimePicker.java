/*
 * Lays out four wheels and reports the chosen moment to a TimePickerListener: a date wheel listing
 * today and the next 29 days, an hour wheel, a minute wheel and a divide wheel that ignores touch.
 * When the date, hour or minute wheel stops scrolling, a message is posted to mHandler with a 200
 * ms delay. Any pending message is removed first, so a burst of scroll ends yields one onPick
 * call. The handler calls getDateTime, which builds the Date from today plus the wheel values and,
 * through computeDate, rewrites tvWithin with how far ahead the choice lies. resetTime and
 * resetGivenTime move the wheels to now or to a parsed timestamp.
 */
package com.qk.zjgd.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.zjgd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePicker extends LinearLayout {
    
    
    /**
     * 时间滚动选取监听器
     */
    public interface TimePickerListener {
        
        /**
         * Receives the Date built by getDateTime, about 200 ms after the last scroll end or after
         * construction.
         */
        void onPick(Date date);
    }
    
    private Context context;
    private static final int MSG_TIME_PICKED = 0;
    private NumberWheelAdapter mAdapterHour;
    private NumberWheelAdapter mAdapterMinute;
    private ArrayWheelAdapter mAdapterDivide;
    private ArrayWheelAdapter mAdapterData;
    WheelView wheelView_date;
    WheelView wheelView_hour;
    WheelView wheelView_minute;
    WheelView wheelView_divide;
    private TextView tvWithin;
    /**
     * Replaced on every getDateTime call and returned to the caller; the int local named date in
     * resetGivenTime shadows it.
     */
    private Date date;
    /**
     * True until the first computeDate call, which shows the prompt text instead of the distance
     * and then clears this flag.
     */
    private boolean isEnter = true;
    private TimePickerListener mTimePickerListener;
    
    /**
     * new Handler() binds to the Looper of the thread constructing the view, so onPick runs on
     * that thread; if no listener is set when the message runs, nothing is computed.
     */
    private Handler mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIME_PICKED) {
                if (mTimePickerListener != null) {
                    mTimePickerListener.onPick(getDateTime());
                }
            }
        }
        
    };
    
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit(context);
    }
    
    public TimePicker(Context context) {
        super(context);
        onInit(context);
    }
    
    
    protected void onInit(Context paramContext) {
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.demo_custom_timer_picker, null);
        wheelView_hour = ((WheelView) localView.findViewById(R.id.wheel_view_hour));
        wheelView_date = ((WheelView) localView.findViewById(R.id.wheel_view_date));
        wheelView_minute = ((WheelView) localView.findViewById(R.id.wheel_view_minute));
        wheelView_divide = ((WheelView) localView.findViewById(R.id.wheel_view_divide));
        tvWithin = ((TextView) localView.findViewById(R.id.tv_within));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] since = new String[30];
        for (int i = 0; i < since.length; i++) {
            // The long literal at the end makes only the last multiplication long, and the int
            // part stays small (29 * 3600 = 104400), so day 29 gives 2,505,600,000 ms without int
            // overflow.
            since[i] = sdf.format(new Date(System.currentTimeMillis() + i * 24 * 60 * 60 * 1000l));
        }
        mAdapterData = new ArrayWheelAdapter(since);
        mAdapterDivide = new ArrayWheelAdapter(getContext().getResources().getStringArray(R.array.demo_time_picker_divide));
        mAdapterMinute = new NumberWheelAdapter(0, 60,1,"");
        mAdapterHour = new NumberWheelAdapter(0, 24, 1,"");
        wheelView_hour.setAdapter(mAdapterHour);
        wheelView_date.setAdapter(mAdapterData);
        wheelView_minute.setAdapter(mAdapterMinute);
        wheelView_divide.setAdapter(mAdapterDivide);
        ScrollableView.ScrollListener scrollListener = createScrollListener();
        wheelView_date.setScrollListener(scrollListener);
        wheelView_hour.setScrollListener(scrollListener);
        wheelView_minute.setScrollListener(scrollListener);
        // Returning true consumes every touch, so the divide wheel only shows the entry chosen in
        // code.
        wheelView_divide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        wheelView_date.setClickable(false);
        this.resetTime();
        // Done before addView, so the first layout already shows the current hour and minute and
        // divide entry 3.
        wheelView_divide.select(3);
        this.addView(localView);
        mHandler.removeMessages(MSG_TIME_PICKED);
        // Posts the initial value; a listener registered before this runs gets it, and that first
        // computeDate shows the prompt.
        mHandler.sendEmptyMessageDelayed(MSG_TIME_PICKED, 200);
    }
    
    private ScrollableView.ScrollListener createScrollListener() {
        return new ScrollableView.ScrollListener() {
            @Override
            public void onScrollEnd(View v) {
                onSelected(v);
                // Removing first restarts the 200 ms delay on each scroll end, so only the last
                // one in a quick series reaches the listener.
                mHandler.removeMessages(MSG_TIME_PICKED);
                mHandler.sendEmptyMessageDelayed(MSG_TIME_PICKED, 200);
            }
        };
    }
    
    public void onSelected(View view) {
        if (!checkInvalidTime()) {
            return;
        }
    }
    
    public Date getDateTime() {
        date = new Date();
        // Date setters roll over, so an offset past the end of the month moves into the next
        // month; seconds and milliseconds stay those of now.
        date.setDate(date.getDate() + wheelView_date.getCurrentValue());
        date.setHours(wheelView_hour.getCurrentValue());
        date.setMinutes(wheelView_minute.getCurrentValue());
        // computeDate reads the wheels again rather than this date, and only updates the label.
        this.computeDate();
        return date;
    }
    
    
    public void computeDate() {
        //当前选择的日期
        int curDate = wheelView_date.getCurrentValue();
        //当前选择的小时
        int curHour = wheelView_hour.getCurrentValue();
        //当前选择的分钟
        int curMin = wheelView_minute.getCurrentValue();
        //一天的24小时制
        SimpleDateFormat sdf24 = new SimpleDateFormat("HH");
        //当前分钟数
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        //当前时间
        Date nowDate = new Date(System.currentTimeMillis());
        //当前24小时制小时
        int rightNowHour = Integer.valueOf(sdf24.format(nowDate));
        //当前小时的分钟数
        int rightNowMin = Integer.valueOf(sdfMin.format(nowDate));
        int index = wheelView_date.getCurrentValue();
        
        //间隔一天以上的时间
        if (index != 0) {
            // Whole days add 24 hours each; when the chosen minute is below the current one the
            // last hour is not complete, so one is subtracted: now 14:30, day 1 at 10:20 gives 10
            // - 14 + 24 - 1 = 19.
            if (curMin >= rightNowMin) {
                tvWithin.setText((curHour - rightNowHour + index * 24) + "小时后");
            } else {
                tvWithin.setText((curHour - rightNowHour + index * 24 - 1) + "小时后");
            }
        } else {
            if (wheelView_hour.getCurrentValue() > rightNowHour) {
                if (wheelView_minute.getCurrentValue() >= rightNowMin) {
                    tvWithin.setText((wheelView_hour.getCurrentValue() - rightNowHour) + "小时后");
                } else {
                    //如果是本小时之内
                    if ((wheelView_hour.getCurrentValue() - rightNowHour) == 1) {
                        tvWithin.setText((wheelView_minute.getCurrentValue() + 60 - rightNowMin) + "分钟后");
                    } else {
                        tvWithin.setText((wheelView_hour.getCurrentValue() - rightNowHour - 1) + "小时后");
                    }
                }
            } else if (wheelView_hour.getCurrentValue() == rightNowHour) {   //同一小时，比较分钟
                if (wheelView_minute.getCurrentValue() > rightNowMin) {
                    tvWithin.setText((wheelView_minute.getCurrentValue() - rightNowMin) + "分钟后");
                } else {
                    // An equal minute in the current hour counts as not later.
                    tvWithin.setText("必须大于当前时间");
                }
            } else {  //其他特殊情况
                tvWithin.setText("必须大于当前时间");
            }
        }
        
        if (isEnter) {
            // Overrides whatever distance was just written, only on the first call.
            tvWithin.setText("请选择直播时间");
            this.isEnter = false;
        }
    }
    
    private boolean checkInvalidTime() {
        // Returns true for every input, so onSelected never stops early.
        return true;
    }
    
    
    public void setTimePickerListener(TimePickerListener mTimePickerListener) {
        this.mTimePickerListener = mTimePickerListener;
    }
    
    //重置时间
    public void resetTime() {
        //当前时间
        SimpleDateFormat sdf24 = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        //当前时间
        Date nowDate = new Date(System.currentTimeMillis());
        int rightNowHour = Integer.valueOf(sdf24.format(nowDate));
        int rightNowMin = Integer.valueOf(sdfMin.format(nowDate));
        
        wheelView_hour.select(rightNowHour);
        wheelView_minute.select(rightNowMin);
    }
    
    //重置为指定时间 ("yyyy-MM-dd HH:mm:ss")
    public void resetGivenTime(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf24 = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        Date date1 = null;
        try {
            date1 = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure is logged and leaves the wheels unchanged.
        if (date1 == null) {
            return;
        }
        //与今天相差的天数（跨月时也正确）
        Calendar givenDay = Calendar.getInstance();
        givenDay.setTime(date1);
        Calendar today = Calendar.getInstance();
        for (Calendar day : new Calendar[]{givenDay, today}) {
            // Clearing both to midnight makes the difference count calendar days, not elapsed
            // time: tomorrow at 00:10 seen at 23:50 gives 1.
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes, where plain
        // division would truncate 0.958 to 0.
        int date = (int) Math.round((givenDay.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        int hour = Integer.valueOf(sdf24.format(date1));
        int min1 = Integer.valueOf(sdfMin.format(date1));
        
        wheelView_date.select(date);
        wheelView_hour.select(hour);
        wheelView_minute.select(min1);
    }
    
}
