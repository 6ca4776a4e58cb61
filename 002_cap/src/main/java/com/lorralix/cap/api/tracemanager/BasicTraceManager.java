package com.lorralix.cap.api.tracemanager;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;

  /**
   * Holds one on/off flag per level and the level-gated entry points; the actual writing is left
   * to TrGeneric. Level numbers used throughout: 1 error, 2 debug, 3 event, 4 to 6 user 1 to 3, 7
   * method call, 8 method return.
   */
  abstract class BasicTraceManager
  {
    /**
     * Only ERROR starts enabled, so error traces are written until disableDefaultLevel or
     * setEnabledLevels clears it.
     */
    private boolean status_ERROR_LEVEL_ = true;
    private boolean status_EVENT_LEVEL_ = false;
    private boolean status_DEBUG_LEVEL_ = false;
    private boolean status_USER1_LEVEL_ = false;
    private boolean status_USER2_LEVEL_ = false;
    private boolean status_USER3_LEVEL_ = false;

    protected static final char eol_ = '\n';
    protected static final String exception_ = "Exception: ";

    /** Objects currently being listed by appendObjectToBuffer on this thread. */
    private static final ThreadLocal<Map<Object, Object>> dumping_ = new ThreadLocal<Map<Object, Object>>()
    {
        protected Map<Object, Object> initialValue()
        {
            return new IdentityHashMap<Object, Object>();
        }
    };

    /*
    * <p>
    * init tracemanager
    * </p>
    * 
    * @param config
    *           configuration string
    * @param autoload
    *           create default filter
    * @return true if trace manager is correctly initialised
    */
    public abstract boolean init(Object config, boolean autoload);

    /*
    * <p>
    * kill tracemanager
    * </p>
    *
    */
    public abstract void killTraceManager();

    /*
    * <p>
    * create a new filter with enabled levels (have no effect if level manager not enabled)
    * </p>
    * 
    * @param name
    *           filter name
    */
    public abstract void addFilter(String name);

    /*
    * <p>
    * create a new filter with enabled levels (have no effect if level manager not enabled) and attached
    * object (or values) to filter name for identification
    * </p>
    *
    * @param name
    *           filter and object name
    * @param t
    *           object to identify trace
    */
    public abstract void addFilter(String name, ITrace t);

    /*
    * <p>
    * generic trace (do not suppose of active level)
    * </p>
    * 
    * @param select
    *           trace level
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write
    */
    protected abstract void TrGeneric(final int select, final Object source, final String trace);

    /*
    * <p>
    * specify if active level (fast processing)
    * </p>
    * 
    * @param level
    *           level to test
    * @return true if level is enabled
    */
    public boolean isLevelEnabled(final int level)
    {
        // Levels 7 and 8 are gated by the DEBUG flag in TrMethodCall and TrMethodReturn but fall
        // through here, so asking about 7, 8 or any unknown level gives false.
        switch (level)
        {
        case 4:
            return status_USER1_LEVEL_;

        case 5:
            return status_USER2_LEVEL_;

        case 6:
            return status_USER3_LEVEL_;

        case 2:
            return status_DEBUG_LEVEL_;

        case 3:
            return status_EVENT_LEVEL_;

        case 1:
            return status_ERROR_LEVEL_;
        }
        return false;
    }

    /*
    * <p>
    * specify enabled level (have no effect if level manager not enabled)
    * </p>
    * 
    * @param newStatus
    *           an array of levels with the value enabled or disabled
    */
    protected abstract void setEnabledLevels(final boolean newStatus[]);

    /*
    * <p>
    * protected common implementation of same function (implementation for inside object access)
    * </p>
    * 
    * @param newStatus
    *           an array of levels with the value enabled or disabled
    */
    protected void unsyncSetEnabledLevels(final boolean newStatus[])
    {
        // newStatus is indexed by level number, so it needs a length of at least 7; index 0 and
        // anything past 6 are ignored. No locking is done here.
        status_ERROR_LEVEL_ = newStatus[1];
        status_EVENT_LEVEL_ = newStatus[3];
        status_DEBUG_LEVEL_ = newStatus[2];
        status_USER1_LEVEL_ = newStatus[4];
        status_USER2_LEVEL_ = newStatus[5];
        status_USER3_LEVEL_ = newStatus[6];
    }

    /*
    * <p>
    * disable default trace level for untagged trace
    * </p>
    */
    protected void disableDefaultLevel()
    {
        // Clears only ERROR because it is the only level enabled by default.
        status_ERROR_LEVEL_ = false;
    }

    /*
    * <p>
    * error trace (enabled by default in untagged mode) -in java use TrException-
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrError(final Object source, final String trace)
    {
        if (status_ERROR_LEVEL_)
            TrGeneric(1, source, trace);
    }

    /*
    * <p>
    * event trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrEvent(final Object source, final String trace)
    {
        if (status_EVENT_LEVEL_)
            TrGeneric(3, source, trace);
    }

    /*
    * <p>
    * debug trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrDebug(final Object source, final String trace)
    {
        if (status_DEBUG_LEVEL_)
            TrGeneric(2, source, trace);
    }

    /*
    * <p>
    * user (1) trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrUser1(final Object source, final String trace)
    {
        if (status_USER1_LEVEL_)
            TrGeneric(4, source, trace);
    }

    /*
    * <p>
    * user (2) trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter
    */
    public void TrUser2(final Object source, final String trace)
    {
        if (status_USER2_LEVEL_)
            TrGeneric(5, source, trace);
    }

    /*
    * <p>
    * user (3) trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrUser3(final Object source, final String trace)
    {
        if (status_USER3_LEVEL_)
            TrGeneric(6, source, trace);
    }

    /*
    * <p>
    * method call trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrMethodCall(final Object source, final String trace)
    {
        // Gated by the DEBUG flag, although it is written under level 7.
        if (status_DEBUG_LEVEL_)
            TrGeneric(7, source, trace);
    }

    /*
    * <p>
    * method return trace
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param trace
    *           trace to write in filter (if any)
    */
    public void TrMethodReturn(final Object source, final String trace)
    {
        if (status_DEBUG_LEVEL_)
            TrGeneric(8, source, trace);
    }

    /*
    * <p>
    * test if error is enabled
    * </p>
    * 
    * @return true if error is enabled
    */
    public boolean vTrError()
    {
        return status_ERROR_LEVEL_;
    }

    /*
    * <p>
    * test if event is enabled
    * </p>
    * 
    * @return true if event is enabled
    */
    public boolean vTrEvent()
    {
        return status_EVENT_LEVEL_;
    }

    /*
    * <p>
    * test if debug is enabled
    * </p>
    * 
    * @return true if debug is enabled
    */
    public boolean vTrDebug()
    {
        return status_DEBUG_LEVEL_;
    }

    /*
    * <p>
    * test if user 1 is enabled
    * </p>
    * 
    * @return true if user 1 is enabled
    */
    public boolean vTrUser1()
    {
        return status_USER1_LEVEL_;
    }

    /*
    * <p>
    * test if user 2 is enabled
    * </p>
    * 
    * @return true if user 2 is enabled
    */
    public boolean vTrUser2()
    {
        return status_USER2_LEVEL_;
    }

    /*
    * <p>
    * test if user 3 is enabled
    * </p>
    * 
    * @return true if user 3 is enabled
    */
    public boolean vTrUser3()
    {
        return status_USER3_LEVEL_;
    }

    /*
    * <p>
    * diagnostic information about trace (refine in each implementation)
    * </p>
    * 
    * @return string containing diagnostic information
    */
    protected abstract String diagInfo();

    /*
    * <p>
    * protected common implementation of same function (implementation for inside object access)
    * </p>
    * 
    * @return string containing diagnostic information
    */
    protected String basicDiagInfo()
    {
        // The output starts "ERROR level:         OK\nEVENT level:         KO\n..." and ends with
        // a newline after the USER3 line.
        StringBuffer report = new StringBuffer();

        report.append("ERROR level:         ");
        report.append(status_ERROR_LEVEL_ ? "OK" : "KO");

        report.append('\n');
        report.append("EVENT level:         ");
        report.append(status_EVENT_LEVEL_ ? "OK" : "KO");

        report.append('\n');
        report.append("DEBUG level:         ");
        report.append(status_DEBUG_LEVEL_ ? "OK" : "KO");

        report.append('\n');
        report.append("USER1 level:         ");
        report.append(status_USER1_LEVEL_ ? "OK" : "KO");

        report.append('\n');
        report.append("USER2 level:         ");
        report.append(status_USER2_LEVEL_ ? "OK" : "KO");

        report.append('\n');
        report.append("USER3 level:         ");
        report.append(status_USER3_LEVEL_ ? "OK" : "KO");

        report.append(eol_);

        return report.toString();
    }

    /*
     * <p>
     * transform primitive to string for trace
     * </p>
     *
     * @param buffer buffer for string construction before printing
     * @param fieldType type of field to transform
     * @param fd field to read
     * @param Obj instance holding the field
     */
    private void appendPrimitive(IndentedBuffer buffer, String fieldType, Field fd, Object Obj)
    {
        try
        {
            // fieldType is Class.getName() of a primitive type. These eight names cover every
            // primitive a field can have, and the only caller passes primitive fields only. If a
            // read fails, a message ending in its own newline replaces the value.
            if (fieldType.equals("int"))
            {
                buffer.append(fd.getInt(Obj));
                return;
            }

            if (fieldType.equals("boolean"))
            {
                buffer.append(fd.getBoolean(Obj));
                return;
            }

            if (fieldType.equals("long"))
            {
                buffer.append(fd.getLong(Obj));
                return;
            }

            if (fieldType.equals("char"))
            {
                buffer.append(fd.getChar(Obj));
                return;
            }

            if (fieldType.equals("byte"))
            {
                buffer.append(fd.getByte(Obj));
                return;
            }

            if (fieldType.equals("short"))
            {
                buffer.append(fd.getShort(Obj));
                return;
            }

            if (fieldType.equals("double"))
            {
                buffer.append(fd.getDouble(Obj));
                return;
            }

            if (fieldType.equals("float"))
            {
                buffer.append(fd.getFloat(Obj));
                return;
            }
        }
        catch (Exception ex)
        {
            buffer.append("unable to get the primitive value\n");
        }
        return;
    }

    /*
    * <p>
    * recursive appending of object to buffer
    * </p>
    * 
    * @param buffer buffer for string construction before printing
    * @param Obj object to analyse
    */
    private void appendObjectToBuffer(IndentedBuffer buffer, Object Obj)
    {
      // Each call that lists an object indents on entry and deindents before its return, so the
      // caller's indentation is restored. An indent only shows after the next newline, which is why
      // newline follows indent.
      Class c = Obj.getClass();
      Map<Object, Object> dumping = dumping_.get();
      if (dumping.containsKey(Obj))
      {
          buffer.append("(already listed above)");
          return;
      }
      buffer.indent();
      buffer.newline();

      // Strings are printed by value rather than listed by their public fields.
      if (c.getName().equals("java.lang.String"))
      {
          buffer.append(Obj.toString());
          buffer.deindent();
          buffer.newline();
          return;
      }

      dumping.put(Obj, Obj);

      if (c.isArray())
      {
          // The default array text, for example "[I@1b6d3586", labels both ends of the listing.
          String oS = Obj.toString();
          buffer.append(oS);
          buffer.append('(');
          buffer.indent();
          buffer.newline();

          try
          {
              int arrLen = Array.getLength(Obj);

              for(int j = 0; j < arrLen; j++)
              {
                try
                {
                   // Each element is framed as "j [ ... ] j", so its index appears at the start
                   // and at the end. Array.get boxes primitive elements, and they are then listed
                   // as objects.
                   buffer.append(j);
                   buffer.append(" [");
                   appendObjectToBuffer(buffer, Array.get(Obj, j));
                   buffer.append("] ");
                   buffer.append(j);
                   buffer.newline();
                }
                catch (Exception ex2)
                {
                  // A failure on one element is reported, and the loop continues with the next
                  // element.
                  buffer.append("unable to get the element " + j + " value of array\n");
                }
              }
          }
          catch (Exception ex)
          {
            buffer.append("unable to get the array value\n");
          }

          buffer.deindent();
          buffer.newline();
          buffer.append(')');
          buffer.append(oS);
          dumping.remove(Obj);
          buffer.deindent();
          buffer.newline();
          return;
      }

      // getFields returns public fields only, including inherited and static ones. Non-public
      // state does not appear.
      Field[] publicFields = c.getFields();

      for (int i = 0; i < publicFields.length; i++)
      {
          String fieldName = publicFields[i].getName();
          Class typeClass = publicFields[i].getType();
          String fieldType = typeClass.getName();
          buffer.append(fieldName);
          if (typeClass.isPrimitive())
          {
              buffer.append(" : ");
              appendPrimitive(buffer, fieldType, publicFields[i], Obj);
          }
          else if (fieldType.equals("java.lang.String"))
          {
              try
              {
                 buffer.append(" => ");
                 // A null String field throws here and is reported by the catch instead of a
                 // value.
                 String sTmp = publicFields[i].get(Obj).toString();
                 buffer.append(sTmp);
              }
              catch (Exception ex)
              {
                buffer.append("unable to get the string value\n");
              }
          }
          else if (typeClass.isArray())
          {
              // Same layout as a top-level array, but labelled with the field name instead of the
              // array text.
              buffer.append('(');
              buffer.indent();
              buffer.newline();

              try
              {
                  Object arr = publicFields[i].get(Obj);
                  int arrLen = Array.getLength(arr);

                  for(int j = 0; j < arrLen; j++)
                  {
                    try
                    {
                       buffer.append(j);
                       buffer.append(" [");
                       appendObjectToBuffer(buffer, Array.get(arr, j));
                       buffer.append("] ");
                       buffer.append(j);
                       buffer.newline();
                    }
                    catch (Exception ex2)
                    {
                      buffer.append("unable to get the element " + j + " value of array\n");
                    }
                  }
              }
              catch (Exception ex)
              {
                buffer.append("unable to get the array value\n");
              }

              buffer.deindent();
              buffer.newline();
              buffer.append(')');
              buffer.append(fieldName);
          }
          else
          {
              try
              {
                  buffer.append('{');
                  // Fields that are not primitive, String or array recurse, so the dump follows
                  // references through their public fields.
                  appendObjectToBuffer(buffer, publicFields[i].get(Obj));
                  buffer.append('}');
                  buffer.append(fieldName);
              }
              catch (Exception ex)
              {
            buffer.append(fieldName + " : " + fieldType + " : unable to get the object value\n");
              }
        }

        // Each field ends its own line.
        buffer.newline();
      }

      dumping.remove(Obj);
      buffer.deindent();
      buffer.newline();
      return;
  }

    /*
    * <p>
    * trace content of an object with reflexion
    * </p>
    * 
    * @param level trace level
    * @param source
    *           source of the trace
    * @param soname class name of the object
    * @param Obj object to analyse
    */
    public void TrDataObject(final int level, final Object source, final String soname, final Object Obj)
    {
        // The level is checked first, so nothing is built when the level is off. Levels 7 and 8
        // never trace here because isLevelEnabled reports them as false. The output is the name
        // and "[", the dump, then "]".
        if (isLevelEnabled(level))
        {
            IndentedBuffer buffer = new IndentedBuffer();
            buffer.append(soname);
            buffer.append('[');
            buffer.newline();
            appendObjectToBuffer(buffer, Obj);
            buffer.newline();
            buffer.append(']');
            TrGeneric(level, source, buffer.toString());
        }
    }

    /*
    * <p>
    * build content of an object with reflexion
    * </p>
    * 
    * @param Obj object to analyse
    * @return string describing the object
    */
    public String dataObjectTrace(final Object Obj)
    {
        // Same layout as TrDataObject, but without the name and without any level check.
        IndentedBuffer buffer = new IndentedBuffer();
        buffer.append('[');
        buffer.newline();
        appendObjectToBuffer(buffer, Obj);
        buffer.newline();
        buffer.append(']');
        return buffer.toString();
    }

    /*
    * <p>
    * trace content of an exception
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param ex exception to trace
    */
    public void TrException(final Object source, final Throwable ex)
    {
        // The flag is checked here and again in the three-argument overload. An empty message
        // leaves the header as "Exception: " followed directly by a newline.
        if (status_ERROR_LEVEL_)
            TrException(source, "", ex);
    }

    /*
    * <p>
    * trace content of an exception
    * </p>
    * 
    * @param source
    *           source of the trace
    * @param msg message to add
    * @param ex exception to trace
    */
    public void TrException(final Object source, final String msg, final Throwable ex)
    {
        if (status_ERROR_LEVEL_)
        {
           // For msg "load", the text is "Exception: load", a newline, ex.toString(), a newline,
           // and then the printed stack trace.
           StringBuffer res = new StringBuffer(exception_);
           res.append(msg);
           res.append(eol_);
           res.append(ex.toString());
           res.append(eol_);
           ByteArrayOutputStream stackStream = new ByteArrayOutputStream();
           PrintWriter pw = new PrintWriter(stackStream);

           try
           {
              ex.printStackTrace(pw);
              // PrintWriter buffers its output, so it must be flushed before the byte stream is
              // read. The bytes are decoded with the platform default charset.
              pw.flush();
              res.append(stackStream.toString());
              TrGeneric(1, source, res.toString());
          }
          catch (Exception ex2)
          {
             // If building or writing the trace fails, that failure goes to standard error and the
             // original exception is not traced.
             ex2.printStackTrace();
          }
        }
    }

    /*
    * <p>
    * process assert in java with a java exception and message print, body is added for optional overload
    * </p>
    * 
    * @param msg assertion message
    */
    public void ASSERT(final String msg)
    {
        // The banner is written at level 1 by calling TrGeneric directly, without the ERROR flag
        // check that TrError applies.
        StringBuffer ftrace = new StringBuffer("\n*******************************\nTHIS PROCESS WILL BE STOPPED...\nMESSAGE: ");
        ftrace.append(msg);
        ftrace.append(eol_);
        ftrace.append("ASSERT  ");

        try
        {
            // deliberately throws to capture the current stack trace
            ((Object) null).notify();
        }
        catch (Exception ex)
        {
            ByteArrayOutputStream stackStream = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(stackStream);

            try
            {
                ex.printStackTrace(pw);
                pw.flush();
                String stackString = stackStream.toString();
                // Each step drops the text up to and including the next newline: first the
                // exception line, then the two innermost frames. If no newline remains, indexOf
                // gives -1 and the string is kept whole.
                stackString = stackString.substring(stackString.indexOf(eol_) + 1);
                stackString = stackString.substring(stackString.indexOf(eol_) + 1);
                stackString = stackString.substring(stackString.indexOf(eol_) + 1);
                ftrace.append(stackString);
                ftrace.append("*******************************");
                ftrace.append(eol_);
                ftrace.append(eol_);
                ftrace.append(eol_);
                ftrace.append(eol_);
                ftrace.append(eol_);
                TrGeneric(1, this, ftrace.toString());
            }
            catch (Exception ex2)
            {
                // If the stack text cannot be built, only the message reaches standard error.
                System.err.println(msg);
            }
        }
        // Reached on every path, so the process always ends with status 1 after an assertion.
        System.exit(1);
    }

    /*
    * <p>
    * triggers ASSERT with the message when the condition is true
    * </p>
    * 
    * @param mustBeTrue condition triggering the assertion
    * @param msg assertion message
    */
    public void ASSERT(final boolean mustBeTrue, final String msg)
    {
        // Unlike a usual assertion, this fires when the condition is true.
        if (mustBeTrue)
            ASSERT(msg);
    }
}
