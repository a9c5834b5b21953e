/*
 * Runs a ResourceInstaller set up with the SCOPUS key, calling configure before execute.
 */
package unnamed;

public final class ScopusDemoRunnable implements Runnable {
   ScopusDemoRunnable() {
   }

   @Override
   public final void run() {
      ResourceInstaller installer;
      (installer = new ResourceInstaller()).configure("SCOPUS");
      installer.execute();
   }
}
