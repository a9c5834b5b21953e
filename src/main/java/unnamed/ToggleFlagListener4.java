package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flips a flag shared by every MainFrame, then recolors only this owner.
 */
final class ToggleFlagListener4 implements ActionListener {
    private MainFrame owner;

    ToggleFlagListener4(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The flag is static, so other open windows see the new value but are not recolored here.
        MainFrame.colorByShapeFlag = !MainFrame.colorByShapeFlag;
        owner.applyColors();
    }
}
