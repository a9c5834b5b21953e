/*
 * A slider with several thumbs, each backed by its own BoundedRangeModel. The inherited
 * single-value methods (getModel, getValue, setValue, setModel, setValueIsAdjusting) act on the
 * thumb the MultiSliderUI reports as current. Minimum, maximum and extent are applied to every
 * model. updateUI rebuilds the UI with its knob count taken from the models array, and each model
 * reports to the inherited changeListener, so a change to any thumb reaches the slider's own
 * change listeners.
 */
package unnamed;

import citespace.view.gui.MultiSliderUI;

import java.awt.Color;

import javax.accessibility.AccessibleState;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JSlider;

@SuppressWarnings("serial")
public final class MultiSlider extends JSlider
{
  private BoundedRangeModel[] models;

  boolean flagged = false;

  private Color highlight = Color.RED;

  private transient boolean updating = false;

  /**
   * Places two thumbs at 33 and 66 on a 0 to 100 scale: the step is 100 / 3 = 33 in integer
   * division, and thumb i sits at (i + 1) * 33.
   */
  private MultiSlider( byte marker )
  {
    MultiSlider slider = this;
    slider.orientation = HORIZONTAL;
    int min = 0;
    int max = 100;
    int[] n;
    int sliderCount = ( n = new int[2] ).length;
    int slicesHi = 100 / 3;
    int slicesLow = min;
    int i;
    for ( i = 0; i < sliderCount; i++ ) {
      n[ i ] = slicesLow + ( i + 1 ) * slicesHi;
    }
    i = ( n = n ).length;
    slider.models = new BoundedRangeModel[ i ];
    for ( int j = 0; j < i; j++ )
    {
      // Each model has value n[j], extent 0, minimum 0 and maximum 100.
      slider.models[ j ] = new DefaultBoundedRangeModel( n[ j ], 0, 0, max );
      slider.models[ j ].addChangeListener( slider.changeListener );
    }
    // Rebuilds the UI now that models is set, so the UI gets a knob count of 2.
    slider.updateUI();
  }

  public MultiSlider() {
    this( ( byte )0 );
  }

  @Override
  public final void updateUI()
  {
    updateLabelUIs();
    MultiSliderUI ui = new MultiSliderUI();
    // The slider models are not yet created while the superclass is being constructed.
    if ( this.models != null ) {
      ui.knobCount = this.models.length;
    }
    setUI( ui );
  }

  /**
   * If reading the UI's current knob fails for any reason, such as a UI of another type, thumb 0
   * is used.
   */
  private int selectedIndex()
  {
    int index = 0;
    try
    {
      index = ( ( MultiSliderUI )this.ui ).currentKnob;
    }
    catch ( Exception e ) {}
    return index;
  }

  @Override
  public final BoundedRangeModel getModel()
  {
    return getModelAt( selectedIndex() );
  }

  public final BoundedRangeModel getModelAt( int index )
  {
    // Returns null instead of throwing when the models are not built yet or when the index is past
    // the end.
    if ( ( this.models == null ) || ( index >= this.models.length ) ) {
      return null;
    }
    return this.models[ index ];
  }

  @Override
  public final void setModel( BoundedRangeModel newModel )
  {
    BoundedRangeModel oldModel = null;
    int index = selectedIndex();
    MultiSlider slider = this;
    oldModel = slider.getModelAt( index );
    if ( oldModel != null) {
      oldModel.removeChangeListener( slider.changeListener );
    }
    // newModel goes into the selected thumb's slot. The inherited sliderModel is never replaced.
    // While the superclass is being constructed the slider models do not exist yet.
    if ( slider.models != null )
    {
      slider.models[ index ] = newModel;
      if ( newModel != null )
      {
        newModel.addChangeListener( slider.changeListener );
        if ( slider.accessibleContext != null ) {
          slider.accessibleContext.firePropertyChange( "AccessibleValue", oldModel == null ? null : Integer.valueOf( oldModel.getValue() ), newModel == null ? null : Integer.valueOf( newModel.getValue() ) );
        }
      }
      slider.firePropertyChange( "model", oldModel, slider.models[ index ] );
    }
  }

  @Override
  public final void setMinimum( int newMinimum )
  {
    int size = this.models.length;
    // The old value reported in the event comes from the current thumb only, although every model
    // is changed.
    int oldMinimum = getModel().getMinimum();
    for ( int i = 0; i < size; i++ ) {
      getModelAt( i ).setMinimum( newMinimum );
    }
    firePropertyChange( "minimum", oldMinimum, newMinimum );
  }

  @Override
  public final void setMaximum( int newMaximum )
  {
    int size = this.models.length;
    int oldMaximum = getModel().getMaximum();
    for ( int i = 0; i < size; i++ ) {
      getModelAt( i ).setMaximum( newMaximum );
    }
    firePropertyChange( "maximum", oldMaximum, newMaximum );
  }

  @Override
  public final int getValue()
  {
    return getValueAt( selectedIndex() );
  }

  public final int getValueAt( int index )
  {
    int value = 0;
    try
    {
      // A null model or any other failure yields 0.
      value = getModelAt( index ).getValue();
    } catch ( Exception e ) {}
    return value;
  }

  @Override
  public final void setValue( int newValue )
  {
    setValueAt( selectedIndex(), newValue );
  }

  public final void setValueAt( int index, int newValue )
  {
    BoundedRangeModel m = getModelAt( index );
    int oldValue = m.getValue();

    // DefaultBoundedRangeModel clamps the value into its range, so with maximum 100 and extent 0,
    // setting 150 stores 100; the accessibility event reports the clamped value.
    m.setValue( newValue );

    if ( this.accessibleContext != null ) {
      this.accessibleContext.firePropertyChange( "AccessibleValue", oldValue, m.getValue() );
    }
  }

  @Override
  public final boolean getValueIsAdjusting()
  {
    boolean b = false;
    int nmodel = this.models.length;
    for ( int i = 0; i < nmodel; i++ ) {
      // True as soon as any one thumb is adjusting.
      b = ( b ) || ( getModelAt( i ).getValueIsAdjusting() );
    }
    return b;
  }

  @Override
  public final void setValueIsAdjusting( boolean b )
  {
    setValueIsAdjustingAt( selectedIndex(), b );
  }

  public final void setValueIsAdjustingAt( int index, boolean b )
  {
    BoundedRangeModel m = getModelAt( index );
    boolean oldValue = m.getValueIsAdjusting();
    m.setValueIsAdjusting( b );
    // BUSY is announced or withdrawn only when the flag actually changes.
    if ( ( oldValue != b ) && ( this.accessibleContext != null ) ) {
      this.accessibleContext.firePropertyChange( "AccessibleState", oldValue ? AccessibleState.BUSY : null, b ? AccessibleState.BUSY : null );
    }
  }

  @Override
  public final void setExtent( int extent )
  {
    int nmodel = this.models.length;
    for ( int i = 0; i < nmodel; i++ ) {
      getModelAt( i ).setExtent( extent );
    }
  }
}
