/*
 * Client proxy for the LogReader interface: each operation either marshals its arguments into a
 * CORBA request or, when the object is collocated, calls the servant directly through
 * LogReaderOperations. Every method runs the same loop. On the remote path it writes the
 * in-arguments in declaration order, invokes, then reads the ResultType status first and any out
 * values after it into the caller's holders. On the local path it brackets the servant call with
 * _servant_preinvoke and _servant_postinvoke. A RemarshalException or a null ServantObject
 * restarts the loop, while an ApplicationException is reported as a CORBA UNKNOWN carrying the
 * exception's repository id.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

@SuppressWarnings({"rawtypes", "deprecation"})
public class _LogReaderStub extends org.omg.CORBA.portable.ObjectImpl implements LogReader
{
  // The single repository id that _ids() gives the ORB as the interface this reference supports.
  private static final String[] _ids_list =
      {
          "IDL:com.lorralix.cap.idl/logmanagement/logReading/LogReader:1.0"
      };

  public String[] _ids() {
    return _ids_list;
  }

  // Passed to _servant_preinvoke as the type the collocated servant must have, which is why the
  // later cast to LogReaderOperations is expected to hold.
  public static final java.lang.Class _ob_opsClass = LogReaderOperations.class;

  // Sends page_flag, page_id and filter, then reads the status, the Log_Record sequence and the
  // eod flag in that order; reads must follow the reply's layout, so reordering them would
  // misparse the reply.
  public int read_logs (boolean page_flag, int page_id, String filter, logsHolder log_records, org.omg.CORBA.BooleanHolder eod)
  {
    // The loop exists only so the remarshal and missing-servant cases below can restart the whole
    // call.
    while (true) {
      // _is_local is checked again on each pass, so a retry can switch between the remote and
      // collocated paths.
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          // The second argument true requests a reply, making this a two-way call whose status and
          // out values can be read back.
          _output = _request ("read_logs", true);

          _output.write_boolean (page_flag);

          // page_id goes out as an IDL long, which is 32 bits like a Java int, so every int value
          // fits.
          _output.write_long (page_id);
          _output.write_string (filter);
          _input = _invoke (_output);
          // The status comes first in the reply body, so it must be read before the out values.
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          log_records.value = logsHelper.read (_input);
          eod.value = _input.read_boolean ();
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          // RemarshalException means the ORB wants the request rebuilt and sent again; the finally
          // block runs before the loop starts over.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          // Keeping the exception's reply stream in _input lets the finally block release it as
          // well.
          _input = _ex.getInputStream ();
          // The stub unmarshals no user exceptions, so any one becomes a system exception, for
          // example with the message "Unexpected User Exception: " followed by the id from getId.
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          // _input can still be null here if _invoke threw before a reply existed; _releaseReply
          // accepts null.
          _releaseReply (_input);
        }
      } else {
        // Collocated path: a null ServantObject means the call cannot be served locally at this
        // moment, so the loop goes back and re-checks _is_local.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("read_logs", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          // The servant fills the caller's holders itself, so no marshalling happens on this path.
          return _self.read_logs (page_flag, page_id, filter, log_records, eod);
        } finally {
          // Every successful preinvoke must be matched by postinvoke, even when the servant
          // throws, hence the finally.
          _servant_postinvoke (_so);
        }
      }
    }
  }

    //save_user_preferences 保存用户首选项设置
    public int save_user_preferences (User_Settings info, String boot)
    {
        while (true) {
            if (!_is_local ()) {
                org.omg.CORBA.portable.OutputStream _output = null;
                org.omg.CORBA.portable.InputStream _input = null;
                try {
                    _output = _request ("save_user_preferences", true);
                    // The User_Settings struct is marshalled by its helper, then the boot string
                    // follows it.
                    User_SettingsHelper.write (_output, info);
                    _output.write_string (boot);
                    _input = _invoke (_output);
                    // The reply carries nothing after the status, so it is returned directly.
                    int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
                    return _result;
                }

                catch (org.omg.CORBA.portable.RemarshalException _rm) {
                    continue;
                }
                catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId ();
                    _input = _ex.getInputStream ();
                    throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
                }
                finally {
                    _releaseReply (_input);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("save_user_preferences", _ob_opsClass);
                if (_so == null)
                    continue;
                LogReaderOperations _self = (LogReaderOperations) _so.servant;
                try {
                    return _self.save_user_preferences (info, boot);
                } finally {
                    _servant_postinvoke (_so);
                }
            }
        }
    }
  // save_filter_settings 保存过滤设置
  public int save_filter_settings (Filter_Criteria criteria, String user)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          _output = _request ("save_filter_settings", true);
          // The criteria struct is written before the user string, matching the parameter order;
          // only a status comes back.
          Filter_CriteriaHelper.write (_output, criteria);
          _output.write_string (user);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("save_filter_settings", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          // Same local dispatch as above: the servant gets the caller's arguments directly.
          return _self.save_filter_settings (criteria, user);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }

  // read_user_preferences 读取用户缺省设置
  public int read_user_preferences (String user, com.lorralix.cap.idl.logmanagement.logReading.settingsHolder defaults)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          // Only the user string goes out; the settings arrive in the reply.
          _output = _request ("read_user_preferences", true);
          _output.write_string (user);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          // A User_Settings sequence follows the status and replaces whatever array defaults held
          // before the call.
          defaults.value = settingsHelper.read (_input);
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("read_user_preferences", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          // Locally the servant is responsible for setting defaults.value itself.
          return _self.read_user_preferences (user, defaults);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }

  // read_filter_settings 读取过滤设置
  public int read_filter_settings (String user, com.lorralix.cap.idl.logmanagement.logReading.filtersHolder filters)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          _output = _request ("read_filter_settings", true);
          _output.write_string (user);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          // A Filter_Criteria sequence follows the status and replaces the earlier contents of
          // filters.value.
          filters.value = filtersHelper.read (_input);
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("read_filter_settings", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          return _self.read_filter_settings (user, filters);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }

  // get_distinct_filter 获取一组不同的过滤器
  public int get_distinct_filter (com.lorralix.cap.idl.logmanagement.logReading.filtersHolder filters)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          // This operation takes no in-arguments, so the request body is empty and is invoked
          // right after _request.
          _output = _request ("get_distinct_filter", true);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          // The reply layout is the same as read_filter_settings: a status, then a Filter_Criteria
          // sequence.
          filters.value = filtersHelper.read (_input);
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("get_distinct_filter", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          return _self.get_distinct_filter (filters);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }

  // export_database 导出数据库
  public int export_database (java.lang.String start_time, org.omg.CORBA.StringHolder database_path)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          _output = _request ("export_database", true);
          // start_time is sent as a plain string; this stub does no format check on it.
          _output.write_string (start_time);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          // The path string comes back after the status and overwrites database_path.value.
          database_path.value = _input.read_string ();
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("export_database", _ob_opsClass);
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          return _self.export_database (start_time, database_path);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }//end of database ops()

  // get_page_number 获取页数
  public int get_page_number (java.lang.String criteria, org.omg.CORBA.IntHolder count)
  {
    while (true) {
      if (!_is_local ()) {
        org.omg.CORBA.portable.OutputStream _output = null;
        org.omg.CORBA.portable.InputStream _input = null;
        try {
          _output = _request ("get_page_number", true);
          // criteria is a single string here, unlike the Filter_Criteria struct the save and read
          // filter methods use.
          _output.write_string (criteria);
          _input = _invoke (_output);
          int _result = com.lorralix.cap.idl.logmanagement.ResultTypeHelper.read (_input);
          // The count comes back as an IDL long after the status, into count.value.
          count.value = _input.read_long ();
          return _result;
        }

        catch (org.omg.CORBA.portable.RemarshalException _rm) {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex) {
          String _id = _ex.getId ();
          _input = _ex.getInputStream ();
          throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _id);
        }
        finally {
          _releaseReply (_input);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke ("get_page_number", _ob_opsClass);
        // A null ServantObject sends control back to the top of the loop, as in every other
        // operation.
        if (_so == null)
          continue;
        LogReaderOperations _self = (LogReaderOperations) _so.servant;
        try {
          return _self.get_page_number (criteria, count);
        } finally {
          _servant_postinvoke (_so);
        }
      }
    }
  }

} // class _LogReaderStub
