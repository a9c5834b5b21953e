/*
 * Handles mouse input for a slider with several knobs, sharing state with a MultiSliderUI through
 * its knob rectangles, current knob index and dragging flag. A press on a knob makes that knob
 * current, marks it as adjusting and starts a drag limited by minX/maxX or minY/maxY. A press
 * elsewhere picks the nearest knob, moves it one step toward the mouse and keeps stepping through
 * the UI's timer. mouseDragged moves only a knob grabbed by mousePressed, and mouseReleased ends
 * the drag and stops the timer.
 */
package unnamed;

import citespace.view.gui.MultiSliderUI;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Listener to handle mouse movements in the MultiSlider's "track", that is, the entire
 * MultiSlider component (therefore the name "track"), whether or not a knob is selected.
 * 
 */
public final class MultiSliderTrackListener extends BasicSliderUI.TrackListener {

	/**
	 * Lowest and highest y the dragged knob's centre may reach; set in mousePressed and used by
	 * mouseDragged to clamp the knob.
	 */
	private int minY;

	private int maxY;

	/**
	 * Horizontal counterparts of minY and maxY.
	 */
	private int minX;

	private int maxX;

	/** Current mouse location (x,y). */
	private transient int[] mouseCoords = new int[2];

	private MultiSliderUI sliderUI;

	/**
	 * Constructor, calls the constructor of <code>BasicSliderUI.TrackListener</code>.
	 * 
	 * @param ui
	 *            the <code>MultiSliderUI</code> to which this listener is
	 *            attached
	 */
	public MultiSliderTrackListener(final MultiSliderUI ui) {
		// Qualified superclass constructor call: TrackListener is an inner class of BasicSliderUI,
		// so ui becomes its enclosing instance.
		ui.super();
		sliderUI = ui;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		int[] overlap = new int[2];
		final MultiSlider sliderModel = (MultiSlider) MultiSliderUI.slider(sliderUI);

		// A disabled slider ignores presses before any state is touched.
		if (!MultiSliderUI.slider(sliderUI).isEnabled()) {
			return;
		}
		currentMouseX = e.getX();
		currentMouseY = e.getY();
		mouseCoords[0] = currentMouseX;
		mouseCoords[1] = currentMouseY;

		MultiSliderUI.slider(sliderUI).requestFocus();

		// Reset so the loop records the first and last knob under the mouse; -1 in slot 0
		// afterwards means no knob was hit.
		sliderUI.pressedKnobRange[0] = -1;
		sliderUI.pressedKnobRange[1] = -1;
		final int nrKnobs = sliderUI.knobCount;
		// Knobs may overlap, so every knob is tested; each hit becomes current in turn, the
		// previous one loses its adjusting flag, and the highest-indexed hit knob ends up current.
		for (int i = 0; i < nrKnobs; i++) {
			if (sliderUI.knobRects[i].contains(currentMouseX, currentMouseY)) {
				if (sliderUI.pressedKnobRange[0] == -1) {
					sliderUI.pressedKnobRange[0] = i;
					sliderUI.currentKnob = i;
				}
				if (sliderUI.pressedKnobRange[1] < i) {
					sliderUI.pressedKnobRange[1] = i;
				}
				// offset is the mouse distance from the knob's left or top edge, kept so
				// mouseDragged moves the knob without a jump.
				switch (MultiSliderUI.slider(sliderUI).getOrientation()) {
					case JSlider.HORIZONTAL:
						offset = currentMouseX - sliderUI.knobRects[i].x;
						break;
					case JSlider.VERTICAL:
						offset = currentMouseY - sliderUI.knobRects[i].y;
						break;
				}
				sliderUI.isDragging = true;
				MultiSliderUI.selectKnob(sliderUI, sliderUI.knobRects[i]);
				if (sliderUI.currentKnob != i) {
					((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueIsAdjustingAt(
							sliderUI.currentKnob, false);
				}
				sliderUI.currentKnob = i;
				((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueIsAdjustingAt(
						i, true);

				// Both slots of range were just set to -1, so the drag limits fall back to the
				// track edges; a track at x=10 with width 200 gives minX 10 and maxX 209.
				overlap[0] = -1;
				overlap[1] = -1;
				int[] range = overlap;
				MultiSliderTrackListener tl = this;

				final int knobWidth2 = MultiSliderUI.thumb(sliderUI).width / 2;
				final int knobHeight2 = MultiSliderUI.thumb(sliderUI).height / 2;
				switch (MultiSliderUI.slider(sliderUI).getOrientation()) {
					case JSlider.HORIZONTAL:
						tl.minX = range[0] == -1 ? MultiSliderUI.track(sliderUI).x
								: sliderUI.knobRects[range[0]].x + knobWidth2;
						tl.maxX = range[1] == -1 ? MultiSliderUI.track(sliderUI).x
								+ (MultiSliderUI.track(sliderUI).width - 1)
								: sliderUI.knobRects[range[1]].x + knobWidth2;
						break;
					case JSlider.VERTICAL:
						tl.minY = range[1] == -1 ? MultiSliderUI.track(sliderUI).y
								: sliderUI.knobRects[range[1]].y + knobHeight2;
						tl.maxY = range[0] == -1 ? MultiSliderUI.track(sliderUI).y
								+ (MultiSliderUI.track(sliderUI).height - 1)
								: sliderUI.knobRects[range[0]].y + knobHeight2;
						break;
				}
			}
		}
		// A knob was hit, so the track-click scrolling below is skipped.
		if (sliderUI.pressedKnobRange[0] >= 0) {
			return;
		}
		// Nearest-knob search: leastDifference is the gap to the closest knob starting at or after
		// the mouse, and leastDifference2 the non-positive gap from the closest knob ending at or
		// before it. skipIndex stays -1, so no knob is skipped.
		int leastDifference = Integer.MAX_VALUE;
		int leastDifference2 = -Integer.MAX_VALUE;
		MultiSliderUI ui = sliderUI;
		int pressedX = currentMouseX;
		int pressedY = currentMouseY;
		int[] range = overlap;
		MultiSliderTrackListener tl = this;
		int skipIndex = -1;
		int orientation = MultiSliderUI.slider(sliderUI).getOrientation();

		range[0] = -1;
		range[1] = -1;
		int difference, otherDifference;
		for (int i = 0; i < tl.sliderUI.knobCount; i++) {
			if (i == skipIndex) {
				continue;
			}
			switch (orientation) {
				case JSlider.HORIZONTAL:
					difference = tl.sliderUI.knobRects[i].x - pressedX;
					otherDifference = (tl.sliderUI.knobRects[i].x
							+ tl.sliderUI.knobRects[i].width - pressedX);

					// Horizontal ties go to the later knob on the left side (>=) and to the
					// earlier knob on the right side (<); the vertical branch reverses both.
					if ((otherDifference <= 0)
							&& (otherDifference >= leastDifference2)) {
						leastDifference2 = otherDifference;
						range[0] = i;
					}
					if ((difference >= 0) && (difference < leastDifference)) {
						leastDifference = difference;
						range[1] = i;
					}
					break;
				case JSlider.VERTICAL:
					difference = tl.sliderUI.knobRects[i].y - pressedY;
					otherDifference = (tl.sliderUI.knobRects[i].y
							+ tl.sliderUI.knobRects[i].height - pressedY);

					if ((otherDifference <= 0)
							&& (otherDifference > leastDifference2)) {
						leastDifference2 = otherDifference;
						range[0] = i;
					}
					if ((difference >= 0) && (difference <= leastDifference)) {
						leastDifference = difference;
						range[1] = i;
					}
					break;
			}
		}
		// Example: mouse x=50, a knob spanning 20..30 gives -20 and one starting at 70 gives 20,
		// so the tie goes to the left knob. A side with no knob keeps a magnitude of
		// Integer.MAX_VALUE, and if no knob was found on either side the -1 becomes knob 0.
		ui.currentKnob = Math.abs(leastDifference2) <= Math
				.abs(leastDifference) ? range[0] : range[1];
		ui.currentKnob = (ui.currentKnob == -1) ? 0 : ui.currentKnob;

		MultiSliderUI.selectKnob(sliderUI, sliderUI.knobRects[sliderUI.currentKnob]);
		// The picked knob is not dragged, so mouseDragged ignores motion until a knob itself is
		// pressed.
		sliderUI.isDragging = false;
		((MultiSlider) MultiSliderUI.slider(sliderUI))
				.setValueIsAdjustingAt(sliderUI.currentKnob, true);
		// The direction is -1 or 1 depending on which side of the thumb was clicked, or which side
		// of the component's middle when the thumb is empty. Vertical sliders flip it because y
		// grows downward, and inversion flips it again.
		int scrollType = 1;
		Dimension size = MultiSliderUI.slider(sliderUI).getSize();
		switch (MultiSliderUI.slider(sliderUI).getOrientation()) {
			case JSlider.HORIZONTAL:
				if (MultiSliderUI.thumb(sliderUI).isEmpty()) {
					int w2 = size.width / 2;
					if (!MultiSliderUI.inverted(sliderUI)) {
						scrollType = currentMouseX < w2 ? -1 : 1;
					} else {
						scrollType = currentMouseX < w2 ? 1 : -1;
					}
				} else {
					int knobLeft = MultiSliderUI.thumb(sliderUI).x;
					if (!MultiSliderUI.inverted(sliderUI)) {
						scrollType = currentMouseX < knobLeft ? -1 : 1;
					} else {
						scrollType = currentMouseX < knobLeft ? 1 : -1;
					}
				}
				break;
			case JSlider.VERTICAL:
				if (MultiSliderUI.thumb(sliderUI).isEmpty()) {
					int h2 = size.height / 2;
					if (!MultiSliderUI.inverted(sliderUI)) {
						scrollType = currentMouseY < h2 ? 1 : -1;
					} else {
						scrollType = currentMouseY < h2 ? -1 : 1;
					}
				} else {
					int knobTop = MultiSliderUI.thumb(sliderUI).y;
					if (!MultiSliderUI.inverted(sliderUI)) {
						scrollType = currentMouseY < knobTop ? 1 : -1;
					} else {
						scrollType = currentMouseY < knobTop ? -1 : 1;
					}
				}
				break;
		}
		// One step is taken at once; the timer is then restarted with the new direction so that
		// holding the button keeps scrolling, unless the click is on the thumb or shouldScroll
		// returns false.
		MultiSliderUI.scrollByDirection(sliderUI, scrollType);
		if (!MultiSliderUI.thumb(sliderUI).contains(currentMouseX, currentMouseY)
				&& shouldScroll(scrollType)) {
			MultiSliderUI.timer(sliderUI).stop();
			MultiSliderUI.scrollListener(sliderUI).setDirection(scrollType);
			MultiSliderUI.timer(sliderUI).start();
		}
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		final MultiSlider sliderModel = (MultiSlider) MultiSliderUI.slider(sliderUI);
		final int minKnobValue = ((MultiSlider) MultiSliderUI.slider(sliderUI))
				.getValueAt(sliderUI.currentKnob);

		final boolean flagged = ((MultiSlider) MultiSliderUI.slider(sliderUI)).flagged;
		if (!MultiSliderUI.slider(sliderUI).isEnabled()) {
			return;
		}
		currentMouseX = e.getX();
		currentMouseY = e.getY();
		// Only a knob grabbed in mousePressed moves, although the mouse coordinates are still
		// recorded.
		if (!sliderUI.isDragging) {
			return;
		}
		switch (MultiSliderUI.slider(sliderUI).getOrientation()) {
			case JSlider.VERTICAL:
				final int knobHeight2 = MultiSliderUI.thumb(sliderUI).height / 2;
				// The knob's top is the mouse y minus the grab offset, clamped so its centre stays
				// within minY..maxY; the value is read from that centre.
				int verticalMousePosition = e.getY() - offset;
				int knobCenter = Math.max(verticalMousePosition, minY
						- knobHeight2);
				int realCenter = Math.min(knobCenter, maxY - knobHeight2);
				sliderUI.setThumbLocation(MultiSliderUI.thumb(sliderUI).x,
						realCenter);
				((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueAt(
						sliderUI.currentKnob,
						sliderUI.valueForYPosition(realCenter + knobHeight2));
				break;
			case JSlider.HORIZONTAL:
				final int knobWidth2 = MultiSliderUI.thumb(sliderUI).width / 2;
				// Example: minX 10, maxX 209, thumb width 10, mouse x 300, offset 4: 296 is
				// clamped to 204, so centre 209 sets the value.
				int horizontalMousePosition = e.getX() - offset;
				knobCenter = Math.max(horizontalMousePosition, minX - knobWidth2);
				realCenter = Math.min(knobCenter, maxX - knobWidth2);

				sliderUI.setThumbLocation(realCenter,
						MultiSliderUI.thumb(sliderUI).y);
				((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueAt(
						sliderUI.currentKnob,
						sliderUI.valueForXPosition(realCenter + knobWidth2));
				break;
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
		if (!MultiSliderUI.slider(sliderUI).isEnabled()) {
			return;
		}
		// Ends any drag or repeated scrolling: offset is reset and the timer stopped, and both
		// branches clear isDragging and the current knob's adjusting flag.
		offset = 0;
		MultiSliderUI.timer(sliderUI).stop();
		if (MultiSliderUI.slider(sliderUI).getSnapToTicks()) {
			sliderUI.isDragging = false;
			((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueIsAdjustingAt(
					sliderUI.currentKnob, false);
		} else {
			((MultiSlider) MultiSliderUI.slider(sliderUI)).setValueIsAdjustingAt(
					sliderUI.currentKnob, false);
			sliderUI.isDragging = false;
		}
		MultiSliderUI.slider(sliderUI).repaint();
	}
}
