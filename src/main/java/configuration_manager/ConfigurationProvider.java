/*
 * Binds a properties file to the public fields of a bean through reflection, using the Properties
 * map as the go-between. The constructors, refresh and setConfigurationBean all run initialize. If
 * the file exists, initialize loads it and copies the values into the bean. If it does not,
 * initialize writes the bean's current values out as defaults. storeConfiguration turns String,
 * int, long, double, boolean, Date and File fields into strings and saves them, and
 * loadConfiguration parses those strings back into the fields. I/O and reflection failures are
 * printed rather than thrown.
 */
package configuration_manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Properties;

public class ConfigurationProvider extends Properties {

	/**
	 * Key under which the bean's simple class name is saved, read back by getBeanClassName and
	 * matchInstanceOf.
	 */
	private static final String CLASS_NAME_PROPERTIES = "className";
	private Object configurationBean = null;
	protected File configurationFile = null;
	/**
	 * The file's lastModified time as of the most recent initialize; lastModified reports 0 when
	 * the file is absent.
	 */
	private long lastFileModification = 0;
	
	/**
	 * With no bean, a missing file is created holding only an empty header comment, and an
	 * existing one is only loaded into the map.
	 */
	public ConfigurationProvider(File configurationFile) {
		this(configurationFile, null);
	}
	
	public ConfigurationProvider(File configurationFile, Object beanToConfigure) {
		this.configurationFile = configurationFile;
		this.configurationBean = beanToConfigure;
		initialize();
	}
	
	/**
	 * Only removes the file; entries already loaded stay in this map.
	 */
	public boolean delete(){
		return configurationFile.delete();
	}
	
	/**
	 * Properties.load adds or overwrites entries without clearing first, so keys removed from the
	 * file since the last load remain in memory.
	 */
	public void refresh(){
		System.out.println("Refresh configuration");
		initialize();
		System.out.println("Refresh configuration done");
	}
	
	private void initialize(){
		if (configurationFile.exists()){
			FileInputStream fis=null;
			try {
				fis = new FileInputStream(configurationFile);
				load(fis);
			} catch (FileNotFoundException e){
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {			
				try {
					if(fis!=null){
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs after the stream is closed, and even if loading failed, so the bean receives
			// whatever entries the map holds at that point.
			loadConfiguration(configurationBean);
		} else {
			// A missing file is created from the bean's current field values, which therefore act
			// as the defaults.
			storeConfiguration(configurationBean);
		}
		lastFileModification = configurationFile.lastModified();
	}
	
	public void storeConfiguration() {
		storeConfiguration(configurationBean);
	}
	
	public void storeConfiguration(Object beanToStore) {
		// Uses the absolute form because a bare name such as "conf.cfg" has a null getParentFile.
		configurationFile.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream fos=null;
		try {
			// Has no effect when the file already exists; the output stream below overwrites it
			// either way.
			configurationFile.createNewFile();
			if(beanToStore!=null){
				// Stores only the simple name, so a nested class Test.POJO is saved as "POJO".
				put(CLASS_NAME_PROPERTIES, beanToStore.getClass().getSimpleName());
				Field tab[]=beanToStore.getClass().getDeclaredFields();
				for(int i=0; i< tab.length; i++){
					// The modifiers must equal PUBLIC exactly, so public static or public final
					// fields carry extra bits and are skipped, as are private ones.
					if(tab[i].getModifiers()==Modifier.PUBLIC){
						Class typeClass = tab[i].getType();
						String propertieName = tab[i].getName();
						if (typeClass.equals(String.class)){
							String value = (String)tab[i].get(beanToStore);
							// A null String removes the key rather than keeping an older saved
							// value.
							if(value==null) remove(propertieName);
							else put(propertieName,value);
						}
						if (typeClass.equals(int.class)){
							int value = tab[i].getInt(beanToStore);
							// Primitives are written by string concatenation, for example int 124
							// becomes "124" and boolean false becomes "false".
							put(propertieName,value + "");
						}
						if (typeClass.equals(long.class)){
							long value = tab[i].getLong(beanToStore);
							put(propertieName,value + "");
						}			
						if (typeClass.equals(double.class)){
							double value = tab[i].getDouble(beanToStore);
							put(propertieName,value + "");
						}			
						if (typeClass.equals(boolean.class)){
							boolean value = tab[i].getBoolean(beanToStore);
							put(propertieName,value + "");
						}			
						if (typeClass.equals(Date.class)){
							Date value = (Date)tab[i].get(beanToStore);
							if(value==null) remove(propertieName);
							else put(propertieName,value.getTime() + "");
						}
						if (typeClass.equals(File.class)){
							File file = (File)tab[i].get(beanToStore);
							if(file==null) remove(propertieName);
							else put(propertieName,file.getAbsolutePath());
						}
					}
				}
			}
			// The whole map is written, including the className entry and any loaded keys that
			// match no field of the bean.
			fos = new FileOutputStream(configurationFile);
			store(fos, getComments());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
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
	
	private void setDefaultProperties() {
	}
	
	/**
	 * Gives an empty string unless the bean implements Configurable; the result becomes the header
	 * comment of the saved file.
	 */
	public String getComments() {
		String result = "";
		if(configurationBean instanceof Configurable){
			result = ((Configurable) configurationBean).getComments();
		}
		return result;
	}
	
	/**
	 * Gives null when the file has no className entry, for example when it was first created
	 * without a bean.
	 */
	public String getBeanClassName(){
		return getProperty(CLASS_NAME_PROPERTIES);
	}
	
	public void loadConfiguration() {
		loadConfiguration(configurationBean);
	}
	
	/**
	 * Only fields that are exactly public are set, and only from keys named after them. Other keys
	 * are ignored.
	 */
	public void loadConfiguration(Object beanToConfigure) {
		if(beanToConfigure==null) return;
		Field tab[]=beanToConfigure.getClass().getDeclaredFields();
		for (int i = 0; i < tab.length; i++) {
			if(tab[i].getModifiers()==Modifier.PUBLIC){
				Class typeClass = tab[i].getType();
				String propertieName = tab[i].getName();
				String propertieValue = getProperty(propertieName);
				// A missing key leaves the field at its current value and prints that value as the
				// default in use.
				if(propertieValue==null){
					try {
						System.err.println();
						System.err.println("The property: " + propertieName + " is missing ! By default it's set to " + tab[i].get(beanToConfigure));
						System.err.println();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} else {
					if (typeClass.equals(String.class)){
						try {
							tab[i].set(beanToConfigure, propertieValue);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
					if (typeClass.equals(Date.class)){
						// Reverses storeConfiguration's epoch-millisecond format, so "0" becomes
						// the start of 1970 UTC.
						long value = Long.parseLong(propertieValue);
						Date date = new Date(value);
						try {
							tab[i].set(beanToConfigure, date);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
					if (typeClass.equals(File.class)){
						File value = new File(propertieValue);
						try {
							tab[i].set(beanToConfigure, value);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}	
					if (typeClass.equals(boolean.class)){
						// Anything other than "true" (case ignored) gives false, so "yes" or "1"
						// sets the field to false.
						boolean value = Boolean.valueOf(propertieValue);
						try {
							tab[i].setBoolean(beanToConfigure, value);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
					if (typeClass.equals(int.class)){
						try {
							// A bad number such as "12a" raises NumberFormatException, which is an
							// IllegalArgumentException. The field keeps its old value and a
							// message is printed.
							int value = Integer.parseInt(propertieValue);
							tab[i].setInt(beanToConfigure, value);
						} catch (IllegalArgumentException e) {
							System.err.println();
							System.err.println(
									"The property "+tab[i].getName()+" is an integer. There must be a mistake with it's value: "
									+ propertieValue);
							try {
								System.err.println(" By default " + propertieName
										+ " is set to " +tab[i].get(beanToConfigure).toString());
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalAccessException e1) {
								e1.printStackTrace();
							}
							System.err.println();
						}catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
					if (typeClass.equals(double.class)){
						try {
							// As with int, an unparsable value leaves the field untouched and
							// prints the value kept.
							double value = Double.parseDouble(propertieValue);
							tab[i].setDouble(beanToConfigure, value);
						} catch (IllegalArgumentException e) {
							System.err.println();
							System.err.println(
									"The property "+tab[i].getName()+" is a double. There must be a mistake with it's value: "
									+ propertieValue );
							try {
								System.err.println(" By default " + propertieName
										+ " is set to " +tab[i].get(beanToConfigure).toString());
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalAccessException e1) {
								e1.printStackTrace();
							}
							System.err.println();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
					if (typeClass.equals(long.class)){
						try {
							// As with int, an unparsable value leaves the field untouched and
							// prints the value kept.
							long value = Long.parseLong(propertieValue);
							tab[i].setLong(beanToConfigure, value);
						} catch (IllegalArgumentException e) {
							System.err.println();
							System.err.println(
									"The property "+tab[i].getName()+" is a long. There must be a mistake with it's value: "
									+ propertieValue );
							try {
								System.err.println(" By default " + propertieName
										+ " is set to " +tab[i].get(beanToConfigure).toString());
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalAccessException e1) {
								e1.printStackTrace();
							}
							System.err.println();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}			
				}
			}
		}
	}
	
	/**
	 * TEST !
	 */
	public static void main(String[] args) {			
		// Relative to the working directory; its parent "essai" is created by storeConfiguration
		// when the file is missing.
		File file = new File("essai/confEssai.cfg");
		new ConfigurationProvider(file, null);
	}

	public Object getConfigurationBean() {
		return configurationBean;
	}

	/**
	 * The configuration is reload after this operation
	 */
	public void setConfigurationBean(Object configurationBean) {
		// If the file exists, its contents are loaded into the new bean. Otherwise the new bean's
		// values are written to a new file.
		this.configurationBean = configurationBean;
		initialize();
	}
	
	public boolean matchInstanceOf(Object object){
		// Compares simple names only, so classes with the same simple name in different packages
		// also match.
		return object.getClass().getSimpleName().equals(getBeanClassName());
	}

	public File getConfigurationFile() {
		return configurationFile;
	}
}
