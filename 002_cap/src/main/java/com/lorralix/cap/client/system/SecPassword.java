/*
 * Provides client-side password helpers: a DES round trip for strings and byte arrays, random
 * password generation, policy checks that return numeric codes, and a one-way crypt-based encoding
 * applied before passwords leave the client. The byte[]-key encrypt and decrypt methods do the
 * cipher work, and every other encrypt and decrypt overload validates its arguments and then
 * delegates to them with KEY_DATA. Failures inside the cipher are traced through CAP and reported
 * as an empty array or null rather than thrown. SecurityDelegate calls the policy check and
 * encryptPwd before it forwards user and session requests.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;

import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecPassword{

    /**
     * Key handed to every DES call in this class; its length must equal KEY_LENGTH or the cipher
     * methods reject it before a Cipher is created.
     */
    private static final byte[] KEY_DATA = {0,0,0,0,0,0,0,0};
    /**
     * DES takes an 8-byte key, so both the byte[] and the String key checks compare against this
     * length.
     */
    private static final int KEY_LENGTH = 8;    
    /**
     * Argument problems are thrown to the caller, but any JCE failure is traced and comes back as
     * an empty array, so callers must treat length 0 as failure. The plain "DES" transformation
     * uses the provider's default mode and padding, and getBytes uses the platform charset, so the
     * ciphertext depends on both.
     */
    private static byte[] encrypt(String clearText, byte[] inputKey)
        throws IllegalArgumentException,InvalidKeySpecException{
                       if((inputKey == null) || (inputKey.length == 0))
                {
                        throw new IllegalArgumentException("Key Error");
                }
                if(inputKey.length != KEY_LENGTH)
                {
                	throw new InvalidKeySpecException("Invalid DES Key Length");
                }
                if((clearText == null) || (clearText.length() == 0))
                {
                        throw new IllegalArgumentException("Invalid Clear Text");
                }
                try {
                      Cipher cipher = Cipher.getInstance("DES");  
                      SecretKeySpec key = new SecretKeySpec(inputKey, "DES");
                      cipher.init(Cipher.ENCRYPT_MODE, key);
                      byte[] encrypted = cipher.doFinal(clearText.getBytes());  
                      return encrypted;
                } catch (Exception e) {  
                	CAP.trException(e);
                	return new byte[0];
                } 
        }
        /**
         * This function give the functionality to encrypt given string.
         * @param clearText  Plain text used for encryption.
         * @param inputKey key string (must be 8 characters; only its length is checked).
         * @return encrypted byte[]
         */
        private static byte[] encrypt(String clearText, String inputKey)
        	throws IllegalArgumentException,InvalidKeySpecException
        {
                if((inputKey == null) || (inputKey.length() == 0))
                {
                    throw new IllegalArgumentException("Invalid Key");
                }
                
                if(inputKey.length() != KEY_LENGTH)
                {
                	throw new InvalidKeySpecException("Invalid DES Key Length");
                }

                if((clearText == null) || (clearText.length() == 0))
                {
                        throw new IllegalArgumentException("Invalid Clear Text");
                }
                
                return encrypt(clearText, KEY_DATA);
        }
        
        /**
         * Public entry that never throws: validation and cipher errors are both traced and give
         * null, and the ciphertext bytes are turned into a String with the platform default
         * charset.
         */
        public static String encrypt(String clearText){
        	try{
               	byte[] encrypted = encrypt(clearText, KEY_DATA);
                return new String(encrypted);
        	}catch(Exception e){
        		CAP.trException(e);
        		return null;
        	}   
        }
        
        /**
         * Byte-level counterpart of encrypt(String) that lets validation exceptions through
         * instead of catching them.
         */
        private static byte[] encryptByte(String clearText)
        	throws IllegalArgumentException,InvalidKeySpecException
        {
        	return encrypt(clearText, KEY_DATA);
        }
            
        /**
         * This function give the functionality to decrypt the given string.
         * @param encrypted data in encrypted format.
         * @param inputKey DES key (must be 8 bytes byte array).
         * @return decrypted plain text.
         */
        private static String decrypt(byte[] encrypted, byte[] inputKey)
        	throws IllegalArgumentException,InvalidKeySpecException
        {
	        // Validation mirrors encrypt: a wrong key length throws InvalidKeySpecException and
	        // empty input throws IllegalArgumentException, while cipher failures such as bad
	        // padding are traced and return null.
	        if((inputKey == null) || (inputKey.length == 0))
	        {
	                throw new IllegalArgumentException("Key Error!");
	        }
	        if(inputKey.length != KEY_LENGTH)
	        {
	        	throw new InvalidKeySpecException("Invalid DES Key Length");
	        }
	        if((encrypted == null) || (encrypted.length == 0))
	        {
	                throw new IllegalArgumentException("Invalid cipher");
	        }
	        try {
	              Cipher cipher = Cipher.getInstance("DES");  
	              SecretKeySpec key = new SecretKeySpec(inputKey, "DES");
	              cipher.init(Cipher.DECRYPT_MODE, key);
	              byte[] clear = cipher.doFinal(encrypted);  
	              String clearText= new String(clear);
	              return clearText;
	        } catch (Exception e) {  
	        	CAP.trException(e);
	        	return null;
	        } 
        }
        
        /**
         * This function give the functionality to decrypt the given string.
         * @param encrypted data in encrypted format.
         * @param inputKey key string (must be 8 characters; only its length is checked).
         * @return decrypted plain text.
         */
        private static String decrypt(byte[] encrypted, String inputKey)
        	throws IllegalArgumentException,InvalidKeySpecException
        {
                if((inputKey == null) || (inputKey.length() == 0))
                {
                    throw new IllegalArgumentException("Key Error!");
                }

                if(inputKey.length() != KEY_LENGTH)
	            {
	            	throw new InvalidKeySpecException("Invalid DES Key Length");
	            }
                
                if((encrypted == null) || (encrypted.length == 0))
                {
                        throw new IllegalArgumentException("Invalid cipher");
                }
                try{
                	return decrypt(encrypted, KEY_DATA);
                }catch(Exception e){
                	CAP.trException(e);
                }
                return null;
        }
        public static String decrypt(String encryptedString){
        	byte[] encrypted = encryptedString.getBytes();   	 
            byte[] oneEncrypted = new byte[8];
            StringBuffer sb= new StringBuffer();
            int counter = 0;
            for(int cpt = 0; cpt < encrypted.length;cpt ++){
            	if((cpt+1)%8 == 0){
            		for(int iter = 0;iter < 8;iter ++){
            			oneEncrypted[iter] = encrypted[counter*8 + iter];
            			counter ++;
            		}         		
            	}
            	if(cpt + 1 == encrypted.length){
            		for(int iter = 0;iter < 8;iter ++){
            			oneEncrypted[iter] = encrypted[counter*8 + iter];
            		}         		
            	}            	
            	try{
            		// A failure on one block is traced and the loop goes on; when decrypt returns
            		// null, StringBuffer.append adds the four characters "null" to the result.
            		sb.append(decrypt(oneEncrypted, KEY_DATA));
            	}catch(Exception ex){
            		CAP.trException(ex);
            	}
            }
            return sb.toString();
        }
        /**
         * Catches validation exceptions too, so every failure comes back as null.
         */
        private static String decrypt(byte[] encrypted){
        	try{
        		return decrypt(encrypted, KEY_DATA);
        	}catch(Exception e){
        		CAP.trException(e);
        	}
        	return null;
        }
	/**
	 * Fills pwdLength slots: first pwdLength - numOfSpecChars characters, then the specials, then
	 * shuffles them. Example: (8, 2) gives six characters from 65..122 and two from 33..47, 58..64
	 * or 123..126.
	 */
	public static String generatePwd(short pwdLength, short numOfSpecChars){
            	CAP.trDebug("SecPassword::generatePwd {");
		int length = pwdLength;
		int specialLength = numOfSpecChars;
		int[] tmp = new int[length];
		Random rand = new SecureRandom();
		int i;
		for (i= 0; i<length-specialLength; i++) {
			// nextInt(58) yields 0..57, so the range is 65..122, which covers 'A'..'z' including
			// the six punctuation marks between 'Z' and 'a'.
			int character = rand.nextInt(58)+65;
			tmp[i] = character;
		}
		// special chars: printable ASCII that is neither a digit nor in 'A'..'z'
		for(int j = 0; j<specialLength;){
			// Rejection sampling: j advances only on an accepted draw, so exactly numOfSpecChars
			// specials are stored. If numOfSpecChars exceeds pwdLength, tmp[i++] runs past the
			// array and throws ArrayIndexOutOfBoundsException.
			int special = rand.nextInt(94)+33;
			if(!((special >= 48 && special <= 57) || (special >= 65 && special <= 122)))
			{
			 	tmp[i++] = special;
			   	j++;
			}
		}
		Vector vet = new Vector();
		for(int k = 0; k < tmp.length; k++)
			vet.add(new Integer(tmp[k]));
		// The specials were appended last, so this SecureRandom shuffle is what moves them to
		// random positions.
		Collections.shuffle(vet, new SecureRandom());
		StringBuffer buf = new StringBuffer();
		for (int k = 0; k < tmp.length; k++) {
			 Integer element = (Integer) vet.get(k);
			 char ch = (char) element.intValue();
			 buf.append(ch);
		}

		String passwd = buf.toString();
		CAP.trDebug("SecPassword::generatePwd }");
		return passwd;

	}

	/**
	 * Returns 0 on success, -3046 when pwd is shorter than pwdLength, otherwise -3047 when it has
	 * too few specials; numOfErrToLock is only logged. Only the first min(8, length) characters
	 * are inspected, so "abcdefgh#1" with numOfSpecChars 1 gives -3047 because the '#' sits at
	 * index 8.
	 */
	public static int checkPwdPolicy(String pwd,short pwdLength,short numOfSpecChars,short numOfErrToLock){
        	CAP.trDebug("SecPassword::checkPwdPolicy {");
		CAP.trDebug("LENGTH: "+pwdLength +" SPEC_CHARS: "+ numOfSpecChars + " ErrToLock: "+ numOfErrToLock);       
		int checkResult = 0;
	 	// check if the password length is OK.
		if (pwd.length() < pwdLength)
		{
			CAP.trError("ERROR:: SecPassword::checkPwdPolicy password length less then "+ pwdLength);
	      		checkResult = -3046;
		}
		else {
		     		int number=0;
			  	char[] chars = pwd.toCharArray();
            	    int len=Math.min(8,pwd.length());
				for(int cpt=0;cpt<len;cpt++){
					// A special is any character outside '0'..'9', 'A'..'Z' and 'a'..'z', which
					// includes spaces and non-ASCII characters.
					if((chars[cpt]<'0')||(chars[cpt]>'9')){
						if((chars[cpt]<'A')||(chars[cpt]>'Z')){
							if((chars[cpt]<'a')||(chars[cpt]>'z')){
								number ++;
							}
						}
					}
				}
				// check if the password has enough special chars
				if (number < numOfSpecChars){
        			CAP.trError("ERROR:: SecPassword::checkPwdPolicy password special chars less then "+numOfSpecChars);
					checkResult = -3047;
				}
		} 
		CAP.trDebug("SecPassword::checkPwdPolicy }");  
		return checkResult;
	}
	
	/**
	 * Uses the same length rule and first-eight-characters window as the overload above, plus
	 * letter and digit counts from the policy. A short password returns -3046 at once; otherwise
	 * each failing count overwrites the result, so the last failure wins in the order -3047,
	 * -3061, -3060. Example: "abcdefgh" with numOfspecialChar 1 and numOfNumChar 1 fails both
	 * checks and returns -3060.
	 */
	public static int checkPwdPolicy(String pwd, SecurityPolicy policy){
		int reslut = 0;
	 	// check if the password length is OK.
		if (pwd.length() < policy.pwdLength)
		{
				CAP.trError("SecPassword::checkPwdPolicy pwd's length less then "+ policy.pwdLength);
				reslut = -3046;	
		}
		else {
	     	int number=0;
		  	char[] chars = pwd.toCharArray();
			int len=Math.min(8,pwd.length());
			
			// check the number of special chars in the password
			for(int cpt=0;cpt<len;cpt++){
				if((chars[cpt]<'0')||(chars[cpt]>'9')){
					if((chars[cpt]<'A')||(chars[cpt]>'Z')){
						if((chars[cpt]<'a')||(chars[cpt]>'z')){
							number ++;
						}
					}
				}
			}
			
			// check if the password has enough number of sepcial char
			if (number < policy.numOfspecialChar){
				CAP.trError("SecPassword::checkPwdPolicy special chars less then "+ policy.numOfspecialChar);
				reslut = -3047;
			}
			// The counter is shared between the three categories, so it must be reset before each
			// count.
			number = 0;

			// check the number of normal chars in the password
			for(int cpt=0;cpt<len;cpt++){
				if(((chars[cpt]>='A')&&(chars[cpt]<='Z'))||
						((chars[cpt]>='a')&&(chars[cpt]<='z'))){
						number ++;
				}
			}
			// check if the password has enough number of normal char
			if (number < policy.numOfNormalChar){
				CAP.trError("SecPassword::checkPwdPolicy normal chars less then "+ policy.numOfNormalChar);
				reslut = -3061;
			}
			number = 0;

			// check the number of number chars in the password
			for(int cpt=0;cpt<len;cpt++){
				if((chars[cpt]>='0')&&(chars[cpt]<='9')){	
						number ++;
				}
			}
			// check if the password has enough number of number char
			if (number < policy.numOfNumChar){
				CAP.trError("SecPassword::checkPwdPolicy number chars less then "+ policy.numOfNumChar);
				reslut = -3060;
			}
		}
		return reslut;
	}
	
	/**
	 * One-way encoding sent to the server in place of clear passwords: the same fixed salt "rf" is
	 * passed on every call, and the two leading characters, which carry the salt in crypt-style
	 * output, are dropped.
	 */
	public static String encryptPwd(String clearText){
		return JCrypt.crypt("rf", clearText).substring(2);
	}
	
	/**
	* Test method.
	*/
	public static void main(String[] args){
	    try
	    {
	    	// Prints the encoded form of a sample password; any exception is printed to standard
	    	// error instead.
	    	String encrypted = encryptPwd("asb#1234");
		    System.out.println(encrypted);
	    }
	    catch(Exception e)
	    {
	        System.err.println(e.toString());
	    }
	}	
}
