package ralnorex;

import java.io.File;

public class CopyAndSplitProcess {

	File sourceRoot = null;
	File destinationRoot = null;

	String suffix = "";
	int prefix = 1;

	long currentCount = 0;
	long octetsMax = 0;
	
	public CopyAndSplitProcess(File sourceRoot,File destinationRoot,String suffix, long octetsMax) {
		this.sourceRoot = sourceRoot;
		this.destinationRoot = destinationRoot;
		this.suffix = suffix;
		this.octetsMax = octetsMax;
	}
	
	public void execute(){
		copyAndSplitFolder(sourceRoot);	
	}
	
	public void copyAndSplitFolder(File folderSource){
		
		File target = new File(destinationRoot,suffix+prefix);
		String relativePath = folderSource.getAbsolutePath().substring(sourceRoot.getAbsolutePath().length());
		target = new File(target,relativePath);
		
		if(folderSource.isDirectory()){
			File [] files = folderSource.listFiles();
			for(int i = 0; i < files.length; i++) {
					copyAndSplitFolder(files[i]);
			}
		}else{

			// un fichier plus gros que la limite va seul dans le dossier courant s'il est vide
			if(folderSource.length()+currentCount > octetsMax && currentCount > 0){
				prefix++;
				currentCount = 0;
				copyAndSplitFolder(folderSource);
			}else{
				currentCount += folderSource.length();
				Archivist.copy(folderSource, target);
			}
		}		
	}
	public int getPrefix() {
		return prefix;
	}

	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}	
	
	public static void main(String [] args){
		File source = new File("c:/storeRoot2");
		File destination = new File("c:/destinationToCopy");
		
		CopyAndSplitProcess copyAndSplitProcess = new CopyAndSplitProcess(source,destination,"cd",15000000);
		copyAndSplitProcess.execute();
	}
}
