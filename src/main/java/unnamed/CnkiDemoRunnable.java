/*
 * Runs a ResourceInstaller set up with the CNKI key, calling configure before execute.
 */
package unnamed;

public final class CnkiDemoRunnable implements Runnable {
   CnkiDemoRunnable() {
   }

   @Override
   public final void run() {
      ResourceInstaller installer;
      (installer = new ResourceInstaller()).configure("CNKI");
      installer.execute();
   }
}
