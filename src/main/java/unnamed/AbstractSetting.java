/*
 * Abstract setting base that starts with its protected enabled flag set to true.
 */
package unnamed;

public abstract class AbstractSetting extends BaseRecord2 {

	protected boolean enabled = true;

	protected AbstractSetting() {
	}

}
