package com.lorralix.cap.console.application.function;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;

/**
 * Logger Class for tracing in java components
 */
public class Logger {
	    public static Logger s_global = new Logger();

	    private Logger() {
	    }

	    /**
	     * These instance methods are empty, so calls through s_global do nothing.
	     */
	    public void info(String info) {
	    }

	    public void severe(String msg) {
	    }

	    public void warning(String msg) {
	    }

	    public void config(String msg) {
	    }

	    /**
	     * Logs a resource message with arguments.
	     *
	     * @param  domain
	     * @param  info
	     * @param  args
	     *
	     */
	    public static void info(String domain, String info, String[] args) {
	    	// domain and info are resource keys, not literal text. args fill the placeholders of
	    	// the info message, and the entry is logged at fixed level 5.
	    	String domainresource = LorraLixMain.getSingleton().resource.getString(domain);
	    	CAP.log(
	                domainresource,
	        	(short) 5,LorraLixMain.getSingleton().resource.getString(info, args));
	    }

	    /**
	     * Logs a resource message.
	     *
	     * @param  domain
	     * @param  info
	     *
	     */
	    public static void info(String domain, String info) {
	    	// Same as the three-argument form, but the message takes no arguments.
	    	String domainresource = LorraLixMain.getSingleton().resource.getString(domain);
	        CAP.log(
	                domainresource,
	                (short) 5, LorraLixMain.getSingleton().resource.getString(info));
	    }
	}
