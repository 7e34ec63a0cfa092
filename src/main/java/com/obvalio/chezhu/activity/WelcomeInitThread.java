package com.obvalio.chezhu.activity;

/**
 * Runs initData off the UI thread. An exception is printed and saved through the error logger
 * rather than escaping run().
 */
class WelcomeInitThread extends Thread {
    final Welcome welcome;

    WelcomeInitThread(Welcome welcome) {
        this.welcome = welcome; 
        }

        public void run()
        {
          super.run();
          try {
                  this.welcome.initData();
                  return;
              }
              catch (Exception e)
              {
                  e.printStackTrace();
                  this.welcome.errorLogger.setMessage(e.toString());
                  this.welcome.errorLogger.save();
              }
        }
}
