package citespace.view.gui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicSliderUI;

import unnamed.MultiSlider;
import unnamed.MultiSliderTrackListener;

/**
 * The look of a MultiSlider: one knob per model on a shared track. The knob being pressed or
 * moved is the current knob; the slider's single-value calls and the inherited thumb handling act
 * on it. The static accessors open the inherited protected state to the track listener.
 */
public class MultiSliderUI extends BasicSliderUI {
	/** Number of knobs, one per model of the slider. */
	public int knobCount = 1;
	/** The knob that single-value calls and drags act on. */
	public int currentKnob;
	public Rectangle[] knobRects;
	/** Lowest and highest index of the knobs under the last press, -1 when none. */
	public int[] pressedKnobRange = { -1, -1 };
	public boolean isDragging;

	public MultiSliderUI() {
		super(null);
	}

	@Override
	public void installUI(JComponent c) {
		// JSlider's constructor installs a UI before the slider has made its models; the slider
		// installs a new UI once they exist.
		if (((MultiSlider) c).getModelAt(0) == null) {
			return;
		}
		knobRects = new Rectangle[knobCount];
		for (int i = 0; i < knobCount; i++) {
			knobRects[i] = new Rectangle();
		}
		super.installUI(c);
		// the slider forwards a change on any knob's model
		((JSlider) c).addChangeListener(changeListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		if (knobRects == null) {
			return;
		}
		((JSlider) c).removeChangeListener(changeListener);
		super.uninstallUI(c);
	}

	@Override
	protected TrackListener createTrackListener(JSlider slider) {
		return new MultiSliderTrackListener(this);
	}

	/** Places every knob at its model's value, the current one in thumbRect as well. */
	@Override
	protected void calculateThumbLocation() {
		super.calculateThumbLocation();
		if (knobRects == null) {
			return;
		}
		MultiSlider multi = (MultiSlider) slider;
		for (int i = 0; i < knobCount; i++) {
			knobRects[i].setSize(thumbRect.width, thumbRect.height);
			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				knobRects[i].setLocation(xPositionForValue(multi.getValueAt(i)) - thumbRect.width / 2, thumbRect.y);
			} else {
				knobRects[i].setLocation(thumbRect.x, yPositionForValue(multi.getValueAt(i)) - thumbRect.height / 2);
			}
		}
	}

	/** Paints the track and the current knob, then the other knobs. */
	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		Rectangle current = new Rectangle(thumbRect);
		for (int i = 0; i < knobCount; i++) {
			if (i != currentKnob) {
				thumbRect.setBounds(knobRects[i]);
				paintThumb(g);
			}
		}
		thumbRect.setBounds(current);
	}

	public static JSlider slider(MultiSliderUI ui) {
		return ui.slider;
	}

	public static Rectangle thumb(MultiSliderUI ui) {
		return ui.thumbRect;
	}

	public static Rectangle track(MultiSliderUI ui) {
		return ui.trackRect;
	}

	public static boolean inverted(MultiSliderUI ui) {
		return ui.drawInverted();
	}

	public static Timer timer(MultiSliderUI ui) {
		return ui.scrollTimer;
	}

	public static ScrollListener scrollListener(MultiSliderUI ui) {
		return ui.scrollListener;
	}

	/** Moves the current knob one block towards the press, +1 up or -1 down. */
	public static void scrollByDirection(MultiSliderUI ui, int direction) {
		ui.scrollDueToClickInTrack(direction);
	}

	/** Makes the given knob the thumb that the inherited drag and scroll handling moves. */
	public static void selectKnob(MultiSliderUI ui, Rectangle knob) {
		ui.thumbRect.setBounds(knob);
	}
}
