/*
 * Serves LogReader requests on the server side. _invoke maps the incoming operation name to a
 * handler. The handler decodes the in arguments from the request stream, calls the matching
 * abstract operation that a subclass implements, and then builds a reply holding the int result
 * followed by any out values. In each handler, the order of arguments and reply values follows the
 * operation signature, and callers that encode requests or decode replies rely on exactly that
 * order. _this and _all_interfaces expose the servant's reference and its single repository id.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

import com.lorralix.cap.idl.logmanagement.ResultTypeHelper;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 *	Generated from IDL interface "LogReader"
 */

public abstract class LogReaderPOA extends org.omg.PortableServer.Servant
	implements LogReaderOperations, org.omg.CORBA.portable.InvokeHandler
{
	/**
	 * Turns this servant's object reference into a LogReader through LogReaderHelper.narrow.
	 */
	public LogReader _this()
	{
		return LogReaderHelper.narrow(_this_object());
	}

	public LogReader _this(org.omg.CORBA.ORB orb)
	{
		return LogReaderHelper.narrow(_this_object(orb));
	}

	/**
	 * The only repository id this servant reports; _all_interfaces returns it for any POA and
	 * object id.
	 */
	static final String [] _ids_list =
	{
		"IDL:com.lorralix.cap.idl/logmanagement/logReading/LogReader:1.0"
	};

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte [] objectId)
	{
		return _ids_list;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input,
			org.omg.CORBA.portable.ResponseHandler handler)
	{
        // Must stay sorted by String.compareTo for the binary search below, and each position must
        // equal its case number in the switch; adding an operation means inserting it in order and
        // renumbering the cases after it.
        final String[] opsList = 
			{
				"export_database",
				"get_distinct_filter",
				"get_page_number",
				"read_filter_settings",
				"read_logs",
				"read_user_preferences",
				"save_filter_settings",
				"save_user_preferences"
			};
        //在有序的操作名列表中二分查找
        int left = 0;
        int right = opsList.length ;
        int index = -1 ;
		// Half-open search over [left, right). For "get_page_number", mid 4 gives "read_logs",
		// which compares greater, so right becomes 4; mid 2 then matches and index is 2. An
		// unknown name such as "foo" shrinks the range to empty and leaves index at -1.
		while( left < right )
		{
			final int mid = ( left + right ) / 2 ;
			final int comp = opsList[mid].compareTo( opName );
			if( comp == 0 )
			{
				index = mid ;
				break;
			}
			else if( comp > 0 ) right = mid ;
			else left = mid + 1 ;
		}
		// Index -1 means no match; it falls to default and raises BAD_OPERATION.
		switch ( index )
		{
   			//以下是操作的辨认分支
   			case 0 : 
   				return handleExportDatabase( _input, handler );				
   			case 1 : 
   				return handleGetDistinctFilter( _input, handler );				
   			case 2 : 
   				return handleGetPageNumber( _input, handler );				
   			case 3 : 
   				return handleReadFilterSettings( _input, handler );				
   			case 4 : 
   				return handleReadLogs( _input, handler );				
   			case 5 : 
   				return handleReadUserPreferences( _input, handler );				
   			case 6 : 
   				return handleSaveFilterSettings( _input, handler );				
   			case 7 : 
   				return handleSaveUserPreferences( _input, handler );				
   			default : 
				throw new org.omg.CORBA.BAD_OPERATION();
		}
	}
	private org.omg.CORBA.portable.OutputStream handleExportDatabase( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		final String path = _input.read_string(); 
		// Starts empty; export_database is expected to set export.value, because the reply writes
		// it unconditionally.
		final StringHolder export = new StringHolder(); 
		final int _ret = export_database(path, export); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		_output.write_string( export.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleGetDistinctFilter( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		// Out-only operation: nothing is read from the request before the call.
		final filtersHolder filters = new filtersHolder(); 
		final int _ret = get_distinct_filter(filters); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		filtersHelper.write( _output, filters.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleGetPageNumber( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		final String filter = _input.read_string(); 
		final IntHolder page_number = new IntHolder(); 
		final int _ret = get_page_number(filter, page_number); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		_output.write_long( page_number.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleReadFilterSettings( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		final String user_name = _input.read_string(); 
		final filtersHolder sett = new filtersHolder(); 
		final int _ret = read_filter_settings(user_name, sett); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		filtersHelper.write( _output, sett.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleReadLogs( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		final boolean sorted = _input.read_boolean(); 
		// Arguments are read as boolean, then 32-bit long, then string, matching the read_logs
		// parameter order.
		final int page_number = _input.read_long(); 
		final String filter = _input.read_string(); 
		final logsHolder logs = new logsHolder(); 
		final BooleanHolder has_more = new BooleanHolder(); 
		final int _ret = read_logs(sorted, page_number, filter, logs, has_more); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		logsHelper.write( _output, logs.value ) ; 
		// has_more follows the log list in the reply, so a reply reader must decode logs first.
		_output.write_boolean( has_more.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleReadUserPreferences( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		final String user_name = _input.read_string(); 
		final settingsHolder sett = new settingsHolder(); 
		final int _ret = read_user_preferences(user_name, sett); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//写输出参数 
		settingsHelper.write( _output, sett.value ) ; 
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleSaveFilterSettings( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		// The struct is decoded before user_name because it comes first in the signature; swapping
		// these reads would misparse the request.
		final Filter_Criteria sett = Filter_CriteriaHelper.read( _input ) ; 
		final String user_name = _input.read_string(); 
		// No out parameters, so the reply carries only the result.
		final int _ret = save_filter_settings(sett, user_name); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//返回包含输出的回复流
		return _output ; 
	}
	private org.omg.CORBA.portable.OutputStream handleSaveUserPreferences( final org.omg.CORBA.portable.InputStream _input ,
			final org.omg.CORBA.portable.ResponseHandler handler )
	{
		//操作参数定义
		org.omg.CORBA.portable.OutputStream _output = null;
		// Same layout as save_filter_settings: User_Settings struct first, then the user name, and
		// the reply holds only the result.
		final User_Settings sett = User_SettingsHelper.read( _input ) ; 
		final String user_name = _input.read_string(); 
		final int _ret = save_user_preferences(sett, user_name); 
		//创建包含输出的回复流
		_output = handler.createReply();
		//首先输出操作的 result
		ResultTypeHelper.write( _output, _ret );
		//返回包含输出的回复流
		return _output ; 
	}
}
