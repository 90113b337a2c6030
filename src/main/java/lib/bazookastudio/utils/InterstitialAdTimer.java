/*
 * Limits how often an interstitial can show, using one shared instance that runs a countdown of
 * mTotalTime milliseconds. canbeShown is true once the countdown ends or when no timer exists;
 * start begins a new countdown. With setSkipAll on, start only clears state, so canbeShown stays
 * true.
 */
package lib.bazookastudio.utils;

import android.os.CountDownTimer;

import bzlibs.util.Lo;

public class InterstitialAdTimer{
    private int mTotalTime = 10000;
    private boolean isTimeUp = false;
    private boolean isRunning = false;
    private boolean skipAll = false;
    private CountDownTimer timer;
    private static final String TAG = "FbAdTimer";
    private static InterstitialAdTimer mSelf;
    public static InterstitialAdTimer getInstance(){
        if(mSelf==null){
            mSelf = new InterstitialAdTimer();
        }
        return mSelf;
    }
    private InterstitialAdTimer() {
        resetTime();
    }

    public void init(int total){
        this.mTotalTime = total;
    }

    public void start(){
        if(skipAll){
            resetTime();
            return;
        }

        // A countdown that is still pending is left alone, so repeated calls don't restart it; a
        // new one begins only after time-up or when there is no timer.
        if(!isTimeUp && timer != null)
            return;
        Lo.d(TAG, "start() > total = "+mTotalTime);
        resetTime();

        timer = new CountDownTimer(mTotalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                Lo.d(TAG, "onTick");
            }
            public void onFinish() {
                isRunning = false;
                isTimeUp = true;
                Lo.d(TAG, "TIME UP!!!");
            }
        };
        timer.start();
        isRunning = true;
    }

    public void resetTime(){
        Lo.d(TAG, "resetTime");
        isTimeUp = false;
        isRunning = false;
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    public boolean canbeShown(){
        // Also true before the first start and after resetTime, since both leave timer null.
        return isTimeUp || timer == null;
    }

    public boolean isRunning(){
        return isRunning && !isTimeUp;
    }

    public void setSkipAll(boolean skipAll) {
        this.skipAll = skipAll;
    }
}
