package com.obvalio.chezhu.activity;

/**
 * Runs initData off the UI thread. An exception is printed and saved through the error logger
 * rather than escaping run().
 */
class WelcomeInitThread extends Thread {
    final Welcome welcome;

    WelcomeInitThread(Welcome paramWelcome) {
        this.welcome = paramWelcome; 
        }

        public void run()
        {
          super.run();
          try {
                  this.welcome.initData();
                  return;
              }
              catch (Exception localException)
              {
                  localException.printStackTrace();
                  this.welcome.errorLogger.setMessage(localException.toString());
                  this.welcome.errorLogger.save();
              }
        }
}
