/*
 * Stops, on its own thread, every service whose Intent the controller recorded.
 */
package com.bralara.anrystar.service2;

class StopServiceThread extends Thread
{
  final ServiceController controller;

  StopServiceThread(ServiceController controller)
  {
    this.controller = controller;
  }

  public void run()
  {
    int i = 0;
    // The size is read again on each pass, so intents added during the loop are stopped too; the
    // list itself is not cleared.
    for (int j = this.controller.intents.size(); ; j = this.controller.intents.size())
    {
      if (i >= j)
        return;
      this.controller.context.stopService(this.controller.intents.get(i));
      i++;
    }
  }
}
