package com.lorralix.cap.log.utilities;

import com.lorralix.cap.api.CAP;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Properties with helpers that trim values and split them into vectors.
 */
public class ResourceFile extends Properties {
  
  private static ResourceFile instance_ = null;
  
  public ResourceFile() {
  }  
  
  public ResourceFile(String resFileName) {
    initResources(resFileName);
  }
  
  public static ResourceFile getInstance()
  {
    if (instance_ == null)
    {
      instance_ = new ResourceFile();
    }
          
    return instance_;
  }
  
  public void initResources(String resFilename) {
    // A null name leaves the set empty. A failed load is retried once with the same name, and a
    // second failure is only traced.
    if (resFilename == null) return;
  
    try (FileInputStream input = new FileInputStream(resFilename)) {
      load(input);
    } catch (Exception e1) {
      CAP.trException(e1);
      try (FileInputStream input = new FileInputStream(resFilename)) {
        load(input);
      } catch (Exception e2) { 
        CAP.trException(e2);
      }
    }      
  }
  
  /** @param key key to access to the property
*   @param separator separator in the Value field
*   used in the same way as getVectorProperty
*/
  public Vector getVectorProperty(String key, char separator) {
    return getVectorProperty(key, separator, 1, true);
  }
  
  /** @param key key to access to the property
*   @param separator separator in the Value field
*   @param width The expected width for the vector
*   return the extracted vector
*/
  public Vector getVectorProperty(String key, char separator, int width) {
    return getVectorProperty(key, separator, width, true);
  }
  
  /** @param key key to access to the property
*   @param separator separator in the Value field
*   @param width The expected width for the vector
*   @param vertical true if return as vertical vectors
*     example 11,12,13,14,15,16,  key = '.key', separator = ','
*           if width = 2 and vertical is true, return
*           < 11,13,15,> <12,14,16,>
*           if width = 2 and vertical is false, return
*            < 11,12,> <13,14,> <15,16,>
*   return the extracted vector
  *
  */
  public Vector getVectorProperty(String key, char separator, int width, boolean vertical) {
    key = key.trim();
    
    if (width < 1)
    {
      CAP.trError("Resource::getVectorProperty Invalid vector width " + key + " " + width);
      return new Vector();
    }
    
    Vector res = new Vector(width);
    Vector lineRes = new Vector ();
    
    String rawProperty = getProperty(key);
    
    if (rawProperty == null)
    {
      return res;
    }
    
    
    if (rawProperty.length() < 1)
    {
      return res;
    }
    
    String tempRes;
    int col = 0;
    int beginIndex = 0;
    int endIndex = 1;
    
    Vector columns [] = new Vector[width];
    for (int i = 0; i < width; i++)
    {
      columns[i] = new Vector();
    }
    Vector line = new Vector(width);
    while (endIndex !=  -1)
    {
      // Tokens shorter than two characters, counted before trimming, are skipped. In "a,bc,d" only
      // "bc" is kept. An empty token between two separators never shifts the column.
      endIndex = rawProperty.indexOf(separator, beginIndex);
      
      if (endIndex != -1)
      {
        if ( endIndex - beginIndex > 1)
        {
          tempRes = rawProperty.substring(beginIndex, endIndex);
          //// replace tabs by spaces
          tempRes = tempRes.replace('\t', ' ');
          tempRes = tempRes.trim();
          
          columns[col].add( (tempRes) );
          line.add(tempRes);
          col++;
          
          if (col == width)
          {
            col = 0;
            lineRes.add(line);
            line = new Vector(width); 
          }
          
        }
        
        beginIndex = endIndex + 1;
      }
      else
      {
        // The tail after the last separator is kept under the same two-character rule. A trailing
        // separator leaves an empty tail that adds nothing.
        if ( rawProperty.length() - beginIndex > 1)
        {
          tempRes = rawProperty.substring(beginIndex, rawProperty.length() );
          tempRes = tempRes.replace('\t', ' ');
          tempRes = tempRes.trim();
          
          columns[col].add( (tempRes) );
          line.add(tempRes);
          
          // The last row is added only when it fills every column. Otherwise the column sizes
          // differ and the check below rejects the whole property.
          if (col == (width - 1) )
          {
            lineRes.add(line);
          }
        }
        
        break;
      }
    }    
    
    // Width 1 returns the single column of strings itself, not a vector that holds one column.
    if (width == 1)
    {
      return columns[0];
    }
    // Every column must be the same size, or an empty vector is returned. For "11,12,13" with
    // width 2, the columns hold two values and one value. The index in the message is a column,
    // not a line.
    for (int i = 0; i < width - 1; i++)
    {
      if (columns[i].size() != columns[i + 1].size())
      {
        CAP.trError("Resources2::getVectorProperty Cardinality Error in resource " + key + " on line : " + i + "\n===> " + columns[i]);
        return res;
      }
    }    
    
    for (int i = 0; i < width; i++)
    {
      res.add(columns[i]);
    }
    if (vertical == true) return res;
    return lineRes;
    
  }
  
  public Vector getHandleProperty(String key, char separator) {
    Vector _Vmenu = new Vector();
    boolean b = true;
    int i = 0;
    
    // Reads key0, key1, ... and stops at the first empty entry after key0. An empty key0 is passed
    // over, so numbering may start at 0 or 1. Each entry is split on ',' whatever separator is
    // passed.
    while (b) {
      String s = key + i;
      Vector v = getVectorProperty(s, ',');
      if (v.size() != 0) {
        _Vmenu.add(v);
        
      } else {
        if (i > 0) b = false;
      }
      i++;
    }
    return _Vmenu;
  }
  
  /**
*  Return the Property corresponding to a Key.
*  If defaultVal is non-null, and key is non-null, the key will
*  be searched for in the Resource. If not found, defaultVal will be
*  returned.
*
*  If defaultVal is null and  key is non-null, the key will be
*  searched for in the Resource. If not found, null will be
*  returned. A trace error will indicate that the value is not present.
*
*  If defaultVal is non-null  and  key is null,
*  defaultVal will be returned, and a trace error will indicate
*  that a null key was provided.
*
*  Again: passing null in both parameters will result in null
*  being returned, and the calling class should verify the returned value.
*  This is probably only useful if the Resource must be checked for
*  to see if a value is present.
*
*  Specifying an Empty string for key, and specifying a defaultVal of
*  an empty String (or just whitespace) will act as though the whitespace
*  is the defaultVal and a Key, and both checks will be done for it.
*/
  public String getStringProperty(String key, String defaultVal) {
    String rawProperty = defaultVal;
    
    if (key == null) {
      CAP.trError("Resources::getStringProperty NULL key provided.");
    } else {
      rawProperty = getProperty(key.trim());
      
      if (rawProperty != null) { 
        // Tabs become spaces and the value is trimmed. A default returned for a missing key is not
        // trimmed.
        rawProperty = rawProperty.replace('\t', ' ');
        rawProperty = rawProperty.trim();
      } else {
        rawProperty = defaultVal;
        if (defaultVal == null) {
          CAP.trError("Resources::getStringProperty NULL property value returned - " + key + " property key not found.");
        } else {
          CAP.trDebug("Resource::getStringProperty Default property value returned - " + key + " property key not found.");
        }
      }
    }
    return rawProperty;
  }
  
  public String getStringProperty(String key) {
    return getStringProperty(key, null);
  }
  
  public int getIntProperty(String key, int defaut) {
    String rawProperty = getStringProperty(key, Integer.toString(defaut));
    return new Integer(rawProperty).intValue();
  }
  
  public int getIntProperty(String key) {
    // Without a default the key must exist: a missing key gives null and the conversion throws.
    String rawProperty = getStringProperty(key, null);
    return new Integer(rawProperty).intValue();
  }
  
  public float getFloatProperty(String key, float defaut) {
    String rawProperty = getStringProperty(key, Float.toString(defaut));
    return new Float(rawProperty).floatValue();
  }
  
  public float getFloatProperty(String key) {
    // Without a default the key must exist: a missing key gives null and the conversion throws.
    String rawProperty = getStringProperty(key, null);
    return new Float(rawProperty).floatValue();
  }
  
  public boolean getBooleanProperty(String key, boolean defaut) {
    // Any value other than "true", in any letter case, gives false.
    String rawProperty = getStringProperty(key, Boolean.toString(defaut)).trim().toLowerCase();
    return new Boolean(rawProperty).booleanValue();
  }
  
  public boolean getBooleanProperty(String key) {
    // Without a default the key must exist: a missing key gives null and trim throws.
    String rawProperty = getStringProperty(key, null).trim().toLowerCase();
    return new Boolean(rawProperty).booleanValue();
  }
}
