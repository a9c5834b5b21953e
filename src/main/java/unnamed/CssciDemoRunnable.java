/*
 * Runs a ResourceInstaller set up with the CSSCI key, calling configure before execute.
 */
package unnamed;

public final class CssciDemoRunnable implements Runnable {
   CssciDemoRunnable() {
   }

   @Override
   public final void run() {
      ResourceInstaller installer;
      (installer = new ResourceInstaller()).configure("CSSCI");
      installer.execute();
   }
}
