package com.mivelix.sdk.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Ersatz for android.util.Log helps to silence everything at production.
 */
public final class Logger
{
	private static final String	TAG = "Logger";
	
	public	static final int	LOG_LEVEL_NONE = 7;
	public	static final int	LOG_LEVEL_VERBOSE = 2;
	public	static final int	LOG_LEVEL_DEBUG = 3;
	public	static final int	LOG_LEVEL_INFO = 4;
	public	static final int	LOG_LEVEL_WARN = 5;
	public  static final int	LOG_LEVEL_ERROR = 6;
	
	private static final Logger	INSTANCE = new Logger();
	private static int			sLogLevel = LOG_LEVEL_ERROR;
	
	private static final Map<Integer,String>LOG_LEVEL_NAMES;
	static
	{
		LOG_LEVEL_NAMES = new HashMap<Integer, String>( 6 );
		LOG_LEVEL_NAMES.put( LOG_LEVEL_NONE, "Logger.LOG_LEVEL_NONE");
		LOG_LEVEL_NAMES.put( LOG_LEVEL_VERBOSE, "Logger.LOG_LEVEL_VERBOSE");
		LOG_LEVEL_NAMES.put( LOG_LEVEL_DEBUG, "Logger.LOG_LEVEL_DEBUG");
		LOG_LEVEL_NAMES.put( LOG_LEVEL_INFO, "Logger.LOG_LEVEL_INFO");
		LOG_LEVEL_NAMES.put( LOG_LEVEL_WARN, "Logger.LOG_LEVEL_WARN");
		LOG_LEVEL_NAMES.put( LOG_LEVEL_ERROR, "Logger.LOG_LEVEL_ERROR");

	}
	
	/**
	 * Get the Instance of the Logger class.
	 * 
	 * @return The Instance of the Logger class.
	 */
	public static Logger getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * The Default LOG_LEVEL is ERROR, which means:
	 * Only Log.e() will be executed and all other
	 * Logger methods will do nothing.
	 * 
	 * @return The current LOG_LEVEL.
	 */
	public static int getLogLevel()
	{
		return sLogLevel;
	}
	
	/**
	 * Set the LOG_LEVEL.</br>
	 * You may use any LOG_LEVEL_* constant for this.
	 */
	public static void setLogLevel( int pLogLevel )
	{
		if (( pLogLevel >= LOG_LEVEL_VERBOSE)&& ( pLogLevel <= LOG_LEVEL_NONE ))
		{
			sLogLevel = pLogLevel;
			Log.i( "MivelixTools", "log level changed to:" +LOG_LEVEL_NAMES.get( sLogLevel ));
		}
	}
	
	/**
	 * DEBUG-LEVEL only log method.
	 * Will only be executed if the current
	 * LOG_LEVEL is set to DEBUG-LEVEL or lower.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void d( final String tag, final String msg )
	{
		if ( sLogLevel <= LOG_LEVEL_DEBUG)
			Log.d( tag, msg );
	}
	
	/**
	 * ERROR LEVEL only log method.
	 * Will only be executed if the current
	 * LOG_LEVEL is set to ERROR-LEVEL or lower.
	 * Default LOG_LEVEL is ERROR.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void e( final String tag, final String msg )
	{
		if ( sLogLevel <= LOG_LEVEL_ERROR)
			Log.e( tag, msg );
	}
	
	/**
	 * INFO LEVEL only log method.
	 * Will only be executed if the current
	 * LOG_LEVEL is set to INFO-LEVEL or lower.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void i( final String tag, final String msg )
	{
		if ( sLogLevel <= LOG_LEVEL_INFO)
			Log.i( tag, msg );
	}
	
	/**
	 * WARNING LEVEL only log method.
	 * Will only be executed if the current
	 * LOG_LEVEL is set to WARNING-LEVEL or lower.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void w( final String tag, final String msg )
	{
		if ( sLogLevel <= LOG_LEVEL_WARN)
			Log.w( tag, msg );
	}

	/**
	 * VERBOSE LEVEL only log method.
	 * Will only be executed if the current
	 * LOG_LEVEL is set to VERBOSE-LEVEL or lower.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void v( final String tag, final String msg )
	{
		if ( sLogLevel <= LOG_LEVEL_VERBOSE)
			Log.v( tag, msg );
	}
	
	/**
	 * What a Terrible Failure log method.
	 * Always executed, regardless of the current LOG_LEVEL.
	 * 
	 * @param tag The tag for this log message.
	 * @param msg The message for this log message.
	 */
	public void wtf( final String tag, final String msg )
	{
		Log.wtf( tag, msg );
	}
	
}
