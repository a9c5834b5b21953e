/*
 * Sets the static connectOnDemand flag before asking the frame to connect, so connect already sees
 * the flag raised.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableFlagListener implements ActionListener {
  private DatabaseView frame;
      
EnableFlagListener(DatabaseView frame) {
     this.frame = frame;
}
    

public final void actionPerformed(ActionEvent actionEvent) {
  DatabaseView.connectOnDemand = true;
  frame.connect();
}
  
 
}
