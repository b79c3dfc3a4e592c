/*
 * Contract for beans that supply a header comment and exchange their settings as a Hashtable.
 */
package configuration_manager;

import java.util.Hashtable;

public interface Configurable {
	public String getComments();
	public Hashtable getConfigurationMap();
	public void setConfigurationMap(Hashtable configurationMap);
}
