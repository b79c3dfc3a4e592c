package policy;

public class PolicyManagerTest {

	public static void main(String [] args){
		
	}
	
	public static void removePolicyValue(int version){
		PolicyManager.getInstance().setSoftwareID(""+version);
		PolicyManager.getInstance().saveLicenceFile();
		
		System.out.println("license removed for: "+version);
		
	}
	
	

	
}
