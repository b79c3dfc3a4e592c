/*
 * Replaces field reflection with direct map exchange through Configurable. Loading hands this
 * provider itself, being a Properties and so a Hashtable, to the bean. Storing replaces every
 * entry with the bean's map before writing the file. Beans that do not implement Configurable are
 * neither loaded nor stored.
 */
package configuration_manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A subclass of ConfigurationProvider that does not use reflexion.
 */
public class ConfigurationProviderNoReflexion extends ConfigurationProvider{

	public ConfigurationProviderNoReflexion(File configurationFile,
			Object beanToConfigure) {
		// The superclass constructor runs initialize, which already dispatches to the overrides
		// below.
		super(configurationFile, beanToConfigure);
	}

	@Override
	public void loadConfiguration(Object beanToConfigure) {
		if(beanToConfigure instanceof Configurable){
			((Configurable)beanToConfigure).setConfigurationMap(this);
		}
	}
	
	@Override
	public void storeConfiguration(Object beanToStore) {
		if(beanToStore instanceof Configurable){
			configurationFile.getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream fos=null;
			try {
				configurationFile.createNewFile();
				Hashtable map = ((Configurable) beanToStore).getConfigurationMap();
				// Clearing first means keys absent from the bean's map, including className, are
				// dropped from the saved file.
				clear();
				putAll(map);
				fos = new FileOutputStream(configurationFile);
				store(fos, getComments());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} finally {
				try {
					if(fos!=null){
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
