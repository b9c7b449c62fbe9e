/*
 * Runs one tick of the login countdown. Each tick takes 1000 ms off the activity's remaining time
 * and reposts itself while time is left. At zero it clears the counting flag, and every tick
 * refreshes the buttons on the UI thread.
 */
package com.cydaza.yihu.ui.activity;

class LoginCountdownTask implements Runnable {

    final LoginActivity activity;

    LoginCountdownTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown -= 1000;
        // From 3000, ticks leave 2000, then 1000, then 0, and the tick that reaches 0 stops
        // reposting.
        if (activity.countdown > 0) {
            activity.handler.postDelayed(activity.countdownTask, 1000);
        } else {
            activity.counting = false;
        }
        activity.runOnUiThread(new LoginCountdownUiTask(this));
    }

}
