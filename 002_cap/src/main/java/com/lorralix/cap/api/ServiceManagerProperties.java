/*
 * Serves configuration lookups from an in-memory map built once from an array of Property objects,
 * each key mapping to its string values. Single-value getters join a key's values, numeric getters
 * parse the trimmed text, and array getters convert element by element. Null arrays, entries and
 * keys are skipped when building, and missing keys give null.
 */
package com.lorralix.cap.api;

import java.util.HashMap;
import java.util.Iterator;

public class ServiceManagerProperties extends ConfigFileReader{
   private HashMap properties = new HashMap();
  
   public ServiceManagerProperties(Property[] properties){
   	 if(properties != null){
   	 	for(int i = 0;i < properties.length;i ++){
   	 		if(properties[i] != null){
   	 			String key = properties[i].getKey();
   	 			if(key != null){
   	 				// A repeated key replaces the earlier entry's values.
   	 				this.properties.put(key,properties[i].getValues());
   	 			}
   	 		}
   	 	}
   	 }
   }
      
   public String[] getStringValuesByName(String key){
   	  String[] values = null;
   	  if(key != null){
   	  	  String[] t = (String[]) properties.get(key);	
   	  	  if(t != null){
   	  	  	// The result is a new array, so callers changing it leave the map intact.
   	  	  	values = new String[t.length];
   	  	  	for(int i=0;i < values.length;i++){
   	  	  	   values[i] = t[i];	
   	  	  	} 
   	  	  }
   	  }
   	  return values;
   }
   
   public String getStringValueByName(String key){
   	  String value = null;
   	  if(key != null){
   	  	String[] values = (String[])properties.get(key);
   	  	if(values != null){
   	  		// Values are joined with no separator: {a, b} gives ab, and an empty array gives an
   	  		// empty string.
   	  		value = "";
   	  		for(int i = 0;i < values.length;i ++){
   	  			value += values[i];
   	  		}
   	  	}
   	  }
   	  return value;
   }
   
   public Long getLongValueByName(String key){
   	  Long value  = null;
   	  String tmp = getStringValueByName(key);
   	  if(tmp != null){
   	  	  try{
   	  		// A parse failure returns null; because values are joined first, a key holding {1, 2}
   	  		// yields 12.
   	  		value = new Long(tmp.trim());
   	  	  }catch(Exception ex){
   	  	  }	
   	  }
   	  return value;
   };
   
   public long[] getLongValuesByName(String key){
   	  long[] values = null;
   	  
   	  String[] tmps = getStringValuesByName(key);
   	  if(tmps != null){
   	  	 values = new long[tmps.length];	
   	  	 for(int i = 0;i < tmps.length;i ++){
   	  	 	try{
   	  	 		// A slot whose text fails to parse, including a null element whose trim throws,
   	  	 		// stays 0: {7, x} gives [7, 0].
   	  	 		values[i] = Long.parseLong(tmps[i].trim());
   	  	 	}catch(Exception ex){
   	  	 	}
   	  	 }
   	  }
   	  
   	  return values;
   };
   
   public Double getDoubleValueByName(String key){
   	  Double value = null;
   	  String tmp = getStringValueByName(key);
   	  if(tmp != null){
   	  	try{
   	  		value = new Double(tmp.trim());
   	  	}catch(Exception ex){   	  		
   	  	}  	
   	  }
   	  return value;
   };
   
   public double[] getDoubleValuesByName(String key){
   	  double[]  values = null;
   	  String[] tmps = getStringValuesByName(key);
   	  if(tmps != null){
   	  	 values = new double[tmps.length];
   	  	 for(int i = 0; i < tmps.length;i ++){
   	  	 	try{
   	  	 		values[i] = Double.parseDouble(tmps[i].trim());
   	  	 	}catch(Exception ex){   	  	 		
   	  	 	}
   	  	 }   	  	
   	  }
   	  return values;
   };
   
   public String[] getKeys(){
   	  // Order follows HashMap iteration and is not tied to the order of the Property array.
   	  String[] keys = new String[properties.size()];
   	  Iterator iter = properties.keySet().iterator();
   	  int i = 0;
   	  while(iter.hasNext()){
   	  	 keys[i] = (String)iter.next();
   	  	 i ++;
   	  }
   	  
   	  return keys;
   };
}
