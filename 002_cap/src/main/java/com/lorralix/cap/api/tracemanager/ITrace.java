package com.lorralix.cap.api.tracemanager;

  /**
   * Lets an object attached to a filter decide whether it is traced.
   */
  public interface ITrace
  {
    /*
    * <p>
    * specify if the object needs trace
    * </p>
    * 
    * @return true if trace needed
    */
   public boolean needTrace();

    /*
    * <p>
    * specify if the object needs trace
    * </p>
    * 
    * @return true if trace needed
    */
    public boolean needTrace(String t);
  }
