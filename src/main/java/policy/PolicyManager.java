package policy;

import configuration_manager.ConfigurationProvider;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PolicyManager {
	private static PolicyManager policyManager;
	
	private String softwareID = "";
	private Licence licence = null;
	private File licenceFile = null;
	
	ConfigurationProvider licenceProvider;
	
	private boolean firstInstallation = false;
	
	private PolicyManager(){
		policyManager = this;
		licence = new Licence();
		licence.installationDate = System.currentTimeMillis();
	}
	
	public File getLicenceFile() {
		return licenceFile;
	}

	public void setLicenceFile(File licenceFile) {
		this.licenceFile = licenceFile;
	}
	
	public void loadLicenceFile(){
		loadLicencePreference();
	}
	
	public void saveLicenceFile(){
		saveLicencePreference();
	}
	
	public void saveLicencePreference(){
		Preferences pref = Preferences.userRoot().node(""+softwareID);
		
		pref.put("serialNumber1", licence.serialNumber1);
		pref.put("serailNumber2", licence.serailNumber2);
		pref.putLong("installationDate", licence.installationDate);
		pref.put("companyField", licence.companyField);
		pref.put("firstName", licence.firstName);
		pref.put("lastName", licence.lastName);
		pref.put("mailField", licence.mailField);
		pref.putBoolean("activation"+softwareID, licence.activation);
		pref.putLong("activationDate", licence.activationDate);
		pref.putLong("trackDate", licence.trackDate);
		
	}
	
	public void loadLicencePreference(){
		Preferences pref = Preferences.userRoot().node(""+softwareID);
		
		long firstInstallationDate  = System.currentTimeMillis();
		
		licence.serialNumber1 = pref.get("serialNumber1", "");
		licence.serailNumber2 = pref.get("serailNumber2", "");
		licence.installationDate = pref.getLong("installationDate", firstInstallationDate);
		
		licence.companyField = pref.get("companyField", "");
		licence.firstName = pref.get("firstName", "");
		licence.lastName= pref.get("lastName", "");
		licence.mailField = pref.get("mailField", "");
		licence.activation = pref.getBoolean("activation"+softwareID, false);
		licence.activationDate = pref.getLong("activationDate", 0);
		licence.trackDate = pref.getLong("trackDate", 0);
		
		if(licence.installationDate == firstInstallationDate){//c'est une preference créée
			setFirstInstallation(true);
			saveLicencePreference();			
		}
		
	}
	
	public void resetLisence(){
		Preferences pref = Preferences.userRoot().node(""+softwareID);
		
		try {
			if (pref.nodeExists("")) {
			     pref.removeNode();
			     pref.flush();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isLicenceValide(){
		if(licence.activation){			
			return true;
		}else{

			if(isKeyMatchingAnyLocalMacAddressWithSoftwareID(licence.serialNumber1)){
				if(!licence.activation){
					licence.activation = true;
					saveLicenceFile();
				}
				return true;
			}
			if(isKeyMatchingAnyLocalMacAddressWithSoftwareID(licence.serailNumber2)){
				if(!licence.activation){
					licence.activation = true;
					saveLicenceFile();
				}
				return true;
			}
		
			return false;
		}
	}
	
	public int getDaysFromFirstInstallation(){
		double ms = System.currentTimeMillis()-licence.installationDate;
		long nbDays = Math.round(ms/(1000l*60l*60l*24l));
		return (int) nbDays;
	}
	
	public boolean setLicence(String key){
		String [] keysSet =  getKeysForLocalsMadAdressesWithSoftwareID();
		
		if(isKeyMatchingAnyLocalMacAddressWithSoftwareID(key)){
			licence.serialNumber1 = key;
			licence.activation = true;
			
			for(int i = 0; i < keysSet.length; i++){
				if(!keysSet[i].equalsIgnoreCase(key)){
					licence.serailNumber2 = keysSet[i];
					break;
				}
			}
			return true;
		}
		return false;
	}
	
	public static PolicyManager getInstance(){
		if(policyManager == null){
			policyManager = new PolicyManager();
		}
		return policyManager;
	}
	
	public static String computeKey(int serial){
		int n = 32;
		int sum = 0;
		final int delta = 0x9e3779b9;
		int a = 0xfAfA;
		int b = 0xfeaf;
		int c = 0xbaba;
		int d = 0x1234;
		int z = 0xabba;
		int y = serial;
		
		while (n-->0){
			sum+=delta;
			y+=(z<<4)+(int)Math.pow(a, z)+(int)Math.pow(sum, z>>>5)+b;
			z+=(y<<4)+(int)Math.pow(c, y)+(int)Math.pow(sum, y>>>5)+d;
		}
		
		String Key = String.valueOf(z & (268435455));
		
		return Key;
	}
	
	public static boolean isKeyMatchingSerial(int serial,  String key){
		return getKeyForMacAddress(""+serial).equals(key);
	}
	
	public String[] getMacAddressSet(){
		ArrayList listString = new ArrayList(); 
		
		try {

		    // Obtenir la liste des interfaces reseau
		    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		    while (interfaces.hasMoreElements()) {

		        // recuperation de l'interface
		        NetworkInterface currentInterface = interfaces.nextElement();
		        // recuperation des addresses associees
		        Enumeration<InetAddress> addresses = currentInterface.getInetAddresses();
		        while (addresses.hasMoreElements()) {

		        	// recuperation de l'adresse 
		        	InetAddress currentAddress = addresses.nextElement();
		        	
		            // recuperation de linterface reseaux
		            NetworkInterface ni = NetworkInterface.getByInetAddress(currentAddress);
		            
		        	if (ni != null) {

		        		 // recuperation l'adresse mac
		                byte[] mac = ni.getHardwareAddress();
		                if (mac != null) {
                        	// encode it in hexadecimal
		                	String macAddress = ByteToHexa.encode(mac);
	                    	if( macAddress.trim().length()>0 && !listString.contains(macAddress))
	                    		listString.add(macAddress);	
		                }
		            }
		        }
		    }
		    
		} catch (SocketException e) {
		    e.printStackTrace();
		}
		String [] returnSet = new String[listString.size()];
		for(int i = 0; i < listString.size(); i++)
			returnSet[i] = listString.get(i).toString();
		
		return returnSet;
	}
	
	public String getMacAddress(){
		String macAddress="";
		
		try {

		    // Get the local adress of this machine
		    InetAddress address = InetAddress.getLocalHost();

		    // Get the network interface of this address
		    NetworkInterface ni = NetworkInterface.getByInetAddress(address);
		    if (ni != null) {
		    	
                byte[] mac = ni.getHardwareAddress();
                if (mac != null) {
                	// encode it in hexadecimal
                	macAddress = ByteToHexa.encode(mac);
                	
                }else{
		    		System.out.println("Address doesn't exist or is not accessible.");
                }		        
		    } else {
		    	System.out.println("Network Interface for the specified address is not found.");
		    }
		} catch (UnknownHostException e) {
		    e.printStackTrace();
		} catch (SocketException e) {
		    e.printStackTrace();
		}
		// return mac
		return macAddress;
	}
	
	public String getKeyForLocalMacAddressWithSoftwareID(){
		String macAddress=getMacAddress();
    	
		
		return getKeyForMacAddressWithSoftwareID(macAddress);
	}
	
	public String [] getKeysForLocalsMadAdressesWithSoftwareID(){
		String [] macAddresses= getMacAddressSet();
		String [] keysSet = new String[macAddresses.length];
    	for(int i = 0; i < macAddresses.length; i++){
    		keysSet[i] = getKeyForMacAddressWithSoftwareID(macAddresses[i]);
    	}
    	
    	return keysSet; 
	}
	
	public String getKeyForMacAddressWithSoftwareID(String mac){
    	
    	int somme = getSerialCorrespondingToMacAddress(mac.trim()+softwareID.trim());
    	
		return computeKey(somme);
		
	}
	
	public static String getKeyForMacAddress(String macAddress){
		
    	int somme = getSerialCorrespondingToMacAddress(macAddress);
    	
		return computeKey(somme);
	}
	
	public boolean isKeyMatchingLocalMacAddressWithSoftwareID(String key){
		return key.equals(getKeyForLocalMacAddressWithSoftwareID());
	}
	
	public boolean isKeyMatchingAnyLocalMacAddressWithSoftwareID(String key){
		String [] keys = getKeysForLocalsMadAdressesWithSoftwareID();
		
		for(int i = 0; i < keys.length; i++){
			if(keys[i].equalsIgnoreCase(key)){
				return true;
			}
		}
		
		return false;
	}
	
	public static int getSerialCorrespondingToMacAddress(String macAddress){
		macAddress = macAddress.trim();
		    	
    	if(macAddress.length()%2>0)// si impaire on ajoute un 0 en fin de chaine
    		macAddress+="0";
    	
    	int somme = 0;
    	int index = 0;
    	
    	while(index < macAddress.length()){
    		String sub = macAddress.substring(index, index+2);
    		
    		somme += Integer.parseInt(sub, 16);//conversion de la chaine en interer (en lisant en hexa)
    		index+=2;
    	}
    	
    	return somme;
	}

	public String getSoftwareID() {
		return softwareID;
	}

	public void setSoftwareID(String softwareID) {
		this.softwareID = softwareID;
	}
	
	public Licence getLicence(){
		return licence;
	}

	public boolean isFirstInstallation() {
		return firstInstallation;
	}

	public void setFirstInstallation(boolean firstInstallation) {
		this.firstInstallation = firstInstallation;
	}
	
	public static void main(String[] args){
		
		getInstance().getMacAddressSet();
	}
}
