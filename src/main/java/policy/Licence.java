package policy;

public class Licence {

	public long installationDate = 0;
	public String serialNumber1 = "";
	public String serailNumber2 = "";
	public String firstName ="";
	public String lastName ="";
	public String companyField = "";
	public String mailField = "";
	
	public boolean activation = false;
	public long activationDate = 0;
	public long trackDate = 0;
	
	public String toString(){
		
		String toReturn = " lastName:"+lastName+" - firstName:"+firstName+" - companyField:"+companyField+" - installationDate:"+installationDate+" - activationDate:"+activationDate;
		toReturn += " - serialNumber1:"+serialNumber1+" - serailNumber2:"+serailNumber2+" - mailField:"+mailField+" - activation:"+activation+" - trackDate:"+trackDate;
		
		return toReturn;
	}
}
