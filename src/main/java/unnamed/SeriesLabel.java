/*
 * A text label holding its slider and a palette index; its mouse listener lets a left click
 * recolor that palette entry.
 */
package unnamed;

import javax.swing.JLabel;

final class SeriesLabel extends
    JLabel
{
  private int index;
  private final YearSlider owner;
  public SeriesLabel(YearSlider _owner, String str, int _index)
  {
    super(str);
    owner = _owner;
    index = 0;
    index = _index;
    this.addMouseListener(
	new SwatchClickListener(this));

  }

  static YearSlider ownerOf(SeriesLabel label)
  {
    return label.owner;
  }

  static int indexOf(SeriesLabel label)
  {
    return label.index;
  }

}
