/*
 * Writes and checks the license file FxWitzlic.txt in workingDir. saveLicense generates a DES key,
 * encrypts the machine fingerprint with it, and serializes a Vector of the encrypted fingerprint,
 * the key, the license code and the edition value. checkLicense reads that Vector, encrypts the
 * current fingerprint with the stored key and compares the two, then sets the AppState license
 * fields from elements 2 and 3. Because the fingerprint comes from system properties and
 * filesystem roots, a change in any of them makes the comparison fail.
 */
package app.filetools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class LicenseManager {
 
 	   public static void saveLicense (String license,String editionName){
 	   	SecretKey key;
 	   	DesCipher des;
 	   	String encrypted;
 	   	Vector auth=new Vector();
 	   	
 	   	  try{
		   // Each save uses a new key, and it is written into the file so that checkLicense can
		   // repeat the same encryption.
		   key = KeyGenerator.getInstance("DES").generateKey();
		   des = new DesCipher(key);
		   
		   Properties props = System.getProperties();
		   Enumeration e = props.propertyNames();
		   
		   encrypted=machineFingerprint();
		   encrypted = des.encrypt(encrypted);
		   
		   auth.add(encrypted);
		   auth.add(key);
		   auth.add(license);
		   // Element 3 is later parsed with Integer.parseInt, so the editionName passed here must
		   // be a numeric string.
		   auth.add(editionName);
 	   	  	   	  
 	   	   try {
            File file = new File(AppState.workingDir+"FxWitzlic.txt");  
            FileOutputStream ostream = new FileOutputStream(file);
            ObjectOutputStream p = new ObjectOutputStream(ostream);
            p.writeObject(auth);
            p.close();
           }
           catch(Exception ex) {
             ex.printStackTrace();
           }
 	   	  
 	   	  }catch(Exception e){
 	   	  
 	   	  }
       		   
       }
       
    /**
     * Returns true only when the stored encrypted fingerprint equals the freshly encrypted one and
     * the license level is not 0.
     */
    public static boolean checkLicense (){
           boolean status=false;
	   SecretKey key;
 	   DesCipher des;
 	   String encrypted;
 	   Vector auth=new Vector();
 	   String control=new String();
 	   
 	   try {
            File file = new File(AppState.workingDir+"FxWitzlic.txt");  
            FileInputStream istream = new FileInputStream(file);
            ObjectInputStream p = new ObjectInputStream(istream);
            auth = (Vector)p.readObject();
            p.close();
     
            key=(SecretKey) auth.get(1);
            des = new DesCipher(key);
        
            Properties props = System.getProperties();
            Enumeration e = props.propertyNames();

            encrypted=machineFingerprint();
	        control = des.encrypt(encrypted);
           }
           catch(Exception ex) {
            status= false;
           }
              
	   String retrievedAuth;
           retrievedAuth=(String)auth.get(0);
           
           if((retrievedAuth).equals(control)){
           status=true;
           }

         // Codes 2000 and 2500 set the dynamic or pro flag and are stored as 1589, 1589 keeps its
         // value, and 0 forces a false result; any other number is kept as parsed.
         AppState.licenseLevel=Integer.parseInt((String)auth.get(2));       
        
         /*Mini Edition*/
         if(AppState.licenseLevel==1589){ 
	     AppState.editionName="Mini Suite";
	  
         AppState.licenseLevel=1589;
         }
         
         /*Dynamic Edition*/
         if(AppState.licenseLevel==2000){ 
	     AppState.editionName="Dynamic Suite";
	     AppState.licenseLevel=1589;
	     AppState.dynamicEdition=true;
         }     
         
       
         /*Dynamic Pro Edition*/
         if(AppState.licenseLevel==2500){ 
	     AppState.editionName="Dynamic Pro Suite";
	     AppState.licenseLevel=1589;
	     AppState.proEdition=true;
         }                
        
         /*Shareware Edition*/ 
         if(AppState.licenseLevel==0){ 
	     AppState.editionName="Shareware Version";
	     AppState.licenseLevel=0; 
	     status=false;
	  
         }         
          
        AppState.licenseExtra=Integer.parseInt((String)auth.get(3));
           
           
       return status; 
       }
       
       
        /* Builds a machine-specific string from system properties and filesystem roots. */
        public static String machineFingerprint (){ 
	
          	
           // The properties are joined in a fixed order after a constant prefix, so the same
           // machine and user always give the same string.
           String found="Sample$$Owner";
            found=found+(String)System.getProperty("java.home");
            found=found+(String)System.getProperty("java.io.tmpdir");
            found=found+(String)System.getProperty("os.name");
            found=found+(String)System.getProperty("os.arch");
            found=found+(String)System.getProperty("os.version");
            found=found+(String)System.getProperty("file.separator");
            found=found+(String)System.getProperty("path.separator");
            found=found+(String)System.getProperty("line.separator");
            found=found+(String)System.getProperty("user.name");
            found=found+(String)System.getProperty("user.home");
            found=found+(String)System.getProperty("user.dir");
           
            // Each root is appended through its toString, for example one entry per drive letter
            // on Windows.
            File[] roots =File.listRoots();
            for (int i=0; i<roots.length; i++) {
               found=found+roots[i];
            }
	  
           
           
           return found;
       }
}
