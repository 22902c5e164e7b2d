package app.filetools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;


public class DesCipher {

  Cipher ecipher;
  Cipher dcipher;

//Our Constructor creates the encrypting and decrypting ciphers
  DesCipher(SecretKey key) {
    try {
      //create the cipher with the algorithm you choose
      ecipher = Cipher.getInstance("DES");
                    dcipher = Cipher.getInstance("DES");
                    //Initializes this cipher with a key.
                    ecipher.init(Cipher.ENCRYPT_MODE, key);
                    dcipher.init(Cipher.DECRYPT_MODE, key);
    }
    catch (NoSuchPaddingException e) {
    }
    catch (NoSuchAlgorithmException e) {
    }
    catch (InvalidKeyException e) {
    }
  }

//encrypts the plain text and returns it encoded in base 64, or null on failure
  public String encrypt(String str) {
    try {
      //getBytes converts a String into a UTF-8 byte array
      byte[] utf8 = str.getBytes("UTF8");
      //doFinal Completes the encryption operation.
      byte[] enc = ecipher.doFinal(utf8);
      //Base64 encodes the byte array into BASE 64 format
      return Base64.getEncoder().encodeToString(enc);

    }

    catch (BadPaddingException e) {
    }
    catch (IllegalBlockSizeException e) {
    }
    catch (UnsupportedEncodingException e) {
    }
    catch (IOException e) {
    }
    return null;
  }


}
