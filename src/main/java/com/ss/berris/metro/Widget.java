/*
 * Clock widget that inflates its own layout into a given container, replacing any existing
 * children, and shows the time and date. onResume marks it visible and starts a self-rescheduling
 * update. Each tick writes HH:mm:ss, every sixtieth tick rewrites the full date, and the next tick
 * is posted one second later only while the widget is visible. onPause clears the flag, so the
 * chain ends after at most one more tick.
 */
package com.ss.berris.metro;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aris.launcher.minimal.R;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Widget {
  private final Context context;
  private final View contentView;
  private final TextView timeTv;
  private final TextView dateTv;
  private final Handler handler;
  private final SimpleDateFormat timeSdf;
  private final SimpleDateFormat dateSdf;
  /**
   * Counts ticks across pause and resume, so date refreshes follow total ticks rather than time
   * since the last resume.
   */
  private int count;
  private boolean isVisible;
  private boolean isAlive;
  
  public final void applyTextColor(int color) {
    this.timeTv.setTextColor(color);
    this.dateTv.setTextColor(color);
  }
  
  public final Context getContext() {
    return this.context;
  }
  
  public final void onCreate() {
    this.isAlive = true;
  }
  
  public final void onDestroy() {
    this.isAlive = false;
  }
  
  public final void onPause() {
    this.isVisible = false;
  }
  
  public final void onResume() {
    this.isVisible = true;
    this.updateView();
  }
  
  // ticks once a second while visible; the date is refreshed every 60 ticks
  private final void updateView() {
    Date date = new Date();
    this.timeTv.setText(timeSdf.format(date));
    // Post-increment compares the old value: the tick with count 0 writes the date, 1 to 59 skip
    // it, and 60 writes it again. The first onResume therefore always shows a date.
    if (count++ % 60 == 0) {
      this.dateTv.setText(this.dateSdf.format(date));
    }

    // A tick that runs after onPause still updates the text once but posts nothing further.
    if(this.isVisible) {
      // The Handler was created in the constructor, so these callbacks run on that thread's
      // looper.
      this.handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          updateView();
        }
      }, 1000L);
    }
  }
  
  public Widget(@NotNull Context context, @NotNull ViewGroup parent) {
    super();
    this.context = context;
    this.contentView = LayoutInflater.from(this.context)
            .inflate(R.layout.layout_widget, parent, false);
    this.timeTv = (TextView) this.contentView.findViewById(R.id.time_tv)
;
    this.dateTv = (TextView) this.contentView.findViewById(R.id.date_tv)
;
    this.handler = new Handler();
    // Locale.ENGLISH keeps day and month names in English whatever the device locale is.
    this.timeSdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    this.dateSdf = new SimpleDateFormat("EEEE MMMM dd yyyy", Locale.ENGLISH);
    parent.removeAllViews();
    parent.addView(this.contentView);
  }
}
