/*
 * Exercises ConfigurationProvider by hand against ./configEssai.cfg, with the nested POJO as the
 * bean. The test method runs test1et5, which loads the file or creates it from POJO defaults, then
 * test10, which changes one field and writes it back.
 */
package configuration_manager;

import java.io.File;
import java.util.Hashtable;

public class Test
{
   public void Test(){

   }

   public void test(){
      test1et5();
      test10();
   }

   private void test1et5() {
      File fileTest = new File("./configEssai.cfg");
      System.out.println(fileTest.getPath());
      POJO pojo = new POJO();

      ConfigurationProvider configurationProvider = new ConfigurationProvider(
              fileTest, pojo);
   }


   private void test10() {
      File fileTest = new File("./configEssai.cfg");
      System.out.println(fileTest.getPath());
      POJO pojo = new POJO();

      ConfigurationProvider configurationProvider = new ConfigurationProvider(
              fileTest, pojo);
      // Set after construction, so the next store writes "modified". A later run then loads
      // "modified" into a fresh POJO.
      pojo.essaiString = "modified";
      configurationProvider.storeConfiguration();
   }

   private void test15(){
      File fileTest = new File("./configEssai.cfg");
      System.out.println(fileTest.getPath());
      POJO pojo = new POJO();
      // Set before construction. When the file exists, initialize overwrites this with the saved
      // value before storeConfiguration runs.
      pojo.essaiString = "modified";
      ConfigurationProvider configurationProvider = new ConfigurationProvider(
              fileTest, pojo);
      configurationProvider.storeConfiguration();
   }

   private void test20(){

   }

   public static void main(String args[]){
      Test test = new Test();
      test.test();
   }

   /**
    * Of its fields, essaiString, essaiInt and essaiBool are saved and loaded by
    * ConfigurationProvider; privateField is not public and is skipped.
    */
   public class POJO implements Configurable{
      public String essaiString;
      public int essaiInt;
      public boolean essaiBool;
      private String privateField;

      public POJO(){
         essaiString = "why";
         essaiInt = 124;
         essaiBool = false;
         privateField = "privateField";
      }

      /**
       * Becomes the header comment written at the top of the saved file.
       */
      public String getComments() {
         return "blabla";
      }

      public Hashtable getConfigurationMap() {
         return null;
      }

      public void setConfigurationMap(Hashtable configurationMap) {
      }
   }
}
