package ralnorex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Archivist {

	//-------------------------- Attributs métiers ------------------------------------

	/** Fichier désérialisé en dernier lieu */
	static File lastDeserialised= null;

	/** la vue de sélection de fichier */
	public static JFileChooser jfd = new JFileChooser();

	/** fichier sérialisé en dernier lieu */
	static File lastSerialised= null;

	Archivist(JFrame fenetre,String titre_const,int hauteur) {
	}

	// ------------------------- Méthodes métiers -------------------------------------

	/**
	 * Sérialisation de l'objet passé en paramètre
	 *
	 * Ne vide pas les champs de sérialisation, n'affiche pas de statut de sérialisation
	 * Inscrit le dernier réussi en mémoire si succès
	 *
	 * @param objet :
	 * @param file :
	 */
	public static void serialise(Object objet,File file){
		if(file!=null && objet!=null) {
			try  {
				FileOutputStream fos = new FileOutputStream(file);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(objet);
				oos.flush();
				oos.close();
				lastSerialised=file;
			} catch (Exception e) {
				lastSerialised=null;
			}
		}
	}

	public static void serialise(Object objet,String chemin, boolean selecteur) {
		File fichier=new File(chemin);
		if(!fichier.exists() && !selecteur){
			try {
				fichier.createNewFile();
			}
			catch (IOException event){
				System.out.println("Classe Serialise.serialise: "+event);
			}
			catch (SecurityException event){
				System.out.println("Classe Serialise.serialise: "+event);
			}
		}

		// sélecteur forcé ou chemin désignant un dossier
		if(selecteur || (fichier.isDirectory())){
			JFileChooser jfd = new JFileChooser(fichier.toString());
			if(fichier.isFile())
				jfd.setSelectedFile(fichier);
			int returnVal = jfd.showSaveDialog(null);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				fichier = jfd.getSelectedFile();
			}
			else{
				fichier = null;
			}
		}

		if(fichier!=null && objet!=null){
			try  {
				FileOutputStream fos = new FileOutputStream(fichier);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(objet);
				oos.flush();
				oos.close();
				lastSerialised=fichier;
			} catch (Exception e) {
				System.out.println("Exception pendant la serialisation: " + e);
				lastSerialised=null;
			}
		}
	}

	public static void copy(String from_name,String to_name) {
		copy(new File(from_name),new File(to_name));
	}

	/**
	 * Copie un fichier ou un arborescence complete.
	 * @param source :File
	 * @param target :File
	 */
	public static void deepCopy (File source, File target,String [] ignores) {
		if(ignores!=null)
			for(int i=0;i<ignores.length;i++){
				if(source.getPath().contains(ignores[i]))
					return;
			}

		if (source.isDirectory ()) {

			target.mkdirs();

			File [] files = source.listFiles();
			for(int i = 0; i < files.length; i++) {
				deepCopy(files[i], new File(target,files[i].getName()),ignores);
			}

		}
		else {
			copy(source,target);
		}
	}


	public static boolean deleteDirectory(File path) {
		boolean resultat = true;
		if(path.exists()) {
			File files [] = path.listFiles();
			for(int i = 0; files != null && i < files.length; i++) {
				if(files[i].isDirectory()) {
					resultat &= deleteDirectory(files[i]);
				}
				else { resultat &= files[i].delete(); }
			}
		}
		resultat &= path.delete();
		return( resultat );
	}

	/**
	 * Copie un fichier.
	 * @param from_file :File
	 * @param to_file :File
	 */
	public static void copy (File from_file, File to_file) {

		// verification des droits
		try {
			to_file.getParentFile().getParentFile().canWrite();
			to_file.getParentFile().mkdirs();
			to_file.createNewFile();
		}
		catch (Exception e) {System.out.println(e);}

		FileInputStream from = null;
		FileOutputStream to = null;
		try {
			from = new FileInputStream(from_file);
			to = new FileOutputStream(to_file);
			byte[] buffer = new byte[4096];
			int bytes_read;

			while((bytes_read = from.read(buffer)) != -1)
				to.write(buffer, 0, bytes_read); // write
		}
		catch (IOException e) {
			System.out.println(e);
		}
		finally {
			if(from!= null)
				try {
					from.close();
				}
			catch (IOException e) {}
			if(to != null)
				try {
					to.close();
				}
			catch (IOException e) {}
		}
	}

	/**
	 * Permet de deserialiser un fichier   
	 * 
	 * Met en memoire le dernier fichier deserialise
	 * 
	 * @param chemin : 	Chemin d'acces au fichier à deserialiser,
	 * 					si le fichier n'existe pas, C: est utilisé
	 * 
	 * @param selecteur : si vrai, force l'utilisation du selecteur
	 * 
	 * @return			le conteneur deserialise (sous forme d'Object) s'il existe, sinon null 
	 */
	public static Object deserialise (String chemin,boolean selecteur) throws Exception{

		File fichier = new File(chemin);
		if(!fichier.exists()) fichier = new File("C:");

		if(selecteur) {

			JFileChooser jfd = new JFileChooser(fichier.toString());
			int returnVal = jfd.showOpenDialog(null);

			if(returnVal == JFileChooser.APPROVE_OPTION) {
				fichier = jfd.getSelectedFile();
			}
			else{
				fichier = null;
				return fichier;
			}
		}

		if(fichier.isFile()) {
			Object deserialise = null;
			FileInputStream fis = new FileInputStream(fichier.toString());
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				deserialise = ois.readObject();
			} finally {
				fis.close();
			}
			lastDeserialised=fichier;
			return deserialise;
		}
		return null;
	}

	/**
	 * Retourne le dernier fichier deserialise avec succès, null si aucun
	 *
	 * @return le dernier fichier deserialise
	 */
	public static File getLastDeserialised() {
		return lastDeserialised;
	}

	/**
	 * Retourne le chemin d'accès au dernier
	 * fichier deserialise
	 *
	 * @return le chemin d'accès au dernier fichier deserialise
	 */
	public static String getLastDeserialisedPath() {
		if(lastDeserialised!=null)
			return lastDeserialised.toString();
		return null;
	}

	/**
	 * Retourne le dernier fichier sérialisé, null si la dernière sérialisation
	 * a échoué
	 *
	 * @return le dernier ficihers sérialisé
	 */
	public static File getLastSerialised() {
		return lastSerialised;
	}

	/**
	 * Retourne le chemin d'accès complet (absolute path) au dernier
	 * fichier sérialisé
	 *
	 * @return le chemin d'accès complet au dernier fichier sérialisé
	 */
	public static String getLastSerialisedPath(){

		if(lastSerialised!=null)
			return lastSerialised.getAbsolutePath();

		return null;
	}

	public static void main(String[] arg) {

		Archivist.serialise(null, "C:java/", true);
		System.exit(0);
	}

	/** Fenêtre de sélection d'un fichier à ouvrir
	 *
	 * @param chemin fichier présélectionné s'il existe
	 *
	 * @param title titre de la fenêtre de sélection
	 *
	 * @return    Le fichier sélectionné, null si l'opération est annulée
	 */
	public static File selectOpenFile(String chemin, String title, FileFilter fileFilter){

		File fichier = new File(chemin);

		Archivist.jfd.resetChoosableFileFilters();
		if(fileFilter != null)
			Archivist.jfd.setFileFilter(fileFilter);

		if(fichier.isFile())
			Archivist. jfd.setSelectedFile(fichier);
		if(title!=null && !title.trim().equals(""))
			Archivist.jfd.setDialogTitle(title);

		jfd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int returnVal = Archivist.jfd.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			fichier = Archivist.jfd.getSelectedFile();
		}
		else{
			fichier = null;
		}
		return fichier;
	}

	/** Fenêtre de sélection d'un un fichier à sauvegarder
	 *
	 * @param chemin Chemin du dossier d'ouverture du sélecteur
	 *
	 * @param title titre de la fenêtre de sélection
	 *
	 * @return    Le fichier sélectionné, null si l'opération est annulée
	 */
	public static synchronized File selectSavingFile(String chemin, String title, FileFilter fileFilter){

		File fichier = new File(chemin);
		JFileChooser jfd = new JFileChooser(fichier.toString());

		if(fileFilter != null)
			jfd.addChoosableFileFilter(fileFilter);

		if(fichier.isFile())
			jfd.setSelectedFile(fichier);
		if(title!=null && !title.trim().equals(""))
			jfd.setDialogTitle(title);


		int returnVal = jfd.showSaveDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			fichier = jfd.getSelectedFile();
		}
		else{
			fichier = null;
		}
		return fichier;
	}

	public static void saveDocument(Document doc,String filePath){
		try {
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			FileOutputStream fos = new FileOutputStream(filePath);
			outputter.output(doc, fos);
			fos.close();
			lastSerialised=new File(filePath);
		}catch (java.io.IOException e) { System.out.println(e);}
	}

	public static Document loadDocument(String filePath) throws Exception{

		Document documentReturned = null;
		SAXBuilder sxb = new SAXBuilder();
		// pas de chargement d'entités externes
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        documentReturned = sxb.build(new File(filePath));
        lastDeserialised=new File(filePath);
        return documentReturned;

	}

	/** Fenêtre de sélection d'un dossier
	 *
	 * @param chemin fichier présélectionné s'il existe
	 *
	 * @param title titre de la fenêtre de sélection
	 *
	 * @return    Le dossier sélectionné, null si l'opération est annulée
	 */
	public static File chooseFolder(String chemin, String title, FileFilter fileFilter){

		File fichier = new File(chemin);

		Archivist.jfd.resetChoosableFileFilters();
		if(fileFilter != null)
			Archivist.jfd.setFileFilter(fileFilter);

		if(fichier.isFile())
			Archivist. jfd.setSelectedFile(fichier);
		if(title!=null && !title.trim().equals(""))
			Archivist.jfd.setDialogTitle(title);

		jfd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = Archivist.jfd.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			fichier = Archivist.jfd.getSelectedFile();
		}
		else{
			fichier = null;
		}
		return fichier;
	}

	public static final long getFolderSize(File dir) {
	    long size = 0;
	    for (int i = 0; i < dir.listFiles().length; i++) {
	    	File file = dir.listFiles()[i];
	    	if (file.isFile()) {
	    		size += file.length();
	    	}
	    	else
	    		size += getFolderSize(file);
	    }
	    return size;
	}
}
