/*
 * Counts down on the main thread by reposting tickTask through a main-looper Handler. Each message
 * reports the current total to the listener, subtracts tickTime and reschedules, until nothing
 * remains. start sets the listener and the first delay, and schedule is the repeating step.
 */
package app.auth.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountdownTimer {
   public long totalTime;
   public long tickTime;
   public CountdownTimer.TickListener listener;
   public boolean running;

   public CountdownTimer() {
      this.listener = null;
   }

   public Handler handler = new Handler(Looper.getMainLooper()) {
      public void handleMessage(Message msg) {
         // With start(3000, 1000, l), the first message arrives after 500 ms and reports 3000. The
         // next arrives 1000 ms later and reports 2000. The one after that finds 1000 - 1000 <= 0,
         // reports 0 and ends the chain.
         if(CountdownTimer.this.totalTime - CountdownTimer.this.tickTime <= 0L) {
            CountdownTimer.this.listener.onTick(0L);
            CountdownTimer.this.running = false;
            return;
         }

         if(CountdownTimer.this.listener != null) {
            CountdownTimer.this.listener.onTick(CountdownTimer.this.totalTime);
         }

         CountdownTimer.this.schedule(CountdownTimer.this.totalTime - CountdownTimer.this.tickTime, CountdownTimer.this.tickTime);
      }
   };
   public Runnable tickTask = new Runnable() {
      public void run() {
         CountdownTimer.this.handler.sendEmptyMessage(1);
      }
   };

   public void cancel() {
      try {
         this.handler.removeCallbacks(this.tickTask);
      } catch (Exception ignored) {
      }

   }

   public final void schedule(long totalTime, long tickTime) {
      // Cancelling first keeps at most one tick pending, so a new call replaces any countdown in
      // progress.
      this.cancel();
      this.totalTime = totalTime;
      this.tickTime = tickTime;
      this.handler.postDelayed(this.tickTask, tickTime);
   }

   public void start(long totalTime, long tickTime, CountdownTimer.TickListener listener) {
      this.cancel();
      this.totalTime = totalTime;
      this.tickTime = tickTime;
      this.listener = listener;
      // The first tick fires 500 ms sooner than the later ones.
      this.handler.postDelayed(this.tickTask, tickTime - 500L);
   }

   public interface TickListener {
      void onTick(long remainingTime);
   }
}
