/*
 * Thread whose run calls the graph panel's runAnimation, reached through the listener's panel
 * field; each instance can be started only once.
 */
package unnamed;

 final class BackgroundRunThread extends Thread
   {
    private BackgroundRunListener listener;
    
    BackgroundRunThread(BackgroundRunListener listener)
      {
        super();
        this.listener = listener;
      }
      
    public final void run()
      {  
        listener.panel.graphPanel.runAnimation();
      }    
   }
